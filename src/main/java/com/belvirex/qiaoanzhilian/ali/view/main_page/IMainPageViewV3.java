/*
 * Callbacks the device list screen gets from NewMainPagePresenter, on top of those of its two
 * parent interfaces; own-cloud results arrive from Rx observers on the main thread, Aliyun results
 * from IoT client callbacks.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import com.belvirex.biz_dm.bean.notice.Notice;
import com.belvirex.biz_dm.view.IAliGetDevicePropertiesView;
import com.belvirex.biz_dm.view.V3.IDeviceListV3;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * The device list screen as NewMainPagePresenter sees it.
 */
public interface IMainPageViewV3 extends IDeviceListV3, IAliGetDevicePropertiesView {

    void queryNoticeSuccess(Notice notice);

    /**
     * The uid passed back is the one the unbind was requested with.
     */
    void unbindDeviceSuccess(String uid);

    void unbindDeviceFail();

    void aliUnbindDeviceSuccess(String uid);

    void aliUnbindDeviceFail();

    void shareSuccess(String uId, String isShareDevice, String isShareCloud, String friendsAccount);

    void shareError(String message, String code);

    void getFirmwareSuccess(NewDeviceInfo newDeviceInfo);

    void getAliDeviceStatusSuccess(NewDeviceInfo newDeviceInfo);
}
