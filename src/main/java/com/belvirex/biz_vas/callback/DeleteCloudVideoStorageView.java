package com.belvirex.biz_vas.callback;

import com.raldatro.lib_common_data.bean.v3.DeleteCloudVideoStorageResponse;

import java.util.List;

/**
 * Result of deleting cloud videos: per-event results, a failed request, or the server's error code.
 */
public interface DeleteCloudVideoStorageView {

    void deleteCloudVideoStorageSuccess(List<DeleteCloudVideoStorageResponse.EventResult> eventResultList);

    void deleteCloudVideoStorageFail();

    void deleteCloudVideoStorageError(String errorCode);
}
