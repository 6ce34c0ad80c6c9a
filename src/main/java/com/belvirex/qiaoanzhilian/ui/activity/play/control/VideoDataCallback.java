package com.belvirex.qiaoanzhilian.ui.activity.play.control;

/**
 * Told by CameraHandler when decoded video arrives.
 */
public interface VideoDataCallback {

    void onVideoDataReceive();

    void zoomSurface(float scale);
}
