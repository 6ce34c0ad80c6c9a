/*
 * Lets the detail screen read firmware state, start an upgrade and push upgrade data without
 * knowing the device's platform; CameraDetailAdapter forwards these to a platform-specific
 * implementation when there is one.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import android.app.Activity;
import com.belvirex.common.bean.FirmwareUpdateData;

/**
 * Platform operations of the camera detail screen.
 */
public interface DetailAdapterInterface {

    void getFirmwareStates(Activity activity, CameraDetailEntity entity, GetFirmwareCallback callback);

    void doUpgrade();

    void p2pSendInstruction(FirmwareUpdateData firmwareUpdateData);
}
