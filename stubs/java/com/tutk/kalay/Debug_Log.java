// Stand-in for the TUTK Kalay SDK's debug logger (com.tutk.kalay.Debug_Log).
package com.tutk.kalay;

import android.util.Log;

public class Debug_Log {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
