/*
 * Echoes back the push switch and its weekly schedule. It uses the same msgpush_enable and
 * newmsg_push_schedule keys that CommandFactory.getPushPlanTimePeriod sends. Unlike
 * MsgPushResponseEvent, which answers the daily-window command, this reply also returns the
 * schedule.
 */
package com.raldatro.lib_mqtt.bean.warm_msg_push;

import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to the alarm push switch with its weekly time periods (66454); status -1 on failure. */
public class NewPushTimePeriodSetResponseEvent extends ResponseEvent {

    private int msgpush_enable;
    private ScheduleBean newmsg_push_schedule;

    public int getMsgpush_enable() {
        return msgpush_enable;
    }

    public void setMsgpush_enable(int msgpush_enable) {
        this.msgpush_enable = msgpush_enable;
    }

    public ScheduleBean getNewmsg_push_schedule() {
        return newmsg_push_schedule;
    }

    public void setNewmsg_push_schedule(ScheduleBean newmsg_push_schedule) {
        this.newmsg_push_schedule = newmsg_push_schedule;
    }
}
