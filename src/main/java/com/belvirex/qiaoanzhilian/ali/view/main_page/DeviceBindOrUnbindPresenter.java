/*
 * Sends device bind requests for three setup flows and reports each outcome through one callback
 * interface. Each public entry point builds a map with baseParams, adds its own id2_id or
 * bind_cert and a bind_mode value, then hands the map to bind. bind posts the map through the v2
 * Retrofit instance on an io thread and delivers the result on the Android main thread. There it
 * calls one of success, error or fail, keyed on error_code "0".
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.DeviceBindUnbindResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds an own-platform device to the account (/v3/am/device_bind_unbind, action "bind"): after
 * hotspot setup (tutk id + id2 id), after the device scanned the app's QR code (reverse), or
 * after the app scanned the device's QR code (positive, with its bind certificate "uid&pwd").
 */
public class DeviceBindOrUnbindPresenter {

    private static final String TAG = "DeviceBindOrUnbindPresenter";

    /**
     * Result of a bind request.
     */
    public interface belvirexBindCallBack {
        /**
         * Receives the device id the request was built with, not a value read from the response.
         */
        void belvirexBindDeviceSucess(String deviceId);

        /**
         * Called when the server answered with an error_code other than "0"; errorMsg is that
         * response's own error_msg.
         */
        void belvirexBindDeviceError(DeviceBindUnbindResponse response, String errorMsg);

        /**
         * Called when no usable answer arrived: a null response or an error from the observable.
         */
        void belvirexBindDeviceFail();
    }

    /**
     * tutkId serves as the header's device id and as device_id, and success is reported under
     * tutkId.
     */
    public void belvirexApBindDevice(String tutkId, String id2Id, String deviceName, belvirexBindCallBack callBack) {
        Map<String, Object> params = baseParams(tutkId, deviceName);
        params.put("id2_id", id2Id);
        params.put("bind_mode", "ap");
        bind(tutkId, params, callBack);
    }

    /**
     * Same fields as the hotspot flow, but with bind_mode "qrcode"; uid becomes device_id.
     */
    public void belvirexReverseScanCodeBindDevice(String uid, String id2Id, String deviceName, belvirexBindCallBack callBack) {
        Map<String, Object> params = baseParams(uid, deviceName);
        params.put("id2_id", id2Id);
        params.put("bind_mode", "qrcode");
        bind(uid, params, callBack);
    }

    /**
     * Sends bind_cert instead of id2_id; uid comes last here, unlike the other two flows.
     */
    public void belvirexPositiveScanCodeBindDevice(String bindCert, String deviceName, belvirexBindCallBack callBack, String uid) {
        Map<String, Object> params = baseParams(uid, deviceName);
        params.put("bind_cert", bindCert);
        params.put("bind_mode", "scan");
        bind(uid, params, callBack);
    }

    /**
     * Fields shared by all three flows, so action is always "bind"; the header is built for the
     * device id, whereas NewMainPagePresenter builds its headers with an empty one.
     */
    private static Map<String, Object> baseParams(String deviceId, String deviceName) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(deviceId));
        params.put("device_id", deviceId);
        params.put("device_name", deviceName);
        params.put("action", "bind");
        return params;
    }

    /**
     * deviceId is captured only so the success callback can echo it back.
     */
    private void bind(final String deviceId, Map<String, Object> params, final belvirexBindCallBack callBack) {
        // Parameters go in through addMap before create, so deviceBindUnbind() itself takes no
        // arguments.
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .deviceBindUnbind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceBindUnbindResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceBindUnbindResponse response) {
                        // A null response counts as a failure rather than an error, so
                        // belvirexBindDeviceError always gets a non-null response.
                        if (response == null) {
                            callBack.belvirexBindDeviceFail();
                        } else if ("0".equals(response.getError_code())) {
                            callBack.belvirexBindDeviceSucess(deviceId);
                        } else {
                            callBack.belvirexBindDeviceError(response, response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() may be null, and concatenation then logs the text "null".
                        LogUtil.e(TAG, "bind failed: " + e.getMessage());
                        callBack.belvirexBindDeviceFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
