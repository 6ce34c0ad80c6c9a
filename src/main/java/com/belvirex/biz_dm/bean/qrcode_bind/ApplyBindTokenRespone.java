package com.belvirex.biz_dm.bean.qrcode_bind;

/**
 * Bind token put in the QR code the camera scans, and how long it stays valid.
 */
public class ApplyBindTokenRespone {
    private String bind_token;
    private String valid_minutes;

    public String getBind_token() {
        return bind_token;
    }

    public void setBind_token(String bind_token) {
        this.bind_token = bind_token;
    }

    public String getValid_minutes() {
        return valid_minutes;
    }

    public void setValid_minutes(String valid_minutes) {
        this.valid_minutes = valid_minutes;
    }
}
