package com.belvirex.p2p.view.touch;

import android.view.MotionEvent;

/**
 * One-finger drags and taps found by TouchHandler.
 */
public interface TouchCallback {
    void onMoveAction(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onClickAction(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
