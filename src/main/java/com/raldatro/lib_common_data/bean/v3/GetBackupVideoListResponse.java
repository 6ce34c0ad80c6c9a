/*
 * Carries one reply about backed-up cloud videos on the NewBaseHeader envelope: either a page of
 * events or a summary of backup space. Both shapes live in one class, so the field that a reply
 * does not fill stays null. EventImageInfo describes one recorded event and where its image is
 * stored. CsBackupSumInfo holds the space figures as ints.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** Backed-up cloud videos (one page) or the backup space summary. */
public class GetBackupVideoListResponse extends NewBaseHeader {

    /**
     * One page of events. It is null when the reply is the space summary.
     */
    private List<EventImageInfo> image_info;
    /**
     * The space summary. It is null when the reply is a page of events.
     */
    private CsBackupSumInfo cs_backup_sum_info;

    public List<EventImageInfo> getImage_info() {
        return image_info;
    }

    public void setImage_info(List<EventImageInfo> image_info) {
        this.image_info = image_info;
    }

    public CsBackupSumInfo getCs_backup_sum_info() {
        return cs_backup_sum_info;
    }

    public void setCs_backup_sum_info(CsBackupSumInfo cs_backup_sum_info) {
        this.cs_backup_sum_info = cs_backup_sum_info;
    }

    /**
     * One backed-up event: event_id identifies it, and its image location comes as image_url
     * together with bucket_name and end_point.
     */
    public static class EventImageInfo implements Serializable {
        private String event_id;
        private String image_url;
        /**
         * date, time and time_slot are strings exactly as sent; nothing here parses or checks
         * their format.
         */
        private String date;
        private String time;
        private String time_slot;
        /**
         * Unlike the other fields it is camelCase, so a name-matching mapper reads it from the key
         * imageType, not image_type.
         */
        private String imageType;
        private String bucket_name;
        private String end_point;
        /**
         * flag is kept as an uninterpreted string.
         */
        private String flag;
        /**
         * select defaults to false until setSelect is called.
         */
        private boolean select;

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

        public String getTime_slot() {
            return time_slot;
        }

        public void setTime_slot(String time_slot) {
            this.time_slot = time_slot;
        }

        public String getImageType() {
            return imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * All three ints default to 0 when a key is missing, so a summary with total 0 cannot be told
     * apart from one the server did not send. If left_space_size is the unused part of
     * total_space_size, used space is their difference: for example, 100 − 40 = 60. The unit is
     * not stated here.
     */
    public static class CsBackupSumInfo implements Serializable {
        private int total_space_size;
        private int left_space_size;
        /**
         * show_status is an int code whose meanings come from the server; 0 is also what a missing
         * key gives.
         */
        private int show_status;

        public int getTotal_space_size() {
            return total_space_size;
        }

        public void setTotal_space_size(int total_space_size) {
            this.total_space_size = total_space_size;
        }

        public int getLeft_space_size() {
            return left_space_size;
        }

        public void setLeft_space_size(int left_space_size) {
            this.left_space_size = left_space_size;
        }

        public int getShow_status() {
            return show_status;
        }

        public void setShow_status(int show_status) {
            this.show_status = show_status;
        }
    }
}
