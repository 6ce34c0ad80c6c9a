package com.belvirex.biz_dm.add_device;

import com.belvirex.common.wifi.WifiBean;

/**
 * Reads the device ids from the camera whose hotspot the phone is on.
 */
public interface IAddDevicePresenter {
    void getDeviceUid(boolean flag, WifiBean wifiBean, String token);
}
