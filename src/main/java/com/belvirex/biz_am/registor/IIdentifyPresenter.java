package com.belvirex.biz_am.registor;

/**
 * Sign-up: asks for a verify code, then registers with it.
 */
public interface IIdentifyPresenter {

    void getAuthCode(String username, String password);

    void register(String username, String authCode, String password, String packageName);
}
