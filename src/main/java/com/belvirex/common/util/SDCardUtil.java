package com.belvirex.common.util;

import android.os.Environment;

/**
 * State of the phone's external storage.
 */
public class SDCardUtil {

    /** True when the external storage is mounted and writable. */
    public static boolean isSDCardValid() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
