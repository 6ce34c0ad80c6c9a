package com.raldatro.lib_common_data.constant;

/** What a shared user may do with a device (codes in the device's share_permission list). */
public class SharePermission {

    public static final int PERMISSION_201_PLAYBACK_VIDEO = 201;
    public static final int PERMISSION_202_VOICE_INTERCOM = 202;
    public static final int PERMISSION_203_CLOUD_CONTROL = 203;
    public static final int PERMISSION_204_ALARM_MESSAGE = 204;
}
