package com.belvirex.common.util;

import com.belvirex.basic.log.LogUtil;

/**
 * Breadcrumbs of what the user did, kept in the log: level, screen (with its page code) and the
 * action.
 */
public class Buglys {

    private static final String TAG = "Buglys";

    public static void LogInString(String level, String page, String action) {
        String text = page + ": " + action;
        if ("error".equalsIgnoreCase(level)) {
            LogUtil.e(TAG, text);
        } else {
            LogUtil.i(TAG, text);
        }
    }

    public static void LogInException(String level, String page, Throwable e) {
        LogUtil.e(TAG, level + " " + page + ": " + android.util.Log.getStackTraceString(e));
    }

    public static void info(String page, String action) {
        LogInString("info", page, action);
    }
}
