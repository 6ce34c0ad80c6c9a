// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.IoTSmart), which no Maven registry serves.
package com.aliyun.iot.aep.sdk;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;

/** App-wide IoT settings. */
public class IoTSmart {

    /** The short id of the cloud region the app is set to, which new devices are told to join. */
    public static String getShortRegionId() {
        return StandInCloud.get().getShortRegionId();
    }
}
