package com.belvirex.qiaoanzhilian.ali.mqtt;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.raldatro.lib_common_data.bean.v3.GetDeviceMqttAddressResponse;

/** Starts the MQTT service and (un)subscribes devices to their replies. */
public class MqttHelper {

    private static final String TAG = "MqttHelper";

    private static MqttHelper sInstance;

    public static synchronized MqttHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MqttHelper();
        }
        return sInstance;
    }

    /**
     * Makes the service if needed and connects: the default broker, or, in cluster mode, one client
     * per cluster address. Each connect posts a ConnectEvent.
     */
    public void initMqtt() {
        MqttService service = MqttManager.createMqttService();
        if (ComponentManager.isStartMqttList) {
            MqttManager manager = MqttManager.getInstance();
            for (GetDeviceMqttAddressResponse.device_mqtt_address address : manager.getDeviceMqttAddressList()) {
                BaseMqttClient client = service.getmBaseMqttClient(address.getUrl());
                if (client != null) {
                    client.connect();
                }
            }
            manager.setInitialized(true);
        } else {
            service.connect();
        }
        LogUtil.i(TAG, "initMqtt cluster mode=" + ComponentManager.isStartMqttList);
    }

    /** Subscribes to the device's replies, on its cluster url or (null) the default broker. */
    public void subscribeToServer(String uid, String url) {
        MqttService service = MqttManager.getMqttService();
        if (service == null) {
            return;
        }
        service.subscribe(uid, url);
    }

    public void unsubscribeToServer(String uid, String url) {
        MqttService service = MqttManager.getMqttService();
        if (service == null) {
            return;
        }
        service.unsubscribe(uid, url);
    }
}
