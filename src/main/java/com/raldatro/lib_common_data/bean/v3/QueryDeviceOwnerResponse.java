/*
 * Reports device ownership for two kinds of device identity in one reply on the NewBaseHeader
 * envelope. device_owner_info keys each entry by device_id, while ali_device_owner_info keys each
 * entry by product_key and device_name together. Either list may be null or empty, so callers
 * check both. Both entry types carry device_bound and owner_phone as strings, so a binding check
 * compares text the same way for either list.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** Who owns the devices asked about, on the maker's platform and on Aliyun. */
public class QueryDeviceOwnerResponse extends NewBaseHeader {

    /**
     * Entries for devices identified by a single device_id.
     */
    private List<DeviceOwnerInfo> device_owner_info;
    /**
     * Entries for devices identified by the product_key and device_name pair; a lookup must match
     * both fields.
     */
    private List<AliLVDeviceOwnerInfo> ali_device_owner_info;

    public List<DeviceOwnerInfo> getDevice_owner_info() {
        return device_owner_info;
    }

    public void setDevice_owner_info(List<DeviceOwnerInfo> device_owner_info) {
        this.device_owner_info = device_owner_info;
    }

    public List<AliLVDeviceOwnerInfo> getAli_device_owner_info() {
        return ali_device_owner_info;
    }

    public void setAli_device_owner_info(List<AliLVDeviceOwnerInfo> ali_device_owner_info) {
        this.ali_device_owner_info = ali_device_owner_info;
    }

    public static class DeviceOwnerInfo implements Serializable {
        private String device_id;
        /**
         * device_bound is a string, not a boolean. Its accepted values come from the server, and
         * null means the key was absent.
         */
        private String device_bound;
        /**
         * Kept as sent and may be null; nothing here formats or checks it.
         */
        private String owner_phone;

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getDevice_bound() {
            return device_bound;
        }

        public void setDevice_bound(String device_bound) {
            this.device_bound = device_bound;
        }

        public String getOwner_phone() {
            return owner_phone;
        }

        public void setOwner_phone(String owner_phone) {
            this.owner_phone = owner_phone;
        }
    }

    public static class AliLVDeviceOwnerInfo implements Serializable {
        /**
         * These two fields together take the place of the single device_id used in
         * DeviceOwnerInfo.
         */
        private String product_key;
        private String device_name;
        /**
         * Same string form as in DeviceOwnerInfo, so shared code can check either entry type the
         * same way.
         */
        private String device_bound;
        private String owner_phone;

        public String getProduct_key() {
            return product_key;
        }

        public void setProduct_key(String product_key) {
            this.product_key = product_key;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getDevice_bound() {
            return device_bound;
        }

        public void setDevice_bound(String device_bound) {
            this.device_bound = device_bound;
        }

        public String getOwner_phone() {
            return owner_phone;
        }

        public void setOwner_phone(String owner_phone) {
            this.owner_phone = owner_phone;
        }
    }
}
