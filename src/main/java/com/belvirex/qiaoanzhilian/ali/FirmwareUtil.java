package com.belvirex.qiaoanzhilian.ali;

import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;

/** Firmware generation of the camera being set up, as the player and settings screens record it. */
public class FirmwareUtil {

    /** Firmware that speaks MQTT reports "mqtt"; anything else is older firmware (P2P commands only). */
    public static final String VERSION_MQTT = "mqtt";

    public static boolean isOldVersion() {
        return !VERSION_MQTT.equals(PlayerStatus.devVersion);
    }
}
