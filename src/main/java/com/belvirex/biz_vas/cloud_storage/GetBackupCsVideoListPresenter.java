package com.belvirex.biz_vas.cloud_storage;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.List;

/**
 * Backed-up cloud videos of a device, page by page, and the backup space of the devices.
 */
public interface GetBackupCsVideoListPresenter {

    void getBackupCsVideoList(NewDeviceInfo deviceInfo, int size, int page);

    void getBackupCsVideoListSize(List<NewDeviceInfo> deviceList);
}
