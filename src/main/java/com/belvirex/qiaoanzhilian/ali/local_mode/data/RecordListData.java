package com.belvirex.qiaoanzhilian.ali.local_mode.data;

import java.util.List;

/** One page of the camera's SD-card recordings in local mode; endflag 1 marks the last page. */
public class RecordListData {

    private int endflag;
    private List<ListInfoBean> listInfo;

    public int getEndflag() {
        return endflag;
    }

    public void setEndflag(int endflag) {
        this.endflag = endflag;
    }

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public void setListInfo(List<ListInfoBean> listInfo) {
        this.listInfo = listInfo;
    }

    /** A recording: start (seconds since 1970) and length in seconds. */
    public static class ListInfoBean {

        private long startTime;
        private long recordeDuration;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getRecordeDuration() {
            return recordeDuration;
        }

        public void setRecordeDuration(long recordeDuration) {
            this.recordeDuration = recordeDuration;
        }
    }
}
