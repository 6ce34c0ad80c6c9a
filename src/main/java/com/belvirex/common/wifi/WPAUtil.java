/*
 * Turns numeric Wi-Fi encryption codes into text in two ways: a new map from code strings to
 * cipher names, and a display label for an access point record's enctype. Both pair codes 2
 * through 10 with the same ciphers, but the label writes CCMP as AES and also covers 0, 1 and
 * every other value.
 */
package com.belvirex.common.wifi;

import androidx.annotation.NonNull;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.HashMap;

public class WPAUtil {

    /**
     * The keys are strings, so an int code must go through String.valueOf before lookup; for
     * example 8 becomes "8" and yields "WPA-PSK-CCMP". Codes 0 and 1 have no entry and give null.
     * Each call builds a new map.
     */
    public static HashMap getEncryptTypes() {
        HashMap<String, Object> encryptTypes = new HashMap();
        // WEP
        encryptTypes.put("2", "WEP");
        //// WPA
        encryptTypes.put("3", "WPA-TKIP");
        encryptTypes.put("4", "WPA-CCMP");
        //// WPA2
        encryptTypes.put("5", "WPA2-TKIP");
        encryptTypes.put("6", "WPA2-CCMP");
        //// WPA-PSK
        encryptTypes.put("7", "WPA-PSK-TKIP");
        encryptTypes.put("8", "WPA-PSK-CCMP");
        //// WPA2-PSK
        encryptTypes.put("9", "WPA2-PSK-TKIP");
        encryptTypes.put("10", "WPA2-PSK-CCMP");
        return encryptTypes;
    }

    /**
     * The chain tests enctype against each code in turn. For example, 9 reaches "WPA2 PSK TKIP",
     * and a negative value or any value above 10 ends at "Unknown".
     */
    @NonNull
    public static String getSecurity(AVIOCTRLDEFs.SWifiAp wifiAp) {
        return wifiAp.enctype == 0 ? "Invalid" : (
                wifiAp.enctype == 1 ? "None" : (
                        wifiAp.enctype == 2 ? "WEP" : (
                                wifiAp.enctype == 6 ? "WPA2 AES" : (
                                        wifiAp.enctype == 5 ? "WPA2 TKIP" : (
                                                wifiAp.enctype == 4 ? "WPA AES" : (
                                                        wifiAp.enctype == 3 ? "WPA TKIP" : (
                                                                wifiAp.enctype == 7 ? "WPA PSK TKIP" : (
                                                                        wifiAp.enctype == 8 ? "WPA PSK AES" : (
                                                                                wifiAp.enctype == 9 ? "WPA2 PSK TKIP" : (
                                                                                        wifiAp.enctype == 10 ? "WPA2 PSK AES" : "Unknown"
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
                )
        );
    }

}
