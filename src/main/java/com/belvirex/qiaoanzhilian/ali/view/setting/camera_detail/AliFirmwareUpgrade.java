package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

/**
 * Firmware state of an Aliyun-platform device.
 */
public interface AliFirmwareUpgrade {

    void getFirmware(CameraDetailEntity entity, GetFirmwareCallback callback);
}
