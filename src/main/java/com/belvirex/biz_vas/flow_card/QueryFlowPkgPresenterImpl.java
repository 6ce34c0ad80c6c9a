/*
 * Queries the data packages of a device's SIM card by uid and ICCID, with a query counter sent
 * along, and reports to a QueryFlowPkgView. The two-argument form is the first query with a count
 * of zero. Each call sends one request on the IO scheduler and delivers the outcome on the main
 * thread: querySuccess with the reply on error code "0", otherwise queryFail with a code.
 */
package com.belvirex.biz_vas.flow_card;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Queries /v3/fc/query_flow_pkg for a device's SIM card.
 */
public class QueryFlowPkgPresenterImpl implements QueryFlowPkgPresenter {

    private static final String TAG = "QueryFlowPkgPresenterImpl";

    private QueryFlowPkgView mView;

    public QueryFlowPkgPresenterImpl(QueryFlowPkgView view) {
        mView = view;
    }

    @Override
    public void queryFlowPkg(String uid, String iccid) {
        // Delegates with times = 0, so a first query reads as query_times 0.
        queryFlowPkg(uid, iccid, 0);
    }

    @Override
    public void queryFlowPkg(String uid, String iccid, int times) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(uid));
        params.put("device_id", uid);
        params.put("iccid", iccid);
        // Sent as the boxed int the caller gave; this class never increments it, so a caller
        // repeating the query must pass its own count, such as 0, then 1, then 2.
        params.put("query_times", times);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .queryFlowPkg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryFlowPkgResponese>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QueryFlowPkgResponese response) {
                        // Only the exact string "0" counts as success; a null reply is checked
                        // first.
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.querySuccess(response);
                        } else {
                            // A null reply gives an empty code; a server reply passes its own code
                            // through, which can be null.
                            mView.queryFail(response == null ? "" : response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are logged and reported with the same empty code as a
                        // null reply.
                        LogUtil.e(TAG, "query flow pkg error " + e);
                        mView.queryFail("");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
