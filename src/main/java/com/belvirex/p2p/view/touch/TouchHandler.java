/*
 * Wraps a GestureDetector, built lazily on the first call, and forwards scrolls to onMoveAction
 * and single taps to onClickAction of the callback.
 */
package com.belvirex.p2p.view.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a view's touch events into drag and tap callbacks.
 */
public class TouchHandler {
    private final TouchCallback mCallback;
    private GestureDetector mGestureDetector;

    public TouchHandler(TouchCallback callback) {
        mCallback = callback;
    }

    public boolean handleTouchEvent(View view, MotionEvent event) {
        // Built on first use because it needs a Context. Later calls reuse it, even when they pass
        // a different view.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true makes onTouchEvent report the down as handled, so a touch
                    // listener returning this result keeps getting the rest of the gesture.
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    mCallback.onMoveAction(e1, e2, distanceX, distanceY);
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A tap has only one event, so it is passed as both e1 and e2, with zero
                    // distance.
                    mCallback.onClickAction(e, e, 0, 0);
                    return true;
                }
            });
        }
        return mGestureDetector.onTouchEvent(event);
    }
}
