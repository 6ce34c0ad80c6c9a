package com.belvirex.qiaoanzhilian.ali.local_mode.data;

import java.util.List;

/** One page of the camera's alarm times in local mode; endflag 1 marks the last page. */
public class AlarmTimeListData {

    private int endflag;
    private List<AlarmTime> stAlarm;

    public int getEndflag() {
        return endflag;
    }

    public void setEndflag(int endflag) {
        this.endflag = endflag;
    }

    public List<AlarmTime> getStAlarm() {
        return stAlarm;
    }

    public void setStAlarm(List<AlarmTime> stAlarm) {
        this.stAlarm = stAlarm;
    }

    /** An alarm: its time in seconds since 1970. */
    public static class AlarmTime {

        private long startTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
