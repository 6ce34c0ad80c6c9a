/*
 * Holds the value from the camera's answer to the query built by CommandFactory.get4GSig; if the
 * value was never set, it reads as 0.
 */
package com.raldatro.lib_mqtt.bean.g4;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** 4G signal strength report (0x10390), value 0..31. */
public class G4SigRspEvent extends ResponseEvent {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
