package com.belvirex.qiaoanzhilian.ali.original.bean;

/** Value of the Ali "TimeZoneInfo" property: the phone's zone ("GMT+08:00"), its DST span and zone id. */
public class TimeZoneInfo {

    private String timeZone;
    /** DST start, "yyyy-MM-dd HH:mm:ss", or "" without DST. */
    private String dstStart;
    private String dstEnd;
    private String timeZoneId;

    public TimeZoneInfo(String timeZone, String dstStart, String dstEnd, String timeZoneId) {
        this.timeZone = timeZone;
        this.dstStart = dstStart;
        this.dstEnd = dstEnd;
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getDstStart() {
        return dstStart;
    }

    public String getDstEnd() {
        return dstEnd;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }
}
