package com.belvirex.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler holding its owner (a screen) weakly: once the owner is gone, messages are
 * dropped instead of handled.
 */
public class WeakReferenceHandler extends Handler {

    private final WeakReference<Object> mOwner;

    public WeakReferenceHandler(Object owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (mOwner.get() == null) {
            return;
        }
        super.dispatchMessage(msg);
    }
}
