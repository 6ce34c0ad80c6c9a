/*
 * Holds mutable, serializable state for the settings screens. The constructor copies local mode
 * and model from the device, and the adapter and screens read and write the other fields in place.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.io.Serializable;

/**
 * State of the device settings screen: the device and the values read from it. Passed between
 * the settings screens as the extra DEVICE_SETTING_ENTITY.
 */
public class DeviceSettingEntity implements Serializable {

    public NewDeviceInfo mDevice;
    public int mDeviceIndex;
    public boolean mLocalMode;
    public boolean isLocalMonitor;
    public boolean mGuardFirmwareUpdate;
    public boolean mqtt;
    public boolean newUpdate;
    public boolean isUpgradeErrorHandler;
    public int mProgressValue;
    public int mTimeIndex;
    public boolean mUseCloudStorage;
    public boolean isFlip;
    /**
     * The adapter's buzzer toggle treats 1 as on.
     */
    public int buzzer_status;
    public int currentPirValue;
    public int currentPirSensityValue;
    public String deviceFirmwareVersion;
    public String deviceModel;
    public String timeZone;
    public byte[] timeZoneData;
    /**
     * Allocated at construction, so this buffer is never null.
     */
    public byte[] szTimeZoneString = new byte[256];
    public String wifiSSID;

    public DeviceSettingEntity(NewDeviceInfo device) {
        this.mDevice = device;
        // With a null device, mLocalMode stays false and deviceModel stays null.
        if (device != null) {
            this.mLocalMode = device.isLocalMode();
            this.deviceModel = device.getDeviceModel();
        }
    }
}
