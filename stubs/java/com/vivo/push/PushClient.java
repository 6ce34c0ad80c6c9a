// Stand-in for the vivo push SDK (com.vivo.push.PushClient), which no Maven registry serves.
package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The push client: supported on vivo phones only. Calls answer on the main thread; before
 * initialize() every call fails with NOT_INITIALIZED. No network.
 */
public class PushClient {

    /** Error code of calls made before initialize(). */
    public static final int NOT_INITIALIZED = 101;
    /** Error code of alias calls while push is turned off, or with no alias. */
    public static final int INVALID_STATE = 102;

    private static PushClient sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mInitialized;
    private boolean mPushOn;
    private String mAlias;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        mInitialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (mInitialized) {
            mPushOn = true;
        }
        answer(listener, mInitialized ? 0 : NOT_INITIALIZED);
    }

    public void turnOffPush(IPushActionListener listener) {
        if (mInitialized) {
            mPushOn = false;
        }
        answer(listener, mInitialized ? 0 : NOT_INITIALIZED);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (!mInitialized) {
            answer(listener, NOT_INITIALIZED);
        } else if (!mPushOn || TextUtils.isEmpty(alias)) {
            answer(listener, INVALID_STATE);
        } else {
            mAlias = alias;
            answer(listener, 0);
        }
    }

    /** Removes the bound alias (the alias argument is not needed: there is at most one). */
    public void unBindAlias(String alias, IPushActionListener listener) {
        if (!mInitialized) {
            answer(listener, NOT_INITIALIZED);
        } else {
            mAlias = null;
            answer(listener, 0);
        }
    }

    private void answer(final IPushActionListener listener, final int state) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(state);
            }
        });
    }
}
