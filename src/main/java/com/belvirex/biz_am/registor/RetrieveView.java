package com.belvirex.biz_am.registor;

/**
 * Screen of the forgotten-password steps (verify code, then check it).
 */
public interface RetrieveView {

    void onFailed();

    void showPhoneIsEmpty();

    void showError();

    void showErrorMsg(String msg);

    void onSuccess(String result);

    void onCheckIdentifySuccess();

    void onNextStepSuccess();

    void onLessThanIdentifyCode();

    void onMoreThanIdentifyCode();

    void onPhoneIsEmpty();
}
