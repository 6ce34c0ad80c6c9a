package com.belvirex.biz_dm.local_connect;

import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.common.bean.device.LocalApResult;

/**
 * Talks to the local HTTP server of the camera whose hotspot the phone is on.
 */
public interface LocalConnectionModel {

    /** Asks whether the camera supports local (hotspot) mode. */
    void checkWifiSupport(boolean flag, OnSupportCallback onSupportCallback);

    /** Reads the camera's features and properties; retried once when flag is set. */
    void onGetLocalFeaturesAndProperties(boolean flag, onGetFeatureCallback onGetFeatureCallback);

    interface OnSupportCallback {
        void onSupportSuccess(LocalApResult localApResult);

        void onSupportFailed(boolean flag);

        void onNonSupport();
    }

    interface onGetFeatureCallback {
        void onGetLocalModeFeaturesSuccess(LocalModeFeaturesResult featuresResult);

        void onGetLocalModeFeaturesFail();
    }
}
