/*
 * Passes the raw screen position of each touch-down inside this layout to a listener, then
 * dispatches the event normally.
 */
package com.belvirex.lib_common_ui.view.leftslide;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports every touch-down point to its listener before the children see it
 * (used to close a slid-open list row).
 */
public class CustomLinearLayout extends LinearLayout {

    private OnTouchListener mListener;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overloads View.setOnTouchListener with this class's own OnTouchListener, which shadows
     * View.OnTouchListener here; the standard touch listener is untouched.
     */
    public void setOnTouchListener(OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
            // Raw coordinates are screen-based. This runs before children and interception, so it
            // fires even when a child handles the gesture.
            mListener.doTouch(new Point((int) ev.getRawX(), (int) ev.getRawY()));
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTouchListener {
        void doTouch(Point xy);
    }
}
