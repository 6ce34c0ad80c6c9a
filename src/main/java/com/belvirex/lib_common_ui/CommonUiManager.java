package com.belvirex.lib_common_ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared UI-thread handler of the common UI module.
 */
public class CommonUiManager {

    private static Handler sMainHandler;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
