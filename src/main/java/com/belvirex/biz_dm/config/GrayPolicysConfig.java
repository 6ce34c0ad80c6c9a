package com.belvirex.biz_dm.config;

import com.belvirex.common.AccountManager;

import java.util.Map;

/**
 * Features the server switches on per account (gray policies saved with the device list).
 */
public class GrayPolicysConfig {
    private static final String KEY_TIME_ALBUM = "time_album";

    /** The cloud "time album" entry. */
    public static boolean isOpenTimeAlum() {
        Map<String, String> policys = AccountManager.getGray_policys();
        return policys != null && "1".equals(policys.get(KEY_TIME_ALBUM));
    }
}
