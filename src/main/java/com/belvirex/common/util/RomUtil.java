package com.belvirex.common.util;

import android.os.Build;

import java.util.Locale;

/**
 * Which maker's system the phone runs.
 */
public class RomUtil {

    public static boolean isVivo() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.US).contains("vivo");
    }
}
