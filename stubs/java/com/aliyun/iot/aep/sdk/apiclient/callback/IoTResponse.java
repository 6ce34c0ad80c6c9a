// Stand-in for the Aliyun IoT API client (com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.apiclient.callback;

/**
 * The cloud's answer: code (200 = success), message, and data, an org.json JSONObject or
 * JSONArray (or null); the raw data is the whole answer as JSON text.
 */
public class IoTResponse {

    private final int mCode;
    private final String mMessage;
    private final Object mData;
    private final String mRawData;

    public IoTResponse(int code, String message, Object data, String rawData) {
        mCode = code;
        mMessage = message;
        mData = data;
        mRawData = rawData;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Object getData() {
        return mData;
    }

    public String getRawData() {
        return mRawData;
    }
}
