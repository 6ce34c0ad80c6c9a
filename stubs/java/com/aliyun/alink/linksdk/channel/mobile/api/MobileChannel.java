// Stand-in for the Aliyun IoT mobile channel (com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel), which no Maven registry serves.
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;

/**
 * The app's downstream channel from the IoT cloud. Listeners get the in-process cloud's pushes
 * (property changes on "/thing/properties", device events on "/thing/events") on the cloud's
 * worker thread.
 */
public class MobileChannel {

    private static final MobileChannel INSTANCE = new MobileChannel();

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    /** @param sticky kept for the SDK's signature: the stand-in keeps every listener until removed */
    public void registerDownstreamListener(boolean sticky, IMobileDownstreamListener listener) {
        StandInCloud.get().addDownstreamListener(listener);
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        StandInCloud.get().removeDownstreamListener(listener);
    }
}
