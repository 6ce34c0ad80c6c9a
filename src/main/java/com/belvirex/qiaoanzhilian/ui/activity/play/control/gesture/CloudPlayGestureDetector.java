package com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Vertical swipes on a player: on the left half they change the brightness, on the right half the
 * volume. Swiping up raises either.
 */
public class CloudPlayGestureDetector extends GestureDetector.SimpleOnGestureListener {

    /** Distance in pixels for one volume step. */
    private static final float VOLUME_STEP_PX = 40f;

    private GestureCallback mCallback;
    private float mVolumeRest;

    public void setGestureCallback(GestureCallback callback) {
        mCallback = callback;
    }

    public void setGestureCallbackGunBall(GestureCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mVolumeRest = 0;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mCallback == null || e1 == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
            return false;
        }
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (e1.getX() < width / 2f) {
            mCallback.setLightness(distanceY);
        } else {
            mVolumeRest += distanceY;
            int steps = (int) (mVolumeRest / VOLUME_STEP_PX);
            if (steps != 0) {
                mVolumeRest -= steps * VOLUME_STEP_PX;
                mCallback.setAudio(steps);
            }
        }
        return true;
    }
}
