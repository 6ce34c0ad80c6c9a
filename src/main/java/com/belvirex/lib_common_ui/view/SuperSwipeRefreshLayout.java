/*
 * Lets the user pull the content down to reveal a header and trigger a refresh.
 * onInterceptTouchEvent takes a downward drag only when the content is at its top. onTouchEvent
 * turns finger travel into an offset that moveTo applies to header and content, and reports it to
 * the listener. Releasing past the header height enters the refreshing state, which ignores
 * touches until setRefreshing(false) moves everything back to 0.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container with a custom header view: pulling the content down past the header's
 * height and releasing starts a refresh (OnPullRefreshListener.onRefresh); setRefreshing(false)
 * puts the content back.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    /**
     * Content moves half the finger travel: a 300 px drag gives a 150 px offset.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mHeaderView;
    private View mTarget;
    private OnPullRefreshListener mListener;
    private boolean mTargetScrollWithLayout = true;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullEnable;
    private float mInitialY;
    private final int mTouchSlop;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View headerView) {
        if (headerView == null) {
            return;
        }
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        // The header stays invisible until an offset above zero shows it.
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView.setVisibility(View.INVISIBLE);
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            moveTo(headerHeight());
        } else {
            moveTo(0);
        }
    }

    private View getTarget() {
        // The content is the first child that is not the header, found once and then cached; later
        // child changes do not update it.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    private int headerHeight() {
        // Zero before the header is laid out or with no header, and then any pull above 0 already
        // counts as far enough.
        return mHeaderView == null ? 0 : mHeaderView.getHeight();
    }

    private void moveTo(float distance) {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(distance > 0 ? View.VISIBLE : View.INVISIBLE);
            // Shifting the header up by its height hides it above its place at offset 0 and shows
            // it fully at an offset equal to its height.
            mHeaderView.setTranslationY(distance - headerHeight());
        }
        View target = getTarget();
        if (target != null && mTargetScrollWithLayout) {
            target.setTranslationY(distance);
        }
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while disabled, refreshing, or while the content can still scroll up, so
        // the child scrolls first.
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop starts a drag; upward moves never
                // intercept.
                if (ev.getY() - mInitialY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Measured from the saved down point and clamped at 0, so dragging up never pushes
                // content above its place.
                float distance = Math.max(0, (ev.getY() - mInitialY) * DRAG_RATE);
                moveTo(distance);
                if (mListener != null) {
                    mListener.onPullDistance((int) distance);
                }
                // With a 120 px header the finger must travel past 240 px; onPullEnable fires only
                // when this flips.
                boolean enable = distance > headerHeight();
                if (enable != mPullEnable) {
                    mPullEnable = enable;
                    if (mListener != null) {
                        mListener.onPullEnable(enable);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // Only a release past the threshold refreshes; a cancel always snaps back to 0.
                if (mPullEnable && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mPullEnable = false;
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    mPullEnable = false;
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnPullRefreshListener {

        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
