/*
 * Thin static wrappers over android.util.Log at four levels, each with and without a tag. Every
 * message goes through String.valueOf first, so a null message is logged as the text "null" and
 * never reaches Log as null.
 */
package com.belvirex.basic.log;

import android.util.Log;

/**
 * The app's log calls, all under one default tag unless a tag is given.
 */
public class LogUtil {

    /**
     * The one-argument forms log under this tag, so filtering logcat by it shows every message
     * logged without its own tag.
     */
    private static final String TAG = "Belvirex";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
