package com.belvirex.qiaoanzhilian.ui.activity.setting.share;

/**
 * Result of sharing a device with another account.
 */
public interface IShareView {

    void shareError(String desc, String error);

    void shareSuccess(String deviceName, String account, String type, String permissions);
}
