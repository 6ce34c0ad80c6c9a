/*
 * Receives Huawei push token refreshes and reports each non-empty token to the server through
 * PushModelImpl. It passes itself as the callback, so a failed report re-sends the last stored
 * token. Retries are counted across the lifetime of this service instance.
 */
package com.belvirex.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.belvirex.common.util.AppUtil;
import com.belvirex.push.PushChannel;
import com.belvirex.push.PushModelImpl;
import com.belvirex.push.biz.PushModel;

/**
 * Description:华为推送，接收器，用户获取华为token和消息通知
 */
public class HuaWeiPushService extends HmsMessageService implements PushModel.ReportCallback {


    private static final String TAG = "HuaWeiPushServiceLog";

    /**
     * token上报失败时的重试次数，最多重试3次
     */
    private int index;

    String push_token;


    /**
     * token 刷新回调方法
     *
     * @param token 新的推送token
     */
    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "received refresh token:" + token);
        // Stored even when empty, so a later retry either uses the newest token or is skipped.
        push_token = token;
        if (!TextUtils.isEmpty(token)) {
            refreshedTokenToServer(token);
        }
    }

    private void refreshedTokenToServer(String token) {
        Log.i(TAG, "sending token to server. token:" + token);
        new PushModelImpl().onReportToken(token, AppUtil.getAppVersionCode(), PushChannel.HUA_WEI, this);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }

    @Override
    public void onReportFailed(String errorMassage) {
        index++;
        // index is raised before the test. Failures one to three each trigger a resend and the
        // fourth stops, giving at most three retries.
        if (index <= 3 && !TextUtils.isEmpty(push_token)) {
            refreshedTokenToServer(push_token);
        }
    }

    @Override
    public void onReportSuccess() {

    }
}
