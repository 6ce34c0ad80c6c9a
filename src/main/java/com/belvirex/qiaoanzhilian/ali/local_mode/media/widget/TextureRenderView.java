/*
 * Turns touches on the video texture into a zoom-and-pan transform or camera-movement codes.
 * onTouchEvent passes every event to a pinch detector and a gesture detector; pinch and double tap
 * go through setScale, which clamps to 1 to 4, notifies both listeners on a change and rebuilds
 * the matrix, while dragging only moves the offset. Scale and offset are the shared state, and
 * applyTransform clamps the offset so the zoomed picture keeps covering the view. Swipes become
 * direction codes only at 1x, when there is nothing to pan.
 */
package com.belvirex.qiaoanzhilian.ali.local_mode.media.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import com.tutk.IOTC.MoniterScaleChangeListener;

/**
 * The surface IjkVideoViewAp draws the hotspot stream on: pinch to zoom (1x to 4x), drag while
 * zoomed, double tap back to 1x; a swipe at 1x is reported as a PTZ direction (1 up, 2 down, 3 left,
 * 4 right).
 */
public class TextureRenderView extends TextureView {

    private static final float MAX_SCALE = 4f;
    /**
     * Pixels along the longer axis of the swipe.
     */
    private static final int MIN_SWIPE_DISTANCE = 50;

    public interface OnZoomableTextureListener {
        void onScaleChanged(TextureRenderView renderView, float scaleFactor);

        boolean onDoubleTap(TextureRenderView renderView, MotionEvent e);

        void onLongPress(TextureRenderView renderView, MotionEvent e);

        void onPtzControl(int control);

        boolean onSingleTapConfirmed(TextureRenderView renderView, MotionEvent e);
    }

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    /**
     * Offset in pixels applied after scaling about the centre; reset to 0 whenever the scale
     * returns to 1.
     */
    private float mTranslateX;
    private float mTranslateY;
    private OnZoomableTextureListener mListener;
    private MoniterScaleChangeListener mScaleChangeListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TextureRenderView(Context context) {
        this(context, null);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so it is multiplied in: 2.0 with
                // 1.1 gives 2.2, and 3.9 with 1.1 is clamped to 4.
                setScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report taps, scrolls and
                // flings.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mListener != null && mListener.onSingleTapConfirmed(TextureRenderView.this, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A listener returning true takes over the double tap; otherwise the zoom resets
                // to 1x.
                if (mListener != null && mListener.onDoubleTap(TextureRenderView.this, e)) {
                    return true;
                }
                setScale(1f);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongPress(TextureRenderView.this, e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // distanceX and distanceY are previous minus current position, so subtracting
                    // moves the picture with the finger.
                    mTranslateX -= distanceX;
                    mTranslateY -= distanceY;
                    applyTransform();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // While zoomed a swipe is a pan, not a camera move; e1 can be null for a gesture
                // whose down event was missed.
                if (mScale > 1f || e1 == null || mListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Example: dx 10, dy -30 has a longer axis of 30, under 50, so it is ignored.
                if (Math.max(Math.abs(dx), Math.abs(dy)) < MIN_SWIPE_DISTANCE) {
                    return false;
                }
                // Example: dx 120, dy -40 is horizontal and dx > 0, so code 4 (right); dx 20, dy
                // -90 is vertical and dy < 0, so code 1 (up).
                if (Math.abs(dx) > Math.abs(dy)) {
                    mListener.onPtzControl(dx > 0 ? 4 : 3);
                } else {
                    mListener.onPtzControl(dy > 0 ? 2 : 1);
                }
                return true;
            }
        });
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        mListener = listener;
    }

    public void setScaleChangeListener(MoniterScaleChangeListener listener) {
        mScaleChangeListener = listener;
    }

    /** Zoom set from the zoom bar: not reported back to the scale listeners. */
    public void setElectronicZoom(float zoom) {
        // Clamped to 1 to 4 like the gestures; a value of 1 also clears the pan.
        updateScale(zoom);
    }

    /** Back in portrait: fit the picture again at 1x. */
    public void switchPort() {
        setScale(1f);
        // setScale does nothing when already at 1, so the matrix is rebuilt here for the view size
        // after rotation.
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
        // Example: 0.5 becomes 1 and 5 becomes 4; an unchanged value returns false so no listener
        // is called again.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale));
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

    private void applyTransform() {
        float w = getWidth();
        float h = getHeight();
        // Allowed shift is half the extra size: at 2x on a 1000-pixel-wide view the picture is
        // 2000 wide, so it may move at most 500 each way before an edge shows.
        float maxX = (mScale - 1f) * w / 2f;
        float maxY = (mScale - 1f) * h / 2f;
        mTranslateX = Math.max(-maxX, Math.min(maxX, mTranslateX));
        mTranslateY = Math.max(-maxY, Math.min(maxY, mTranslateY));
        mMatrix.reset();
        // Scaling about the centre comes first, so the translation that follows is in screen
        // pixels.
        mMatrix.postScale(mScale, mScale, w / 2f, h / 2f);
        mMatrix.postTranslate(mTranslateX, mTranslateY);
        setTransform(mMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector is called even when the pinch detector used the event; super gets
        // the event only when neither did.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }
}
