package com.belvirex.biz_dm.bean;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/**
 * Whether a device being added has come online: progress "0" online, "1"/"2" still connecting.
 */
public class DeviceAccessProgress extends NewBaseHeader {
    private String progress;

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
