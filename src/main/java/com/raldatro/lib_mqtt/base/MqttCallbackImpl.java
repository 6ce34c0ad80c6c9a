/*
 * Turns Paho MQTT client callbacks into events on the default EventBus, so that subscribers react
 * to delivery, connection loss, incoming messages and connection completion without holding the
 * client. Delivery and loss share the CallbackEvent class and are told apart by its numeric type.
 * Incoming payloads become strings and go through the ResponseDispatcher singleton, whose result
 * is posted. Completion posts a ReconnectCompleteEvent.
 */
package com.raldatro.lib_mqtt.base;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.raldatro.lib_mqtt.command.response.ResponseDispatcher;
import com.raldatro.lib_mqtt.event.CallbackEvent;
import com.raldatro.lib_mqtt.event.ReconnectCompleteEvent;
import com.raldatro.lib_mqtt.event.ResponseEvent;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MqttCallbackImpl implements MqttCallbackExtended {

    private static final String TAG = "MqttCallbackImpl";


    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        LogUtil.i(TAG, "deliveryComplete");
        CallbackEvent event = new CallbackEvent();
        // 1: delivery complete
        event.setType(1);
        event.setToken(iMqttDeliveryToken);
        EventBus.getDefault().post(event);
    }


    /**
     * 当客户端丢失与服务器的连接（永久性或暂时性）时，将调用此方法。
     * 客户端可以在此处选择启动重新连接
     * @param throwable 连接丢失的原因
     */
    @Override
    public void connectionLost(Throwable throwable) {
        LogUtil.i(TAG, "connectionLost");
        if (throwable != null){
            throwable.printStackTrace();
        }
        CallbackEvent event = new CallbackEvent();
        // 2: connection lost
        event.setType(2);
        // The cause is passed on as is, so subscribers must allow for it being null.
        event.setCause(throwable);
        EventBus.getDefault().post(event);
    }

    /**
     * 此方法在消息从服务器到达时调用。
     * @param topic 订阅的主题
     * @param mqttMessage  到达的消息
     * @throws Exception
     */
    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        LogUtil.i(topic + ";qos:" + mqttMessage.getQos() + ";retained:" + mqttMessage.isRetained());
        LogUtil.i("messageArrived:" + new String(mqttMessage.getPayload()));
        
        if (mqttMessage != null && mqttMessage.getPayload() != null) {
            // The byte array is decoded with the platform default charset.
            String response = new String(mqttMessage.getPayload());
            // An empty payload yields no event, so the dispatcher never sees blank text.
            if (TextUtils.isEmpty(response)) {
                return;
            }
            ResponseEvent responseEvent = ResponseDispatcher.getInstance().dispatch(response);
            LogUtil.i("post to ui = " + responseEvent);
            EventBus.getDefault().post(responseEvent);

        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // Paho calls this after the first connection as well as after automatic reconnects, and
        // the reconnect flag in the event tells the two apart.
        LogUtil.i(TAG, "reconnect complete");
        ReconnectCompleteEvent event = new ReconnectCompleteEvent();
        event.setReconnect(reconnect);
        event.setServerURI(serverURI);
        EventBus.getDefault().post(event);
    }
}
