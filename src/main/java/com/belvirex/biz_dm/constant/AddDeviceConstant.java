/*
 * Gathers string keys, two request codes and retry-count limits for adding a device; the class
 * holds only constants and has no behaviour.
 */
package com.belvirex.biz_dm.constant;

public class AddDeviceConstant {
    public static final String ALI_QR_CODE = "ali_qr_code";

    public static final String BOUND_STATUS = "bound_status";

    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_NAME = "device_name";
    public static final String KEY = "key";
    public static final String DEVICE_PWD = "device_pwd";
    public static final String SSID = "ssid";

    public static final String BIND_CERT = "bind_cert";
    public static final String ID2 = "id2";
    public static final String UID = "uid";
    public static final String BIND_TOKEN = "bind_token";
    public static final String SCANNED_QR_CODE = "scanned_qr_code";
    public static final String DEVICE_SSID = "deviceSSId";//用户选择连接的ap热点

    /**
     * The two request codes differ, so a returning result can be told apart by its code.
     */
    public static final int QUERY_TO_WIFI_SETTING_REQUEST_CODE = 111;//设置热点的跳转请求码
    public static final int QUERY_TO_EXCEPTION_REQUEST_CODE = 112;//遇到异常的跳转请求码


    public static final int MAX_LAN_CHECK_TIME = 8; //最大检测次数 超过提示用户寻找设备超时
    /**
     * Unlike the final limits, this count and MAX_CONFIG_NETWORK_TIME are not final, so code
     * elsewhere can change them at run time.
     */
    public static int mApConnectMaxOnlineCheckTime = 50; //检测设备是否连上ap
    public static final int WAIT_FOR_ONLINE_MAX_CHECK_TIME = 15; //最大检测次数 超过提示用户寻找设备超时
    public static int MAX_CONFIG_NETWORK_TIME = 100; //检测设备配网是否连上ap
}
