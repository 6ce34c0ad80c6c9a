package com.belvirex.biz_dm.add_device;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.belvirex.common.bean.base.SearchResult;

import java.util.List;

/**
 * Adding a camera found on the LAN.
 */
public interface ILanSearchPresenter {
    /** @param deviceIds ids of the maker's cameras found, comma separated */
    void checkBelvirexDeviceOwner(String deviceIds);

    void checkAliDeviceOwner(List<DeviceInfo> deviceInfoList);

    void getDeviceInfo(SearchResult searchResult);

    void queryDeviceAccessProgress(String uid);

    void deviceBind2Server(String uid);
}
