package com.belvirex.biz_dm.view;

import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.common.bean.device.LocalApResult;

/**
 * Local (hotspot) mode check: does the camera whose hotspot the phone is on support it, and its features.
 */
public interface LocalConnectionView {
    void onSupportSuccess(LocalApResult localApResult);

    /** The camera's HTTP server could not be reached; flag is the caller's retry flag. */
    void onSupportFailed(boolean flag);

    void onNonSupport();

    void onGetLocalModeFeaturesSuccess(LocalModeFeaturesResult featuresResult);

    void onGetLocalModeFeaturesFail();
}
