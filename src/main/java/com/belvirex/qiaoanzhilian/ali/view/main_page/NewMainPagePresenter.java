/*
 * Drives the device list screen. It fetches the list, notices and MQTT cluster addresses from the
 * own cloud, unbinds, removes and reorders devices, and asks the Aliyun IoT API for status,
 * properties, nicknames and unbinding. Own-cloud calls go through params, apiV3 and run: each
 * request carries a v2 header built with an empty device id, runs on an io thread and reports to
 * the view on the main thread. Aliyun calls go through sendIoT and dataOf. The presenter keeps its
 * own copy of the user's habits, filled by setUserHabits and updateUserHabitsList and read by
 * deviceListSort, so a saved order applies only once habits are loaded.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.DeviceListSortCallback;
import com.belvirex.biz.main_page.IMainPagePresenter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.bean.notice.Notice;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.common.AccountManager;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.AliFirmwareUpgradeImpl;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.CameraDetailEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.GetFirmwareCallback;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.raldatro.lib_common_data.bean.BaseResponseV2;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.DeviceBindUnbindResponse;
import com.raldatro.lib_common_data.bean.v3.GetDeviceMqttAddressResponse;
import com.raldatro.lib_common_data.bean.v3.device_list.GetDeviceListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of the device list: the list and its order, notices, unbinding / unsharing,
 * nicknames, MQTT clusters and the Aliyun devices' status, properties and firmware.
 */
public class NewMainPagePresenter implements IMainPagePresenter {

    private static final String TAG = "NewMainPagePresenter";
    /**
     * Habit whose value lists device uids in display order, separated by '|'.
     */
    private static final String HABIT_DEVICE_LIST_SORT = "device_list_sort";
    /**
     * error_code of a successful own-cloud response, compared as a string.
     */
    private static final String SUCCESS = "0";

    private final IMainPageViewV3 mView;
    /**
     * Local habit copy holding at most one entry per habit name and device id pair, because
     * replaceHabit is the only method that writes to it.
     */
    private List<UserHabitInfoBean> mHabitList = new ArrayList<>();
    /**
     * Set by cancelWakeUpDevice to stop a running wakeUpDevice loop; each new loop resets it.
     */
    private boolean mWakeUpCancelled;

    public NewMainPagePresenter(IMainPageViewV3 view) {
        mView = view;
    }

    /**
     * Each call returns a new map, so fields added for one request never reach another.
     */
    private static Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        return params;
    }

    private static CloudApiV3 apiV3(Map<String, Object> params) {
        return RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class);
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread, so observers may touch the
     * view directly.
     */
    private static <T> void run(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Observer that only needs onNext / onError.
     */
    private abstract static class SimpleObserver<T> implements Observer<T> {
        /**
         * The Disposable is not kept, so nothing here cancels a request once it is subscribed.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onComplete() {
        }
    }

    @Override
    public void getDeviceList(boolean isPaser, String key) {
        // key is sent as app_id.
        Map<String, Object> params = params();
        params.put("app_id", key);
        run(apiV3(params).getDeviceList(), new SimpleObserver<GetDeviceListResponse>() {
            @Override
            public void onNext(GetDeviceListResponse response) {
                if (response != null && SUCCESS.equals(response.getError_code())) {
                    // Account flags are saved before the view is called, so they are already
                    // stored when the view handles the list.
                    AccountManager.saveDeviceListAccountStatus(response.isIs_bind_wechat(), response.getRegist_time(),
                            response.getAd_switch(), response.getGray_policys(), response.getEnable_num(), response.getAd_supplier());
                    List<UserHabitInfoBean> habits = response.getHabit_list();
                    // A missing habit list is replaced by an empty one, so the view never gets
                    // null; mHabitList itself is not updated here.
                    mView.ali_GetDeviceListSuccess(response, habits == null ? new ArrayList<UserHabitInfoBean>() : habits);
                } else {
                    // Receives the response as it came, null for a null body or carrying a
                    // non-zero error_code.
                    mView.ali_GetDeviceListError(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "getDeviceList: " + e.getMessage());
                mView.ali_GetDeviceListFail();
            }
        });
    }

    @Override
    public void queryNotice() {
        // Notices come from the v2 API; on failure the view hears nothing and the error is only
        // logged.
        run(RetrofitWrapper.getV2Instance().addMap(params()).create(CloudApiV2.class).queryNotice(),
                new SimpleObserver<BaseResponseV2<Notice>>() {
                    @Override
                    public void onNext(BaseResponseV2<Notice> response) {
                        if (response != null && SUCCESS.equals(response.getError_code())) {
                            mView.queryNoticeSuccess(response.getBody_info());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "queryNotice: " + e.getMessage());
                    }
                });
    }

    @Override
    public void unBindDevice(final String uid) {
        Map<String, Object> params = params();
        params.put("device_id", uid);
        // Unbinding reuses the bind endpoint, with action "unbind".
        params.put("action", "unbind");
        run(apiV3(params).deviceBindUnbind(), new SimpleObserver<DeviceBindUnbindResponse>() {
            @Override
            public void onNext(DeviceBindUnbindResponse response) {
                if (response != null && SUCCESS.equals(response.getError_code())) {
                    mView.unbindDeviceSuccess(uid);
                } else {
                    mView.unbindDeviceFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.unbindDeviceFail();
            }
        });
    }

    /**
     * A shared device is removed from this account the same way its owner unbinds it.
     */
    @Override
    public void deleteShareDevice(String uid) {
        unBindDevice(uid);
    }

    @Override
    public void ali_unbindDevice(final String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", uid);
        // Aliyun devices are unbound through the IoT API rather than the own cloud; only code 200
        // counts as success.
        sendIoT("/uc/unbindAccountAndDev", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mView.aliUnbindDeviceFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    mView.aliUnbindDeviceSuccess(uid);
                } else {
                    mView.aliUnbindDeviceFail();
                }
            }
        });
    }

    @Override
    public void setUserHabits(final UserHabitInfoBean userHabitInfo) {
        Map<String, Object> params = params();
        // Reports just this one habit, as a single-element list.
        params.put("habit_list", Collections.singletonList(userHabitInfo));
        run(apiV3(params).reportUserHabit(), new SimpleObserver<BaseResponseV3<BaseResponese>>() {
            @Override
            public void onNext(BaseResponseV3<BaseResponese> response) {
                if (response != null && SUCCESS.equals(response.getError_code())) {
                    // The local copy changes only after the server accepts the habit, so a failed
                    // report keeps the old value.
                    replaceHabit(userHabitInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "setUserHabits: " + e.getMessage());
            }
        });
    }

    private void replaceHabit(UserHabitInfoBean habit) {
        // Also caches the habit in the shared OldDeviceConfig map under habit name plus device id,
        // with a null device id taken as ""; e.g. "device_list_sort" with no device id gets the
        // key "device_list_sort".
        OldDeviceConfig.mHabitInfoBeanList.put(habit.getHabit_name() + (habit.getDevice_id() == null ? "" : habit.getDevice_id()), habit);
        for (int i = 0; i < mHabitList.size(); i++) {
            // Two habits match when their names and device ids are equal, with null and "" device
            // ids treated alike; the first match is replaced, otherwise the habit is appended.
            if (TextUtils.equals(mHabitList.get(i).getHabit_name(), habit.getHabit_name())
                    && TextUtils.equals(mHabitList.get(i).getDevice_id() == null ? "" : mHabitList.get(i).getDevice_id(),
                    habit.getDevice_id() == null ? "" : habit.getDevice_id())) {
                mHabitList.set(i, habit);
                return;
            }
        }
        mHabitList.add(habit);
    }

    @Override
    public void addManualUnbindDevice(final String uid) {
        Map<String, Object> params = params();
        params.put("device_id", uid);
        run(apiV3(params).addManualUnbindDevice(), new SimpleObserver<NewBaseHeader>() {
            @Override
            public void onNext(NewBaseHeader header) {
                if (header != null && SUCCESS.equals(header.getError_code())) {
                    mView.addManualUnbindDeviceSuccess(uid, header);
                } else {
                    // A null header reaches the view as an empty error message.
                    mView.addManualUnbindDeviceError(header == null ? "" : header.getError_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // e.getMessage() may be null.
                mView.addManualUnbindDeviceError(e.getMessage());
            }
        });
    }

    @Override
    public void updateUserHabitsList(List<UserHabitInfoBean> lists) {
        // Null input is ignored; duplicates within lists collapse into one entry that holds the
        // last of them.
        if (lists != null) {
            for (UserHabitInfoBean habit : lists) {
                replaceHabit(habit);
            }
        }
    }

    /**
     * Orders the shared device list by the "device_list_sort" habit ("uid|uid|..."); devices not
     * named there keep their order after the named ones.
     */
    @Override
    public void deviceListSort(DeviceListSortCallback callback) {
        // When more than one device_list_sort habit is present, the last in mHabitList wins.
        String sort = null;
        for (UserHabitInfoBean habit : mHabitList) {
            if (HABIT_DEVICE_LIST_SORT.equals(habit.getHabit_name())) {
                sort = habit.getHabit_value();
            }
        }
        // Without a saved order the list stays as it is, but the callback still runs.
        if (!TextUtils.isEmpty(sort)) {
            final List<String> order = Arrays.asList(sort.split("\\|"));
            // The list returned by MainPageHelper is sorted in place.
            List<NewDeviceInfo> list = MainPageHelper.getDeviceListData();
            // Snapshot of the unsorted order, used to rank devices the habit does not name.
            final List<NewDeviceInfo> original = new ArrayList<>(list);
            Collections.sort(list, new Comparator<NewDeviceInfo>() {
                @Override
                public int compare(NewDeviceInfo o1, NewDeviceInfo o2) {
                    return Integer.compare(rank(o1), rank(o2));
                }

                private int rank(NewDeviceInfo info) {
                    int i = order.indexOf(info.getUId());
                    // Named devices rank by their position in the habit, the others after them by
                    // their old position. E.g. order "B|A" over [A, C, B]: A gets 1, B gets 0, C
                    // gets 2+1=3, giving [B, A, C].
                    return i >= 0 ? i : order.size() + original.indexOf(info);
                }
            });
        }
        if (callback != null) {
            callback.addComplete();
        }
    }

    /**
     * Wakes the Aliyun devices of the list (low-power cameras sleep between uses).
     */
    @Override
    public void wakeUpDevice() {
        // Reset so that an earlier cancel does not stop this run.
        mWakeUpCancelled = false;
        // Iterates over a copy of the shared list.
        for (NewDeviceInfo info : new ArrayList<>(MainPageHelper.getDeviceListData())) {
            // Checked once per device, so a cancel skips the remaining devices but cannot recall a
            // wake-up already sent.
            if (mWakeUpCancelled) {
                return;
            }
            // Null entries, non-Aliyun devices and devices in local mode are skipped.
            if (info != null && info.isPlatformAli() && !info.isLocalMode()) {
                IPCManager.getInstance().getDevice(info.getUId()).wakeUp();
            }
        }
    }

    @Override
    public void cancelWakeUpDevice() {
        mWakeUpCancelled = true;
    }

    @Override
    public void modifyAliDeviceNickName(String uid, String nickName) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", uid);
        params.put("nickName", nickName);
        // The view is not told the outcome; both outcomes are only logged.
        sendIoT("/uc/setDeviceNickName", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.e(TAG, "modifyAliDeviceNickName: " + e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                LogUtil.i(TAG, "modifyAliDeviceNickName code=" + response.getCode());
            }
        });
    }

    @Override
    public void getQueryDeviceMqttcluster(List<String> tempUIDs, final GetDeviceListResponse queryDevice) {
        Map<String, Object> params = params();
        // queryDevice is handed back to the view unchanged together with the addresses.
        params.put("device_id_list", tempUIDs);
        run(apiV3(params).getQueryDeviceMqttcluster(), new SimpleObserver<GetDeviceMqttAddressResponse>() {
            @Override
            public void onNext(GetDeviceMqttAddressResponse response) {
                if (response != null && SUCCESS.equals(response.getError_code())) {
                    mView.GetDeviceMqttAddressSucces(response, queryDevice);
                } else {
                    mView.GetDeviceMqttAddressError(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error reaches the view as a null response, the same as a null body.
                mView.GetDeviceMqttAddressError(null);
            }
        });
    }

    /**
     * Online state of an Aliyun device (/thing/status/get: data.status 1 = online).
     */
    @Override
    public void getAliDeviceStatus(final NewDeviceInfo aliDeviceInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", aliDeviceInfo.getUId());
        sendIoT("/thing/status/get", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.e(TAG, "getAliDeviceStatus: " + e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                JSONObject data = dataOf(response);
                // A failure, a non-200 code or unparsable data leaves the view uninformed.
                if (data != null) {
                    LogUtil.i(TAG, "getAliDeviceStatus " + aliDeviceInfo.getUId() + " status=" + data.getInteger("status"));
                    // getIntValue yields 0 when status is absent, so a missing field is stored as
                    // status 0.
                    aliDeviceInfo.getDeviceInfo().setOnline_status(data.getIntValue("status"));
                    mView.getAliDeviceStatusSuccess(aliDeviceInfo);
                }
            }
        });
    }

    @Override
    public void getAliDeviceProperties(final NewDeviceInfo aliDeviceInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", aliDeviceInfo.getUId());
        sendIoT("/thing/properties/get", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mView.aliGetDevicePropertiesFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Checks only that data parsed; nothing is copied into aliDeviceInfo, and the view
                // gets the same object back.
                if (dataOf(response) != null) {
                    mView.aliGetDevicePropertiesSuccess(aliDeviceInfo);
                } else {
                    mView.aliGetDevicePropertiesFail();
                }
            }
        });
    }

    /**
     * Firmware of an Aliyun device: marks whether a newer version is offered.
     */
    @Override
    public void getFirmware(final NewDeviceInfo deviceInfo) {
        // AliFirmwareUpgradeImpl takes a CameraDetailEntity, so the device is wrapped in one.
        CameraDetailEntity entity = new CameraDetailEntity();
        entity.mDevice = deviceInfo;
        new AliFirmwareUpgradeImpl().getFirmware(entity, new GetFirmwareCallback() {
            @Override
            public void getFirmwareSuccess(FirmwareUpdateData updateData) {
                // The view gets the same device object with hasNew set; a failure is only logged.
                deviceInfo.setHasNew(updateData.isHasNew());
                mView.getFirmwareSuccess(deviceInfo);
            }

            @Override
            public void getFirmwareFailed() {
                LogUtil.e(TAG, "getFirmware failed: " + deviceInfo.getUId());
            }
        });
    }

    /**
     * Creates the P2P camera of an own-platform device unless it exists already.
     */
    @Override
    public void addToCameraList(NewDeviceInfo belvirexDeviceInfo, int secondIndexOf) {
        String uid = belvirexDeviceInfo.getUId();
        // Returns early when the uid is empty or DeviceUtil.isExistCamera reports it, so repeated
        // calls create the camera only once.
        if (TextUtils.isEmpty(uid) || DeviceUtil.isExistCamera(uid)) {
            return;
        }
        // createCamera takes the display name first, then the uid (P2PCamera's order)
        P2PCamera camera = P2PManager.getInstance().createCamera(0, belvirexDeviceInfo.getNickName(), uid,
                "admin", belvirexDeviceInfo.getDevicePasswd());
        // The new camera is appended to P2PManager's static list.
        P2PManager.mP2PCameraList.add(camera);
    }

    private static JSONObject dataOf(IoTResponse response) {
        // Returns null for a non-200 code, for missing data or for data fastjson cannot parse as
        // an object, so callers need only a null check.
        if (response.getCode() != 200 || response.getData() == null) {
            return null;
        }
        try {
            // data is parsed again from its toString() form.
            return JSON.parseObject(response.getData().toString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void sendIoT(String path, Map<String, Object> params, IoTCallback callback) {
        // All Aliyun calls use HTTPS, API version 1.0.2 and iotAuth; only the path and params
        // differ.
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        // A new factory per call; the result arrives through callback.
        new IoTAPIClientFactory().getClient().send(request, callback);
    }
}
