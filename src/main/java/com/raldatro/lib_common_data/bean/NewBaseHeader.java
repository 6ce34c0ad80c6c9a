package com.raldatro.lib_common_data.bean;

import java.io.Serializable;

/** The v3 reply envelope: error_code "0" on success, else the server's code and message. */
public class NewBaseHeader implements Serializable {

    private String error_code;
    private String error_msg;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
