/*
 * One object receives the results for both platforms, with separate methods for Aliyun and for the
 * own platform. Successes pass the refreshed share list.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.share.function;

import com.belvirex.qiaoanzhilian.ali.view.setting.share.ShareListResponse;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;
import java.util.List;

/**
 * Results of the share list / share / unshare calls for both platforms.
 */
public interface ShareCallBack {

    void aliGetShareListSuccess(List<ShareListResponse.ShareInfo> list);

    void aliGetShareListFail();

    /**
     * Called with the list read again after a successful share, not with the single new entry.
     */
    void aliShareSucess(List<ShareListResponse.ShareInfo> list);

    void aliShareError(String message);

    void aliShareError(String code, String message);

    void aliDeleteError();

    void belvirexGetShareListSuccess(List<QueryDeviceShareUsersResponse.DeviceShareInfo> list);

    /**
     * Both overloads report a failed list read: this one for a non-"0" server code, the
     * no-argument one for a transport error.
     */
    void belvirexGetShareListFail(String msg, String code);

    void belvirexGetShareListFail();

    void belvirexShareSuccesss(List<QueryDeviceShareUsersResponse.DeviceShareInfo> list);

    void belvirexShareError(String msg, String code);
}
