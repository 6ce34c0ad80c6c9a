// Stand-in for the Aliyun IoT API client (com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.HashMap;
import java.util.Map;

/** Builds an IoTRequest step by step. */
public class IoTRequestBuilder {

    private Scheme mScheme = Scheme.HTTPS;
    private String mPath;
    private String mApiVersion;
    private String mAuthType;
    private Map<String, Object> mParams = new HashMap<>();

    public IoTRequestBuilder setScheme(Scheme scheme) {
        mScheme = scheme;
        return this;
    }

    public IoTRequestBuilder setPath(String path) {
        mPath = path;
        return this;
    }

    public IoTRequestBuilder setApiVersion(String apiVersion) {
        mApiVersion = apiVersion;
        return this;
    }

    public IoTRequestBuilder setAuthType(String authType) {
        mAuthType = authType;
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        mParams = params == null ? new HashMap<String, Object>() : params;
        return this;
    }

    public IoTRequest build() {
        return new IoTRequest(mScheme, mPath, mApiVersion, mAuthType, mParams);
    }
}
