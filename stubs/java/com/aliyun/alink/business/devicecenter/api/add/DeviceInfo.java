// Stand-in for the Aliyun IoT device-center SDK (com.aliyun.alink.business.devicecenter.api.add.DeviceInfo), which no Maven registry serves.
package com.aliyun.alink.business.devicecenter.api.add;

import java.io.Serializable;

/** A device found on the local network: its product key and name, id and bind token. */
public class DeviceInfo implements Serializable {
    public String productKey;
    public String deviceName;
    public String id;
    public String token;
}
