/*
 * Keeps one MQTT client for the default broker and lazily made clients keyed by cluster URL, and
 * records which reply topics are subscribed. MqttHelper connects these clients and calls subscribe
 * and unsubscribe. dispatch publishes a command on the current camera's cluster client when one is
 * registered, otherwise on the default client. disconnect leaves every client registered so it can
 * reconnect, while close also forgets the cluster clients and the subscription list.
 */
package com.belvirex.qiaoanzhilian.ali.mqtt;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.raldatro.lib_mqtt.command.Executor;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's MQTT clients: one on the default broker, and one per device cluster when the server
 * assigns clusters (ComponentManager.isStartMqttList). Commands go to "device/&lt;uid&gt;/command",
 * replies come on "device/&lt;uid&gt;/response".
 */
public class MqttService {

    private static final String TAG = "MqttService";

    /**
     * Made in the constructor and kept for the service's life; it is the fallback wherever a call
     * gets an empty URL.
     */
    private final BaseMqttClient mDefaultClient;
    /** Cluster URL -> its client. */
    private final Map<String, BaseMqttClient> mClusterClients = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so callers of subscribeList can iterate it while subscribe or unsubscribe
     * changes it; subscribe adds each topic at most once.
     */
    private final List<String> mSubscribeList = new CopyOnWriteArrayList<>();

    public MqttService(String defaultServerUri) {
        mDefaultClient = new BaseMqttClient(defaultServerUri);
    }

    public static String commandTopic(String uid) {
        return "device/" + uid + "/command";
    }

    public static String responseTopic(String uid) {
        return "device/" + uid + "/response";
    }

    public boolean isConnected() {
        return mDefaultClient.isConnected();
    }

    public void connect() {
        mDefaultClient.connect();
    }

    public void disconnect() {
        mDefaultClient.disconnect();
        for (BaseMqttClient client : mClusterClients.values()) {
            client.disconnect();
        }
    }

    public void close() {
        mDefaultClient.close();
        for (BaseMqttClient client : mClusterClients.values()) {
            client.close();
        }
        mClusterClients.clear();
        mSubscribeList.clear();
    }

    /** Client of a cluster URL, made (not connected) on first use; null for an empty URL. */
    public BaseMqttClient getmBaseMqttClient(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BaseMqttClient client = mClusterClients.get(url);
        if (client == null) {
            client = new BaseMqttClient(url);
            mClusterClients.put(url, client);
        }
        return client;
    }

    public List<BaseMqttClient> baseMqttClientList() {
        return new ArrayList<>(mClusterClients.values());
    }

    public void removeBaseMqttClientList(String url) {
        BaseMqttClient client = mClusterClients.remove(url);
        if (client != null) {
            client.close();
        }
    }

    /** Topics subscribed so far. */
    public List<String> subscribeList() {
        return mSubscribeList;
    }

    public void removeSubcribeList(String uid) {
        // Matches are collected first and then removed in one removeAll; for uid "A1" both
        // "device/A1/response" and "device/A1/command" are removed.
        List<String> removed = new ArrayList<>();
        for (String topic : mSubscribeList) {
            if (topic.equals(responseTopic(uid)) || topic.equals(commandTopic(uid))) {
                removed.add(topic);
            }
        }
        mSubscribeList.removeAll(removed);
    }

    /** Subscribes to the device's replies on its cluster (url) or on the default broker (null). */
    void subscribe(String uid, String url) {
        // An unknown cluster URL gets a new client here, and that client is not connected, so the
        // check below returns without subscribing until the client has been connected.
        BaseMqttClient client = TextUtils.isEmpty(url) ? mDefaultClient : getmBaseMqttClient(url);
        // Nothing is recorded while the client is down, so the topic is missing from subscribeList
        // until subscribe is called again after connecting.
        if (!client.isConnected()) {
            return;
        }
        String topic = responseTopic(uid);
        client.subscribe(topic);
        if (!mSubscribeList.contains(topic)) {
            mSubscribeList.add(topic);
        }
    }

    void unsubscribe(String uid, String url) {
        // Unlike subscribe, this only looks the URL up and makes no client; the topic leaves the
        // list even when no client exists.
        BaseMqttClient client = TextUtils.isEmpty(url) ? mDefaultClient : mClusterClients.get(url);
        String topic = responseTopic(uid);
        if (client != null) {
            client.unsubscribe(topic);
        }
        mSubscribeList.remove(topic);
    }

    BaseMqttClient getDefaultClient() {
        return mDefaultClient;
    }

    /** Publishes the command to its device, on the current device's cluster when there is one. */
    public void dispatch(Executor executor) {
        // An executor without a device id is sent to the camera in CameraStatus.UID.
        String uid = TextUtils.isEmpty(executor.getDeviceId()) ? CameraStatus.UID : executor.getDeviceId();
        BaseMqttClient client = mDefaultClient;
        // The cluster client is used only when the current URL already has one; otherwise the
        // command goes to the default broker, with no connection check either way.
        if (!TextUtils.isEmpty(CameraStatus.mMqttUri) && mClusterClients.containsKey(CameraStatus.mMqttUri)) {
            client = mClusterClients.get(CameraStatus.mMqttUri);
        }
        LogUtil.i(TAG, "dispatch " + executor);
        client.publish(commandTopic(uid), executor.getPayload());
    }
}
