package com.belvirex.common.util;

/**
 * IPv4 address helpers.
 */
public class IPUtil {

    /** An address as Android's WifiInfo gives it (first octet in the low byte) to "a.b.c.d". */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
