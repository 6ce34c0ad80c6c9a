/*
 * Sends one bind request per call and turns the reply into exactly one of four
 * OnBindResultCallback outcomes. vasOpenV2 builds a fresh parameter map with the V2 header for the
 * current token and hands it to RetrofitWrapper through addMap, because vasOpen() itself takes no
 * arguments. The call runs on the io scheduler and its result is delivered on the main thread, so
 * callbacks may touch views. The singleton keeps no state between calls.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.vas_open;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_vas.cloud_storage.ProbationModel;
import com.belvirex.common.AccountManager;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.bean.v2.pay.VasOpenRespone;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.raldatro.lib_common_data.bean.BaseResponseV2;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds a subscribed value-added service (a claimed or trial package) to a device:
 * v2/pay/vas_open {header, device_id, subscribe_id, is_exchange}.
 */
public class VasOpenModelImpl {

    private static final String TAG = "VasOpenModelImpl";
    private static final VasOpenModelImpl INSTANCE = new VasOpenModelImpl();

    public static VasOpenModelImpl getInstance() {
        return INSTANCE;
    }

    /**
     * @param isExchange whether the package came from a card ticket exchange
     */
    public void vasOpenV2(String uid, String subscribeId, boolean isExchange, final ProbationModel.OnBindResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(AccountManager.getToken()));
        params.put("device_id", uid);
        params.put("subscribe_id", subscribeId);
        // The flag is sent as the string Y or N, not as a boolean.
        params.put("is_exchange", isExchange ? "Y" : "N");
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV2.class).vasOpen()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV2<VasOpenRespone>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV2<VasOpenRespone> response) {
                        // Outcome order: no body is a plain failure, code 0 is success, E_000_003
                        // means the token was rejected, and any other code, including a null one,
                        // goes to onBindResultOther along with that code.
                        if (response == null) {
                            callback.onBindFailed();
                        } else if ("0".equals(response.getErrorCode())) {
                            callback.onBindSuccess(response.getErrorCode());
                        } else if ("E_000_003".equals(response.getErrorCode())) {
                            callback.onTokenError();
                        } else {
                            callback.onBindResultOther(response.getErrorCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "vasOpen: " + e.getMessage());
                        // Any stream error is only logged; the caller receives the same
                        // onBindFailed() as for a null response.
                        callback.onBindFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
