package com.belvirex.biz_vas.flow_card;

/**
 * Queries the SIM card of a device through the card platform.
 */
public interface QueryAliCardInfoPresenter {

    void queryAliCardInfo(String uid);
}
