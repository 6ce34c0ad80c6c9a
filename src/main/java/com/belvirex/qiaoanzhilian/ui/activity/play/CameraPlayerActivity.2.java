package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.UnattendedDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.PresetDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.lib_common_ui.view.PresetPositionView;
import com.belvirex.lib_common_ui.view.VerticalSeekBar;
import com.belvirex.p2p.camera.AVIOCtrlDefine;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.listener.MoniterScaleChangeListener;
import com.belvirex.p2p.view.listener.MonitorScaleListener;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.four_picture.PopupWindowRight;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomAnimView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomRuleView;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.PresetPositionBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.OnAudioListener;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.Debug_Log;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {

    /**
     * Day offsets passed to addDateAndSearch by the ruler's previous and next day buttons.
     */
    private final int REDUCE_ONE_DAY = -1;
    private final int ADD_ONE_DAY = 1;
    /*
     *  网络变化监听器
     */
    private NetworkBroadcastReceiver mNetworkChangeReceiver = null;
    /**
     * 是否为本地监视，默认为false
     */
    public boolean isLocalMonitor = false;
    private boolean isPullDown = false;
    protected RelativeLayout mPlayerLandController;
    List<String> nickName = new ArrayList<>();
    private int mPosition;
    private TextView mSelectedDateTextView;
    /**
     * 是否在切换频道的状态
     */
    private boolean isSwitchingChannel = false;
    /*
     *  判断手指是否碰触屏幕
     */
    private boolean isOnTouchCall = false;
    /**
     * 是否退出回放进入直播
     */
    private boolean isExitPlayBackEnterLive = false;
    /**
     * 网络变化事件处理
     */
    private Handler mNetworkHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 33:
                    showCircleProgress();
                    break;
                case 11:
                    handleMobileConnected();
                    break;
                case 13:
                    stopPlay();
                    break;
                case 10:
                // Both codes start live play only when not already living, so a repeated event
                // doesn't restart the stream.
                case 12:
                    if (!mStatusManager.getLivingStatus()) {
                        clickLive();
                    }
                    break;
                case 44:
                    hideCircleProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 直播连接超时后停止播放并断开连接
     */
    private boolean mLivingCountingDown = false;
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("CameraPlayerActivity", "dev, 直播超时，停止播放，断开连接");
            // The countdown flag is cleared before the loading UI is reset and the connection is
            // dropped.
            mLivingCountingDown = false;
            setupLoadingWidget();
            stopPlayAndDisconnect();
        }
    };
    int endFlag = 0;
    private boolean mSpeakingInited = false;
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. It carries the whole deferred setup, which starts from
            // the intent.
            if (msg.what == 1) {
                String deviceId = parseIntent();
                findDeviceAndCameraById(deviceId);
                // Setup needs a device, a camera and a channel. If any lookup failed, the activity
                // closes before any init or P2P command runs.
                if (mDeviceInfo == null || mCamera == null || mSelectedChannel == -1) {
                    finish();
                    return;
                }

                initCamera();
                initSharePermission();
                initViews();
                switchLandAndPort();
                // The monitor's existing layout params are changed in place to fill the parent
                // with no margins.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSoftMonitor.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);

                initTime();
                initPlayerState();
                initHandler();
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // getSystemService can return null. currentVolume then keeps its default of 0.
                if (audioManager != null) {
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                mP2PCommander.getTimeZone(mDeviceInfo);
                mP2PCommander.getZoom();
                mP2PCommander.getFlip();
                // The phone time is pushed to the device only in local mode.
                if (mDeviceInfo.isLocalMode()) {
                    mP2PCommander.syncPhoneTime();
                }
                // Battery is queried only on models DeviceConfig marks as supporting it. Presets
                // follow the same rule below.
                if (DeviceConfig.isSupportGetBattery(mDeviceInfo)) {
                    getBatteryPower();
                }
                // Starts the live-connection timeout. timeoutRunnable stops and disconnects if it
                // fires.
                startLivingCountDown();
                showClosePrivacyHideDialog();
                queryFlowPkg();
                // 获取sd卡状态
                mP2PCommander.getSDCardState();
                if (DeviceConfig.supportPresetPosition(mDeviceInfo)) {
                    getPresetPosition();
                }
                setPtzStatus();
                restartLivePlay();
            }
        }
    };
    AudioManager audioManager;
    int currentVolume;
    @BindView(R.id.iv_video_live)
    public TextView iv_video_live;
    @BindView(R.id.cl_zoom)
    ConstraintLayout cl_zoom;
    @BindView(R.id.seebar_zoom)
    VerticalSeekBar seebar_zoom;
    @BindView(R.id.record_vertical_iv)
    public TextView record_vertical_iv;
    @BindView(R.id.rl_preset_position)
    RelativeLayout rl_preset_position;
    @BindView(R.id.rl_ptz_control)
    RelativeLayout rlPtzControl;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    @BindView(R.id.tv_no_video_time)
    TextView tv_no_video_time;
    @BindView(R.id.tx_zoom)
    TextView tx_zoom;
    @BindView(R.id.zoom_rule_view)
    ZoomRuleView zoom_rule_view;
    private ZoomAnimView zoomLoadingView;
    @Nullable
    @BindView(R.id.record_vertical_iv_new)
    TextView record_vertical_iv_new;
    LivePlayCloudVideoView.onClickListener cloudStorageListener = new LivePlayCloudVideoView.onClickListener() {

        @Override
        public void onCloudListItemCLick(int position, Object obj) {
            onCloudItemCLick(position);
        }

        @Override
        public void onMore() {
            // "EXPIRED" is matched ignoring case. Only the owner gets the renewal dialog; shared
            // users see a toast. Otherwise the cloud list opens at mCalendar's time and mPosition.
            if ("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                if (mDeviceInfo.selfDevice()) {
                    showExpiredCloudStorageDialog(mDeviceInfo);
                } else {
                    ToastUtil.showShort(R.string.expired_main_account_renew);
                }
            } else {
                Router.toCloudVideoListActivityWithTime(CameraPlayerActivity.this, mDeviceInfo, mCalendar.getTimeInMillis(), mPosition);
            }
        }

        @Override
        public void onBuy() {
            VasProvisionModelImpl.getInstance().vasOpenDetail(CameraPlayerActivity.this, mDeviceInfo, false, null, false);
        }
    };
    VerticalSeekBar.OnVerticalSeekBarChangeListener seekBarChangeListener = new VerticalSeekBar.OnVerticalSeekBarChangeListener() {
        @Override
        public void actionDown() {
            // Cancels the pending hide so the zoom panel stays up while dragging.
            mP2PHandler.removeCallbacks(zoomHideRunnable);
        }

        @Override
        public void actionUp() {
            mP2PHandler.removeCallbacks(zoomHideRunnable);
            // Removing first leaves exactly one pending hide, 4 seconds after the last release.
            mP2PHandler.postDelayed(zoomHideRunnable, 4000);
        }

        @Override
        public void changeProgress(float progress) {

        }
    };
    MoniterScaleChangeListener moniterScaleChangeListener = new MoniterScaleChangeListener() {
        @Override
        public void onScaleChange(float scale) {
            // Maps the view scale to a zoom step, truncated toward zero: scale 1.0 gives 1, 1.5
            // gives 2 (2.5 cut down), 2.0 gives 4. The label shows this step, not the rounded
            // scale.
            int progress = (int) ((scale - 1) * 3 + 1);
            if (seebar_zoom != null) {
                seebar_zoom.setProgress(progress);
            }
            if (tx_zoom != null) {
                BigDecimal bd = new BigDecimal(scale).setScale(0, BigDecimal.ROUND_HALF_UP);
                tx_zoom.setText("X" + progress);
            }
        }
    };
    MonitorScaleListener scaleActionListener = new MonitorScaleListener() {
        @Override
        public void onActionMove(float scale) {
            if (zoom_rule_view != null) {
                zoom_rule_view.setMoveDistance(scale);
            }
        }

        @Override
        public void onActionPointerDown() {
            if (zoomLoadingView != null) {
                zoomLoadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onActionPointerUp() {
            if (zoom_rule_view != null) {
                zoom_rule_view.onActionPointerUp();
            }
            if (zoomLoadingView != null) {
                zoomLoadingView.setVisibility(View.GONE);
            }
        }
    };
    ZoomRuleView.OnValueChangedListener valueChangedListener = new ZoomRuleView.OnValueChangedListener() {
        @Override
        public void onActionDown() {
            if (zoomLoadingView != null) {
                zoomLoadingView.setVisible(View.VISIBLE);
            }
        }

        @Override
        public void onValueChangedEnd(int value) {
            if (zoomLoadingView != null) {
                zoomLoadingView.setVisible(View.GONE);
            }
        }

        @Override
        public void onElectronicZoom(int value, float electronicZoom, String scale) {
            if (zoomLoadingView != null) {
                zoomLoadingView.setZoom(scale + "x");
            }
            if (mSoftMonitor != null) {
                mSoftMonitor.setElectronicZoom(electronicZoom);
            }
        }

        @Override
        public void onZoom(int value, float opticzoom) {
            if (zoomLoadingView != null) {
                zoomLoadingView.setZoom(opticzoom + "x");
            }
            // An optical zoom value resets the view's electronic zoom to 1.
            if (mSoftMonitor != null) {
                mSoftMonitor.setElectronicZoom(1);
            }
        }

        @Override
        public void sendCmd(int zoomLevel) {
            // 69633: PTZ 变焦请求
            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzZoomCmd.parseContent(zoomLevel));
        }
    };
    protected ThreadTimer mThreadShowRecordTime;
    protected boolean mPlaybackPanelOpened = false;
    boolean isLoadCloudVideo = false;
    Handler handler = new Handler();
    /**
     * Stops play and asks the user to confirm presence. OK restarts live through livePlayClick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stopPlay();
            UnattendedDialog unattendedDialog = new UnattendedDialog(CameraPlayerActivity.this);
            unattendedDialog.setButtonOkListener(new UnattendedDialog.ButtonOkListener() {
                @Override
                public void onClick() {
                    livePlayClick();
                }
            });
            unattendedDialog.showUnattendedDialog(CameraPlayerActivity.this);
        }
    };
    /**
     * Holds the activity weakly. The record timer and playback list search post their results
     * here.
     */
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 516:
                    guardCtrlDialog();
                    break;
                case 512:
                    // 开始录像计时
                    mThreadShowRecordTime = new ThreadTimer(mLocalHandler);
                    mThreadShowRecordTime.start();
                    // Starting the record timer turns sound on if it was muted.
                    if (!mVolumeOn) {
                        changeSoundVolume(true);
                    }
                    break;
                case 513:
                    hideVideoControlBar();
                    hideDefinitionPopWindow();
                    break;
                case 514:
                    // 查询当天的回放列表
                    mLocalHandler.removeMessages(514);
                    long timeStamp = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
                    getVideoEventList(timeStamp, 0, mSelectedChannel, searchDate, isLocalMonitor);
                    break;
                case 517:
                    handleGetPlaybackListMsg();
                    break;
                case 518:
                    // 显示录像时长
                    Bundle bundle = msg.getData();
                    long recordTime = bundle.getLong("recordTime");
                    String showStr = bundle.getString("showStr");
                    record_vertical_iv.setText(showStr);
                    record_vertical_iv_new.setText(showStr);
                    iv_video_live.setText(showStr);
                    // The record button is re-enabled once recordTime reaches 1500. Message 519
                    // re-enables it unconditionally.
                    if (recordTime >= 1500) {
                        recordBtnClickable(true);
                    }
                    break;
                case 519:
                    recordBtnClickable(true);
                    break;
            }

        }
    };
    private long recordingTime = 30000000L;
    private InterfaceCtrl.SimpleMonitorListener mMonitorListener = new InterfaceCtrl.SimpleMonitorListener() {


        @Override
        public void monitorIsReady(int b, boolean isSupported) {

        }

        @Override
        public void OnClick() {
            Log.d("tutk_toco", "mMonitorListener  OnClick  --- mIsInLandscape:");
            if (CameraPlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mPlayerLandController != null) {
                    if (mPlayerLandController.getVisibility() == View.GONE) {
                        showVideoControlBar();
                    } else {
                        hideVideoControlBar();
                    }
                }

                // In landscape a tap toggles the control bar and always hides the zoom panel. In
                // portrait it toggles the zoom panel only while living.
                if (cl_zoom.getVisibility() == View.VISIBLE) {
                    hideZoomUI();
                }
            } else {
                if (mStatusManager.getLivingStatus()) {
                    if (cl_zoom.getVisibility() == View.VISIBLE) {
                        hideZoomUI();
                    } else {
                        showZoomUI();
                    }
                }
            }
        }

        @Override
        public void returnScaleLevel(float scaleLevel) {
            Debug_Log.i("CameraPlayerActivity", "==== initAudioFormat ==== scaleLevel = " + scaleLevel);
        }
    };
    long timestamp = -1;
    private long mNewTimeValue = 0;
    TimeRuleView.OnTimeChangedListener timeChangedListener = new TimeRuleView.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(long newTimeValue) { //拖动时间轴后，newTimeValue框中显示的时间
            Log.e("CameraPlayerActivity", "newTimeValue:" + newTimeValue);
            mNewTimeValue = newTimeValue;
            tv_scan_time.setVisibility(View.VISIBLE);
            tv_scan_time.setText(TimeUtil.formatTimeHHmmss(newTimeValue));
            // Clearing this flag while the user drags keeps mSupportPlayblackCursorRunnable from
            // moving the ruler under the finger.
            isTimeChangedListener = false;
        }

        @Override
        public void onTimeChangeEnd(long endTime) { //endTime 为拖动结束时时间轴指向的时间
            Log.e("CameraPlayerActivity", "onTimeChangeEnd:" + endTime);
            if (mPlaybackBeanList == null) return;
            if (mPlaybackBeanList.size() > 0) {
                Log.e("CameraPlayerActivity", "onTimeChangeEnd--endTime:" + mPlaybackBeanList.get(mPlaybackBeanList.size() - 1).endTime);
                // A drag that ends at or past the last entry's endTime has no recording to play.
                // Play is stopped only while the no-video hint is still hidden, so repeated drags
                // past the end don't stop twice. An empty list does nothing.
                if (endTime >= mPlaybackBeanList.get(mPlaybackBeanList.size() - 1).endTime) {
                    Log.e("CameraPlayerActivity", "进入实时播放：" + tv_no_video_time.getVisibility());
                    if (tv_no_video_time.getVisibility() == View.GONE) {
                        stopPlay();
                    }
                    isNoTimeVideo = true;
                    tv_no_video_time.setVisibility(View.VISIBLE);

                } else {
                    hidePrivacyHidUI();
                    enterPlayback(endTime);
                }
            }
        }

        @Override
        public void beforeDayClick() {
            addDateAndSearch(REDUCE_ONE_DAY);
        }

        @Override
        public void afterDayClick() {
            addDateAndSearch(ADD_ONE_DAY);
        }
    };
    private boolean isTimeChangedListener = false;
    /**
     * 回放过程中更新日期和时间轴的任务
     */
    public Runnable mSupportPlayblackCursorRunnable = new Runnable() {
        @Override
        public void run() {

            String timeStr = stampToDate(timestamp + "");
            long currentTime = formatTurnSecond(timeStr);
            // Runs only while isTimeChangedListener is set. timestamp is in seconds and starts at
            // -1 until playback supplies one.
            if (!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(String.valueOf(currentTime)) && isTimeChangedListener) {
                Log.e("CameraPlayerActivity", "回放录像时间转换：" + timeStr + "  currentTime:" + currentTime);
                String dateTitle = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(Long.parseLong(String.valueOf(timestamp * 1000L))));
                // A currentTime of 86399, or below 5, is not drawn. If the last dragged value was
                // above 10, the panel is marked open and newHistoryAndLiveClick is called instead.
                if (currentTime != 86399 && currentTime >= 5) {
                    mSelectedDateTextView.setText(dateTitle);
                    timeRuleViewPort.setCurrentTime(currentTime);
                    tv_scan_time.setText(timeStr);
                } else {
                    if (mNewTimeValue > 10) {
                        mPlaybackPanelOpened = true;
                        newHistoryAndLiveClick();
                    }
                }
            }
        }
    };
    protected IRegisterVideoDataListener mRegisterPlaybackProgressCallback = new IRegisterVideoDataListener() {
        @Override
        public void onReceiveVideoData(Camera cam, int sessionChannel, byte[] videoBuffer, byte[] infoBuffer, long timestamp, boolean discontinue) {

        }

        @Override
        public void onRecvAudioData(Camera cam, int sessionChannel, int dataCount, long timestamp, byte[] pcm) {

        }

        @Override
        public void onRecvVideoFrame(Camera cam, int sessionChannel, int videoFormat, long value, boolean isReRender, byte[] videoBuffer) {

        }
    };
    boolean isSpeakC9E = false;
    boolean isInitTalkSuccess = false;
    private boolean mCheckingPermission = false;
    /**
     * If audio start overruns, listening on the selected channel stops and the playing UI is
     * restored.
     */
    private Runnable mAudioStartOvertime = new Runnable() {
        @Override
        public void run() {
            stopListening(mSelectedChannel);
            setupPlayingUI();
        }
    };
    private boolean isSilent = false;
    private boolean isPrivavyHide = false;                //设备隐私开关开启
    /*
     *  每两分钟重新投递自身
     */
    Runnable batteryRunnable = new Runnable() {
        @Override
        public void run() {
            // Only reposts itself every two minutes (120000 ms). The chain keeps running until it
            // is removed from mP2PHandler.
            mP2PHandler.postDelayed(this, 1000 * 60 * 2);
        }
    };
    /*
     * 查询流量包的次数
     */
    int times = 0;

    Runnable queryFlowPkgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDeviceInfo != null) {
                if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID()) && "2".equals(mDeviceInfo.getNetworkType()) && !"0".equals(mDeviceInfo.getLeftUsage())) {
                        times++;
                        queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID(), times);
                    }
                    // Reposts every 10 minutes (600000 ms) whether or not a query was sent. times
                    // counts only the queries actually sent and is passed with each one.
                    mP2PHandler.postDelayed(this, 10 * 60 * 1000);
                } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                    // This branch checks for "0.0" where the branch above checks for "0". If
                    // neither branch matches, or mDeviceInfo is null, nothing is reposted and the
                    // polling chain ends.
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID()) && "2".equals(mDeviceInfo.getNetworkType()) && !"0.0".equals(mDeviceInfo.getLeftUsage())) {
                        queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                    }
                    mP2PHandler.postDelayed(this, 10 * 60 * 1000);
                }
            }
        }
    };
    boolean isShowPtzControl = false;
    String selectMultiple = "1X";
    PresetPositionView.onClickListener presetClickListener = new PresetPositionView.onClickListener() {
        @Override
        public void close() {
            rl_preset_position.setVisibility(View.GONE);
            rlPtzControl.setVisibility(View.VISIBLE);
        }

        @Override
        public void addPresetPosition(List<PresetPositionBean> presetPositionBeanList) {
            // Set before the permission check, so it is true even when the check fails.
            mCheckingPermission = true;
            if (hasWriteExternalStoragePermission(CameraPlayerActivity.this)) {
                // The device holds at most 6 presets. Any old temp snapshot is deleted and
                // recreated empty, so the add dialog gets the file the new snapshot command
                // writes.
                if (presetPositionList.size() >= 6) {
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                } else {
                    String filePath = PathConfig.getPresetSnapshoTempPath(mDeviceInfo.getUId());
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    OtherUtil.createNewFile(filePath);
                    presetSnapshotCommand(filePath);
                    showAddPresetDialog(filePath);
                }
            }
        }

        @Override
        public void deletPresetPosition(List<PresetPositionBean> presetPositionBeanList) {

            // With cruise switch 1 and model 2, at least two presets must remain. For example,
            // deleting 2 of 3 leaves 1, so the delete is refused before any dialog or command.
            if (mDeviceInfo.getCruise_switch() == 1
                    && mDeviceInfo.getCruise_model() == 2
                    && presetPositionList.size() - presetPositionBeanList.size() < 2) {
                ToastUtil.showShort(R.string.preset_cruise_mode_at_least_two_preset);
                return;
            }
            NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading), true);
            if (mDeviceInfo.isLocalMode()) {
                AliLocalModeSettingsCtrl.getInstance().deletePresetPosition(getPresetPositionIds(presetPositionBeanList));
            } else {
                // The global target UID is set to this device before each MQTT dispatch. Local
                // mode skips it and goes through AliLocalModeSettingsCtrl.
                CameraStatus.UID = mDeviceInfo.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.deletePresetPosition(getPresetPositionIds(presetPositionBeanList)));
            }
        }

        @Override
        public void seePresetPosition(PresetPositionBean bean) {

            if (mDeviceInfo.isLocalMode()) {
                AliLocalModeSettingsCtrl.getInstance().seePresetPosition(bean.getCoordinateID());
            } else {
                CameraStatus.UID = mDeviceInfo.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.seePresetPosition(bean.getCoordinateID()));
            }

        }

        @Override
        public void modifyPresetPositionName(PresetPositionBean presetPositionBean) {
            modifyPresetNameDialog(presetPositionBean);
        }
    };
    List<PresetPositionBean> presetPositionList = new ArrayList<>();
    private boolean isGetPresetPosition = false;
    Runnable zoomHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideZoomUI();
        }
    };
    boolean isShowLandPtz = false;

    public boolean isFourPicture = false;
    public boolean isFourPictureStatus = false;
    PopupWindowRight popupWindowRight;
    public boolean isOnClickFourImg = false;
    PresetDialog modifyPresetNameDialog;
    private boolean isOnDoubleclick = false;
    private List<NewDeviceInfo> newDeviceInfoList;
    int onComfirm = 0;
    View.OnClickListener newFourOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int currentHeight = ComponentManager.mHeight;

            // Integer half of the stored height, e.g. 1920 gives a 960-pixel popup.
            int i = currentHeight / 2;
            // A second tap while the popup is showing is ignored, so popups never stack.
            if (popupWindowRight != null) {
                if (popupWindowRight.isShowing()) {
                    return; // 如果 PopupWindow 已经显示，则直接返回
                }
            }
            popupWindowRight = new PopupWindowRight(CameraPlayerActivity.this, i, newDeviceInfoList, mDeviceInfo);
            popupWindowRight.showAtLocation(CameraPlayerActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            popupWindowRight.setOnClickListener(new PopupWindowRight.onClickListener() {
                @Override
                public void setOnCancel() {
                    popupWindowRight.dismiss();
                }

                @Override
                public void setOnComfirm() {
                    // Counts selected devices on each confirm. The counter is reset on both paths,
                    // so the next confirm starts from zero. setComFirm runs only if at least one
                    // device is selected.
                    for (int j = 0; j < newDeviceInfoList.size(); j++) {
                        if (newDeviceInfoList.get(j).getIsFourselect()) {
                            onComfirm++;
                        }
                    }

                    if (onComfirm > 0) {
                        setComFirm(true, false);
                        onComfirm = 0;
                    } else {
                        onComfirm = 0;
                    }
                    popupWindowRight.dismiss();
                }
            });
        }
    };
    private QueryFlowPkgPresenter queryFlowPkgPresenter;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    private TextView tv_scan_time;
    int mOnSingle = 0;
}
