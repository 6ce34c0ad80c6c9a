package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

/**
 * Device state changes the settings adapter reports to the settings screen.
 */
public interface SettingWrapperCallback {

    void updateRelaySwitchUI();

    void updateCloudStorage(boolean useCloudStorage);

    void updateImageFlipUI(boolean isFlip);

    void updateAutoTrack(int track);

    void updateLightSwitch(int mode);

    void updatePersonTrackSwitchUI(int value);
}
