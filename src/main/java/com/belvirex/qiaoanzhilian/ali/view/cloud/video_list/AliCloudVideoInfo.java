package com.belvirex.qiaoanzhilian.ali.view.cloud.video_list;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One cloud recording of an Aliyun device (a file of /vision/customer/vod/cloudfile/query).
 * Times are epoch seconds; the list groups files by the hour they start in (time slot).
 */
public class AliCloudVideoInfo implements Serializable {

    private String fileName;
    private long beginTime;
    private long endTime;
    private String snapshotUrl;
    private boolean left;
    public boolean isSelect;

    public AliCloudVideoInfo(String fileName, long beginTime, long endTime, String snapshotUrl) {
        this.fileName = fileName;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.snapshotUrl = snapshotUrl;
    }

    public String getFileName() {
        return fileName;
    }

    /** Start as phone-local "yyyy-MM-dd HH:mm:ss" (the player names a downloaded clip after it). */
    public String getBeginTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(beginTime * 1000));
    }

    public long getEndTime() {
        return endTime;
    }

    /** Start as "yyyy-MM-dd HH:mm:ss" in UTC. */
    public String getBeginTimeUTC() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(beginTime * 1000));
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    /** The hour (local time) the file starts in, "HH:00". */
    public String getTime_slot() {
        return new SimpleDateFormat("HH:00", Locale.ENGLISH).format(new Date(beginTime * 1000));
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Header row of a time slot in the list.
     */
    public static class AliCoudVideoTimeShot implements Serializable {
        private final String time_slot;

        public AliCoudVideoTimeShot(String timeSlot) {
            this.time_slot = timeSlot;
        }

        public String getTime_slot() {
            return time_slot;
        }
    }
}
