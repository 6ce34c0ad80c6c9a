package com.belvirex.biz_am.registor;

/**
 * Screen of the sign-up steps.
 */
public interface IIdentifyView {

    void showProgress();

    void hideProgress();

    void setUsernameError();

    void setPasswordError();

    void getAuthCodeSuccess();

    void getAuthCodeFailure(String result);

    void onRegisterSuccess();

    /**
     * @param result the server's message
     * @param code   the server's error code ("" when there is none)
     */
    void onRegisterFailure(String result, String code);
}
