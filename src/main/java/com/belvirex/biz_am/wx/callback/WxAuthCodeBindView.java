package com.belvirex.biz_am.wx.callback;

/**
 * Result of binding a WeChat auth code to the logged-in account.
 */
public interface WxAuthCodeBindView {

    void bindSuccess();

    void bindFail(String msg);
}
