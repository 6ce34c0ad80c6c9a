package com.belvirex.biz_vas.flow_card;

/**
 * Queries the data packages and remaining data of a device's SIM card.
 */
public interface QueryFlowPkgPresenter {

    void queryFlowPkg(String uid, String iccid);

    /**
     * @param times how many times the caller has queried so far
     */
    void queryFlowPkg(String uid, String iccid, int times);
}
