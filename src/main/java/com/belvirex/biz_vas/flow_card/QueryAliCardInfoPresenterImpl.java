/*
 * Queries the SIM card info of a device and reports to a QueryAliCardInfoView. Unlike the other
 * flow-card presenters it uses VASApiV3, with a body of just the per-device header and the device
 * id. The request runs on the IO scheduler and its result comes back on the main thread. On error
 * code "0" the whole reply goes to the view; otherwise the view gets a code.
 */
package com.belvirex.biz_vas.flow_card;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_vas.VASApiV3;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Queries /v3/fc/ali_card_info for a device.
 */
public class QueryAliCardInfoPresenterImpl implements QueryAliCardInfoPresenter {

    private static final String TAG = "QueryAliCardInfoPresenterImpl";

    private QueryAliCardInfoView mView;

    public QueryAliCardInfoPresenterImpl(QueryAliCardInfoView view) {
        mView = view;
    }

    /**
     * One request per call with no caching or de-duplication, so calling twice sends two requests
     * and gives two callbacks.
     */
    @Override
    public void queryAliCardInfo(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(uid));
        params.put("device_id", uid);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(VASApiV3.class)
                .queryAliCardInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryAliCardInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QueryAliCardInfoResponse response) {
                        // Success needs a non-null reply whose error code is exactly "0"; the
                        // reply is passed on unchanged.
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.queryAliCardSuccess(response);
                        } else {
                            // An empty string stands for "no reply"; otherwise the server's code
                            // is passed through, and it can be null.
                            mView.queryAliCardFail(response == null ? "" : response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged; the view gets the same empty code as for a null reply.
                        LogUtil.e(TAG, "query card info error " + e);
                        mView.queryAliCardFail("");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
