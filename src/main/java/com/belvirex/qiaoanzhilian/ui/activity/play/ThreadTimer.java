/*
 * Background thread that reports the elapsed recording time to a handler about twice a second
 * until stopThread is called. Each report carries the raw milliseconds and the whole seconds as
 * text.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

/**
 * Recording clock: every half second posts message 518 to the handler with the elapsed time in
 * ms ("recordTime") and as text ("showStr", mm:ss or HH:mm:ss) until stopped.
 */
public class ThreadTimer extends Thread {

    public static final int MSG_RECORD_TIME = 518;

    private final Handler mHandler;
    /**
     * Volatile, so the loop sees the flag that stopThread writes on another thread.
     */
    private volatile boolean mRunning = true;

    public ThreadTimer(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        while (mRunning) {
            long elapsed = System.currentTimeMillis() - start;
            Message msg = mHandler.obtainMessage(MSG_RECORD_TIME);
            Bundle bundle = new Bundle();
            bundle.putLong("recordTime", elapsed);
            bundle.putString("showStr", format(elapsed / 1000));
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stopThread() {
        // Clearing the flag ends the loop, and the interrupt wakes a sleeping run at once, which
        // then returns without sending another message.
        mRunning = false;
        interrupt();
    }

    /**
     * Hours appear only from one hour on: 125 s gives 02:05, and 3725 s gives 01:02:05.
     */
    private static String format(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
