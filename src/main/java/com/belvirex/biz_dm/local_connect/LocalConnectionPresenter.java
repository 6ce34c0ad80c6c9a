package com.belvirex.biz_dm.local_connect;

/**
 * Local (hotspot) mode check of the camera the phone is connected to.
 */
public interface LocalConnectionPresenter {
    void onCheckWifiSupport(boolean flag);

    void onGetLocalFeaturesAndProperties(boolean flag);
}
