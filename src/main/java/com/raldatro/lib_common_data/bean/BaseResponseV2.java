/*
 * Adds a typed body to the code and message inherited from NewBaseHeader. getErrorCode and
 * getBodyInfo return the same values as getError_code and getBody_info.
 */
package com.raldatro.lib_common_data.bean;

/** The v2 reply envelope {error_code, error_msg, body_info}. */
public class BaseResponseV2<T> extends NewBaseHeader {

    private T body_info;

    public String getErrorCode() {
        return getError_code();
    }

    public T getBody_info() {
        return body_info;
    }

    public T getBodyInfo() {
        return body_info;
    }

    public void setBody_info(T body_info) {
        this.body_info = body_info;
    }
}
