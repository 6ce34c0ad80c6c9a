package com.belvirex.qiaoanzhilian.ali.data.bean;

/** Value of the Ali "CustomizedVoice" property: set or delete a custom alarm sound on the camera. */
public class CustomizedVoiceSetBean {

    private String url;
    /** "set" or "del". */
    private String action;
    private long voice_id;

    public CustomizedVoiceSetBean(String url, String action, long voice_id) {
        this.url = url;
        this.action = action;
        this.voice_id = voice_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(long voice_id) {
        this.voice_id = voice_id;
    }
}
