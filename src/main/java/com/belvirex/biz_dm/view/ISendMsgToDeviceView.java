/*
 * Callbacks for the hotspot set-up flow, reported in three stages: sending data to the device,
 * querying the access progress and binding to the server, each with success, error and failure. A
 * parallel ali_ set covers the check and bind stages, passing the SendData2DeviceBean or the SDK's
 * IoTResponse instead of the server beans.
 */
package com.belvirex.biz_dm.view;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.belvirex.biz_dm.bean.BindDeviceBean;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.raldatro.lib_common_data.bean.BaseHeader;

/**
 * Hotspot set-up: sending the router's Wi-Fi to the camera, then waiting for it online and binding it.
 */
public interface ISendMsgToDeviceView {
    void sendData2DeviceSuccess();

    void sendData2DeviceError();

    void sendData2DeviceFailure();

    void queryDeviceAccessProgressSuccess(DeviceAccessProgress bean);

    /**
     * The second argument is named as a device id, not as an error text like in the sibling set-up
     * interfaces.
     */
    void queryDeviceAccessProgressError(DeviceAccessProgress bean, String deviceId);

    void queryDeviceAccessProgressFailure();

    void deviceBind2ServerSuccess(BindDeviceBean bean, BaseHeader baseHeader);

    void deviceBind2ServerError(BindDeviceBean bean, String errorMsg);

    void deviceBind2ServerFailure();

    void ali_checkProgressSuccess(SendData2DeviceBean sendData2DeviceBean);

    /**
     * All three ali_ progress callbacks pass the same sent-data bean back, whatever the outcome.
     */
    void ali_checkProgressError(SendData2DeviceBean sendData2DeviceBean);

    void ali_checkProgressFailure(SendData2DeviceBean sendData2DeviceBean);

    void ali_deviceBind2ServerSuccess(IoTResponse ioTResponse);

    void ali_deviceBind2ServerError();

    void ali_deviceBind2ServerFailure();
}
