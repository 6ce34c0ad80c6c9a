package com.belvirex.biz_am.wx;

/**
 * Login with a WeChat auth code.
 */
public interface WxLoginPresenter {

    void wxAuthCodeLogin(String authCode, String packageName);
}
