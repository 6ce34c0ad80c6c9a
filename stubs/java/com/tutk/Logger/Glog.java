// Stand-in for the TUTK Kalay SDK's logger (com.tutk.Logger.Glog).
package com.tutk.Logger;

import android.util.Log;

public class Glog {
    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }
}
