package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

/**
 * Asks the camera detail screen to leave.
 */
public interface DetailActivityCallback {

    void returnBack();
}
