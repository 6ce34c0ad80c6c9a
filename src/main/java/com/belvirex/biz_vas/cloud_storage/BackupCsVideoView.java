package com.belvirex.biz_vas.cloud_storage;

/**
 * Result of backing up (adding to favourites) a cloud video.
 */
public interface BackupCsVideoView {

    void backupSucess();

    void backupError(String errorCode);

    void backupFail();
}
