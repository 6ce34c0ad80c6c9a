/*
 * Application class that keeps itself in a static field for global access, then sets up
 * preferences, toasts, common helpers and components, in that order.
 */
package com.belvirex.qiaoanzhilian;

import android.app.Application;
import android.content.Context;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.CommonManager;
import com.belvirex.lib_common_ui.toast.ToastUtil;

/**
 * The app: sets up the shared settings and helpers before any screen starts.
 */
public class BelvirexApplication extends Application {

    private static BelvirexApplication sAppContext;

    public static BelvirexApplication getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getAppContext returns this instance to code run by the init calls below.
        // Before onCreate it returns null.
        sAppContext = this;
        // Prefs must be ready before ComponentManager.init, which reads the privacy-policy flag
        // from them.
        SharedPrefsManager.init(this);
        ToastUtil.init(this);
        CommonManager.init(this, getExternalFilesDir(null).getAbsolutePath(), true);
        ComponentManager.init(this);
    }
}
