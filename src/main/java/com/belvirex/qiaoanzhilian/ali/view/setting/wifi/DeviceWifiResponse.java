package com.belvirex.qiaoanzhilian.ali.view.setting.wifi;

import com.raldatro.lib_mqtt.bean.device_wifis.DeviceWifisResponseEvent;

import java.util.List;

/**
 * Value of the Aliyun property GetWifiListInfo: the Wi-Fi the device uses and the networks it
 * sees.
 */
public class DeviceWifiResponse {

    private String current_ssid;
    private List<DeviceWifisResponseEvent.WifilistBean> wifilist;

    public String getCurrent_ssid() {
        return current_ssid;
    }

    public List<DeviceWifisResponseEvent.WifilistBean> getWifilist() {
        return wifilist;
    }
}
