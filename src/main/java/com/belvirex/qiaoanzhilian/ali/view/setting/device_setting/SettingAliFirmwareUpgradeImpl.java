/*
 * Adapts the inherited Aliyun firmware calls, which are keyed by device UId, to the settings
 * screen: each overload takes a DeviceSettingEntity and passes on the UId of its device.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.AliFirmwareUpgradeImpl;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.GetFirmwareCallback;

/**
 * Aliyun firmware upgrade as used by the device settings screen (its entity type).
 */
public class SettingAliFirmwareUpgradeImpl extends AliFirmwareUpgradeImpl {

    /**
     * The entity and its mDevice must be non-null; a null in either throws NullPointerException
     * before the inherited call runs.
     */
    public void confirmUpgrade(DeviceSettingEntity entity, ConfirmUpgradeCallback callback) {
        confirmUpgrade(entity.mDevice.getUId(), callback);
    }

    public void getFirmware(DeviceSettingEntity entity, GetFirmwareCallback callback) {
        getFirmware(entity.mDevice.getUId(), callback);
    }
}
