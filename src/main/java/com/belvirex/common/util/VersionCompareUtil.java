package com.belvirex.common.util;

import android.text.TextUtils;

/**
 * Version texts: the camera reports its firmware version as a number (123456), shown as
 * "12.34.56"; app versions are compared part by part.
 */
public class VersionCompareUtil {

    /** "123456" to "12.34.56"; a text that is not a plain number is returned as it is. */
    public static String versionFormat(String version) {
        if (TextUtils.isEmpty(version) || !version.matches("[0-9]+")) {
            return version;
        }
        long number = Long.parseLong(version);
        return (number / 10000) + "." + (number / 100 % 100) + "." + (number % 100);
    }

    public static String versionFormat(int version) {
        return versionFormat(String.valueOf(version));
    }

    /** "12.34.56" to 123456, the number form of versionFormat; a plain number is parsed, anything else gives 0. */
    public static int versionFormatInt(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        if (version.matches("[0-9]+")) {
            return Integer.parseInt(version);
        }
        if (!version.matches("[0-9]+\\.[0-9]+\\.[0-9]+")) {
            return 0;
        }
        String[] parts = version.split("\\.");
        return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
    }

    /** True when target is a newer version than current ("1.2.10" is newer than "1.2.9"). */
    public static boolean compare(String current, String target) {
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(target)) {
            return false;
        }
        String[] currentParts = current.trim().split("\\.");
        String[] targetParts = target.trim().split("\\.");
        int length = Math.max(currentParts.length, targetParts.length);
        for (int i = 0; i < length; i++) {
            long c = i < currentParts.length ? parsePart(currentParts[i]) : 0;
            long t = i < targetParts.length ? parsePart(targetParts[i]) : 0;
            if (t != c) {
                return t > c;
            }
        }
        return false;
    }

    private static long parsePart(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
