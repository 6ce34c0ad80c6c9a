package com.solvodor.zalive;

/**
 * Address of a device's heart server as the master server reports it: an IPv4 address packed in
 * an int (first octet in the high byte) and a port.
 */
public class HeartAddress {

    private int mHeartIp;
    private int mHeartPort;

    public int getHeartIp() {
        return mHeartIp;
    }

    public void setHeartIp(int heartIp) {
        mHeartIp = heartIp;
    }

    public int getHeartPort() {
        return mHeartPort;
    }

    public void setHeartPort(int heartPort) {
        mHeartPort = heartPort;
    }

    public String getIpStr() {
        return ((mHeartIp >>> 24) & 0xFF) + "." + ((mHeartIp >>> 16) & 0xFF) + "."
                + ((mHeartIp >>> 8) & 0xFF) + "." + (mHeartIp & 0xFF);
    }
}
