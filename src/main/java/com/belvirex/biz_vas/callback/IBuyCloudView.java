/*
 * Callbacks for the purchase page: showing and hiding progress, the page lookup's outcomes, and
 * type and token errors.
 */
package com.belvirex.biz_vas.callback;

/**
 * Cloud storage purchase page.
 */
public interface IBuyCloudView {

    void showProgress();

    void hideProgress();

    void onVasTypeError();

    void onTokenError();

    void onCheckVasPageSuccess();

    void onCheckVasPageFailure();

    void onCheckVasPageFailureResult(String message);
}
