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

    /**
     * The guide to joining the camera's hotspot, for the offline (local AP) mode.
     */
    public static void toWaitingForVoiceTipsActivity(Activity activity) {
        Intent intent = intent(activity, RoutePath.WAITING_FOR_VOICE_TIPS_ACTIVITY_PATH);
        intent.putExtra("gotoAp", "gotoAp");
        activity.startActivity(intent);
    }

    /**
     * The camera's hotspot does not support the offline mode.
     */
    public static void toNonsupportLocalWifiActivity(Activity activity) {
        start(activity, RoutePath.NONSUPPORT_LOCAL_WIFI_ACTIVITY_PATH);
    }

    private static void start(Activity activity, String path) {
        activity.startActivity(intent(activity, path));
    }

    private static Intent intent(Activity activity, String path) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, path));
        return intent;
    }
}
