package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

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
 * Hands a device over to another account (/v3/am/device_transfer: device_id, target_account).
 */
public class TransferDevicePresenterImpl implements TransferDevicePresenter {

    public interface TransferDeviceCallback {
        void transferDeviceSuccess();

        void transferDeviceTokenError();

        void transferDeviceFail(String errMsg);
    }

    @Override
    public void transferDevice(String account, String deviceId, TransferDeviceCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(deviceId));
        params.put("device_id", deviceId);
        params.put("target_account", account);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .deviceTransfer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceBindUnbindResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceBindUnbindResponse response) {
                        if (response == null) {
                            callback.transferDeviceFail(null);
                        } else if ("0".equals(response.getError_code())) {
                            callback.transferDeviceSuccess();
                        } else if ("E_000_003".equals(response.getError_code())) {
                            callback.transferDeviceTokenError();
                        } else {
                            callback.transferDeviceFail(response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.transferDeviceFail(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
