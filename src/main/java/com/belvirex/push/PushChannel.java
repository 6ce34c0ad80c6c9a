/*
 * String identifiers for the offline push channels, sent with a token to show which provider
 * issued it. The fields are public and not final.
 */
package com.belvirex.push;

public class PushChannel {
    /**
     * app的离线推送的渠道标识
     */
    //华为的通道
    public static String HUA_WEI = "2";
    //小米的通道
    public static String XIAO_MI = "3";
    //极光的通道
    public static String JI_GUANG = "4";

    public static String VIVO = "5";
    public static String OPPO = "6";
    //任何手机都可以选择这个阿里云的通道
    public static String A_LI = "7";
    public static String GOOGLE = "8";
}
