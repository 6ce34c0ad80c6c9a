package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** Reply to binding or unbinding a device; bound_phone names the account that already owns it. */
public class DeviceBindUnbindResponse extends NewBaseHeader {

    private String bound_phone;

    public String getBound_phone() {
        return bound_phone;
    }

    public void setBound_phone(String bound_phone) {
        this.bound_phone = bound_phone;
    }
}
