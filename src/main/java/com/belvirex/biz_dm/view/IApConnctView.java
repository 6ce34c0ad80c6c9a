package com.belvirex.biz_dm.view;

/**
 * Hotspot Wi-Fi set-up screen.
 */
public interface IApConnctView {
    void toConnectCamera();
}
