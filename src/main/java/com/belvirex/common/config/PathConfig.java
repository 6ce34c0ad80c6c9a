package com.belvirex.common.config;

import java.io.File;

/**
 * Where the app keeps its files: a folder named after the app under the storage root, holding
 * recordings, screenshots, the custom alarm voice and each device's snapshots.
 */
public class PathConfig {

    public static String PATH_ROOT;
    public static String PATH_RECORD;
    public static String PATH_RECORD_NEW;
    public static String PATH_SCREENSHOT;
    public static String PATH_CUSTOM_VOICE;
    public static String PATH_SNAPSHOT;

    public static void init(String appId, String sdCardRootPath) {
        PATH_ROOT = sdCardRootPath + File.separator + appId;
        PATH_RECORD = PATH_ROOT + File.separator + "record" + File.separator;
        PATH_RECORD_NEW = PATH_ROOT + File.separator + "record_new" + File.separator;
        PATH_SCREENSHOT = PATH_ROOT + File.separator + "screenshot" + File.separator;
        PATH_CUSTOM_VOICE = PATH_ROOT + File.separator + "voice" + File.separator + "custom_voice.amr";
        PATH_SNAPSHOT = PATH_ROOT + File.separator + "snapshot" + File.separator;
    }

    /** Folder of all the snapshots of a device. */
    public static String getMainSnapshotDevicePath(String uid) {
        return PATH_SNAPSHOT + uid;
    }

    /** Folder of the cover snapshots of a device's main picture. */
    public static String getMainSnapshotParentPath(String uid) {
        return getMainSnapshotDevicePath(uid) + File.separator + "main";
    }

    /** A new cover snapshot file of a device's main picture. */
    public static String getMainSnapshotPath(String uid) {
        return getMainSnapshotParentPath(uid) + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /** Folder of the cover snapshots of a gun-ball device's second picture. */
    public static String getGunMainSnapshotParentPath(String uid) {
        return getMainSnapshotDevicePath(uid) + File.separator + "gun";
    }

    public static String getGunMainSnapshotPath(String uid) {
        return getGunMainSnapshotParentPath(uid) + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /** Snapshot of a preset position of a device. */
    public static String getPresetSnapshotPath(String uid, String presetId) {
        return getMainSnapshotDevicePath(uid) + File.separator + "preset" + File.separator + presetId + ".jpg";
    }

    /** Snapshot taken while a preset position is being saved, renamed once it is saved. */
    public static String getPresetSnapshoTempPath(String uid) {
        return getMainSnapshotDevicePath(uid) + File.separator + "preset" + File.separator + "temp.jpg";
    }
}
