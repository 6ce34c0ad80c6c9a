package com.belvirex.basic.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's key-value settings, kept in the prefs file "belvirex_share_prefs". init() is called
 * once by the application before any other call.
 */
public class SharedPrefsManager {

    public static final String PREFS_NAME = "belvirex_share_prefs";

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        sPrefs.edit().remove(key).apply();
    }

    /**
     * A map is kept as its JSON text. Nothing stored gives an empty map.
     */
    public static Map<String, String> getMapToSharedpreference(String key) {
        String json = sPrefs.getString(key, "");
        if (json.isEmpty()) {
            return new HashMap<>();
        }
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static void setMapToSharedpreference(String key, Map<String, String> map) {
        putString(key, new Gson().toJson(map));
    }

    /**
     * A list is kept as its JSON text. Nothing stored gives an empty list.
     */
    public static <T> List<T> getDataList(String key, Class<T> cls) {
        String json = sPrefs.getString(key, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <T> void setDataList(String key, List<T> list) {
        putString(key, new Gson().toJson(list));
    }
}
