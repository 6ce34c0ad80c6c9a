/*
 * A serializable bean holding what a WeChat login returns: a session token, user id, user name and
 * region, all plain strings that stay null until set.
 */
package com.belvirex.common.bean.v3;

import java.io.Serializable;

/**
 * Body of the WeChat login reply: the account bound to the WeChat user, empty when none.
 */
public class WxAuthCodeLoginResponse implements Serializable {

    /**
     * Gson matches these fields to the reply's JSON keys by name, so renaming one, or dropping the
     * underscore in user_id, leaves it null after parsing.
     */
    private String token;
    private String user_id;
    private String user;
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

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
