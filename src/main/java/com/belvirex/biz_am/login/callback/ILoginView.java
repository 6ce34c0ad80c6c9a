package com.belvirex.biz_am.login.callback;

/**
 * Screen that shows the password login and its result.
 */
public interface ILoginView {

    void showProgress();

    void hideProgress();

    void setUsernameError();

    void setPasswordError();

    void navigateToDeviceList();

    void onLoginFailure();

    /**
     * @param result the server's message (or the HTTP error text)
     * @param code   the server's error code ("" when there is none)
     */
    void onLoginFailureResult(String result, String code);

    void onLoginSuccess();
}
