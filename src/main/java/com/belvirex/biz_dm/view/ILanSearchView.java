/*
 * Callbacks a presenter uses to report each step of adding a camera found on the LAN back to the
 * screen: owner checks for two device families, reading the device ids, polling the access
 * progress and binding to the server. Most steps come as a success callback plus one or two error,
 * fail or failure callbacks, which carry a message, a body or nothing.
 */
package com.belvirex.biz_dm.view;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.belvirex.biz_dm.bean.BindDeviceBean;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.bean.GetDeviceIdBean;
import com.raldatro.lib_common_data.bean.BaseHeader;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceOwnerResponse;

import java.util.List;

/**
 * Adding a camera found on the LAN: owner check, device ids, online check and binding.
 */
public interface ILanSearchView {
    void checkBelvirexDeviceOwnerSuccess(List<QueryDeviceOwnerResponse.DeviceOwnerInfo> list);

    void checkBelvirexDeviceOwnerFail(String message);

    /**
     * Passes two lists side by side, the found Ali devices and the owner records, and leaves any
     * matching between them to the receiver.
     */
    void checkALiDeviceOwnerSuccess(List<DeviceInfo> deviceInfoList, List<QueryDeviceOwnerResponse.AliLVDeviceOwnerInfo> deviceBoundList);

    void checkAliDeviceOwnerFail(String message);

    /**
     * Returns the found devices already split into an unbound list and a bound list.
     */
    void getAliFilterBoundDeviceSuccess(List<DeviceInfo> unboundList, List<DeviceInfo> boundList);

    void getAliFilterBoundDeviceFail();

    /**
     * Token errors from the owner check get their own callback, apart from the fail callbacks.
     */
    void checkDeviceOwnerTokenError();

    void getDeviceInfoSuccess(GetDeviceIdBean getDeviceIdBean);

    void getDeviceInfoError();

    void getDeviceUidFailure();

    void queryDeviceAccessProgressSuccess(DeviceAccessProgress deviceAccessProgress);

    /**
     * Unlike its Failure sibling, the error case still hands over the progress object together
     * with a message.
     */
    void queryDeviceAccessProgressError(DeviceAccessProgress deviceAccessProgress, String message);

    void queryDeviceAccessProgressFailure();

    void deviceBind2ServerSuccess(BaseHeader baseHeader);

    void deviceBind2ServerError(BindDeviceBean.BodyInfoBean bodyInfoBean);

    void deviceBind2ServerFail(String message);
}
