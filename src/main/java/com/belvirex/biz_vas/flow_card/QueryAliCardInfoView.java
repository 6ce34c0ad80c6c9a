package com.belvirex.biz_vas.flow_card;

import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;

/**
 * Remaining data of a device's (China Telecom) SIM card.
 */
public interface QueryAliCardInfoView {

    void queryAliCardSuccess(QueryAliCardInfoResponse aliCardInfoResponse);

    void queryAliCardFail(String errorCode);
}
