package com.belvirex.biz_vas.cloud_storage;

import com.belvirex.common.bean.cloud.CloudVideoData;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;

import java.util.List;

/**
 * Deletes cloud videos, from the event list or from the backups.
 */
public interface DeleteCloudVideoStoragePresenter {

    void deleteCloudVideoStorage(List<CloudVideoData.VideoContent> videoContentList, String uid);

    void deleteBackupCloudVideoStorage(List<GetBackupVideoListResponse.EventImageInfo> list, String uid);
}
