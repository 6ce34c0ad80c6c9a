// Stand-in for the Aliyun IoT login SDK (com.aliyun.iot.aep.sdk.login.LoginBusiness), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.login;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;

/** The IoT cloud session of the app: logged in only after a successful login call. */
public class LoginBusiness {

    /** Error code of a login whose auth code the cloud does not accept. */
    public static final int ERROR_BAD_AUTH_CODE = 10001;
    /** Error code of a logout without session. */
    public static final int ERROR_NOT_LOGGED_IN = 10002;

    public static boolean isLogin() {
        return StandInCloud.get().isLoggedIn();
    }

    /** Logs in with an OAuth auth code from the app's own server. */
    public static void authCodeLogin(final String authCode, final ILoginCallback callback) {
        StandInCloud.get().execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = StandInCloud.get().login(authCode);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onLoginSuccess();
                        } else {
                            callback.onLoginFailed(ERROR_BAD_AUTH_CODE, "auth code not accepted");
                        }
                    }
                });
            }
        });
    }

    /** Ends the session; fails when there is none. */
    public static void logout(final ILogoutCallback callback) {
        StandInCloud.get().execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = StandInCloud.get().logout();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onLogoutSuccess();
                        } else {
                            callback.onLogoutFailed(ERROR_NOT_LOGGED_IN, "not logged in");
                        }
                    }
                });
            }
        });
    }
}
