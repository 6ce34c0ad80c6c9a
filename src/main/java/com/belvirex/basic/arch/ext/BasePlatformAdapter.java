package com.belvirex.basic.arch.ext;

/**
 * Picks the wrapper of the device's platform (initWrapper(), called on onCreate()) and passes the
 * screen's lifecycle on to it.
 */
public abstract class BasePlatformAdapter {

    protected BaseWrapper mWrapper;

    /**
     * The wrapper for the device's platform, or null when there is none.
     */
    protected abstract BaseWrapper initWrapper();

    public void onCreate() {
        mWrapper = initWrapper();
        if (mWrapper != null) {
            mWrapper.onCreate();
        }
    }

    public void onStart() {
        if (mWrapper != null) {
            mWrapper.onStart();
        }
    }

    public void onResume() {
        if (mWrapper != null) {
            mWrapper.onResume();
        }
    }

    public void onPause() {
        if (mWrapper != null) {
            mWrapper.onPause();
        }
    }

    public void onStop() {
        if (mWrapper != null) {
            mWrapper.onStop();
        }
    }

    public void onDestroy() {
        if (mWrapper != null) {
            mWrapper.onDestroy();
        }
    }
}
