/*
 * Collects integer and string constants for the play screens: handler message codes, channel
 * status codes, playback states, activity request codes, network states and permission codes.
 * Values repeat across groups; for example, 2 is a playback state, a request code and a permission
 * code. Compare a value only against constants of the same group.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

public class PlayerConstant {

    public static final int MSG_SNAPSHOT_DEVICE_ITEM_BG = 100;
    public static final int MSG_DECODE_SUCCESS = 101;
    public static final int MSG_SNAPSHOT = 120;
    public static final int MSG_SETSURFACE = 121;

    /**
     * String key under which a time in milliseconds is passed.
     */
    public static final String TIMEINMILLIS = "TIMEINMILLIS";

    public static final int START_LISTEN_RET = 96;
    public static final int START_CHANNEL_RET = 97;
    public static final int STS_SNAPSHOT_SCANED = 98;
    public static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    public static final int STS_CHANGE_DEBUGINFO = 95;

    /**
     * Each value matches the hex reading of its name's suffix; for example, 512 is 0x200.
     */
    public static final int  HANDLER_EVENT_200 = 512;
    public static final int  HANDLER_EVENT_201 = 513;
    public static final int  HANDLER_EVENT_202 = 514;
    public static final int  HANDLER_EVENT_203 = 515;
    public static final int  HANDLER_EVENT_204 = 516;
    public static final int  HANDLER_EVENT_205 = 517;
    public static final int  HANDLER_EVENT_206 = 518;


    /** 播放状态：停止播放 */
    public static final int PLAYBACK_STOPPED = 0;
    /** 播放状态：播放中 */
    public static final int PLAYBACK_PLAYING = 1;
    /** 播放状态：暂停中 */
    public static final int PLAYBACK_PAUSED = 2;
    /** 播放状态：正在打开接收图像的通道 */
    public static final int PLAYBACK_OPENING = 3;


    /**
     * Request codes for starting activities for a result; 11111 keeps the image request apart from
     * the small codes 2 to 5.
     */
    public static final int REQUEST_CODE_CAMERA_EDIT = 2;
    public static final int REQUEST_CODE_PRIVACY_HIDE = 3;
    public static final int REQUEST_CODE_H5 = 4;
    public static final int REQUEST_CODE_CRUISE_SET = 5;
    public static final int REQUEST_CODE_IMAGE_URL= 11111;

    /**
     * Network states use 10 to 13, so they cannot be confused with the other values in this group.
     */
    public static final int MOBILE_CONNECTED = 11;
    public static final int WIFI_CONNECTED = 10;
    public static final int NETWORK_CONNECTED = 12;
    public static final int NETWORK_DISCONNECTED = 13;


    /** 音视频权限 */
    public static final int PERMISSION_PLAYBACK_AUDIO = 2;
    /** 摄像头权限 */
    public static final int PERMISSION_CAMERA = 4;
    /** 权限码-重新开启音频播放 */
    public static final int PERMISSION_RESULT_CODE_STARTAUDIO = 3;
}
