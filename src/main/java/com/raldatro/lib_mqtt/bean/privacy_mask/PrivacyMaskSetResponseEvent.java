/*
 * Echoes back the cover mode and its weekly schedule. These are the same ptz_hide_mode and
 * ptz_hide_schedule fields that CommandFactory.getPrivacyMaskSet sends, so request and reply share
 * one shape.
 */
package com.raldatro.lib_mqtt.bean.privacy_mask;

import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to setting the privacy cover mode and schedule; status 0 ok, -1 failed. */
public class PrivacyMaskSetResponseEvent extends ResponseEvent {

    private int ptz_hide_mode;
    private ScheduleBean ptz_hide_schedule;

    public int getPtz_hide_mode() {
        return ptz_hide_mode;
    }

    public void setPtz_hide_mode(int ptz_hide_mode) {
        this.ptz_hide_mode = ptz_hide_mode;
    }

    public ScheduleBean getPtz_hide_schedule() {
        return ptz_hide_schedule;
    }

    public void setPtz_hide_schedule(ScheduleBean ptz_hide_schedule) {
        this.ptz_hide_schedule = ptz_hide_schedule;
    }
}
