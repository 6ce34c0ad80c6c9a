/*
 * A plain, mutable holder for one client callback. Nothing checks that type agrees with the field
 * that is set, so readers should branch on type before they use token or cause. The field that was
 * not set stays null.
 */
package com.raldatro.lib_mqtt.event;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

/** Paho client callback: type 1 delivery complete (token), type 2 connection lost (cause). */
public class CallbackEvent {

    private int type;
    private IMqttDeliveryToken token;
    private Throwable cause;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IMqttDeliveryToken getToken() {
        return token;
    }

    public void setToken(IMqttDeliveryToken token) {
        this.token = token;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }
}
