package com.belvirex.common.util;

import android.app.Application;

/**
 * The phone's network state. init() is called once from CommonManager.init.
 */
public class NetworkUtil {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
