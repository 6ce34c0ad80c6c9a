/*
 * Holds process-wide app settings set at startup and answers per-package and per-locale questions
 * about agreement pages, the help page and feature switches. init records the package name in
 * sAppId and initializes AppUtil, NetworkUtil and PathConfig; initAd stores the advertising
 * settings separately. Several feature checks read sAppId and so depend on init having run, while
 * others take the package name as an argument. Locale checks compare only the default locale's
 * language code with "zh", so every Chinese region variant counts as Chinese.
 */
package com.belvirex.common;

import android.app.Application;

import com.belvirex.common.config.PathConfig;
import com.belvirex.common.constant.PlatformConstant;
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.NetworkUtil;

import java.util.Locale;

public class CommonManager {

    /**
     * Package name of the running application, set by init and null until then. A constant's
     * equals with a null argument is false, so before init isOpenWeChatLogin and isOpenWebsocket
     * return true and isShowOfficialWebsiteAddress returns false.
     */
    public static String sAppId;

    /**
     * The ad fields keep their defaults, false and null, until initAd is called.
     */
    public static boolean sIsOpenAd = false;

    public static String sAdId;
    public static String sAdAppId;
    public static String sAdExtra;


    public static boolean sIsOpenCloudStorage = false;//是否开启云存功能

    public static void init(Application application, String sdCartRootPath, boolean isOpenCloudStorage) {
        sAppId = application.getPackageName();
        sIsOpenCloudStorage = isOpenCloudStorage;
        AppUtil.init(application);
        NetworkUtil.init(application);
        // sAppId must be set before this line because it is passed to PathConfig.init.
        PathConfig.init(sAppId, sdCartRootPath);
    }

    public static void initAd(boolean isOpenAd, String id, String appId, String qm) {
        // Stores the four values as given, with no checks; qm ends up in sAdExtra.
        sIsOpenAd = isOpenAd;
        sAdId = id;
        sAdAppId = appId;
        sAdExtra = qm;
    }

    /**
     * 服务协议url
     */
    public static String getServiceAgreementUrl(String packageName) {
        // Branches are tested in order and the first package match wins. Only the F360 Google
        // package and the fallback branch look at the locale. For example, an unlisted package on
        // a device with language "en" reaches the last branch and gets QAZL_SERVICE_AGREEMENT_EN,
        // while "zh" gets QAZL_SERVICE_AGREEMENT.
        if (PlatformConstant.PKG_NAME_MAO_YAN.equals(packageName)) {
            return PlatformConstant.MYJL_SERVICE_AGREEMENT;
        } else if (isLenovoApp(packageName)) {
            return PlatformConstant.LXHY_SERVICE_AGREEMENT;
        } else if (PlatformConstant.PKG_NAME_F360.equals(packageName)) {
            return PlatformConstant.F360_SERVICE_AGREEMENT;
        } else if (PlatformConstant.PKG_NAME_F360_GOOGLE.equals(packageName)) {
            // The F360 Google package reuses the F360 agreement in Chinese and switches to its own
            // English page otherwise.
            String language = Locale.getDefault().getLanguage();
            if ("zh".equalsIgnoreCase(language)) {//中文环境
                return PlatformConstant.F360_SERVICE_AGREEMENT;
            } else {
                return PlatformConstant.F360GOOGLEPLAY_SERVICE_AGREEMENT_EN;
            }
        } else if (PlatformConstant.PKG_NAME_COWELF.equals(packageName)) {
            return PlatformConstant.COWELF_SERVICE_AGREEMENT;
        } else if (PlatformConstant.PKG_NAME_ESCANU.equals(packageName)) {
            return PlatformConstant.ESCAN_SERVICE_AGREEMENT;
        } else if (PlatformConstant.PKG_NAME_YIBAN.equals(packageName)) {
            return PlatformConstant.YIBAN_SERVICE_AGREEMENT;
        } else {
            String language = Locale.getDefault().getLanguage();
            if ("zh".equalsIgnoreCase(language)) {//中文环境
                return PlatformConstant.QAZL_SERVICE_AGREEMENT;
            } else {
                return PlatformConstant.QAZL_SERVICE_AGREEMENT_EN;
            }
        }
    }

    /**
     * 隐私协议url
     */
    public static String getPrivacyAgreementPolicyUrl(String packageName) {
        // Follows the same package and locale order as getServiceAgreementUrl but returns
        // privacy-policy constants, so a package added to one chain needs a matching branch in the
        // other.
        if (PlatformConstant.PKG_NAME_MAO_YAN.equals(packageName)) {
            return PlatformConstant.MYJL_PRIVACY_AGREEMENT_POLICY;
        } else if (isLenovoApp(packageName)) {
            return PlatformConstant.LXZH_PRIVACY_AGREEMENT_POLICY;
        } else if (PlatformConstant.PKG_NAME_F360.equals(packageName)) {
            return PlatformConstant.F360_PRIVACY_AGREEMENT_POLICY;
        } else if (PlatformConstant.PKG_NAME_F360_GOOGLE.equals(packageName)) {
            String language = Locale.getDefault().getLanguage();
            if ("zh".equalsIgnoreCase(language)) {//中文环境
                return PlatformConstant.F360_PRIVACY_AGREEMENT_POLICY;
            } else {
                return PlatformConstant.F360GOOGLEPLAY_PRIVACY_AGREEMENT_POLICY_EN;
            }
        } else if (PlatformConstant.PKG_NAME_COWELF.equals(packageName)) {
            return PlatformConstant.COWELF_PRIVACY_AGREEMENT_POLICY;
        } else if (PlatformConstant.PKG_NAME_ESCANU.equals(packageName)) {
            return PlatformConstant.ESCAN_PRIVACY_AGREEMENT_POLICY;
        } else if (PlatformConstant.PKG_NAME_YIBAN.equals(packageName)) {
            return PlatformConstant.YIBAN_PRIVACY_AGREEMENT_POLICY;
        } else {
            String language = Locale.getDefault().getLanguage();
            if ("zh".equalsIgnoreCase(language)) {//中文环境
                return PlatformConstant.QAZL_PRIVACY_AGREEMENT_POLICY;
            } else {
                return PlatformConstant.QAZL_PRIVACY_AGREEMENT_POLICY_EN;
            }
        }
    }

    public static boolean isOpenWeChatLogin() {
        // WeChat login is off for the six listed packages and on for every other value of sAppId,
        // null included.
        if (PlatformConstant.PKG_NAME_GOOGLE.equals(sAppId) || PlatformConstant.PKG_NAME_F360.equals(sAppId) || PlatformConstant.PKG_NAME_F360_GOOGLE.equals(sAppId) ||
                PlatformConstant.PKG_NAME_COWELF.equals(sAppId) || PlatformConstant.PKG_NAME_ESCANU.equals(sAppId) || PlatformConstant.PKG_NAME_YIBAN.equals(sAppId)) {
            return false;
        }
        return true;
    }

    public static boolean isOpenWebsocket() {
        // Websocket is on for every package except PKG_NAME_LENOVO.
        return !isLenovoApp(sAppId);
    }

    public static boolean isShowOfficialWebsiteAddress() {
        String language = Locale.getDefault().getLanguage();
        // True only when the package is PKG_NAME_ZHI_LIAN and the language is also Chinese.
        if (PlatformConstant.PKG_NAME_ZHI_LIAN.equals(sAppId) && "zh".equalsIgnoreCase(language)) {//中文环境
            return true;
        } else {
            return false;
        }
    }

    /**
     * Defined locally, unlike the other package names, which come from PlatformConstant. It is
     * used by isLenovoApp and isDefaultShowCloudStorage.
     */
    private static final String PKG_NAME_LENOVO = "com.belvirex.smarteye.lenovo";

    public static boolean isLenovoApp(String appId) {
        if (PKG_NAME_LENOVO.equals(appId)) {
            return true;
        }
        return false;
    }


    public static boolean isRaldaTroApp(String appId) {
        // Each isXxx check compares its argument with one package constant, so null or any other
        // string gives false.
        if (PlatformConstant.PKG_NAME_ZHI_LIAN.equals(appId)) {
            return true;
        }
        return false;
    }

    public static boolean isF360App(String appId) {
        if (PlatformConstant.PKG_NAME_F360.equals(appId)) {
            return true;
        }
        return false;
    }

    public static boolean isMiaoyanjingling(String appId) {
        if (PlatformConstant.PKG_NAME_MAO_YAN.equals(appId)) {
            return true;
        }
        return false;
    }

    public static boolean isCowelf(String appId) {
        if (PlatformConstant.PKG_NAME_COWELF.equals(appId)) {
            return true;
        }
        return false;
    }

    public static boolean isEscan(String appId) {
        if (PlatformConstant.PKG_NAME_ESCANU.equals(appId)) {
            return true;
        }
        return false;
    }

    public static boolean isYiBan(String appId) {
        if (PlatformConstant.PKG_NAME_YIBAN.equals(appId)) {
            return true;
        }
        return false;
    }

    public static String getCommonProblemUrl() {//常见问题url
        String language = Locale.getDefault().getLanguage();
        // Any "zh" locale gets the Chinese help address and every other language gets the English
        // one.
        if ("zh".equalsIgnoreCase(language)) {
            return "http://zh.help.example/";
        }
        return "http://en.help.example/";
    }

    public static boolean isOpenCloudStorage() {
        String language = Locale.getDefault().getLanguage();
        // Needs both the flag passed to init and a Chinese locale, so a non-Chinese device reports
        // cloud storage off even when init enabled it.
        return sIsOpenCloudStorage && "zh".equalsIgnoreCase(language);
    }

    public static boolean isZh() {
        String language = Locale.getDefault().getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            return true;
        }
        return false;
    }

    public static boolean isShowBitRate(String appId) {
        // Bit rate display applies to just these two packages.
        if (PlatformConstant.PKG_NAME_MAO_YAN.equals(appId) ||
                PlatformConstant.PKG_NAME_F360.equals(appId)) {
            return true;
        }
        return false;
    }

    public static boolean isDefaultShowCloudStorage(String appId) {
        // Returns false whenever isOpenCloudStorage is false, before the package list is checked.
        // For example, a listed package on an English-locale device still gets false.
        if (!isOpenCloudStorage()) {
            return false;
        }
        if (PlatformConstant.PKG_NAME_MAO_YAN.equals(appId) ||
                PlatformConstant.PKG_NAME_ZHI_LIAN.equals(appId) ||
                PKG_NAME_LENOVO.equals(appId) ||
                PlatformConstant.PKG_NAME_COWELF.equals(appId) ||
                PlatformConstant.PKG_NAME_ESCANU.equals(appId) ||
                PlatformConstant.PKG_NAME_YIBAN.equals(appId)) {//云存默认显示
            return true;
        }
        return false;
    }

    public static boolean isSupportOverseasDevice(String appId) {
        // True only for PKG_NAME_GOOGLE and PKG_NAME_F360_GOOGLE, with no locale check.
        if (PlatformConstant.PKG_NAME_GOOGLE.equals(appId) ||
                PlatformConstant.PKG_NAME_F360_GOOGLE.equals(appId)) {//国外设备
            return true;
        }
        return false;
    }

}
