/*
 * Feeds every touch to a scale detector and a gesture detector and turns their results into one
 * Matrix built from mScale, mTranslateX and mTranslateY. Every change ends in applyTransform,
 * which clamps the offsets to what the current scale allows and applies the matrix with
 * setTransform. setScale reports real scale changes to both listeners, while updateScale, used by
 * setElectronicZoom, changes the view silently. Swipes become PTZ directions only at 1x; when
 * zoomed, scrolls pan instead.
 */
package com.belvirex.qiaoanzhilian.ali.original.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import com.tutk.IOTC.MoniterScaleChangeListener;

/**
 * The TextureView the Ali players draw on: pinch to zoom (1x to the max scale), drag while zoomed,
 * double tap back to 1x. A swipe at 1x is reported as a PTZ direction (1 up, 2 down, 3 left, 4 right).
 */
public class AliZoomableTextureView extends TextureView {

    public static final int PTZ_UP = 1;
    public static final int PTZ_DOWN = 2;
    public static final int PTZ_LEFT = 3;
    public static final int PTZ_RIGHT = 4;

    /**
     * In pixels: a fling shorter than this on both axes is ignored.
     */
    private static final int MIN_SWIPE_DISTANCE = 50;
    private static final int FAKE_PTZ_STEP = 30;

    public interface OnZoomableTextureListener {
        boolean onSingleTapConfirmed(AliZoomableTextureView view, MotionEvent event);

        boolean onDoubleTap(AliZoomableTextureView view, MotionEvent event);

        void onScaleChanged(AliZoomableTextureView view, float scale);

        void onLongPress(AliZoomableTextureView view, MotionEvent event);

        void onPtzControl(int action);
    }

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    /**
     * Upper clamp used by updateScale; setMaxScale keeps it at 1 or above.
     */
    private float mMaxScale = 4f;
    private float mTranslateX;
    private float mTranslateY;
    private OnZoomableTextureListener mListener;
    private MoniterScaleChangeListener mScaleChangeListener;
    private boolean mSupportFakePtzControl;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public AliZoomableTextureView(Context context) {
        this(context, null);
    }

    public AliZoomableTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply, so a 2x pinch from 1.5x asks for 3x, which is then
                // clamped to between 1 and mMaxScale.
                setScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to see the scrolls, flings and
                // taps of this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mListener != null && mListener.onSingleTapConfirmed(AliZoomableTextureView.this, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A listener that returns true takes over the double tap; otherwise the view goes
                // back to 1x.
                if (mListener != null && mListener.onDoubleTap(AliZoomableTextureView.this, e)) {
                    return true;
                }
                setScale(1f);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongPress(AliZoomableTextureView.this, e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is nothing to pan, so the scroll is left unhandled. The distance is
                // measured from the previous event, so subtracting it makes the picture follow the
                // finger.
                if (mScale > 1f) {
                    mTranslateX -= distanceX;
                    mTranslateY -= distanceY;
                    applyTransform();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mScale > 1f || e1 == null || mListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A drag of dx = 80, dy = -20 has 80 as its larger axis, which passes the 50 px
                // check, and the horizontal axis wins, giving PTZ_RIGHT. A drag of dx = 30, dy =
                // 40 stays under 50 and is ignored.
                if (Math.max(Math.abs(dx), Math.abs(dy)) < MIN_SWIPE_DISTANCE) {
                    return false;
                }
                if (Math.abs(dx) > Math.abs(dy)) {
                    mListener.onPtzControl(dx > 0 ? PTZ_RIGHT : PTZ_LEFT);
                } else {
                    mListener.onPtzControl(dy > 0 ? PTZ_DOWN : PTZ_UP);
                }
                return true;
            }
        });
    }

    public void setMaxScale(int maxScale) {
        // Values below 1 become 1, which turns zooming off.
        mMaxScale = Math.max(1, maxScale);
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        mListener = listener;
    }

    public void setScaleChangeListener(MoniterScaleChangeListener listener) {
        mScaleChangeListener = listener;
    }

    /** A fake-PTZ camera's picture may be shifted up and down by a tenth of the height at any zoom. */
    public void setSupportFakePtzControl(boolean support) {
        mSupportFakePtzControl = support;
    }

    /** Zoom set from the zoom bar: not reported back to the scale listeners. */
    public void setElectronicZoom(float zoom) {
        updateScale(zoom);
    }

    /** Back in portrait: fit the picture again at 1x. */
    public void switchPort() {
        mTranslateX = 0;
        mTranslateY = 0;
        setScale(1f);
        // setScale applies the transform only when the scale changes, so this call also re-centres
        // a picture that was already at 1x but shifted.
        applyTransform();
    }

    /** Fake PTZ: 1 (up) moves the picture down, 2 (down) moves it up. */
    public void setFakePTZControl(int direction) {
        if (direction == 1) {
            // applyTransform clamps the result; at 1x without fake PTZ support maxY is 0, so the
            // picture does not move.
            mTranslateY += FAKE_PTZ_STEP;
        } else if (direction == 2) {
            mTranslateY -= FAKE_PTZ_STEP;
        }
        applyTransform();
    }

    private void setScale(float scale) {
        if (!updateScale(scale)) {
            return;
        }
        if (mListener != null) {
            mListener.onScaleChanged(this, mScale);
        }
        if (mScaleChangeListener != null) {
            mScaleChangeListener.onScaleChange(mScale);
        }
    }

    private boolean updateScale(float scale) {
        float newScale = Math.max(1f, Math.min(mMaxScale, scale));
        // An unchanged scale after clamping means no listener call and no redraw, e.g. pinching
        // out further while at max scale.
        if (newScale == mScale) {
            return false;
        }
        mScale = newScale;
        if (mScale == 1f) {
            mTranslateX = 0;
            mTranslateY = 0;
        }
        applyTransform();
        return true;
    }

    /** Scales about the centre and keeps the picture covering the view (fake PTZ: within a tenth of the height). */
    private void applyTransform() {
        // Before layout, width and height are 0, so every offset is clamped to 0.
        float w = getWidth();
        float h = getHeight();
        // Scaling about the centre grows each side by (scale - 1) * size / 2. At 2x on a 1000
        // px-wide view the pan limit is ±500 px, and at 1x it is 0. With fake PTZ on a 600 px-high
        // view, 60 px more are allowed vertically.
        float maxX = (mScale - 1f) * w / 2f;
        float maxY = (mScale - 1f) * h / 2f + (mSupportFakePtzControl ? h * 0.1f : 0f);
        mTranslateX = Math.max(-maxX, Math.min(maxX, mTranslateX));
        mTranslateY = Math.max(-maxY, Math.min(maxY, mTranslateY));
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale, w / 2f, h / 2f);
        mMatrix.postTranslate(mTranslateX, mTranslateY);
        setTransform(mMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors always see the event, and the scale detector runs first, so a pinch's
        // scale is applied before any scroll from the same event.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }
}
