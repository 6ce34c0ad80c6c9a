package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * State of the camera detail screen: the device and its firmware / upgrade progress.
 */
public class CameraDetailEntity {

    public NewDeviceInfo mDevice;
    public String deviceModel;
    public String deviceFirmwareVersion;
    public boolean isLocalMonitor;
    public boolean mGuardFirmwareUpdate;
    public boolean mqtt;
    public boolean newUpdate;
    public boolean isUpgradeErrorHandler;
    public int mProgressValue;
    public int mTimeIndex;
    /** Upgrade found by the firmware task query (own platform). */
    public FirmwareUpdateData updateData = new FirmwareUpdateData();
    /** Firmware state read from the device. */
    public FirmwareUpdateData fwUpdateInfo;
    public FirmwarePresenterImpl firmwarePresenter;
}
