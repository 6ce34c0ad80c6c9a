package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard.NewSDCardActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.popupwindow.MyAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.popupwindow.SpinnerPopWindow;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.OnAudioListener;
import java.util.List;
import java.util.Timer;

/**
 * Player screen for one camera. It switches between live view, SD-card playback and cloud video,
 * and its title dropdown switches to another channel.
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView,
        GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView,
        QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {
    @BindView(R.id.fl_four_pictures)
    @Nullable
    FrameLayout fl_four_pictures;

    private OutOfTrafficView outOfTrafficView;
    private PrivacyHideView privacyHideView;
    //UI
    private ImageView iv_port_shotscreen;
    private ImageView iv_landscape_shotscreen;
    private ImageView selected_date_iv;
    protected FrameLayout mFrameLayoutDefinition;
    protected FrameLayout mFrameLayoutStream;

    private ImageView fullscreen_iv;
    private ImageView iv_landscape_cancel;
    private ImageView mSpeakingLandImgView;
    private ImageView warning_iv;


    protected ConstraintLayout title_portrait_rl;
    @BindView(R.id.title_tv)
    @Nullable
    protected TextView title_tv;
    @BindView(R.id.tv_cloud_error)
    @Nullable
    TextView tv_cloud_error;
    @BindView(R.id.tv_open_recharge_now)
    @Nullable
    TextView tv_open_recharge_now;

    //timeRule
    @BindView(R.id.timeRuleViewLand)
    public TimeRuleView timeRuleViewLand;
    public boolean isLocalMonitor;
    private boolean isSwitchingChannel;
    private boolean isExitPlayBackEnterLive;
    protected boolean mPlaybackPanelOpened;
    private boolean mCheckingPermission;
    public boolean isFourPicture;
    /**
     * True while the title dropdown is open. The title_tv click toggles it and sets the matching
     * arrow icon.
     */
    private boolean isPullDown;
    SpinnerPopWindow spinnerPopWindow;
    MyAdapter myAdapter;
    List<String> nickName;
    /**
     * Index of the last channel picked in the dropdown. It is passed to MyAdapter when the
     * dropdown is rebuilt.
     */
    private int itemCount;
    private int mPosition;

    protected String mCloudUrl;

    private Timer timer;
    Handler handlers;
    Handler handler;
    Runnable runnable;
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler;
    Runnable batteryRunnable;
    Runnable queryFlowPkgRunnable;


    /**
     * Guards run in order: the out-of-data overlay comes first, a running live stream is left
     * alone, and with no device the screen closes.
     */
    protected void livePlayClick() {
        if (is4GDataRunsOut()) {
            outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        if (mStatusManager.getLivingStatus()) return;

        if (mDeviceInfo == null) {
            finish();
            return;
        }
        if (DeviceConfig.supportWheelControlPtz(mDeviceInfo)) {
            showPtzBtn();
        } else {
            hidePtzBtn();
        }
        if (mDeviceInfo.selfDevice()) {
            privacyHideView.setVisibility(View.GONE);
        } else if (mDeviceInfo == null) {
            finish();
        } else {
            privacyHide(mDeviceInfo.getPtzCoverState());
        }
        if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
            // CameraStatus.UID is a shared static field. It is pointed at this device before the
            // privacy-mask query is dispatched.
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPrivacyMaskGet());
        }
        switchToLivePLay();
        supportZoomUI();
        mFrameLayoutDefinition.setVisibility(View.VISIBLE);
        mFrameLayoutStream.setVisibility(View.VISIBLE);
        startLivingCountDown();
        newPlayBackUIHide();
        setupLoadingWidget();
        mPlayerBg.setVisibility(View.VISIBLE);
        LogUtil.e("leleTest", "mCamera.isSessionConnected()=" + mCamera.isSessionConnected() + " mCamera.isChannelConnected(P2PCamera.DEFAULT_AV_CHANNEL)=" + mCamera.isChannelConnected(0));
        // Session and channel 0 both up: start directly. Both down: go through restartLivePlay,
        // which reconnects. Only one up: detach the old monitor first and start without
        // reconnecting.
        if (mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
            prepareLiving();
            startLivePlay();
            startTalking();
        } else if (!mCamera.isSessionConnected() && !mCamera.isChannelConnected(0)) {
            restartLivePlay();
        } else {
            detachCameraMonitor();
            prepareLiving();
            updateMonitorPlatformControl();
            startLivePlay();
            startTalking();
        }

    }


    /**
     * Full reconnect path. Unlike the connected branches of livePlayClick, it does not call
     * startTalking.
     */
    protected void restartLivePlay() {
        LogUtil.e("hwq RESTART_LIVE_PLAY");
        detachCameraMonitor();
        updateMonitorPlatformControl();
        reconnectCamera();
        prepareLiving();
        startLivePlay();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_iv:
                if (timeRuleViewLand.getVisibility() == View.GONE) {
                    timeRuleViewLand.setVisibility(View.VISIBLE);
                }

                // The four-picture overlay comes back only for live video, not for playback.
                if (isFourPicture && mVideoType == PlayerStatus.VideoType.LIVING &&
                        fl_four_pictures.getVisibility() == View.GONE) {
                    fl_four_pictures.setVisibility(View.VISIBLE);
                }
                fullScreenClick();

                break;

            case R.id.landscape_return_back:
            case R.id.iv_landscape_cancel:
                cancelFullScreenClick();
                break;

            case R.id.selected_date_tv:
            case R.id.selected_date_iv:
                selectDateClick();
                break;

            case R.id.iv_camera_player_calendar_left:
                addDateAndSearch(-1);
                break;
            case R.id.iv_camera_player_calendar_right:
                addDateAndSearch(1);
                break;

            case R.id.tv_get_more_video:
                // Expired cloud storage: the owner gets the renew dialog, a shared user is told
                // the main account must renew. The video list does not open in either case.
                if ("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                    if(mDeviceInfo.selfDevice()){
                        showExpiredCloudStorageDialog(mDeviceInfo);
                    }else{
                        ToastUtil.showShort(R.string.expired_main_account_renew);
                    }
                    return;
                }
                Router.toCloudVideoListActivityWithTime(this, mDeviceInfo, mCalendar.getTimeInMillis(),mPosition);
                break;

            case R.id.tv_open_recharge_now:
            case R.id.tv_cloud_error:
                // An owner with a claimable, not-yet-opened service goes to the provisioning page.
                // Anyone else is routed by CSDisplay. Here EXPIRED opens the renew dialog for
                // shared users too.
                if(mDeviceInfo.selfDevice() && showRedPkg(mDeviceInfo)){
                    VasProvisionModelImpl.getInstance().vasOpenDetail(this, mDeviceInfo, true, null, false);
                }else{
                    if("NOT_SUPPORT".equalsIgnoreCase(mDeviceInfo.getCSDisplay())){
                        ToastUtil.showShort(R.string.device_not_support_cloud_storage);
                    }else if("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())){
                        showExpiredCloudStorageDialog(mDeviceInfo);
                    }else{
                        toBuyCloudActivity();
                    }
                }
                break;
            case R.id.intercom_port_iv:
            case R.id.intercom_land_iv:
            case R.id.intercom_port_iv_new:
                handlerSpeakingClick();
                break;

            case R.id.bt_play_portrait_definition:
            case R.id.fl_play_land_stream:
                previewDefinitionClick(v);
                break;

            case R.id.play_cloud_restart:
                // Restarting cloud video needs a previously set URL. With an empty one the click
                // does nothing.
                if (!TextUtils.isEmpty(mCloudUrl)) {
                    Log.e("CameraPlayerActivity", "mCloudUrl:" + mCloudUrl);
                    startShowCloudVideo(mCloudUrl);
                }
                break;

            case R.id.title_tv:
                if (!isPullDown) {
                    isPullDown = true;
                    Drawable up = getResources().getDrawable(R.drawable.camera_down);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    title_tv.setCompoundDrawables(null, null, up, null);
                    // The popup and adapter are rebuilt on every open, so they show the current
                    // nickName list and selected index.
                    spinnerPopWindow = new SpinnerPopWindow(CameraPlayerActivity.this, nickName);
                    myAdapter = new MyAdapter(CameraPlayerActivity.this, nickName, itemCount);
                    spinnerPopWindow.setAdapter(myAdapter);
                    myAdapter.refreshData(nickName);
                    spinnerPopWindow.setItemSelectListener(new SpinnerPopWindow.MItemSelectListener() {
                        @Override
                        public void onItemClick(int pos) {
                            isPullDown = false;
                            Drawable down = getResources().getDrawable(R.drawable.camera_up);
                            down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                            title_tv.setCompoundDrawables(null, null, down, null);

                            title_tv.setText(nickName.get(pos));
                            itemCount = pos;
                            myAdapter.setPosition(pos);
                            spinnerPopWindow.setAdapter(myAdapter);

                            // Channel switch: live, playback, timers and pending callbacks for the
                            // old device are all torn down before the new one loads.
                            isSwitchingChannel = true;
                            removeDelayRunIFrame();
                            // Force portrait before teardown so the new channel starts in portrait
                            // layout.
                            if(mScreenMode!= PlayerStatus.ScreenMode.PORTRAIT){
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            }
                            // stopCameraOperations runs on a worker thread, off the UI thread. It
                            // is skipped while a permission check is in progress.
                            if (!mCheckingPermission) new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    stopCameraOperations();
                                }
                            }).start();
                            removeLivingCountDown();
                            isExitPlayBackEnterLive = true;
                            SnapshotHelper.sendImageUpdateBroadcast(CameraPlayerActivity.this);
                            clearLooper();
                            if (mStatusManager != null) {
                                mStatusManager.resetStatus();
                            }
                            if (mP2PHandler != null) {
                                mP2PHandler.removeCallbacks(batteryRunnable);
                                mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                            }
                            if (handler != null) {
                                handler.removeCallbacks(runnable, 200);
                            }
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            // mDeviceInfo is cleared here. Message 1 on handlers, delivered after
                            // 1000 ms, carries the switch forward.
                            mDeviceInfo = null;
                            setupLoadingWidget();
                            Message message = new Message();
                            message.what = 1;
                            handlers.sendMessageDelayed(message, 1000);
                        }
                    });
                    spinnerPopWindow.showAsDropDown(title_portrait_rl);
                } else {
                    isPullDown = false;
                    spinnerPopWindow.setup();

                    Drawable up = getResources().getDrawable(R.drawable.camera_up);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    title_tv.setCompoundDrawables(null, null, up, null);
                }
                break;

            case R.id.iv_landscape_shotscreen:
            case R.id.iv_port_shotscreen:
            case R.id.iv_video_picture:
                shotScreenClick();
                break;

            case R.id.tv_sd_status:
                // Without a device there is nothing to pass to the SD card screen.
                if (mDeviceInfo == null) return;
                DeviceSettingEntity deviceSettingEntity = new DeviceSettingEntity(mDeviceInfo);
                Intent settingEntity = new Intent();
                settingEntity.putExtra("DEVICE_SETTING_ENTITY", deviceSettingEntity);
                settingEntity.putExtra("DEVICE_INFO", mDeviceInfo);
                settingEntity.setClass(this, NewSDCardActivity.class);
                startActivity(settingEntity);
                break;

            case R.id.warning_iv:
                // Messages are blocked while mobile data has run out.
                if (is4GDataRunsOut()) {
                    return;
                }
                toMsgListActivity();
                break;
        }
    }

    /**
     * True only when isClaimVas is "true" (any case) and CSDisplay says the service is not opened.
     */
    private boolean showRedPkg(NewDeviceInfo d) {
        return "true".equalsIgnoreCase(d.getIsClaimVas()) && CSDisplay.vasNotOpened(d.getCSDisplay());
    }


    @OnClick({R.id.setting_iv,R.id.iv_setting})
    void toSetting() {
        // Debounce so a double tap does not open settings twice.
        if (!CommonUtil.isFastClick2())
            toSettingActivity(isLocalMonitor);
    }

    @OnClick({R.id.iv_share,R.id.iv_setting_share})
    void toShare() {
        shareBtnClick(this);
    }

    private void toMsgListActivity() {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("dev_uid", mDeviceInfo.getUId());
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        // Request code 23 identifies this screen's result in onActivityResult.
        startActivityForResult(intent, 23);
    }


    @OnClick(R.id.no_more_data_tv)
    protected void historyAndLiveClick() {
        newHistoryAndLiveClick();
    }

    /**
     * Toggles between the playback panel and live view. Opening the panel queries time zone and SD
     * card state, then stops intercom and PTZ. Closing it restores PTZ if the device supports
     * wheel control.
     */
    public void newHistoryAndLiveClick() {
        if (!mPlaybackPanelOpened) {
            //获取当前所在的时区
            mP2PCommander.getTimeZone(mDeviceInfo);
            mP2PCommander.getSDCardState();
            if (mLocalHandler != null) {
                // Message 517 is handed to mLocalHandler only while it exists.
                mLocalHandler.sendEmptyMessage(517);
            }
            stopSpeaking();
            hidePtzBtn();
        } else {
            if (DeviceConfig.supportWheelControlPtz(mDeviceInfo)) {
                showPtzBtn();
            } else {
                hidePtzBtn();
            }
        }
        if (!mStatusManager.getLivingStatus()) {
            isExitPlayBackEnterLive = true;
        }
        // Cloud and SD playback are stopped before livePlayClick so both streams never run at
        // once.
        stopCloudPlay();
        stopPlayback();
        showHardOrSoftMonitor();

        livePlayClick();
        updateBtnUI();
        updatePlaybackStatus();
    }

    /**
     * Playback state is reset to 0 whenever the panel is closed.
     */
    protected void updatePlaybackStatus() {
        if (!mPlaybackPanelOpened) {
            mPlaybackState = 0;
        }
    }

    @OnClick(R.id.start_play_tv)
    void startPlayClick() {
        if (!NetworkUtil.isAvailable()) {
            ToastUtil.showToast(getString(R.string.current_network_unavailable));
            return;
        }
        // livePlayClick returns early while live is running, so stop first to make this a real
        // restart.
        if (mStatusManager.getLivingStatus()) {
            stopLiveOperation();
        }
        if (MainUtil.isWifiOrMobileConnected(this, true)) {
            livePlayClick();
        } else if (MainUtil.isWifiOrMobileConnected(this, false)) {
            livePlayClick();
            if (!is4GDataRunsOut()) {
                ToastUtil.showToast(getString(R.string.current_in_mobile_data_network));
            }
        }

    }

    private void fullScreenClick() {
        // PTZ control is hidden even when the switch below is refused.
        hidePtzControl();
        if (is4GDataRunsOut()) return;
        // 隐私模式时，禁止横竖屏切换
        if (privacyHideView.getVisibility() == View.VISIBLE) return;

        // Fullscreen is allowed only while living or with playback state 1 or 2. Anything else is
        // treated as a poor connection.
        if (!mStatusManager.getLivingStatus()
                && mPlaybackState != 1
                && mPlaybackState != 2) {
            ToastUtil.showToast(getResources().getString(R.string.network_poor));
        } else {
            // The cached snapshot bitmap is released before rotating.
            MyBitmapUtil.recycleBitmap(mBitmap);
            if (mTextureView != null) {
                isFirstSwitch = false;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen(this);
            isFullScreen = true;
            // The landscape intercom button appears only when a device is bound.
            if (mDeviceInfo != null) {
                mSpeakingLandImgView.setVisibility(View.VISIBLE);
            }

        }
    }


}
