package com.raldatro.lib_mqtt.bean.device_upgrade;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to a firmware command (66400); cmd_type tells update, progress or reboot. */
public class DeviceUpgradeResponseEvent extends ResponseEvent {

    private int cmd_type;
    private int value;

    public int getCmd_type() {
        return cmd_type;
    }

    public void setCmd_type(int cmd_type) {
        this.cmd_type = cmd_type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
