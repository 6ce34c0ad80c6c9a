package com.raldatro.lib_mqtt.bean.device_buzzer;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to the buzzer (sound alarm) switch command (66392). */
public class DeviceBuzzerCommandResponseEvent extends ResponseEvent {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
