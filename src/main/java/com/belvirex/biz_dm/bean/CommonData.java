/*
 * Builds Android Bundle arguments for device screens. Every bundle carries the device under
 * DEVICE_INFO. The settings variant adds a fixed admin account, channel 0 and three values copied
 * from the settings. The firmware-update variant adds one flag on top of that.
 */
package com.belvirex.biz_dm.bean;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class CommonData {

    @NonNull
    public static Bundle getDeviceBundle(NewDeviceInfo deviceInfo) {
        Bundle b = new Bundle();
        b.putSerializable("DEVICE_INFO", deviceInfo);
        return b;
    }

    @NonNull
    public static Bundle getBundle(NewDeviceInfo deviceInfo, SettingBean settingBean){
        Bundle b = new Bundle();
        b.putSerializable("DEVICE_INFO", deviceInfo);
        b.putString("view_acc", "admin");
        b.putInt("camera_channel", 0);
        // settingBean must not be null, because its getters are called directly and a null
        // argument throws NullPointerException.
        b.putString("deviceFirmwareVersion",settingBean.getDeviceFirmwareVersion());
        b.putInt("currentPirValue",settingBean.getCurrentPirValue());
        b.putInt("currentPirSensityValue",settingBean.getCurrentPirSensityValue());
        return b;
    }

    public static Bundle getFirmwareUpdateBundle(NewDeviceInfo deviceInfo,SettingBean settingBean){
        // Reuses getBundle, so the same keys and the same null rule apply before the firmware flag
        // is added.
        Bundle b = getBundle(deviceInfo,settingBean);
        b.putBoolean("GUARD_FIRMWARE_UPDATE", true);
        return b;
    }

}
