package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import java.io.Serializable;

/**
 * A deleted alarm message of /v2/event/event_del (its eid).
 */
public class EventDelInfo implements Serializable {

    private String eid;

    public EventDelInfo(String eid) {
        this.eid = eid;
    }

    public String getEid() {
        return eid;
    }
}
