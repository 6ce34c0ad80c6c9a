package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

/** Alarm push through the WeChat official account: state, binding and unbinding per device. */
public interface WxBindPushPresenter {

    void queryWxPubBindInfo(String deviceId);

    void applyWxPubAuth(String deviceId);

    void wxDeviceUnbind(String deviceId);
}
