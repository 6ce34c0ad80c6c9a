/*
 * Carries one alarm message as text fields plus one boolean, each with a matching getter and
 * setter. Nothing is derived, checked or converted, so dates, indexes and flags stay strings
 * exactly as they were set.
 */
package com.raldatro.lib_common_data.bean;

import java.io.Serializable;

/** One alarm message of a device as the message screens list it. */
public class MessageData implements Serializable {

    private String eid;
    private String event_id;
    /**
     * The date is stored as text without parsing, so its format is whatever the setter received.
     */
    private String event_date;
    private String imageUrl;
    /**
     * imageUrl, bucket_name and end_point are stored independently; nothing in this class combines
     * them into one location.
     */
    private String bucket_name;
    private String end_point;
    private String flag;
    private String msg_index;
    private String cameraName;
    private String messageAction;
    /**
     * select is the only field that is not text. A new instance starts with it false, while every
     * other field starts null.
     */
    private boolean select;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getMsg_index() {
        return msg_index;
    }

    public void setMsg_index(String msg_index) {
        this.msg_index = msg_index;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getMessageAction() {
        return messageAction;
    }

    public void setMessageAction(String messageAction) {
        this.messageAction = messageAction;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
