/*
 * Sends the polling requests of the binding wait screen and turns each reply into one call on
 * IWaitForBindingView. Two kinds of request share the view. The app server's v2 requests go
 * through RetrofitWrapper with a header built by params; they run on the io scheduler and report
 * on the main thread. The Aliyun bind requests go through aliBind on the IoT API client with
 * iotAuth. Each public method starts one request and returns at once, and the presenter keeps no
 * state besides the view, so repeated polling calls are independent of each other.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.biz_dm.bean.qrcode_bind.BindDeviceInfo;
import com.belvirex.biz_dm.view.IWaitForBindingView;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.POST;

/**
 * Polls the binding of a device that is joining the network: its access progress on the server
 * (/v3/am/query_device_access_progress, by uid + id2 id or by the scanned code), the device that
 * used the app's bind token (/v2/dm/query_bind_device), and the Aliyun binds (token bind, time
 * window bind). Results go to the waiting screen.
 */
public class WaitingForBindingPresenter {

    /** The access progress endpoint (not in CloudApiV3). */
    interface AccessProgressApi {
        /**
         * Declares no body or query parameters; the request's fields are the map handed to
         * RetrofitWrapper.addMap before create in queryProgress.
         */
        @POST("/v3/am/query_device_access_progress")
        Observable<DeviceAccessProgress> queryDeviceAccessProgress();
    }

    private final IWaitForBindingView mView;

    public WaitingForBindingPresenter(IWaitForBindingView view) {
        mView = view;
    }

    /**
     * Starts a request map whose only entry is the v2 header for deviceId, and callers add their
     * own fields. An empty id is passed when the device is not known yet, as in the scanned code
     * and bind token lookups.
     */
    private static Map<String, Object> params(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(deviceId));
        return params;
    }

    /**
     * Asks by device identity: the uid goes into the header and is also sent as device_id,
     * together with id2_id.
     */
    public void queryDeviceAccessProgress(String uid, String id2Id) {
        Map<String, Object> params = params(uid);
        params.put("device_id", uid);
        params.put("id2_id", id2Id);
        queryProgress(params);
    }

    /**
     * Asks by the scanned code alone, with an empty device id in the header.
     */
    public void queryDeviceAccessProgress(String scannedQrCode) {
        Map<String, Object> params = params("");
        params.put("qr_code", scannedQrCode);
        queryProgress(params);
    }

    private void queryProgress(Map<String, Object> params) {
        RetrofitWrapper.getV2Instance().addMap(params).create(AccessProgressApi.class).queryDeviceAccessProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceAccessProgress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceAccessProgress progress) {
                        // Only an error_code of "0" is success. Any other code, including a
                        // missing one, reaches queryDeviceAccessProgressError with the server's
                        // message. Transport or parse failures end in onError and
                        // queryDeviceAccessProgressFailure, which gets no progress object.
                        if ("0".equals(progress.getError_code())) {
                            mView.queryDeviceAccessProgressSuccess(progress);
                        } else {
                            mView.queryDeviceAccessProgressError(progress, progress.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.queryDeviceAccessProgressFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Which device reported the app's bind token.
     */
    public void queryBindDevice2(String bindToken) {
        // The bind token is the only lookup key, so the header again carries an empty device id.
        Map<String, Object> params = params("");
        params.put("bind_token", bindToken);
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV2.class).queryBindDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BindDeviceInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BindDeviceInfo info) {
                        // Success needs both error_code "0" and a body. A "0" reply without
                        // body_info is reported with the same queryBindDeviceFailure as a server
                        // error or a network error.
                        if ("0".equals(info.getError_code()) && info.getBody_info() != null) {
                            mView.queryBindDeviceSuccess(info);
                        } else {
                            mView.queryBindDeviceFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.queryBindDeviceFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Binds an Aliyun device that reported the bind token (/awss/token/user/bind).
     */
    public void ali_Bind2Server(SendData2DeviceBean bean) {
        // pk, dn and token are taken from the bean as the device reported them, and aliBind sends
        // them under API version 1.0.8.
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", bean.getPk());
        params.put("deviceName", bean.getDn());
        params.put("token", bean.getToken());
        aliBind("/awss/token/user/bind", "1.0.8", params);
    }

    /**
     * Binds an Aliyun device found by its QR code within its binding time window.
     */
    public void ali_timeWindowBinding(String iotId, String productKey, String deviceName) {
        // The request carries only productKey and deviceName, under API version 1.0.3.
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        aliBind("/awss/time/window/user/bind", "1.0.3", params);
    }

    /**
     * Sends one bind request over HTTPS with iotAuth and maps the reply to the view. A transport
     * failure gives ali_deviceBind2ServerFailure(-1). A reply other than 200, or one without data,
     * gives that reply's code. A 200 with data gives the device's iotId.
     */
    private void aliBind(String path, String version, Map<String, Object> params) {
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setScheme(Scheme.HTTPS)
                .setApiVersion(version)
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mView.ali_deviceBind2ServerFailure(-1);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() == 200 && response.getData() != null) {
                    String data = response.getData().toString();
                    // The data may be either the bare iotId string or a JSON object holding it.
                    // Data {"iotId":"X"} yields X, data X is passed on as is, and a JSON object
                    // without iotId yields null.
                    String iotId = data;
                    if (data.startsWith("{")) {
                        JSONObject json = JSON.parseObject(data);
                        iotId = json.getString("iotId");
                    }
                    mView.ali_deviceBind2ServerSuccess(iotId);
                } else {
                    mView.ali_deviceBind2ServerFailure(response.getCode());
                }
            }
        });
    }
}
