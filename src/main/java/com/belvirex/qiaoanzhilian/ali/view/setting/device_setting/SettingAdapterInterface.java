/*
 * Declares what the device settings screen asks of its platform side: the firmware check and
 * upgrade, the switches for tracking, lights, cloud storage, relays, image flip and buzzer, the
 * phone time sync, the Wi-Fi read and the first status read. Every method returns void, so results
 * come back only through the callback handed to each call.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import android.app.Activity;

import com.belvirex.common.bean.FirmwareUpdateData;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.GetFirmwareCallback;

/**
 * Platform operations of the device settings screen.
 */
public interface SettingAdapterInterface {

    void setDeviceId(String deviceId);

    /**
     * Takes the screen's entity and activity together, so an implementation can reach the device
     * and show UI while it checks the firmware.
     */
    void getFirmwareStates(Activity activity, DeviceSettingEntity entity, GetFirmwareCallback callback);

    void doUpgrade();

    void p2pSendInstruction(FirmwareUpdateData updateData);

    void automaticTrack(int autoTrack, DeviceSettingAdapter.AutomaticTrackCallback callback);

    void lightSwitch(int mode, DeviceSettingAdapter.LightSwitchCallback callback);

    /**
     * The callback comes first and the flag last, the reverse of the other switch methods.
     */
    void switchCloudStorageState(DeviceSettingAdapter.SwitchCloudCallback callback, boolean mUseCloudStorage);

    void personTrack(int track, DeviceSettingAdapter.PersonTrackCallback callback);

    void relaySwitch1(DeviceSettingAdapter.RelaySwitchCallback callback);

    void relaySwitch2(DeviceSettingAdapter.RelaySwitchCallback callback);

    void syncPhoneTime();

    void imgFlip(boolean isFlip, boolean localMode, DeviceSettingAdapter.ImgFlipCallback callback);

    void initGetNetWorkWiFi();

    void buzzerAlarmClick(int buzzerStatus, DeviceSettingAdapter.BuzzerAlarmCallback callback);

    /**
     * The first status read takes TUTKSettingWrapper.InitCallback, whose initUIStatus and
     * hideSomeItems that wrapper calls right after sending its requests.
     */
    void initDeviceStatus(Activity activity, boolean mLocalMode, TUTKSettingWrapper.InitCallback callback);

    void release();
}
