/*
 * Claims a device's free data package with one request built from its uid and ICCID, and reports
 * to a ClaimFlowPkgView. The request runs on the IO scheduler and its result comes back on the
 * main thread. A reply whose error code is "0" gives claimSuccess with the same NewDeviceInfo that
 * was passed in; anything else gives claimFail with a code.
 */
package com.belvirex.biz_vas.flow_card;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Claims the free data package of a device (/v3/fc/claim_flow_pkg).
 */
public class ClaimFlowPkgPresenterImpl implements ClaimFlowPkgPresenter {

    private static final String TAG = "ClaimFlowPkgPresenterImpl";

    private ClaimFlowPkgView mView;

    public ClaimFlowPkgPresenterImpl(ClaimFlowPkgView view) {
        mView = view;
    }

    @Override
    public void claimFlowPkg(final NewDeviceInfo deviceInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(deviceInfo.getUId()));
        params.put("device_id", deviceInfo.getUId());
        // The ICCID is sent as returned; no check for null or empty happens here.
        params.put("iccid", deviceInfo.getICCID());
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .claimFlowPkg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // The null check comes first, so a null reply never reaches getError_code.
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.claimSuccess(deviceInfo);
                        } else {
                            // A null reply yields an empty code, while a server reply with, say,
                            // error_code "5" yields claimFail("5").
                            mView.claimFail(response == null ? "" : response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "claim flow pkg error " + e);
                        // Transport errors also yield an empty code, so the view cannot tell them
                        // apart from a null reply.
                        mView.claimFail("");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
