/*
 * Carries the ids read from a camera's hotspot as plain strings, with no checks, and each stays
 * null until set. AddDeviceBean holds one as its sendto field, and because it is Serializable it
 * travels with that bean.
 */
package com.belvirex.biz_dm.bean.ali;

import java.io.Serializable;

/**
 * Ids a camera gives from its hotspot (/goform/getPlatformID): P2P id, second credential, Aliyun
 * product key / device name, and which platform its firmware runs ("BELVIREX" or "ALI").
 */
public class SendData2DeviceBean implements Serializable {
    /**
     * Same field name that GetDeviceIdBean reads from the /goform/getPlatformID reply in
     * LanSearchPresenter.
     */
    private String tutkid;
    /**
     * Same name as the id2_id field in the access-progress request body, where a null value is
     * sent as an empty string.
     */
    private String id2_id;
    private String uid;
    private String pk;
    private String dn;
    private String token;
    private String id2;
    private String firmware_solution;
    private String result;

    public String getTutkid() {
        return tutkid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public String getId2_id() {
        return id2_id;
    }

    public void setId2_id(String id2_id) {
        this.id2_id = id2_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId2() {
        return id2;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public String getFirmware_solution() {
        return firmware_solution;
    }

    public void setFirmware_solution(String firmware_solution) {
        this.firmware_solution = firmware_solution;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
