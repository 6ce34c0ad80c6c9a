package com.belvirex.biz_dm.add_device;

import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.common.wifi.WifiBean;

/**
 * Hotspot set-up: hand the router Wi-Fi to the camera, then follow it online and bind it.
 */
public interface ISendMsgToDevicePresenter {
    void sendData2Device(boolean flag, WifiBean wifiBean);

    void queryDeviceAccessProgress(String uid, String name);

    void ali_Bind2Server(SendData2DeviceBean sendData2DeviceBean);

    void ali_checkOnlineProgress(SendData2DeviceBean sendData2DeviceBean);
}
