/*
 * Signs the Aliyun IoT SDK session out, if one is active; the outcome only goes to the log, so
 * callers get no result.
 */
package com.belvirex.biz_am.ali;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belvirex.basic.log.LogUtil;

/**
 * Aliyun IoT account of the app (signed in with an auth code, see GetAuthCodeLoginPresenterImpl).
 */
public class AliAccountHelper {

    private static final String TAG = "AliAccountHelper";

    public static void logout() {
        // With no active session the SDK logout is skipped, so a second call does nothing.
        if (!LoginBusiness.isLogin()) {
            return;
        }
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                LogUtil.i(TAG, "ali logout success");
            }

            @Override
            public void onLogoutFailed(int code, String error) {
                LogUtil.e(TAG, "ali logout failed " + code + " " + error);
            }
        });
    }
}
