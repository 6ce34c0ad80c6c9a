/*
 * Stores what the login reply returned, with no parsing or checks of its own.
 */
package com.belvirex.common.bean.user;

import java.io.Serializable;

/**
 * Body of the login reply.
 */
public class LoginBean implements Serializable {

    private String token;
    private String user_id;
    /**
     * A primitive boolean, so an absent value reads as false rather than null, the same as an
     * account with no WeChat binding.
     */
    private boolean bind_wechat;
    private String region;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isBind_wechat() {
        return bind_wechat;
    }

    public void setBind_wechat(boolean bind_wechat) {
        this.bind_wechat = bind_wechat;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
