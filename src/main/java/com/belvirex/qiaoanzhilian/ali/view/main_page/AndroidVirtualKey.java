/*
 * Keeps a content view's height matched to the window's visible area, so the view shrinks or grows
 * when the soft keyboard or a bottom navigation bar takes or frees screen space. assistActivity
 * attaches a global-layout listener. On each layout pass the listener reads the bottom edge of the
 * visible frame and, only when that edge differs from the last one applied, rewrites the view's
 * layout height and requests a new layout. Two static helpers measure the navigation bar: one
 * compares the real and reported display heights, the other reads a system resource and a
 * system-property override.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AndroidVirtualKey {
    /**
     * No reference to the new instance is kept here; it stays reachable through the listener
     * registered on the view's tree observer.
     */
    public static void assistActivity(Activity activity, View content) {
        new AndroidVirtualKey(activity, content);
    }

    private View mChildOfContent;
    /**
     * Last bottom edge applied to the layout; it starts at 0, so the first layout pass with a
     * non-zero bottom always resizes.
     */
    private int usableHeightPrevious;
    /**
     * The view's own LayoutParams object, read once in the constructor, so the content view must
     * already have layout params when assistActivity is called; heights are written straight into
     * it and take effect on requestLayout.
     */
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidVirtualKey(final Activity context, View cotent) {
        mChildOfContent = cotent;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent(context);
                    }
                });
        frameLayoutParams = mChildOfContent
                .getLayoutParams();
    }

    /**
     * Looks up the platform dimension status_bar_height by name and returns its pixel size, or 0
     * when no such resource id is found.
     */
    private int getStateBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen",
                "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * True when FLAG_FULLSCREEN is not set on the window, meaning a status bar is shown and its
     * height must be taken out of the usable height.
     */
    private boolean isStatusBar(Activity activity) {
        return (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Example: visible frame bottom 2200 px, status bar 80 px, window not fullscreen, so the
     * height becomes 2120; a later pass that reports the same bottom of 2200 changes nothing.
     */
    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight();
        // requestLayout below causes another layout pass and so another call here; comparing
        // against the last applied bottom stops that from repeating without end.
        if (usableHeightNow != usableHeightPrevious) {

            if (isStatusBar(activity)) {
                frameLayoutParams.height = usableHeightNow - getStateBarHeight(activity);
            } else {
                frameLayoutParams.height = usableHeightNow;
            }

            mChildOfContent.requestLayout();

            if (isStatusBar(activity)) {
                usableHeightPrevious = usableHeightNow;
            } else {
                usableHeightPrevious = usableHeightNow;
            }
        }
    }

    /**
     * Returns the bottom edge of the visible frame, not its height; the frame is in window
     * coordinates that include the status bar area, which is why the caller subtracts the status
     * bar height when one is shown.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom);
    }

    /**
     * 底部虚拟按键栏的高度
     */
    public static int getVirtualBarHeigh(Context context) {
        // The bar height is the real display height, read through getRealMetrics called by
        // reflection, minus the height Display.getHeight reports; e.g. 2340 - 2200 = 140 px. Any
        // reflection failure is logged and leaves 0.
        int vh = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * Starts from the platform boolean config_showNavigationBar, then lets the qemu.hw.mainkeys
     * system property override it: "1" means no bar and "0" forces one. Any other value, or a
     * failed reflective lookup, keeps the resource value, which is false when the resource is not
     * found.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {

        boolean hasNavigationBar = false;

        Resources rs = context.getResources();

        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");

        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");

            Method m = systemPropertiesClass.getMethod("get", String.class);

            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }

        } catch (Exception e) {

        }

        return hasNavigationBar;

    }

}
