/*
 * Carries the camera's answer to the Wi-Fi scan: the SSID it is joined to, and one entry per
 * network it sees with a name and a signal value. An entry taken from this list is what
 * CommandFactory.setDeviceWifi takes to build the switch command.
 */
package com.raldatro.lib_mqtt.bean.device_wifis;

import com.raldatro.lib_mqtt.event.ResponseEvent;

import java.io.Serializable;
import java.util.List;

/** The Wi-Fi networks the camera sees (66416). */
public class DeviceWifisResponseEvent extends ResponseEvent {

    private String current_ssid;
    private List<WifilistBean> wifilist;

    public String getCurrent_ssid() {
        return current_ssid;
    }

    public void setCurrent_ssid(String current_ssid) {
        this.current_ssid = current_ssid;
    }

    public List<WifilistBean> getWifilist() {
        return wifilist;
    }

    public void setWifilist(List<WifilistBean> wifilist) {
        this.wifilist = wifilist;
    }

    public static class WifilistBean implements Serializable {
        private String ssid;
        private int signal;

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public int getSignal() {
            return signal;
        }

        public void setSignal(int signal) {
            this.signal = signal;
        }
    }
}
