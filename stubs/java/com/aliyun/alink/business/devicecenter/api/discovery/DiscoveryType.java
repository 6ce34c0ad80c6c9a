// Stand-in for the Aliyun IoT device-center SDK (com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType), which no Maven registry serves.
package com.aliyun.alink.business.devicecenter.api.discovery;

/** What a discovery looks for. */
public enum DiscoveryType {
    /** Devices that are on the phone's local network and online. */
    LOCAL_ONLINE_DEVICE
}
