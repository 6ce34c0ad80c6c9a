package com.raldatro.lib_mqtt.bean.custom_voice;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to setting ("set") or deleting ("del") a custom alarm voice (66466); value is the voice id. */
public class CustomVoiceSetResponseEvent extends ResponseEvent {

    private String action;
    private int value;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
