/*
 * Chooses a push provider based on the device maker and reports the token it gets. Huawei and
 * Xiaomi devices use their own vendor paths. Other devices use Firebase Cloud Messaging when
 * Google Play services is available, and otherwise fall back to Ali push. Tokens reach
 * PushPresenterImpl.onReportToken together with a PushChannel id. A static OPPO callback reports
 * OPPO tokens the same way.
 */
package com.belvirex.push;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.push.oppo.OppoRegisterResultCallback;

/**
 * 推送相关
 */
public class PushHelper {

    private  static final String TAG = "PushHelper";

    public static void setupPushAlias(Application application) {
        LogUtil.e(TAG, "setupPushAlias");
        // equalsIgnoreCase lets "HUAWEI" or "Huawei" match as well.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {

            PushManager.getHuaWeiToken();
        } else if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {

            PushPresenterImpl.getInstance().onApplyToken(application, PushChannel.XIAO_MI);
        } else {
            // Checked once at setup, and the result decides between FCM and the Ali push fallback.
            if (isSupportGoogleService()) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // A failed fetch is only logged; it does not fall back to Ali
                                // push.
                                if (!task.isSuccessful()) {
                                    Log.i(TAG, "Fetching FCM registration token failed", task.getException());
                                    return;
                                }

                                // Get new FCM registration token

                                String token = task.getResult();
                                // A null or empty token is not reported, and the log that follows
                                // records only whether a token arrived, never the token itself.
                                if (!TextUtils.isEmpty(token)) {
                                    onReportToken(token, PushChannel.GOOGLE);
                                }
                                Log.i(TAG, "token received=" + !TextUtils.isEmpty(token));


                            }
                        });

            } else {
                PushManager.registerAliPush();
            }
        }
    }

    /**
     * 检查 Google Play 服务是否可用。
     * <p>
     * 如果可以使用 Google Play 服务而且 apk 版本正确，则返回 ConnectionResult.SUCCESS。
     * 否则将返回非 SUCCESS 结果代码，例如 SERVICE_MISSING 或 SERVICE_VERSION_UPDATE_REQUIRED。
     */
    private static boolean isSupportGoogleService() {
        // Relies on PushManager.application having been set before this is called.
        int code = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(PushManager.application);
        if (code == ConnectionResult.SUCCESS) {
            return true;
        }

        // Any result other than SUCCESS, such as a missing service, sends the device to the Ali
        // push route.
        return false;
    }

    public static void onReportToken(String push_token, String mPushOrgId) {
        // Logs only whether a token is present, not its value.
        LogUtil.e(TAG, "onReportToken push_token received=" + !TextUtils.isEmpty(push_token));
        PushPresenterImpl.getInstance().onReportToken(push_token, mPushOrgId);
    }



    /**
     * Reports OPPO tokens straight to the presenter, so onReportToken's log does not run for them.
     */
    static OppoRegisterResultCallback oppoRegisterResultCallback = new OppoRegisterResultCallback() {
        @Override
        public void registerSuccess(String pushToken) {
            PushPresenterImpl.getInstance().onReportToken(pushToken, PushChannel.OPPO);
        }
    };
}
