package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.tutk.IOTC.Camera;

/**
 * P2P side of the settings screen for own-platform devices: sends the IOCTRL requests and hands
 * every reply of the device to the screen's handler as a message (what = reply type, data
 * "data" and "sessionChannel"), where DeviceSettingInteractor.handleMsg reads it.
 */
public class TUTKSettingWrapper extends BaseWrapper {

    /** Reads asked when the screen opens: device info, Wi-Fi, time zone, flip, network type,
     * buzzer, auto tracking and status light. */
    private static final int[] INIT_REQUESTS = {66352, 66372, 5024, 66418, 262199, 262280, 327683, 262276};

    /**
     * Steps of the first status read.
     */
    public interface InitCallback {
        void initUIStatus();

        void hideSomeItems();
    }

    private final P2PCamera mCamera;
    private final Handler mHandler;

    private final SimpleIOTCListener mListener = new SimpleIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
            if (camera != mCamera || mHandler == null) {
                return;
            }
            Message msg = mHandler.obtainMessage(type);
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            bundle.putInt("sessionChannel", avChannel);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    };

    public TUTKSettingWrapper(P2PCamera camera, Handler handler) {
        mCamera = camera;
        mHandler = handler;
    }

    @Override
    public void onCreate() {
        if (mCamera != null) {
            mCamera.registerIOTCListener(mListener);
        }
    }

    @Override
    public void onDestroy() {
        release();
    }

    public void release() {
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(mListener);
        }
    }

    public void initDeviceStatus(InitCallback callback) {
        for (int type : INIT_REQUESTS) {
            send(type, new byte[8]);
        }
        callback.initUIStatus();
        callback.hideSomeItems();
    }

    /**
     * Sends a request on channel 0; false when the device has no P2P camera.
     */
    public boolean send(int type, byte[] data) {
        if (mCamera == null) {
            return false;
        }
        mCamera.sendIOCtrl(0, type, data);
        return true;
    }
}
