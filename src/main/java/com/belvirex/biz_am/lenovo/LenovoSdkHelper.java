package com.belvirex.biz_am.lenovo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.lenovo.callback.LenovoLoginCallback;
import com.lenovo.lsf.lenovoid.OnLogoutFinishListener;
import com.lenovo.lsf.lenovoid.OnThirdLoginListener;

/**
 * Access to the Lenovo ID account of the Lenovo build. The Lenovo ID SDK is not part of this
 * build: the signed-in state is the Lenovo token the login screen stored (prefs "lenovo_token"),
 * and a new sign-in through the SDK is reported as failed.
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

    public static void getTokenAndAccount(Activity activity, LenovoLoginCallback callback,
                                          OnThirdLoginListener thirdLoginListener) {
        LogUtil.e(TAG, "Lenovo ID sign-in is not available");
        callback.loginFail();
    }

    /**
     * The Lenovo id is the one stored with the token.
     */
    public static String getLenovoId(Context context, String token) {
        return SharedPrefsManager.getString("lenovo_id", "");
    }
}
