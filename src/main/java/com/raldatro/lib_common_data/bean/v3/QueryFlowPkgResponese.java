/*
 * Describes a 4G card's data. left_usage and current_total summarise the card, and pkg_info lists
 * each package as a CUFlowPkgInfo. Every value is a String, so the caller parses numbers and dates
 * itself and handles null or malformed text. Unlike GetFcFlowPkgResponse, each package here
 * reports used data, start and end times and a package type.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** A 4G card's data packages: data left and total (MB) and each package. */
public class QueryFlowPkgResponese extends NewBaseHeader {

    /**
     * Both summary figures are text. Used data comes from parsing both: for example, current_total
     * "2048" and left_usage "512" give 1536 MB used.
     */
    private String left_usage;
    private String current_total;
    /**
     * Null when the reply has no package list, even if the summary fields are set.
     */
    private List<CUFlowPkgInfo> pkg_info;

    public String getLeft_usage() {
        return left_usage;
    }

    public void setLeft_usage(String left_usage) {
        this.left_usage = left_usage;
    }

    public String getCurrent_total() {
        return current_total;
    }

    public void setCurrent_total(String current_total) {
        this.current_total = current_total;
    }

    public List<CUFlowPkgInfo> getPkg_info() {
        return pkg_info;
    }

    public void setPkg_info(List<CUFlowPkgInfo> pkg_info) {
        this.pkg_info = pkg_info;
    }

    public static class CUFlowPkgInfo implements Serializable {
        private String product_name;
        /**
         * pkg_status is a string code from the server; this class does not interpret it.
         */
        private String pkg_status;
        /**
         * After parsing, pkg_size minus pkg_used gives the package's remaining data: for example,
         * "1000" and "250" give 750.
         */
        private String pkg_size;
        private String pkg_used;
        /**
         * effect_time and expire_time are unparsed strings. Comparing them as text orders them
         * correctly only if the server uses one fixed-width format.
         */
        private String effect_time;
        private String expire_time;
        /**
         * unlimited is a text flag and pkg_type a text category; both are compared as strings, and
         * either may be null.
         */
        private String unlimited;
        private String pkg_type;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getPkg_status() {
            return pkg_status;
        }

        public void setPkg_status(String pkg_status) {
            this.pkg_status = pkg_status;
        }

        public String getPkg_size() {
            return pkg_size;
        }

        public void setPkg_size(String pkg_size) {
            this.pkg_size = pkg_size;
        }

        public String getPkg_used() {
            return pkg_used;
        }

        public void setPkg_used(String pkg_used) {
            this.pkg_used = pkg_used;
        }

        public String getEffect_time() {
            return effect_time;
        }

        public void setEffect_time(String effect_time) {
            this.effect_time = effect_time;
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

        public String getPkg_type() {
            return pkg_type;
        }

        public void setPkg_type(String pkg_type) {
            this.pkg_type = pkg_type;
        }
    }
}
