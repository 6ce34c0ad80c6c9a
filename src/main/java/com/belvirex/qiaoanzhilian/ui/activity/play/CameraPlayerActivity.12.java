package com.belvirex.qiaoanzhilian.ui.activity.play;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import com.belvirex.basic.component.ActivityManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.RomUtil;
import com.belvirex.lib_common_ui.dialog.GuideDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.four_picture.PopupWindowRight;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.float_window.FloatWindowPermissionChecker;
import com.belvirex.qiaoanzhilian.ui.activity.play.float_window.SettingsCompat;
import com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService;
import com.belvirex.qiaoanzhilian.ui.activity.play.suspension.SuspensionHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.tutk.IOTC.OnAudioListener;

public class CameraPlayerActivity extends PlayerBaseActivity implements
        View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView,
        QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener,IRegisterVideoDataListener {
    // 是否是浮框窗播放视频
    public static boolean isFloatingWindow = false;

    //竖屏
    @BindView(R.id.fl_iv_port_talks)
    FrameLayout fl_iv_port_talks;


    @Nullable
    @BindView(R.id.soft_monitor1)
    SoftMonitor mSoftMonitor1;
    @BindView(R.id.timeRuleViewLand)
    public TimeRuleView timeRuleViewLand;
    private int mPosition;
    protected RelativeLayout mRl_camera_player_check_history;

    protected String mCloudUrl;
    private boolean mLivingCountingDown;  //直播倒计时
    Runnable timeoutRunnable;
    private boolean mCheckingPermission; //验证权限

    PopupWindowRight popupWindowRight;
    public boolean isFourPictureStatus = false;  //四分屏开启状态

    @Override
    protected void onResume() {
        super.onResume();
        // The default background is shown only when no video is loading, so it does not cover the
        // loading state.
        if (!mLoadingVideo) {
            showPlayerDefaultBg();
        }
    }

    private void updateSharedDeviceState() {
        RelativeLayout ll_port_speak = findViewById(R.id.ll_port_speak);
        RelativeLayout ll_port_speak_new = findViewById(R.id.ll_port_speak_new);
        // The talk controls follow the shared device's intercom right, then the playback and PTZ
        // controls are refreshed.
        if (sharedDeviceCanVoiceIntercom) {
            ll_port_speak.setVisibility(View.VISIBLE);
            ll_port_speak_new.setVisibility(View.VISIBLE);
            fl_iv_port_talks.setVisibility(View.VISIBLE);
        } else {
            ll_port_speak.setVisibility(View.GONE);
            ll_port_speak_new.setVisibility(View.GONE);
            fl_iv_port_talks.setVisibility(View.GONE);
        }
        updateVideoPlaybackUI();
        updatePlatformControl();
    }

    private void updatePlatformControl() {
        // 根据设备是否支持云台开启或关闭云台控制
        if (DeviceConfig.notSupportCloudPlatform(mDeviceInfo)) {
            openPlatformControl(false);
        } else {
            openPlatformControl(true);
        }
    }

    protected void updateVideoPlaybackUI() {
        if (sharedDeviceCanPlaybackVideo) {
            timeRuleViewLand.setVisibility(View.VISIBLE);
        } else {
            timeRuleViewLand.setVisibility(View.GONE);
        }

        //是否支持云存储权限
        if (CommonManager.isOpenCloudStorage()) {
            // With cloud storage enabled, the history entry shows for devices with cloud storage
            // permission or shared playback rights. Otherwise it shows only with playback rights.
            if (mDeviceInfo.hasCloudStoragePermission() || sharedDeviceCanPlaybackVideo) {
                mRl_camera_player_check_history.setVisibility(View.VISIBLE);
            } else {
                mRl_camera_player_check_history.setVisibility(View.GONE);
            }
        } else {
            if (sharedDeviceCanPlaybackVideo) {
                mRl_camera_player_check_history.setVisibility(View.VISIBLE);
            } else {
                mRl_camera_player_check_history.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("hwq, CameraPlayerActivity onPause()");
        removeDelayRunIFrame();

        if (mCamera != null) {
            if (mVolumeOn) {
                stopListening(mSelectedChannel);
            }
        }

        // While a permission check is in progress, pausing leaves the camera session running.
        // Otherwise teardown runs on a new thread so the stop calls stay off the UI thread. Screen
        // updates come back through runOnUiThread in resetPlayerBg.
        if (!mCheckingPermission) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    stopCameraOperations();
                }
            }).start();
        }

        removeLivingCountDown();
        // Leaves four-picture mode on pause, returning to single view 0 and keeping the monitor's
        // flag in sync.
        if (isFourPictureStatus) {
            hideFourPicture(0);
            setSlingle(0);
            isFourPictureStatus = false;
            mSoftMonitor1.setFourPictureStatus(isFourPictureStatus);
        }

        if (popupWindowRight != null && popupWindowRight.isShowing()) {
            popupWindowRight.dismiss();
        }
    }

    private void removeLivingCountDown() {
        // Returns early when no countdown is running, so this is safe to call repeatedly.
        if (!mLivingCountingDown) {
            return;
        }

        if (mP2PHandler != null && timeoutRunnable != null) {
            mP2PHandler.removeCallbacks(timeoutRunnable);
        }

        mLivingCountingDown = false;
    }

    /**
     * 停止云播、停止预览、停止对讲、断开监视
     */
    private void stopCameraOperations() {
        //关闭云播视频
        stopCloudPlay();

        if (mDeviceInfo == null) {
            return;
        }

        if (mCamera != null) {
            mCamera.stopAcousticEchoCanceler();//停止回声消除功能
            stopPlayback();
            stopLiveOperation();

            resetPlayerBg();
        }

        // 直播和回放共用通道的设备，回放时不断开监视
        if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
            if (mVideoType != PlayerStatus.VideoType.PLAYBACK) {
                detachCameraMonitor();
            }
        } else {
            detachCameraMonitor();
        }

        // Connection state and video size are cleared so nothing from the stopped stream remains.
        mP2PConnecting = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private void resetPlayerBg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupIdleUI();
                mPlayerBg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mDeviceInfo == null) {
            finish();
        }

        if (mP2PCommander != null) {
            mP2PCommander.getTimeZone(mDeviceInfo);
        }

        restartPlayer();
    }

    private void restartPlayer() {
        LogUtil.e("hwq, restartPlayer(), mVideoType = " + mVideoType);
        // Each mode resumes from its saved state: playback from startTimeMillis, cloud play from
        // mCloudUrl. Any other video type is not restarted.
        switch (mVideoType) {
            case LIVING:
                livePlayClick();
                break;
            case PLAYBACK:
                startPlayback(startTimeMillis);
                break;
            case CLOUD_PLAY:
                startShowCloudVideo(mCloudUrl);
                break;
        }
    }

    private void stopPlay() {
        LogUtil.i("hwq, stopPlay()");
        removeDelayRunIFrame();

        if (mCamera != null) {
            // 停止播放直播和回放
            mCamera.stopAcousticEchoCanceler();//停止回声消除功能
            stopPlayback();
            stopLiveOperation();
        }

        // 刷新页面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetPlayerBg();
            }
        });

        mP2PConnecting = false;

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private void stopPlayTime() {
        LogUtil.i("hwq, stopPlayTime()");
        removeDelayRunIFrame();

        if (mCamera != null) {
            mCamera.stopAcousticEchoCanceler();//停止回声消除功能
            stopPlayback();
            stopRecord();
            stopSpeaking();
            stopC9ETalkingThread();
            stopListening(0);
            // Unlike stopLiveOperation, this stops the live stream on channel 0 even for devices
            // whose live and playback share a channel.
            if (mStatusManager.getLivingStatus()) {
                Log.e("CameraPlayerActivityNew", "TK_stopShow8888");
                mCamera.TK_stopShow(0);
                mStatusManager.setupLivingStatus(false);
            }
            removeLivingCountDown();
        }

        // 刷新页面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetPlayerBg();
            }
        });

        mP2PConnecting = false;

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Same as stopPlay but without resetting the player background.
     */
    private void firstStopPlay() {
        LogUtil.i("hwq, stopPlay()");
        removeDelayRunIFrame();

        if (mCamera != null) {
            // 停止播放直播和回放
            mCamera.stopAcousticEchoCanceler();//停止回声消除功能
            stopPlayback();
            stopLiveOperation();
        }

        mP2PConnecting = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }


    @RequiresApi(api = 19)
    public void SuspensionWindowPlay(View v) {
        // 回放中不支持浮框窗
        if (mPlaybackState == 1) {
            ToastUtil.showToast(getString(R.string.playback_not_support_floating_window));
            return;
        }
        isFloatingWindow = true;
        askForSuspensionPermission();

    }

    /**
     * 检测是否需要浮框窗权限
     */
    @RequiresApi(api = 19)
    public void askForSuspensionPermission() {
        boolean flag = SettingsCompat.canDrawOverlays(this);
        // tag is only logged and does not affect the flow.
        boolean tag = SettingsCompat.canWriteSettings(this);
        LogUtil.i("hwq askForSuspensionPermission tag: " + tag + ", flag: " + flag);
        if (flag) {
            //开启浮框窗service服务
            // vivo机型弹出浮框窗开启授权弹框
            if (RomUtil.isVivo()) {
                showVivoPermissionConfirmDialog(CameraPlayerActivity.this, getString(R.string.ensure_open_floating_window_permission));
                return;
            }
            startSuspensionWinService();
        } else {
            FloatWindowPermissionChecker.askForFloatWindowPermission(CameraPlayerActivity.this);
        }
    }

    /**
     * vivo浮窗开启授权提示框
     *
     * @param context
     * @param permissionDesc
     */
    public void showVivoPermissionConfirmDialog(Context context, String permissionDesc) {
        if (context != null) {
            try {
                new AlertDialog.Builder(CameraPlayerActivity.this)
                        .setMessage(permissionDesc)
                        .setPositiveButton(R.string.floating_window_permission_open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                startSuspensionWinService();
                            }
                        })
                        .setNegativeButton(R.string.manual_set_floating_window_permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The negative button opens the general settings screen so the
                                // user can grant the permission by hand.
                                Intent intent = new Intent("android.settings.SETTINGS");
                                startActivity(intent);
                            }
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the service is already running, only a toast is shown, but the task still moves to the
     * back. Otherwise this activity stops receiving IOTC callbacks, old service state is cleared,
     * and the floating service is started with the device uid and list position.
     */
    private void startSuspensionWinService() {
        try {
            if (SuspensionHelper.isServiceRunning()) {
                ToastUtil.showToast(getString(R.string.running_in_the_background));
            } else {
                if (mCamera != null) {
                    mCamera.unregisterIOTCListener(this);
                }
                SuspensionHelper.clearIPCService();
                //用startService()启动服务
                if (BelvirexApplication.getAppContext() != null) {
                    Intent smallFloatingWinIntent = new Intent(BelvirexApplication.getAppContext(), CameraLiveFloatingService.class);
                    smallFloatingWinIntent.putExtra("dev_uid", mDevUID);
                    smallFloatingWinIntent.putExtra("position", mPosition);
                    smallFloatingWinIntent.setPackage(getPackageName());
                    BelvirexApplication.getAppContext().startService(smallFloatingWinIntent);
                }
            }

            //将当前activity添加至管理列表
            ActivityManager.getInstance().addActivity(CameraPlayerActivity.this);
            //将任务移至后台
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止直播相关功能
     */
    private void stopLiveOperation() {
        stopRecord();
        stopSpeaking();
        stopListening(0);
        LogUtil.i("hwq stopLiveOperation mCameraLiving = " + mStatusManager.getLivingStatus());

        if (mStatusManager.getLivingStatus()) {
            LogUtil.e("hwq stopLiveOperation LIVE_STOP_SHOW");
            // On devices where live and playback share a channel, the stream is not stopped here
            // because playback may still use it. The living flag is cleared either way. Callers
            // reach this method only with mCamera non-null.
            if (!DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                Log.e("CameraPlayerActivityNew", "TK_stopShow9999");
                mCamera.TK_stopShow(0);
            }
            mStatusManager.setupLivingStatus(false);
        }
        removeLivingCountDown();
        stopC9ETalkingThread();

    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        // initRecord is called only while recording, so this does nothing otherwise.
        if (mRecording) {
            initRecord();
        }
    }

    private void guardCtrlDialog() {
        // These are measured sizes, so they are 0 if called before mLiveMonitorLayout has been
        // laid out.
        int width = mLiveMonitorLayout.getMeasuredWidth();
        int height = mLiveMonitorLayout.getMeasuredHeight();
        GuideDialog guideDialog = new GuideDialog(this, width, height, mDeviceInfo.selfDevice(), sharedDeviceCanPlaybackVideo);
        guideDialog.show();
    }


}
