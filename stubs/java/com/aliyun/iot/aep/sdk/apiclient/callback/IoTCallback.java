// Stand-in for the Aliyun IoT API client (com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.apiclient.callback;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

/** Result of one API call, called on the client's worker thread (not the UI thread). */
public interface IoTCallback {

    /** The request could not be sent or answered (network level). */
    void onFailure(IoTRequest request, Exception e);

    /** The cloud answered; the response's code tells success (200) from an API error. */
    void onResponse(IoTRequest request, IoTResponse response);
}
