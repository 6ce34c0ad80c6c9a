package com.raldatro.lib_mqtt.bean.fifth_command;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to a one-value setting command (motion sensitivity, light mode, record type, ...): status and the value now in force. */
public class FifthCommandResponseEvents extends ResponseEvent {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
