package com.belvirex.qiaoanzhilian.ali.local_mode.belvirex;

import android.util.Log;

/** Log helper of the camera hotspot (local mode) code. */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
