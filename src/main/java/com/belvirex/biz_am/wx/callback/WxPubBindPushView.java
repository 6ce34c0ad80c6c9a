package com.belvirex.biz_am.wx.callback;

import com.raldatro.lib_common_data.bean.v3.QueryWxPublicBindInfoResponse;

/**
 * Screen that binds a device's alarm push to the WeChat official account.
 */
public interface WxPubBindPushView {

    void applyWxPubBindAuthSuccess(String content, String url);

    void applyWxPubBindAuthFail();

    void queryWxBindInfoSuccess(QueryWxPublicBindInfoResponse response);

    void queryWxBindInfoFail(String msg);

    void wxDeviceUnbindSuccess();

    void wxDeviceUnbindFail();
}
