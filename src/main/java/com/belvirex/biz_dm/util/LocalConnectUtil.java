/*
 * Turns hotspot pairings and local HTTP answers into NewDeviceInfo records marked as local mode.
 * Each builder fills a Gson JsonObject with keys that Gson maps onto DeviceInfo (device_id,
 * nick_name, solution, device_passwd for the maker's cameras, and the feature and property tables
 * when present), parses it into a DeviceInfo and wraps it. Saved pairings are read from shared
 * preferences under a fixed prefix plus the SSID. Each builder returns null when no device id can
 * be found.
 */
package com.belvirex.biz_dm.util;

import android.content.Context;
import android.text.TextUtils;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.common.bean.device.LocalApResult;
import com.belvirex.common.bean.local_connect.LocalConnectData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

/**
 * Local (hotspot) mode helpers: saved pairings per hotspot and the device record of a local camera.
 */
public class LocalConnectUtil {
    /** P2P password a camera has until the user sets one. */
    public static final String INITIAL_PWD = "belvirex123";
    /**
     * Prefix only: the SSID is appended, so each hotspot keeps its own pairing.
     */
    private static final String KEY_DEVICE_ID_PWD = "ap_connect_wifi_deviceid_pwd";
    /**
     * Written into the solution field to tell the two platforms apart.
     */
    private static final String SOLUTION_BELVIREX = "BELVIREX";
    private static final String SOLUTION_ALI = "ALILV";

    public static boolean isInitialPwd(String password) {
        return INITIAL_PWD.equals(password);
    }

    /** The pairing saved for a hotspot as "deviceId|password", or null. */
    public static LocalConnectData getLocalConnectBySsid(Context context, String ssid) {
        // With an empty default, a missing entry and an empty one both give null.
        String saved = SharedPrefsManager.getString(KEY_DEVICE_ID_PWD + ssid, "");
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        // Splits at the first bar: "CAM1|a|b" gives id "CAM1" and password "a|b", while "|x" gives
        // an empty id.
        int position = saved.indexOf("|");
        if (position < 0) {
            return null;
        }
        return new LocalConnectData(ssid, saved.substring(0, position), saved.substring(position + 1));
    }

    /** A camera of the maker's platform reached over its hotspot, with its feature table. */
    public static NewDeviceInfo localConnectDataCastDeviceBean(LocalConnectData localConnectData, LocalApResult localApResult,
                                                               LocalModeFeaturesResult featuresResult, String name) {
        // Features are added only after the base record exists, so a missing device id skips them.
        JsonObject json = belvirexDevice(localConnectData, localApResult, name);
        if (json == null) {
            return null;
        }
        addFeatures(json, featuresResult);
        return toLocalDevice(json);
    }

    /** As above, for a camera that cannot report its features. */
    public static NewDeviceInfo localConnectDataCastDeviceBean(LocalConnectData localConnectData, LocalApResult localApResult, String name) {
        JsonObject json = belvirexDevice(localConnectData, localApResult, name);
        return json == null ? null : toLocalDevice(json);
    }

    /** An Aliyun camera reached over its hotspot. */
    public static NewDeviceInfo localConectAliToDeviceBean(LocalModeFeaturesResult featuresResult, String name) {
        // Here the id comes only from the feature answer, and no device_passwd is set.
        if (featuresResult == null || TextUtils.isEmpty(featuresResult.getDevice_id())) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("device_id", featuresResult.getDevice_id());
        json.addProperty("nick_name", name);
        json.addProperty("solution", SOLUTION_ALI);
        addFeatures(json, featuresResult);
        return toLocalDevice(json);
    }

    private static JsonObject belvirexDevice(LocalConnectData localConnectData, LocalApResult localApResult, String name) {
        // A saved pairing wins over the hotspot's reply: with both present, the pairing's id and
        // password are used even if the reply names another id.
        String deviceId = localConnectData != null ? localConnectData.getDeviceId()
                : localApResult != null ? localApResult.getDevice_id() : null;
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("device_id", deviceId);
        json.addProperty("nick_name", name);
        // Without a saved pairing, the initial password is used.
        json.addProperty("device_passwd", localConnectData != null ? localConnectData.getPassword() : INITIAL_PWD);
        json.addProperty("solution", SOLUTION_BELVIREX);
        return json;
    }

    private static void addFeatures(JsonObject json, LocalModeFeaturesResult featuresResult) {
        if (featuresResult == null) {
            return;
        }
        Gson gson = new Gson();
        // Each table is added only when present; otherwise the matching DeviceInfo field is left
        // unset.
        if (featuresResult.getFeatures() != null) {
            json.add("original_device_feature", gson.toJsonTree(featuresResult.getFeatures()));
        }
        if (featuresResult.getProperties() != null) {
            json.add("local_properties", gson.toJsonTree(featuresResult.getProperties()));
        }
    }

    private static NewDeviceInfo toLocalDevice(JsonObject json) {
        // The round trip through Gson fills DeviceInfo's fields by reflection, without its
        // setters, and keys it does not know are ignored.
        NewDeviceInfo deviceInfo = new NewDeviceInfo(new Gson().fromJson(json, DeviceInfo.class));
        // The local-mode flag is set on the wrapper, not on the parsed DeviceInfo.
        deviceInfo.setLocalMode(true);
        return deviceInfo;
    }
}
