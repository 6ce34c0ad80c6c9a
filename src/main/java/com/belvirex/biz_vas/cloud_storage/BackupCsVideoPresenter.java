package com.belvirex.biz_vas.cloud_storage;

import com.belvirex.common.bean.cloud.BackupCsData;

/**
 * Backs up (adds to favourites) a cloud video of a device.
 */
public interface BackupCsVideoPresenter {

    void backupCsVideo(String uid, BackupCsData backupCsData);
}
