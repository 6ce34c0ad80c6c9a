// Stand-in for Huawei HMS Core (com.huawei.hms.common.ApiException), which no Maven registry serves.
package com.huawei.hms.common;

/** A failed HMS call, with its status code in the message. */
public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
