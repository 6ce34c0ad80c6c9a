package com.belvirex.biz_dm.local_connect;

/**
 * P2P connection to a camera in local (hotspot) mode.
 */
public interface CreateCameraConnectPresenter {
    void onCreateCameraConnect(String wifiName, String deviceID, String password);

    void onUnRegisterConnect();
}
