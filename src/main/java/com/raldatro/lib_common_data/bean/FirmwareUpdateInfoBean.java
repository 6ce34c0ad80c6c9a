/*
 * Carries one firmware offer as five text fields, each with a getter and setter. Nothing here is
 * derived or checked, so a version, link or checksum is exactly what was set, and null until then.
 */
package com.raldatro.lib_common_data.bean;

import java.io.Serializable;

/** A firmware update offered for a device: the version, where to download it and its checksum. */
public class FirmwareUpdateInfoBean implements Serializable {

    private String device_id;
    private String device_version;
    private String url;
    private String md5sum;
    private String remark;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5sum() {
        return md5sum;
    }

    public void setMd5sum(String md5sum) {
        // The checksum is kept only as received text. Nothing in this class computes it or
        // compares it with a downloaded file.
        this.md5sum = md5sum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
