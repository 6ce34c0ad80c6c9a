package com.belvirex.biz_am.wx;

/**
 * Binds a WeChat auth code to the logged-in account.
 */
public interface WxAuthCodeBindPresenter {

    void wxAuthCodeBind(String authCode, String packageName);
}
