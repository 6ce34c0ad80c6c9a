package com.belvirex.biz_vas.flow_card;

import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;

/**
 * Data packages of a device's (China Unicom) SIM card.
 */
public interface QueryFlowPkgView {

    void querySuccess(QueryFlowPkgResponese queryFlowPkgResponese);

    void queryFail(String errorCode);
}
