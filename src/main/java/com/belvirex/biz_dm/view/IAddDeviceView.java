package com.belvirex.biz_dm.view;

import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;

/**
 * Reading the device ids from a camera's hotspot.
 */
public interface IAddDeviceView {
    void getDeviceUidSuccess(SendData2DeviceBean sendData2DeviceBean);

    /** The camera answered something that could not be read. */
    void getDeviceUidError();

    /** The camera could not be reached; flag is the caller's retry flag. */
    void getDeviceUidFailure(boolean flag);
}
