/*
 * View callbacks for three requests: loading the device list, fetching a device MQTT address, and
 * manually unbinding a device. Each request has a success path and a failure path. The
 * MQTT-address success also receives the device list response, a device-list error receives the
 * failed response, and a plain device-list failure receives nothing.
 */
package com.belvirex.biz_dm.view.V3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.v3.GetDeviceMqttAddressResponse;
import com.raldatro.lib_common_data.bean.v3.device_list.GetDeviceListResponse;

import java.util.List;

public interface IDeviceListV3 {
    void ali_GetDeviceListSuccess(GetDeviceListResponse deviceListResponse, List<UserHabitInfoBean> infoList);

    void ali_GetDeviceListFail();

    void ali_GetDeviceListError(GetDeviceListResponse deviceListResponse);

    void GetDeviceMqttAddressSucces(GetDeviceMqttAddressResponse mqttAddressResponse, GetDeviceListResponse deviceListResponse);

    void GetDeviceMqttAddressError(GetDeviceMqttAddressResponse mqttAddressResponse);

    void addManualUnbindDeviceSuccess(String deviceId, NewBaseHeader baseHeader);

    void addManualUnbindDeviceError(String error);
}
