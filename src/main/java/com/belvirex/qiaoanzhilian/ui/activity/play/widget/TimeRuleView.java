/*
 * Horizontal timeline of one day. The current second sits at the view's center, and each pixel
 * stands for 60 seconds. Dragging shifts the current time opposite to the finger, reports it to
 * the listener on every move, and reports it again when the drag ends. Drawing paints recorded
 * spans in blue, alarm spans in red over them, then hour ticks with labels, and last the white
 * center line, all placed relative to the current time.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Timeline of one day (0..86400 s) for SD-card playback. The current time sits at the middle;
 * dragging moves it. Recorded spans are drawn in blue, alarm spans in red.
 */
public class TimeRuleView extends View {

    /**
     * Seconds per day; the current time is clamped to 0..MAX_TIME-1, i.e. 0..86399.
     */
    private static final int MAX_TIME = 24 * 3600;
    /** Seconds shown per pixel. */
    private static final float SECONDS_PER_PX = 60f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The setters replace a null list with an empty one, so drawParts can iterate without checks.
     */
    private List<TimePart> mTimePartList = new ArrayList<>();
    private List<TimePart> mTimePartRedList = new ArrayList<>();
    private int mCurrentTime;
    /**
     * X of the previous touch event, so each move applies only the distance since then.
     */
    private float mLastX;
    private OnTimeChangedListener mListener;
    private NewDeviceInfo mDevice;

    public TimeRuleView(Context context) {
        super(context);
    }

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mListener = listener;
    }

    public void setDeviceBean(NewDeviceInfo device) {
        mDevice = device;
    }

    public void setTimePartList(List<TimePart> list) {
        mTimePartList = list == null ? new ArrayList<TimePart>() : list;
        invalidate();
    }

    public void setTimePartRedList(List<TimePart> list) {
        mTimePartRedList = list == null ? new ArrayList<TimePart>() : list;
        invalidate();
    }

    public void setTimePartListAndCurrentTime(List<TimePart> list, long currentTime) {
        // Stores the list and lets setCurrentTime do the single invalidate.
        mTimePartList = list == null ? new ArrayList<TimePart>() : list;
        setCurrentTime(currentTime);
    }

    public void clearTimePartLists() {
        mTimePartList = new ArrayList<>();
        mTimePartRedList = new ArrayList<>();
        invalidate();
    }

    public int getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(long currentTime) {
        // Clamped before the cast, so large longs cannot wrap: 90000 becomes 86399, and -5 becomes
        // 0.
        mCurrentTime = (int) Math.max(0, Math.min(MAX_TIME - 1, currentTime));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                // Dragging right moves back in time: a 10 px move to the right subtracts 600 s.
                setCurrentTime(mCurrentTime - (long) (dx * SECONDS_PER_PX));
                if (mListener != null) {
                    mListener.onTimeChanged(mCurrentTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    // The end is reported for cancel too, so an interrupted drag still ends with a
                    // final time.
                    mListener.onTimeChangeEnd(mCurrentTime);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float center = w / 2f;
        mPaint.setColor(0xFF3A8EE6);
        drawParts(canvas, mTimePartList, center, h);
        mPaint.setColor(Color.RED);
        drawParts(canvas, mTimePartRedList, center, h);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(Math.max(10f, h / 5f));
        for (int hour = 0; hour <= 24; hour++) {
            // With the current time at 10:00 (36000 s), the 11:00 tick lies 3600/60 = 60 px right
            // of center; ticks that fall off screen are skipped.
            float x = center + (hour * 3600 - mCurrentTime) / SECONDS_PER_PX;
            if (x < 0 || x > w) {
                continue;
            }
            canvas.drawLine(x, 0, x, h / 4f, mPaint);
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), x, h / 2f, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        // Drawn last, so the marker stays on top of the spans and ticks.
        canvas.drawLine(center, 0, center, h, mPaint);
    }

    private void drawParts(Canvas canvas, List<TimePart> parts, float center, int h) {
        for (TimePart part : parts) {
            // With the current time at 10:00, a span from 09:00 to 09:30 runs from 60 px to 30 px
            // left of center.
            float left = center + (part.startTime - mCurrentTime) / SECONDS_PER_PX;
            float right = center + (part.endTime - mCurrentTime) / SECONDS_PER_PX;
            // Spans fill the lower 40% of the height, below the tick marks in the top quarter.
            canvas.drawRect(left, h * 0.6f, right, h, mPaint);
        }
    }

    /**
     * A span of the day, in seconds from midnight.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        /**
         * Two parts are equal when both bounds match, and hashCode combines the same two fields,
         * so equal parts hash alike in sets and maps.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TimePart)) {
                return false;
            }
            TimePart other = (TimePart) o;
            return startTime == other.startTime && endTime == other.endTime;
        }

        @Override
        public int hashCode() {
            return startTime * 31 + endTime;
        }
    }

    public interface OnTimeChangedListener {
        /**
         * Receives the clamped time in seconds from midnight.
         */
        void onTimeChanged(long newTimeValue);

        void onTimeChangeEnd(long timeValue);

        void beforeDayClick();

        void afterDayClick();
    }
}
