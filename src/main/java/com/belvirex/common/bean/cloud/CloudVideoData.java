/*
 * Groups cloud recordings for a list screen: each group has a title for its time slot and the
 * items shown under it. Besides the stored details of each recording, every item carries two view
 * flags, whether it sits on the left in the grid and whether the user has picked it; both start
 * false and are set only by callers. Lists are held by reference, not copied.
 */
package com.belvirex.common.bean.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud recordings of one time slot of the list, under its title.
 */
public class CloudVideoData implements Serializable {

    private String timeTitle;
    private List<VideoContent> videoContentList;

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public List<VideoContent> getVideoContentList() {
        return videoContentList;
    }

    public void setVideoContentList(List<VideoContent> videoContentList) {
        this.videoContentList = videoContentList;
    }

    /**
     * One cloud recording of the list: thumbnail, event, when, where it is stored, and its place and selection in the grid.
     */
    public static class VideoContent implements Serializable {

        private String image_url;
        private String event_id;
        /**
         * Time stamp, date and time are three separate strings; none is derived from another here,
         * so whoever fills them must keep them consistent.
         */
        private String time_stamp;
        private String date;
        private String time;
        /**
         * Bucket name and end point are stored apart from the image url and are only passed
         * through by this class.
         */
        private String bucket_name;
        private String end_point;
        /**
         * Free text whose values this class does not interpret.
         */
        private String flag;
        /**
         * False by default; only setLeft changes it, and nothing here computes it from the item's
         * position in the list.
         */
        private boolean left;
        private boolean select;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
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

        public boolean isLeft() {
            return left;
        }

        public void setLeft(boolean left) {
            this.left = left;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
