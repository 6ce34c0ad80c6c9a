package com.belvirex.biz_am.wx.callback;

/**
 * Result of logging in with a WeChat auth code.
 */
public interface WxAuthCodeLoginView {

    void wxLoginSuccess();

    void wxLoginFail(String errmsg);

    void wxLoginRrror();

    /**
     * The WeChat account is bound to no account yet.
     */
    void wxNoBindUser(String authCode);
}
