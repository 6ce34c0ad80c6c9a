// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient), which no Maven registry serves.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers the app with the push service and keeps the aliases set on it. No network: a
 * registration with an app id and key gets a fixed made-up registration id.
 */
public class MiPushClient {

    private static String sRegId;
    private static final Set<String> sAliases = new HashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            sRegId = null;
            Logger.log("register failed: app id or key missing");
            return;
        }
        sRegId = "mi-standin-regid-" + appId;
        Logger.log("register success");
    }

    public static void setAlias(Context context, String alias, String category) {
        if (sRegId == null || TextUtils.isEmpty(alias)) {
            Logger.log("set alias failed: not registered");
            return;
        }
        synchronized (sAliases) {
            sAliases.add(alias);
        }
        Logger.log("set alias " + alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        synchronized (sAliases) {
            sAliases.remove(alias);
        }
        Logger.log("unset alias " + alias);
    }
}
