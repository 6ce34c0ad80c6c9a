package com.raldatro.lib_mqtt.bean.wifi_switch;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to switching the camera to another Wi-Fi network (66417). */
public class WifiSwitchResponseEvent extends ResponseEvent {

    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
