package com.raldatro.lib_common_data.callback;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/** Told when opening a cloud service needs the device's firmware upgraded first. */
public interface CheckVasOpenDetailCallBack {

    void guideFirmwareUpgrade(NewDeviceInfo deviceInfo);
}
