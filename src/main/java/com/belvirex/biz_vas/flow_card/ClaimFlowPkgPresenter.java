package com.belvirex.biz_vas.flow_card;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * Claims the free data package of a device's SIM card.
 */
public interface ClaimFlowPkgPresenter {

    void claimFlowPkg(NewDeviceInfo deviceInfo);
}
