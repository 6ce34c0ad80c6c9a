package com.belvirex.biz_vas.flow_card;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * Result of claiming the free data package of a device.
 */
public interface ClaimFlowPkgView {

    void claimSuccess(NewDeviceInfo bean);

    void claimFail(String code);
}
