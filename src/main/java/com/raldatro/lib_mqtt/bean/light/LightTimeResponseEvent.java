/*
 * Returns the window the camera reports after the time command. It has the same LightScheduleBean
 * shape that CommandFactory.setLightModelTime sends, so sent and returned windows can be compared
 * field by field.
 */
package com.raldatro.lib_mqtt.bean.light;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to setting the light's time window (66438). */
public class LightTimeResponseEvent extends ResponseEvent {

    private LightTime.LightScheduleBean light_schedule;

    public LightTime.LightScheduleBean getLight_schedule() {
        return light_schedule;
    }

    public void setLight_schedule(LightTime.LightScheduleBean light_schedule) {
        this.light_schedule = light_schedule;
    }
}
