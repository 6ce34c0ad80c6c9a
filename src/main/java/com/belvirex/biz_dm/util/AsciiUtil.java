package com.belvirex.biz_dm.util;

import java.nio.charset.StandardCharsets;

/**
 * Hex form of texts sent to the camera's HTTP server (SSIDs and passwords may hold any character).
 */
public class AsciiUtil {

    /** "ab" -> "6162": each UTF-8 byte as two lower-case hex digits; null gives "". */
    public static String convertToAscii(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
