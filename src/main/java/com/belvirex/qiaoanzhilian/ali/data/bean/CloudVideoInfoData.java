package com.belvirex.qiaoanzhilian.ali.data.bean;

import java.io.Serializable;

/** One cloud recording handed to the cloud player: its play URL, cloud file name and start time. */
public class CloudVideoInfoData implements Serializable {

    private String url;
    private String fileName;
    private String beginTime;
    private String from;

    public CloudVideoInfoData(String url, String fileName, String beginTime, String from) {
        this.url = url;
        this.fileName = fileName;
        this.beginTime = beginTime;
        this.from = from;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getFrom() {
        return from;
    }
}
