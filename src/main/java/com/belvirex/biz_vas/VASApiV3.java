package com.belvirex.biz_vas;

import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.v3.BackupCsResponse;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;
import com.raldatro.lib_common_data.bean.v3.GetFcFlowPkgResponse;
import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * Retrofit endpoints, all POST with no parameters. The leading slash makes each path absolute from
 * the base URL's host. Each returns an Observable, and a request is sent only when it is
 * subscribed.
 */
public interface VASApiV3 {

    /**
     * query flow pkg
     *
     * @return QueryFlowPkgResponese
     */
    @POST("/v3/fc/query_flow_pkg")
    Observable<QueryFlowPkgResponese> queryFlowPkg();

    /**
     * claim flow pkg
     *
     * @return BaseResponseV3
     */
    @POST("/v3/fc/claim_flow_pkg")
    Observable<BaseResponseV3<BaseResponese>> claimFlowPkg();

    /**
     * get my flow pkg list
     *
     * @return GetFcFlowPkgResponse
     */
    @POST("/v3/fc/my_flow_pkg")
    Observable<GetFcFlowPkgResponse> getFcFlowPkgs();

    /**
     * bind user / device with flow pkg
     *
     * @return NewBaseHeader
     */
    @POST("/v3/fc/cu_pkg_bind")
    Observable<NewBaseHeader> useFlowPkg();

    /**
     * query Ali Card Info
     *
     * @return QueryAliCardInfoResponse
     */
    @POST("/v3/fc/ali_card_info")
    Observable<QueryAliCardInfoResponse> queryAliCardInfo();

    /**
     * backup cs video
     *
     * @return BackupCsResponse
     */
    @POST("/v3/cs/backup_cs_video")
    Observable<BackupCsResponse> backupCsVideo();
}
