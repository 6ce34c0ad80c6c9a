package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

import com.belvirex.biz_am.wx.callback.WxPubBindPushView;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.v3.ApplyWxPubAuthResponse;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;
import com.raldatro.lib_common_data.bean.v3.QueryWxPublicBindInfoResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * WeChat official-account alarm push of a device: bind state (/v3/am/query_wxpub_bindinfo), the
 * auth page to bind (/v3/am/apply_wxpub_auth) and unbinding (/v3/am/wx_device_unbind).
 */
public class WxBindPushPresenterImpl implements WxBindPushPresenter {

    private final WxPubBindPushView mView;

    public WxBindPushPresenterImpl(WxPubBindPushView view) {
        mView = view;
    }

    private Map<String, Object> params(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(deviceId));
        return params;
    }

    @Override
    public void queryWxPubBindInfo(String deviceId) {
        RetrofitWrapper.getV2Instance()
                .addMap(params(deviceId))
                .create(CloudApiV3.class)
                .queryWxPubBindInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryWxPublicBindInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QueryWxPublicBindInfoResponse response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.queryWxBindInfoSuccess(response);
                        } else {
                            mView.queryWxBindInfoFail(response == null ? "" : response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.queryWxBindInfoFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void applyWxPubAuth(String deviceId) {
        RetrofitWrapper.getV2Instance()
                .addMap(params(deviceId))
                .create(CloudApiV3.class)
                .applyWxPubAuth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApplyWxPubAuthResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApplyWxPubAuthResponse response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.applyWxPubBindAuthSuccess(response.getError_msg(), response.getUrl());
                        } else {
                            mView.applyWxPubBindAuthFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.applyWxPubBindAuthFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void wxDeviceUnbind(String deviceId) {
        RetrofitWrapper.getV2Instance()
                .addMap(params(deviceId))
                .create(CloudApiV3.class)
                .wxDeviceUnBind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.wxDeviceUnbindSuccess();
                        } else {
                            mView.wxDeviceUnbindFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.wxDeviceUnbindFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
