/*
 * Turns raw touch events on this monitor view into drag deltas, a drag-end signal and a
 * double-click signal for a handler. A down event counts taps and records the start position. A
 * move reports how far the finger went since the last recorded position. An up event reports the
 * end of the drag. The last position is kept in static fields, so all instances share it, and
 * every event is also passed to the parent view's handling.
 */
package com.belvirex.p2p.view.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvirex.p2p.view.HardMonitor;

public class FloatingMonitor extends HardMonitor {

    private OnTouchHandler mTouchHandler;
    /**
     * Static, so a move in one FloatingMonitor is measured from the position recorded by whichever
     * instance last saw a down or move.
     */
    private static float lastX, lastY;
    private int mCount;//点击次数
    private long firstTime;//第一次点击的时间
    private long secondTime;//第二次点击时间
    private long totalTime = 350;//双击最大的时间


    public FloatingMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchHandler(OnTouchHandler mTouchHandler) {
        this.mTouchHandler = mTouchHandler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Delta against the previous raw screen position, e.g. lastX 100 and getRawX 112
                // gives dx 12, then 112 becomes the new reference.
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (mTouchHandler != null) {
                    mTouchHandler.onMove(dx, dy);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mCount++;//记录点击一下
                if (mCount == 1) {
                    //获取第一次点击的时间
                    firstTime = System.currentTimeMillis();
                } else if (mCount == 2) {//第二次点击事件
                    //获取第二次点击的事件
                    secondTime = System.currentTimeMillis();
                    // E.g. first down at 1000 ms, second at 1300 ms gives 300 < 350, so it is a
                    // double click; a second down at 1400 ms instead becomes the new first tap.
                    if (secondTime - firstTime < totalTime) {//判断两次点击的事件间隔
                        if (mTouchHandler != null) {
                            mTouchHandler.onDoubleClick();
                        }
                        firstTime = 0;//清空第一次的时间
                        mCount = 0;//双击完成计数清0
                    } else {//两次时间超过规定就记录第二次点击的时间
                        firstTime = secondTime;
                        mCount = 1;//计入第一次点击
                    }
                    secondTime = 0;//清空第二次记录的时间
                }
                // Resetting the reference on down makes the first move of a gesture relative to
                // the touch point, not to where the previous gesture ended.
                lastX = event.getRawX();
                lastY = event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                if (mTouchHandler != null) {
                    mTouchHandler.onMoveEnd();
                }
                break;
        }
        // The return value is whatever the parent's onTouchEvent returns for this event.
        return super.onTouchEvent(event);
    }

}
