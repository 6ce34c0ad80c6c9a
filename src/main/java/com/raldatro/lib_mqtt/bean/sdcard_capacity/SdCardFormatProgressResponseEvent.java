package com.raldatro.lib_mqtt.bean.sdcard_capacity;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** SD card format progress (0x10398), value 0..100 or -1 on failure. */
public class SdCardFormatProgressResponseEvent extends ResponseEvent {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
