package com.raldatro.lib_common_data.bean.ali;

import java.io.Serializable;

/** The Wi-Fi network an Aliyun device is told to join (sent as JSON under WifiSet). */
public class AliWifiSetBean implements Serializable {

    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
