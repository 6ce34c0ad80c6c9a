// Stand-in for the TUTK IOTC SDK's LAN search record (com.tutk.IOTC.st_LanSearchInfo).
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID;
    public byte[] IP;
    public short port;

    public st_LanSearchInfo() {
    }

    public st_LanSearchInfo(String uid, String ip, int port) {
        this.UID = uid.getBytes();
        this.IP = ip.getBytes();
        this.port = (short) port;
    }
}
