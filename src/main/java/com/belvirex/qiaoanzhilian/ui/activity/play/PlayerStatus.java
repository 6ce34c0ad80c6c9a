package com.belvirex.qiaoanzhilian.ui.activity.play;

/**
 * Player states shared by the player screens.
 */
public class PlayerStatus {

    /** How the device's commands are carried for the device being played ("mqtt" or a version). */
    public static String devVersion = "";

    public enum MonitorType {
        SOFT, HARD, IJK, PANO
    }

    public enum ScreenMode {
        PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR
    }

    public enum VideoType {
        LIVING, PLAYBACK, CLOUD_PLAY
    }
}
