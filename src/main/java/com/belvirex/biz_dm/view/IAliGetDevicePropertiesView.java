/*
 * View callbacks for a device-properties request: device info on success, or failure.
 */
package com.belvirex.biz_dm.view;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public interface IAliGetDevicePropertiesView {
    void aliGetDevicePropertiesSuccess(NewDeviceInfo deviceInfo);

    void aliGetDevicePropertiesFail();
}
