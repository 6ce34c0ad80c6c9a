/*
 * Read-only holder for one warning message: the class exposes only getters, and its keys match the
 * snake_case names of the list reply.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import java.io.Serializable;

/**
 * One alarm message of /v2/event/list_warn_msg (warn_msg_list[]); event_type 0 motion, 3 human,
 * 5 sound, 102 call.
 */
public class DeviceWarnMsg implements Serializable {

    private String eid;
    private String event_id;
    private String event_time;
    private String event_date;
    private String event_file_url;
    private String bucket_name;
    private String end_point;
    private String flag;
    private String page_from;
    /**
     * Since this is a primitive int, a message whose type was never filled reads as 0, the same
     * value the class comment gives for motion.
     */
    private int event_type;

    public String getEid() {
        return eid;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_time() {
        return event_time;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_file_url() {
        return event_file_url;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    public String getEnd_point() {
        return end_point;
    }

    public String getFlag() {
        return flag;
    }

    public String getPage_from() {
        return page_from;
    }

    public int getEvent_type() {
        return event_type;
    }
}
