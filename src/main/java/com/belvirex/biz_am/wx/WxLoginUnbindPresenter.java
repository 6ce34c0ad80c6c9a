package com.belvirex.biz_am.wx;

/**
 * Unbinds WeChat from the logged-in account.
 */
public interface WxLoginUnbindPresenter {

    void wxLoginUnbind();
}
