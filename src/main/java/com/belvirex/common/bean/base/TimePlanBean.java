/*
 * Stores one schedule period as given; the times stay text and are not parsed or checked, so an
 * end before the start or a weekday outside 1 to 7 is kept unchanged.
 */
package com.belvirex.common.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * A time period of a schedule: start and end ("HH:mm:ss") and the weekdays (1 to 7) it applies to.
 */
public class TimePlanBean implements Serializable {

    private String startTime;
    private String endTime;
    /**
     * Held by reference, so later changes to the caller's list show here.
     */
    private List<Integer> week;

    public TimePlanBean(String startTime, String endTime, List<Integer> week) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.week = week;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }
}
