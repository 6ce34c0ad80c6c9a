package com.belvirex.biz_am.wx.callback;

/**
 * Result of the WeChat authorisation (the auth code handed back by WeChat).
 */
public interface WxOnRespView {

    void authSuccess(String authCode);

    void authFail();
}
