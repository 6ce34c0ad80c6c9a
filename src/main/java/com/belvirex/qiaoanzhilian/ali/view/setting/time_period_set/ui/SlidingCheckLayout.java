package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Frame around the plan grid (a RecyclerView) that, in edit mode, turns a tap into one cell
 * position and a drag into the range of cells swept from the first to the current one.
 */
public class SlidingCheckLayout extends FrameLayout {

    private boolean mEdit;
    private int mFirstPosition = RecyclerView.NO_POSITION;
    private int mLastPosition = RecyclerView.NO_POSITION;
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
                mLastPosition = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (position != RecyclerView.NO_POSITION && position != mLastPosition
                        && mFirstPosition != RecyclerView.NO_POSITION) {
                    mLastPosition = position;
                    mListener.onSlidingRangePosition(Math.min(mFirstPosition, position), Math.max(mFirstPosition, position));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mFirstPosition != RecyclerView.NO_POSITION && mFirstPosition == mLastPosition) {
                    mListener.onSlidingPosition(mFirstPosition);
                }
                mFirstPosition = RecyclerView.NO_POSITION;
                return true;
            default:
                return true;
        }
    }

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
