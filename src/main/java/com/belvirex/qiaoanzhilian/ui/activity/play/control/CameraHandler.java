package com.belvirex.qiaoanzhilian.ui.activity.play.control;

import android.os.Handler;

import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerConstant;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.ue.UERefresher;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.OnDecodeListener;

/**
 * Decode listener of a player's camera: on each decoded frame it shows the playing state (on the
 * player's handler thread) and tells the player that video arrived. The first picture of a new
 * size (the first one decoded) is reported to the handler as message 101, "decoded", followed by
 * message 120, the order to take the device's main-list picture from it.
 */
public class CameraHandler implements OnDecodeListener {

    private final Handler mHandler;
    private final UERefresher mRefresher;
    private final VideoDataCallback mCallback;
    private int mDecodedWidth;
    private int mDecodedHeight;

    public CameraHandler(Handler handler, UERefresher refresher, VideoDataCallback callback) {
        mHandler = handler;
        mRefresher = refresher;
        mCallback = callback;
    }

    @Override
    public void onDecodeFrame(Camera camera, int avChannel, int width, int height) {
        if (mHandler == null) {
            return;
        }
        if (width != mDecodedWidth || height != mDecodedHeight) {
            mDecodedWidth = width;
            mDecodedHeight = height;
            mHandler.sendEmptyMessage(PlayerConstant.MSG_DECODE_SUCCESS);
            mHandler.sendEmptyMessage(PlayerConstant.MSG_SNAPSHOT);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefresher != null) {
                    mRefresher.showPlaying();
                }
                if (mCallback != null) {
                    mCallback.onVideoDataReceive();
                }
            }
        });
    }
}
