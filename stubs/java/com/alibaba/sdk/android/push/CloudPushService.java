// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push.CloudPushService), which no Maven registry serves.
package com.alibaba.sdk.android.push;

import android.content.Context;

/** The push channel of the app: registers the device and names it by its device id. */
public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    /** The device id after a successful register, else null. */
    String getDeviceId();
}
