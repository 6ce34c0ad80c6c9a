package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import com.belvirex.common.bean.FirmwareUpdateData;

/**
 * Result of reading a device's firmware state.
 */
public interface GetFirmwareCallback {

    void getFirmwareSuccess(FirmwareUpdateData updateData);

    void getFirmwareFailed();
}
