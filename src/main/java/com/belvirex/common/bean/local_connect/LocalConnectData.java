/*
 * Holds the three values needed to reach a camera in offline mode, all set together by the
 * constructor and changeable later through setters.
 */
package com.belvirex.common.bean.local_connect;

import java.io.Serializable;

/**
 * A camera reached on its own hotspot (offline mode): the hotspot, the camera id and its password.
 */
public class LocalConnectData implements Serializable {

    private String ssid;
    private String deviceId;
    /**
     * Kept as plain text in the object and in any serialized copy; nothing here hides or checks
     * it.
     */
    private String password;

    public LocalConnectData(String ssid, String deviceId, String password) {
        this.ssid = ssid;
        this.deviceId = deviceId;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
