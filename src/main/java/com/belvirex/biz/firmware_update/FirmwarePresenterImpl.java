/*
 * Queries the upgrade-task endpoint in two ways and caches the reply in mFirmwareUpdateResponse.
 * getFirmwareV2Data sends the account token with a list of device ids, and getFirmwareData sends a
 * single device id. Both observe on the main thread before calling the FirmwareUpdateView.
 * firmwareForceUpdate and getFirmwareUpdateInfo read only that cache, so they return false or null
 * until a query has stored a reply. getFirmwareV2Data caches any successful reply, but
 * getFirmwareData caches one only when it lists tasks. Neither query keeps its Disposable, so
 * nothing here cancels a request once it has started.
 */
package com.belvirex.biz.firmware_update;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.AccountManager;
import com.belvirex.common.bean.FirmwareUpdateResponse;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.raldatro.lib_common_data.bean.BaseResponseV2;
import com.raldatro.lib_common_data.bean.FirmwareUpdateInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Queries the server's firmware-upgrade tasks for the user's devices (/v2/dm/query_device_upgrade_task)
 * and keeps the last reply, from which it answers whether a device must be upgraded before use.
 */
public class FirmwarePresenterImpl {

    private static final String TAG = "FirmwarePresenterImpl";

    private final FirmwareUpdateView mView;
    /**
     * Null until a query stores a reply. It is written only inside observers that run on the main
     * thread.
     */
    private FirmwareUpdateResponse mFirmwareUpdateResponse;

    public FirmwarePresenterImpl(FirmwareUpdateView view) {
        mView = view;
    }

    /**
     * Asks for the tasks of all given uids in one request. onGetFirmwareSuccess receives the whole
     * reply, even when its task list is empty.
     */
    public void getFirmwareV2Data(List<String> uidList) {
        Map<String, Object> params = new HashMap<>();
        // The header is built from the account token, unlike getFirmwareData, which builds it from
        // the device id.
        params.put("header", HeaderHelper.getV2Header(AccountManager.getToken()));
        params.put("device_id_list", uidList);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV2.class)
                .checkDeviceUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV2<FirmwareUpdateResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV2<FirmwareUpdateResponse> response) {
                        // Success needs a non-null reply, error code "0" and a body. Anything
                        // else, such as a body with another error code, is logged and reported as
                        // failed, and the previous cache is left untouched.
                        if (response != null && "0".equals(response.getErrorCode()) && response.getBodyInfo() != null) {
                            mFirmwareUpdateResponse = response.getBodyInfo();
                            mView.onGetFirmwareSuccess(mFirmwareUpdateResponse);
                        } else {
                            LogUtil.e(TAG, "query_device_upgrade_task: " + (response == null ? "null" : response.getErrorCode()));
                            mView.onGetFirmwareFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request ends here instead of in onNext, and the cache keeps its
                        // previous reply.
                        LogUtil.e(TAG, "query_device_upgrade_task: " + e.getMessage());
                        mView.onGetFirmwareFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The upgrade task of one device: onFirmSuccess with it, onNoFirmware when the server offers
     * none, onInternetFailed when the query fails.
     */
    public void getFirmwareData(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        // The header is built from the device id, not from the account token used by the other
        // queries.
        params.put("header", HeaderHelper.getV2Header(deviceId));
        params.put("device_id_list", Collections.singletonList(deviceId));
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV2.class)
                .checkDeviceUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV2<FirmwareUpdateResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV2<FirmwareUpdateResponse> response) {
                        // Reading the body first lets one null check cover both a null reply and a
                        // reply without a body. response.getErrorCode is then reached only when
                        // response is non-null.
                        FirmwareUpdateResponse body = response == null ? null : response.getBodyInfo();
                        if (body == null || !"0".equals(response.getErrorCode())) {
                            mView.onInternetFailed();
                        } else if (body.getUpgrade_task() == null || body.getUpgrade_task().isEmpty()) {
                            // A null or empty task list means the server offers no upgrade for the
                            // device. The cache is not overwritten in that case.
                            mView.onNoFirmware();
                        } else {
                            // Only a reply with at least one task replaces the cache.
                            mFirmwareUpdateResponse = body;
                            mView.onFirmSuccess(body);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "query_device_upgrade_task: " + e.getMessage());
                        mView.onInternetFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * True when the device at position is online and its pending upgrade task is a forced one.
     */
    public boolean firmwareForceUpdate(List<NewDeviceInfo> deviceList, int position) {
        // getDevice turns a null list or an out-of-range position into null. For example, position
        // 3 in a list of 3 devices gives false here.
        NewDeviceInfo deviceInfo = getDevice(deviceList, position);
        // An offline device is never reported as forced, even when a forced task is cached for it.
        if (deviceInfo == null || !deviceInfo.isDeviceOnline()) {
            return false;
        }
        FirmwareUpdateResponse.UpgradeTaskBean task = findTask(deviceInfo.getUId());
        // The flag is compared case-insensitively, so "Y" and "y" force the upgrade, while "N",
        // null or any other value do not.
        return task != null && "Y".equalsIgnoreCase(task.getIs_force());
    }

    /**
     * The pending upgrade of the device at position (null when it has none).
     */
    public FirmwareUpdateInfoBean getFirmwareUpdateInfo(List<NewDeviceInfo> deviceList, int position) {
        NewDeviceInfo deviceInfo = getDevice(deviceList, position);
        if (deviceInfo == null) {
            return null;
        }
        // findTask may return null, and toUpdateInfo turns a null task, or a task without a main
        // version, into null.
        return FirmwareUpdateUtil.toUpdateInfo(findTask(deviceInfo.getUId()));
    }

    private NewDeviceInfo getDevice(List<NewDeviceInfo> deviceList, int position) {
        if (deviceList == null || position < 0 || position >= deviceList.size()) {
            return null;
        }
        return deviceList.get(position);
    }

    /**
     * Linear search of the cached tasks that compares device ids case-insensitively. The first
     * match wins if a device appears twice, and a task with a null id never matches. The result is
     * null when nothing is cached or uid is null.
     */
    private FirmwareUpdateResponse.UpgradeTaskBean findTask(String uid) {
        if (mFirmwareUpdateResponse == null || mFirmwareUpdateResponse.getUpgrade_task() == null || uid == null) {
            return null;
        }
        for (FirmwareUpdateResponse.UpgradeTaskBean task : mFirmwareUpdateResponse.getUpgrade_task()) {
            if (uid.equalsIgnoreCase(task.getDevice_id())) {
                return task;
            }
        }
        return null;
    }
}
