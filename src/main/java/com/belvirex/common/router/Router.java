package com.belvirex.common.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Opens the app's screens by class name (RoutePath).
 */
public class Router {

    public static void toLoginActivity(Activity activity) {
        start(activity, RoutePath.LOGIN_ACTIVITY_PATH);
    }

    public static void toLenovoLoginActivity(Activity activity) {
        start(activity, RoutePath.LENOVO_LOGIN_ACTIVITY_PATH);
    }

    public static void toNewMainActivity(Activity activity) {
        start(activity, RoutePath.MAIN_ACTIVITY_PATH);
    }

    private static void start(Activity activity, String path) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, path));
        activity.startActivity(intent);
    }
}
