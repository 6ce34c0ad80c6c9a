package com.belvirex.common.util;

import android.app.Application;

/**
 * Facts about the installed app. init() is called once from CommonManager.init.
 */
public class AppUtil {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
