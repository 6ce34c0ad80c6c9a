package com.belvirex.qiaoanzhilian.ali.view.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.status.StatusManager;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;

/**
 * Shared helper for the live and playback screens. It drives intercom, cloud seek, privacy-mask,
 * orientation and network-change UI through mInterface and forwards player actions to mAdapter.
 */
public class PlayerInteractor extends BaseInteractor implements CameraPlayerView, View.OnTouchListener,
        PlayStateChangeCallback, QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack, UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView, PresetPositionCallBack {

    private Activity mActivity;
    private PlayerAdapter mAdapter;
    private LivePlayCloudVideoView mCloudVideoView;
    private PlayerEntity mEntity;
    private PlayerUserInterface mInterface;
    protected boolean sharedDeviceCanVoiceIntercom;

    protected boolean sharedDeviceCanPlaybackVideo;
    protected boolean sharedDeviceCanCloudControl;

    private boolean mShowItemSDCard = true;

    public interface ClickLiveCallback {

        void startCountDown();
    }

    long lastUpTime;
    public AudioManager audioManager;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.intercom_port_iv:
            case R.id.intercom_land_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // lastUpTime is set only when a talk session ends, so a press within 1000 ms
                    // of that release is refused. For example, release at t and press again at
                    // t+800 gives the toast.
                    if (System.currentTimeMillis() - lastUpTime <= 1000) {
                        ToastUtil.showShort(R.string.click_so_fast);
                        return true;
                    }
                    int currentPlayType = PlayerAdapter.mCurrentPlayType;
                    // Play type 2 is refused before any permission or volume change happens.
                    if (currentPlayType == 2) {
                        ToastUtil.showShort(R.string.feature_not_support_in_playback);
                        return true;
                    }

                    // This stays true when the permission is not yet granted, because the request
                    // with code 2 is still pending. It is reset only on the granted path.
                    this.mEntity.mCheckingPermission = true;
                    // 检测录音权限
                    boolean isRecordPermissionGranted = PermissionUtil.
                            checkPermissionsWithCode(mActivity, PermissionConstant.RECORD_AUDIO_PERMISSIONS,
                                    2);
                    if (isRecordPermissionGranted) {
                        this.mEntity.mCheckingPermission = false;
                        //接通时静音
                        if (audioManager != null) {
                            // The current music volume is saved before muting, so the ACTION_UP
                            // branch can restore it.
                            mEntity.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                        }
                        isStartSpeak = true;
                        // Starting again while an intercom is already running would repeat
                        // interCommStart, so only the icons and the start call are skipped.
                        if (!PlayerEntity.mIsInterComing) {
                            mInterface.intercomPortIv.setBackgroundResource(R.drawable.intercoming_port_img);
                            mInterface.intercomPortIvNew.setBackgroundResource(R.drawable.intercoming_port_img);
                            mInterface.intercomLandIv.setBackgroundResource(R.drawable.intercoming_land_img);
                            mAdapter.interCommStart();
                        }
                    }
                    break;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The volume is restored on every release, even when talking never started.
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mEntity.currentVolume, AudioManager.FLAG_PLAY_SOUND);
                    }

                    // interCommStop runs only after a press that actually started talking. This
                    // keeps start and stop paired.
                    if (isStartSpeak) {
                        isStartSpeak = false;
                        lastUpTime = System.currentTimeMillis();
                        mInterface.intercomPortIv.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mInterface.intercomPortIvNew.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mInterface.intercomLandIv.setBackgroundResource(R.drawable.unintercoming_land_img);
                        mAdapter.interCommStop();
                    }
                    break;
                }
        }

        return true;
    }

    boolean isStartSpeak = false;
    private void setIntercomListener() {
        // The talk controls are hidden in local mode or when the device does not support talk.
        // Click listeners are attached either way.
        if (mEntity.mDeviceInfo.isLocalMode() || DeviceConfig.notSupportTalk(mEntity.mDeviceInfo)) {
            mInterface.llPortSpeak.setVisibility(View.GONE);
            mInterface.llPortSpeakNew.setVisibility(View.GONE);
            mInterface.flIvPortTalks.setVisibility(View.GONE);
        } else {
            mInterface.llPortSpeak.setVisibility(View.VISIBLE);
            mInterface.llPortSpeakNew.setVisibility(View.VISIBLE);
            mInterface.flIvPortTalks.setVisibility(View.VISIBLE);
        }
        mInterface.intercomPortIv.setOnClickListener(onClickListener);
        mInterface.intercomPortIvNew.setOnClickListener(onClickListener);
        mInterface.intercomLandIv.setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing while is4GDataRunsOut() is true.
            if (is4GDataRunsOut()) {
                return;
            }
            interComClick();
        }
    };

    protected StatusManager mStatusManager;

    private void startGetProgress() {
        // The pending callback is removed first so that at most one cloudProRunnable is queued. It
        // then runs right away.
        mLocalHandler.removeCallbacks(cloudProRunnable);
        mLocalHandler.postDelayed(cloudProRunnable, 0);
    }

    private void initCloudSeekBarListener() {
        mInterface.sbCloudProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is a percentage from 0 to 100 of the cloud clip duration. For example,
                // progress 25 of a 120000 ms clip shows 30000 ms. With no duration yet, the time
                // label is left as it is.
                if (mAdapter.getCloudPlayDuration() > 0) {
                    long currentTime = (long) ((progress / 100f) * mAdapter.getCloudPlayDuration());
                    mInterface.txCloudCurrentTime.setText(com.belvirex.biz.msg_list.TimeUtil.longTimeToStringMs(currentTime));
                    LogUtil.e("PlayerInteractor", "onProgressChanged progress=" + progress + "-->currentTime=" + currentTime + "-->" + com.belvirex.biz.msg_list.TimeUtil.longTimeToStringMs(currentTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Multiplying before dividing keeps the result whole. For example, 25 * 120000 /
                // 100 = 30000 ms. A seek made when the player is not CLOUD_STATE_READY is dropped.
                long positionInMs = seekBar.getProgress() * mAdapter.getCloudPlayDuration() / 100;
                if (mAdapter.getCloudPlayState() == PlayerAdapter.CLOUD_STATE_READY) {
                    mAdapter.cloudSeekTo(positionInMs);
                    LogUtil.e("PlayerInteractor", "onStopTrackingTouch positionInMs=" + positionInMs);
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupIntercom() {
        if (mEntity.mDeviceInfo != null) {
            TextView titleText = mActivity.findViewById(R.id.title_tv);
            titleText.setText(mEntity.mDeviceInfo.getNickName());

            setPrivacyMaskStatusUI();
            setIntercomListener();
        }
    }

    /**
     * 隐私模式UI
     */
    public void setPrivacyMaskStatusUI() {
        // Modes 1, 2 and 3 each choose an icon pair. Any other value leaves the icons unchanged.
        switch (mEntity.mDeviceInfo.getPtzHideMode()) {
            case 1://开启隐私遮蔽
                mInterface.ivPrivavyMask.setBackgroundResource(R.drawable.icon_privavy_mask_open);
                mInterface.iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_open_new);
                break;
            case 2://关闭隐私遮蔽
                mInterface.ivPrivavyMask.setBackgroundResource(R.drawable.icon_privavy_mask_close);
                mInterface.iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_close_new);
                break;
            case 3://定时隐私遮蔽
                mInterface.ivPrivavyMask.setBackgroundResource(R.drawable.icon_privavy_mask_timing_time);
                mInterface.iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_timing_time_new);
                break;
        }
        // Visibility is changed only for the user's own device. For other devices the entry keeps
        // its current visibility.
        if (mEntity.mDeviceInfo.selfDevice()) {
            if (DeviceConfig.supportPrivacyMaskMode(mEntity.mDeviceInfo)) {
                //支持
                mInterface.rlPrivavyMask.setVisibility(View.VISIBLE);
                mInterface.fl_privacy_mode.setVisibility(View.VISIBLE);
            } else {
                //不支持
                mInterface.rlPrivavyMask.setVisibility(View.GONE);
                mInterface.fl_privacy_mode.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it stores the request code
     * on mEntity for the later result callback, starts the request, and returns false.
     */
    public boolean checkPermission(String permission, int mRequestCode) {
        boolean result = ContextCompat.checkSelfPermission(mActivity, permission)
                == PackageManager.PERMISSION_GRANTED;

        if (result) {
            return true;
        }

        mEntity.mRequestCode = mRequestCode;
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, mRequestCode);

        return false;
    }


    /**
     * bl true means portrait and false means landscape. On wheel-PTZ devices the PTZ panel is
     * touched only outside playback.
     */
    public void showLandPortUI(boolean bl) {
        if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
            if (!this.mAdapter.isPlayBack()) {
                this.mInterface.rlPtzControl.setVisibility(bl ? View.VISIBLE : View.GONE);
                this.mInterface.bottomPortraitLl.setVisibility(View.GONE);
            }
        } else {
            this.mInterface.llDefaultLiveButton.setVisibility(bl ? View.VISIBLE : View.GONE);
        }

        // 竖屏显示titleBar
        mInterface.titlePortraitRl.setVisibility(bl ? View.VISIBLE : View.GONE);
        //竖屏独有UI
        mInterface.rlCameraPlayerCheckHistory.setVisibility(bl ? View.VISIBLE : View.GONE);
        // 横屏Title
        mInterface.titleLandscapeRl.setVisibility(bl ? View.GONE : View.VISIBLE);
        // 横屏的列表
        mInterface.flPlayLandControl.setVisibility(bl ? View.GONE : View.VISIBLE);
        // 横屏的网络状态
        mInterface.btnConnectionStatus.setVisibility(bl ? View.GONE : View.VISIBLE);
        mInterface.timeRuleViewLand.setVisibility(bl ? View.GONE : View.VISIBLE);
        if (bl) {
            // 竖屏时隐藏横屏云台控制
            hidePtzLandControl();
            // Play type 3 hides the small settings row in portrait.
            if (PlayerAdapter.mCurrentPlayType == 3) {
                mInterface.llSmallSetShow.setVisibility(View.GONE);
            } else {
                mInterface.llSmallSetShow.setVisibility(View.VISIBLE);
                if (mAdapter.isPlayBack()) {
                    // Clearing the flag makes updateBtnUI take its playback branch and redraw the
                    // playback panel. updateBtnUI then flips the flag back to true.
                    mEntity.mPlaybackPanelOpened = false;
                    updateBtnUI();
                }
            }
        } else {
            mInterface.llSmallSetShow.setVisibility(View.GONE);
            hideZoomUI();
            if (mAdapter.isLive()) {
                if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
                    showPtzBtn();
                } else {
                    hidePtzBtn();
                }
            } else {
                hidePtzBtn();
            }
        }
    }

    //回放与共享设备判断
    public void updateSharedDeviceState() {
        RelativeLayout llPortSpeak = (RelativeLayout) mActivity.findViewById(R.id.ll_port_speak);
        if (sharedDeviceCanVoiceIntercom) {
            llPortSpeak.setVisibility(View.VISIBLE);
            mInterface.flIvPortTalks.setVisibility(View.VISIBLE);
        } else {
            llPortSpeak.setVisibility(View.GONE);
            mInterface.flIvPortTalks.setVisibility(View.GONE);
        }
        updateVideoPlaybackUI();
        updatePlatformControl(sharedDeviceCanCloudControl);
    }

    /**
     * 回放入口UI显示与隐藏
     */
    public void updateVideoPlaybackUI() {
        if (sharedDeviceCanPlaybackVideo) {
            mInterface.rlCameraPlayerCheckHistory.setVisibility(View.VISIBLE);
            mInterface.timeRuleViewLand.setVisibility(View.VISIBLE);

        } else {
            mInterface.rlCameraPlayerCheckHistory.setVisibility(View.GONE);
            mInterface.timeRuleViewLand.setVisibility(View.GONE);
        }
    }

    /**
     * 开始倒计时
     */
    public void startLivingCountDown() {
        // The flag stops a second 20 s timeout from being posted while one is pending.
        if (!mEntity.mLivingCountingDown) {
            mLocalHandler.postDelayed(timeoutRunnable, 20000L);
            mEntity.mLivingCountingDown = true;
        }
    }

    /**
     * 启动加载圆环UI
     */
    public void setupLoadingWidget() {
        if (mInterface.mPlayerLoadingView != null) {
            mInterface.mPlayerLoadingView.setVisibility(View.VISIBLE);
        }
        mInterface.playBtn.setVisibility(View.GONE);
    }

    public void networkConnected() {
        // Each connection callback restarts live only when it changes the network type. The three
        // flags are then set so exactly one is true.
        if (!mEntity.isNetWorkConnect) {
            clickLive(new ClickLiveCallback() {
                @Override
                public void startCountDown() {
                    startLivingCountDown();
                }
            });
            mEntity.isMobileConnect = false;
            mEntity.isNetWorkConnect = true;
            mEntity.isWifiConnect = false;
        }
    }

    public void wifiConnected() {
        if (!mEntity.isWifiConnect) {
            clickLive(new ClickLiveCallback() {
                @Override
                public void startCountDown() {
                    startLivingCountDown();
                }
            });
            mEntity.isMobileConnect = false;
            mEntity.isNetWorkConnect = false;
            mEntity.isWifiConnect = true;
        }

    }

    public void mobileConnected() {
        if (!mEntity.isMobileConnect) {
            clickLive(new ClickLiveCallback() {
                @Override
                public void startCountDown() {
                    startLivingCountDown();
                }
            });
            mEntity.isMobileConnect = true;
            mEntity.isNetWorkConnect = false;
            mEntity.isWifiConnect = false;
        }
    }

    /**
     * 取消倒计时
     */
    public void removeLivingCountDown() {
        // Does nothing when no countdown is pending.
        if (!mEntity.mLivingCountingDown) {
            return;
        }

        if (mLocalHandler != null && timeoutRunnable != null) {
            mLocalHandler.removeCallbacks(timeoutRunnable);
        }

        mEntity.mLivingCountingDown = false;
    }

    private void handleMobileConnected() {
        // No prompt is shown when live is already playing.
        if (mStatusManager.getLivingStatus()) {
            return;
        }
        NormalDialog.getInstance().promptDialog(mActivity, mActivity.getString(R.string.current_mobile_network_continue_watch), mActivity.getString(R.string.carry_on));
        NormalDialog.getInstance().setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                clickLive(new ClickLiveCallback() {
                    @Override
                    public void startCountDown() {
                        startLivingCountDown();
                    }
                });
                if (!is4GDataRunsOut()) {
                    ToastUtil.showToast(mActivity.getString(R.string.current_in_mobile_data_network));
                }
            }
        });
    }

    public boolean is4GDataRunsOut() {
        // True only when device info exists, the carrier is "CU" or "CT", the network type is "2",
        // and the remaining usage is exactly "0" or "0.0". Any other string, such as "0.00" or
        // null, counts as not used up.
        return mEntity.mDeviceInfo != null
                && ("CU".equals(mEntity.mDeviceInfo.getNetworkCarrier()) || "CT".equals(mEntity.mDeviceInfo.getNetworkCarrier()))
                && "2".equals(mEntity.mDeviceInfo.getNetworkType())
                && ("0".equals(mEntity.mDeviceInfo.getLeftUsage()) || "0.0".equals(mEntity.mDeviceInfo.getLeftUsage()));
    }

    /**
     * Toggles between live and playback by reading mPlaybackPanelOpened and then flipping it at
     * the end. True means going back to live, and false means opening playback.
     */
    public void updateBtnUI() {
        if (mEntity.mPlaybackPanelOpened) {
            PlayerEntity.isPlayBackFast = false;
            // A visible no-video-time hint is cleared and playback is restarted before the live
            // buttons are restored.
            if (mInterface.tv_no_video_time.getVisibility() == View.VISIBLE) {
                isNoTimeVideo = false;
                mInterface.tv_no_video_time.setVisibility(View.GONE);
                startPlayClick();
            }
            mInterface.constraintLayout_zoom.setVisibility(View.GONE);
            mInterface.ivChangePlayModel.setBackgroundResource(R.drawable.icon_camera_live_bottom);
            mInterface.tvCameraPlayerCheckHistory.setText(R.string.view_historical_video);
            mInterface.llShowStorageCloudFile.setVisibility(View.GONE);
            if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
                mInterface.bottomPortraitLl.setVisibility(View.GONE);
                mInterface.rlPtzControl.setVisibility(View.VISIBLE);
            } else {
                mInterface.llDefaultLiveButton.setVisibility(View.VISIBLE);
            }
            if (DeviceConfig.supportZoom(mEntity.mDeviceInfo)) {
                mInterface.zoomRuleView.setVisibility(View.VISIBLE);
                mInterface.tx_zoom_set.setVisibility(View.VISIBLE);
            }


        } else {
            mInterface.ivChangePlayModel.setBackgroundResource(R.drawable.icon_camera_live_top);
            if (!DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
                mInterface.llDefaultLiveButton.setVisibility(View.GONE);
            }
            if (DeviceConfig.supportZoom(mEntity.mDeviceInfo)) {
                mInterface.zoomRuleView.setVisibility(View.VISIBLE);
            }
            mInterface.tvCameraPlayerCheckHistory.setText(R.string.enter_live_play);
            mInterface.llShowStorageCloudFile.setVisibility(View.VISIBLE);
            mInterface.zoomRuleView.setVisibility(View.GONE);
            mInterface.tx_zoom_set.setVisibility(View.GONE);
            mInterface.constraintLayout_zoom.setVisibility(View.GONE);
            mInterface.timeRuleViewPort.setVisibility(View.VISIBLE);
            mInterface.tvScanTime.setVisibility(View.VISIBLE);

            // Opens the SD-card list, or the cloud list after the device info has been passed to
            // the cloud view.
            if (mShowItemSDCard) {
                showItemSDCard();
            } else {
                mCloudVideoView.setNewDeviceInfo(mEntity.mDeviceInfo);
                aliCloudClick();
            }

        }
        mEntity.mPlaybackPanelOpened = !mEntity.mPlaybackPanelOpened;
    }


    public void setupIdleUI() {
        if (mInterface.mPlayerLoadingView != null) {
            mInterface.mPlayerLoadingView.setVisibility(View.GONE);
        }
        // 播放按钮
        if (!isNoTimeVideo) {
            mInterface.playBtn.setVisibility(View.VISIBLE);
        }
        removeStopPLayRunnable();
    }

    public TextureView mTextureView;

    public void ailiSwitchLandAndPort() {
        // The screen size is stored before the null check, so mScreenWidth and mScreenHeight are
        // updated even when there is no texture view.
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        Point p = new Point();
        d.getSize(p);
        mEntity.mScreenWidth = p.x;
        mEntity.mScreenHeight = p.y;
        mTextureView = mInterface.aliLiveTextureview;
        Log.e("PlayerInteractor", "hwq, switchLandAndPort() mScreenWidth = "+mEntity.mScreenWidth+"mScreenHeight="+mEntity.mScreenHeight);
        if (mTextureView == null)
            return;
        // Height greater than or equal to width counts as portrait, so a square display is treated
        // as portrait.
        if (mEntity.mScreenHeight >= mEntity.mScreenWidth) {
            /// 竖屏
            if (mInterface.tv_no_video_time.getVisibility() == View.VISIBLE) {
                isNoTimeVideo = false;
                mInterface.tv_no_video_time.setVisibility(View.GONE);
                startPlayClick();
            }
            mInterface.txBitRate.getLayoutParams().width = 180;
            mInterface.txBitRate.getLayoutParams().height = 80;

            setMarginAliLiveTextureview(-110,-110);

            mEntity.mScreenMode = PlayerStatus.ScreenMode.PORTRAIT;
            // A measured height of 0 means the view has not been laid out yet. In that case the
            // last known height is kept.
            if (null != mInterface.liveMonitorLayout && mInterface.liveMonitorLayout.getMeasuredHeight() != 0) {
                mEntity.mMonitorHeight = mInterface.liveMonitorLayout.getMeasuredHeight();
            }
            LogUtil.e("PlayerInteractor", "hwq, switchLandAndPort() mMonitorHeight = "+mEntity.mMonitorHeight);
            LogUtil.e("PlayerInteractor", "hwq, mMonitorPortInitHeight = "+mEntity.mMonitorPortInitHeight);
            updateTextureParams(mEntity.mScreenWidth, mEntity.mScreenHeight);

            // switchPort on the three views runs 200 ms later on a Handler for the calling
            // thread's looper. This happens after the portrait size update below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterface.aliLiveTextureview.switchPort();
                    mInterface.cardPlayerTextureView.switchPort();
                    mInterface.aliLocalLiveView.switchPort();
                }
            },200);
            ailiUpdatePortraitSize();

        } else {
            /// 横屏
            LogUtil.e("PlayerInteractor", "hwq, switchLandAndPort()h mMonitorHeight = "+mInterface.liveMonitorLayout.getMeasuredHeight());
            mInterface.txBitRate.getLayoutParams().width = 250;
            mInterface.txBitRate.getLayoutParams().height = 90;
            // The monitor height is read before ailiUpdateLandscapeSize changes the layout, so it
            // still holds the height from before the switch.
            mEntity.mMonitorPortInitHeight = mInterface.liveMonitorLayout.getMeasuredHeight();
            ailiUpdateLandscapeSize();

            // The mode is chosen from the texture width after the landscape resize. A texture
            // wider than the screen gives column-major, and anything else gives row-major.
            if (mTextureView.getLayoutParams().width > mEntity.mScreenWidth) {
                mEntity.mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_COL_MAJOR;
            } else {
                mEntity.mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_ROW_MAJOR;
            }
            updateTextureParams(mEntity.mScreenWidth, mEntity.mScreenHeight);
            setMarginAliLiveTextureview(-140,-140);

        }
    }

    private boolean isNoTimeVideo = false;

}
