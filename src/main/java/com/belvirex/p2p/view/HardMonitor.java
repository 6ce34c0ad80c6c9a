/*
 * Video view built on the hardware-decoding monitor that registers itself as its own touch
 * listener.
 */
package com.belvirex.p2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tutk.IOTC.NewMediaCodecMonitor;

/**
 * Hardware-decoding video monitor; it handles its own touches.
 */
public class HardMonitor extends NewMediaCodecMonitor implements View.OnTouchListener {

    public HardMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
