package com.belvirex.biz_vas.cloud_storage.v2.constant;

/**
 * Reads the cloud storage purchase guide of a device (cs_buy_guide).
 */
public class CSOperation {

    public static final String OPEN = "OPEN";

    /**
     * @return true before the first purchase (the guide says "OPEN" rather than "RENEW")
     */
    public static boolean firstOpened(String csBuyGuide) {
        return OPEN.equals(csBuyGuide);
    }
}
