package com.belvirex.common.http;

import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the "header" object every request body to the maker's server carries: the account's
 * user id and token, the device the request is about (device_list), a sequence number and who is
 * asking (package, version, phone model, language), the same fields as PayPassBean.HeaderBean.
 * All values are strings; the generic return lets callers hold it as Map<String, String> or
 * Map<String, Object>.
 */
public class HeaderHelper {

    /**
     * Header of the V2 API for the given device (empty for account-wide requests).
     */
    public static <T> Map<String, T> getV2Header(String deviceId) {
        return build(deviceId);
    }

    /**
     * Header of the V3 API for the given device.
     */
    public static <T> Map<String, T> getV3Header3(String deviceId) {
        return build(deviceId);
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> build(String deviceId) {
        Map<String, String> header = new HashMap<>();
        header.put("user_id", AccountManager.getUserId());
        header.put("token", AccountManager.getToken());
        header.put("device_list", deviceId == null ? "" : deviceId);
        header.put("seqno", CommonUtil.getSeqno());
        header.put("package_name", CommonManager.sAppId == null ? "" : CommonManager.sAppId);
        header.put("client_version", AppUtil.getAppVersionName());
        header.put("phone_model", AppUtil.getPhoneModel());
        header.put("language", CommonUtil.getLanguge());
        return (Map<String, T>) (Map<String, ?>) header;
    }
}
