/*
 * Sends one claim request for a device, carrying only the V2 header, on an IO thread. The reply is
 * mapped to the callback on the main thread, and the server's error code picks the branch: the
 * package on success, a token error, or a failure.
 */
package com.belvirex.qiaoanzhilian.ali.data.repo.cloud;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_vas.cloud_storage.v2.NewCloudStorageSet;
import com.belvirex.biz_vas.cloud_storage.v2.bean.NewVasPkg;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.BaseResponseV2;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Claims the free cloud storage package of a device (v2/pay/claim_vas_pkg). */
public class NewCloudStorageSetImpl implements NewCloudStorageSet {

    public void claimVasPackage(String deviceId, OnClaimVasPackageCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The header is the only field sent.
        params.put("header", HeaderHelper.getV2Header(deviceId));
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV2.class)
                .claimVasPkg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV2<NewVasPkg>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV2<NewVasPkg> response) {
                        if (response == null) {
                            callback.onFailed();
                        } else if ("0".equals(response.getErrorCode())) {
                            callback.onSuccess(response.getBodyInfo());
                        } else if ("E_000_003".equals(response.getErrorCode())) {
                            // E_000_003 is treated as a token error and reported apart from a
                            // plain failure.
                            callback.onTokenError();
                        } else {
                            LogUtil.e("claimVasPackage failed: " + response.getErrorCode());
                            // onFailed comes first, then the whole response as JSON, for callers
                            // that show or log the raw answer.
                            callback.onFailed();
                            callback.onResultString(new Gson().toJson(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors give only onFailed, never onResultString.
                        callback.onFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
