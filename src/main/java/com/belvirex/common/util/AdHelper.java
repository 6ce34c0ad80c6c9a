package com.belvirex.common.util;

import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;

/**
 * Whether ads may be shown: the app must open them (CommonManager.initAd) and the account's ad
 * switch from the server must be on.
 */
public class AdHelper {

    public static boolean canShowAd() {
        return CommonManager.sIsOpenAd && "1".equals(AccountManager.getAdSwitch());
    }

    /**
     * The user may turn ads off in the settings only where the splash honours that choice.
     */
    public static boolean isShowAdSwichSet(String packageName) {
        return canShowAd() && CommonManager.isRaldaTroApp(packageName);
    }
}
