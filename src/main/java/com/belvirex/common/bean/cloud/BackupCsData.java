/*
 * Names a set of stored cloud recordings as four strings, filled only through setters since there
 * is no constructor taking values. No field is split, parsed or checked here.
 */
package com.belvirex.common.bean.cloud;

import java.io.Serializable;

/**
 * Which cloud recordings to back up: their bucket, endpoint, day and event ids (comma-joined).
 */
public class BackupCsData implements Serializable {

    private String source_bucket_name;
    private String source_date;
    private String source_endpoint;
    /**
     * One string, not a list: several ids are joined by commas before being set, so two events
     * give a value like "e1,e2".
     */
    private String source_event_id_list;

    public String getSource_bucket_name() {
        return source_bucket_name;
    }

    public void setSource_bucket_name(String source_bucket_name) {
        this.source_bucket_name = source_bucket_name;
    }

    public String getSource_date() {
        return source_date;
    }

    public void setSource_date(String source_date) {
        this.source_date = source_date;
    }

    public String getSource_endpoint() {
        return source_endpoint;
    }

    public void setSource_endpoint(String source_endpoint) {
        this.source_endpoint = source_endpoint;
    }

    public String getSource_event_id_list() {
        return source_event_id_list;
    }

    public void setSource_event_id_list(String source_event_id_list) {
        this.source_event_id_list = source_event_id_list;
    }
}
