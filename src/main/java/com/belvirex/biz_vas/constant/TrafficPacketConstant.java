/*
 * Groups the string codes for package type and service status; callers compare them as strings,
 * not ints.
 */
package com.belvirex.biz_vas.constant;

public class TrafficPacketConstant {


    //套餐类型。1：付费套餐 2：免费套餐
    /*服务状态
     0：未生效；
     1：生效；
     2：过期；
     3：退订
     */

    public static class PkgType {
        public static final String BUY_PKG = "1";
        public static final String FREE_PKG = "2";
    }

    /**
     * Checks against these should use equals, since the codes are Strings.
     */
    public static class PkgStatus {
        public static final String NOT_ACTIVE = "0";
        public static final String EFFECTIVE = "1";
        public static final String EXPIRED = "2";
        public static final String REFUND = "3";
    }
}
