package com.belvirex.qiaoanzhilian.ui.activity.play.float_window;

import android.content.Context;
import android.provider.Settings;

/**
 * Checks of the special permissions the floating live window needs.
 */
public class SettingsCompat {

    /** Whether the app may draw over other apps (the floating window). */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Whether the app may change system settings. */
    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }
}
