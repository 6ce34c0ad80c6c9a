// Stand-in for the Aliyun IoT API client (com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

/** Sends API requests to the IoT cloud. */
public interface IoTAPIClient {
    void send(IoTRequest request, IoTCallback callback);
}
