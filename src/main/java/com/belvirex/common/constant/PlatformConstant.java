/*
 * Constants only: the package names the app is built under, and service agreement and privacy
 * policy pages. Every page address is one shared host plus a relative path, so changing the host
 * moves every page at once.
 */
package com.belvirex.common.constant;

/**
 * The package names the app is built under, and the service agreement and privacy policy
 * pages of each.
 */
public class PlatformConstant {

    /**
     * Each constant is the package of a separate build. The ones ending in .gp pair with the
     * package of the same name without that suffix.
     */
    public static final String PKG_NAME_ZHI_LIAN = "com.belvirex.qiaoanzhilian";
    public static final String PKG_NAME_GOOGLE = "com.belvirex.qiaoanzhilian.gp";
    public static final String PKG_NAME_F360 = "com.belvirex.f360";
    public static final String PKG_NAME_F360_GOOGLE = "com.belvirex.f360.gp";
    public static final String PKG_NAME_MAO_YAN = "com.belvirex.maoyan";
    public static final String PKG_NAME_COWELF = "com.belvirex.cowelf";
    public static final String PKG_NAME_ESCANU = "com.belvirex.escanu";
    public static final String PKG_NAME_YIBAN = "com.belvirex.yiban";

    /**
     * The host is private and ends in a slash, so each page below is simply the host followed by a
     * relative path. Every part is a compile-time constant, so the joined strings are fixed when
     * the code is compiled.
     */
    private static final String AGREEMENT_HOST = "http://agreement.example/";

    /**
     * Only this first group has both a Chinese page and an English page (_zh and _en) for the
     * service agreement and for the privacy policy. The groups below have one version of each
     * page.
     */
    public static final String QAZL_SERVICE_AGREEMENT = AGREEMENT_HOST + "qazl/service_zh.html";
    public static final String QAZL_SERVICE_AGREEMENT_EN = AGREEMENT_HOST + "qazl/service_en.html";
    public static final String QAZL_PRIVACY_AGREEMENT_POLICY = AGREEMENT_HOST + "qazl/privacy_zh.html";
    public static final String QAZL_PRIVACY_AGREEMENT_POLICY_EN = AGREEMENT_HOST + "qazl/privacy_en.html";
    public static final String MYJL_SERVICE_AGREEMENT = AGREEMENT_HOST + "myjl/service.html";
    public static final String MYJL_PRIVACY_AGREEMENT_POLICY = AGREEMENT_HOST + "myjl/privacy.html";
    public static final String LXHY_SERVICE_AGREEMENT = AGREEMENT_HOST + "lxhy/service.html";
    public static final String LXZH_PRIVACY_AGREEMENT_POLICY = AGREEMENT_HOST + "lxzh/privacy.html";
    public static final String F360_SERVICE_AGREEMENT = AGREEMENT_HOST + "f360/service.html";
    public static final String F360_PRIVACY_AGREEMENT_POLICY = AGREEMENT_HOST + "f360/privacy.html";
    /**
     * This group's pages exist only in English (_en).
     */
    public static final String F360GOOGLEPLAY_SERVICE_AGREEMENT_EN = AGREEMENT_HOST + "f360gp/service_en.html";
    public static final String F360GOOGLEPLAY_PRIVACY_AGREEMENT_POLICY_EN = AGREEMENT_HOST + "f360gp/privacy_en.html";
    public static final String COWELF_SERVICE_AGREEMENT = AGREEMENT_HOST + "cowelf/service.html";
    public static final String COWELF_PRIVACY_AGREEMENT_POLICY = AGREEMENT_HOST + "cowelf/privacy.html";
    public static final String ESCAN_SERVICE_AGREEMENT = AGREEMENT_HOST + "escan/service.html";
    public static final String ESCAN_PRIVACY_AGREEMENT_POLICY = AGREEMENT_HOST + "escan/privacy.html";
    public static final String YIBAN_SERVICE_AGREEMENT = AGREEMENT_HOST + "yiban/service.html";
    public static final String YIBAN_PRIVACY_AGREEMENT_POLICY = AGREEMENT_HOST + "yiban/privacy.html";
}
