package com.belvirex.qiaoanzhilian;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.push.PushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * App-wide state: screen size, the WeChat API and the third-party SDKs started once the user
 * agreed to the privacy policy.
 */
public class ComponentManager {

    private static final String TAG = "ComponentManager";

    /** Prefs key set by LoginActivity when the privacy policy dialog is accepted. */
    private static final String KEY_AGREE_PRIVACY_POLICY = "is_agree_user_agreement_privacy_policy";

    /** WeChat open-platform app id; none ships with the code, so it comes from a setting. */
    private static final String WX_APP_ID = System.getProperty("belvirex.wechat.app_id", "");

    public static int mWidth;
    public static int mHeight;
    public static int mDensity;

    /** True when each device talks to the MQTT cluster the server assigns to it. */
    public static boolean isStartMqttList = false;

    /** True once the third-party SDKs were started. */
    public static boolean isInit = false;

    /** Set when the user logs out, so the next main screen reloads the rooms. */
    public static boolean room_type = false;

    public static IWXAPI api;

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        mWidth = Math.min(dm.widthPixels, dm.heightPixels);
        mHeight = Math.max(dm.widthPixels, dm.heightPixels);
        mDensity = Math.max(1, Math.round(dm.density));
        // Xiaomi push app id and key; none ships with the code, so they come from settings, as the WeChat app id
        PushManager.init(app, System.getProperty("belvirex.xiaomi.app_id", ""),
                System.getProperty("belvirex.xiaomi.app_key", ""), "", "");
        if (isAreePrivacyPolicy()) {
            agreePrivacyPolicyInit();
        }
    }

    public static boolean isAreePrivacyPolicy() {
        return SharedPrefsManager.getBoolean(KEY_AGREE_PRIVACY_POLICY, false);
    }

    /** Starts the SDKs that may only run after the privacy policy was accepted. */
    public static void agreePrivacyPolicyInit() {
        if (isInit || sApp == null) {
            return;
        }
        api = WXAPIFactory.createWXAPI(sApp, WX_APP_ID, true);
        if (!WX_APP_ID.isEmpty()) {
            api.registerApp(WX_APP_ID);
        }
        PushManager.initOtherPush(sApp);
        if (PushManager.MANUFACTURER_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER)) {
            PushManager.initMIPush(sApp, PushManager.MI_APP_ID, PushManager.MI_APP_KEY);
        }
        isInit = true;
        LogUtil.i(TAG, "third-party SDKs initialised");
    }
}
