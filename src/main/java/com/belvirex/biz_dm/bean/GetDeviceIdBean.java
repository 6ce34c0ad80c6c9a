package com.belvirex.biz_dm.bean;

/**
 * P2P id (TUTK uid) of a camera found on the LAN.
 */
public class GetDeviceIdBean {
    private String tutkid;

    public String getTutkid() {
        return tutkid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }
}
