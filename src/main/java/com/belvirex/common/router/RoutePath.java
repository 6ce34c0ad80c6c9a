/*
 * Fully qualified class names of five screens, kept as strings so the router can open them through
 * a ComponentName without a compile-time dependency on those classes.
 */
package com.belvirex.common.router;

/**
 * Class names of the app's screens that the lower modules open without depending on them.
 */
public class RoutePath {

    /**
     * The compiler never checks these strings, so renaming or moving a screen class must update
     * its constant, or startActivity throws ActivityNotFoundException at run time.
     */
    public static final String MAIN_ACTIVITY_PATH = "com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity";

    public static final String LOGIN_ACTIVITY_PATH = "com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity";

    public static final String LENOVO_LOGIN_ACTIVITY_PATH = "com.belvirex.qiaoanzhilian.ui.activity.LenovoLoginActivity";

    public static final String WAITING_FOR_VOICE_TIPS_ACTIVITY_PATH = "com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.WaitingForVoiceTipsActivity";

    public static final String NONSUPPORT_LOCAL_WIFI_ACTIVITY_PATH = "com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.NonsupportLocalWifiActivity";
}
