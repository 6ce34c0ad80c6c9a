package com.belvirex.qiaoanzhilian.ui.activity.setting.share;

/**
 * Result of counting the shares of a device.
 */
public interface ShareCountView {

    void shareCountError(String desc, String error);

    void shareCountSuccess(String count);
}
