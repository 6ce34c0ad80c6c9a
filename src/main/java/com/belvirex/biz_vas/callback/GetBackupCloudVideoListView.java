package com.belvirex.biz_vas.callback;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;

import java.util.List;

/**
 * Backed-up (favourite) cloud videos of a device and the backup space used.
 */
public interface GetBackupCloudVideoListView {

    void getBackupListSuccess(List<GetBackupVideoListResponse.EventImageInfo> list, NewDeviceInfo deviceInfo);

    void getBAckupListSizeSuccess(GetBackupVideoListResponse.CsBackupSumInfo csBackupSumInfo);

    void getBackupListFail();

    void getBackupListError(String errorCode);
}
