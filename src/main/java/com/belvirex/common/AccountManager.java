/*
 * Keeps the signed-in account's fields and several account-status values as static accessors over
 * SharedPrefsManager keys. The token and user id are also mirrored in two static strings. Save
 * methods write the mirrors and the stored keys together. The token and user-id getters pass the
 * mirror as the default to SharedPrefsManager.getString. clearAccount reuses saveAccountInfo with
 * empty values. saveDeviceListAccountStatus groups the status writes and skips empty strings so
 * earlier values survive.
 */
package com.belvirex.common;

import android.text.TextUtils;

import com.belvirex.basic.data.prefs.SharedPrefsManager;

import java.util.Map;

public class AccountManager {

    /**
     * In-memory copies of the token and user id. They start as empty strings and are changed only
     * by saveAccountInfo and saveUserIdAndToken, so before either runs the getter fallbacks are
     * "".
     */
    private static String sToken = "";
    private static String sUserId = "";

    private static Map<String, String> gray_policys;

    private static String token() {
        return sToken;
    }

    private static String userId() {
        return sUserId;
    }

    private static void setToken(String token) {
        sToken = token;
    }

    private static void setUserId(String userId) {
        sUserId = userId;
    }

    //*****************************account info*********************************/

    /**
     * 登录的token
     */
    public static String getToken() {
        // The in-memory token is only the default for the "login_token" lookup, so the stored
        // value takes precedence whenever one is returned.
        return SharedPrefsManager.getString("login_token", token());
    }

    /**
     * 登录的userId
     */
    public static String getUserId() {
        return SharedPrefsManager.getString("login_userid", userId());
    }

    public static String getPhone() {
        return SharedPrefsManager.getString("login_username", "");
    }

    public static String getDeviceId2() {
        return SharedPrefsManager.getString("id2", "");
    }

    public static String getPassword() {
        return SharedPrefsManager.getString("password", "");
    }

    public static boolean isBindWechat() {
        return SharedPrefsManager.getBoolean("login_is_bind_wechat", false);
    }

    public static void setIsBindWechat(boolean isBind) {
        SharedPrefsManager.putBoolean("login_is_bind_wechat", isBind);
    }

    public static void setRegisterTime(String registerTime) {
        SharedPrefsManager.putString("register_time", registerTime);
    }

    public static String getRegisterTime() {
        return SharedPrefsManager.getString("register_time", "");
    }

    public static void setAdSwitch(String adSwitch) {
        SharedPrefsManager.putString("ad_switch", adSwitch);
    }

    public static String getAdSwitch() {
        return SharedPrefsManager.getString("ad_switch", "");
    }

    public static Map<String, String> getGray_policys() {
        // Reads the map back through SharedPrefsManager rather than from the static field, so
        // callers get the stored copy.
        return SharedPrefsManager.getMapToSharedpreference("gray_policys");
    }

    public static void setGray_policys(Map<String, String> gray_policys) {
        AccountManager.gray_policys = gray_policys;
        SharedPrefsManager.setMapToSharedpreference("gray_policys", gray_policys);
    }

    public static void setEnableNum(int enableNum) {
        SharedPrefsManager.putInt("enable_num", enableNum);
    }

    public static int getEnableNum() {
        // -1 is the default passed for "enable_num", so a read before any setEnableNum yields -1.
        return SharedPrefsManager.getInt("enable_num", -1);
    }

    public static void setRegion(String region) {
        SharedPrefsManager.putString("region", region);
    }

    public static String getRegion() {
        return SharedPrefsManager.getString("region", "");
    }

    public static void setAdSupplier(String adSupplier) {
        SharedPrefsManager.putString("ad_supplier", adSupplier);
    }

    public static String getAdSupplier() {
        return SharedPrefsManager.getString("ad_supplier", "");
    }

    public static void saveDeviceListAccountStatus(boolean isBindWechat, String registTime, String adSwitch, Map<String, String> grayPolicys,
                                                   int enableNum, String adSupplier) {
        // grayPolicys, the bind flag and enableNum are written on every call, whatever their
        // value. TextUtils.isEmpty is true for null or "", so such strings are skipped and the
        // earlier stored value is kept. For example, registTime "" leaves a previous
        // "register_time" in place.
        setGray_policys(grayPolicys);
        // Writes the same key that setIsBindWechat uses.
        SharedPrefsManager.putBoolean("login_is_bind_wechat", isBindWechat);
        if (!TextUtils.isEmpty(registTime)) {
            setRegisterTime(registTime);
        }

        if (!TextUtils.isEmpty(adSwitch)) {
            setAdSwitch(adSwitch);
        }
        setEnableNum(enableNum);
        if (!TextUtils.isEmpty(adSupplier)) {
            setAdSupplier(adSupplier);
        }
    }

    /**
     * 保存账号信息
     */
    public static final void saveAccountInfo(String phone, String pwd, String token, String userId, boolean isBindWechat, String region) {
        // Updates the in-memory mirrors first, then all stored account keys, so getToken and
        // getUserId see the new values from either source. Each argument is written as given,
        // including null or "".
        setToken(token);
        setUserId(userId);

        SharedPrefsManager.putString("login_username", phone);
        SharedPrefsManager.putString("password", pwd);
        SharedPrefsManager.putString("login_userid", userId);
        SharedPrefsManager.putString("login_token", token);
        SharedPrefsManager.putBoolean("login_is_bind_wechat", isBindWechat);
        setRegion(region);
    }

    /**
     * 清除账号信息
     */
    public static void clearAccount() {
        // Clearing overwrites the keys instead of removing them: the token, user id, phone,
        // password and region become "" and the bind flag becomes false.
        AccountManager.saveAccountInfo("", "", "", "", false, "");
    }

    public static void saveUserIdAndToken(String phone, String userId, String token) {
        // Updates only the phone, user id and token. Unlike saveAccountInfo, it leaves the stored
        // password, bind flag and region untouched.
        setToken(token);
        setUserId(userId);
        SharedPrefsManager.putString("login_username", phone);
        SharedPrefsManager.putString("login_userid", userId);
        SharedPrefsManager.putString("login_token", token);
    }

}
