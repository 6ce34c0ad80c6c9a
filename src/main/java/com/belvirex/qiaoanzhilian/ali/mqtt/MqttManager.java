package com.belvirex.qiaoanzhilian.ali.mqtt;

import com.raldatro.lib_common_data.bean.v3.GetDeviceMqttAddressResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's MQTT service and the broker addresses: the default broker (system property
 * belvirex.mqtt.url) and the device clusters the server assigned.
 */
public class MqttManager {

    public static final String MQTT_URL_PROPERTY = "belvirex.mqtt.url";
    public static final String DEFAULT_MQTT_URL = "tcp://mqtt.belvirex.example:1883";

    private static MqttManager sInstance;
    private static MqttService sMqttService;

    private List<GetDeviceMqttAddressResponse.device_mqtt_address> mDeviceMqttAddressList = new ArrayList<>();
    /** Whether clients were made for the current addresses. */
    private boolean mIsInitialized;

    public static synchronized MqttManager getInstance() {
        if (sInstance == null) {
            sInstance = new MqttManager();
        }
        return sInstance;
    }

    public static String getServerUrl() {
        return System.getProperty(MQTT_URL_PROPERTY, DEFAULT_MQTT_URL);
    }

    /** The running service, or null before initMqtt / after uninitMqtt. */
    public static MqttService getMqttService() {
        return sMqttService;
    }

    static synchronized MqttService createMqttService() {
        if (sMqttService == null) {
            sMqttService = new MqttService(getServerUrl());
        }
        return sMqttService;
    }

    /** Drops the service; the caller disconnects and closes it first. */
    public static synchronized void uninitMqtt() {
        sMqttService = null;
    }

    /** The distinct cluster addresses; initialized says whether clients were made for them yet. */
    public void setDeviceMqttAddressList(List<GetDeviceMqttAddressResponse.device_mqtt_address> list, boolean initialized) {
        mDeviceMqttAddressList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        mIsInitialized = initialized;
    }

    List<GetDeviceMqttAddressResponse.device_mqtt_address> getDeviceMqttAddressList() {
        return mDeviceMqttAddressList;
    }

    void setInitialized(boolean initialized) {
        mIsInitialized = initialized;
    }
}
