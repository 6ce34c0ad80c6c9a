/*
 * A recording overlay that runs a main-thread countdown from MAX_SECONDS when it is given a
 * TimeEndListener. show() restarts the tick chain, and each tick updates the label and posts
 * itself again one second later. dismiss() removes any pending tick. Without a listener the label
 * is hidden and no ticks are posted.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

/**
 * "Speaking" overlay shown while the user holds the talk/record button. With a TimeEndListener it
 * counts the recording time down and reports when the limit is reached.
 */
public class SpeakDialog extends Dialog {

    private static final int MAX_SECONDS = 8;

    private final TimeEndListener mTimeEndListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTimeTv;
    /**
     * Shared between show(), which resets it, and the tick, which counts it down.
     */
    private int mLeftSeconds = MAX_SECONDS;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks run 1 s, 2 s ... after show, so the label reads 7s, 6s ... and the eighth tick
            // reaches 0.
            mLeftSeconds--;
            if (mLeftSeconds <= 0) {
                mTimeTv.setText("0s");
                // The chain ends here with no further post, so timeEnd is called once per show;
                // ticks are only posted when the listener is non-null.
                mTimeEndListener.timeEnd();
                return;
            }
            mTimeTv.setText(mLeftSeconds + "s");
            mHandler.postDelayed(this, 1000);
        }
    };

    public SpeakDialog(@NonNull Context context) {
        this(context, null);
    }

    public SpeakDialog(@NonNull Context context, TimeEndListener timeEndListener) {
        super(context, R.style.DialogTheme);
        mTimeEndListener = timeEndListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_speak, null);
        setContentView(view);
        mTimeTv = view.findViewById(R.id.tv_speak_time);
        mTimeTv.setVisibility(timeEndListener == null ? View.GONE : View.VISIBLE);
        mTimeTv.setText(MAX_SECONDS + "s");
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        if (mTimeEndListener != null) {
            mLeftSeconds = MAX_SECONDS;
            // Removing a pending tick first stops a second show() from running two chains at once.
            mHandler.removeCallbacks(mTickRunnable);
            mHandler.postDelayed(mTickRunnable, 1000);
        }
    }

    @Override
    public void dismiss() {
        // Pending ticks are removed before closing, so timeEnd cannot fire after the overlay is
        // gone.
        mHandler.removeCallbacks(mTickRunnable);
        super.dismiss();
    }

    public interface TimeEndListener {
        void timeEnd();
    }
}
