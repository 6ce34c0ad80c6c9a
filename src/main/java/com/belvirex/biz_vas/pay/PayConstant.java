/*
 * Holds payment result page addresses and scheme prefixes. Most of them come in production, dev
 * and test variants, and one variant per group is picked using two static flags. setEnvConfig sets
 * both flags. Every getter then applies the same rule: production unless the temporary environment
 * is on; in that case the test variant if forTesting is true, otherwise dev. The flags are shared
 * static state, so one call to setEnvConfig changes what every later getter returns. Constants
 * with no getter, such as the scheme prefixes and the order page, are read directly.
 */
package com.belvirex.biz_vas.pay;

public class PayConstant {

    public static final String ALI_PAY_RESULT = "https://pay.vendor.example/pay_result.html";
    public static final String ALI_PAY_RESULT_DEV = "https://pay-dev.vendor.example/pay_result.html";
    public static final String ALI_PAY_RESULT_TEST = "https://pay-test.vendor.example/pay_result.html";

    /**
     * These and the other addresses ending in "?" expect the caller to append a query string
     * directly.
     */
    public static final String ALI_CLOUD_PAY_RESULT = "https://pay.vendor.example/aliyuncs/pay_result.html?";
    public static final String ALI_CLOUD_PAY_RESULT_DEV = "https://pay-dev.vendor.example/aliyuncs/pay_result.html?";
    public static final String ALI_CLOUD_PAY_RESULT_TEST = "https://pay-test.vendor.example/aliyuncs/pay_result.html?";

    public static final String ALI_FC_PAY_RESULT = "https://fc.vendor.example/alifc_ct/pay_result.html?";
    public static final String ALI_FC_PAY_RESULT_DEV = "https://fc-dev.vendor.example/alifc_ct/pay_result.html?";
    public static final String ALI_FC_PAY_RESULT_TEST = "https://fc-test.vendor.example/alifc_ct/pay_result.html?";


    public static final String LTFC_ALI_PAY_RESULT = "https://ltfc.vendor.example/pay_result.html?";
    public static final String LTFC_ALI_PAY_RESULT_DEV = "https://ltfc-dev.vendor.example/pay_result.html?";
    public static final String LTFC_ALI_PAY_RESULT_TEST = "https://ltfc-test.vendor.example/pay_result.html?";

    /**
     * A URL prefix for a payment scheme, not a web page; it has no environment variants.
     */
    public static final String WEI_XIN_PAY = "weixin://wap/pay?";
    public static final String WEI_XIN_ORDER_PAGE = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?";

    /**
     * The result scheme the app is called back with; it is the same in every environment.
     */
    public static final String CYCLE_PAT_SCHEME = "demoapp.payresult://";

    // 亿元支付
    public final static String YI_YUAN_PAY_RESULT = "https://ltfc.vendor.example/yiyuanfc_ct/pay_result.html";
    public final static String YI_YUAN_PAY_RESULT_DEV = "https://ltfc-dev.vendor.example/yiyuanfc_ct/pay_result.html";
    public final static String YI_YUAN_PAY_RESULT_TEST = "https://ltfc-test.vendor.example/yiyuanfc_ct/pay_result.html";

    public static final String WEI_XIN_PAY_TO_H5_URL = "https://pay.vendor.example";

    // 云电话续费
    public static final String PHONE_REMINDER_RESULT = "https://pay.vendor.example/voicecall/pay_result.html";
    public static final String PHONE_REMINDER_RESULT_DEV = "https://pay-dev.vendor.example/voicecall/pay_result.html";
    public static final String PHONE_REMINDER_RESULT_TEST = "https://pay-test.vendor.example/voicecall/pay_result.html";

    //华海支付
    public final static String HUAHAI_PAY_RESULT = "http://test-sim.partner.example/boss-wx/";
    public final static String HUAHAI_PAY_RESULT_DEV = "http://test-sim.partner.example/boss-wx/";
    public final static String HUAHAI_PAY_RESULT_TEST = "http://test-sim.partner.example/boss-wx/";

    // 天翼支付
    public final static String TIANYI_PAY_RESULT = "https://ltfc.vendor.example/tianyifc_ct/pay_result.html";
    public final static String TIANYI_PAY_RESULT_DEV = "https://ltfc-dev.vendor.example/tianyifc_ct/pay_result.html";
    public final static String TIANYI_PAY_RESULT_TEST = "https://ltfc-test.vendor.example/tianyifc_ct/pay_result.html";

    /**
     * With these defaults the getters return production addresses; sForTesting only matters once
     * sTmpEnv is true.
     */
    private static boolean sTmpEnv = false;
    private static boolean sForTesting = true;

    /**
     * Must be called before any getter is used, or the getters keep returning production
     * addresses.
     */
    public static void setEnvConfig(boolean tmpEnv, boolean forTesting) {
        sTmpEnv = tmpEnv;
        sForTesting = forTesting;
    }

    /**
     * Worked cases: setEnvConfig(false, anything) gives ALI_PAY_RESULT, (true, true) gives
     * ALI_PAY_RESULT_TEST, and (true, false) gives ALI_PAY_RESULT_DEV.
     */
    public static String getAliPayResult() {
        if (!sTmpEnv) {
            return ALI_PAY_RESULT;
        }
        if (sForTesting) {
            return ALI_PAY_RESULT_TEST;
        }
        return ALI_PAY_RESULT_DEV;
    }

    public static String getLtfcAliPayResult() {
        if (!sTmpEnv) {
            return LTFC_ALI_PAY_RESULT;
        }
        if (sForTesting) {
            return LTFC_ALI_PAY_RESULT_TEST;
        }
        return LTFC_ALI_PAY_RESULT_DEV;
    }

    /**
     * The result ends in "?", ready for query parameters; the same check order as getAliPayResult
     * applies.
     */
    public static String getAliCloudPlayResult() {
        if (!sTmpEnv) {
            return ALI_CLOUD_PAY_RESULT;
        }
        if (sForTesting) {
            return ALI_CLOUD_PAY_RESULT_TEST;
        }
        return ALI_CLOUD_PAY_RESULT_DEV;
    }

    public static String getAliLtfcPlayResult() {
        if (!sTmpEnv) {
            return ALI_FC_PAY_RESULT;
        }
        if (sForTesting) {
            return ALI_FC_PAY_RESULT_TEST;
        }
        return ALI_FC_PAY_RESULT_DEV;
    }

    public static String getYiYuanPayResult() {
        if (!sTmpEnv) {
            return YI_YUAN_PAY_RESULT;
        }
        if (sForTesting) {
            return YI_YUAN_PAY_RESULT_TEST;
        }
        return YI_YUAN_PAY_RESULT_DEV;
    }

    /**
     * Same selection as the other getters: production unless sTmpEnv, then test or dev by
     * sForTesting.
     */
    public static String getPhoneReminderResult() {
        if (!sTmpEnv) {
            return PHONE_REMINDER_RESULT;
        }
        if (sForTesting) {
            return PHONE_REMINDER_RESULT_TEST;
        }
        return PHONE_REMINDER_RESULT_DEV;
    }

    public static String getHuahaiPayResult() {
        if (!sTmpEnv) {
            return HUAHAI_PAY_RESULT;
        }
        if (sForTesting) {
            return HUAHAI_PAY_RESULT_TEST;
        }
        return HUAHAI_PAY_RESULT_DEV;
    }

    /**
     * For example, after setEnvConfig(true, false) this returns TIANYI_PAY_RESULT_DEV.
     */
    public static String getTianYiPayResult() {
        if (!sTmpEnv) {
            return TIANYI_PAY_RESULT;
        }
        if (sForTesting) {
            return TIANYI_PAY_RESULT_TEST;
        }
        return TIANYI_PAY_RESULT_DEV;
    }
}
