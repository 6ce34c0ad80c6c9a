/*
 * Callbacks for the QR-code set-up: access progress polling, the bound-device query and the
 * binding itself, with separate success and failure pairs for the server bind and the ali_ bind.
 */
package com.belvirex.biz_dm.view;

import com.belvirex.biz_dm.bean.BindDeviceBean;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.bean.qrcode_bind.BindDeviceInfo;
import com.raldatro.lib_common_data.bean.BaseHeader;

/**
 * QR-code set-up: waiting for the camera online, then binding it.
 */
public interface IWaitForBindingView {
    void queryDeviceAccessProgressSuccess(DeviceAccessProgress bean);

    void queryDeviceAccessProgressError(DeviceAccessProgress bean, String errorMsg);

    void queryDeviceAccessProgressFailure();

    /**
     * Success says which binding path ran through isAliDevice and also names the device uid.
     */
    void deviceBind2ServerSuccess(BindDeviceBean bindDeviceBean, BaseHeader baseHeader, boolean isAliDevice, String uid);

    void deviceBind2ServerFailure();

    void queryBindDeviceSuccess(BindDeviceInfo bindDeviceInfo);

    void queryBindDeviceFailure();

    void ali_deviceBind2ServerSuccess(String iotId);

    /**
     * The Ali bind failure carries a numeric error code, while the other failure callbacks here
     * carry nothing.
     */
    void ali_deviceBind2ServerFailure(int errorCode);
}
