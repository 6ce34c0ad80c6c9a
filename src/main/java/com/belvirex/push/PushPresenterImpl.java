/*
 * Forwards push registration work to a single PushModelImpl and keeps retry counters for it,
 * shared through one lazily created instance. onApplyToken asks the model for an alias and binds
 * it through PushManager on the Xiaomi or vivo channel, retrying on failure. onReportToken uploads
 * a token with the app version code and passes this object as the callback, so failures come back
 * to onReportFailed, which resends the stored token.
 */
package com.belvirex.push;

import android.app.Application;
import android.os.Build;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.util.AppUtil;
import com.belvirex.push.biz.PushModel;
import com.belvirex.push.biz.PushPresenter;

public class PushPresenterImpl implements PushPresenter, PushModel.ReportCallback {
    private static final String TAG = "PushPresenterImpl";
    private int indexApply;

    private static PushPresenterImpl pushPresenter;

    /**
     * Created on first call; every caller shares the retry counters and the stored token.
     */
    public static PushPresenterImpl getInstance() {
        if (pushPresenter == null) {
            pushPresenter = new PushPresenterImpl();
        }
        return pushPresenter;
    }

    private PushModel pushModel;

    private PushPresenterImpl() {
        pushModel = new PushModelImpl();
    }

    @Override
    public void onApplyToken(final Application mApp, final String push_channel) {
        pushModel.onApplyToken(push_channel, new PushModel.ApplyCallback() {
            @Override
            public void onApplySuccess(String alias) {

                String manufacturer = Build.MANUFACTURER;

                // Only the Xiaomi and vivo channels bind an alias; any other channel just resets
                // the counter.
                if (PushChannel.XIAO_MI.equalsIgnoreCase(push_channel)) {
                    PushManager.setMIAlias( alias);
                    LogUtil.i(TAG, "设置小米的别名" + alias);
                } else if (PushChannel.VIVO.equalsIgnoreCase(push_channel)) {
                    if (PushManager.isSupportVivoPush(mApp)) {
                        LogUtil.i(TAG, "设置vivo的别名" + alias);
                        PushManager.setVivoAlias(mApp, alias);
                    }

                }
                // Resetting on success gives a later run of failures a fresh set of retries.
                indexApply = 0;
                LogUtil.i(TAG, "上报token成功" + alias);

            }

            @Override
            public void onApplyFailed(String channel) {
                // The counter is reset only on success, so the first request plus retries at
                // counts 1, 2 and 3 makes at most four; the retry uses the channel from the
                // callback.
                indexApply++;
                if (indexApply <= 3) {//如果访问不通，轮询3次
                    onApplyToken(mApp, channel);
                }
            }
        });
    }

    /**
     * The latest token given to onReportToken; resends in onReportFailed upload this value.
     */
    private String push_token = "";

    @Override
    public void onReportToken(String token, String channel) {
        this.push_token = token;
        count = 0;
        pushModel.onReportToken(token, AppUtil.getAppVersionCode(), channel, this);
    }

    @Override
    public void onReportSuccess() {
        LogUtil.i("pushlog", "上传推送token成功");
    }

    private int count = 0;

    @Override
    public void onReportFailed(String channel) {
        LogUtil.i("pushlog", "上传推送token失败");
        // count is reset by each new onReportToken call, so each report gets its own three
        // resends.
        count++;
        if (count <= 3) {
            // Calls the model directly instead of onReportToken, so count is not zeroed; failures
            // 1 to 3 resend, and the fourth stops, for at most four uploads.
            pushModel.onReportToken(push_token, AppUtil.getAppVersionCode(), channel, this);
        }
    }

}
