package com.raldatro.lib_mqtt.bean.privacy_mask;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** The privacy cover state: value 1 hidden, 0 shown. */
public class PrivacyMaskGetResponseEvent extends ResponseEvent {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
