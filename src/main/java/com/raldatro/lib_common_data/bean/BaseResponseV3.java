package com.raldatro.lib_common_data.bean;

/** The v3 reply envelope {error_code, error_msg, body_info}. */
public class BaseResponseV3<T> extends NewBaseHeader {

    private T body_info;

    public T getBody_info() {
        return body_info;
    }

    public void setBody_info(T body_info) {
        this.body_info = body_info;
    }
}
