/*
 * Keeps one flag per gesture that records whether a second finger took part, so callers can skip
 * one-finger handling during a pinch.
 */
package com.belvirex.p2p.view.touch;

import android.view.MotionEvent;

/**
 * Tells whether a touch event belongs to a multi-finger (scaling) gesture.
 */
public class ScaleHelper {
    private boolean mScaling;

    public boolean isScaling(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mScaling = true;
                break;
            case MotionEvent.ACTION_DOWN:
                mScaling = event.getPointerCount() > 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasScaling = mScaling;
                mScaling = false;
                // The final up returns the flag of the gesture that just ended and then clears it,
                // so the last event of a pinch still counts as scaling.
                return wasScaling;
            default:
                if (event.getPointerCount() > 1) {
                    mScaling = true;
                }
                break;
        }
        return mScaling;
    }
}
