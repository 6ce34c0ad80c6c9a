// Stand-in for the Aliyun IoT API client (com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

/**
 * Hands out the API client. Its requests are answered by the in-process StandInCloud on its worker
 * thread, so callbacks arrive off the UI thread and in the order sent.
 */
public class IoTAPIClientFactory {

    private static final IoTAPIClient CLIENT = new IoTAPIClient() {
        @Override
        public void send(final IoTRequest request, final IoTCallback callback) {
            StandInCloud.get().execute(new Runnable() {
                @Override
                public void run() {
                    IoTResponse response;
                    try {
                        response = StandInCloud.get().handle(request);
                    } catch (RuntimeException e) {
                        callback.onFailure(request, e);
                        return;
                    }
                    callback.onResponse(request, response);
                }
            });
        }
    };

    public IoTAPIClient getClient() {
        return CLIENT;
    }
}
