// Stand-in for the Aliyun IoT API client (com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

/** One cloud API call: path, version, auth type and parameters. Built by IoTRequestBuilder. */
public class IoTRequest {

    private final Scheme mScheme;
    private final String mPath;
    private final String mApiVersion;
    private final String mAuthType;
    private final Map<String, Object> mParams;

    IoTRequest(Scheme scheme, String path, String apiVersion, String authType, Map<String, Object> params) {
        mScheme = scheme;
        mPath = path;
        mApiVersion = apiVersion;
        mAuthType = authType;
        mParams = params;
    }

    public Scheme getScheme() {
        return mScheme;
    }

    public String getPath() {
        return mPath;
    }

    public String getApiVersion() {
        return mApiVersion;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
