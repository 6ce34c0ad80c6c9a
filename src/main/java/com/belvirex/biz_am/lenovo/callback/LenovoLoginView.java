package com.belvirex.biz_am.lenovo.callback;

/**
 * Result of logging in to the maker's server with a Lenovo ID token.
 */
public interface LenovoLoginView {

    void lenovoLoginFail(String err);

    void lenovoLoginSuccess();
}
