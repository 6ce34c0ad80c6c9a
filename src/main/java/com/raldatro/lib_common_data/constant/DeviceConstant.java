package com.raldatro.lib_common_data.constant;

/**
 * The camera's own HTTP server while the phone is on the camera's hotspot. The address is read
 * from the system property belvirex.camera.http.url (default the camera's fixed hotspot address).
 */
public class DeviceConstant {

    private static final String CAMERA_HTTP_URL = System.getProperty("belvirex.camera.http.url", "http://10.68.68.22:9898");

    /** Where the hotspot support query goes; every camera answers it here. */
    public static final String DEVICE_SERVER_DOMAIN_OLD = CAMERA_HTTP_URL;

    /** Where the other hotspot requests go, once the support query has been answered. */
    public static String DEVICE_SERVER_DOMAIN = CAMERA_HTTP_URL;

    private static String sRtspAuth;

    /**
     * Takes the camera's rtspAuth flag from its support reply ("Y" = the camera's streams need
     * authentication). The camera serves the rest of its HTTP requests on the same address.
     */
    public static void setDEVICE_SERVER_DOMAIN(String rtspAuth) {
        sRtspAuth = rtspAuth;
        DEVICE_SERVER_DOMAIN = CAMERA_HTTP_URL;
    }

    public static String getRtspAuth() {
        return sRtspAuth;
    }
}
