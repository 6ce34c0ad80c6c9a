/*
 * Fixed arrays of manifest permission names, each passed whole to PermissionUtil. A screen asks
 * for one group in a single request, and the answer counts as granted only when every entry in
 * that array is granted.
 */
package com.belvirex.basic.permission;

import android.Manifest;

/**
 * The groups of runtime permissions the screens ask for.
 */
public class PermissionConstant {

    public static final String[] EXTERNAL_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    public static final String[] RECORD_AUDIO_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Fine and coarse location are asked for together, so refusing either one makes the whole
     * group count as refused.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /** Reading the Wi-Fi list and SSID needs the location permission. */
    public static final String[] CONFIG_NETWORK_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };

    /**
     * Single permissions are still wrapped in arrays so they fit the String[] parameters of the
     * PermissionUtil calls.
     */
    public static final String[] READ_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] ACCESS_NOTIFICATION_POLICY = {
            Manifest.permission.ACCESS_NOTIFICATION_POLICY
    };
}
