/*
 * Keeps the bar on 0..100 and listens to itself. Only a released drag acts: it rounds to the
 * nearest of three stops and calls the matching listener method. setNewProgress moves the bar with
 * no listener call, because the progress and start hooks are empty.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar with three stops (0, 50, 100): a released drag snaps to the nearest stop and reports
 * it as top / middle / end.
 */
public class ThridSwitchSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /** The stop shown (0, 50 or 100). */
    public int newProgress;
    private SeekTouchListener mListener;

    public interface SeekTouchListener {
        void touchTop(SeekBar seekBar);

        void touchMiddle(SeekBar seekBar);

        void touchEnd(SeekBar seekBar);
    }

    public ThridSwitchSeekBar(Context context) {
        super(context);
        init();
    }

    public ThridSwitchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMax(100);
        // The bar registers itself as its own listener, so a later setOnSeekBarChangeListener by a
        // caller would replace it and end the snapping.
        setOnSeekBarChangeListener(this);
    }

    public void setSeekTouchListenr(SeekTouchListener listener) {
        mListener = listener;
    }

    public void setNewProgress(int progress) {
        newProgress = progress;
        setProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // 25 and 75 split the range. For example, 24 gives 0, 25 and 74 give 50, and 75 gives 100.
        int stop = progress < 25 ? 0 : progress < 75 ? 50 : 100;
        setProgress(stop);
        // The thumb still snaps when no listener is set; only the report is skipped.
        if (mListener == null) {
            return;
        }
        // Stop 0 is reported as touchTop, 50 as touchMiddle and 100 as touchEnd.
        if (stop == 0) {
            mListener.touchTop(seekBar);
        } else if (stop == 50) {
            mListener.touchMiddle(seekBar);
        } else {
            mListener.touchEnd(seekBar);
        }
    }
}
