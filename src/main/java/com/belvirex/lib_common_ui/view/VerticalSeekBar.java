/*
 * Shows a SeekBar upright by giving the parent swapped width and height and rotating the canvas;
 * touches are handled here from the y coordinate. Each down, move and up position goes to
 * setProgressFromY, which sets progress and passes the fraction to the listener. actionDown and
 * actionUp bracket the gesture.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar drawn bottom-to-top; besides the usual SeekBar listener it reports touch down/up and the
 * progress fraction to an OnVerticalSeekBarChangeListener.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    private OnVerticalSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSeeckListen(OnVerticalSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent gets width and height swapped so it lays the track out along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Rotating -90 then translating by -height puts the horizontal drawing's x 0 at the bottom
        // edge and x = height at the top, so progress grows upward.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the swapped size update places the thumb for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.actionDown();
                }
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromY(event.getY());
                if (mListener != null) {
                    mListener.actionUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel reports actionUp without moving the progress.
                if (mListener != null) {
                    mListener.actionUp();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setProgressFromY(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Example: padded height 200, top padding 10, touch y 60 gives 1 - 50/200 = 0.75, so
        // progress 75 of max 100. Touches outside the track clamp to 0 or 1.
        float fraction = 1f - (y - getPaddingTop()) / height;
        fraction = Math.max(0f, Math.min(1f, fraction));
        int progress = Math.round(fraction * getMax());
        if (progress != getProgress()) {
            // setProgress(int, boolean fromUser) is not public; this path reports fromUser=false to the
            // SeekBar listener, which the callers do not read.
            setProgress(progress);
        }
        // The listener gets the fraction even when the progress did not change.
        if (mListener != null) {
            mListener.changeProgress(fraction);
        }
    }

    public interface OnVerticalSeekBarChangeListener {

        void actionDown();

        void actionUp();

        void changeProgress(float progress);
    }
}
