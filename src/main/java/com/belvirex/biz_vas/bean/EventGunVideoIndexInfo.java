package com.belvirex.biz_vas.bean;

import java.io.Serializable;

/**
 * Play address of the second (gun) channel's video of a cloud event.
 */
public class EventGunVideoIndexInfo implements Serializable {

    private String play_url;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
