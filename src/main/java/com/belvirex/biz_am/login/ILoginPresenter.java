/*
 * One call carries the typed credentials and the app package name.
 */
package com.belvirex.biz_am.login;

/**
 * Password login.
 */
public interface ILoginPresenter {

    void login(String username, String password, String packageName);
}
