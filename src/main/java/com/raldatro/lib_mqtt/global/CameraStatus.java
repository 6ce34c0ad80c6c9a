package com.raldatro.lib_mqtt.global;

/** The camera the MQTT commands currently go to, set by the screens before each dispatch. */
public class CameraStatus {

    /** Device id the next command is addressed to. */
    public static String UID;

    /** Broker URI of the current device's MQTT cluster. */
    public static String mMqttUri;

    /** P2P session id reported by the camera (IOCTRL 0x219). */
    public static int SESSION_ID;
}
