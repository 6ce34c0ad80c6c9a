package com.belvirex.p2p.view.listener;

/**
 * Two-finger gestures on the monitor, for optical zoom.
 */
public interface MonitorScaleListener {
    /** Change of the distance between the two fingers, in pixels. */
    void onActionMove(float distanceChange);

    void onActionPointerDown();

    void onActionPointerUp();
}
