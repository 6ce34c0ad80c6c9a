package com.belvirex.p2p.view.floating;

/**
 * Drags and double taps on the floating monitor.
 */
public interface OnTouchHandler {
    void onMove(float dx, float dy);

    void onDoubleClick();

    void onMoveEnd();
}
