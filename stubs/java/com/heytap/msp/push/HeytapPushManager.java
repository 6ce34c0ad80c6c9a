// Stand-in for the OPPO/HeyTap push SDK (com.heytap.msp.push.HeytapPushManager), which no Maven registry serves.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Registers the app with the push service: supported on OPPO phones. No network: a registration
 * with an app key and secret answers on the main thread with a fixed made-up register id.
 */
public class HeytapPushManager {

    /** Error code of a registration without app key or secret. */
    public static final int ERROR_INVALID_APP = -2;

    public static boolean isSupportPush() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void register(Context context, final String appKey, String appSecret, final ICallBackResultService callback) {
        final boolean valid = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callback.onRegister(0, "oppo-standin-regid-" + appKey);
                } else {
                    callback.onRegister(ERROR_INVALID_APP, "app key or secret missing");
                }
            }
        });
    }
}
