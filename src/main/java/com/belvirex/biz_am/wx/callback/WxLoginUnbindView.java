package com.belvirex.biz_am.wx.callback;

/**
 * Result of unbinding WeChat from the logged-in account.
 */
public interface WxLoginUnbindView {

    void unbindSuccess();

    void unBindFail(String msg);
}
