package com.raldatro.lib_mqtt.bean.custom_switch;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to a switch command (relays 0x103A8/0x103A9, 66474): the switch state now in force. */
public class CustomSwitchSetResponseEvent extends ResponseEvent {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
