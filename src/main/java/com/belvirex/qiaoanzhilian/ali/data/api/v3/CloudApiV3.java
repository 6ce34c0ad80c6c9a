/*
 * Declares the Retrofit endpoints for the v3 cloud API: account login, registration and passwords,
 * verify codes, device binding, sharing and transfer, cloud-video backup and deletion, flow
 * packages, WeChat binding, voice packets, ads, and a streamed file download. Every endpoint
 * except downloadFile is a POST with no Java parameters that returns an RxJava Observable of a
 * response bean. Some beans are wrapped in BaseResponseV3, others are returned directly, and some
 * are typed as NewBaseHeader. Request parameters are attached to RetrofitWrapper with addMap
 * before create builds the proxy, as generateTimeAlbum in CloudVideoListModelImpl shows, so the
 * map must be set before the call.
 */
package com.belvirex.qiaoanzhilian.ali.data.api.v3;

import com.belvirex.biz_vas.bean.TimeAlumRsp;
import com.belvirex.common.bean.user.LoginBean;
import com.belvirex.common.bean.v3.CheckVerifyCodeResponse;
import com.belvirex.common.bean.v3.WxAuthCodeLoginResponse;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.v3.AddVoicePacketResponse;
import com.raldatro.lib_common_data.bean.v3.ApplyWxPubAuthResponse;
import com.raldatro.lib_common_data.bean.v3.BackupCsResponse;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;
import com.raldatro.lib_common_data.bean.v3.DeleteCloudVideoStorageResponse;
import com.raldatro.lib_common_data.bean.v3.DeviceBindUnbindResponse;
import com.raldatro.lib_common_data.bean.v3.GetAdsResponse;
import com.raldatro.lib_common_data.bean.v3.GetAuthCodeResponse;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;
import com.raldatro.lib_common_data.bean.v3.GetDeviceMqttAddressResponse;
import com.raldatro.lib_common_data.bean.v3.GetIdentityByAccountResponse;
import com.raldatro.lib_common_data.bean.v3.GetServiceProtocolurlResponse;
import com.raldatro.lib_common_data.bean.v3.LenovoLoginRespnse;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;
import com.raldatro.lib_common_data.bean.v3.QueryWxPublicBindInfoResponse;
import com.raldatro.lib_common_data.bean.v3.VoicePacketListResponse;
import com.raldatro.lib_common_data.bean.v3.VoicePacketUploadUrlResponse;
import com.raldatro.lib_common_data.bean.v3.device_list.GetDeviceListResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CloudApiV3 {

    /**
     * 用户登录
     *
     * @return
     */
    @POST("/v3/am/login")
    Observable<BaseResponseV3<LoginBean>> userLogin();

    /**
     * 用户注册
     *
     * @return
     */
    @POST("/v3/am/register")
    Observable<BaseResponseV3<BaseResponese>> register();

    /**
     * 用户重置密码
     *
     * @return
     */
    @POST("/v3/am/reset_password")
    Observable<BaseResponseV3<BaseResponese>> resetPassword();

    /**
     * 用户登出
     *
     * @return
     */
    @POST("/v3/am/logout")
    Observable<BaseResponseV3<BaseResponese>> logout();

    /**
     * 注销账号
     *
     * @return
     */
    @POST("/v3/am/logoff")
    Observable<BaseResponseV3<BaseResponese>> logOutAccount();

    /**
     * 用户修改密码
     *
     * @return
     */
    @POST("/v3/am/modify_password")
    Observable<BaseResponseV3<BaseResponese>> modifyPassword();

    /**
     * 获取验证码
     *
     * @return
     */
    @POST("/v3/am/get_verify_code")
    Observable<BaseResponseV3<BaseResponese>> getVerifyCode();

    /**
     * 验证验证码
     *
     * @return
     */
    @POST("/v3/am/check_verify_code")
    Observable<BaseResponseV3<CheckVerifyCodeResponse>> checkVerifyCode();

    /**
     * 用户分享设备
     *
     * @return
     */
    @POST("/v3/am/device_share")
    Observable<BaseResponseV3<BaseResponese>> deviceShare();

    /**
     * 设备分享次数
     *
     * @return
     */
    @POST("/v3/am/device_share_count")
    Observable<BaseResponseV3<BaseResponese>> deviceShareCount();

    /**
     * 获取授权码
     *
     * @return
     */
    @POST("/v3/oauth2/code")
    Observable<GetAuthCodeResponse> getAuthCode();

    /**
     * 根据账号获取身份信息
     *
     * @return
     */
    @POST("/v3/oauth2/get_identity_by_account")
    Observable<GetIdentityByAccountResponse> getIdentityByAccount();

    /**
     * 获取设备列表（v3版本接口）
     *
     * @return
     */
    @POST("/v3/am/query_device_list")
    Observable<GetDeviceListResponse> getDeviceList();

    /**
     * 获取mqtt集群
     *
     * @return
     */
    @POST("/v3/am/query_device_mqttcluster")
    Observable<GetDeviceMqttAddressResponse> getQueryDeviceMqttcluster();

    /**
     * 设备绑定/解绑
     *
     * @return
     */
    @POST("/v3/am/device_bind_unbind")
    Observable<DeviceBindUnbindResponse> deviceBindUnbind();

    /**
     * Hands a device over to another account (device_id, target_account).
     */
    @POST("/v3/am/device_transfer")
    Observable<DeviceBindUnbindResponse> deviceTransfer();

    /**
     * 云存储服务解绑
     *
     * @return
     */
    @POST("/v3/vas/cs_unbind")
    Observable<NewBaseHeader> csUnbind();

    /**
     * 生成时间相册
     *
     * @return
     */
    @POST("/v3/cs/create_timeshuttle")
    Observable<TimeAlumRsp> generateTimeAlbum();

    /**
     * 查询设备备份中的视频
     *
     * @return
     */
    @POST("/v3/cs/query_cs_video_backup")
    Observable<GetBackupVideoListResponse> getBackupCloudVideoList();

    /**
     * 查询设备备份视频大小
     *
     * @return
     */
    @POST("/v3/cs/query_cs_video_backup_size")
    Observable<GetBackupVideoListResponse> getBackupCloudVideoListSize();

    /**
     * 删除云视频
     *
     * @return
     */
    @POST("/v3/cs/delete_cs_video")
    Observable<DeleteCloudVideoStorageResponse> deleteCloudVideoStorage();

    /**
     * 备份云视频
     *
     * @return
     */
    @POST("/v3/cs/backup_cs_video")
    Observable<BackupCsResponse> backupCsVideo();

    /**
     * 阿里云存储启用
     *
     * @return
     */
    @POST("/v3/lvcs/cloudstorage_enable")
    Observable<NewBaseHeader> aliCloudStorageEnable();

    /**
     * 阿里云存储开通
     *
     * @return
     */
    @POST("/inner/v3/lvcs/provision")
    Observable<NewBaseHeader> aliCloudStorageOpen();

    /**
     * 上报设备推送速率
     *
     * @return
     */
    @POST("/v3/am/report_device_push_rate")
    Observable<NewBaseHeader> getReportDevicePushRate();

    /**
     * 手动添加已解绑设备记录
     *
     * @return
     */
    @POST("/v3/am/add_manual_unbind_device")
    Observable<NewBaseHeader> addManualUnbindDevice();

    /**
     * This is the only endpoint here under /v2/pay rather than a v3 path. Its Observable is typed
     * as NewBaseHeader, like the other calls here that have no dedicated response bean.
     */
    @POST("/v2/pay/callphone_unbind")
    Observable<NewBaseHeader> callPhoneUnbind();

    /**
     * 领取流量包资源
     *
     * @return
     */
    @POST("/v3/fc/claim_flow_pkg")
    Observable<BaseResponseV3<BaseResponese>> claimFlowPkg();

    /**
     * 查询流量包
     *
     * @return
     */
    @POST("/v3/fc/query_flow_pkg")
    Observable<QueryFlowPkgResponese> queryFlowPkg();

    /**
     *   上报app token
     * @return
     */
    @POST("/v3/am/report_app_token")
    Observable<NewBaseHeader> reportAppToken();


    /**
     * 联想登录
     * @return
     */
    @POST("/v3/am/lenovo_login")
    Observable<LenovoLoginRespnse> lenovoLogin();

    /**
     *  获取协议信息
     * @return
     */
    @POST("/v3/am/get_service_protocolurl")
    Observable<GetServiceProtocolurlResponse> getServiceProtocolurl();

    /**
     *  微信登录
     * @return
     */
    @POST("v3/am/wx_authcode_login")
    Observable<BaseResponseV3<WxAuthCodeLoginResponse>> wxAuthCodeLogin();

    /**
     *  微信绑定
     * @return
     */
    @POST("v3/am/wx_authcode_bind")
    Observable<BaseResponseV3<BaseResponese>> wxAuthCodeBind();

    /**
     * 微信号解绑
     * @return
     */
    @POST("v3/am/wx_authcode_unbind")
    Observable<BaseResponseV3<BaseResponese>> wxLoginUnbind();

    /**
     * 微信绑定设备解绑
     * @return
     */
    @POST("/v3/am/wx_device_unbind")
    Observable<BaseResponseV3<BaseResponese>> wxDeviceUnBind();

    /**
     * 上报用户使用习惯
     * @return
     */
    @POST("/v3/am/report_user_habit")
    Observable<BaseResponseV3<BaseResponese>> reportUserHabit();

    /**
     *  获取公众号绑定信息
     * @return
     */
    @POST("/v3/am/query_wxpub_bindinfo")
    Observable<QueryWxPublicBindInfoResponse> queryWxPubBindInfo();



    /**
     *  获取音色列表
     * @return
     */
    @POST("/v3/am/query_voice_packet")
    Observable<VoicePacketListResponse> getVoicePacketList();

    /**
     *  获取音色上传地址
     * @return
     */
    @POST("/v3/am/get_voice_packet_upload_url")
    Observable<VoicePacketUploadUrlResponse> getVoicePacketUploadUrl();

    /**
     *  新增音色
     * @return
     */
    @POST("/v3/am/add_voice_packet")
    Observable<AddVoicePacketResponse> addVoicePacket();

    /**
     *  删除音色
     * @return
     */
    @POST("/v3/am/del_voice_packet")
    Observable<BaseResponseV3<BaseResponese>> deleteVoicePacket();


    /**
     * 申请公众号授权
     * @return
     */
    @POST("/v3/am/apply_wxpub_auth")
    Observable<ApplyWxPubAuthResponse> applyWxPubAuth();

    /**
     *  修改昵称
     * @return
     */
    @POST("/v3/am/modify_device_alias_name")
    Observable<NewBaseHeader> modifyDeviceNickname();


    /**
     * 查询共享用户
     * @return
     */
    @POST("/v3/am/query_device_share_users")
    Observable<QueryDeviceShareUsersResponse> queryDeviceShareUsers();

    /**
     * 获取广告配置信息
     * @return
     */
    @POST("/v3/am/getAds")
    Observable<GetAdsResponse> getAds();

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @Streaming // 大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
