/*
 * Holds the reply of a device bind. LanSearchPresenter fills only a BodyInfoBean, carrying the
 * phone of the account that already owns the device, and hands it to the view's bind error
 * callback. Both classes are Serializable, so they can be passed or stored in serialized form.
 */
package com.belvirex.biz_dm.bean;

import java.io.Serializable;

/**
 * Reply of a device bind: error_no ("441" = bound to another account) and the bound phone.
 */
public class BindDeviceBean implements Serializable {
    private String error_no;
    private BodyInfoBean body_info;

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

    public BodyInfoBean getBody_info() {
        return body_info;
    }

    public void setBody_info(BodyInfoBean body_info) {
        this.body_info = body_info;
    }

    public static class BodyInfoBean implements Serializable {
        private String bound_phone;

        public String getBound_phone() {
            return bound_phone;
        }

        public void setBound_phone(String bound_phone) {
            this.bound_phone = bound_phone;
        }
    }
}
