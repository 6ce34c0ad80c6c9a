package com.belvirex.biz_vas.callback;

/**
 * Looks up the H5 purchase page of a value-added service.
 */
public interface IBuyCloudModel {

    void checkVasPage(String type, String uid, OnCheckVasPageListener listener);

    interface OnCheckVasPageListener {
    }
}
