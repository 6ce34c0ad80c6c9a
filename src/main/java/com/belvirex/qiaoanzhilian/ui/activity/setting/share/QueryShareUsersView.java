package com.belvirex.qiaoanzhilian.ui.activity.setting.share;

import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;
import java.util.List;

/**
 * Result of listing the accounts a device is shared with.
 */
public interface QueryShareUsersView {

    void getShareDeviceSuccess(String deviceUid, List<QueryDeviceShareUsersResponse.DeviceShareInfo> deviceShareInfo);

    void getShareDeviceResult(String errDesc, String err);

    void getShareDeviceFailure();
}
