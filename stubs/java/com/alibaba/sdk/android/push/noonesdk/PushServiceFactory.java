// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory), which no Maven registry serves.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

/**
 * Sets up the push service and hands it out. No network: register answers on the main thread,
 * with a fixed made-up device id once init() has run, else with an error.
 */
public class PushServiceFactory {

    /** Error code of register calls made before init(). */
    public static final String ERROR_NOT_INITIALIZED = "10000";

    private static boolean sInitialized;
    private static final Service sService = new Service();

    public static void init(Context context) {
        sInitialized = true;
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    private static class Service implements CloudPushService {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private volatile String mDeviceId;

        @Override
        public void register(final Context context, final CommonCallback callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!sInitialized) {
                        callback.onFailed(ERROR_NOT_INITIALIZED, "push service not initialized");
                        return;
                    }
                    mDeviceId = "ali-standin-deviceid-" + context.getPackageName();
                    callback.onSuccess("success");
                }
            });
        }

        @Override
        public String getDeviceId() {
            return mDeviceId;
        }
    }
}
