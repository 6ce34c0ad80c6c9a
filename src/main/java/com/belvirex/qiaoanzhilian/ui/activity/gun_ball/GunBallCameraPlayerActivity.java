/*
 * Plays a live view of a device with two video channels, with mCamera driving channel 0 on
 * mSoftMonitor and mCamera2 driving channel 1 on mSoftMonitor2. onCreate resolves the device and
 * cameras from the intent and the global device and camera lists, then builds the views, the
 * status objects and the P2P message handler in that order, registers the network and volume
 * receiver and EventBus, and starts the stream. Connection, decode, audio, talk and definition
 * events reach mP2PHandler as message codes, while mLocalHandler drives recording ticks, the guide
 * and the auto-hiding landscape control bar. Recording, snapshots, listening and talk are gated on
 * the StatusManager living flag, the playback state, the privacy overlay and the exhausted 4G
 * allowance check. Preset positions are changed through dispatched commands whose EventBus
 * responses update presetPositionList, and timed flow-card queries show or hide the out-of-traffic
 * overlay.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.common.util.SDCardUtil;
import com.belvirex.lib_common_ui.dialog.BootPermissionsDialog;
import com.belvirex.lib_common_ui.dialog.GuideDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.PresetDialog;
import com.belvirex.lib_common_ui.dialog.SpeakDialog;
import com.belvirex.lib_common_ui.dialog.WhistlingNoiseDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.PresetPositionView;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set.CruiseSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudVideoListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.CommonUiHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.P2PCommander;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerBaseActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.ThreadTimer;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.CameraHandler;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.status.StatusManager;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.ue.UERefresher;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PlayLoadingView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.PresetPositionBean;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;
import com.raldatro.lib_mqtt.bean.preset_position.AddPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.ModifyPresetPositonNameResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 枪球摄像机直播播放器
 */
public class GunBallCameraPlayerActivity extends PlayerBaseActivity implements
        View.OnClickListener, VideoDataCallback, QueryFlowPkgView,
        QueryAliCardInfoView, View.OnTouchListener {

    /**
     * Action string of the system volume-change broadcast. It is registered next to the
     * connectivity and Wi-Fi actions so that the same receiver can track the music stream volume.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Tag used by the Log and LogUtil calls in this class.
     */
    private String TAG = "GunBallCameraPlayerActivity";

    /**
     * Holds the password copied from the matched device in findDeviceAndCameraById.
     * handlePasswordError compares it against a fixed literal to decide whether a wrong-password
     * state stops playback.
     */
    private String tmpOldPassword = "";

    /**
     * Created and registered in registerNetworkReceiver during onCreate and unregistered in
     * releaseCamera. It stays null if onCreate finishes early.
     */
    private NetworkBroadcastReceiver mNetworkChangeReceiver = null;


    //第二路画面（通道1）使用的摄像机
    public P2PCamera mCamera2 = null;

    //开始直播时的倒计时
    private boolean mLivingCountingDown = false;
    //如果20秒内，没有数据回来，那么就认为超时了
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "dev, 直播超时，停止播放，断开连接");
            // The flag is cleared first so that a later startLivingCountDown can arm the timer
            // again. The loading widget is then refreshed and both channels are stopped and
            // disconnected through stopPlayAndDisconnect.
            mLivingCountingDown = false;
            setupLoadingWidget();
            stopPlayAndDisconnect();
        }
    };

    /**
     * 云视频画面容器
     */
    private FrameLayout cloudSurfaceView;
    /**
     * 当前监控封面
     */
    protected Bitmap mPlayerBgBitmap;

    /**
     * Screen size read from the default display in switchCloudScreen each time the orientation
     * changes.
     */
    private int cloudScreenWidth;
    private int cloudScreenHeight;
    /**
     * Used as the portrait height of the cloud surface when switchCloudScreen detects that height
     * is at least width.
     */
    private int initCloudVideoHeight; //云视频的初始化高度

    /**
     * Set by parseIntent when the "activity" extra equals "CloudVideoList". initPlayerUI then
     * shows the IJK monitor with idle UI instead of the live soft monitor, and the network
     * receiver resets to idle UI on each connectivity change.
     */
    protected boolean mShowCloudPlayMonitor = false; //是否是云视频预览

    /**
     * 是否是AP直连模式
     */
    public boolean isLocalMonitor = false;

    /**
     * Passed as the last argument to both TK_startRecording calls in startRecord, whether audio is
     * included or not.
     */
    private long recordingTime = 30000000;


    /**
     * 是否正在检查权限
     */
    private boolean mCheckingPermission = false;

    /**
     * Read from the intent. When true, the first decode message (101) clicks the volume and talk
     * buttons automatically and then clears the flag. It also skips the whistling-noise dialog and
     * the over-click check in startSpeaking.
     */
    private boolean isOnTouchCall = false;

    /*************************************************************/
    //********************** Handler **********************

    /**
     * 上次松开对讲按钮的时间
     */
    long lastUpTime;

    /**
     * Runs on the activity's looper and handles only UI timer codes: 512 recording started, 513
     * hide the control bar, 514 query the day's events, 516 show the guide, 518 recording tick and
     * 519 recording failed.
     */
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler = new WeakReferenceHandler(
            this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 512: //录像启动成功
                    // Code 512 is sent from startRecord's worker thread after the camera accepted
                    // the recording. A new ThreadTimer is started with this handler and posts 518
                    // ticks back here. If listening is off, changeSoundVolume(true) is called,
                    // which switches listening on without a toast.
                    mThreadShowRecordTime = new ThreadTimer(mLocalHandler);
                    mThreadShowRecordTime.start();
                    if (!mVolumeOn) {
                        changeSoundVolume(true);
                    }
                    break;
                case 513: //隐藏控制条
                    hideVideoControlBar();
                    hideDefinitionPopWindow();
                    break;
                case 514: //查询当天的录像事件
                    // Pending 514 messages are removed so that several queued requests collapse
                    // into one query. The start-of-day timestamp is computed from searchDate, the
                    // device GMT zone and the daylight flag, and is passed with the selected
                    // channel and the AP-mode flag.
                    mLocalHandler.removeMessages(514);
                    long zeroTimestamp = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
                    getVideoEventList(zeroTimestamp, 0, mSelectedChannel, searchDate, isLocalMonitor);
                    break;
                case 516: //显示引导
                    // Shows the operation guide sized to the live monitor layout, as measured at
                    // the time this message runs.
                    guardCtrlDialog();
                    break;
                case 518:
                    //视频录制
                    Bundle bundleRecordTime = msg.getData();
                    // ThreadTimer places recordTime and the display string in the bundle. The
                    // record button becomes clickable again only once recordTime reaches 1500: a
                    // tick with 1200 leaves it disabled and a tick with 1500 enables it, which
                    // blocks stopping a recording immediately after it starts.
                    long recordTime = bundleRecordTime.getLong("recordTime");
                    String showStr = bundleRecordTime.getString("showStr");
                    record_vertical_iv_new.setText(showStr);
                    if (recordTime >= 1500) {
                        recordBtnClickable(true);
                    }
                    break;
                case 519: //录像启动失败
                    // Code 519 comes from startRecord when the camera refused to start. The
                    // recording flag is cleared and the button re-enabled so that another attempt
                    // can be made.
                    mRecording = false;
                    recordBtnClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 开启直播超时倒计时
     */
    private void startLivingCountDown() {
        // The flag prevents a second posting. A second call within the 20 * 1000 = 20000 ms window
        // keeps only the first timer, and the flag is cleared by removeLivingCountDown or by the
        // runnable itself.
        if (!mLivingCountingDown) {
            mP2PHandler.postDelayed(timeoutRunnable, 20 * 1000);
            mLivingCountingDown = true;
        }
    }

    /*************************************************************/
    //********************** P2P **********************

    /**
     * 语音超时检测
     */
    private Runnable mAudioStartOvertime = new Runnable() {
        // Posted 7000 ms after openSoundVolume. If audioVolumeCallback has not removed it first,
        // listening on the selected channel is stopped and the UI returns to the playing state.
        @Override
        public void run() {
            stopListening(mSelectedChannel);
            setupPlayingUI();
        }
    };


    @OnClick({R.id.setting_iv, R.id.tx_set})
    void toSetting() {
        // Drops repeated taps that isFastClick2 reports as too close together, so the settings
        // screen is not opened twice. The AP-mode flag is passed on.
        if (CommonUtil.isFastClick2()) {
            return;
        }
        toSettingActivity(isLocalMonitor);
    }

    @OnClick({R.id.share_iv, R.id.tx_share})
    void toShare() {
        shareBtnClick(this);
    }

    @OnClick(R.id.btn_ConnectionStatus)
    void startPlayClick() {

        // Without any network the tap only shows a toast and nothing is stopped or started.
        if (!NetworkUtil.isAvailable()) {
            ToastUtil.showToast(getString(R.string.current_network_unavailable));
            return;
        }

        // A tap while living first stops the live operation, which clears the living flag, so the
        // connectivity branches below start the stream again.
        if (mStatusManager.getLivingStatus()) { //如果当前处于直播状态，点击按钮的操作为关闭监控
            stopLiveOperation();
        }

        if (MainUtil.isWifiOrMobileConnected(this, true)) {
            livePlayClick();
        } else if (MainUtil.isWifiOrMobileConnected(this, false)) {
            // This second branch is the mobile-data case, as its toast shows. Live play is started
            // first, and the mobile-data toast is skipped when the 4G allowance is exhausted,
            // because livePlayClick already showed the out-of-traffic overlay in that case.
            livePlayClick();
            if (is4GDataRunsOut()) {
                return;
            }
            ToastUtil.showToast(getString(R.string.current_in_mobile_data_network));
        }
    }


    @OnClick(R.id.return_back)
    void returnBackClick() {
        // The battery and flow-package polling and any pending stop-play runnable are removed
        // before leaving, so none of them run against a finished activity.
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacks(batteryRunnable);
            mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
            removeStopPLayRunnable();
        }
        // EventBus is unregistered here on the back button. onDestroy only calls releaseCamera.
        EventBus.getDefault().unregister(this);
        finish();
    }

    @OnClick(R.id.playback_record_btn_new)
    void playbackRecordBtnClick1() {
        videoClick();
    }

    /*************************************************************/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gun_ball_camera_player_tutk;
    }

    @Override
    protected boolean isShowGuide() {
        return false;
    }

    AudioManager audioManager;
    int currentVolume;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else so that the base class sees the two-channel flag.
        isGunBall = true;
        // parseIntent fills mDeviceInfo from the intent and returns its UID.
        // findDeviceAndCameraById then replaces mDeviceInfo with the matching home-list entry and
        // picks the cameras. The activity finishes when the device, the camera or the selected
        // channel is missing.
        findDeviceAndCameraById(parseIntent());
        if (mDeviceInfo == null || mCamera == null || mSelectedChannel == -1) {
            finish();
            return;
        }

        // 获取分享权限
        initSharePermission();

        // Order matters here. initView creates mPlayerLoadingView, mPlayerBg, mPlayBtn and
        // tx_offline, which initPlayerState hands to UERefresher, and initHandler needs that
        // mUERefresher for its CameraHandler.
        initView();//初始化页面
        initPlayerState();//初始化播放器状态


        initHandler();
        // Registers the receiver that restarts or stops play on Wi-Fi and mobile changes and
        // tracks the music volume.
        registerNetworkReceiver(); //网络切换监听
        EventBus.getDefault().register(this);

        //音量设置处理
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }


        // Calls startLivePlay directly rather than livePlayClick, so the first start skips the 4G
        // check, the privacy query and the 20 s timeout.
        startLivePlay();

        setupLoadingWidget();
    }

    /*************************************************************/
    //********************** P2P相关 **********************

    /**
     * 初始化各个播放器参数
     */
    protected void initPlayerState() {
        // Marks the player as loading until decoded video arrives.
        mLoadingVideo = true;//loading状态
        //设备执行器，启动和停止设备直播，云台等操作
        mP2PCommander = new P2PCommander(mCamera);

        //初始化播放器UI，包括加载动画，按钮状态，离线样式等
        mUERefresher = UERefresher.builder()
                .setLoadingCircle(mPlayerLoadingView)
                .setPlayerBg(mPlayerBg)
                .setPlayerBtn(mPlayBtn)
                .setOffLineTv(tx_offline)
                .build();
        //初始化摄像机状态管理器
        mStatusManager = new StatusManager();
    }

    /**
     * 接口监听
     */
    private void initCamera() {
        LogUtil.i("dev initCamera");
        mCamera.TK_startAcousticEchoCanceler();
        mCamera.setCameraListener(this);//当前的P2PCamera
        mCamera.registerIOTCListener(this);
        //清除所有的指令
        mCamera.TK_removeAllCmd();

        CameraStatus.UID = mDevUID;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Binds the legacy controls first and creates the flow presenters next, then shows the
        // cover images, chooses the monitor type and applies the AP-mode button visibility.
        initOldView();
        inteNewView();
        showPlayerDefaultBg();//显示监控封面
        initPlayerUI();//加载控件，播放监控
        showOrHindLocalView();
    }


    @BindView(R.id.tx_set)
    protected TextView tx_set;
    @BindView(R.id.tx_share)
    protected TextView tx_share;
    @BindView(R.id.setting_iv)
    protected ImageView mSettingBtn;
    @BindView(R.id.share_iv)
    protected ImageView mShareBtn;
    @BindView(R.id.iv_landscape_shotscreen)
    ImageView iv_landscape_shotscreen;
    @BindView(R.id.intercom_port_iv_new)
    ImageView mSpeakingPortraitImgViewNew;

    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.view_line_hor)
    View view_line_hor;

    protected void initOldView() {
        // mSoftMonitor must be assigned before the flip call on the next line, because
        // setHardSoftMonitorFlip ignores a null monitor.
        mSoftMonitor = findViewById(R.id.soft_monitor);//控制视频显示

        //设置摄像监控是否上下左右翻转
        setHardSoftMonitorFlip(!DeviceConfig.notSupportImageFlip(mDeviceInfo) && mDeviceInfo.getFlipMirror() != 0);

        ((TextView) findViewById(R.id.title_tv)).setText(mDeviceInfo.getNickName());
        ((TextView) findViewById(R.id.title_tv)).setOnClickListener(this);//直播窗口顶部标题
        ((TextView) findViewById(R.id.landscape_title_tv)).setText(mDeviceInfo.getNickName());
        // Shares this activity's onClick, where landscape_return_back leaves full screen instead
        // of closing the activity.
        findViewById(R.id.landscape_return_back).setOnClickListener(this);
        mPlayBtn = findViewById(R.id.play_btn);
        // The play button stays hidden, but clickLive still performs a click on it when the
        // network comes back.
        mPlayBtn.setVisibility(View.GONE);
        btn_ConnectionStatus = findViewById(R.id.btn_ConnectionStatus); //直播的按钮，点击可启动或关闭直播
        tx_offline = findViewById(R.id.tx_offline);//离线

        mTxBitRate = findViewById(R.id.tx_bit_rate);// 视频码流帧数、宽高

        // Devices shared with the user hide settings and share. Owned devices show both buttons,
        // but their text labels only for a Chinese locale.
        if (!mDeviceInfo.selfDevice()) { //如果不是自己的设备，在播放页不显示设置和分享按钮
            mSettingBtn.setVisibility(View.GONE);
            tx_set.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
        } else { //如果是自己的设备
            // A different settings background is used when a newer firmware is reported.
            if (mDeviceInfo.getHasNew()) {//是否有新版本，有的话显示的按钮不一样
                mSettingBtn.setBackgroundResource(R.drawable.setting_bg_up);
            } else {
                mSettingBtn.setBackgroundResource(R.drawable.setting_bg);
            }
            mSettingBtn.setVisibility(View.VISIBLE);
            mShareBtn.setVisibility(View.VISIBLE);
            if (CommonManager.isZh()) {
                tx_set.setVisibility(View.VISIBLE);
                tx_share.setVisibility(View.VISIBLE);
            } else {
                tx_set.setVisibility(View.GONE);
                tx_share.setVisibility(View.GONE);
            }
        }

        if (mDeviceInfo.selfDevice()) {
            //按住说话的按钮，显示不显示
            ll_port_speak_new.setVisibility(View.VISIBLE); //竖屏
        }
        // The portrait talk panel is shown for owned devices and also in AP direct mode, even for
        // shared devices.
        if (isLocalMonitor) { //AP直连模式也显示对讲
            ll_port_speak_new.setVisibility(View.VISIBLE);
        }
        //不支持显示码率时隐藏码率
        if (!CommonManager.isShowBitRate(getPackageName())) {
            mTxBitRate.setVisibility(View.GONE);
        }

        // Applies the privacy-mask icon and, for owned devices, the privacy button visibility.
        setPrivacyMaskStatusUI();

        mFrameLayoutStream.setOnClickListener(this);
        mFrameLayoutDefinition.setOnClickListener(this);
        mButtonDefinition.setOnClickListener(this);//清晰度
        mButtonVolume = findViewById(R.id.iv_port_stream);
        mButtonVolume.setOnClickListener(this);//音量
        mButtonVolumeLandscape = findViewById(R.id.iv_landscape_audio);
        mButtonVolumeLandscape.setOnClickListener(this); //全屏的声音按钮

        fullscreen_iv.setOnClickListener(this);//全屏
        iv_landscape_cancel.setOnClickListener(this);//全屏后点击返回按钮
        iv_screenshot.setOnClickListener(this); //截图
        iv_landscape_shotscreen.setOnClickListener(this);

        //事先放好一张用于显示的图片，当加载完成前都是这张图
        mPlayerBg = findViewById(R.id.player_bg);

        mLiveMonitorLayout = findViewById(R.id.live_monitor_layout);//监控画面控制层

        /*竖屏*/
        mPlayerPortController = findViewById(R.id.ll_small_set_show);

        //对讲按钮
        if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
            mSpeakingPortraitImgViewNew.setOnTouchListener(this);
            mSpeakingLandImgView.setOnTouchListener(this);
            tv_port_talk_new.setText(R.string.hold_the_intercom);
        } else {
            mSpeakingPortraitImgViewNew.setOnClickListener(this);
            mSpeakingLandImgView.setOnClickListener(this);
            tv_port_talk_new.setText(R.string.start_intercom);
            updateSpeakingUI(mSpeaking);
        }

        // The loading animation is added to the monitor layer first, then the privacy and
        // out-of-traffic overlays are stacked above it, both hidden. Several handlers return early
        // while privacyHideView is visible.
        mPlayerLoadingView = new PlayLoadingView(this, mCamera);//加载中的动画
        mLiveMonitorLayout.addView(mPlayerLoadingView);

        // 隐私遮蔽
        privacyHideView = new PrivacyHideView(this);
        mLiveMonitorLayout.addView(privacyHideView);
        privacyHideView.setVisibility(View.GONE);

        // 超出流量上限
        outOfTrafficView = new OutOfTrafficView(this, mDeviceInfo.selfDevice());
        mLiveMonitorLayout.addView(outOfTrafficView);
        outOfTrafficView.setVisibility(View.GONE);
        // Tapping the out-of-traffic overlay opens the value-added page for a traffic recharge,
        // using the device's flow-card service type.
        outOfTrafficView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = VasProvisionModelImpl.getBundle(
                        mDeviceInfo,
                        getString(R.string.traffic_recharge),
                        "0",
                        getString(R.string.traffic_recharge),
                        mDeviceInfo.getFlowCardVasType());
                BuyCloudModelImpl.getInstance().checkValueAddPage(
                        bundle,
                        GunBallCameraPlayerActivity.this,
                        null);
            }
        });
        // 处理单击事件
        mSoftMonitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor.onTouch(v,event);
                return true;
            }
        });

        mSoftMonitor.SetOnMonitorClickListener(this);

        // The SD card record entry, the landscape definition button and the message icon all route
        // through onClick.
        rl_card_record.setOnClickListener(this);
        bt_play_land_stream.setOnClickListener(this);
        img_news.setOnClickListener(this);
    }

    @BindView(R.id.fl_privacy_mode)
    FrameLayout fl_privacy_mode;
    @BindView(R.id.fl_play_land_stream)
    FrameLayout mFrameLayoutStream;
    @BindView(R.id.fl_play_portrait_definition)
    FrameLayout mFrameLayoutDefinition;
    @BindView(R.id.rl_card_record)
    RelativeLayout rl_card_record;
    @BindView(R.id.fullscreen_iv)
    ImageView fullscreen_iv;
    @BindView(R.id.img_news)
    ImageView img_news;
    @BindView(R.id.iv_screenshot)
    ImageView iv_screenshot;
    @BindView(R.id.img_cloud_storage)
    ImageView img_cloud_storage;
    @BindView(R.id.iv_landscape_cancel)
    ImageView iv_landscape_cancel;

    @BindView(R.id.iv_privacy_mode)
    ImageView iv_privacy_mode;
    @BindView(R.id.record_vertical_iv_new)
    TextView record_vertical_iv_new;
    @BindView(R.id.tv_port_talk_new)
    TextView tv_port_talk_new;
    @BindView(R.id.bt_play_land_stream)
    TextView bt_play_land_stream;
    @BindView(R.id.ll_port_speak_new)
    RelativeLayout ll_port_speak_new;
    @BindView(R.id.fl_play_land_control)
    RelativeLayout mPlayerLandController;


    @BindView(R.id.rl_camera_play)
    RelativeLayout rl_camera_play;
    @BindView(R.id.rl_preset_position)
    RelativeLayout rl_preset_position;

    @BindView(R.id.img_gun_bg)
    ImageView img_gun_bg;
    @BindView(R.id.img_ball_bg)
    ImageView img_ball_bg;

    @BindView(R.id.title_landscape_rl)
    RelativeLayout title_landscape_rl;
    @BindView(R.id.title_portrait_rl)
    ConstraintLayout title_portrait_rl;

    @BindView(R.id.soft_monitor2)
    SoftMonitor mSoftMonitor2;
    @BindView(R.id.intercom_land_iv)
    ImageView mSpeakingLandImgView;
    @BindView(R.id.bt_play_portrait_definition)
    Button mButtonDefinition;
    @BindView(R.id.timeRuleViewLand)
    TimeRuleView timeRuleViewLand;


    private PrivacyHideView privacyHideView;
    /**
     * Hidden at first. It is shown when is4GDataRunsOut blocks livePlayClick or when a flow query
     * reports no remaining data, and hidden again when a later query reports data left.
     */
    private OutOfTrafficView outOfTrafficView;
    /**
     * The timer is replaced on every successful recording start (code 512) and stopped and joined
     * in stopRecording.
     */
    protected ThreadTimer mThreadShowRecordTime; //用于记录录像的时间，并更新录像的时间显示
    SpeakDialog speakDialog;
    EasyPopup popWindow;

    //首次对讲时的啸叫提示框
    WhistlingNoiseDialog whistlingNoiseDialog;

    /**
     * 初始化流量查询
     */
    private void inteNewView() {
        //查询套餐信息，剩余的流量还有多少
        queryFlowPkgPresenter = new QueryFlowPkgPresenterImpl(this);
        queryAliCardInfoPresenter = new QueryAliCardInfoPresenterImpl(this);
    }

    /**
     * 设置画面翻转
     *
     * @param flip
     */
    private void setHardSoftMonitorFlip(boolean flip) {
        // Ignored when the soft monitor is not bound yet.
        if (mSoftMonitor != null) {
            mSoftMonitor.setFlip(flip);
        }
    }

    /**
     * 隐藏直播界面上一些控件
     */
    private void showOrHindLocalView() {
        // In AP direct mode, share is hidden and settings are shown even for a shared device. Only
        // the text label still depends on the locale.
        if (isLocalMonitor) {
            mShareBtn.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
            mSettingBtn.setVisibility(View.VISIBLE);
            if (CommonManager.isZh()) {
                tx_set.setVisibility(View.VISIBLE);
            } else {
                tx_set.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化播放器UI
     */
    protected void initPlayerUI() {
        // Cloud playback shows the IJK monitor in idle state. Otherwise the soft monitor is used
        // with isRunSoft false, which handleVideoDefinition later passes to TK_startShow.
        if (mShowCloudPlayMonitor) { //是云视频播放
            showMonitor(PlayerStatus.MonitorType.IJK);
            setupIdleUI();
        } else {
            //实时直播
            isRunSoft = false;
            showHardOrSoftMonitor();
        }
    }

    @Override
    public void onVideoDataReceive() {
        // The first decoded frame cancels the 20 s timeout armed by startLivingCountDown.
        removeLivingCountDown();
    }

    private void removeLivingCountDown() {
        // Returns without touching the handler when no countdown is armed.
        if (!mLivingCountingDown) return;
        if (mP2PHandler != null && timeoutRunnable != null) {
            mP2PHandler.removeCallbacks(timeoutRunnable);
        }
        mLivingCountingDown = false;
    }

    private void stopPlayAndDisconnect() {
        // Returns when mCamera is null. Otherwise stopPlay ends recording, talk and listening and
        // clears the living flag before both channels are stopped and disconnected.
        if (mCamera == null && mCamera == null) {
            return;
        }
        stopPlay();
        Log.e(TAG, "TK_stopShow5555");
        mCamera.TK_stopShow(0);
        mCamera.TK_stop(0);
        mCamera.TK_disconnect();
        mCamera2.TK_stopShow(1);
        mCamera2.TK_stop(1);
        mCamera2.TK_disconnect();
    }

    /**
     * 显示软解画面，并按屏幕方向显示竖屏控制栏
     */
    protected void showHardOrSoftMonitor() {
        // Soft decoding is used for the live view. The portrait control bar is shown only in
        // portrait orientation.
        showMonitor(PlayerStatus.MonitorType.SOFT);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerPortController.setVisibility(View.GONE);
        } else {
            mPlayerPortController.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        LogUtil.i("dev, stopPlay()");
        // Any pending delayed I-frame task is removed first. The echo canceler and the live
        // operation are then stopped only when a camera exists.
        removeDelayRunIFrame();
        if (mCamera != null) {

            mCamera.TK_stopAcousticEchoCanceler();
            stopLiveOperation();
        }
        // resetPlayerBg posts to the UI thread itself, so the cover image and idle state reappear
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetPlayerBg();
            }
        });

        // The connecting flag and the last known video size are reset to 0, so the next stream
        // starts from scratch.
        mP2PConnecting = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private void resetPlayerBg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Idle UI plus a visible cover image, shown whenever playback stops.
                setupIdleUI();
                mPlayerBg.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 点击直播按钮
     */
    protected void livePlayClick() {
        // An exhausted 4G allowance shows the recharge overlay and nothing is started.
        if (is4GDataRunsOut()) {
            outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        // Ignores the click while already living, so the stream is not started twice.
        if (mStatusManager.getLivingStatus()) { //如果已经在直播中，就不操作
            return;
        }
        if (mDeviceInfo == null) {
            finish();
        }

        // 获取隐私遮蔽状态
        if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPrivacyMaskGet());
        }
        switchToLivePLay();
        mFrameLayoutDefinition.setVisibility(View.VISIBLE);
        mFrameLayoutStream.setVisibility(View.VISIBLE);
        // Arms the 20 s no-data timeout, then the loading widget and cover stay visible until
        // decoded frames arrive.
        startLivingCountDown();//开启倒计时，如果太久没有网络反馈，则认为视频播放失败
        setupLoadingWidget();//播放时逻辑
        mPlayerBg.setVisibility(View.VISIBLE);//让封面显示

        LogUtil.e("devTest", "mCamera.isSessionConnected()=" + mCamera.isSessionConnected() + " mCamera.isChannelConnected(P2PCamera.DEFAULT_AV_CHANNEL)=" + mCamera.isChannelConnected(0));
        startLivePlay();

    }

    private void startLivePlay() {
        // Both cameras are required. When either is null nothing starts and the living flag is
        // left unchanged.
        if (mCamera == null || mCamera2 == null) {
            return;
        }

        // Connection only happens when neither the session nor channel 0 is connected, so an
        // already connected camera is not reconnected; only its show on channel 0 is started
        // again. mCamera drives channel 0 on mSoftMonitor and mCamera2 drives channel 1 on
        // mSoftMonitor2.
        if (!mCamera.TK_isSessionConnected() && !mCamera.TK_isChannelConnected(0)) {
            // The same sequence runs for each camera: connect by UID, session connect, start the
            // channel, register the listener, attach the monitor, then start the show with channel
            // 0 for mCamera and channel 1 for mCamera2.
            mCamera.connect(mDeviceInfo.getUId());
            mCamera.TK_connect(mDeviceInfo.getUId(), "admin", mDeviceInfo.getDevicePasswd());
            mCamera.TK_start(0);
            mCamera.registerIOTCListener(this);
            mSoftMonitor.TK_attachCamera(mCamera, 0);
            mCamera.TK_startShow(0, true, false, false);


            mCamera2.connect(mDeviceInfo.getUId());
            mCamera2.TK_connect(mDeviceInfo.getUId(), "admin", mDeviceInfo.getDevicePasswd());
            mCamera2.TK_start(1);
            mCamera2.registerIOTCListener(this);
            mSoftMonitor2.TK_attachCamera(mCamera2, 1);
            mCamera2.TK_startShow(1, true, false, false);
            // The living flag is set on both branches. The flag gates talk, recording,
            // snapshots and the connected-state queries.
            mStatusManager.setupLivingStatus(true);
        } else {
            // On an already connected camera, only channel 0 is shown again, and only for devices
            // without same-channel live and playback support. stopLiveOperation skips TK_stopShow
            // for the same devices.
            if (!DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                mCamera.TK_startShow(0, true, false, false);
            }
            mStatusManager.setupLivingStatus(true);
        }
    }

    private void stopLiveOperation() {
        // Recording, talk and listening are ended before the show is stopped, so none of them
        // outlive the stream.
        stopRecord();
        stopSpeaking();
        stopListening(0);

        LogUtil.i("dev stopLiveOperation mCameraLiving = " + mStatusManager.getLivingStatus());
        if (mStatusManager.getLivingStatus()) {
            LogUtil.e("dev stopLiveOperation LIVE_STOP_SHOW");
            if (!DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                Log.e(TAG, "TK_stopShow9999");
                mCamera.TK_stopShow(0);
            }
            mStatusManager.setupLivingStatus(false);
        }
        // Any pending 20 s timeout is also cancelled, so it cannot disconnect a stream that was
        // stopped on purpose.
        removeLivingCountDown();
    }

    /**
     * 开启对讲后的回调
     *
     * @param ret
     */
    private void handleSpeakingCallback(int ret) {
        // Called for message 97 with the ret value from the bundle, which defaults to -1. A
        // negative ret means talk failed to open, and zero or more means it opened.
        LogUtil.i("dev ==== 开启对讲回调 handleSpeakingCallback ==== ret = " + ret);
        setupPlayingUI();

        if (ret < 0) {
            LogUtil.i("dev ==== 对讲开启失败 ===== ");
            mSpeaking = false;
            updateSpeakingUI(mSpeaking);
        } else {
            LogUtil.i("dev ==== 对讲开启成功 ===== ");
            mSpeaking = true;
            updateSpeakingUI(mSpeaking);
        }
        // The button is re-enabled in both outcomes, undoing the disable done in
        // handlerSpeakingClick.
        enableSpeakingBtn(true);
    }


    protected void stopSpeaking() {
        // Does nothing unless talk is on. Otherwise it stops sending phone audio on channel 0 and
        // restores the icons and the buttons.
        if (mSpeaking) {
            mSpeaking = false;
            mCamera.TK_stopSoundToDevice(0);
            updateSpeakingUI(mSpeaking);
            enableSpeakingBtn(true);
        }
    }


    /**
     * 更新对讲按钮图标
     *
     * @param speaking
     */
    private void updateSpeakingUI(final boolean speaking) {
        // Runs on the UI thread because the speaking callback can arrive from P2P messages. Only
        // duplex devices change icons and text here, while simplex icons are set directly in
        // onTouch.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设备置空判断
                if (mDeviceInfo == null) {
                    return;
                }
                if (!DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                    if (speaking) { //对讲
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.intercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(R.drawable.intercoming_port_img);
                        tv_port_talk_new.setText(getText(R.string.stop_intercom));
                    } else {
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(R.drawable.unintercoming_port_img);
                        tv_port_talk_new.setText(getText(R.string.start_intercom));
                    }
                }
            }
        });
    }

    private void enableSpeakingBtn(boolean enable) {
        mSpeakingPortraitImgViewNew.setEnabled(enable);
        mSpeakingLandImgView.setEnabled(enable);
    }


    /**
     * Set by startRecord to the file being written and copied by stopRecording, which needs the
     * finished file's path.
     */
    String recordPath;

    /**
     * 录像中，结束录像
     */
    protected void initRecord() {
        // Listening is stopped during the stop sequence. In playback state 1, playback command 18
        // is also sent to the player.
        if (mVolumeOn) { //打开了监听
            stopListening(mSelectedChannel);//停止播放
            if (mPlaybackState == 1) { //回放模式：让播放器暂停
                sendPlaybackCommand(18);
            }
        }

        // The button is disabled and the time label cleared while the stop is issued, then
        // re-enabled straight after.
        recordBtnClickable(false);//防止录屏按钮多点
        record_vertical_iv_new.setText("");//重置录制的时间

        this.stopRecording();
        recordBtnClickable(true);
    }

    protected void recordBtnClickable(boolean clickable) {
        // Ignored before the view is bound.
        if (record_vertical_iv_new != null) {
            record_vertical_iv_new.setEnabled(clickable);
        }
    }

    /**
     * 开启录制
     */
    protected void videoClick() {
        // Guard order: exhausted 4G, privacy overlay, then storage permission. A missing
        // permission triggers the request and the user has to tap again after granting.
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }
        mCheckingPermission = true;
        if (!hasWriteExternalStoragePermission(this)) {
            return;
        }
        if (mRecording) { //录像中，结束录像
            initRecord();
        } else if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
            // Recording starts only when PlayerUtil.getAvailableSize() is above 300: 300 shows the
            // size toast and 301 starts recording.
            if (PlayerUtil.getAvailableSize() > 300) { //判断内存空间
                startRecord(mVolumeOn); //录制
            } else {
                ToastUtil.showToast(getText(R.string.recording_tips_size).toString());
            }
        } else {
            // Neither living nor in playback: state 2 shows the paused toast and every other state
            // shows the poor-network toast.
            if (mPlaybackState == 2) {
                ToastUtil.showToast(getResources().getString(R.string.playback_pause));
            } else {
                ToastUtil.showToast(getResources().getString(R.string.network_poor));
            }
        }
    }

    /**
     * 开始录制
     *
     * @param sync
     */
    private void startRecord(final boolean sync) {
        if (mStatusManager.getLivingStatus()) { //如果当前正在播放
            // Live recording is always taken from channel 0, the mCamera channel, whatever channel
            // was selected before.
            mSelectedChannel = 0;
        }

        // Only two codec ids reported by the camera allow recording. Any other id shows the "video
        // not started" toast and leaves the state unchanged.
        if (mCamera.TK_getVideoCodecId(mSelectedChannel) == 78
                || mCamera.TK_getVideoCodecId(mSelectedChannel) == 80) {
            recordBtnClickable(false);//防止录屏按钮多点
            mRecording = true;
            // The file name is the current epoch milliseconds plus ".mp4" under PATH_RECORD.
            // createNewFile then makes sure the path exists before the camera writes to it.
            final String videoPath = PathConfig.PATH_RECORD + System.currentTimeMillis() + ".mp4";
            recordPath = videoPath;
            //防止没有Sdk路径
            OtherUtil.createNewFile(videoPath);
            // The blocking start runs on a single-thread pool off the UI thread. Its result is
            // reported back through mLocalHandler as 512 (started) or 519 (failed).
            ThreadPool.Builder.single()
                    .setImmediatelyShutdown(true).builder()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mCamera != null) {
                                boolean b = false;
                                // sync is mVolumeOn from videoClick, so audio is recorded only
                                // while listening is on. Otherwise the audio-less variant runs,
                                // and an exception there leaves b false and reports failure.
                                if (sync) {
                                    b = mCamera.TK_startRecordingForChannel(videoPath, true, mSelectedChannel, recordingTime);
                                } else {
                                    try {
                                        b = mCamera.TK_startRecordingWithoutAudio(videoPath, true, mSelectedChannel, recordingTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (b) {
                                    // On success, the camera listener is cleared and the thumbnail
                                    // is set from the new file, with this activity as the
                                    // receiver.
                                    mCamera.setCameraListener(null);
                                    mCamera.setThumbnailPath(videoPath, GunBallCameraPlayerActivity.this);
                                    mLocalHandler.sendEmptyMessage(512);
                                } else {
                                    if (mLocalHandler != null) {
                                        mLocalHandler.sendEmptyMessage(519);
                                    }
                                }
                            }
                        }
                    });
            ToastUtil.showToast(R.string.video_is_on_please_wait, 0);
        } else {
            ToastUtil.showToast(getText(R.string.video_not_started).toString());
        }
    }

    /**
     * 录屏停止
     */
    private void stopRecording() {
        // Without mP2PHandler nothing is stopped, and the flag and timer stay as they were.
        if (mP2PHandler == null) {
            return;
        }
        // recordPath is copied into a final local because the stop runs later on the handler, and
        // a new recording could change the field before then.
        final String stoppedPath = recordPath;
        // The stop runs on the looper mP2PHandler was created on in onCreate. Only an existing
        // file is handed to SnapshotHelper and announced with the end toast.
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mCamera.stopRecording(mSelectedChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File videoFile = new File(stoppedPath);
                if (videoFile.exists()) {
                    SnapshotHelper.handleMsgSnapshotMp4(GunBallCameraPlayerActivity.this, videoFile);
                    ToastUtil.showToast(getText(R.string.live_record_end).toString());
                }
            }
        });
        if (mThreadShowRecordTime != null) {
            try {
                // The timer thread is stopped and joined, so no 518 tick can update the label
                // after recording ends. The join blocks the caller until the thread exits.
                mThreadShowRecordTime.stopThread();
                mThreadShowRecordTime.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mRecording = false;
    }

    private void stopRecord() {
        //录像
        if (mRecording) {
            // Delegates to initRecord only while recording, so a call with no recording running
            // does nothing.
            initRecord();
        }
    }

    /**
     * 根据设备ID查找设备和摄像机
     */
    private void findDeviceAndCameraById(String devId) {

        // The AP-mode flag is read before the empty check, so it is set even when no device ID
        // came in.
        isLocalMonitor = getIntent().getBooleanExtra("gotoAp", false);
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        LogUtil.i("dev findDeviceAndCameraById()");
        // Case-insensitive scan of the home device list. The first matching UID wins, and its
        // index becomes mPosition.
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo dev = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
            if (devId.equalsIgnoreCase((dev.getUId()))) {
                mDeviceInfo = dev;
                mPosition = i;
                tmpOldPassword = mDeviceInfo.getDevicePasswd();
                break;
            }
        }
        // The first camera in the global list with the same UID becomes mCamera on channel 0. With
        // no match, mCamera and mSelectedChannel keep their previous values and onCreate finishes.
        for (P2PCamera cam : P2PManager.mP2PCameraList) {
            if (devId.equalsIgnoreCase(cam.getUID())) {
                mCamera = cam;
                mSelectedChannel = 0;
                break;
            }
        }

        // Same list, same predicate and the same first match as the loop above, so mCamera2 is
        // given the same list entry as mCamera. The two differ only by the channel each is started
        // on.
        for (P2PCamera cam : P2PManager.mP2PCameraList) {
            if (devId.equalsIgnoreCase(cam.getUID())) {
                mCamera2 = cam;
                mSelectedChannel = 0;
                break;
            }
        }
    }

    protected String mCloudUrl;

    /**
     * 获取传递过来的数据
     *
     * @return
     */
    private String parseIntent() {
        LogUtil.i("dev parseIntent()");
        Intent intent = getIntent();
        if (intent != null) {
            // This intent device is replaced in findDeviceAndCameraById when the home list holds a
            // device with the same UID.
            mDeviceInfo = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
            Log.e(TAG, "mPosition:" + mPosition);
            mCloudUrl = intent.getStringExtra("url");

            isOnTouchCall = intent.getBooleanExtra("isOnTouchCall", false);

            String activity = intent.getStringExtra("activity");
            // Only the exact "CloudVideoList" value switches to cloud playback. Any other or
            // missing value keeps live mode.
            if ("CloudVideoList".equals(activity)) {///云视频播放
                mShowCloudPlayMonitor = true;
            }

            if (mDeviceInfo != null) {
                Log.e(TAG, "nickname:" + mDeviceInfo.getNickName() + "   deviceid:" + mDeviceInfo.getDeviceid());
            }
        }
        // The UID and MQTT URL are written to static CameraStatus fields, so other components read
        // this device's values.
        if (mDeviceInfo != null) {
            mDevUID = mDeviceInfo.getUId();
            CameraStatus.mMqttUri = mDeviceInfo.getMqttUrl();
        }
        // When no device arrived, mDevUID keeps its previous value. An empty result makes
        // findDeviceAndCameraById return early.
        return mDevUID;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intercom_port_iv_new:
            case R.id.intercom_land_iv:
                handlerSpeakingClick();
                break;
            case R.id.iv_landscape_shotscreen: //截图
            case R.id.iv_screenshot:
                shotScreenClick();
                break;
            case R.id.iv_port_stream:
            case R.id.iv_landscape_audio:
                // Volume toggling is refused when the 4G allowance is exhausted, when the privacy
                // overlay is visible and during fast playback.
                if (is4GDataRunsOut()) {
                    return;
                }
                if (privacyHideView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (isPlayBackFast) {
                    return;
                }
                //判断直播是否正在播放，如果正在直播中或者是正常回放模式
                if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
                    mCheckingPermission = true;
                    changeSoundVolume(false);
                } else { //播放器没在播放
                    if (mPlaybackState == 2) {
                        ToastUtil.showToast(getResources().getString(R.string.playback_pause));
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.network_poor));
                    }
                }
                break;
            case R.id.fullscreen_iv: //全屏
                fullScreenClick();
                break;
            case R.id.iv_landscape_cancel: //全屏时的按钮
            case R.id.landscape_return_back: //返回
                cancelFullScreenClick();
                break;
            case R.id.img_cloud_storage: //云存储
                // Opens the cloud video list with the "DeviceMain" source tag and position 0.
                Intent cloudIntent = new Intent();
                cloudIntent.setClass(this,CloudVideoListActivity.class);
                cloudIntent.putExtra("activity", "DeviceMain");
                cloudIntent.putExtra("position",0);
                startActivity(cloudIntent);
                break;
            case R.id.rl_card_record: // 查看存储卡录像
                // Opens SD card playback with the current device info.
                Intent configureIntent = new Intent(this, GunBallSdPlaybackPlayerActivity.class);
                configureIntent.putExtra("DEVICE_INFO", mDeviceInfo);
                startActivity(configureIntent);
                break;
            case R.id.bt_play_land_stream:
            case R.id.bt_play_portrait_definition:
                //设置清晰度
                previewDefinitionClick(v);
                break;
            case R.id.img_news: //消息
                if (is4GDataRunsOut()) {
                    return;
                }
                // Opens the message list with the device UID and info under request code 23,
                // unless the 4G allowance is exhausted.
                toMsgListActivity();
                break;
            default:
                break;
        }
    }

    private void toMsgListActivity() {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("dev_uid", mDeviceInfo.getUId()); //设备的ID
        intent.putExtra("DEVICE_INFO", mDeviceInfo); //设备的参数
        startActivityForResult(intent, 23);
    }


    //////////////////////////////////////////////// 全屏
    private void fullScreenClick() {
        // The same 4G and privacy guards as the other controls. The cached bitmap is recycled
        // before the orientation is forced to landscape, and onConfigurationChanged then
        // rearranges the layout.
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }
        MyBitmapUtil.recycleBitmap(mBitmap);
        if (mTextureView != null) {
            // isFirstSwitch is reset only when a texture view exists.
            isFirstSwitch = false;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreen(this);
        isFullScreen = true;

        if (mDeviceInfo != null) {
            // The landscape talk button is shown once device info is known.
            mSpeakingLandImgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources rather than newConfig. The bit-rate
        // label gets 250x90 pixels in landscape and 180x80 in portrait.
        Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            mSoftMonitor.setFullScreen(true);
            showLandPortUI(false);
            // The base class handles the shared land/portrait switch. Only landscape also resizes
            // the cloud surface.
            switchLandAndPort();
            switchCloudScreen();
            mTxBitRate.getLayoutParams().width = 250;
            mTxBitRate.getLayoutParams().height = 90;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            mTxBitRate.getLayoutParams().width = 180;
            mTxBitRate.getLayoutParams().height = 80;
            mSoftMonitor.setFullScreen(false);
            showLandPortUI(true);
            switchLandAndPort();
        }
    }

    protected void showLandPortUI(boolean isPort) {
        // In landscape, mSoftMonitor2 gets half of ComponentManager.mHeight as width and half of
        // mWidth as height, with a left margin of half mHeight and a bottom margin of a quarter of
        // mWidth. For example, mWidth 1080 and mHeight 2340 give width 1170, height 540, left
        // margin 1170 and bottom margin 270.
        if (!isPort) { //横屏，设置横屏的线条
            view_line.setVisibility(View.GONE);
            view_line_hor.setVisibility(View.VISIBLE);
            Log.e(TAG, "ComponentManager.mHeight / 2:" + ComponentManager.mHeight / 2 + "   ComponentManager.mWidth / 2:" + ComponentManager.mWidth / 2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSoftMonitor2.getLayoutParams();
            layoutParams.width = (int) (ComponentManager.mHeight / 2);
            layoutParams.height = ComponentManager.mWidth / 2;
            layoutParams.setMargins((int) (ComponentManager.mHeight / 2), 0, 0, ComponentManager.mWidth / 4);
        } else { //竖屏
            view_line.setVisibility(View.VISIBLE);
            view_line_hor.setVisibility(View.GONE);

            // In portrait, the second monitor fills its parent with no margins.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSoftMonitor2.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        }

        title_portrait_rl.setVisibility(isPort ? View.VISIBLE : View.GONE);
        mPlayerPortController.setVisibility(isPort ? View.VISIBLE : View.GONE);
        title_landscape_rl.setVisibility(isPort ? View.GONE : View.VISIBLE);
        mPlayerLandController.setVisibility(isPort ? View.GONE : View.VISIBLE);
        // Any rotation closes the preset panel. The camera play controls show only in portrait,
        // which matches the close action of presetClickListener.
        rl_preset_position.setVisibility(View.GONE);
        rl_camera_play.setVisibility(isPort ? View.VISIBLE : View.GONE);
        // When the bit rate is shown, the connection button is always hidden. Otherwise the
        // bit-rate label is hidden and the connection button appears only in landscape.
        if (CommonManager.isShowBitRate(this.getPackageName())) {
            btn_ConnectionStatus.setVisibility(View.GONE);
        } else {
            mTxBitRate.setVisibility(View.GONE);
            btn_ConnectionStatus.setVisibility(isPort ? View.GONE : View.VISIBLE);
        }
    }


    public void switchCloudScreen() {
        // The display size is re-read on every call, so the width and height reflect the new
        // orientation.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        cloudScreenWidth = point.x;
        cloudScreenHeight = point.y;

        //是否需要改变
        if (cloudSurfaceView == null) {
            return;
        }

        // Height at least width counts as portrait. The measured height is kept in mMonitorHeight
        // when it is non-zero, and the surface is sized to the screen width and
        // initCloudVideoHeight.
        if (cloudScreenHeight >= cloudScreenWidth) {
            //从横屏切换到竖屏
            if (cloudSurfaceView != null && cloudSurfaceView.getMeasuredHeight() != 0) {
                mMonitorHeight = cloudSurfaceView.getMeasuredHeight();
            }
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = initCloudVideoHeight;
        } else {
            //从竖屏切换到横屏
            if (cloudSurfaceView.getLayoutParams().width > cloudScreenWidth) {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_COL_MAJOR;
            } else {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_ROW_MAJOR;
            }
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = cloudScreenHeight;
        }
        // The new layout params are applied on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cloudSurfaceView.setLayoutParams(cloudSurfaceView.getLayoutParams());
            }
        });
    }


    @Override
    public void OnClick() {
        super.OnClick();
        // Taps on the monitor only toggle the control bar in landscape. In portrait they do
        // nothing beyond the base behaviour.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mPlayerLandController != null) {
                if (mPlayerLandController.getVisibility() == View.GONE) { //如果底部控件没有显示
                    showVideoControlBar(); //显示底部控件
                } else { //如果底部控件显示了
                    hideVideoControlBar();//隐藏底部控件
                }
            }
        }
    }

    private void showVideoControlBar() {
        if (mPlayerLandController != null && mPlayerLandController.getVisibility() != View.VISIBLE) {
            // The bar slides up from 90 dp below over 200 ms, and in landscape the title slides
            // down from 45 dp above.
            TranslateAnimation anim = new TranslateAnimation(0, 0, MainUtil.dip2px(this, 90), 0);
            anim.setDuration(200);
            mPlayerLandController.startAnimation(anim);
            mPlayerLandController.setVisibility(View.VISIBLE);
        }

        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, -MainUtil.dip2px(this, 45), 0);
            anim.setDuration(200);
            if (title_landscape_rl != null) {
                title_landscape_rl.startAnimation(anim);
                title_landscape_rl.setVisibility(View.VISIBLE);
            }
        } else {
            if (title_landscape_rl != null) {
                title_landscape_rl.setVisibility(View.VISIBLE);
            }
        }
        // Any pending hide is removed and 513 is posted again, so the bar hides 10 * 1000 = 10000
        // ms after the latest show.
        if (mLocalHandler != null) {
            mLocalHandler.removeMessages(513);
            mLocalHandler.sendEmptyMessageDelayed(513, 10 * 1000);
        }
    }


    private void hideVideoControlBar() {
        // Reverses the show animations and cancels the pending 513, so a manual hide is not
        // followed by a second, delayed hide.
        if (mPlayerLandController != null && mPlayerLandController.getVisibility() != View.GONE) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, MainUtil.dip2px(this, 90));
            anim.setDuration(200);
            mPlayerLandController.startAnimation(anim);
            mPlayerLandController.setVisibility(View.GONE);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -MainUtil.dip2px(this, 45));
            anim.setDuration(200);
            if (title_landscape_rl != null) {
                title_landscape_rl.startAnimation(anim);
                title_landscape_rl.setVisibility(View.GONE);
            }
        }
        if (mLocalHandler != null) {
            mLocalHandler.removeMessages(513);
        }
    }

    private void cancelFullScreenClick() {
        // Returns to sensor portrait and leaves full screen. The cached bitmap is recycled and the
        // texture view's background cleared.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        cancelFullScreen(this);
        isFullScreen = false;

        MyBitmapUtil.recycleBitmap(mBitmap);
        if (mTextureView != null) {
            mTextureView.setBackground(null);
        }
    }


    /*************************************************************/
    //********************** 清晰度切换 **********************

    /**
     * 视频切换清晰度
     *
     * @param type
     */
    private void getVideoQualitySwitch(int type) {
        // Maps a definition value to the button label on both orientations: 1 high definition, 2
        // fluent, 3 super clear, and any other value falls back to fluent.
        switch (type) {
            case 1:
                mButtonDefinition.setText(R.string.hd);
                bt_play_land_stream.setText(R.string.hd);
                break;
            case 2: //流畅
                mButtonDefinition.setText(R.string.flow);
                bt_play_land_stream.setText(R.string.flow);
                break;
            case 3:
                mButtonDefinition.setText(R.string.super_clear);
                bt_play_land_stream.setText(R.string.super_clear);
                break;
            default: //默认流畅
                mButtonDefinition.setText(R.string.flow);
                bt_play_land_stream.setText(R.string.flow);
                break;
        }
    }


    /**
     * 清晰度设置
     *
     * @param v
     */
    private void previewDefinitionClick(View v) {
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Definition changes are refused in playback states 1 and 2 with a toast. The popup needs
        // device info to decide whether super clear is offered.
        if (mPlaybackState == 1 || mPlaybackState == 2) {
            ToastUtil.showToast(getString(R.string.feature_not_support_in_playback), 0);
            return;
        }
        if (mDeviceInfo != null) {//设备不为空
            popupDefinition(v);
        }
    }


    /**
     * 4G 超出套餐有限
     *
     * @return
     */
    private boolean is4GDataRunsOut() {
        // True only for carrier "CU" or "CT", network type "2", and remaining usage of exactly "0"
        // or "0.0". For example "0.00" or a null usage returns false, and a null device returns
        // false.
        return mDeviceInfo != null
                && ("CU".equals(mDeviceInfo.getNetworkCarrier())
                || "CT".equals(mDeviceInfo.getNetworkCarrier()))
                && "2".equals(mDeviceInfo.getNetworkType())
                && ("0".equals(mDeviceInfo.getLeftUsage())
                || ("0.0".equals(mDeviceInfo.getLeftUsage())
        ));
    }

    @SuppressLint("ResourceAsColor")
    private void popupDefinition(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_menu_small, null);
        TextView tx_super_definition = popView.findViewById(R.id.super_definition);
        TextView tx_high_definition = popView.findViewById(R.id.high_definition);
        TextView tx_standard_definition = popView.findViewById(R.id.standard_definition);
        // The super-clear row is hidden for devices without three clarity levels. The row for the
        // current mPreviewDefinition is highlighted.
        if (!DeviceConfig.supportClarity3(mDeviceInfo)) { //不支持超清设置
            tx_super_definition.setVisibility(View.GONE);
        }

        if (mPreviewDefinition == 3) {
            tx_super_definition.setTextColor(Color.parseColor("#0099ff"));
        } else if (mPreviewDefinition == 1) {
            tx_high_definition.setTextColor(Color.parseColor("#0099ff"));
        } else if (mPreviewDefinition == 2) {
            tx_standard_definition.setTextColor(Color.parseColor("#0099ff"));
        }

        // Outside touches dismiss the popup, and each row dismisses it before acting.
        popWindow = EasyPopup.create()
                .setContentView(popView)
                .setFocusAndOutsideEnable(true)
                .apply();

        //监控Item的点击事件，超清、标清、流畅
        tx_super_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                // Selecting the current level does nothing. Otherwise the request is sent and
                // mTmpDefinition remembers the requested level for handlerPreview.
                if (mPreviewDefinition != 3) {
                    setPreviewDefinition(3);
                    mTmpDefinition = 3;
                }
            }
        });
        tx_high_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (mPreviewDefinition != 1) {
                    setPreviewDefinition(1);
                    mTmpDefinition = 1;
                }
            }
        });
        tx_standard_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (mPreviewDefinition != 2) {
                    setPreviewDefinition(2);
                    mTmpDefinition = 2;
                }
            }
        });

        popWindow.showAtAnchorView(v, 1, 0, 0, 0);
    }

    private void hideDefinitionPopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }


    /**
     * 设置视频清晰度
     *
     * @param definition
     */
    public void setPreviewDefinition(int definition) {
        // Both definition buttons are disabled while the request is sent and re-enabled at the
        // end. The switch completes later when message 66337 reaches handleVideoDefinition.
        mButtonDefinition.setEnabled(false);//防止多次点击
        mFrameLayoutStream.setEnabled(false);
        ToastUtil.showToast(getString(R.string.switching));

        if (mCamera != null) {
            setupLoadingWidget(); //播放时逻辑
            //停止观看
            Log.e(TAG, "TK_stopShowbbbb");
            // The show on the selected channel is stopped before the stream request is sent with
            // the level as a byte. The monitor is detached so that handleVideoDefinition can
            // re-attach it and restart the show.
            mCamera.TK_stopShow(mSelectedChannel);
            //设置清晰度
            mCamera.commandSetStreamReq(mSelectedChannel, (byte) definition);
        }
        detachCameraMonitor();
        mButtonDefinition.setEnabled(true);//防止多次点击
        mFrameLayoutStream.setEnabled(true);
    }

    private void handlerPreview(int result) {
        // A result of 0 means success. With three-level support the requested mTmpDefinition is
        // applied. Otherwise the value toggles: 1 becomes 2, and 2 or 3 becomes 1. Any other
        // result only shows the failure toast.
        if (result == 0) {
            if (mDeviceInfo != null && DeviceConfig.supportClarity3(mDeviceInfo)) {
                mPreviewDefinition = mTmpDefinition;
            } else {
                if (mPreviewDefinition == 1) {
                    mPreviewDefinition = 2;
                } else {
                    mPreviewDefinition = 1;
                }
            }
            getVideoQualitySwitch(mPreviewDefinition);
        } else {
            ToastUtil.showToast(getString(R.string.code_stream_switch_fail));
        }
        mButtonDefinition.setEnabled(true);//防止多次点击
        mFrameLayoutStream.setEnabled(true);

    }

    /*************************************************************/
    //********************** 语音 **********************

    /**
     * 设置监控声音
     *
     * @param silent 是否不弹出提示
     */
    protected void changeSoundVolume(boolean silent) {
        // The permission flag set by the caller is cleared here. interruptOverClick drops toggles
        // that come too quickly. silent suppresses the toasts, which the record-start path uses.
        mCheckingPermission = false;
        if (CommonUiHelper.interruptOverClick()) {
            if (mVolumeOn) {
                if (!silent)
                    ToastUtil.showToast(getString(R.string.stopping));
                // Turning sound off stops listening on the selected channel. In playback state 1,
                // playback command 18 is also sent.
                stopListening(mSelectedChannel);
                if (mPlaybackState == 1) {
                    sendPlaybackCommand(18);
                }
            } else {
                if (!silent) {
                    ToastUtil.showToast(getString(R.string.opennig));
                }
                // mVolumeOn is set before the device confirms. audioVolumeCallback later sets the
                // icons, and the 7000 ms timeout stops listening if no confirmation comes.
                mVolumeOn = true;
                openSoundVolume(mCamera, mSelectedChannel, mVolumeOn);
            }
        }
    }

    public void openSoundVolume(P2PCamera camera, int avChannel, boolean isListening) {
        LogUtil.i("开始监听, avChannel = " + avChannel + ", isListening = " + isListening);
        // Device audio on the given channel is played on the phone. In playback state 1, playback
        // command 17 is also sent.
        camera.TK_startSoundToPhone(avChannel, isListening);
        if (mPlaybackState == 1) {
            sendPlaybackCommand(17);
        }
        // Both volume buttons stay disabled until audioVolumeCallback confirms success. The
        // overtime runnable is posted 7000 ms ahead.
        mButtonVolume.setEnabled(false);
        mButtonVolumeLandscape.setEnabled(false);
        if (mP2PHandler != null) {
            mP2PHandler.postDelayed(mAudioStartOvertime, 7000);
        }
    }

    /**
     * 开启声音逻辑回调
     *
     * @param listenRet
     */
    private void audioVolumeCallback(Boolean listenRet) {
        // Handles message 96. It acts only while living or in playback state 1, and success needs
        // both listenRet and mVolumeOn. A failure is only logged.
        if (mStatusManager.getLivingStatus() || mPlaybackState == 1) { //当前正在播放或者是回放模式
            if (listenRet && mVolumeOn) {
                setupPlayingUI();
                mButtonVolume.setEnabled(true);
                mButtonVolumeLandscape.setEnabled(true);
                removeAudioOvertime();

                LogUtil.w("音频开启成功," + listenRet);
                mButtonVolume.setBackgroundResource(R.drawable.audio_on);
                mButtonVolumeLandscape.setBackgroundResource(R.drawable.landscape_audio_on);
                mVolumeOn = true;
            } else {
                LogUtil.w("音频开启失败," + listenRet);
            }
        }
    }


    private void removeAudioOvertime() {
        // Removes the 7000 ms audio overtime so that a confirmed start is not undone.
        if (mAudioStartOvertime != null) {
            LogUtil.i("==== mAudioStartOvertime ====");
            mP2PHandler.removeCallbacks(mAudioStartOvertime);
        }
    }

    /*************************************************************/
    //********************** 截图 **********************

    File mImgGunFile;

    /**
     * The same guards as recording: 4G, privacy overlay, then storage permission, which triggers a
     * request and aborts this tap.
     */
    protected void shotScreenClick() {
        LogUtil.i("dev shotScreenClick");
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }
        mCheckingPermission = true;
        if (!hasWriteExternalStoragePermission(this)) {
            return;
        }
        if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
            // Requires a valid SD card and passes the over-click check, otherwise the tap is
            // ignored silently.
            if (!SDCardUtil.isSDCardValid() || !CommonUiHelper.interruptOverClick()) {
                return;
            }
            // Each tap takes two pictures: channel 0 through sendSnapshotCommand into mImgFile,
            // and channel 1 through sendSnapshotGunCommand into mImgGunFile. Both files are
            // created before the cameras write them.
            mSnapshotPath = SnapshotHelper.getSnapshotPath();
            mImgFile = new File(mSnapshotPath);
            OtherUtil.createNewFile(mImgFile.getAbsolutePath());
            sendSnapshotCommand(mSnapshotPath, true);

            //第二路画面截图
            String mGunItemBgPath = SnapshotHelper.getGunSnapshotPath();
            mImgGunFile = new File(mGunItemBgPath);
            OtherUtil.createNewFile(mImgGunFile.getAbsolutePath());
            sendSnapshotGunCommand(mGunItemBgPath, true);

        } else {
            if (mPlaybackState == 2) {
                ToastUtil.showToast(getResources().getString(R.string.playback_pause));
            } else {
                ToastUtil.showToast(getResources().getString(R.string.network_poor));
            }
        }
    }


    /**
     * 对讲按钮点击
     */
    private void handlerSpeakingClick() {
        // Talk is refused when the 4G allowance is exhausted, when the privacy overlay is visible,
        // and in playback states 1 and 2.
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mPlaybackState == 1 || mPlaybackState == 2) {
            ToastUtil.showToast(R.string.feature_not_support_in_playback, 0);
            return;
        }

        // The first talk attempt shows the whistling-noise dialog instead and returns. The
        // preference is cleared when the dialog appears, so the next tap proceeds. A touch call
        // skips the dialog.
        if (SharedPrefsManager.getBoolean("is_show_whistling_noise_dialog", true) && !isOnTouchCall) {
            showWhistlingNoiseDialog();
            return;
        }

        if (mStatusManager.getLivingStatus()) {
            // The buttons are disabled during the toggle. stopSpeaking and startSpeaking re-enable
            // them, and so does a denied permission check below.
            enableSpeakingBtn(false);
            if (mSpeaking) {//正在对讲，点击后停止对讲
                ToastUtil.showToast(getString(R.string.stopping));
                stopSpeaking();
            } else { //未对讲，点击后开启对讲
                mCheckingPermission = true;
                // Request code 2 ties this check to the @PermissionHelper method startSpeaking and
                // to the microphone branch of onRequestPermissionsResult.
                boolean result = PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2);
                if (result) {
                    startSpeaking();
                } else {
                    enableSpeakingBtn(true);
                }
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.network_poor), 0);
        }
    }

    // APP第一次点击语音时弹出的提示框语音说话时噪音太大的提示
    private void showWhistlingNoiseDialog() {
        // A dialog that is already showing is left as it is, so repeated taps do not stack
        // dialogs.
        if (whistlingNoiseDialog != null && whistlingNoiseDialog.isShowing()) { //已经显示了，则不做任何改变
            return;
        }
        // The preference is written before the dialog shows, so the dialog appears only once per
        // install of the preference.
        SharedPrefsManager.putBoolean("is_show_whistling_noise_dialog", false);
        whistlingNoiseDialog = new WhistlingNoiseDialog(this);
        whistlingNoiseDialog.show();
    }

    /**
     * Annotated as the handler for a granted request code 2, and called directly when the
     * permission is already held. Only duplex devices start talk here.
     */
    @PermissionUtil.PermissionHelper(permissionResult = true, requestCode = 2)
    private void startSpeaking() {
        mCheckingPermission = false;
        if (!DeviceConfig.isTalkSimplex(mDeviceInfo)) { //双工模式
            // A touch call bypasses the over-click check. mSpeaking is set before message 97
            // confirms, and handleSpeakingCallback resets it on failure.
            if (isOnTouchCall || CommonUiHelper.interruptOverClick()) { //开启对讲
                ToastUtil.showToast(getString(R.string.opennig));
                mSpeaking = true;
                mCamera.TK_startSoundToDevice(0);
            }
            enableSpeakingBtn(true);
        }
    }

    /**
     * True between a press that actually started talk and its release, so a release only stops
     * device audio when the matching press started it.
     */
    boolean isSpeakC9E = false;

    //单工对讲
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (v.getId()) {
            case R.id.intercom_land_iv:
            case R.id.intercom_port_iv_new:
                if (ev.getAction() == MotionEvent.ACTION_DOWN) { //按下
                    long currTime = System.currentTimeMillis();
                    long intervalTime = currTime - lastUpTime;
                    // Presses within 1300 ms of the last release are rejected. A release at time t
                    // followed by a press at t+1000 shows the toast, and a press at t+1400
                    // proceeds.
                    if (intervalTime <= 1300) {
                        ToastUtil.showShort(R.string.click_so_fast);
                        return true;
                    }
                    if (privacyHideView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    if (mPlaybackState == 1 || mPlaybackState == 2) {
                        ToastUtil.showToast(getResources().getString(R.string.feature_not_support_in_playback), 0);
                        return true;
                    }
                    if (!mStatusManager.getLivingStatus()) {
                        ToastUtil.showToast(getResources().getString(R.string.network_poor), 0);
                        return true;
                    }
                    mCheckingPermission = true;
                    boolean result = PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2);
                    if (result) {
                        mCheckingPermission = false;
                        // On simplex devices, phone listening is paused for the duration of the
                        // hold and restored on release. In playback state 1, command 18 is also
                        // sent.
                        if (mVolumeOn) {
                            if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                                mCamera.TK_stopSoundToPhone(mSelectedChannel);
                            }
                            if (mPlaybackState == 1) {
                                sendPlaybackCommand(18);
                            }
                        }

                        isSpeakC9E = true;

                        showSpeakDialog();
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.intercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(R.drawable.intercoming_land_img);
                        mCamera.TK_startSoundToDevice(mSelectedChannel);
                    }

                    // The event is consumed even when permission was denied, so the view gets no
                    // click afterwards.
                    return true;
                } else if (ev.getAction() == MotionEvent.ACTION_UP) { //抬起
                    if (privacyHideView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    // Release always closes the hold dialog. Talk audio is only stopped and
                    // lastUpTime only recorded when isSpeakC9E shows the press started talk.
                    if (speakDialog != null && speakDialog.isShowing()) {
                        speakDialog.dismiss();
                    }
                    if (isSpeakC9E) {
                        lastUpTime = System.currentTimeMillis();
                        if (mVolumeOn) {
                            if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                                mCamera.TK_startSoundToPhone(mSelectedChannel, true);
                            }
                        }
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(R.drawable.unintercoming_land_img);
                        isSpeakC9E = false;
                        mCamera.TK_stopSoundToDevice(mSelectedChannel);
                    }
                    return true;
                }
        }
        // Any other event on these views is consumed too, so ACTION_MOVE does not reach other
        // handlers.
        return true;
    }


    private void showSpeakDialog() {
        // Keeps a single hold dialog: a second press while it is showing reuses it.
        if (speakDialog != null && speakDialog.isShowing()) {
            return;
        }
        speakDialog = new SpeakDialog(this);
        speakDialog.show();
    }

    /*****************************预置点
     *
     */
    PresetPositionView presetPositionView;


    @OnClick(R.id.preset_position)
    void preset() {
        // The list is requested again until a successful response sets isGetPresetPosition. The
        // panel view is created once, reused, and shown in place of the play controls.
        if (!isGetPresetPosition) {
            getPresetPosition();
        }
        if (presetPositionView == null) {
            presetPositionView = new PresetPositionView(this, presetPositionList);
            rl_preset_position.addView(presetPositionView);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        presetPositionView.setLayoutParams(lp);
        presetPositionView.setListener(presetClickListener);
        rl_preset_position.setVisibility(View.VISIBLE);
        rl_camera_play.setVisibility(View.GONE);
    }

    @OnClick(R.id.cruise_set)
    void cruiseSet() {
        // The cruise screen gets the device and the current preset list. Its result under code 5
        // replaces mDeviceInfo.
        Intent intent = new Intent(this, CruiseSetActivity.class);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        intent.putExtra("preset_position_list", (Serializable) presetPositionList);
        startActivityForResult(intent, 5);
    }

    /**
     * 获取预置点IDS
     *
     * @param
     * @return
     */
    private List<DeletePresetPositionParam.CoordinateIdBean> getPresetPositionIds(List<PresetPositionBean> presetPositionList) {
        // Maps each preset to a CoordinateIdBean in list order. An empty input gives an empty
        // list.
        List<DeletePresetPositionParam.CoordinateIdBean> list = new ArrayList<>();
        DeletePresetPositionParam.CoordinateIdBean coordinateID;

        PresetPositionBean preset;
        for (int i = 0; i < presetPositionList.size(); i++) {
            preset = presetPositionList.get(i);
            coordinateID = new DeletePresetPositionParam.CoordinateIdBean(preset.getCoordinateID());
            list.add(coordinateID);
        }
        return list;
    }

    PresetDialog addPresetDialog;

    /**
     * filePath is the temporary snapshot taken just before by addPresetPosition, shown in the
     * dialog.
     */
    private void showAddPresetDialog(String filePath) {
        if (addPresetDialog != null && addPresetDialog.isShowing()) {
            return;
        }
        addPresetDialog = new PresetDialog(this, getString(R.string.add_preset), filePath);
        addPresetDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String name) {
                // An empty name keeps the dialog open with a toast, and so does a list that
                // already holds 6 presets: with 6 entries, adding a seventh is refused.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                    return;
                }
                if (presetPositionList.size() >= 6) {
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                    return;
                }
                addPresetDialog.dismiss();
                NormalDialog.getInstance().showWaitingDialog(GunBallCameraPlayerActivity.this, getString(R.string.loading), true);
                // Local-mode devices add through AliLocalModeSettingsCtrl, and isPlatformBelvirex
                // devices through a dispatched command. The reply arrives as
                // AddPresetPositionResponseEvent.
                if (mDeviceInfo.isLocalMode()) {
                    AliLocalModeSettingsCtrl.getInstance().addPresetPosition(name);
                } else if (mDeviceInfo.isPlatformBelvirex()) {
                    CameraStatus.UID = mDeviceInfo.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.addPresetPosition(name));
                }
            }
        });
        addPresetDialog.show();
    }

    /**
     * 修改预置点名字
     */
    PresetDialog modifyPresetNameDialog;

    private void modifyPresetNameDialog(final PresetPositionBean positionBean) {
        if (modifyPresetNameDialog != null && modifyPresetNameDialog.isShowing()) {
            return;
        }

        // The dialog shows the preset's stored snapshot, found by device UID and coordinate ID.
        String path = PathConfig.getPresetSnapshotPath(mDevUID, String.valueOf(positionBean.getCoordinateID()));
        modifyPresetNameDialog = new PresetDialog(this, getString(R.string.edit_name), path);
        modifyPresetNameDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                    return;
                }

                // Renaming to the current name is refused, as is an empty name, and the dialog
                // stays open in both cases.
                if (name.equals(positionBean.getName())) {
                    ToastUtil.showShort(R.string.same_as_the_original_name);
                    return;
                }
                modifyPresetNameDialog.dismiss();
                NormalDialog.getInstance().showWaitingDialog(GunBallCameraPlayerActivity.this, getString(R.string.loading), true);
                if (mDeviceInfo.isLocalMode()) {
                    AliLocalModeSettingsCtrl.getInstance().modifyPresetPositon(positionBean.getCoordinateID(), name);
                } else if (mDeviceInfo.isPlatformBelvirex()) {
                    CameraStatus.UID = mDeviceInfo.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.modifyPresetPositon(positionBean.getCoordinateID(), name));
                }
            }
        });
        modifyPresetNameDialog.show();
    }


    private void getPresetPosition() {
        // The reply arrives as GetPresetPositionResponseEvent on the main thread.
        if (mDeviceInfo.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().getPresetPosition();
        } else if (mDeviceInfo.isPlatformBelvirex()) {
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPresetPosition());
        }
    }

    /**
     * 新增预置点 回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(AddPresetPositionResponseEvent event) {
        try {
            // The waiting dialog is dismissed before the event is checked, and any exception in
            // this handler is caught and printed.
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event != null) {
                if (event.getStatus() == 0) {
                    String path = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(), String.valueOf(event.getCoordinateID()));
                    PresetPositionBean positionBean = new PresetPositionBean(event.getCoordinateID(), event.getName(), path);
                    // The new preset is added only if the list does not already contain an equal
                    // bean. Its temporary snapshot is then renamed to the per-ID path, replacing
                    // an older file with that name.
                    if (!presetPositionList.contains(positionBean)) {
                        String tempPath = PathConfig.getPresetSnapshoTempPath(mDeviceInfo.getUId());
                        String newPath = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(), String.valueOf(event.getCoordinateID()));
                        File file = new File(newPath);
                        File tempFile = new File(tempPath);
                        if (tempFile.exists()) {//存在临时截图
                            if (file.exists()) {
                                file.delete();
                            }
                            OtherUtil.renameFile(tempPath, newPath);
                        }
                        presetPositionList.add(positionBean);
                        presetPositionView.notifyDataSetChanged();
                    }
                } else if (event.getStatus() == -2) { //预置点已存在
                    ToastUtil.showShort(R.string.preset_position_already_exists);
                } else if (event.getStatus() == -3) { //设备正在旋转中，请稍后再试
                    ToastUtil.showShort(R.string.fail_add_preset_position_ptz_rotating);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除预置点 回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeletePresetPositionResponseEvent event) {
        if (event != null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus() == 0) {
                // Every local preset whose coordinate ID appears in the returned list is collected
                // first and then removed in one removeAll, so the list is not changed while it is
                // being scanned.
                List<DeletePresetPositionResponseEvent.CoordinateIdBean> list = event.getPtz_coordinate();

                List<PresetPositionBean> hasDelList = new ArrayList<>();
                int id;
                for (int i = 0; i < presetPositionList.size(); i++) {
                    id = presetPositionList.get(i).getCoordinateID();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getCoordinateID() == id) {
                            hasDelList.add(presetPositionList.get(i));
                        }
                    }
                }

                presetPositionList.removeAll(hasDelList);
                presetPositionView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stays false until the first successful list response, so preset() keeps asking for the list
     * until then.
     */
    private boolean isGetPresetPosition = false;

    /**
     * 获取预置点 回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(GetPresetPositionResponseEvent event) {
        if (event != null) {
            if (event.getStatus() == 0) {
                isGetPresetPosition = true;
                List<GetPresetPositionResponseEvent.PtzCoordinateBean> list = event.getPtz_coordinate();
                // The list is cleared and refilled in place, in the device's order, with snapshot
                // paths derived from each coordinate ID. The view is refreshed only if it already
                // exists.
                presetPositionList.clear();
                for (int i = 0; i < list.size(); i++) {
                    String path = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(), String.valueOf(list.get(i).getCoordinateID()));
                    PresetPositionBean positionBean = new PresetPositionBean(list.get(i).getCoordinateID(), list.get(i).getName(), path);
                    presetPositionList.add(positionBean);
                }
                if (presetPositionView != null) {
                    presetPositionView.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 修改预置点名称 回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(ModifyPresetPositonNameResponseEvent event) {
        if (event != null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus() == 0) {
                // The renamed preset is looked up by coordinate ID, and an unknown ID leaves the
                // list unchanged.
                PresetPositionBean positionBean = setGetPresetPositionById(event.getCoordinateID());
                if (positionBean != null) {
                    positionBean.setName(event.getName());
                    presetPositionView.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 根据ID获取预置点
     *
     * @param CoordinateID
     * @return
     */
    private PresetPositionBean setGetPresetPositionById(int CoordinateID) {

        // Linear scan returning the first preset with that coordinate ID, or null when there is
        // none.
        for (int i = 0; i < presetPositionList.size(); i++) {
            int coordinateID = presetPositionList.get(i).getCoordinateID();
            if (CoordinateID == coordinateID) {
                return presetPositionList.get(i);
            }
        }
        return null;
    }

    /**
     * Shared by the panel view, the cruise screen extra and all four preset response handlers.
     */
    List<PresetPositionBean> presetPositionList = new ArrayList<>();

    PresetPositionView.onClickListener presetClickListener = new PresetPositionView.onClickListener() {
        @Override
        public void close() {
            // Closing the panel brings back the camera play controls, the reverse of preset().
            rl_preset_position.setVisibility(View.GONE);
            rl_camera_play.setVisibility(View.VISIBLE);
        }

        @Override
        public void addPresetPosition(List<PresetPositionBean> positionList) {
            mCheckingPermission = true;
            // Storage permission and the limit of 6 presets are checked before any file is
            // touched.
            if (!hasWriteExternalStoragePermission(GunBallCameraPlayerActivity.this)) {
                return;
            }
            if (presetPositionList.size() >= 6) {
                ToastUtil.showShort(R.string.preset_position_has_maximum);
                return;
            }
            // Any stale temporary file is deleted and an empty one created. The current picture is
            // then captured into it and shown in the add dialog.
            String tempPath = PathConfig.getPresetSnapshoTempPath(mDeviceInfo.getUId());
            File file = new File(tempPath);
            if (file.exists()) {
                file.delete();
            }
            OtherUtil.createNewFile(tempPath);
            presetSnapshotCommand(tempPath);
            showAddPresetDialog(tempPath);
        }

        @Override
        public void deletPresetPosition(List<PresetPositionBean> listDelete) {
            // With cruise on in model 2, a delete must leave at least two presets: 3 presets minus
            // 2 selected leaves 1 and is refused, while 4 minus 2 leaves 2 and is sent.
            if (mDeviceInfo.getCruise_switch() == 1) {
                if (mDeviceInfo.getCruise_model() == 2) {
                    int presetPositionSize = presetPositionList.size() - listDelete.size();
                    if (presetPositionSize < 2) {
                        ToastUtil.showShort(R.string.preset_cruise_mode_at_least_two_preset);
                        return;
                    }
                }
            }

            NormalDialog.getInstance().showWaitingDialog(GunBallCameraPlayerActivity.this, getString(R.string.loading), true);
            // Local-mode devices delete through AliLocalModeSettingsCtrl. All other devices get a
            // dispatched command, and the reply updates the list.
            if (mDeviceInfo.isLocalMode()) {
                AliLocalModeSettingsCtrl.getInstance().deletePresetPosition(getPresetPositionIds(listDelete));
            } else { //设备端删除
                CameraStatus.UID = mDeviceInfo.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.deletePresetPosition(getPresetPositionIds(listDelete)));
            }
        }

        @Override
        public void seePresetPosition(PresetPositionBean listSee) {
            // Asks the device to move to the chosen preset. No reply handler is registered here.
            if (mDeviceInfo.isLocalMode()) {
                AliLocalModeSettingsCtrl.getInstance().seePresetPosition(listSee.getCoordinateID());
            } else { //设备端查看
                CameraStatus.UID = mDeviceInfo.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.seePresetPosition(listSee.getCoordinateID()));
            }
        }

        @Override
        public void modifyPresetPositionName(PresetPositionBean positionBeanMadify) {
            modifyPresetNameDialog(positionBeanMadify);
        }


    };

    /*************************************************************/
    //********************** 权限 **********************

    private boolean hasWriteExternalStoragePermission(Activity activity) {
        // When storage permission is missing, the request is issued with code 257 and false is
        // returned, so the caller aborts and the user has to repeat the action.
        if (PermissionUtil.checkPermissions(activity, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            return true;
        }
        requestPermission();
        return false;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 257);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the microphone and 257 is storage. A grant returns at once. A denial where no
        // rationale should be shown (on Android 6.0 and above) opens a dialog whose right button
        // leads to the app settings.
        if (requestCode == 2) { //麦克风权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                final BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this,
                        getString(R.string.microphone_permission_is_not_enabled));
                bootPermissionsDialog.setOnClickListener(new BootPermissionsDialog.onClickListener() {
                    @Override
                    public void onLeftBtnClick() {
                        bootPermissionsDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick() {
                        bootPermissionsDialog.dismiss();
                        goIntentSetting();
                    }
                });
                bootPermissionsDialog.show();
            }
        } else if (requestCode == 257) { //存储权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                final BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this,
                        getString(R.string.storage_permission_is_not_enabled));
                bootPermissionsDialog.setOnClickListener(new BootPermissionsDialog.onClickListener() {
                    @Override
                    public void onLeftBtnClick() {
                        bootPermissionsDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick() {
                        bootPermissionsDialog.dismiss();
                        goIntentSetting();
                    }
                });
                bootPermissionsDialog.show();
            }
        }
    }

    /**
     * 跳转到应用详情设置页
     */
    private void goIntentSetting() {
        // Opens this app's details page in system settings.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /*************************************************************/
    //********************** P2P消息处理 **********************

    CameraHandler cameraHandler;

    @SuppressLint("HandlerLeak")
    protected void initHandler() {
        // Created in onCreate, so messages run on the main thread. Every message has avChannel,
        // data, ret (default -1) and listenRet (default false) read from its bundle, whether the
        // code uses them or not.
        mP2PHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                int avChannel = bundle.getInt("avChannel");
                byte[] data = bundle.getByteArray("data");
                int ret = bundle.getInt("ret", -1);
                Boolean listenRet = bundle.getBoolean("listenRet", false);
                LogUtil.i(TAG, "dev mP2PHandler.handleMessage what = " + msg.what);
                switch (msg.what) {
                    // Codes 1 to 11 are connection states, as the log lines name them. Only
                    // connecting, connected, the 4/6/8 group, wrong password and sleep take
                    // action.
                    case 1:
                        LogUtil.e(TAG, "dev, CONNECTION_STATE_CONNECTING，P2P连接中...");
                        handleConnecting();
                        break;
                    case 2:
                        LogUtil.e(TAG, "dev, CONNECTION_STATE_CONNECTED，P2P连接上了");
                        handleConnected(avChannel);
                        break;
                    case 3:
                        LogUtil.e(TAG, "dev, CONNECTION_STATE_DISCONNECTED，P2P连接断开了");
                        break;
                    case 4:
                    // Codes 4, 6 and 8 all stop and disconnect both channels.
                    case 6:
                    case 8:
                        LogUtil.e(TAG, "dev, _CONNECTION_STATE_ = " + msg.what);
                        stopPlayAndDisconnect();
                        break;
                    case 5:
                        LogUtil.e(TAG, "dev, CONNECTION_STATE_WRONG_PASSWORD，密码错误");
                        handlePasswordError();
                        break;
                    case 10:
                        LogUtil.e(TAG, "dev, CONNECTION_STATE_SLEEP，休眠了");
                        handleConnectSleep();
                        break;
                    case 11:
                        LogUtil.e(TAG, "dev, CONNECTION_STATE_DEVICE_MAX_SESSION，超过最大连接了？");
                        break;
                    case 95:
                        handleSidCmd(msg);
                        break;
                    case 96:
                        audioVolumeCallback(listenRet);
                        break;
                    case 97:
                        handleSpeakingCallback(ret);
                        break;
                    case 100:
                        handleSnapShowSuccess();
                        break;
                    case 101: //解码成功
                        LogUtil.e(TAG, "解码成功--101");
                        initVoiceAndVideoParams();
                        // Code 101, the first decoded frame, records the portrait monitor height.
                        // For a touch call it clicks volume and talk once, then hides both cover
                        // images.
                        mMonitorPortInitHeight = mSoftMonitor.getHeight();
                        LogUtil.e(TAG, "dev mMonitorPortInitHeight = " + mMonitorPortInitHeight);
                        if (isOnTouchCall) {
                            mButtonVolume.performClick();
                            mSpeakingPortraitImgViewNew.performClick();
                            isOnTouchCall = false;
                        }
                        img_ball_bg.setVisibility(View.GONE);
                        img_gun_bg.setVisibility(View.GONE);
                        break;
                    case 120:
                        // Code 120 refreshes the stored cover images of both channels.
                        receiveSnapshotCommand();
                        break;
                    case 121:
                        handleMsgSetSurface();
                        break;
                    case 66073:
                        // The first four bytes of the payload, read little-endian, become the
                        // global session ID.
                        CameraStatus.SESSION_ID = P2PPacket.byteArrayToInt_Little(data, 0);
                        break;
                    case 66337:
                        handleVideoDefinition(data);
                        break;
                    case 66339:
                        // The byte at index 4 of the payload becomes the current definition and
                        // the labels follow. For example data[4] == 3 shows super clear.
                        mPreviewDefinition = data[4];
                        getVideoQualitySwitch(mPreviewDefinition);
                        break;
                    default:
                        break;
                }
            }
        };
        // Must run after mP2PHandler is assigned, because CameraHandler is constructed with it.
        initVideoAudio();
    }

    protected void initVideoAudio() {
        cameraHandler = new CameraHandler(mP2PHandler, mUERefresher, this);
        // Only mCamera gets this decode listener, so decode events are handled for channel 0's
        // camera.
        mCamera.setOnDecodeListener(cameraHandler);
    }

    private void handleMsgSetSurface() {
        // Runs once per surface set: the texture background is cleared and the flag and counter
        // reset to false and 0.
        if (isSetSurface) {
            if (mTextureView != null) {
                mTextureView.setBackground(null);
            }
            isSetSurface = false;
            isSetCount = 0;
        }
    }

    private void handleSidCmd(Message msg) {
        // Only the two listed arg1 values act, and only while a connection attempt is in progress,
        // in which case play is stopped.
        if ((msg.arg1 == -20027 || msg.arg1 == -23) && mCamera != null) {
            LogUtil.i("dev handleSidCmd, command = " + msg.arg1);
            if (mP2PConnecting) {
                stopPlay();
            }
        }
    }

    private void handleConnecting() {
        // Sleeps 5 ms on the main thread when the session or the selected channel is not connected
        // yet.
        if (!mCamera.TK_isSessionConnected() || !mCamera.TK_isChannelConnected(mSelectedChannel)) {
            SystemClock.sleep(5);
        }
    }

    private void handleConnected(int avChannel) {
        LogUtil.e("dev handleConnected avChannel=" + avChannel + ", mSelectedChannel=" + mSelectedChannel);
        // The connected event must be for the selected channel, with the session and channel both
        // up. Device queries and the playing UI follow only while the living flag is set.
        if (mCamera.TK_isSessionConnected() && avChannel == mSelectedChannel && mCamera.TK_isChannelConnected(avChannel)) {
            initAudioFormat(audioFormat);
            if (mStatusManager.getLivingStatus()) {
                mP2PCommander.getTimeZone(mDeviceInfo);
                mP2PCommander.getZoom();
                mP2PCommander.getSDCardState();
                mP2PCommander.getClarity();
                mP2PCommander.getFlip();
                // Phone time is synced to the device only in local mode.
                if (mDeviceInfo.isLocalMode()) {
                    mP2PCommander.syncPhoneTime();
                }
                setupPlayingUI();
            }
        }
    }

    private void handlePasswordError() {
        // A wrong-password state stops play unless the password copied at lookup equals the
        // literal compared here.
        if (!tmpOldPassword.equals("admin123")) {
            stopPlay();
        }
    }

    private void handleConnectSleep() {
        LogUtil.i("dev handleConnectSleep()");
        if (mP2PHandler != null) {
            // Disconnects mCamera 500 ms after the sleep state.
            mP2PHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.disconnect();
                    }
                }
            }, 500);
        }
    }

    private void handleVideoDefinition(byte[] data) {
        // At least four bytes are needed to read the result integer. The monitor is re-attached
        // and the show restarted whether or not a result was read.
        if (data != null && data.length > 3) {
            handlerPreview(P2PPacket.byteArrayToInt_Little(data, 0));
        }
        if (mCamera != null) {
            attachCameraMonitor(mSelectedChannel);
            Log.e(TAG, "TK_startShow1111");
            mCamera.TK_startShow(mSelectedChannel, true, isRunSoft, false);
            setupPlayingUI();
        }
    }

    /**
     * 显示两路画面的封面
     */
    protected void showPlayerDefaultBg() {
        LogUtil.i("dev showPlayerDefaultBg");
        // Both covers are read from each channel's snapshot folder, scaled to ComponentManager's
        // width and height. A missing bitmap falls back to the default item background.
        String bgParentPath = PathConfig.getMainSnapshotParentPath(mDevUID);
        int width = ComponentManager.mWidth;
        int height = ComponentManager.mHeight;
        mPlayerBgBitmap = MyBitmapUtil.getItemBg(bgParentPath, width, height);
        if (img_ball_bg != null) {
            if (mPlayerBgBitmap != null) {
                img_ball_bg.setBackground(new BitmapDrawable(mPlayerBgBitmap));
            } else {
                img_ball_bg.setBackgroundResource(R.drawable.menu_item_large_bg);
            }
        }
        Bitmap gunBgBitmap = MyBitmapUtil.getItemBg(PathConfig.getGunMainSnapshotParentPath(mDevUID), width, height);
        if (img_gun_bg != null) {
            if (gunBgBitmap != null) {
                img_gun_bg.setBackground(new BitmapDrawable(gunBgBitmap));
            } else {
                img_gun_bg.setBackgroundResource(R.drawable.menu_item_large_bg);
            }
        }
    }

    private boolean isPrivavyHide = false;

    protected void receiveSnapshotCommand() {
        LogUtil.i("dev receiveSnapshotCommand, 收到截取主图指令");
        if (isPrivavyHide) {
            return;
        }
        // Without a valid SD card only the permission toast is shown. Otherwise the main snapshot
        // file of each channel is created and overwritten, with clicked false.
        if (SDCardUtil.isSDCardValid()) {
            mItemBgPath = PathConfig.getMainSnapshotPath(mDevUID);
            OtherUtil.createNewFile(mItemBgPath);
            sendSnapshotCommand(mItemBgPath, false);
            String gunItemBgPath = PathConfig.getGunMainSnapshotPath(mDevUID);
            OtherUtil.createNewFile(gunItemBgPath);
            sendSnapshotGunCommand(gunItemBgPath, false);
            LogUtil.i("dev 截取主图路径: " + mItemBgPath + "  mGunItemBgPath:" + gunItemBgPath);
        } else {
            LogUtil.i("dev 请授予读写手机存储权限");
            ToastUtil.showToast(getString(R.string.please_grant_read_write_permission));
        }
    }

    /**
     * 第二路画面截图
     *
     * @param snapshotPath 截图保存路径
     * @param clicked      是否为用户点击截图
     */
    public void sendSnapshotGunCommand(String snapshotPath, boolean clicked) {
        // Channel 1 is captured from mCamera2's current bitmap. With clicked false, a success only
        // goes to handleSnapShowSuccess.
        if (mCamera2 != null) {
            mCamera2.setCameraListener(this);
            LogUtil.i("dev sendSnapshotCommand snapshotPath = " + snapshotPath);
            boolean success = mCamera2.TK_setSnapshotByCurrentBitmap(1, snapshotPath, 9000000000L, false);
            LogUtil.i("dev setSnapshotByCurrentBitmap---gun", "clicked:" + clicked + "  success = " + success);
            if (success) {
                // For a user tap, the toast shows first. Five-megapixel devices adjust the
                // resolution and return without the gallery step. Three-megapixel devices adjust
                // and then continue to handleMsgSnapshotPic.
                if (clicked) {
                    ToastUtil.showToast(getText(R.string.tips_snapshot_ok).toString());
                    if (DeviceConfig.supportScreenshot5MillionPixels(mDeviceInfo)) {
                        SnapshotHelper.modify5millonPictureResolution(this, mImgGunFile.getAbsolutePath());
                        return;
                    }
                    if (DeviceConfig.supportScreenshot3MillionPixels(mDeviceInfo)) {
                        SnapshotHelper.modifyPictureResolution(this, mImgGunFile.getAbsolutePath());
                    }
                    if (mImgGunFile != null && mImgGunFile.exists()) {
                        SnapshotHelper.handleMsgSnapshotPic(this, mImgGunFile);
                    }
                } else {
                    handleSnapShowSuccess();
                }
            } else {
                LogUtil.d("截图失败");
            }
        }
    }

    private void registerNetworkReceiver() {
        // One receiver handles connectivity, Wi-Fi state and volume broadcasts.
        mNetworkChangeReceiver = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(10);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(VOLUME_CHANGED_ACTION);
        registerReceiver(mNetworkChangeReceiver, filter);
    }


    /*************************************************************/
    private boolean isWifiConnect = false;
    private boolean isNetWorkConnect = false;
    private boolean isMobileConnect = false;

    /**
     * Updated on every connectivity or Wi-Fi broadcast and read when Wi-Fi becomes enabled.
     */
    private NetworkInfo wifiNetworkInfo;

    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("网络状态发生变化");
            // Only music stream changes are tracked. A zero volume is not stored, so currentVolume
            // keeps the last audible level: a change to 7 then to 0 leaves 7.
            if (intent != null && VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC && audioManager != null) {
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (streamVolume != 0) {
                        currentVolume = streamVolume;
                    }
                }
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null && intent != null) {
                    if ((WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())
                            | ConnectivityManager.CONNECTIVITY_ACTION == intent.getAction())) {
                        // Losing the network stops play right away and skips the Wi-Fi handling.
                        if (!NetworkUtil.isAvailable()) { //判断网络是否可用
                            stopPlay();
                            return;
                        }

                        if (mShowCloudPlayMonitor) { //云回放
                            setupIdleUI();
                        }

                        //广播中没有WiFi状态时为10
                        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 10);

                        // Up to Android 6.0 the legacy Wi-Fi lookup is used. Newer versions scan
                        // all networks for a Wi-Fi one, and a network without info ends this
                        // onReceive before handleWifiState.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        } else {
                            Network[] networks = connectivityManager.getAllNetworks();
                            if (networks != null) {
                                for (int i = 0; i < networks.length; i++) {
                                    if (networks[i] == null) {
                                        continue;
                                    }
                                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                                    if (networkInfo == null) {
                                        return;
                                    }
                                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                        wifiNetworkInfo = connectivityManager.getNetworkInfo(networks[i]);
                                    }
                                }
                            }
                        }
                        handleWifiState(context, wifiState);
                    }
                }
            }
        }

        // WiFi和移动网络切换
        private void handleWifiState(Context context, int wifiState) {
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    // Wi-Fi turning off while living leaves play alone. Otherwise play is stopped
                    // when mobile data is connected.
                    if (mStatusManager.getLivingStatus()) { //如果在直播状态，返回
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(GunBallCameraPlayerActivity.this, false)) { //可以使用流量，暂停播放
                        stopPlay();
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                case 10: //非WiFi状态变化的广播
                    // 判断是否有网络
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (!MainUtil.isWifiOrMobileConnected(context, false)) {
                        return;
                    }
                    mobileConnected();
                    break;
                case WifiManager.WIFI_STATE_ENABLING:

                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    // Once Wi-Fi is enabled, a connected Wi-Fi network takes networkConnected and
                    // an unconnected one takes wifiConnected. Both restart play through clickLive.
                    if (wifiNetworkInfo != null) {
                        if (wifiNetworkInfo.isConnected()) {
                            // 重新播放
                            networkConnected();
                        } else {
                            // 重新播放
                            wifiConnected();
                        }
                    }
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    break;
            }
        }
    }

    private void networkConnected() {

        // Returns when the general-network flag is already set, otherwise restarts play and makes
        // this the only set flag.
        if (isNetWorkConnect) {
            return;
        }
        clickLive();
        isMobileConnect = false;
        isNetWorkConnect = true;
        isWifiConnect = false;
    }

    private void wifiConnected() {
        // Same pattern as networkConnected, for the Wi-Fi flag.
        if (isWifiConnect) {
            return;
        }
        clickLive();
        isMobileConnect = false;
        isWifiConnect = true;
        isNetWorkConnect = false;
    }

    private void mobileConnected() {
        if (isMobileConnect) {
            return;
        }
        // The mobile path stops play before clicking, while the two Wi-Fi paths click without
        // stopping.
        stopPlay();
        clickLive();

        isMobileConnect = true;
        isNetWorkConnect = false;
        isWifiConnect = false;
    }


    private void clickLive() {
        // Clicks the hidden play button and arms the 20 s no-data timeout. Nothing happens before
        // the button is bound.
        if (mPlayBtn != null) {
            mPlayBtn.performClick();
            startLivingCountDown();
        }
    }


    Runnable batteryRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 2 * 60 * 1000 = 120000 ms until returnBackClick removes it.
            mP2PHandler.postDelayed(this, 2 * 60 * 1000);
        }
    };
    /**
     * Incremented before each timed CU flow query and passed to the presenter with it.
     */
    int times = 0;
    private QueryFlowPkgPresenter queryFlowPkgPresenter;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    Runnable queryFlowPkgRunnable = new Runnable() {
        @Override
        public void run() {

            if (mDeviceInfo != null) {
                // CU devices query only with a UID, an ICCID, network type "2" and remaining usage
                // not "0". CT devices query by UID when usage is not "0.0". Both repost every 10 *
                // 60 * 1000 = 600000 ms whether or not a query was sent, and any other carrier
                // ends the chain.
                if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                    //查询剩余流量
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())
                            && "2".equals(mDeviceInfo.getNetworkType()) && !"0".equals(mDeviceInfo.getLeftUsage())) {
                        times++;
                        queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID(), times);
                    }
                    mP2PHandler.postDelayed(this, 10 * 60 * 1000);
                } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                    //查询剩余流量
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())
                            && "2".equals(mDeviceInfo.getNetworkType()) && !"0.0".equals(mDeviceInfo.getLeftUsage())) {
                        queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                    }
                    mP2PHandler.postDelayed(this, 10 * 60 * 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Camera release runs after the base onDestroy.
        releaseCamera();
    }

    private void releaseCamera() {
        // Returns when no camera was resolved. Otherwise the receiver is unregistered, both
        // channels are stopped, disconnected and detached from their monitors, and the IOTC
        // listener is removed from mCamera.
        if (mCamera == null) return;

        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }
        mCamera.TK_stopShow(0);
        mCamera.TK_stop(0);
        mCamera.disconnect();
        if (mSoftMonitor != null) {
            mSoftMonitor.TK_deattachCamera();
        }
        mCamera2.TK_stopShow(1);
        mCamera2.TK_stop(1);
        mCamera2.disconnect();
        if (mSoftMonitor2 != null) {
            mSoftMonitor2.TK_deattachCamera();
        }
        mCamera.unregisterIOTCListener(this);

        if (isLocalMonitor) {
            LogUtil.e("devTest", "releaseCamera P2PManager.mP2PCameraList.clear");
            // AP direct mode clears the global camera and device lists when the player closes.
            P2PManager.mP2PCameraList.clear();
            MainPageHelper.getDeviceListData().clear();
        }
    }


    @Override
    public void monitorIsReady() {

    }

    @Override
    public void receiveJsonIOCtrlData(Camera camera, int i, String s, String[] strings, int i1, int i2) {

    }


    /**
     * 显示操作引导
     */
    private void guardCtrlDialog() {
        // Sizes the guide to the monitor layout as measured now. A layout that has not been
        // measured yet gives 0 for both.
        int width = mLiveMonitorLayout.getMeasuredWidth();
        int height = mLiveMonitorLayout.getMeasuredHeight();
        new GuideDialog(this, width, height, mDeviceInfo.selfDevice(), sharedDeviceCanPlaybackVideo).show();
    }

    @Override
    public void zoomSurface(float scale) {

    }

    @Override
    protected void timeStopPlay() {

    }

    private void setPrivacyMaskStatusUI() { //隐私遮蔽模式
        // Values 1, 2 and 3 pick the open, close and timed icons, and any other value leaves the
        // icon as it is.
        switch (mDeviceInfo.getPtzHideMode()) {
            case 1:
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_open_new);
                break;
            case 2:
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_close_new);
                break;
            case 3:
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_timing_time_new);
                break;
        }

        // The privacy button's visibility changes only for owned devices, depending on mask-mode
        // support.
        if (mDeviceInfo.selfDevice()) { //如果是自己的设备
            if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
                fl_privacy_mode.setVisibility(View.VISIBLE);
            } else {
                fl_privacy_mode.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 returns device info, a UID and a time-zone string. Each one is applied only when
        // present, and a null result intent still reselects the camera and refreshes the UI below.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    NewDeviceInfo info = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (info != null) {
                        mDeviceInfo = info;
                        MainPageHelper.updateNewDeviceInfo(mDeviceInfo);
                        // Local-mode Belvirex devices are asked for their current flip; others apply
                        // the stored flip value.
                        if (mDeviceInfo.isLocalMode()
                                && mDeviceInfo.isPlatformBelvirex()) {
                            mP2PCommander.getFlip();
                        } else {
                            setHardSoftMonitorFlip(!DeviceConfig.notSupportImageFlip(mDeviceInfo) && mDeviceInfo.getFlipMirror() != 0);
                        }
                    }

                    // mDevUID is overwritten from the extra, and an empty value skips the camera
                    // reselection below.
                    mDevUID = data.getStringExtra("dev_uid");

                    // 更新设备时区
                    String timeZone = data.getStringExtra("deviceTimeZone");
                    // The returned zone is matched against each entry's time, case-insensitively,
                    // and replaced by that entry's name. When it differs from the current zone,
                    // the GMT offset is recomputed, daylight time reset to 0 and the cached
                    // playback and alarm lists cleared.
                    List<TimeZoneClass> list = OtherUtil.getDateEn();
                    if (!TextUtils.isEmpty(timeZone) && list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            TimeZoneClass zone = list.get(i);
                            if (timeZone.equalsIgnoreCase(zone.getTime())) {
                                timeZone = zone.getName();
                                break;
                            }
                        }
                        if (!timeZone.equalsIgnoreCase(deviceTimeZone)) {
                            deviceTimeZone = timeZone;
                            gmtTimeZone = OtherUtil.getGMTByTimeZoneName(deviceTimeZone);
                            isDayLightTime = 0;
                            mPlaybackBeanList.clear();
                            mAlarmRecordBeanList.clear();
                        }
                    }
                }

                if (!TextUtils.isEmpty(mDevUID)) {
                    // Only mCamera is reselected by UID on channel 0, and mCamera2 keeps its
                    // earlier reference.
                    for (P2PCamera camera : P2PManager.mP2PCameraList) {
                        if (mDevUID.equalsIgnoreCase(camera.getUID())) {
                            mCamera = camera;
                            mSelectedChannel = 0;
                            break;
                        }
                    }
                }
                // 参数更新
                if (mDeviceInfo != null) {
                    ((TextView) findViewById(R.id.title_tv)).setText(mDeviceInfo.getNickName());
                    setPrivacyMaskStatusUI();

                    // Talk listeners are swapped rather than added, so a device that switched
                    // between simplex and duplex never has both a click and a touch handler.
                    if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                        mSpeakingPortraitImgViewNew.setOnClickListener(null);
                        mSpeakingLandImgView.setOnClickListener(null);

                        mSpeakingPortraitImgViewNew.setOnTouchListener(this);
                        mSpeakingLandImgView.setOnTouchListener(this);
                    } else {
                        mSpeakingPortraitImgViewNew.setOnTouchListener(null);
                        mSpeakingLandImgView.setOnTouchListener(null);
                        mSpeakingPortraitImgViewNew.setOnClickListener(this);
                        mSpeakingLandImgView.setOnClickListener(this);
                    }
                }

                // 流量用完时重新查询剩余流量
                if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE
                        && mDeviceInfo != null) {
                    if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                        //这里去查剩余流量
                        if (queryFlowPkgPresenter != null && !TextUtils.isEmpty(mDeviceInfo.getUId())
                                && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                            queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(),
                                    mDeviceInfo.getICCID());
                        }
                    } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                        if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())
                                && queryAliCardInfoPresenter != null) {
                            queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                        }
                    }
                }
            }
        } else if (requestCode == 3) {
            // Code 3 only refreshes the device info and the privacy icon when the result is OK.
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    NewDeviceInfo info = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (info != null) {
                        mDeviceInfo = info;
                        MainPageHelper.updateNewDeviceInfo(mDeviceInfo);
                    }

                    setPrivacyMaskStatusUI();
                }
            }
        } else if (requestCode == 4) {

            // 流量用完时重新查询剩余流量
            if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE
                    && mDeviceInfo != null) {
                if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                    //这里去查剩余流量
                    if (queryFlowPkgPresenter != null && !TextUtils.isEmpty(mDeviceInfo.getUId())
                            && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                        queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(),
                                mDeviceInfo.getICCID());
                    }
                } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())
                            && queryAliCardInfoPresenter != null) {
                        queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                    }
                }
            }
        } else if (requestCode == 5) { //巡航设置
            // Code 5 replaces the device info whenever the cruise screen returned one, without
            // checking the result code.
            if (data != null) {
                NewDeviceInfo info = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (info != null) {
                    mDeviceInfo = info;
                    MainPageHelper.updateNewDeviceInfo(mDeviceInfo);
                }
            }
        }
    }


    @Override
    public void querySuccess(QueryFlowPkgResponese queryFlowPkgResponese) {

        if (queryFlowPkgResponese != null && mDeviceInfo != null) {
            // Usage "0" on network type "2" stores the value, stops play, shows the overlay and
            // stops the timed queries.
            if ("0".equals(queryFlowPkgResponese.getLeft_usage()) && "2".equals(mDeviceInfo.getNetworkType())) {

                mDeviceInfo.setLeftUsage(queryFlowPkgResponese.getLeft_usage());
                stopPlay();
                if (outOfTrafficView != null) {
                    outOfTrafficView.setVisibility(View.VISIBLE);
                }
                if (mP2PHandler != null && queryFlowPkgRunnable != null) {
                    mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                }
            } else {
                // While the overlay is showing, any other usage value hides it, restarts live play
                // and restarts the query cycle through queryFlowPkg.
                if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE
                        && !"0".equals(queryFlowPkgResponese.getLeft_usage())) {
                    mDeviceInfo.setLeftUsage(queryFlowPkgResponese.getLeft_usage());
                    outOfTrafficView.setVisibility(View.GONE);
                    livePlayClick();
                    queryFlowPkg();
                }
            }
        }
    }

    @Override
    public void queryFail(String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            // Only error code E_000_003 acts, sending the user to login. Other errors are ignored.
            if ("E_000_003".equals(errorCode)) {//token失效，跳到登录界面
                tokenErrorToLogin();
            }
        }
    }

    @Override
    public void queryAliCardSuccess(QueryAliCardInfoResponse aliCardInfoResponse) {

        if (aliCardInfoResponse != null && mDeviceInfo != null && aliCardInfoResponse.getFlow_card_info() != null
                && aliCardInfoResponse.getFlow_card_info().size() > 0) {
            // Only the first flow card's remaining flow is read, and the exact string "0.0" on
            // network type "2" means exhausted.
            String rest_of_flow = ((QueryAliCardInfoResponse.FlowCardInfo) aliCardInfoResponse.getFlow_card_info().get(0))
                    .getFlow_info().getRest_of_flow();
            if ("0.0".equals(rest_of_flow) && "2".equals(mDeviceInfo.getNetworkType())) {

                mDeviceInfo.setLeftUsage(rest_of_flow);
                stopPlay();
                if (outOfTrafficView != null) {
                    outOfTrafficView.setVisibility(View.VISIBLE);
                }
                mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
            } else {
                if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE
                        && !"0.0".equals(rest_of_flow)) {
                    // The restart runs inside a NumberFormatException catch, so a failure there
                    // leaves the overlay state as already set.
                    try {
                        mDeviceInfo.setLeftUsage(rest_of_flow);
                        outOfTrafficView.setVisibility(View.GONE);
                        livePlayClick();
                        queryFlowPkg();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void queryAliCardFail(String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            // Mirrors queryFail: only E_000_003 leads to the login screen.
            if ("E_000_003".equals(errorCode)) {//token失效，跳到登录界面
                tokenErrorToLogin();
            }
        }
    }

    /**
     * 查询剩余流量，并定时重复查询
     */
    private void queryFlowPkg() {

        // Queries immediately, then schedules the timed runnable 10 * 60 * 1000 = 600000 ms later.
        // Unlike the runnable, this path does not check the network type or remaining usage.
        if (mDeviceInfo != null) {
            if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                //查询剩余流量
                if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                    times++;
                    queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID(), times);
                    mP2PHandler.postDelayed(queryFlowPkgRunnable, 10 * 60 * 1000);
                }
            } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                    queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                    mP2PHandler.postDelayed(queryFlowPkgRunnable, 10 * 60 * 1000);
                }
            }
        }
    }

    @Override
    public void Unavailable() {

    }
}
