/*
 * Static toast helpers that all end in showToast(String, int), using one application context
 * stored by init(). Resource-id overloads resolve the string through the same context, so init()
 * must run before any call.
 */
package com.belvirex.lib_common_ui.toast;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts from anywhere. init() is called once by the application.
 */
public class ToastUtil {

    /**
     * Holds the application context rather than the caller's, so this static field keeps no
     * activity alive.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        showShort(sContext.getString(resId));
    }

    public static void showLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        showLong(sContext.getString(resId));
    }

    /**
     * The plain showToast overloads are the short variant.
     */
    public static void showToast(String msg) {
        showShort(msg);
    }

    public static void showToast(int resId) {
        showShort(resId);
    }

    public static void showToast(String msg, int duration) {
        Toast.makeText(sContext, msg, duration).show();
    }

    public static void showToast(int resId, int duration) {
        showToast(sContext.getString(resId), duration);
    }

    /**
     * For callers off the main thread.
     */
    public static void showMsgOnUi(Activity activity, final String msg) {
        // runOnUiThread runs the toast at once when already on the UI thread; otherwise it posts
        // the toast to that thread's queue.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShort(msg);
            }
        });
    }
}
