/*
 * Keeps Ali camera properties in the app's shared prefs under keys made of "ali_property_" plus
 * the property name. saveProperties maps a cloud push onto these keys, routing the switch,
 * sensitivity, record-mode and quality values through the same setters the screens use. The
 * getters read the values back with fallback defaults. The keys are not split per camera, so one
 * camera's values are overwritten by the next push or setting.
 */
package com.belvirex.qiaoanzhilian.ali.original.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.util.CommonUtil;

/**
 * The last known properties of the Ali camera being viewed, kept in prefs: what the screens set
 * and what the cloud pushed on "/thing/properties" (see ChannelManager).
 */
public class SharePreferenceManager {

    private static final String PREFIX = "ali_property_";
    private static final String KEY_TIME_ZONE = PREFIX + "TimeZone";
    private static final String KEY_IS_DLS = PREFIX + "IsDls";
    private static final String KEY_STORAGE_STATUS = PREFIX + "StorageStatus";
    private static final String KEY_STORAGE_TOTAL = PREFIX + "StorageTotalCapacity";
    private static final String KEY_STORAGE_REMAIN = PREFIX + "StorageRemainCapacity";
    private static final String KEY_MOTION_DETECT_SWITCH = PREFIX + "MotionDetectSwitch";
    private static final String KEY_PERSON_DETECT_SWITCH = PREFIX + "PersonDetectSwitch";
    private static final String KEY_MOTION_DETECT_SENSITIVITY = PREFIX + "MotionDetectSensitivity";
    private static final String KEY_STORAGE_RECORD_MODE = PREFIX + "StorageRecordMode";
    private static final String KEY_STREAM_VIDEO_QUALITY = PREFIX + "StreamVideoQuality";

    private static SharePreferenceManager sInstance;

    public static synchronized SharePreferenceManager getInstance() {
        if (sInstance == null) {
            sInstance = new SharePreferenceManager();
        }
        return sInstance;
    }

    /** Keeps the values of a "/thing/properties" push ({name: {"value": v}}). */
    public void saveProperties(JSONObject items) {
        // Names not handled in the switch below are ignored; TimeZoneInfo is the only one whose
        // value is an object.
        for (String name : items.keySet()) {
            JSONObject entry = items.getJSONObject(name);
            // Missing entries and null values, such as those in the failure message SettingsCtrl
            // builds, leave the stored value unchanged.
            if (entry == null || entry.get("value") == null) {
                continue;
            }
            switch (name) {
                case "TimeZoneInfo": {
                    // For {"timeZone": "GMT+08:00", "dstStart": ""} the zone is saved and IsDls
                    // becomes 0; any non-empty dstStart gives 1.
                    JSONObject info = entry.getJSONObject("value");
                    // An empty or missing timeZone leaves both the zone and the DST flag as they
                    // were.
                    if (info != null && !TextUtils.isEmpty(info.getString("timeZone"))) {
                        SharedPrefsManager.putString(KEY_TIME_ZONE, info.getString("timeZone"));
                        SharedPrefsManager.putInt(KEY_IS_DLS, TextUtils.isEmpty(info.getString("dstStart")) ? 0 : 1);
                    }
                    break;
                }
                case "StorageStatus":
                    // getIntValue converts the value to an int, so a numeric value with a fraction
                    // keeps only its integer part.
                    SharedPrefsManager.putInt(KEY_STORAGE_STATUS, entry.getIntValue("value"));
                    break;
                case "StorageTotalCapacity":
                    SharedPrefsManager.putInt(KEY_STORAGE_TOTAL, entry.getIntValue("value"));
                    break;
                case "StorageRemainCapacity":
                    SharedPrefsManager.putInt(KEY_STORAGE_REMAIN, entry.getIntValue("value"));
                    break;
                case "MotionDetectSwitch":
                    setMotionDetectSwitch(entry.getIntValue("value"));
                    break;
                case "PersonDetectSwitch":
                    setPersonDetectSwitch(entry.getIntValue("value"));
                    break;
                case "MotionDetectSensitivity":
                    setMotionDetectSensitivity(entry.getIntValue("value"));
                    break;
                case "StorageRecordMode":
                    setStorageRecordMode(entry.getIntValue("value"));
                    break;
                case "StreamVideoQuality":
                    setStreamVideoQuality(entry.getIntValue("value"));
                    break;
                default:
                    break;
            }
        }
    }

    /** The camera's zone ("GMT+08:00"); the phone's until the camera reported one. */
    public String getTimeZone() {
        // The phone's zone is used only while the key was never written; after a push the stored
        // zone wins even if the phone changes zone later.
        return SharedPrefsManager.getString(KEY_TIME_ZONE, CommonUtil.getPhoneTimeZone());
    }

    /** 1 when the camera keeps daylight saving time. */
    public int getIsDls() {
        // Derived from TimeZoneInfo's dstStart rather than stored as a property of its own; it
        // stays 0 until a zone with DST arrives.
        return SharedPrefsManager.getInt(KEY_IS_DLS, 0);
    }

    /** 0 = no SD card; above 0 a card is in. */
    public int getStorageStatus() {
        return SharedPrefsManager.getInt(KEY_STORAGE_STATUS, 0);
    }

    /**
     * Stored as an int and widened to float, so it has no fraction; it reads 0 until a push has
     * reported it.
     */
    public float getStorageTotalCapacity() {
        return SharedPrefsManager.getInt(KEY_STORAGE_TOTAL, 0);
    }

    public float getStorageRemainingCapacity() {
        return SharedPrefsManager.getInt(KEY_STORAGE_REMAIN, 0);
    }

    public void setMotionDetectSwitch(int value) {
        SharedPrefsManager.putInt(KEY_MOTION_DETECT_SWITCH, value);
    }

    public void setPersonDetectSwitch(int value) {
        SharedPrefsManager.putInt(KEY_PERSON_DETECT_SWITCH, value);
    }

    public void setMotionDetectSensitivity(int value) {
        SharedPrefsManager.putInt(KEY_MOTION_DETECT_SENSITIVITY, value);
    }

    public void setStorageRecordMode(int value) {
        SharedPrefsManager.putInt(KEY_STORAGE_RECORD_MODE, value);
    }

    public void setStreamVideoQuality(int value) {
        SharedPrefsManager.putInt(KEY_STREAM_VIDEO_QUALITY, value);
    }
}
