package com.belvirex.qiaoanzhilian.ui.activity.play.control;

import android.os.Handler;

import com.belvirex.qiaoanzhilian.ui.activity.play.control.ue.UERefresher;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.OnDecodeListener;

/**
 * Decode listener of a player's camera: on each decoded frame it shows the playing state (on the
 * player's handler thread) and tells the player that video arrived.
 */
public class CameraHandler implements OnDecodeListener {

    private final Handler mHandler;
    private final UERefresher mRefresher;
    private final VideoDataCallback mCallback;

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
