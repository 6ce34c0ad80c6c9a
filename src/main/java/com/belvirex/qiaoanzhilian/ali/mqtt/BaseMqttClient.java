/*
 * Wraps one Paho asynchronous client for one broker URI, built in the constructor with a random
 * client id and in-memory persistence. Incoming messages and connection changes go to the callback
 * object set there, and the outcome of each connect attempt is posted on the default EventBus as a
 * ConnectEvent. subscribe, unsubscribe, publish and disconnect do nothing unless connected, so
 * callers wait for a successful ConnectEvent first; close releases the client.
 */
package com.belvirex.qiaoanzhilian.ali.mqtt;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.AccountManager;
import com.raldatro.lib_mqtt.base.MqttCallbackImpl;
import com.raldatro.lib_mqtt.event.ConnectEvent;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * The app's connection to one MQTT broker (Eclipse Paho). Messages and connection changes reach
 * the screens as EventBus events (MqttCallbackImpl); each connect attempt ends with a ConnectEvent.
 */
public class BaseMqttClient {

    private static final String TAG = "BaseMqttClient";
    /**
     * QoS 1 is at-least-once delivery, so a message may arrive twice.
     */
    private static final int QOS = 1;

    private final String mServerUri;
    private MqttAsyncClient mClient;

    public BaseMqttClient(String serverUri) {
        mServerUri = serverUri;
        try {
            // A fresh random id per instance, so two instances never share an id; a broker drops
            // an older connection that uses the same id.
            mClient = new MqttAsyncClient(serverUri, "app_" + UUID.randomUUID(), new MemoryPersistence());
            mClient.setCallback(new MqttCallbackImpl());
        } catch (MqttException | IllegalArgumentException e) {
            LogUtil.e(TAG, "bad broker " + serverUri + ": " + e);
            // A bad URI leaves the client null; isConnected is then false and every method returns
            // without acting.
            mClient = null;
        }
    }

    public String getServerUri() {
        return mServerUri;
    }

    public boolean isConnected() {
        return mClient != null && mClient.isConnected();
    }

    /** Connects (with automatic reconnect); the result is posted as a ConnectEvent. */
    public void connect() {
        // Already connected: no new attempt and no ConnectEvent.
        if (mClient == null || mClient.isConnected()) {
            return;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        // With a clean session the broker keeps no subscriptions between connections, so after an
        // automatic reconnect they have to be made again.
        options.setCleanSession(true);
        // Timeout 10 seconds, keep-alive 60 seconds.
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(60);
        String userId = AccountManager.getUserId();
        String token = AccountManager.getToken();
        // Credentials are sent only with a non-empty user id; a missing token becomes an empty
        // password.
        if (userId != null && !userId.isEmpty()) {
            options.setUserName(userId);
            options.setPassword(token == null ? new char[0] : token.toCharArray());
        }
        try {
            mClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtil.i(TAG, "connected to " + mServerUri);
                    EventBus.getDefault().post(new ConnectEvent(true));
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtil.e(TAG, "connect to " + mServerUri + " failed: " + exception);
                    EventBus.getDefault().post(new ConnectEvent(false));
                }
            });
        } catch (MqttException e) {
            LogUtil.e(TAG, "connect to " + mServerUri + " failed: " + e);
            // A failure thrown at once also posts ConnectEvent(false), so each attempt ends with
            // one event.
            EventBus.getDefault().post(new ConnectEvent(false));
        }
    }

    public void subscribe(String topic) {
        // Calls while disconnected are dropped; nothing queues them for later.
        if (!isConnected()) {
            return;
        }
        try {
            mClient.subscribe(topic, QOS);
        } catch (MqttException e) {
            LogUtil.e(TAG, "subscribe " + topic + " failed: " + e);
        }
    }

    public void unsubscribe(String topic) {
        if (!isConnected()) {
            return;
        }
        try {
            mClient.unsubscribe(topic);
        } catch (MqttException e) {
            LogUtil.e(TAG, "unsubscribe " + topic + " failed: " + e);
        }
    }

    public void publish(String topic, String payload) {
        if (!isConnected()) {
            LogUtil.e(TAG, "publish " + topic + " while not connected");
            return;
        }
        try {
            // UTF-8 bytes, QoS 1, not retained.
            mClient.publish(topic, payload.getBytes(java.nio.charset.StandardCharsets.UTF_8), QOS, false);
        } catch (MqttException e) {
            LogUtil.e(TAG, "publish " + topic + " failed: " + e);
        }
    }

    public void disconnect() {
        if (!isConnected()) {
            return;
        }
        try {
            mClient.disconnect();
        } catch (MqttException e) {
            LogUtil.e(TAG, "disconnect failed: " + e);
        }
    }

    public void close() {
        if (mClient == null) {
            return;
        }
        try {
            if (mClient.isConnected()) {
                // Waits up to 1000 ms for work in flight and 1000 ms for the disconnect, since
                // Paho refuses to close a connected client.
                mClient.disconnectForcibly(1000, 1000);
            }
            mClient.close();
        } catch (MqttException e) {
            LogUtil.e(TAG, "close failed: " + e);
        }
    }
}
