// Stand-in for the Aliyun IoT device-center SDK (com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener), which no Maven registry serves.
package com.aliyun.alink.business.devicecenter.api.discovery;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;

/** Told of the devices a discovery finds, on the main thread. */
public interface IDeviceDiscoveryListener {
    void onDeviceFound(DiscoveryType type, List<DeviceInfo> devices);
}
