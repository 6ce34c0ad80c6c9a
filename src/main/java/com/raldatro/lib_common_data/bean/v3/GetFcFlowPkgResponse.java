/*
 * Lists the data packages bought for one 4G card as FcUserPkgInfo entries on the NewBaseHeader
 * envelope. Every package value, including sizes, day counts and the unlimited marker, is kept as
 * a String. Any arithmetic or comparison therefore needs parsing by the caller, who must handle
 * null and non-numeric text. QueryFlowPkgResponese models a similar package list with different
 * field names.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** The data packages bought for a 4G card. */
public class GetFcFlowPkgResponse extends NewBaseHeader {

    /**
     * Null when the reply carries no packages key.
     */
    private List<FcUserPkgInfo> pkg_info;

    public List<FcUserPkgInfo> getPkg_info() {
        return pkg_info;
    }

    public void setPkg_info(List<FcUserPkgInfo> pkg_info) {
        this.pkg_info = pkg_info;
    }

    public static class FcUserPkgInfo implements Serializable {
        private String product_name;
        private String status;
        /**
         * pkg_size and pkg_left_size are strings. To show used data, a caller parses both after
         * checking for null: for example, "1024" and "300" give 724 used.
         */
        private String pkg_size;
        private String pkg_left_size;
        /**
         * pkg_validity and pkg_left_day are also text. Integer.parseInt throws
         * NumberFormatException on null or non-digit text, so guard the value before converting
         * it.
         */
        private String pkg_validity;
        private String pkg_left_day;
        private String expire_time;
        /**
         * unlimited is a string flag rather than a boolean, so it is compared as text, and the
         * caller decides how to treat null.
         */
        private String unlimited;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPkg_size() {
            return pkg_size;
        }

        public void setPkg_size(String pkg_size) {
            this.pkg_size = pkg_size;
        }

        public String getPkg_left_size() {
            return pkg_left_size;
        }

        public void setPkg_left_size(String pkg_left_size) {
            this.pkg_left_size = pkg_left_size;
        }

        public String getPkg_validity() {
            return pkg_validity;
        }

        public void setPkg_validity(String pkg_validity) {
            this.pkg_validity = pkg_validity;
        }

        public String getPkg_left_day() {
            return pkg_left_day;
        }

        public void setPkg_left_day(String pkg_left_day) {
            this.pkg_left_day = pkg_left_day;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getUnlimited() {
            return unlimited;
        }

        public void setUnlimited(String unlimited) {
            this.unlimited = unlimited;
        }
    }
}
