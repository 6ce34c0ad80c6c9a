package com.belvirex.biz_dm.bean;

import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.common.wifi.WifiBean;

import java.io.Serializable;

/**
 * What the hotspot set-up hands on: the router Wi-Fi, its cipher and the ids read from the camera.
 */
public class AddDeviceBean implements Serializable {
    private int cipher;
    private WifiBean wifi;
    private SendData2DeviceBean sendto;

    public int getCipher() {
        return cipher;
    }

    public void setCipher(int cipher) {
        this.cipher = cipher;
    }

    public WifiBean getWifi() {
        return wifi;
    }

    public void setWifi(WifiBean wifi) {
        this.wifi = wifi;
    }

    public SendData2DeviceBean getSendto() {
        return sendto;
    }

    public void setSendto(SendData2DeviceBean sendto) {
        this.sendto = sendto;
    }
}
