/*
 * Sends one properties-set request per updateSettings call. A 200 reply does nothing here, and the
 * screens then wait for the cloud's push. A failure is fed through ChannelManager.dispatch, so
 * listeners and SharePreferenceManager see it on the same path as a real push.
 */
package com.belvirex.qiaoanzhilian.ali.original.setting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets properties of an Ali camera through the IoT cloud ("/thing/properties/set"). The new values
 * come back to the screens as a "/thing/properties" push on ChannelManager; when the request or the
 * cloud fails, the screens get that message with each property null, which they show as a failure.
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
        // items maps property names to new values, e.g. {"MotionDetectSwitch": 1}; the same names
        // come back in any failure message.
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
                failed(iotId, items);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                LogUtil.d(TAG, "updateSettings " + iotId + " code=" + ioTResponse.getCode());
                // Only the code is checked; a 200 reply ends the request here without notifying
                // anyone.
                if (ioTResponse.getCode() != 200) {
                    failed(iotId, items);
                }
            }
        });
    }

    private void failed(String iotId, Map<String, Object> items) {
        JSONObject nulls = new JSONObject();
        for (String name : items.keySet()) {
            // Every requested name gets null, so {"MotionDetectSwitch": 1} yields {"iotId": id,
            // "items": {"MotionDetectSwitch": null}}. SharePreferenceManager skips null values, so
            // the stored setting stays as it was.
            nulls.put(name, null);
        }
        JSONObject message = new JSONObject();
        message.put("iotId", iotId);
        message.put("items", nulls);
        // WriteMapNullValue keeps the null entries in the text; without it fastjson drops them and
        // items would arrive empty.
        ChannelManager.getInstance().dispatch(ChannelManager.TOPIC_PROPERTIES,
                JSON.toJSONString(message, SerializerFeature.WriteMapNullValue));
    }
}
