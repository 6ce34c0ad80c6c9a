/*
 * Server side of push. Applying for a token only checks for a logged-in user id, which becomes the
 * alias. Reporting posts the push token, channel and app version through the v2 Retrofit client.
 * Each result comes back through the caller's callback as success or failure, and failures carry
 * the channel.
 */
package com.belvirex.push;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.AccountManager;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.push.biz.PushModel;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Push alias (the account's user id) and token reporting (/v3/am/report_app_token).
 */
public class PushModelImpl implements PushModel {

    private static final String TAG = "PushModelImpl";

    @Override
    public void onApplyToken(String channel, ApplyCallback callback) {
        String alias = AccountManager.getUserId();
        // A null or empty user id, for example before login, fails the apply and hands back the
        // channel.
        if (TextUtils.isEmpty(alias)) {
            callback.onApplyFailed(channel);
        } else {
            callback.onApplySuccess(alias);
        }
    }

    @Override
    public void onReportToken(String token, String versionCode, final String channel, final ReportCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("push_token", token);
        params.put("push_channel", channel);
        params.put("app_version_code", versionCode);
        // The request runs on the io scheduler. Callbacks arrive on the Android main thread, so a
        // callback may update the UI.
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .reportAppToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewBaseHeader>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NewBaseHeader response) {
                        // Only an error_code of exactly "0" counts as success. A null response, a
                        // null code or any other code reports failure.
                        if (response != null && "0".equals(response.getError_code())) {
                            callback.onReportSuccess();
                        } else {
                            callback.onReportFailed(channel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors are logged, then reported as the same failure
                        // as a non-zero code.
                        LogUtil.e(TAG, "report token error " + e);
                        callback.onReportFailed(channel);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
