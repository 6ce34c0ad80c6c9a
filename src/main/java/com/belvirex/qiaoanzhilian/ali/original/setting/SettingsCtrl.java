package com.belvirex.qiaoanzhilian.ali.original.setting;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets properties of an Ali camera through the IoT cloud ("/thing/properties/set"). The new values
 * come back to the screens as a "/thing/properties" push on ChannelManager.
 */
public class SettingsCtrl {

    private static final String TAG = "SettingsCtrl";

    private static SettingsCtrl sInstance;

    public static synchronized SettingsCtrl getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsCtrl();
        }
        return sInstance;
    }

    public void updateSettings(String iotId, Map<String, Object> items) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("items", items);
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/properties/set")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.e(TAG, "updateSettings " + iotId + " failed: " + e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                LogUtil.d(TAG, "updateSettings " + iotId + " code=" + ioTResponse.getCode());
            }
        });
    }
}
