/*
 * Wraps a RecyclerView grid and, while edit mode is on, takes every touch from its children and
 * maps each touch point to an adapter position. A tap, meaning a press and release without leaving
 * the first cell, goes to onSlidingPosition. A drag widens a [low, high] window and reports only
 * the newly covered positions through onSlidingRangePosition. When edit mode is off, touches pass
 * through to the grid.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Frame around the plan grid (a RecyclerView) that, in edit mode, turns a tap into one cell
 * position and a drag into ranges of the cells it sweeps, each cell reported once per drag.
 */
public class SlidingCheckLayout extends FrameLayout {

    private boolean mEdit;
    /**
     * Cell under ACTION_DOWN, or NO_POSITION when the press began outside a cell or after
     * ACTION_UP; while it is NO_POSITION, moves are ignored.
     */
    private int mFirstPosition = RecyclerView.NO_POSITION;
    /** The cells the drag reported so far, [low, high]; equal while it has not left the first cell. */
    private int mLowPosition = RecyclerView.NO_POSITION;
    private int mHighPosition = RecyclerView.NO_POSITION;
    private OnSlidingPositionListener mListener;

    public interface OnSlidingPositionListener {
        void onSlidingPosition(int position);

        void onSlidingRangePosition(int firstPosition, int lastPosition);
    }

    public SlidingCheckLayout(Context context) {
        super(context);
    }

    public SlidingCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    public void setOnSlidingPositionListener(OnSlidingPositionListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In edit mode every event is taken from the grid, so the grid does not scroll or get
        // clicks while editing.
        return mEdit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEdit || mListener == null) {
            return false;
        }
        int position = positionAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstPosition = position;
                mLowPosition = position;
                mHighPosition = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (position == RecyclerView.NO_POSITION || mFirstPosition == RecyclerView.NO_POSITION) {
                    return true;
                }
                // the first cells swept, with the first one, then only the cells beyond those already reported
                if (mLowPosition == mHighPosition) {
                    if (position != mFirstPosition) {
                        mLowPosition = Math.min(mFirstPosition, position);
                        mHighPosition = Math.max(mFirstPosition, position);
                        mListener.onSlidingRangePosition(mLowPosition, mHighPosition);
                    }
                } else if (position < mLowPosition) {
                    // Example: with window [5, 8], a move onto 3 reports (3, 4) and the window
                    // becomes [3, 8]; moving back onto 6 then reports nothing.
                    mListener.onSlidingRangePosition(position, mLowPosition - 1);
                    mLowPosition = position;
                } else if (position > mHighPosition) {
                    // Example: with window [5, 8], a move onto 10 reports (9, 10) and the window
                    // becomes [5, 10].
                    mListener.onSlidingRangePosition(mHighPosition + 1, position);
                    mHighPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap counts only if the window never widened; a drag that returns to its first
                // cell keeps low and high apart and so ends with no tap.
                if (mFirstPosition != RecyclerView.NO_POSITION && mLowPosition == mHighPosition) {
                    mListener.onSlidingPosition(mFirstPosition);
                }
                // Only the first position is cleared here; low and high are reset by the next
                // ACTION_DOWN.
                mFirstPosition = RecyclerView.NO_POSITION;
                return true;
            default:
                return true;
        }
    }

    /**
     * Hit-tests only the first RecyclerView child, shifting the frame-relative point into the
     * list's coordinates; it returns NO_POSITION over gaps between cells or when there is no list
     * child.
     */
    private int positionAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) child;
                View cell = rv.findChildViewUnder(x - rv.getLeft(), y - rv.getTop());
                return cell == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(cell);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
