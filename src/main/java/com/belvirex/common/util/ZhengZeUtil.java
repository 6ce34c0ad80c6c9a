package com.belvirex.common.util;

import android.text.TextUtils;

/**
 * Regular-expression checks of account input.
 */
public class ZhengZeUtil {

    private static final String MOBILE = "^1[3-9]\\d{9}$";
    private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    /** 6 to 20 letters, digits or symbols (no spaces). */
    private static final String PASSWORD_20 = "^[\\x21-\\x7e]{6,20}$";

    public static boolean isMobile(String text) {
        return !TextUtils.isEmpty(text) && text.matches(MOBILE);
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && text.matches(EMAIL);
    }

    public static boolean isPassword20(String text) {
        return !TextUtils.isEmpty(text) && text.matches(PASSWORD_20);
    }

    /**
     * The account a device is bound to, masked for showing: the middle of a phone number
     * (138****8000) or the name of an e-mail address (ab****@mail.com).
     */
    public static String deviceBeenBound(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (isMobile(account)) {
            return account.substring(0, 3) + "****" + account.substring(7);
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return account.substring(0, Math.min(2, at)) + "****" + account.substring(at);
        }
        if (account.length() > 4) {
            return account.substring(0, 2) + "****" + account.substring(account.length() - 2);
        }
        return account;
    }
}
