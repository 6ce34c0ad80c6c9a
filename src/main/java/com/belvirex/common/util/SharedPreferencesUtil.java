/*
 * Stores and reads single values in a private SharedPreferences file named by the caller, through
 * one shared instance. setData picks the putter from the runtime type of the value, and getParam
 * picks the getter from the type of the default. A key should therefore be read with a default of
 * the type it was written with, since SharedPreferences throws a ClassCastException when the
 * stored type differs.
 */
package com.belvirex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named prefs file; the type of the default value picks the type read.
 */
public class SharedPreferencesUtil {

    private static final SharedPreferencesUtil sInstance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return sInstance;
    }

    public void setData(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double or Short, is stored as its String.valueOf text; a
            // null value stores a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following getParam already sees the value but a disk failure is not reported.
        editor.apply();
    }

    public Object getParam(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A default of any other type, or null, reads the key as a string; for example a Double
        // default of 1.5 returns "1.5" when the key is missing.
        return prefs.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
