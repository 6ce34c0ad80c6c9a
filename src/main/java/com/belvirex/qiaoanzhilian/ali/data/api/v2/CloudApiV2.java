/*
 * Retrofit interface for the v2 cloud API, covering device binding, value-added service packages,
 * notices, upgrade checks, cloud event images and videos, and warning messages. Each endpoint is a
 * POST with no declared parameters and returns an RxJava Observable that the caller subscribes to.
 * Most responses are wrapped in BaseResponseV2, while some map straight onto their own response
 * type. Paths with a leading slash resolve from the host root, and the others resolve relative to
 * the base URL's path.
 */
package com.belvirex.qiaoanzhilian.ali.data.api.v2;

import com.belvirex.biz.app_update.AppUpdateResponse;
import com.belvirex.biz_dm.bean.notice.Notice;
import com.belvirex.biz_dm.bean.qrcode_bind.ApplyBindTokenRespone;
import com.belvirex.biz_dm.bean.qrcode_bind.BindDeviceInfo;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.cloud_storage.v2.bean.NewVasPkg;
import com.belvirex.common.bean.FirmwareUpdateResponse;
import com.belvirex.common.bean.v2.pay.CardTicketExchangeRespone;
import com.belvirex.common.bean.v2.pay.VasOpenRespone;
import com.belvirex.common.bean.v2.pay.VasPageRespone;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MsgResponseData;
import com.raldatro.lib_common_data.bean.BaseResponseV2;
import com.raldatro.lib_common_data.bean.NewBaseHeader;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface CloudApiV2 {
    /**
     * 申请绑定令牌
     */
    @POST("v2/dm/apply_bind_token")
    Observable<BaseResponseV2<ApplyBindTokenRespone>> applyBindToken();


    /**
     * 查询绑定设备
     */
    @POST("/v2/dm/query_bind_device")
    Observable<BindDeviceInfo> queryBindDevice();

    /**
     * Relative path, so it is appended to the base URL's path, and the result comes wrapped in
     * BaseResponseV2.
     */
    @POST("v2/pay/vas_open")
    Observable<BaseResponseV2<VasOpenRespone>> vasOpen();


    /**
     * 拉取最新的更新信息
     */
    @POST("/v2/dm/query_device_upgrade_task")
    Observable<BaseResponseV2<FirmwareUpdateResponse>> checkDeviceUpdate();

    /**
     * 访问公告接口
     */
    @POST("v2/dm/query_notice")
    Observable<BaseResponseV2<Notice>> queryNotice();


    /**
     * 实时查询服务包
     */
    @POST("v2/pay/vas_page")
    Observable<BaseResponseV2<VasPageRespone>> checkVasPage();

    /**
     * Claims a service package and returns the package in the BaseResponseV2 wrapper.
     */
    @POST("v2/pay/claim_vas_pkg")
    Observable<BaseResponseV2<NewVasPkg>> claimVasPkg();


    /**
     * 云视频缩略图查询
     */
    @POST("/v2/cs/get_event_images")
    Observable<CloudThumbnailListRsp> getEventImage();

    /**
     * 监听消息列表
     */
    @POST("/v2/event/list_warn_msg")
    Observable<MsgResponseData> getListWarnMsg();

    /**
     * 云视频事件点列表
     */
    @POST("/v2/cs/get_event_video")
    Observable<EventVideoRsp> getEventVideo();

    /**
     * 拉取最新的APP更新信息
     */
    @POST("/v2/dm/query_app_upgrade_task")
    Observable<BaseResponseV2<AppUpdateResponse>> checkAppUpdate();

    /**
     * The response is only a NewBaseHeader with no payload, so the caller reads the result from
     * the header alone.
     */
    @POST("/v2/event/event_del")
    Observable<NewBaseHeader> deleteWarnMsg();

    /**
     * 兑换卡券
     */
    @POST("v2/pay/exchange_card_ticket")
    Observable<BaseResponseV2<CardTicketExchangeRespone>> cardTicketExchange();

}
