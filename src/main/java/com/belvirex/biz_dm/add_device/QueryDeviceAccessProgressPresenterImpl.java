/*
 * Asks the server for a device's access progress during hotspot set-up and reports the answer to
 * an ISendMsgToDeviceView. Each call builds its own body from the header for the uid and the id2
 * value, and nothing is kept between calls. The request runs on the io scheduler and results
 * arrive on the main thread.
 */
package com.belvirex.biz_dm.add_device;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.api.DeviceAddApi;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.view.ISendMsgToDeviceView;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Device access progress for the hotspot set-up screen.
 */
public class QueryDeviceAccessProgressPresenterImpl implements QueryDeviceAccessProgressPresenter {
    private final ISendMsgToDeviceView mView;

    public QueryDeviceAccessProgressPresenterImpl(ISendMsgToDeviceView view) {
        mView = view;
    }

    @Override
    public void queryDeviceAccessProgress(final String uid, String id2) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(uid));
        // A null id2 is sent as an empty string, so the field is always present in the body.
        params.put("id2_id", id2 == null ? "" : id2);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(DeviceAddApi.class)
                .queryDeviceAccessProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceAccessProgress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceAccessProgress response) {
                        // Every reply is logged with the uid, code and progress before it is
                        // routed.
                        LogUtil.i("queryDeviceAccessProgress " + uid + " error_code=" + response.getError_code()
                                + " progress=" + response.getProgress());
                        if ("0".equals(response.getError_code())) {
                            // Code "0" only means the query worked; the view judges online state
                            // from the progress value.
                            mView.queryDeviceAccessProgressSuccess(response);
                        } else {
                            // Unlike the LAN presenter, the error callback here gets the uid
                            // rather than the server's error_msg.
                            mView.queryDeviceAccessProgressError(response, uid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("queryDeviceAccessProgress failed: " + e);
                        // Transport failures are logged and reported with no detail.
                        mView.queryDeviceAccessProgressFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
