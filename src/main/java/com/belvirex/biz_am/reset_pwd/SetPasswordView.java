package com.belvirex.biz_am.reset_pwd;

/**
 * Screen that sets a new password after the verify code was checked.
 */
public interface SetPasswordView {

    void onSuccessShow(String result);

    void onFailed();

    void onFailed(String msg);

    void onPleaseBackToPreviousPage();

    void onPleaseInputPassword();

    void showError();

    void showErrorMsg(String msg);
}
