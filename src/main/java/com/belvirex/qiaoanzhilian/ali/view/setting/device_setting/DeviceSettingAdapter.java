/*
 * Turns each settings action into a command for the device's platform. isP2P decides, on each
 * call, whether a value goes through the TUTK wrapper or is written as a single Aliyun property
 * with setAli; initWrapper creates that wrapper only for own-platform or local-mode devices. Most
 * toggles flip the value passed in, write it into the shared DeviceSettingEntity and its device,
 * then call the screen's callback. Server work such as cloud storage and unbinding goes through
 * run, so observers run on the main thread. The device id starts as the entity device's uid and
 * can be replaced with setDeviceId.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import android.app.Activity;
import android.os.Handler;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.AccountManager;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.GetFirmwareCallback;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.DeviceBindUnbindResponse;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Device settings by platform. Own-platform devices: P2P requests through TUTKSettingWrapper
 * (their replies reach DeviceSettingInteractor.handleMsg) and MQTT commands (relays, firmware);
 * Aliyun devices: thing properties through SettingsCtrl. Cloud storage, unbinding and firmware
 * tasks go to the server.
 */
public class DeviceSettingAdapter extends BasePlatformAdapter implements SettingAdapterInterface {

    private static final String TAG = "DeviceSettingAdapter";
    /** P2P set requests (their replies are the next type). */
    private static final int IOCTRL_SET_FLIP = 66416;
    /**
     * Read request, sent with a 4-byte zero payload by initGetNetWorkWiFi.
     */
    private static final int IOCTRL_GET_WIFI = 66372;
    private static final int IOCTRL_SYNC_TIME = 32777;
    private static final int IOCTRL_SET_LED = 262274;
    private static final int IOCTRL_SET_BUZZER = 262278;
    private static final int IOCTRL_SET_AUTO_TRACK = 327681;

    /**
     * Shared with the interactor and the activity; the toggles write the values they send into it.
     */
    private final DeviceSettingEntity mEntity;
    private final Handler mHandler;
    private final SettingWrapperCallback mCallback;
    private final Activity mActivity;
    private final DeviceSettingInteractor mInteractor;
    /**
     * Null for Aliyun devices and until initWrapper runs; every P2P path checks it first.
     */
    private TUTKSettingWrapper mTutk;
    private String mDeviceId;

    public interface AutomaticTrackCallback {
        void dismissDialog();

        void deviceParamFail();

        void cannotSetError();

        void updateAutoTrack(int track);
    }

    public interface LightSwitchCallback {
        void dismissDialog();

        void deviceParamFail();

        void updateStatus(int mode);
    }

    public interface BuzzerAlarmCallback {
        void dismissDialog();

        void paramFail();
    }

    public interface PersonTrackCallback {
        void dismissDialog();

        void cannotSetError();

        void updatePersonTrack(int result);

        void cruiseOpenCannotSetError();
    }

    public interface RelaySwitchCallback {
        void dismissDialog();
    }

    public interface SwitchCloudCallback {
        void dismissDialog();
    }

    public interface ImgFlipCallback {
        void flipCallback(int flipMirror);
    }

    public interface DeleteDeviceCallback {
        void success();

        void fail();
    }

    public DeviceSettingAdapter(DeviceSettingEntity entity, Handler handler, SettingWrapperCallback callback,
                                Activity activity, DeviceSettingInteractor interactor) {
        mEntity = entity;
        mHandler = handler;
        mCallback = callback;
        mActivity = activity;
        mInteractor = interactor;
        // entity.mDevice must be non-null here, or construction throws.
        mDeviceId = entity.mDevice.getUId();
    }

    private boolean isP2P() {
        // Local mode counts as P2P even for an Aliyun device, so such a device is set over the
        // local connection.
        return mEntity.mDevice.isPlatformBelvirex() || mEntity.mLocalMode;
    }

    @Override
    protected BaseWrapper initWrapper() {
        if (isP2P()) {
            // The camera is looked up by the id at this moment; setDeviceId does not rebuild the
            // wrapper.
            mTutk = new TUTKSettingWrapper(DeviceUtil.getCamera(mDeviceId), mHandler);
            return mTutk;
        }
        // No wrapper for Aliyun devices, so mTutk stays null and the P2P helpers do nothing.
        return null;
    }

    private void setAli(String key, Object value) {
        Map<String, Object> items = new HashMap<>();
        items.put(key, value);
        // One property per call, e.g. setAli("PersonTrack", 1) sends {PersonTrack=1} for
        // mDeviceId.
        SettingsCtrl.getInstance().updateSettings(mDeviceId, items);
    }

    private boolean sendP2P(int type, int value) {
        // False when there is no wrapper or when the wrapper's send fails; the int goes as the
        // bytes from intToByteArray_Little.
        return mTutk != null && mTutk.send(type, P2PPacket.intToByteArray_Little(value));
    }

    @Override
    public void setDeviceId(String deviceId) {
        // Later Aliyun writes, MQTT commands and server calls use this id; the P2P wrapper made
        // earlier is not rebuilt.
        mDeviceId = deviceId;
    }

    /**
     * Own platform: the server's upgrade task for the device, read by the screen's firmware
     * presenter (its answer fills NewDeviceSettingActivity.updateData); the upgrade goes over MQTT
     * unless the firmware is older. Aliyun: the cloud's OTA info becomes the screen's update data.
     */
    @Override
    public void getFirmwareStates(Activity activity, final DeviceSettingEntity entity, final GetFirmwareCallback callback) {
        // Marks the entity for the new update flow before either platform branch runs.
        entity.newUpdate = true;
        if (!entity.mDevice.isPlatformAli()) {
            // mqtt is true unless FirmwareUtil reports an old version.
            entity.mqtt = !FirmwareUtil.isOldVersion();
            if (NewDeviceSettingActivity.firmwarePresenter != null) {
                // This path never calls callback; if no presenter is set, nothing is requested at
                // all.
                NewDeviceSettingActivity.firmwarePresenter.getFirmwareData(entity.mDevice.getUId());
            }
            return;
        }
        new SettingAliFirmwareUpgradeImpl().getFirmware(entity, new GetFirmwareCallback() {
            @Override
            public void getFirmwareSuccess(FirmwareUpdateData updateData) {
                // The result is kept in the activity's static fields, so doUpgrade can read it
                // later without the callback.
                NewDeviceSettingActivity.fwUpdateInfo = updateData;
                NewDeviceSettingActivity.updateData.setCurrentVersion(updateData.getCurrentVersion());
                NewDeviceSettingActivity.updateData.setNewVersion(updateData.getNewVersion());
                NewDeviceSettingActivity.updateData.setHasNew(updateData.isHasNew());
                callback.getFirmwareSuccess(updateData);
            }

            @Override
            public void getFirmwareFailed() {
                callback.getFirmwareFailed();
            }
        });
    }

    @Override
    public void doUpgrade() {
        // Uses whatever the last firmware check stored; with no check, this is the empty
        // FirmwareUpdateData the activity created.
        p2pSendInstruction(NewDeviceSettingActivity.updateData);
    }

    /**
     * Starts an own-platform upgrade with the MQTT firmware command (66400).
     */
    @Override
    public void p2pSendInstruction(FirmwareUpdateData updateData) {
        if (updateData == null) {
            return;
        }
        // CameraStatus.UID is set to this device just before each MQTT dispatch in this class.
        CameraStatus.UID = mDeviceId;
        DeviceListUtil.getInstance().dispatch(CommandFactory.getFirmwareUpdateCommand(
                updateData.getUpdateUrl(), updateData.getNewVersion(), updateData.getMd5()));
    }

    @Override
    public void automaticTrack(int autoTrack, AutomaticTrackCallback callback) {
        // 1 turns tracking off; any other value, including 0, turns it on.
        int newTrack = autoTrack == 1 ? 0 : 1;
        if (isP2P()) {
            // Stored first: a failed reply (327682) turns it back.
            mEntity.mDevice.setAutoTrack(newTrack);
            // On a failed send, the old value is put back and the dialog stays open; only a sent
            // request or the Aliyun path dismisses it.
            if (!sendP2P(IOCTRL_SET_AUTO_TRACK, newTrack)) {
                mEntity.mDevice.setAutoTrack(autoTrack);
                callback.deviceParamFail();
                return;
            }
        } else {
            // The Aliyun write is not awaited; the new value is shown at once.
            setAli("AutoTrack", newTrack);
            mEntity.mDevice.setAutoTrack(newTrack);
            callback.updateAutoTrack(newTrack);
        }
        callback.dismissDialog();
    }

    @Override
    public void lightSwitch(int mode, LightSwitchCallback callback) {
        // Here 0 turns the light on and any other value turns it off, e.g. mode 2 gives 0.
        int newMode = mode == 0 ? 1 : 0;
        if (isP2P()) {
            // The P2P path leaves the entity's LED value and the UI unchanged here.
            if (!sendP2P(IOCTRL_SET_LED, newMode)) {
                callback.deviceParamFail();
                return;
            }
        } else {
            setAli("StatusLightSwitch", newMode);
            mEntity.mDevice.setLed(newMode);
            callback.updateStatus(newMode);
        }
        callback.dismissDialog();
    }

    /**
     * Pauses or resumes recording to the cloud (/v3/lvcs/cloudstorage_enable).
     */
    @Override
    public void switchCloudStorageState(final SwitchCloudCallback callback, boolean mUseCloudStorage) {
        // The flag passed in is the current state; the request asks for the opposite.
        final boolean use = !mUseCloudStorage;
        Map<String, Object> params = new HashMap<>();
        // The header is built from the device id, whereas the unbind call below builds it from the
        // account token.
        params.put("header", HeaderHelper.getV2Header(mDeviceId));
        params.put("device_id", mDeviceId);
        params.put("enable", use ? "1" : "0");
        run(RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class).aliCloudStorageEnable(),
                new Observer<NewBaseHeader>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NewBaseHeader header) {
                        // Only error_code "0" updates the screen; any other reply, or an error,
                        // still closes the dialog and leaves the old state shown.
                        if (header != null && "0".equals(header.getError_code())) {
                            mCallback.updateCloudStorage(use);
                        }
                        callback.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void personTrack(int track, PersonTrackCallback callback) {
        int newTrack = track == 1 ? 0 : 1;
        // tracking is not switched on while the siren sounds or the camera cruises (the screen's two refusals)
        if (isP2P() || newTrack == 1 && mEntity.mDevice.getBuzzer() == 1) {
            callback.cannotSetError();
            return;
        }
        // Checked after the buzzer, so when both are on, the buzzer refusal wins.
        if (newTrack == 1 && mEntity.mDevice.getCruise_switch() == 1) {
            callback.cruiseOpenCannotSetError();
            return;
        }
        setAli("PersonTrack", newTrack);
        mEntity.mDevice.setPerson_track_enable(newTrack);
        callback.updatePersonTrack(newTrack);
        // Both this call's callback and the screen-wide callback are told of the new value.
        mCallback.updatePersonTrackSwitchUI(newTrack);
        callback.dismissDialog();
    }

    @Override
    public void relaySwitch1(RelaySwitchCallback callback) {
        // Only the string "1" counts as on; null or any other string sends 1.
        int value = "1".equals(mEntity.mDevice.getRelay1Switch()) ? 0 : 1;
        CameraStatus.UID = mDeviceId;
        DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(CommandFactory.CMD_RELAY_1, value));
        // Stored without waiting for the device to confirm.
        mEntity.mDevice.setRelay1Switch(String.valueOf(value));
        mCallback.updateRelaySwitchUI();
        callback.dismissDialog();
    }

    @Override
    public void relaySwitch2(RelaySwitchCallback callback) {
        int value = "1".equals(mEntity.mDevice.getRelay2Switch()) ? 0 : 1;
        CameraStatus.UID = mDeviceId;
        DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(CommandFactory.CMD_RELAY_2, value));
        mEntity.mDevice.setRelay2Switch(String.valueOf(value));
        mCallback.updateRelaySwitchUI();
        callback.dismissDialog();
    }

    /**
     * Sets the device clock to the phone's: epoch seconds and the zone offset in minutes.
     */
    @Override
    public void syncPhoneTime() {
        long now = System.currentTimeMillis();
        // getOffset at now includes daylight saving; e.g. UTC+8 gives 28,800,000 ms / 60000 = 480
        // minutes, and a zone west of UTC gives a negative value.
        int offsetMinutes = TimeZone.getDefault().getOffset(now) / 60000;
        if (isP2P()) {
            // The 8-byte payload holds the seconds since the epoch in bytes 0–3 and the offset in
            // bytes 4–7, each as produced by intToByteArray_Little.
            byte[] data = new byte[8];
            // The cast to int keeps the seconds within 32 bits.
            System.arraycopy(P2PPacket.intToByteArray_Little((int) (now / 1000)), 0, data, 0, 4);
            System.arraycopy(P2PPacket.intToByteArray_Little(offsetMinutes), 0, data, 4, 4);
            if (mTutk != null) {
                mTutk.send(IOCTRL_SYNC_TIME, data);
            }
        } else {
            // The Aliyun path sends only the offset, not the time.
            setAli("TimeZoneOffset", offsetMinutes);
        }
    }

    @Override
    public void imgFlip(boolean isFlip, boolean localMode, ImgFlipCallback callback) {
        // isFlip true sends 0; false sends 1.
        int newFlip = isFlip ? 0 : 1;
        if (isP2P()) {
            byte[] data = new byte[8];
            // Only byte 4 carries the flip value; the other seven bytes stay zero.
            data[4] = (byte) newFlip;
            if (mTutk != null) {
                // No callback and no entity change on the P2P path.
                mTutk.send(IOCTRL_SET_FLIP, data);
            }
        } else {
            setAli("ImageFlipState", newFlip);
            mEntity.mDevice.setFlipMirror(newFlip);
            callback.flipCallback(newFlip);
        }
    }

    @Override
    public void initGetNetWorkWiFi() {
        if (mTutk != null) {
            mTutk.send(IOCTRL_GET_WIFI, new byte[4]);
        }
    }

    @Override
    public void buzzerAlarmClick(int buzzerStatus, BuzzerAlarmCallback callback) {
        // 1 switches the buzzer off; anything else switches it on.
        int newStatus = buzzerStatus == 1 ? 0 : 1;
        if (isP2P()) {
            if (!sendP2P(IOCTRL_SET_BUZZER, newStatus)) {
                callback.paramFail();
                return;
            }
            // Stored once sent: a failed reply (262279) turns it back.
            mEntity.buzzer_status = newStatus;
        } else {
            setAli("AudibleAlarmSwitch", newStatus);
            mEntity.buzzer_status = newStatus;
            // The Aliyun path also updates the device's buzzer value, which personTrack checks.
            mEntity.mDevice.setBuzzer(newStatus);
        }
        callback.dismissDialog();
    }

    @Override
    public void initDeviceStatus(Activity activity, boolean mLocalMode, TUTKSettingWrapper.InitCallback callback) {
        if (mTutk != null) {
            mTutk.initDeviceStatus(callback);
        } else {
            // Without a wrapper, the UI is set up at once and hideSomeItems is called right away.
            callback.initUIStatus();
            callback.hideSomeItems();
        }
    }

    @Override
    public void release() {
        if (mTutk != null) {
            // Nothing to release for Aliyun devices.
            mTutk.release();
        }
    }

    /**
     * Removes the device from the account: own platform through /v3/am/device_bind_unbind,
     * Aliyun through the IoT unbind API.
     */
    public void taskDeleteDevice(Activity activity, NewDeviceInfo device, int index, final DeleteDeviceCallback callback) {
        // Branches on the device passed in, not on isP2P, so a local-mode Aliyun device is still
        // unbound through the IoT API.
        if (device.isPlatformAli()) {
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", device.getUId());
            IoTRequest request = new IoTRequestBuilder()
                    .setPath("/uc/unbindAccountAndDev")
                    .setScheme(Scheme.HTTPS)
                    .setApiVersion("1.0.2")
                    .setAuthType("iotAuth")
                    .setParams(params)
                    .build();
            new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    callback.fail();
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                    // Only code 200 counts as success.
                    if (response.getCode() == 200) {
                        callback.success();
                    } else {
                        callback.fail();
                    }
                }
            });
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Here the header comes from the account token.
        params.put("header", HeaderHelper.getV2Header(AccountManager.getToken()));
        params.put("device_id", device.getUId());
        params.put("action", "unbind");
        run(RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class).deviceBindUnbind(),
                new Observer<DeviceBindUnbindResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceBindUnbindResponse response) {
                        // A null reply, or any error_code other than "0", is reported as fail.
                        if (response != null && "0".equals(response.getError_code())) {
                            callback.success();
                        } else {
                            callback.fail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "unbind: " + e.getMessage());
                        callback.fail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static <T> void run(Observable<T> observable, Observer<T> observer) {
        // Network work runs on the io scheduler and each observer callback runs on the main
        // thread, so callbacks may touch views.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
