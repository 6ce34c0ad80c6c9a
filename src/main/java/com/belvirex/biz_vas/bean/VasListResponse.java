/*
 * Holds the parsed list of value-added packages. VasListResponse adds a body_info object to the
 * header fields it inherits, BodyInfo carries the package list, and each VasPackageInfo is a flat
 * record of strings with plain getters and setters. Apart from isCanTransfer, no method converts
 * or checks a value, so callers must parse times, day counts and flags themselves. All three
 * classes implement Serializable so they can be written out as part of the response.
 */
package com.belvirex.biz_vas.bean;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

public class VasListResponse extends NewBaseHeader implements Serializable {

    /**
     * Null until setBody_info is called or a parser fills it, so callers must check it before
     * reading the package list.
     */
    private BodyInfo body_info;

    public BodyInfo getBody_info() {
        return body_info;
    }

    public void setBody_info(BodyInfo body_info) {
        this.body_info = body_info;
    }


    /**
     * Static nested, so it can be created without an enclosing VasListResponse.
     */
    public static class BodyInfo implements Serializable {

        /**
         * May be null or empty; nothing in this class creates a default list.
         */
        private List<VasPackageInfo> pkg_info;

        public List<VasPackageInfo> getPkg_info() {
            return pkg_info;
        }

        public void setPkg_info(List<VasPackageInfo> pkg_info) {
            this.pkg_info = pkg_info;
        }

    }

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing VasListResponse, so
     * code outside the class creates it through one, as in response.new VasPackageInfo().
     */
    public class VasPackageInfo implements Serializable {

        /**
         * 云套餐id
         **/
        private String vas_pkg_id;
        /**
         * 云套餐名称
         **/
        private String vas_pkg_name;
        /***
         * 云套餐说明
         */
        private String vas_pkg_desc;
        /**
         * 云套餐类型
         **/
        private String vas_type;
        /**
         * 设备id
         **/
        private String device_id;
        /**
         * 服务状态
         **/
        private String status;
        /**
         * 过期时间
         **/
        private String expire_time;
        /***
         * 套餐时长单位
         */
        private String duration_unit;

        /**
         * 时长
         **/
        private String duration;

        /**
         * 购买时间
         **/
        private String purchase_time;


        /**
         * Like left_days, can_transfer and common_use below, this is kept as the raw string
         * received and is never validated here.
         */
        private String subscribe_id;

        private String left_days;

        private String can_transfer;

        private String common_use;

        /**
         * The only numeric field; an int defaults to 0 when never set, so a missing value and an
         * explicit 0 look the same.
         */
        private int is_free;

        public String getVas_pkg_id() {
            return vas_pkg_id;
        }

        public void setVas_pkg_id(String vas_pkg_id) {
            this.vas_pkg_id = vas_pkg_id;
        }

        public String getVas_pkg_name() {
            return vas_pkg_name;
        }

        public void setVas_pkg_name(String vas_pkg_name) {
            this.vas_pkg_name = vas_pkg_name;
        }

        public String getVas_pkg_desc() {
            return vas_pkg_desc;
        }

        public void setVas_pkg_desc(String vas_pkg_desc) {
            this.vas_pkg_desc = vas_pkg_desc;
        }

        public String getVas_type() {
            return vas_type;
        }

        public void setVas_type(String vas_type) {
            this.vas_type = vas_type;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getDuration_unit() {
            return duration_unit;
        }

        public void setDuration_unit(String duration_unit) {
            this.duration_unit = duration_unit;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getPurchase_time() {
            return purchase_time;
        }

        public void setPurchase_time(String purchase_time) {
            this.purchase_time = purchase_time;
        }

        public String getSubscribe_id() {
            return subscribe_id;
        }

        public void setSubscribe_id(String subscribe_id) {
            this.subscribe_id = subscribe_id;
        }

        public String getLeft_days() {
            return left_days;
        }

        public void setLeft_days(String left_days) {
            this.left_days = left_days;
        }

        public String getCan_transfer() {
            return can_transfer;
        }

        public void setCan_transfer(String can_transfer) {
            this.can_transfer = can_transfer;
        }

        /**
         * True only for the exact string "Y", so "y", "N" or null all give false. Putting the
         * literal first means a null field returns false instead of throwing a
         * NullPointerException.
         */
        public boolean isCanTransfer() {
            return "Y".equals(can_transfer);
        }

        public String getCommon_use() {
            return common_use;
        }

        public void setCommon_use(String common_use) {
            this.common_use = common_use;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }
    }
}
