package com.raldatro.lib_mqtt.bean.no_disturb;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to the alarm message push switch and schedule (66406). */
public class MsgPushResponseEvent extends ResponseEvent {

    private int msgpush_enable;

    public int getMsgpush_enable() {
        return msgpush_enable;
    }

    public void setMsgpush_enable(int msgpush_enable) {
        this.msgpush_enable = msgpush_enable;
    }
}
