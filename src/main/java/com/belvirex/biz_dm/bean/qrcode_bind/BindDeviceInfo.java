/*
 * Reply of the query for the device that scanned a bind token. error_code and error_msg come from
 * NewBaseHeader, and body_info holds the device's identity and credentials. Check the code before
 * reading body_info, because body_info stays null until set.
 */
package com.belvirex.biz_dm.bean.qrcode_bind;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/**
 * The device that scanned a bind token (/v2/dm/query_bind_device): error_code, error_msg, body_info.
 */
public class BindDeviceInfo extends NewBaseHeader {
    /**
     * Null until set; stays null when the reply carries no body_info.
     */
    private BodyInfoBean body_info;

    public BodyInfoBean getBody_info() {
        return body_info;
    }

    public void setBody_info(BodyInfoBean body_info) {
        this.body_info = body_info;
    }

    /**
     * Carries both kinds of identity: device_id with device_pwd, and the Aliyun
     * product_key/device_name pair with its device_token.
     */
    public static class BodyInfoBean {
        private String device_id;
        private String device_pwd;
        private String device_name;
        private String product_key;
        private String device_token;

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getDevice_pwd() {
            return device_pwd;
        }

        public void setDevice_pwd(String device_pwd) {
            this.device_pwd = device_pwd;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getProduct_key() {
            return product_key;
        }

        public void setProduct_key(String product_key) {
            this.product_key = product_key;
        }

        public String getDevice_token() {
            return device_token;
        }

        public void setDevice_token(String device_token) {
            this.device_token = device_token;
        }
    }
}
