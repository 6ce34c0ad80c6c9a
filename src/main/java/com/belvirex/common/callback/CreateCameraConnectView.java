package com.belvirex.common.callback;

import com.belvirex.p2p.camera.P2PCamera;

/**
 * Told how connecting to a camera on its own hotspot (offline mode) ended.
 */
public interface CreateCameraConnectView {

    void connectSuccess(P2PCamera camera, String ssid);

    void connectFail(P2PCamera camera, int resultCode, String ssid);
}
