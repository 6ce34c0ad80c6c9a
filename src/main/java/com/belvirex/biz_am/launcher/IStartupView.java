package com.belvirex.biz_am.launcher;

/**
 * The start-up screen: leaves for the login or the main screen.
 */
public interface IStartupView {

    void toNewLoginActivity();
}
