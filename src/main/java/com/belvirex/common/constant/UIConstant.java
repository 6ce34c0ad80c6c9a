package com.belvirex.common.constant;

/**
 * Constants of the screens: SSID prefixes of the hotspots cameras open in AP mode.
 */
public class UIConstant {

    public static final String START_WITH_JA = "JA-";
    public static final String START_WITH_JAA = "JAA";
}
