package com.belvirex.biz_am.lenovo.callback;

/**
 * Result of the Lenovo ID sign-in: its token and account.
 */
public interface LenovoLoginCallback {

    void loginSuccess(String token, String account);

    void loginFail();
}
