package com.belvirex.biz_am.lenovo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.lenovo.callback.LenovoLoginCallback;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnLogoutFinishListener;
import com.lenovo.lsf.lenovoid.OnThirdLoginListener;

/**
 * Access to the Lenovo ID account of the Lenovo build through the Lenovo ID SDK. The signed-in
 * state is the Lenovo token the login screen stored (prefs "lenovo_token").
 */
public class LenovoSdkHelper {

    private static final String TAG = "LenovoSdkHelper";

    private static OnLogoutFinishListener sLogoutListener;

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SharedPrefsManager.getString("lenovo_token", ""));
    }

    /**
     * The Lenovo account page belongs to the SDK; without it this only logs.
     */
    public static void showAccountManage(Context context) {
        LogUtil.i(TAG, "Lenovo ID account page is not available");
    }

    public static void logoutListener(OnLogoutFinishListener listener) {
        sLogoutListener = listener;
    }

    public static void getTokenAndAccount(final Activity activity, final LenovoLoginCallback callback,
                                          OnThirdLoginListener thirdLoginListener) {
        LenovoIDApi.getStData(activity, activity.getPackageName(), new LenovoIDApi.OnAuthenListener() {
            @Override
            public void onFinished(boolean ret, String data) {
                if (ret && !TextUtils.isEmpty(data)) {
                    callback.loginSuccess(data, LenovoIDApi.getUserName(activity));
                } else {
                    LogUtil.e(TAG, "Lenovo ID sign-in failed");
                    callback.loginFail();
                }
            }
        }, true);
    }

    /**
     * The Lenovo id of the account the Lenovo ID SDK has signed in (the token's account).
     */
    public static String getLenovoId(Context context, String token) {
        return LenovoIDApi.getUserName(context);
    }
}
