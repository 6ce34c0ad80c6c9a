package com.belvirex.p2p.camera.platform;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.belvirex.p2p.camera.AVIOCtrlDefine;
import com.belvirex.p2p.camera.P2PCamera;

/**
 * Turns a swipe on the picture into one PTZ step of the camera's pan-tilt head.
 */
public class CameraPlatformController {
    private static final int IOTYPE_PTZ_COMMAND = 69633;
    private static final int PTZ_STOP = 0;
    private static final int PTZ_SPEED = 1;
    /** A swipe shorter than this (pixels) moves nothing. */
    private static final float MIN_SWIPE = 30f;
    /** How long one swipe keeps the head moving. */
    private static final long STEP_MS = 500;

    private final P2PCamera mCamera;
    private final int mChannel;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLastGestureDownTime = -1;

    public CameraPlatformController(P2PCamera camera, int channel) {
        mCamera = camera;
        mChannel = channel;
    }

    /**
     * Sends one step per gesture, in the direction the picture should follow (the same codes as the
     * player's arrow buttons: left 6, right 3, up 2, down 1, swapped for a flipped image). Fake-PTZ
     * devices have no head: their picture is panned by the monitor alone.
     */
    public void sendCameraPlatformControlCommand(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
                                                 boolean fakePtz, boolean flip) {
        if (mCamera == null || fakePtz || e1 == null || e2 == null) {
            return;
        }
        if (e1.getDownTime() == mLastGestureDownTime) {
            return;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) < MIN_SWIPE && Math.abs(dy) < MIN_SWIPE) {
            return;
        }
        mLastGestureDownTime = e1.getDownTime();
        int direction;
        if (Math.abs(dx) >= Math.abs(dy)) {
            // finger to the right: look left
            direction = dx > 0 ? (flip ? 3 : 6) : (flip ? 6 : 3);
        } else {
            // finger down: look up
            direction = dy > 0 ? (flip ? 1 : 2) : (flip ? 2 : 1);
        }
        mHandler.removeCallbacksAndMessages(null);
        mCamera.sendIOCtrl(mChannel, IOTYPE_PTZ_COMMAND, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(direction, PTZ_SPEED));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCamera.sendIOCtrl(mChannel, IOTYPE_PTZ_COMMAND, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(PTZ_STOP, PTZ_SPEED));
            }
        }, STEP_MS);
    }
}
