/*
 * Started service that shows channel 0 of one camera in a draggable overlay window. onStartCommand
 * reads the uid and position, stops the show of any camera it held, looks the new camera up and
 * rebuilds the window. A missing intent or an unknown camera stops the service. A double tap opens
 * the player and stops the service, whose onDestroy removes the window and stops the show.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.view.floating.FloatingMonitor;
import com.belvirex.p2p.view.floating.OnTouchHandler;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * Floating live window ("picture in picture") of a camera (extras dev_uid, position): shows
 * channel 0 of its P2P camera in a small overlay that can be dragged; a double tap reopens the
 * player and closes the window.
 */
public class CameraLiveFloatingService extends Service {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private FloatingMonitor mMonitor;
    private P2PCamera mCamera;
    private String mUid;
    private int mPosition;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating the service after it is killed.
            return START_NOT_STICKY;
        }
        mUid = intent.getStringExtra("dev_uid");
        mPosition = intent.getIntExtra("position", 0);
        if (mCamera != null) {
            // The old camera's show is stopped before the field is replaced, because onDestroy
            // stops only the camera held at that time.
            mCamera.stopShow(0);
        }
        mCamera = DeviceUtil.getCamera(mUid);
        if (mCamera == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        showWindow();
        return START_NOT_STICKY;
    }

    private void showWindow() {
        // Drops any window from an earlier start, so only one overlay exists.
        removeWindow();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Half the screen width at 16:9: a 1080 px wide screen gives 540 by 303 px, since 540*9/16
        // is truncated.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        mParams = new WindowManager.LayoutParams(width, width * 9 / 16,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // TOP|START makes x and y offsets from the top-left corner, so drag deltas can be added to
        // them directly; FLAG_NOT_FOCUSABLE leaves key input to the app below.
        mParams.gravity = Gravity.TOP | Gravity.START;
        mMonitor = new FloatingMonitor(this, null);
        mMonitor.setOnTouchHandler(new OnTouchHandler() {
            @Override
            public void onMove(float dx, float dy) {
                // Deltas are truncated to whole pixels before they are added.
                mParams.x += (int) dx;
                mParams.y += (int) dy;
                mWindowManager.updateViewLayout(mMonitor, mParams);
            }

            @Override
            public void onDoubleClick() {
                openPlayer();
            }

            @Override
            public void onMoveEnd() {
            }
        });
        mMonitor.setOnTouchListener(mMonitor);
        mWindowManager.addView(mMonitor, mParams);
        mMonitor.attachCamera(mCamera, 0);
        mCamera.startShow(0, true, false, false);
    }

    private void openPlayer() {
        NewDeviceInfo device = MainPageHelper.getDeviceInfoById(mUid);
        Intent intent = new Intent(this, CameraPlayerActivity.class);
        intent.putExtra("DEVICE_INFO", device);
        intent.putExtra("position", mPosition);
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Stopping the service runs onDestroy, which closes the window and the show once the
        // player takes over.
        stopSelf();
    }

    private void removeWindow() {
        if (mMonitor != null && mWindowManager != null) {
            // The camera is detached first, and removeView runs only while the monitor is still
            // attached. Clearing mMonitor makes a second call do nothing.
            mMonitor.deattachCamera();
            if (mMonitor.isAttachedToWindow()) {
                mWindowManager.removeView(mMonitor);
            }
            mMonitor = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window goes first, then channel 0 of the last camera is stopped.
        removeWindow();
        if (mCamera != null) {
            mCamera.stopShow(0);
        }
    }
}
