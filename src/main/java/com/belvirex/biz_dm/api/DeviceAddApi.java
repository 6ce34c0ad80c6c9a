package com.belvirex.biz_dm.api;

import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceOwnerResponse;

import io.reactivex.Observable;
import retrofit2.http.POST;

/**
 * Server endpoints of adding a device that CloudApiV2/V3 do not declare (body as the other calls:
 * "header" plus the fields).
 */
public interface DeviceAddApi {

    /** Whether a device being added has reached the server: progress "0" online. Body: header (device), id2_id. */
    @POST("/v3/am/query_device_access_progress")
    Observable<DeviceAccessProgress> queryDeviceAccessProgress();

    /**
     * Owners of devices found on the LAN. Body: header, device_list (ids of the maker's devices) or
     * ali_device_list ([{product_key, device_name}]).
     */
    @POST("/v3/am/query_device_owner")
    Observable<QueryDeviceOwnerResponse> queryDeviceOwner();
}
