/*
 * Offers two static steps. checkNewFirmware asks the cloud for one device's upgrade task and
 * returns the answer only through an EventBus FirmWareEvent. doFirmwareUpgrade packs a
 * FirmwareUpdateInfoBean into a fixed 384-byte request and sends it to the camera. toUpdateInfo
 * converts a server task into that bean and is shared with FirmwarePresenterImpl. No state is kept
 * between calls.
 */
package com.belvirex.biz.firmware_update;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.AccountManager;
import com.belvirex.common.bean.FirmwareUpdateResponse;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.raldatro.lib_common_data.bean.BaseResponseV2;
import com.raldatro.lib_common_data.bean.FirmwareUpdateInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Firmware upgrade of own-platform cameras over P2P. The camera answers the upgrade request
 * (IOCTRL 262286) with 262287 [int32 LE: 0 started, 1 up to date, -1 error]; progress is then
 * polled with 262288 and answered with 262289 (handled by the screen that registered the listener).
 */
public class FirmwareUpdateUtil {

    private static final String TAG = "FirmwareUpdateUtil";

    /** Upgrade request; payload: url[256], version[64], md5[64], NUL-padded ASCII. */
    public static final int IOTYPE_USER_IPCAM_UPGRADE_REQ = 262286;
    /**
     * Field sizes of the request payload. Their sum, 384, is the array length, and the running
     * totals 0, 256 and 320 are the field offsets.
     */
    private static final int URL_LENGTH = 256;
    private static final int VERSION_LENGTH = 64;
    private static final int MD5_LENGTH = 64;

    /**
     * Asks the server whether the device has an upgrade task and posts a FirmWareEvent with the
     * answer (1 and the task when it has one, 0 otherwise or when the query fails).
     */
    public static void checkNewFirmware(final NewDeviceInfo deviceInfo, final P2PCamera camera, final int position) {
        // deviceInfo must be non-null with a non-null uid, because both are dereferenced here and
        // again in onNext.
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(AccountManager.getToken()));
        params.put("device_id_list", Collections.singletonList(deviceInfo.getUId()));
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
                        FirmwareUpdateResponse.UpgradeTaskBean task = null;
                        // Only a successful reply is searched. Failures are logged and fall
                        // through with task still null, so an event is still posted.
                        if (response != null && "0".equals(response.getErrorCode()) && response.getBodyInfo() != null) {
                            List<FirmwareUpdateResponse.UpgradeTaskBean> tasks = response.getBodyInfo().getUpgrade_task();
                            if (tasks != null) {
                                for (FirmwareUpdateResponse.UpgradeTaskBean item : tasks) {
                                    // Matches the device id case-insensitively and takes the first
                                    // matching task.
                                    if (deviceInfo.getUId().equalsIgnoreCase(item.getDevice_id())) {
                                        task = item;
                                        break;
                                    }
                                }
                            }
                        } else {
                            LogUtil.e(TAG, "checkNewFirmware: " + (response == null ? "null" : response.getErrorCode()));
                        }
                        // success is 1 only when a task matched. fwUpdateInfo can still be null if
                        // that task has no main version.
                        EventBus.getDefault().post(new FirmWareEvent(task == null ? 0 : 1, deviceInfo, camera, position, toUpdateInfo(task)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "checkNewFirmware: " + e.getMessage());
                        // A failed request is posted with 0, the same value used when no upgrade
                        // is pending.
                        EventBus.getDefault().post(new FirmWareEvent(0, deviceInfo, camera, position, null));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the upgrade request for the given firmware to the camera over channel 0.
     */
    public static void doFirmwareUpgrade(P2PCamera camera, FirmwareUpdateInfoBean info) {
        // A missing camera or info is only logged, and nothing is sent.
        if (camera == null || info == null) {
            LogUtil.e(TAG, "doFirmwareUpgrade: no camera or no firmware info");
            return;
        }
        // Java zero-fills new arrays, so unused bytes of every field are already the NUL padding.
        byte[] data = new byte[URL_LENGTH + VERSION_LENGTH + MD5_LENGTH];
        putString(data, 0, URL_LENGTH, info.getUrl());
        putString(data, URL_LENGTH, VERSION_LENGTH, info.getDevice_version());
        putString(data, URL_LENGTH + VERSION_LENGTH, MD5_LENGTH, info.getMd5sum());
        LogUtil.i(TAG, "doFirmwareUpgrade " + camera.getUID() + " -> " + info.getDevice_version());
        // The reply is not awaited here; the method returns right after sending.
        camera.sendIOCtrl(0, IOTYPE_USER_IPCAM_UPGRADE_REQ, data);
    }

    /**
     * Copies the main version's fields plus the device id. A task without a main version yields
     * null, the same as no task.
     */
    static FirmwareUpdateInfoBean toUpdateInfo(FirmwareUpdateResponse.UpgradeTaskBean task) {
        if (task == null || task.getMain_version() == null) {
            return null;
        }
        FirmwareUpdateInfoBean info = new FirmwareUpdateInfoBean();
        info.setDevice_id(task.getDevice_id());
        info.setDevice_version(task.getMain_version().getDevice_version());
        info.setUrl(task.getMain_version().getUrl());
        info.setMd5sum(task.getMain_version().getMd5sum());
        info.setRemark(task.getMain_version().getRemark());
        return info;
    }

    private static void putString(byte[] dest, int offset, int maxLength, String value) {
        // A null value leaves its field all zeros.
        if (value == null) {
            return;
        }
        // Characters outside ASCII become '?'. A 300-byte URL is cut to its first 255 bytes.
        byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
        // The last byte of each field stays 0 as the terminator.
        System.arraycopy(bytes, 0, dest, offset, Math.min(bytes.length, maxLength - 1));
    }
}
