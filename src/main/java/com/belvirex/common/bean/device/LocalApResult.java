/*
 * Holds the parsed answer of a camera reached on its own hotspot; result is text, so checking for
 * "successful" is a string comparison left to the caller.
 */
package com.belvirex.common.bean.device;

import java.io.Serializable;

/**
 * Answer of a camera in hotspot mode to getAPLanP2PSupport: "successful", its id, and what it supports.
 */
public class LocalApResult implements Serializable {

    private String result;
    private String rtspAuth;
    private String device_id;
    /**
     * A primitive boolean, so it reads false when never set, the same as an explicit false.
     */
    private boolean supportQueryFeatures;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRtspAuth() {
        return rtspAuth;
    }

    public void setRtspAuth(String rtspAuth) {
        this.rtspAuth = rtspAuth;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public boolean isSupportQueryFeatures() {
        return supportQueryFeatures;
    }

    public void setSupportQueryFeatures(boolean supportQueryFeatures) {
        this.supportQueryFeatures = supportQueryFeatures;
    }
}
