/*
 * Holds one page of cloud event thumbnails as plain fields with getters and setters, plus a nested
 * per-event bean, EventImageInfo, that TimeAlumRsp reuses for the event of a time album. The field
 * names keep the reply's snake_case, except imageType. No getter or setter converts, checks or
 * copies a value.
 */
package com.belvirex.biz_vas.bean;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /v2/cs/get_event_images: one page of cloud event thumbnails.
 */
public class CloudThumbnailListRsp extends NewBaseHeader {

    /**
     * Kept as opaque text; nothing in this class reads or interprets it.
     */
    private String marker;
    /**
     * Typed as a String, not a boolean, so callers must compare it as text.
     */
    private String support_backup;
    /**
     * A primitive int, so it reads 0 until it is set, never null.
     */
    private int image_size;
    /**
     * Null until it is set; the getter returns the stored list itself, so a caller that changes it
     * changes this reply.
     */
    private List<EventImageInfo> image_info;

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getSupport_backup() {
        return support_backup;
    }

    public void setSupport_backup(String support_backup) {
        this.support_backup = support_backup;
    }

    public int getImage_size() {
        return image_size;
    }

    public void setImage_size(int image_size) {
        this.image_size = image_size;
    }

    public List<EventImageInfo> getImage_info() {
        return image_info;
    }

    public void setImage_info(List<EventImageInfo> image_info) {
        this.image_info = image_info;
    }

    /**
     * One cloud event; imageType "001" marks a time album.
     */
    public static class EventImageInfo implements Serializable {

        private String event_id;
        private String image_url;
        private String time_slot;
        /**
         * Date and time are kept as separate strings; nothing here parses or combines them.
         */
        private String date;
        private String time;
        private String bucket_name;
        private String end_point;
        private String flag;
        /**
         * The only camelCase field in the bean, unlike its snake_case siblings.
         */
        private String imageType;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public void setTime_slot(String time_slot) {
            this.time_slot = time_slot;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getBucket_name() {
            return bucket_name;
        }

        public void setBucket_name(String bucket_name) {
            this.bucket_name = bucket_name;
        }

        public String getEnd_point() {
            return end_point;
        }

        public void setEnd_point(String end_point) {
            this.end_point = end_point;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getImageType() {
            return imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }
    }
}
