package com.belvirex.biz_am.lenovo;

/**
 * Login to the maker's server with a Lenovo ID token.
 */
public interface LenovoLoginPresenter {

    /**
     * @param isFirstLogin true when the login screen asks (its view gets the result), false for a
     *                     silent token refresh
     */
    void lenovoLogin(String lenovoToken, String account, String packageName, boolean isFirstLogin);
}
