package com.belvirex.qiaoanzhilian.ui.activity.play.float_window;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the system page that grants this app the "draw over other apps" permission.
 */
public class FloatWindowPermissionChecker {

    public static final int REQUEST_OVERLAY_PERMISSION = 514;

    public static void askForFloatWindowPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
    }
}
