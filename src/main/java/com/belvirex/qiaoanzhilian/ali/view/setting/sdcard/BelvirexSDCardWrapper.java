/*
 * Lets the SD card screen query and format the card. Each call picks between MQTT commands on
 * current firmware and raw P2P requests on old firmware, and results reach SDCardWrapperCallback
 * on the main thread. onCreate must run before replies can arrive, because it registers the P2P
 * listener and the EventBus subscriber that onDestroy removes. MQTT replies are matched by sender
 * UId and P2P replies by camera identity. An MQTT format takes two steps: the command's first
 * reply opens a progress dialog and asks for progress, and the progress replies feed
 * sdcardFormatProgress.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.os.Handler;
import android.os.Looper;

import android.app.Activity;
import android.text.TextUtils;

import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_mqtt.bean.first_command.FirstCommandResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCapacityResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCardFormatProgressResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SD card of an own-platform device. Over MQTT: capacity and status (0x10397), format (0x10332)
 * and its progress (0x10398), replies by EventBus. On old firmware over P2P: device info (IOCTRL
 * 66352 -> 66353, total MB at byte 40, free MB at byte 44) and format of storage 0 (896 -> 897,
 * result byte at 4, 0 = ok).
 */
public class BelvirexSDCardWrapper extends BaseWrapper implements SDCardSettingFunction {

    private static final int IOCTRL_DEVINFO_REQ = 66352;
    private static final int IOCTRL_DEVINFO_RESP = 66353;
    private static final int IOCTRL_FORMAT_REQ = 896;
    private static final int IOCTRL_FORMAT_RESP = 897;

    private final SDCardSettingEntity mEntity;
    private final SDCardWrapperCallback mCallback;
    /**
     * Whatever thread delivers P2P data, the callback runs on the main thread through posts to
     * this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final SimpleIOTCListener mListener = new SimpleIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int type, final byte[] data) {
            // Replies for other cameras, and replies with no payload, are dropped here.
            if (camera != mEntity.mCamera || data == null) {
                return;
            }
            // The length checks keep the reads inside the array. Bytes 40 to 47 hold two
            // little-endian ints, so 48 is the least length. For example, bytes 40 to 43 of 00 04
            // 00 00 give a total of 1024.
            if (type == IOCTRL_DEVINFO_RESP && data.length >= 48) {
                final int total = P2PPacket.byteArrayToInt_Little(data, 40);
                final int free = P2PPacket.byteArrayToInt_Little(data, 44);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.getSdCardCallBack(total, free);
                    }
                });
            } else if (type == IOCTRL_FORMAT_RESP && data.length >= 5) {
                // data[4] is a signed Java byte, so raw values above 127 arrive negative; 0 means
                // success.
                final int result = data[4];
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The wait dialog is closed before the result is reported.
                        mCallback.dismissFormatSdWaitDialog();
                        mCallback.sdcardFormatCallback(result);
                    }
                });
            }
        }
    };

    private final Activity mActivity;

    public BelvirexSDCardWrapper(Activity activity, SDCardSettingEntity entity, SDCardWrapperCallback callback) {
        mActivity = activity;
        mEntity = entity;
        mCallback = callback;
    }

    @Override
    public void onCreate() {
        if (mEntity.mCamera != null) {
            mEntity.mCamera.registerIOTCListener(mListener);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (mEntity.mCamera != null) {
            mEntity.mCamera.unregisterIOTCListener(mListener);
        }
        EventBus.getDefault().unregister(this);
        // Dropping pending posts keeps a late P2P reply from reaching the callback after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    /** The commands are built for CameraStatus.UID, so it names this device first. */
    private void toThisDevice() {
        // CameraStatus.UID is shared static state, so it is set right before each dispatch; a
        // dispatch for another device in between would change the target.
        CameraStatus.UID = mEntity.mSetting.mDevice.getUId();
    }

    private boolean mine(String uid) {
        // getUId() must be non-null. A null sender id in a reply does not match, so that reply is
        // ignored.
        return mEntity.mSetting.mDevice.getUId().equals(uid);
    }

    @Override
    public void querySDCard() {
        // The record quality update runs first on both paths.
        mCallback.setRecordQuality();
        // isOldVersion takes no argument here, so the path chosen does not depend on this entity.
        if (!FirmwareUtil.isOldVersion()) {
            toThisDevice();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getSdCapacity());
            return;
        }
        P2PCamera camera = mEntity.mCamera;
        if (camera != null) {
            // Sends a zeroed 4-byte request and the answer arrives through mListener. With no
            // camera the query is dropped and no callback fires.
            camera.sendIOCtrl(0, IOCTRL_DEVINFO_REQ, new byte[4]);
        }
    }

    /**
     * Left empty; these two calls have no effect on this wrapper.
     */
    @Override
    public void setRecordPlan() {
    }

    @Override
    public void setRunnable(Runnable runnable) {
    }

    @Override
    public void doSDCardFormat() {
        if (!FirmwareUtil.isOldVersion()) {
            toThisDevice();
            DeviceListUtil.getInstance().dispatch(CommandFactory.formatSdCard());
            return;
        }
        P2PCamera camera = mEntity.mCamera;
        if (camera != null) {
            // Old firmware has no progress query, so the format reply alone closes the wait
            // dialog.
            camera.sendIOCtrl(0, IOCTRL_FORMAT_REQ, new byte[8]);
        }
    }

    @Override
    public void getSDCardFormatProgress() {
        // On old firmware this call does nothing.
        if (!FirmwareUtil.isOldVersion()) {
            toThisDevice();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getSdFormatProgress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SdCapacityResponseEvent response) {
        if (!mine(response.getFrom_id())) {
            return;
        }
        // With no status string the two-value callback is used. With one, the status is parsed as
        // an int, and a non-numeric status throws NumberFormatException.
        if (TextUtils.isEmpty(response.getSdcard_status())) {
            mCallback.getSdCardCallBack(response.getSdcard_total(), response.getSdcard_free());
        } else {
            mCallback.getSdCardCallBack(response.getSdcard_total(), response.getSdcard_free(),
                    Integer.parseInt(response.getSdcard_status()), response.getSdcard_excepreason());
        }
    }

    /** Format started (status 0): the progress is followed to the end; -1: the card cannot be formatted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FirstCommandResponseEvent response) {
        // First replies to other commands, or from other devices, are ignored.
        if (!mine(response.getFrom_id()) || response.getCmd() != CommandFactory.CMD_SD_FORMAT) {
            return;
        }
        mCallback.dismissFormatSdWaitDialog();
        if (response.getStatus() == 0) {
            mCallback.showSdCardProgressDialog(mActivity.getString(R.string.formatting));
            // One progress query is sent here; the progress handler below only reports values and
            // does not ask again.
            getSDCardFormatProgress();
        } else {
            ToastUtil.showShort(R.string.sdcard_formatting_failed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SdCardFormatProgressResponseEvent response) {
        if (mine(response.getFrom_id())) {
            // The value is passed on as received, with no range check.
            mCallback.sdcardFormatProgress(response.getValue());
        }
    }
}
