package com.belvirex.basic.arch.ext;

/**
 * Platform-specific part of a screen (e.g. the Aliyun SDK calls); its platform adapter passes the
 * screen's lifecycle on to it.
 */
public abstract class BaseWrapper {

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
