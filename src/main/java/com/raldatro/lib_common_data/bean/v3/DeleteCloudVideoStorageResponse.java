/*
 * Carries the outcome of deleting cloud videos as a results list on the NewBaseHeader envelope.
 * Each entry pairs an event id with its own result string, so each event's outcome is read apart
 * from the envelope.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** Reply to deleting cloud videos: one result per event. */
public class DeleteCloudVideoStorageResponse extends NewBaseHeader {

    /**
     * Null when the reply has no results key, so check it before iterating.
     */
    private List<EventResult> results;

    public List<EventResult> getResults() {
        return results;
    }

    public void setResults(List<EventResult> results) {
        this.results = results;
    }

    public static class EventResult implements Serializable {
        private String event_id;
        /**
         * Kept as a raw string; its values come from the server and are not checked here.
         */
        private String result;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
