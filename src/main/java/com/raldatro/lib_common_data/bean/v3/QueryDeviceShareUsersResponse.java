package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** The accounts a device is shared with and what each may do. */
public class QueryDeviceShareUsersResponse extends NewBaseHeader {

    private List<DeviceShareInfo> share_user_list;

    public List<DeviceShareInfo> getShare_user_list() {
        return share_user_list;
    }

    /** One share: the device, the user it is shared with and the permissions ("201,202,203"). */
    public static class DeviceShareInfo implements Serializable {
        private String device_name;
        private String share_user_id;
        private String share_user_phone;
        private String share_permissions;
        private String identityAlias;

        public DeviceShareInfo(String device_name, String share_user_id, String share_user_phone, String share_permissions) {
            this.device_name = device_name;
            this.share_user_id = share_user_id;
            this.share_user_phone = share_user_phone;
            this.share_permissions = share_permissions;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getShare_user_id() {
            return share_user_id;
        }

        public String getShare_user_phone() {
            return share_user_phone;
        }

        public String getShare_permissions() {
            return share_permissions;
        }

        public void setShare_permissions(String share_permissions) {
            this.share_permissions = share_permissions;
        }

        /** The account name shown for the user; the phone when the server sends no alias. */
        public String getIdentityAlias() {
            return identityAlias == null ? share_user_phone : identityAlias;
        }
    }
}
