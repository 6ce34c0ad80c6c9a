package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.os.Handler;
import android.os.Looper;

import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.tutk.IOTC.Camera;

/**
 * SD card of an own-platform device over P2P: device info (IOCTRL 66352 -> 66353, total MB at
 * byte 40, free MB at byte 44) and format of storage 0 (896 -> 897, result byte at 4, 0 = ok).
 */
public class P2PSDCardWrapper extends BaseWrapper implements SDCardSettingFunction {

    private static final int IOCTRL_DEVINFO_REQ = 66352;
    private static final int IOCTRL_DEVINFO_RESP = 66353;
    private static final int IOCTRL_FORMAT_REQ = 896;
    private static final int IOCTRL_FORMAT_RESP = 897;

    private final SDCardSettingEntity mEntity;
    private final SDCardWrapperCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final SimpleIOTCListener mListener = new SimpleIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int type, final byte[] data) {
            if (camera != mEntity.mCamera || data == null) {
                return;
            }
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
                final int result = data[4];
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.dismissFormatSdWaitDialog();
                        mCallback.sdcardFormatCallback(result);
                    }
                });
            }
        }
    };

    public P2PSDCardWrapper(SDCardSettingEntity entity, SDCardWrapperCallback callback) {
        mEntity = entity;
        mCallback = callback;
    }

    @Override
    public void onCreate() {
        if (mEntity.mCamera != null) {
            mEntity.mCamera.registerIOTCListener(mListener);
        }
    }

    @Override
    public void onDestroy() {
        if (mEntity.mCamera != null) {
            mEntity.mCamera.unregisterIOTCListener(mListener);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void querySDCard() {
        mCallback.setRecordQuality();
        P2PCamera camera = mEntity.mCamera;
        if (camera != null) {
            camera.sendIOCtrl(0, IOCTRL_DEVINFO_REQ, new byte[4]);
        }
    }

    @Override
    public void setRecordPlan() {
    }

    @Override
    public void setRunnable(Runnable runnable) {
    }

    @Override
    public void doSDCardFormat() {
        P2PCamera camera = mEntity.mCamera;
        if (camera != null) {
            camera.sendIOCtrl(0, IOCTRL_FORMAT_REQ, new byte[8]);
        }
    }

    @Override
    public void getSDCardFormatProgress() {
    }
}
