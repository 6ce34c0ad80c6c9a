/*
 * Single-letter field keys for reading the region, Wi-Fi SSID, password, region id and bind token
 * from a QR code.
 */
package com.belvirex.biz_dm.constant;

public class QrCodeBindConstant {

    /**
     * 二维码地区标识
     */
    public static final String REGION = "f";

    /**
     * 二维码用于识别连接的wifi ssid字段
     */
    public static final String SSID = "s";

    /**
     * 二维码用于识别连接的wifi 密码字段
     */
    public static final String PASSWORD = "p";

    /**
     * 二维码 regionId
     */
    public static final String REGIONID = "r";

    /**
     * bindToken
     */
    public static final String TOKEN = "t";

    /**
     * Not a QR field; its value is simply its own name.
     */
    public static final String WIFI_BEAN = "WIFI_BEAN";
}
