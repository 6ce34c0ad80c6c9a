/*
 * Runs a dual-lens camera screen that shows live video from one device on channel 0 and channel 1
 * monitors, and plays back the device's SD-card recordings chosen on a time ruler. onCreate
 * resolves the device and its P2PCamera objects from the intent uid, builds the views and helpers,
 * and starts live play. Device events arrive on mP2PHandler as numeric message codes and drive the
 * UI: connection state, decoding, snapshots, definition changes, recording lists and playback
 * replies. mPlaybackState and the StatusManager's living flag are shared by most handlers and
 * decide which actions are allowed. A broadcast receiver and a timed flow-card query can stop or
 * resume playback when the network or the data-card balance changes.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import android.Manifest;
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
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.base.PlaybackBean;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.Buglys;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.DateUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.common.util.SDCardUtil;
import com.belvirex.lib_common_ui.dialog.BootPermissionsDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.lib_common_ui.view.PopupWindowListView;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.CommonUiHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.P2PCommander;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerBaseActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.PopupWindowAdapter;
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
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for one device with two lenses. It is also the camera, decode, flow-package and card-info
 * callback target, so device replies and presenter results all land in methods of this class.
 */
public class GunBallSdPlaybackPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, VideoDataCallback, QueryFlowPkgView, QueryAliCardInfoView {
    private String TAG = "GunBallSdPlaybackPlayerActivity";

    @BindView(R.id.fullscreen_iv)
    ImageView fullscreen_iv;
    @BindView(R.id.iv_privacy_mode)
    ImageView iv_privacy_mode;
    @BindView(R.id.tv_no_video_time)
    TextView tv_no_video_time;
    @BindView(R.id.tv_scan_time)
    TextView tv_scan_time;
    @BindView(R.id.iv_screenshot)
    ImageView iv_screenshot;
    @BindView(R.id.bt_play_portrait_definition)
    Button mButtonDefinition;
    @BindView(R.id.fl_play_portrait_definition)
    FrameLayout mFrameLayoutDefinition;
    @BindView(R.id.fl_play_land_stream)
    FrameLayout mFrameLayoutStream;
    @BindView(R.id.fl_play_land_control)
    RelativeLayout mPlayerLandController;
    @BindView(R.id.selected_date_tv)
    TextView mSelectedDateTextView;
    @BindView(R.id.setting_iv)
    protected ImageView mSettingBtn;
    @BindView(R.id.share_iv)
    protected ImageView mShareBtn;
    @BindView(R.id.record_vertical_iv_new)
    TextView record_vertical_iv_new;
    @BindView(R.id.timeRuleViewLand)
    TimeRuleView timeRuleViewLand;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    @BindView(R.id.title_landscape_rl)
    RelativeLayout title_landscape_rl;
    @BindView(R.id.title_portrait_rl)
    ConstraintLayout title_portrait_rl;
    @BindView(R.id.tx_set)
    protected TextView tx_set;

    @BindView(R.id.iv_playback)
    ImageView iv_playback;
    @BindView(R.id.rl_playback)
    FrameLayout rl_playback;
    @BindView(R.id.iv_playback_fast)
    ImageView iv_playback_fast;
    @BindView(R.id.rl_playback_fast)
    FrameLayout rl_playback_fast;
    @BindView(R.id.tx_playback_multiple)
    TextView tx_playback_multiple;

    @BindView(R.id.iv_playback_land)
    ImageView iv_playback_land;
    @BindView(R.id.rl_playback_land)
    FrameLayout rl_playback_land;
    @BindView(R.id.iv_playback_fast_land)
    ImageView iv_playback_fast_land;
    @BindView(R.id.rl_playback_fast_land)
    FrameLayout rl_playback_fast_land;

    /**
     * Playback-speed popup state. pwWith and pwHeigh are pixel sizes set by initPopWindow and
     * reused by showPlaybackMultiplePopupWindow to place the popup above its anchor.
     */
    PopupWindowAdapter adapter;//适配器
    PopupWindow popupWindow;//小弹窗
    int pwWith, pwHeigh;//弹窗宽高

    /**
     * Second camera handle, driven on channel 1 and shown in mSoftMonitor2.
     * findDeviceAndCameraById fills it with the same first uid match it uses for mCamera, so both
     * fields refer to one P2PCamera and differ only in the channel passed to each call.
     */
    public P2PCamera mCamera2 = null;
    /**
     * Gun-lens snapshot file created by shotScreenClick; the manual branch of
     * sendSnapshotGunCommand reads it to fix resolution and publish the picture.
     */
    File mImgGunFile;
    /**
     * Path of the recording started last; stopRecording copies it before posting its work so the
     * file that is closed matches the file that was opened.
     */
    String recordPath;
    private String mDate;
    /**
     * Passed unchanged as the last argument of both recording calls in startRecord.
     */
    private long recordingTime = 30000000L;
    List<TimeRuleView.TimePart> timePartLists;
    /**
     * Set to true once startPlayback has sent a command, and back to false when the ruler is
     * dragged, a date is picked or an empty gap is hit.
     */
    private boolean isTimeChangedListener = false;
    /**
     * Label of the chosen playback speed, matched against the popup entries;
     * initPlayBackFastMultiple resets it to "1X" when a fresh playback starts.
     */
    String selectMultiple = "1X";

    /**
     * isFastClick2 filters out rapid repeat taps so the settings screen is not opened twice.
     */
    @OnClick({R.id.setting_iv, R.id.tx_set})
    void toSetting() {
        if (!CommonUtil.isFastClick2()) {
            toSettingActivity(isLocalMonitor);
        }
    }

    @BindView(R.id.tx_share)
    protected TextView tx_share;

    /**
     * Both the icon and its text label share this handler.
     */
    @OnClick({R.id.share_iv, R.id.tx_share})
    void toShare() {
        shareBtnClick(this);
    }

    /**
     * Restarts live view by hand. A running live session is stopped first so livePlayClick does
     * not bail out on the living flag. The first connection check (true) takes the wifi path
     * silently; the second (false) takes the mobile path and warns about data use, unless the card
     * is out of traffic, because livePlayClick already shows the out-of-traffic overlay in that
     * case.
     */
    @OnClick(R.id.play_btn)
    void startPlayClick() {
        if (!NetworkUtil.isAvailable()) {
            ToastUtil.showToast(getString(R.string.current_network_unavailable));
            return;
        }
        if (mStatusManager.getLivingStatus()) {
            stopLiveOperation();
        }
        if (MainUtil.isWifiOrMobileConnected(GunBallSdPlaybackPlayerActivity.this, true)) {
            livePlayClick();
        } else if (MainUtil.isWifiOrMobileConnected(GunBallSdPlaybackPlayerActivity.this, false)) {
            livePlayClick();
            if (!is4GDataRunsOut()) {
                ToastUtil.showToast(getString(R.string.current_in_mobile_data_network));
            }
        }
    }

    /**
     * The repeating battery and flow-card runnables are removed before finishing, so no reposted
     * task outlives the screen.
     */
    @OnClick(R.id.return_back)
    void returnBackClick() {
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacks(batteryRunnable);
            mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
            removeStopPLayRunnable();
        }

        EventBus.getDefault().unregister(this);
        finish();
    }

    @OnClick(R.id.record_vertical_iv_new)
    void playbackRecordBtnClick1() {
        videoClick();
    }

    @BindView(R.id.rl_sd_card_record)
    RelativeLayout rl_sd_card_record;
    @BindView(R.id.soft_monitor2)
    SoftMonitor mSoftMonitor2;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.view_line_hor)
    View view_line_hor;

    /**
     * Setup order matters. parseIntent fills mDeviceInfo and mDevUID, which the camera lookup
     * needs. initView creates mPlayerLoadingView and mPlayerBg before initPlayerState hands them
     * to UERefresher. initPlayerState creates mStatusManager and mUERefresher before initHandler,
     * whose initVideoAudio passes mUERefresher to the CameraHandler. startLivePlay reads
     * mStatusManager and the monitors, so it comes last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGunBall = true;
        String uid = parseIntent();
        findDeviceAndCameraById(uid);
        // mSelectedChannel is set to 0 only when a camera with the uid is found, so this check
        // also catches an unknown uid.
        if (mDeviceInfo == null || mCamera == null || mSelectedChannel == -1) {
            finish();
            return;
        }

        // registered here too: with the live player's session still up, startLivePlay does not register this screen
        initCamera();
        initSharePermission();
        initView();
        initTime();
        initPlayerState();
        initHandler();
        registerNetworkReceiver();

        // Current media volume is stored here; the receiver refreshes it on volume broadcasts, but
        // only with non-zero values.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        startLivePlay();
        setupLoadingWidget();
    }

    /**
     * Arms the 20-second (20000 ms) live timeout. The flag keeps repeated calls from stacking
     * extra timeoutRunnable posts; removeLivingCountDown clears it when video data arrives or live
     * play stops.
     */
    private void startLivingCountDown() {
        if (!mLivingCountingDown) {
            mP2PHandler.postDelayed(timeoutRunnable, 20 * 1000);
            mLivingCountingDown = true;
        }
    }

    /**
     * Creates the per-session helpers. mLoadingVideo starts true because nothing has been decoded
     * yet. UERefresher is built from views that initOldView created, so this runs after initView.
     */
    protected void initPlayerState() {
        mLoadingVideo = true;
        mP2PCommander = new P2PCommander(mCamera);
        mUERefresher = UERefresher.builder()
                .setLoadingCircle(mPlayerLoadingView)
                .setPlayerBg(mPlayerBg)
                .setPlayerBtn(mPlayBtn)
                .setOffLineTv(tx_offline)
                .build();
        mStatusManager = new StatusManager();
    }

    /**
     * Prepares the camera before any connect: echo cancelling starts, this screen becomes the
     * camera and IOTC listener, queued commands are dropped, and the shared CameraStatus.UID is
     * pointed at this device for later commands.
     */
    private void initCamera() {
        LogUtil.i("hwq initCamera");
        mCamera.TK_startAcousticEchoCanceler();
        mCamera.setCameraListener(this);
        mCamera.registerIOTCListener(this);
        mCamera.TK_removeAllCmd();
        CameraStatus.UID = mDevUID;
    }

    /**
     * Builds the UI in sequence: old views and overlays, presenters, cached placeholder images,
     * monitor choice, local-mode button rules, then the ruler listeners.
     */
    private void initView() {
        initOldView();
        inteNewView();
        showPlayerDefaultBg();
        initPlayerUI();
        showOrHindLocalView();
        setScalePanelListener();
    }

    @BindView(R.id.img_ball_bg)
    ImageView img_ball_bg;
    @BindView(R.id.img_gun_bg)
    ImageView img_gun_bg;

    @BindView(R.id.bt_play_land_stream)
    TextView bt_play_land_stream;
    @BindView(R.id.iv_landscape_cancel)
    ImageView iv_landscape_cancel;
    @BindView(R.id.iv_landscape_shotscreen)
    ImageView iv_landscape_shotscreen;

    /**
     * Wires the views that are looked up by id and adds three overlays to the live layout. The
     * loading view, the privacy cover and the out-of-traffic cover are added in that order, so
     * each later one is drawn above the earlier ones.
     */
    protected void initOldView() {
        mSoftMonitor = (SoftMonitor) findViewById(R.id.soft_monitor);
        // The monitor is flipped only when the device supports image flip and reports a non-zero
        // flip-mirror value.
        setHardSoftMonitorFlip(!DeviceConfig.notSupportImageFlip(mDeviceInfo) && mDeviceInfo.getFlipMirror() != 0);
        ((TextView) findViewById(R.id.title_tv)).setText(mDeviceInfo.getNickName());
        ((TextView) findViewById(R.id.title_tv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.landscape_title_tv)).setText(mDeviceInfo.getNickName());
        findViewById(R.id.landscape_return_back).setOnClickListener(this);
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        mPlayBtn.setVisibility(View.GONE);
        btn_ConnectionStatus = (TextView) findViewById(R.id.btn_ConnectionStatus);
        tx_offline = (TextView) findViewById(R.id.tx_offline);
        mTxBitRate = (TextView) findViewById(R.id.tx_bit_rate);

        // Devices not owned by this account (selfDevice false) lose the settings and share
        // controls; for owned devices the settings icon switches to a marked background when
        // getHasNew reports an update.
        if (!mDeviceInfo.selfDevice()) {
            mSettingBtn.setVisibility(View.GONE);
            tx_set.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
        } else {
            if (mDeviceInfo.getHasNew()) {
                mSettingBtn.setBackgroundResource(R.drawable.setting_bg_up);
            } else {
                mSettingBtn.setBackgroundResource(R.drawable.setting_bg);
            }
            mSettingBtn.setVisibility(View.VISIBLE);
            mShareBtn.setVisibility(View.VISIBLE);
            // Text labels under the icons are shown only in the Chinese locale; other locales keep
            // the icons alone.
            if (CommonManager.isZh()) {
                tx_set.setVisibility(View.VISIBLE);
                tx_share.setVisibility(View.VISIBLE);
            } else {
                tx_set.setVisibility(View.GONE);
                tx_share.setVisibility(View.GONE);
            }
        }

        if (!CommonManager.isShowBitRate(getPackageName())) {
            mTxBitRate.setVisibility(View.GONE);
        }

        // The date label starts on the phone's current day; handleGetPlaybackListMsg later
        // replaces it with the device-zone date.
        mSelectedDateTextView.setText(dateFormat.format(new Date()));
        mSelectedDateTextView.setOnClickListener(this);
        findViewById(R.id.iv_camera_player_calendar_left).setOnClickListener(this);
        findViewById(R.id.iv_camera_player_calendar_right).setOnClickListener(this);

        setPrivacyMaskStatusUI();//设置隐私遮蔽状态

        mFrameLayoutStream.setOnClickListener(this);
        mFrameLayoutDefinition.setOnClickListener(this);
        mButtonDefinition.setOnClickListener(this);

        mButtonVolume = (ImageView) findViewById(R.id.iv_port_stream);
        mButtonVolume.setOnClickListener(this);
        mButtonVolumeLandscape = (ImageView) findViewById(R.id.iv_landscape_audio);
        mButtonVolumeLandscape.setOnClickListener(this);

        fullscreen_iv.setOnClickListener(this);//点击全屏
        iv_landscape_cancel.setOnClickListener(this);//点击退出全屏
        iv_screenshot.setOnClickListener(this);//点击截屏
        iv_landscape_shotscreen.setOnClickListener(this);//点击截屏

        mPlayerBg = findViewById(R.id.player_bg);

        mLiveMonitorLayout = (RelativeLayout) findViewById(R.id.live_monitor_layout);
        mPlayerPortController = (LinearLayout) findViewById(R.id.ll_small_set_show);
        // PlayLoadingView gets the camera so it can follow that camera's loading state.
        mPlayerLoadingView = new PlayLoadingView(this, mCamera);
        mLiveMonitorLayout.addView(mPlayerLoadingView);
        privacyHideView = new PrivacyHideView(this);
        mLiveMonitorLayout.addView(privacyHideView);
        privacyHideView.setVisibility(View.GONE);
        outOfTrafficView = new OutOfTrafficView(this, mDeviceInfo.selfDevice());
        mLiveMonitorLayout.addView(outOfTrafficView);
        outOfTrafficView.setVisibility(View.GONE);
        // Tapping the out-of-traffic cover opens the value-added page for a traffic recharge,
        // built from the device's flow-card type.
        outOfTrafficView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = VasProvisionModelImpl.getBundle(mDeviceInfo,
                        getString(R.string.traffic_recharge), "0",
                        getString(R.string.traffic_recharge), mDeviceInfo.getFlowCardVasType());
                BuyCloudModelImpl.getInstance().checkValueAddPage(bundle,
                        GunBallSdPlaybackPlayerActivity.this, null);
            }
        });
        // Every touch is forwarded to the monitor's own handler and consumed (true), so gestures
        // on the video do not reach views beneath it.
        mSoftMonitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor.SetOnMonitorClickListener(this);
        //全屏状态下的清晰度
        bt_play_land_stream.setOnClickListener(this);
    }

    /**
     * Presenters report back through querySuccess/queryFail and
     * queryAliCardSuccess/queryAliCardFail on this activity.
     */
    private void inteNewView() {
        queryFlowPkgPresenter = new QueryFlowPkgPresenterImpl(this);
        queryAliCardInfoPresenter = new QueryAliCardInfoPresenterImpl(this);
    }

    private void setHardSoftMonitorFlip(boolean isFlip) {
        if (mSoftMonitor != null) {
            mSoftMonitor.setFlip(isFlip);
        }
    }

    /**
     * In local mode (the "gotoAp" extra) sharing is hidden but settings stay reachable, overriding
     * what initOldView chose for non-owned devices.
     */
    private void showOrHindLocalView() {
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
     * Screens opened from the cloud video list show the IJK monitor in idle state; every other
     * launch uses the software monitor with soft decoding off.
     */
    protected void initPlayerUI() {
        if (mShowCloudPlayMonitor) {
            showMonitor(PlayerStatus.MonitorType.IJK);
            setupIdleUI();
        } else {
            isRunSoft = false;
            showHardOrSoftMonitor();
        }
    }

    /**
     * First received video data cancels the live timeout, so timeoutRunnable only fires when no
     * data comes within 20 seconds.
     */
    @Override
    public void onVideoDataReceive() {
        removeLivingCountDown();
    }

    /**
     * No-op unless a countdown is pending, so it is cheap to call from stopLiveOperation on every
     * stop.
     */
    private void removeLivingCountDown() {
        if (!mLivingCountingDown) {
            return;
        }
        if (mP2PHandler != null && timeoutRunnable != null) {
            mP2PHandler.removeCallbacks(timeoutRunnable);
        }
        mLivingCountingDown = false;
    }

    /**
     * Full teardown used on timeouts and fatal connection states: stops playback UI state, then
     * stops show, stops the channel and disconnects on channel 0 and on channel 1.
     */
    private void stopPlayAndDisconnect() {
        if (mCamera != null || mCamera != null) {
            stopPlay();
            Log.e(TAG, "TK_stopShow5555");
            mCamera.TK_stopShow(0);
            mCamera.TK_stop(0);
            mCamera.TK_disconnect();

            mCamera2.TK_stopShow(1);
            mCamera2.TK_stop(1);
            mCamera2.TK_disconnect();
        }
    }

    /**
     * Software monitor for the video; the portrait control strip is hidden in landscape because
     * the landscape controller takes its place.
     */
    protected void showHardOrSoftMonitor() {
        showMonitor(PlayerStatus.MonitorType.SOFT);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerPortController.setVisibility(View.GONE);
        } else {
            mPlayerPortController.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stops recording and live output through stopLiveOperation, returns the player to its idle
     * background, and clears the connecting flag and cached video size so the next stream measures
     * itself anew.
     */
    private void stopPlay() {
        LogUtil.i("hwq, stopPlay()");
        removeDelayRunIFrame();
        if (mCamera != null) {
            mCamera.TK_stopAcousticEchoCanceler();
            stopLiveOperation();
        }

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
     * Posts to the UI thread itself, so callers on worker or handler threads may use it.
     */
    private void resetPlayerBg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupIdleUI();
                mPlayerBg.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts live view from the play button. It gives up when traffic is exhausted (showing the
     * cover) or live is already on. Devices with privacy masking are asked for their mask state
     * first. Then the definition controls are shown, the 20-second timeout is armed and the
     * loading widget appears. A still-open session only has its show restarted; startLivePlay
     * connects only when nothing is connected.
     */
    protected void livePlayClick() {
        if (is4GDataRunsOut()) {
            outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        if (mStatusManager.getLivingStatus()) {
            return;
        }
        if (mDeviceInfo == null) {
            finish();
        }
        // CameraStatus.UID is set before dispatch so the privacy-mask query is addressed to this
        // device.
        if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPrivacyMaskGet());
        }
        switchToLivePLay();
        mFrameLayoutDefinition.setVisibility(View.VISIBLE);
        mFrameLayoutStream.setVisibility(View.VISIBLE);
        startLivingCountDown();

        setupLoadingWidget();
        mPlayerBg.setVisibility(View.VISIBLE);

        LogUtil.e("leleTest", "mCamera.isSessionConnected()=" + mCamera.isSessionConnected() + " mCamera.isChannelConnected(P2PCamera.DEFAULT_AV_CHANNEL)=" + mCamera.isChannelConnected(0));
        // A session left connected by stopLiveOperation only needs its show started again.
        if (mCamera.TK_isSessionConnected() || mCamera.TK_isChannelConnected(0)) {
            mCamera.TK_startShow(0, true, false, false);
            mStatusManager.setupLivingStatus(true);
        }
        startLivePlay();
    }

    /**
     * 启动直播
     */
    private void startLivePlay() {
        // Connects both lenses only when neither the session nor channel 0 is up, so a call while
        // connected does nothing. Each camera connects with the device uid and password, starts
        // its channel (0 or 1), registers this listener, is attached to its monitor and starts
        // showing. The living flag is set right away, before any frame arrives.
        if (mCamera != null && mCamera2 != null) {

            if (!mCamera.TK_isSessionConnected() && !mCamera.TK_isChannelConnected(0)) {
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

                mStatusManager.setupLivingStatus(true);
            }
        }
    }

    /**
     * 停止直播
     */
    private void stopLiveOperation() {
        stopRecord();
        stopListening(0);
        LogUtil.i("hwq stopLiveOperation mCameraLiving = " + mStatusManager.getLivingStatus());
        if (mStatusManager.getLivingStatus()) {
            LogUtil.e("hwq stopLiveOperation LIVE_STOP_SHOW");
            // Devices sharing a channel for live and playback keep the show running so playback
            // can reuse it.
            if (!DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                Log.e(TAG, "TK_stopShow9999");
                mCamera.TK_stopShow(0);
            }
            mStatusManager.setupLivingStatus(false);
        }
        removeLivingCountDown();
    }

    /**
     * 停止录像
     */
    protected void initRecord() {
        if (mVolumeOn) {
            stopListening(mSelectedChannel);
            if (mPlaybackState == 1) {
                sendPlaybackCommand(18);
            }
        }
        recordBtnClickable(false);
        record_vertical_iv_new.setText("");
        stopRecording();
        recordBtnClickable(true);
    }

    /**
     * 设置录像按钮是否可点击
     */
    protected void recordBtnClickable(boolean clickable) {
        if (record_vertical_iv_new != null) {
            record_vertical_iv_new.setEnabled(clickable);
        }
    }

    /**
     * 录像按钮
     */
    protected void videoClick() {
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }
        mCheckingPermission = true;
        if (!hasWriteExternalStoragePermission(GunBallSdPlaybackPlayerActivity.this)) {
            return;
        }
        if (mRecording) {
            initRecord();
        } else {
            if (!mStatusManager.getLivingStatus() && mPlaybackState != 1) {
                if (mPlaybackState == 2) {
                    ToastUtil.showToast(getResources().getString(R.string.playback_pause));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.network_poor));
                }
            } else {
                // Recording starts only when PlayerUtil.getAvailableSize() exceeds 300; otherwise
                // the free-space tip is shown.
                if (PlayerUtil.getAvailableSize() > 300) {
                    startRecord(mVolumeOn);
                } else {
                    ToastUtil.showToast(getText(R.string.recording_tips_size).toString());
                }
            }

        }
    }

    /**
     * 开始录像
     *
     * @param sync 是否同时录制音频
     */
    private void startRecord(final boolean sync) {
        if (mStatusManager.getLivingStatus()) {
            mSelectedChannel = 0;
        }

        if (mCamera.TK_getVideoCodecId(mSelectedChannel) == 78 || mCamera.TK_getVideoCodecId(mSelectedChannel) == 80) {
            recordBtnClickable(false);
            mRecording = true;

            final String videoPath = PathConfig.PATH_RECORD + System.currentTimeMillis() + ".mp4";
            recordPath = videoPath;
            OtherUtil.createNewFile(videoPath);
            ThreadPool.Builder.single()
                    .setImmediatelyShutdown(true)
                    .builder()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mCamera != null) {
                                boolean isRecorded = false;
                                // sync records the audio track too; it mirrors mVolumeOn at click
                                // time.
                                if (sync) {
                                    isRecorded = mCamera.TK_startRecordingForChannel(videoPath,
                                            true, mSelectedChannel, recordingTime);
                                } else {
                                    try {
                                        isRecorded = mCamera.TK_startRecordingWithoutAudio(videoPath,
                                                true, mSelectedChannel, recordingTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (isRecorded) {
                                    mCamera.setCameraListener(null);
                                    mCamera.setThumbnailPath(videoPath, GunBallSdPlaybackPlayerActivity.this);
                                    mLocalHandler.sendEmptyMessage(512);
                                } else {
                                    if (mLocalHandler != null) {
                                        mLocalHandler.sendEmptyMessage(519);
                                    }
                                }
                            }
                        }
                    });
            ToastUtil.showToast(R.string.video_is_on_please_wait, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(getText(R.string.video_not_started).toString());
        }
    }

    /**
     * The camera stop and file publishing run on mP2PHandler, after the current message. The path
     * is captured first because a new recording could replace recordPath. A file that exists is
     * handed to SnapshotHelper and a done toast follows. The timer thread is stopped and joined so
     * no 518 updates arrive after mRecording turns false.
     */
    private void stopRecording() {
        if (mP2PHandler == null) {
            return;
        }
        final String stoppedPath = recordPath;
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mCamera.stopRecording(mSelectedChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(stoppedPath);
                if (file.exists()) {
                    SnapshotHelper.handleMsgSnapshotMp4(GunBallSdPlaybackPlayerActivity.this, file);
                    ToastUtil.showToast(getText(R.string.live_record_end).toString());
                }
            }
        });
        if (mThreadShowRecordTime != null) {
            try {
                mThreadShowRecordTime.stopThread();
                mThreadShowRecordTime.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mRecording = false;
    }

    /**
     * Safe to call when idle; it does nothing unless a recording is running.
     */
    private void stopRecord() {
        if (mRecording) {
            initRecord();
        }
    }

    @Override
    public void zoomSurface(float scale) {
    }

    /**
     * isLocalMonitor is read before the uid check so it is set even for an empty uid. The device
     * list and the camera list are both searched case-insensitively, taking the first match. The
     * matching index goes into mPosition and the device password is kept for handlePasswordError.
     */
    private void findDeviceAndCameraById(String uid) {
        isLocalMonitor = getIntent().getBooleanExtra("gotoAp", false);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        LogUtil.i("hwq findDeviceAndCameraById()");
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo correctDevice = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
            if (uid.equalsIgnoreCase(correctDevice.getUId())) {
                mDeviceInfo = correctDevice;
                mPosition = i;
                tmpOldPassword = mDeviceInfo.getDevicePasswd();
                break;
            }
        }

        for (P2PCamera camera : P2PManager.mP2PCameraList) {
            if (uid.equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                mSelectedChannel = 0;
                break;
            }
        }
        for (P2PCamera camera : P2PManager.mP2PCameraList) {
            if (uid.equalsIgnoreCase(camera.getUID())) {
                mCamera2 = camera;
                mSelectedChannel = 0;
                break;
            }
        }
    }

    /**
     * Reads launch extras: the serialized device, a cloud URL, whether to open sound once video
     * decodes, and whether the caller was the cloud video list. The device's uid and MQTT URL then
     * feed the shared CameraStatus. It returns mDevUID, which stays unchanged when no device came
     * in.
     */
    private String parseIntent() {
        LogUtil.i("hwq parseIntent()");
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceInfo = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
            Log.e(TAG, "mPosition:" + mPosition);
            mCloudUrl = intent.getStringExtra("url");
            isOnTouchCall = intent.getBooleanExtra("isOnTouchCall", false);
            if ("CloudVideoList".equals(intent.getStringExtra("activity"))) {
                mShowCloudPlayMonitor = true;
            }
            Log.e(TAG, "nickname:" + mDeviceInfo.getNickName() + "   deviceid:" + mDeviceInfo.getDeviceid());
        }

        if (mDeviceInfo != null) {
            mDevUID = mDeviceInfo.getUId();
            CameraStatus.mMqttUri = mDeviceInfo.getMqttUrl();
        }
        return mDevUID;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_date_tv:
                selectDateClick();
                break;
            case R.id.iv_camera_player_calendar_left:
                addDateAndSearch(REDUCE_ONE_DAY);
                break;
            case R.id.iv_camera_player_calendar_right:
                addDateAndSearch(ADD_ONE_DAY);
                break;

            case R.id.fullscreen_iv://点击全屏
                fullScreenClick();
                break;
            case R.id.iv_landscape_cancel://点击取消全屏
            case R.id.landscape_return_back:
                cancelFullScreenClick();
                break;
            case R.id.iv_screenshot://点击截屏
            case R.id.iv_landscape_shotscreen:
                shotScreenClick();
                break;
            case R.id.bt_play_land_stream://全屏状态
            case R.id.bt_play_portrait_definition://小屏状态
                previewDefinitionClick(v);
                break;
            case R.id.iv_port_stream://小屏声音
            case R.id.iv_landscape_audio://全屏声音
                // Sound toggling is refused with no traffic, behind the privacy cover and during
                // fast playback. It needs live view or running playback, with the same two toasts
                // as recording otherwise.
                if (is4GDataRunsOut()) {
                    return;
                }
                if (privacyHideView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (isPlayBackFast) {
                    return;
                }
                if (!mStatusManager.getLivingStatus() && mPlaybackState != 1) {
                    if (mPlaybackState == 2) {
                        ToastUtil.showToast(getResources().getString(R.string.playback_pause));
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.network_poor));
                    }
                } else {
                    mCheckingPermission = true;
                    changeSoundVolume(false);
                }
                break;
        }
    }

    /**
     * 点击全屏
     */
    private void fullScreenClick() {
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }

        MyBitmapUtil.recycleBitmap(mBitmap);

        if (mTextureView != null)
            isFirstSwitch = false;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreen(GunBallSdPlaybackPlayerActivity.this);
        isFullScreen = true;
    }

    /**
     * Applies the orientation that actually took effect, read from resources. Landscape enlarges
     * the bit-rate label to 250 by 90 layout units and portrait shrinks it to 180 by 80; both
     * switch the bars and monitor layout. Landscape also resizes the cloud surface.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSoftMonitor.setFullScreen(true);
            showLandPortUI(false);
            switchLandAndPort();
            switchCloudScreen();
            mTxBitRate.getLayoutParams().width = 250;
            mTxBitRate.getLayoutParams().height = 90;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTxBitRate.getLayoutParams().width = 180;
            mTxBitRate.getLayoutParams().height = 80;
            mSoftMonitor.setFullScreen(false);
            showLandPortUI(true);
            switchLandAndPort();

        }
    }

    /**
     * Landscape hides the SD record area and shows the horizontal divider, sizing the second
     * monitor from ComponentManager's numbers. For example, with mHeight 2340 and mWidth 1080 it
     * becomes 1170 wide and 540 high, with a 1170 left margin and a 270 bottom margin. Portrait
     * restores match-parent with no margins.
     */
    protected void showLandPortUI(boolean isPortrait) {
        if (!isPortrait) {
            rl_sd_card_record.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            view_line_hor.setVisibility(View.VISIBLE);

            Log.e(TAG, "ComponentManager.mHeight / 2:"+ComponentManager.mHeight / 2+"   ComponentManager.mWidth / 2:"+ComponentManager.mWidth / 2);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mSoftMonitor2.getLayoutParams();
            params.width=ComponentManager.mHeight / 2;
            params.height=ComponentManager.mWidth / 2;
            params.setMargins(ComponentManager.mHeight / 2,0,0,ComponentManager.mWidth / 4);
        }else {
            rl_sd_card_record.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            view_line_hor.setVisibility(View.GONE);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mSoftMonitor2.getLayoutParams();
            params.width= ViewGroup.LayoutParams.MATCH_PARENT;
            params.height=ViewGroup.LayoutParams.MATCH_PARENT;
            params.setMargins(0,0,0,0);
        }

        title_portrait_rl.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mPlayerPortController.setVisibility(isPortrait ? View.VISIBLE : View.GONE);

        title_landscape_rl.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        mPlayerLandController.setVisibility(isPortrait ? View.GONE : View.VISIBLE);

        // When the bit rate may be shown it replaces the connection-status text; otherwise the
        // status text appears only in landscape.
        if (CommonManager.isShowBitRate(getPackageName())) {
            btn_ConnectionStatus.setVisibility(View.GONE);
        } else {
            mTxBitRate.setVisibility(View.GONE);
            int setVisibilityParam = isPortrait ? View.GONE : View.VISIBLE;
            btn_ConnectionStatus.setVisibility(setVisibilityParam);
        }
    }

    /**
     * Cloud-playback surface fields used by switchCloudScreen; initCloudVideoHeight is the
     * portrait height it restores.
     */
    private int initCloudVideoHeight;
    private int cloudScreenWidth;
    private int cloudScreenHeight;
    private FrameLayout cloudSurfaceView;
    protected String mCloudUrl;

    /**
     * Sizes the cloud surface to the display. Portrait (height at least width) keeps the full
     * width at initCloudVideoHeight and records the measured height. Landscape fills the screen,
     * choosing column-major mode when the old width exceeds the screen width and row-major
     * otherwise. The layout change is posted to the UI thread.
     */
    public void switchCloudScreen() {

        Display mDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        mDisplay.getSize(point);
        cloudScreenWidth = point.x;
        cloudScreenHeight = point.y;
        if (cloudSurfaceView == null)
            return;
        if (cloudScreenHeight >= cloudScreenWidth) {
            if (cloudSurfaceView != null && cloudSurfaceView.getMeasuredHeight() != 0) {
                mMonitorHeight = cloudSurfaceView.getMeasuredHeight();
            }
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = initCloudVideoHeight;
        } else {
            if (cloudSurfaceView.getLayoutParams().width > cloudScreenWidth) {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_COL_MAJOR;
            } else {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_ROW_MAJOR;
            }
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = cloudScreenHeight;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cloudSurfaceView.setLayoutParams(cloudSurfaceView.getLayoutParams());
            }
        });
    }

    /**
     * Tapping the video in landscape toggles the controller and title bars; portrait taps only
     * reach the base class.
     */
    @Override
    public void OnClick() {
        super.OnClick();
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                mPlayerLandController != null
        ) {
            if (mPlayerLandController.getVisibility() == View.GONE) {
                showVideoControlBar();
            } else {
                hideVideoControlBar();
            }
        }
    }

    /**
     * The controller slides up from 90 dp below and the landscape title slides down from 45 dp
     * above, both over 200 ms. Message 513 is rescheduled for 10 seconds later, so the bars hide
     * themselves unless tapped again.
     */
    private void showVideoControlBar() {
        if (mPlayerLandController != null && mPlayerLandController.getVisibility() != View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, MainUtil.dip2px(this, 90), 0);
            animation.setDuration(200);
            mPlayerLandController.startAnimation(animation);
            mPlayerLandController.setVisibility(View.VISIBLE);
        }

        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -MainUtil.dip2px(this, 45), 0);
            animation.setDuration(200);
            if (title_landscape_rl != null) {
                title_landscape_rl.startAnimation(animation);
                title_landscape_rl.setVisibility(View.VISIBLE);
            }
        } else {
            if (title_landscape_rl != null) {
                title_landscape_rl.setVisibility(View.VISIBLE);
            }
        }

        if (mLocalHandler != null) {
            mLocalHandler.removeMessages(513);
            mLocalHandler.sendEmptyMessageDelayed(513, 10000);
        }
    }

    /**
     * Mirror of showVideoControlBar. The pending 513 auto-hide is dropped because the bars are
     * already going.
     */
    private void hideVideoControlBar() {
        if (mPlayerLandController != null && mPlayerLandController.getVisibility() != View.GONE) {

            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, MainUtil.dip2px(this, 90));
            animation.setDuration(200);
            mPlayerLandController.startAnimation(animation);
            mPlayerLandController.setVisibility(View.GONE);
        }

        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -MainUtil.dip2px(this, 45));
            animation.setDuration(200);
            if (title_landscape_rl != null) {
                title_landscape_rl.startAnimation(animation);
                title_landscape_rl.setVisibility(View.GONE);
            }
        }
        if (mLocalHandler != null) {
            mLocalHandler.removeMessages(513);
        }

    }

    /**
     * 点击取消全屏
     */
    private void cancelFullScreenClick() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        cancelFullScreen(GunBallSdPlaybackPlayerActivity.this);
        isFullScreen = false;
        MyBitmapUtil.recycleBitmap(mBitmap);
        if (mTextureView != null)
            mTextureView.setBackground(null);
    }

    /**
     * 获取清晰度切换
     *
     * @param currentQuality 1=高清 2=标清 3=超清
     */
    private void getVideoQualitySwitch(int currentQuality) {
        // Any unknown code falls back to the standard label, so a bad device value still shows a
        // sensible text.
        switch (currentQuality) {
            case 1:
                mButtonDefinition.setText(R.string.hd);
                bt_play_land_stream.setText(R.string.hd);
                break;
            case 2:
                mButtonDefinition.setText(R.string.flow);
                bt_play_land_stream.setText(R.string.flow);
                break;
            case 3:
                mButtonDefinition.setText(R.string.super_clear);
                bt_play_land_stream.setText(R.string.super_clear);
                break;
            default:
                mButtonDefinition.setText(R.string.flow);
                bt_play_land_stream.setText(R.string.flow);
                break;
        }
    }

    /**
     * Definition can only change in live view: playback states 1 (running) and 2 (paused) get a
     * not-supported toast.
     */
    private void previewDefinitionClick(View view) {
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mPlaybackState == 1 || mPlaybackState == 2) {
            ToastUtil.showToast(getString(R.string.feature_not_support_in_playback), Toast.LENGTH_SHORT);
            return;
        }

        if (mDeviceInfo != null) {
            popupDefinition(view);
        }
    }

    /**
     * True only for a device whose carrier is "CU" or "CT", whose network type is "2" and whose
     * remaining usage is exactly "0" or "0.0". For example, carrier "CT", type "2", usage "0.0"
     * gives true, while usage "0.5" or type "1" gives false. The strings are compared as written,
     * not parsed.
     */
    private boolean is4GDataRunsOut() {
        if (mDeviceInfo != null && ("CU".equals(mDeviceInfo.getNetworkCarrier())
                || "CT".equals(mDeviceInfo.getNetworkCarrier())
        )
                && "2".equals(mDeviceInfo.getNetworkType()) &&
                ("0".equals(mDeviceInfo.getLeftUsage()) || "0.0".equals(mDeviceInfo.getLeftUsage()))) {
            return true;
        }
        return false;
    }

    EasyPopup popWindow;

    /**
     * Builds the definition menu each time it opens. The super-clear row is hidden when
     * unsupported and the current level is painted blue. Picking a different level dismisses the
     * menu, sends the switch and stores the choice in mTmpDefinition so handlerPreview can apply
     * it once the device confirms.
     */
    @SuppressLint("ResourceAsColor")
    private void popupDefinition(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_menu_small, null);
        TextView superDefinitionView = (TextView) view.findViewById(R.id.super_definition);
        TextView highDefinitionView = (TextView) view.findViewById(R.id.high_definition);
        TextView standardDefinitionView = (TextView) view.findViewById(R.id.standard_definition);

        if (!DeviceConfig.supportClarity3(mDeviceInfo)) {
            superDefinitionView.setVisibility(View.GONE);
        }

        //初始化默认清晰度
        if (mPreviewDefinition == 3) {
            superDefinitionView.setTextColor(Color.parseColor("#0099ff"));
        } else if (mPreviewDefinition == 1) {
            highDefinitionView.setTextColor(Color.parseColor("#0099ff"));
        } else if (mPreviewDefinition == 2) {
            standardDefinitionView.setTextColor(Color.parseColor("#0099ff"));
        }

        popWindow = EasyPopup.create()
                .setContentView(view)
                .setFocusAndOutsideEnable(true)
                .apply();

        superDefinitionView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 3) {
                    setPreviewDefinition(3);
                    mTmpDefinition = 3;
                }
            }
        });

        highDefinitionView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 1) {
                    setPreviewDefinition(1);
                    mTmpDefinition = 1;
                }
            }
        });

        standardDefinitionView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 2) {
                    setPreviewDefinition(2);
                    mTmpDefinition = 2;
                }
            }
        });
        popWindow.showAtAnchorView(v, 1, 0, 0, 0);
    }

    /**
     * Called by the 513 auto-hide so the menu does not float after the bars are gone.
     */
    private void hideDefinitionPopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * 切换预览清晰度
     */
    public void setPreviewDefinition(int index) {
        mButtonDefinition.setEnabled(false);
        mFrameLayoutStream.setEnabled(false);
        ToastUtil.showToast(getString(R.string.switching));
        if (mCamera != null) {
            setupLoadingWidget();
            Log.e(TAG, "TK_stopShowbbbb");
            mCamera.TK_stopShow(mSelectedChannel);
            mCamera.commandSetStreamReq(mSelectedChannel, (byte) index);
        }
        detachCameraMonitor();
        mButtonDefinition.setEnabled(true);
        mFrameLayoutStream.setEnabled(true);
    }

    /**
     * Result 0 means the device accepted. Three-level devices adopt mTmpDefinition. Two-level
     * devices toggle: 1 becomes 2, and 2 (or any other value) becomes 1. Any non-zero result
     * leaves the level as it was and shows a failure toast.
     */
    private void handlerPreview(int result) {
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
        mButtonDefinition.setEnabled(true);
        mFrameLayoutStream.setEnabled(true);
    }

    /**
     * 改变声音
     *
     * @param isAuto
     */
    protected void changeSoundVolume(boolean isAuto) {
        mCheckingPermission = false;
        if (CommonUiHelper.interruptOverClick()) {
            if (mVolumeOn) {
                if (!isAuto) {
                    ToastUtil.showToast(getString(R.string.stopping));
                }
                stopListening(mSelectedChannel);
                if (mPlaybackState == 1) {
                    sendPlaybackCommand(18);
                }
            } else {
                if (!isAuto) {
                    ToastUtil.showToast(getString(R.string.opennig));
                }
                mVolumeOn = true;
                openSoundVolume(mCamera, mSelectedChannel, mVolumeOn);
            }
        }
    }


    /**
     * 开启|停止监听(打开/关闭手机耳机)
     */
    public void openSoundVolume(P2PCamera p2pCamera, int avChannel, boolean isListening) {
        LogUtil.i("开始监听, avChannel = " + avChannel + ", isListening = " + isListening);
        p2pCamera.TK_startSoundToPhone(avChannel, isListening);
        if (mPlaybackState == 1) {
            sendPlaybackCommand(17);
        }
        mButtonVolume.setEnabled(false);
        mButtonVolumeLandscape.setEnabled(false);
        if (mP2PHandler != null) {
            mP2PHandler.postDelayed(mAudioStartOvertime, 7000);
        }
    }

    /**
     * 音频设置回调
     */
    private void audioVolumeCallback(Boolean state) {
        if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
            if (state && mVolumeOn) {
                setupPlayingUI();
                mButtonVolume.setEnabled(true);
                mButtonVolumeLandscape.setEnabled(true);
                removeAudioOvertime();
                LogUtil.w("音频开启成功," + state);
                mButtonVolume.setBackgroundResource(R.drawable.audio_on);
                mButtonVolumeLandscape.setBackgroundResource(R.drawable.landscape_audio_on);
                mVolumeOn = true;
            } else {
                LogUtil.w("音频开启失败," + state);
            }
        }
    }

    /**
     * 移除音频设置超时处理
     */
    private void removeAudioOvertime() {
        if (mAudioStartOvertime != null) {
            LogUtil.i("==== mAudioStartOvertime ====");
            mP2PHandler.removeCallbacks(mAudioStartOvertime);
        }
    }

    /**
     * Takes one picture per lens. Channel 0 goes to a standard snapshot path through
     * sendSnapshotCommand, channel 1 to a gun path through sendSnapshotGunCommand, both with
     * manual = true. It runs only with a valid SD card, live view or running playback, permission
     * granted, and interruptOverClick allowing the tap.
     */
    protected void shotScreenClick() {
        LogUtil.i("hwq shotScreenClick");
        if (is4GDataRunsOut()) {
            return;
        }

        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }
        mCheckingPermission = true;
        if (!hasWriteExternalStoragePermission(GunBallSdPlaybackPlayerActivity.this)) {
            return;
        }

        if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
            if (SDCardUtil.isSDCardValid() && CommonUiHelper.interruptOverClick()) {
                mSnapshotPath = SnapshotHelper.getSnapshotPath();
                mImgFile = new File(mSnapshotPath);
                OtherUtil.createNewFile(mImgFile.getAbsolutePath());
                sendSnapshotCommand(mSnapshotPath, true);

                String mSnapshotGunPath = SnapshotHelper.getGunSnapshotPath();
                mImgGunFile = new File(mSnapshotGunPath);
                OtherUtil.createNewFile(mImgGunFile.getAbsolutePath());
                sendSnapshotGunCommand(mSnapshotGunPath, true);
            }
        } else {
            if (mPlaybackState == 2) {
                ToastUtil.showToast(getResources().getString(R.string.playback_pause));
            } else {
                ToastUtil.showToast(getResources().getString(R.string.network_poor));
            }
        }
    }

    /**
     * 读写sdcard权限是否开启，未开启时去申请
     */
    private boolean hasWriteExternalStoragePermission(Activity activity) {
        boolean hasPermission = PermissionUtil.checkPermissions(activity, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS);
        if (hasPermission) {
            return true;
        }
        requestPermission();
        return false;
    }

    /**
     * Request code 257 routes the result to the storage branch of onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                257);
    }

    /**
     * A grant needs no action. On denial, when the system would show no rationale (the "don't ask
     * again" case), a dialog explains the missing permission and its right button opens app
     * settings. Code 2 covers the microphone and 257 covers storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    final BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this, getString(R.string.microphone_permission_is_not_enabled));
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
        } else if (requestCode == 257) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this, getString(R.string.storage_permission_is_not_enabled));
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
    }

    /**
     * Opens this app's system details page, where permissions can be granted by hand.
     */
    private void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Fires when no audio reply came within 7 seconds: listening stops and the playing UI is
     * restored, which releases the waiting state.
     */
    private Runnable mAudioStartOvertime = new Runnable() {
        @Override
        public void run() {
            stopListening(mSelectedChannel);
            setupPlayingUI();
        }
    };

    /**
     * Day offsets for addDateAndSearch: -1 for the previous-day arrow and +1 for the next-day
     * arrow.
     */
    private final int REDUCE_ONE_DAY = -1;
    private final int ADD_ONE_DAY = 1;
    /**
     * Set when launched from the cloud video list; it picks the IJK monitor in initPlayerUI and
     * idles the UI on network changes.
     */
    protected boolean mShowCloudPlayMonitor = false;
    public boolean isLocalMonitor = false;
    /**
     * Set just before permission-gated actions and cleared by changeSoundVolume.
     */
    private boolean mCheckingPermission = false;
    /**
     * When set, the first decoded frame (message 101) clicks the volume button once and then
     * clears the flag.
     */
    private boolean isOnTouchCall = false;

    /**
     * The handler is built with no looper argument, so it is bound to the thread running onCreate,
     * the main thread; everything posted here, stopRecording's work included, runs there. Each
     * message's bundle may carry the channel, raw payload bytes and the audio reply flag; the
     * switch routes on msg.what.
     */
    @SuppressLint("HandlerLeak")
    protected void initHandler() {
        mP2PHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                int avChannel = bundle.getInt("avChannel");
                byte[] data = bundle.getByteArray("data");
                bundle.getInt("ret", -1);
                Boolean state = bundle.getBoolean("listenRet", false);
                LogUtil.i(TAG, "hwq mP2PHandler.handleMessage what = " + msg.what);
                switch (msg.what) {
                    case 1:
                        LogUtil.e(TAG, "hwq, CONNECTION_STATE_CONNECTING，P2P连接中...");
                        handleConnecting();
                        break;
                    case 2:
                        LogUtil.e(TAG, "hwq, CONNECTION_STATE_CONNECTED，P2P连接上了");
                        handleConnected(avChannel);
                        break;
                    case 3:
                        LogUtil.e(TAG, "hwq, CONNECTION_STATE_DISCONNECTED，P2P连接断开了");
                        break;
                    // These three states are handled alike: both channels are torn down and
                    // disconnected.
                    case 4:
                    case 6:
                    case 8:
                        LogUtil.e(TAG, "hwq, _CONNECTION_STATE_ = " + msg.what);
                        stopPlayAndDisconnect();
                        break;
                    case 5:
                        LogUtil.e(TAG, "hwq, CONNECTION_STATE_WRONG_PASSWORD，密码错误");
                        handlePasswordError();
                        break;
                    case 10:
                        LogUtil.e(TAG, "hwq, CONNECTION_STATE_SLEEP，休眠了");
                        handleConnectSleep();
                        break;
                    case 11:
                        LogUtil.e(TAG, "hwq, CONNECTION_STATE_DEVICE_MAX_SESSION，超过最大连接了？");
                        break;
                    case 95:
                        handleSidCmd(msg);
                        break;
                    case 96:
                        audioVolumeCallback(state);
                        break;
                    // First successful decode: audio and video parameters are set up, the portrait
                    // monitor height is recorded, and sound opens if requested. Message 517
                    // fetches today's recording list, and the two placeholder images are hidden to
                    // reveal live video.
                    case 100:
                        handleSnapShowSuccess();
                        break;
                    case 101:
                        LogUtil.e(TAG, "解码成功--101");
                        initVoiceAndVideoParams();
                        mMonitorPortInitHeight = mSoftMonitor.getHeight();
                        LogUtil.e(TAG, "hwq mMonitorPortInitHeight = " + mMonitorPortInitHeight);
                        if (isOnTouchCall) {
                            mButtonVolume.performClick();
                            isOnTouchCall = false;
                        }
                        if (mLocalHandler != null)
                            mLocalHandler.sendEmptyMessage(517);
                        img_ball_bg.setVisibility(View.GONE);
                        img_gun_bg.setVisibility(View.GONE);
                        break;
                    case 120:
                        receiveSnapshotCommand();
                        break;
                    case 121:
                        handleMsgSetSurface();
                        break;
                    case 5025:
                        handleDeviceTimezone(data);
                        break;
                    case 5043: //设备回复时区
                        handleNewDeviceTimezone(data);
                        break;
                    // The session id is read from the first four payload bytes as a little-endian
                    // int into the shared CameraStatus.
                    case 66073://获取到sessionId
                        CameraStatus.SESSION_ID = P2PPacket.byteArrayToInt_Little(data, 0);
                        break;
                    case 66329://录像列表
                        handleVideoEventList(data);
                        break;
                    case 66331:
                    case 66333://回放回调
                        handlePlaybackCallback(data);
                        Log.e(TAG, "回放回调");
                        break;
                    case 66337://清晰度回调
                        handleVideoDefinition(data);
                        break;
                    case 66339: //设置实时码流回调
                        // Byte 4 of the reply is taken as the new preview level and shown on both
                        // definition buttons.
                        mPreviewDefinition = data[4];
                        getVideoQualitySwitch(mPreviewDefinition);
                        break;
                }

            }
        };
        // Must follow the handler's creation because CameraHandler posts decode events to
        // mP2PHandler.
        initVideoAudio();
    }

    /**
     * 获取码流状态，视频数据回调
     */
    CameraHandler cameraHandler;

    /**
     * Decode events from the camera flow through CameraHandler to mP2PHandler and mUERefresher,
     * with this activity as its video data callback.
     */
    protected void initVideoAudio() {
        cameraHandler = new CameraHandler(mP2PHandler, mUERefresher, this);
        mCamera.setOnDecodeListener(cameraHandler);
    }

    /**
     * Clears the texture background once a surface was set, and resets the set flag and its
     * counter so the next surface goes through the same path.
     */
    private void handleMsgSetSurface() {
        if (isSetSurface == true) {
            if (mTextureView != null)
                mTextureView.setBackground(null);
            isSetSurface = false;
            isSetCount = 0;
        }
    }

    /**
     * Only the two listed error codes matter, and playback stops only while a connection attempt
     * is still marked in progress.
     */
    private void handleSidCmd(Message msg) {
        if (msg.arg1 == -20027 || msg.arg1 == -23) {
            if (mCamera != null) {
                LogUtil.i("hwq handleSidCmd, command = " + msg.arg1);
                if (mP2PConnecting) {
                    stopPlay();
                }
            }
        }
    }

    /**
     * Sleeps 5 ms on the handler's thread when the session or the selected channel is not yet
     * connected.
     */
    private void handleConnecting() {
        if (!mCamera.TK_isSessionConnected() || !mCamera.TK_isChannelConnected(mSelectedChannel)) {
            SystemClock.sleep(5);
        }
    }

    /**
     * 连接上
     */
    private void handleConnected(int avChannel) {
        LogUtil.e("hwq handleConnected avChannel=" + avChannel + ", mSelectedChannel=" + mSelectedChannel);
        if (mCamera.TK_isSessionConnected() && avChannel == mSelectedChannel && mCamera.TK_isChannelConnected(avChannel)) {

            initAudioFormat(audioFormat);
            if (mStatusManager.getLivingStatus()) {
                mP2PCommander.getTimeZone(mDeviceInfo);
                mP2PCommander.getZoom();
                mP2PCommander.getSDCardState();
                mP2PCommander.getClarity();
                mP2PCommander.getFlip();
                if (mDeviceInfo.isLocalMode()) {
                    //本地
                    mP2PCommander.syncPhoneTime();
                }
                setupPlayingUI();
            }
        }
    }

    /**
     * Password captured when the device was found, compared in handlePasswordError.
     */
    private String tmpOldPassword = "";

    /**
     * A wrong-password state stops playback unless the stored password equals the fixed literal
     * checked here, in which case the connection is left alone.
     */
    private void handlePasswordError() {
        if (!tmpOldPassword.equals("admin123")) {
            stopPlay();
        }
    }

    /**
     * A sleeping device is disconnected 500 ms later on mP2PHandler; the delay lets the current
     * message finish first.
     */
    private void handleConnectSleep() {
        LogUtil.i("hwq handleConnectSleep()");
        if (mP2PHandler != null) {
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

    /**
     * 清晰度回调
     */
    private void handleVideoDefinition(byte[] data) {
        if (data != null) {
            if (data.length > 3) {
                int result = P2PPacket.byteArrayToInt_Little(data, 0);
                handlerPreview(result);
            }
        }

        if (mCamera != null) {
            attachCameraMonitor(mSelectedChannel);
            Log.e(TAG, "TK_startShow1111");
            mCamera.TK_startShow(mSelectedChannel, true, isRunSoft, false);
            setupPlayingUI();
        }
    }

    /**
     * Placeholders come from the last saved snapshot of each lens, scaled to the screen size in
     * ComponentManager. The generic drawable is used when no cached picture loads. img_ball_bg
     * belongs to the channel 0 snapshot and img_gun_bg to the gun snapshot.
     */
    protected void showPlayerDefaultBg() {
        LogUtil.i("hwq showPlayerDefaultBg");
        String picPath = PathConfig.getMainSnapshotParentPath(mDevUID);
        int width = ComponentManager.mWidth;
        int height = ComponentManager.mHeight;
        mPlayerBgBitmap = MyBitmapUtil.getItemBg(picPath, width, height);
        if (img_ball_bg != null) {
            if (mPlayerBgBitmap != null) {
                img_ball_bg.setBackground(new BitmapDrawable(mPlayerBgBitmap));
            } else {
                img_ball_bg.setBackgroundResource(R.drawable.menu_item_large_bg);
            }
        }

        String picPath2 = PathConfig.getGunMainSnapshotParentPath(mDevUID);
        Bitmap gunBitmap = MyBitmapUtil.getItemBg(picPath2, width, height);
        if (img_gun_bg != null) {
            if (gunBitmap != null) {
                img_gun_bg.setBackground(new BitmapDrawable(gunBitmap));
            } else {
                img_gun_bg.setBackgroundResource(R.drawable.menu_item_large_bg);
            }
        }
    }


    protected Bitmap mPlayerBgBitmap;

    /**
     * Refreshes the main snapshots used as background images. It is skipped while the privacy flag
     * is set, and needs a valid SD card; without one, the user is asked for storage permission.
     * Both snapshots use manual = false.
     */
    protected void receiveSnapshotCommand() {
        LogUtil.i("hwq receiveSnapshotCommand, 收到截取主图指令");
        if (isPrivavyHide) {
            return;
        }
        if (SDCardUtil.isSDCardValid()) {
            mItemBgPath = PathConfig.getMainSnapshotPath(mDevUID);
            OtherUtil.createNewFile(mItemBgPath);
            sendSnapshotCommand(mItemBgPath, false);

            String gunItemBgPath = PathConfig.getGunMainSnapshotPath(mDevUID);
            OtherUtil.createNewFile(gunItemBgPath);
            sendSnapshotGunCommand(gunItemBgPath, false);
            LogUtil.i("hwq 截取主图路径: " + mItemBgPath + "  mGunItemBgPath:" + gunItemBgPath);
        } else {
            LogUtil.i("hwq 请授予读写手机存储权限");
            ToastUtil.showToast(getString(R.string.please_grant_read_write_permission));
        }
    }

    /**
     * Snapshot from channel 1 at the given path. A manual shot shows a toast, then five-megapixel
     * devices get resized and return before the file is published; three-megapixel devices are
     * resized and then published like the rest. A background shot goes to handleSnapShowSuccess. A
     * failed capture only logs.
     */
    public void sendSnapshotGunCommand(String path, boolean isManual) {
        if (mCamera2 != null) {
            mCamera2.setCameraListener(this);
            LogUtil.i("hwq sendSnapshotCommand snapshotPath = " + path);
            boolean result;
            if (mVideoType == PlayerStatus.VideoType.LIVING) {
                result = mCamera2.TK_setSnapshotByCurrentBitmap(1, path, 9000000000L, false);
            } else {
                result = mCamera2.TK_setSnapshotByCurrentBitmap(1, path, 9000000000L, false);
            }
            LogUtil.i("hwq setSnapshotByCurrentBitmap---gun", "clicked:" + isManual + "  success = " + result);
            if (result) {
                if (isManual) {
                    ToastUtil.showToast(getText(R.string.tips_snapshot_ok).toString());
                    //支持5百万或3百万像素时，修改图片分辨率
                    if (DeviceConfig.supportScreenshot5MillionPixels(mDeviceInfo)) {
                        SnapshotHelper.modify5millonPictureResolution(GunBallSdPlaybackPlayerActivity.this, mImgGunFile.getAbsolutePath());
                        return;
                    }
                    if (DeviceConfig.supportScreenshot3MillionPixels(mDeviceInfo)) {
                        SnapshotHelper.modifyPictureResolution(GunBallSdPlaybackPlayerActivity.this, mImgGunFile.getAbsolutePath());
                    }
                    if (mImgGunFile != null && mImgGunFile.exists()) {
                        SnapshotHelper.handleMsgSnapshotPic(GunBallSdPlaybackPlayerActivity.this, mImgGunFile);
                    }

                } else {
                    handleSnapShowSuccess();
                }
            } else {
                LogUtil.d("截图失败");
            }
        }
    }

    /**
     * 网络检测广播
     */
    private NetworkBroadcastReceiver mNetworkChangeReceiver = null;
    /**
     * One receiver for volume changes and network changes. Volume broadcasts update currentVolume;
     * connectivity and wifi broadcasts stop playback when no network is left, or else find the
     * wifi NetworkInfo and let handleWifiState decide whether to restart.
     */
    public class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("网络状态发生变化");
            if (intent != null && VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                // 当前的媒体音量
                if (volume == AudioManager.STREAM_MUSIC && audioManager != null) {
                    int volumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (volumeCurrent != 0) {
                        currentVolume = volumeCurrent;
                    }
                }
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                if (connectivityManager != null && intent != null &&
                        (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) |
                                ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))) {
                    if (!NetworkUtil.isAvailable()) {
                        stopPlay();
                        return;
                    }

                    if (mShowCloudPlayMonitor) {
                        setupIdleUI();
                    }
                    // CONNECTIVITY_ACTION carries no wifi state, so it gets the default 10, which
                    // has its own case in handleWifiState.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 10);
                    // Up to API 23 the per-type lookup is used; later versions scan all networks
                    // and keep the last wifi one. A null NetworkInfo ends the broadcast early,
                    // skipping handleWifiState.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    } else {
                        Network[] networks = connectivityManager.getAllNetworks();
                        if (networks != null) {
                            for (int i = 0; i < networks.length; i++) {
                                if (networks[i] != null) {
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
                    }
                    handleWifiState(context, state);
                }
            }
        }

        /**
         * Live view is left untouched when wifi goes down. Otherwise playback stops on disabling
         * and restarts over mobile once wifi is disabled or no wifi state came. Enabled wifi
         * restarts through networkConnected or wifiConnected depending on whether the wifi
         * NetworkInfo reports connected.
         */
        private void handleWifiState(Context ctx, int state) {
            switch (state) {
                case WifiManager.WIFI_STATE_DISABLING:
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(GunBallSdPlaybackPlayerActivity.this, false)) {
                        stopPlay();
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(ctx, false)) {
                        mobileConnected();
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    if (wifiNetworkInfo != null) {
                        if (wifiNetworkInfo.isConnected()) {
                            networkConnected();
                        } else {
                            wifiConnected();
                        }
                    }
                    break;
                case 10://广播中没有wifi状态时的默认值
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(ctx, false)) {
                        mobileConnected();
                    }
                    break;

            }
        }
    }

    /**
     * Last network kind that triggered a restart. Each of networkConnected, wifiConnected and
     * mobileConnected acts only when its own flag is false and then clears the other two, so
     * repeated broadcasts of one kind restart play once.
     */
    private boolean isWifiConnect = false;
    private boolean isNetWorkConnect = false;

    private void networkConnected() {
        if (!isNetWorkConnect) {//之前没网
            clickLive();
            isMobileConnect = false;
            isNetWorkConnect = true;
            isWifiConnect = false;
        }
    }

    private void wifiConnected() {
        if (!isWifiConnect) {//之前没有wifi
            clickLive();
            isMobileConnect = false;
            isNetWorkConnect = false;
            isWifiConnect = true;
        }
    }

    private boolean isMobileConnect = false;

    /**
     * Unlike the other two, the mobile switch stops playback first so the restart begins from a
     * clean state.
     */
    private void mobileConnected() {
        if (!isMobileConnect) {
            stopPlay();
            clickLive();
            isMobileConnect = true;
            isNetWorkConnect = false;
            isWifiConnect = false;
        }
    }

    /**
     * Listens for connectivity, wifi-state and volume broadcasts with the shared
     * NetworkBroadcastReceiver.
     */
    private void registerNetworkReceiver() {
        mNetworkChangeReceiver = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(10);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(VOLUME_CHANGED_ACTION);
        registerReceiver(mNetworkChangeReceiver, filter);
    }

    /**
     * Reposts itself every two minutes (120000 ms) on mP2PHandler; returnBackClick removes it.
     */
    Runnable batteryRunnable = new Runnable() {
        @Override
        public void run() {
            mP2PHandler.postDelayed(this, 2 * 60 * 1000);
        }
    };

    /**
     * Restarts by clicking the play button, which runs startPlayClick, and also arms the live
     * timeout.
     */
    private void clickLive() {
        if (mPlayBtn != null) {
            mPlayBtn.performClick();
            startLivingCountDown();
        }
    }

    /**
     * All posted runnables and messages are dropped before the cameras are released so none runs
     * against a closed connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacksAndMessages(null);
        }
        releaseCamera();
    }

    /**
     * Unregisters the receiver, then stops and disconnects channel 0 and channel 1 and detaches
     * both monitors. Local mode clears the shared camera and device lists. Everything here sits
     * inside the mCamera null check.
     */
    private void releaseCamera() {
        if (mCamera != null) {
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
                LogUtil.e("leleTest", "releaseCamera P2PManager.mP2PCameraList.clear");
                P2PManager.mP2PCameraList.clear();
                MainPageHelper.getDeviceListData().clear();
            }
        }
    }

    /**
     * Picks the icon for privacy modes 1, 2 and 3; other values leave the icon unchanged. The
     * privacy control is shown for owned devices that support masking.
     */
    private void setPrivacyMaskStatusUI() {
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
        if (mDeviceInfo.selfDevice()) {
            if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
                fl_privacy_mode.setVisibility(View.VISIBLE);
            } else {
                fl_privacy_mode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles returns from other screens. Codes 2, 3 and 5 take an updated device. Code 2 also
     * reapplies flip, adopts a new uid and time zone, refinds the camera, refreshes title and
     * privacy icon, and reruns the flow query if the traffic cover shows. Code 4 reruns only that
     * query.
     */
    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(23)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (newDeviceInfo != null) {
                        mDeviceInfo = newDeviceInfo;
                        MainPageHelper.updateNewDeviceInfo(newDeviceInfo);
                        if (mDeviceInfo.isLocalMode() && mDeviceInfo.isPlatformBelvirex()) {
                            mP2PCommander.getFlip();
                        } else {
                            setHardSoftMonitorFlip(!DeviceConfig.notSupportImageFlip(mDeviceInfo) && mDeviceInfo.getFlipMirror() != 0);
                        }
                    }

                    mDevUID = data.getStringExtra("dev_uid");
                    // The returned zone string is mapped to a zone name via OtherUtil.getDateEn. A
                    // changed zone resets the GMT offset and daylight flag and empties both cached
                    // lists, since their times were computed in the old zone.
                    String deviceTZ = data.getStringExtra("deviceTimeZone");
                    List<TimeZoneClass> dateEn = OtherUtil.getDateEn();
                    if (!TextUtils.isEmpty(deviceTZ) && dateEn != null) {
                        for (int i = 0; i < dateEn.size(); i++) {
                            TimeZoneClass timeZoneClass = dateEn.get(i);
                            if (deviceTZ.equalsIgnoreCase(timeZoneClass.getTime())) {
                                deviceTZ = timeZoneClass.getName();
                                break;
                            }
                        }
                        if (!deviceTZ.equalsIgnoreCase(deviceTimeZone)) {
                            deviceTimeZone = deviceTZ;
                            gmtTimeZone = OtherUtil.getGMTByTimeZoneName(deviceTimeZone);
                            isDayLightTime = 0;
                            mPlaybackBeanList.clear();
                            mAlarmRecordBeanList.clear();
                        }

                    }
                }

                if (!TextUtils.isEmpty(mDevUID)) {
                    for (P2PCamera camera : P2PManager.mP2PCameraList) {
                        if (mDevUID.equalsIgnoreCase(camera.getUID())) {
                            mCamera = camera;
                            mSelectedChannel = 0;
                            break;
                        }

                    }
                }

                if (mDeviceInfo != null) {
                    ((TextView) GunBallSdPlaybackPlayerActivity.this.findViewById(R.id.title_tv)).setText(mDeviceInfo.getNickName());
                    setPrivacyMaskStatusUI();
                }

                if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE && mDeviceInfo != null) {
                    if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                        if (queryFlowPkgPresenter != null && !TextUtils.isEmpty(mDeviceInfo.getUId()) &&
                                !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                            queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID());
                        }
                    } else {
                        if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                            if (!TextUtils.isEmpty(mDeviceInfo.getUId()) &&
                                    !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                                if (queryAliCardInfoPresenter != null) {
                                    queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (newDeviceInfo != null) {
                        mDeviceInfo = newDeviceInfo;
                        MainPageHelper.updateNewDeviceInfo(newDeviceInfo);
                    }
                    setPrivacyMaskStatusUI();
                }
            }
        } else if (requestCode == 4) {
            if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE && mDeviceInfo != null) {
                if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                    if (queryFlowPkgPresenter != null && !TextUtils.isEmpty(mDeviceInfo.getUId()) &&
                            !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                        queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID());
                    }
                } else {
                    if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                        if (!TextUtils.isEmpty(mDeviceInfo.getUId()) &&
                                !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                            if (queryAliCardInfoPresenter != null) {
                                queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 5) {
            if (data != null) {
                NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (newDeviceInfo != null) {
                    mDeviceInfo = newDeviceInfo;
                    MainPageHelper.updateNewDeviceInfo(newDeviceInfo);
                }
            }
        }
    }

    /**
     * True while the privacy cover hides the picture; receiveSnapshotCommand then skips background
     * snapshots.
     */
    private boolean isPrivavyHide = false;
    private boolean mLivingCountingDown = false;

    /**
     * Runs when no video arrived within 20 seconds of startLivingCountDown: the flag is cleared so
     * a later call can arm a new timeout, and both channels are disconnected.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "hwq, 直播超时，停止播放，断开连接");
            mLivingCountingDown = false;
            setupLoadingWidget();
            stopPlayAndDisconnect();
        }
    };


    private QueryFlowPkgPresenter queryFlowPkgPresenter;


    /**
     * A "0" balance on network type "2" stores the balance, stops play, shows the traffic cover
     * and stops polling. Any other answer matters only while the cover is up: a non-"0" balance
     * hides it, restarts live view and starts polling again.
     */
    @Override
    public void querySuccess(QueryFlowPkgResponese response) {
        if (response != null && mDeviceInfo != null) {
            if ("0".equals(response.getLeft_usage()) && "2".equals(mDeviceInfo.getNetworkType())) {

                mDeviceInfo.setLeftUsage(response.getLeft_usage());
                stopPlay();
                if (outOfTrafficView != null) {
                    outOfTrafficView.setVisibility(View.VISIBLE);
                }
                if (mP2PHandler != null && queryFlowPkgRunnable != null) {
                    mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                }
            } else {
                if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE) {
                    if (!"0".equals(response.getLeft_usage())) {
                        mDeviceInfo.setLeftUsage(response.getLeft_usage());
                        outOfTrafficView.setVisibility(View.GONE);
                        livePlayClick();
                        queryFlowPkg();
                    }
                }
            }
        }
    }

    /**
     * Error code E_000_003 sends the user back to login; other errors are ignored.
     */
    @Override
    public void queryFail(String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            if ("E_000_003".equals(errorCode)) {
                tokenErrorToLogin();
            }
        }
    }

    /**
     * Same logic as querySuccess but for card-info answers: the first card's rest-of-flow value is
     * read, and exhaustion is the exact string "0.0".
     */
    @Override
    public void queryAliCardSuccess(QueryAliCardInfoResponse response) {
        if (response != null && mDeviceInfo != null && response.getFlow_card_info() != null && response.getFlow_card_info().size() > 0) {
            QueryAliCardInfoResponse.FlowCardInfo cardInfo = (QueryAliCardInfoResponse.FlowCardInfo) response.getFlow_card_info().get(0);
            String left_usage = cardInfo.getFlow_info().getRest_of_flow();
            if ("0.0".equals(left_usage) && "2".equals(mDeviceInfo.getNetworkType())) {
                mDeviceInfo.setLeftUsage(left_usage);
                stopPlay();
                if (outOfTrafficView != null) {
                    outOfTrafficView.setVisibility(View.VISIBLE);
                }
                mP2PHandler.removeCallbacks(queryFlowPkgRunnable);

            } else {
                if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE) {
                    try {
                        if (!"0.0".equals(left_usage)) {
                            mDeviceInfo.setLeftUsage(left_usage);
                            outOfTrafficView.setVisibility(View.GONE);
                            livePlayClick();
                            queryFlowPkg();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only E_000_003 leads to login, as in queryFail.
     */
    @Override
    public void queryAliCardFail(String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            if ("E_000_003".equals(errorCode)) {
                tokenErrorToLogin();
            }
        }
    }

    /**
     * Polls the flow balance every ten minutes (600000 ms). The CU-style path queries with an
     * incrementing counter and the CT path uses card info. A query is skipped once the balance
     * reads exhausted, but the runnable keeps rescheduling. Devices matching neither path are not
     * rescheduled, so polling ends.
     */
    Runnable queryFlowPkgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDeviceInfo != null) {
                if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {

                        if ("2".equals(mDeviceInfo.getNetworkType()) &&
                                !"0".equals(mDeviceInfo.getLeftUsage())) {
                            times++;
                            queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID(), times);
                        }
                    }
                    mP2PHandler.postDelayed(this, 10 * 60 * 1000);
                } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                        if ("2".equals(mDeviceInfo.getNetworkType()) &&
                                !"0.0".equals(mDeviceInfo.getLeftUsage())) {
                            queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                        }
                    }
                    mP2PHandler.postDelayed(this, 10 * 60 * 1000);
                }
            }
        }
    };

    /**
     * Query counter passed to queryFlowPkg; it grows by one per CU-style request.
     */
    int times = 0;
    private NetworkInfo wifiNetworkInfo;

    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;


    /**
     * Queries right away and schedules the ten-minute poll; it does nothing without a uid and
     * ICCID.
     */
    private void queryFlowPkg() {
        if (mDeviceInfo != null) {
            if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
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


    /**
     * Time zone setup: the device zone comes from MainUtil, the GMT offset from the device or else
     * the phone, and searchTime is today's midnight in the device zone. A failure is only logged,
     * so fields may stay unset.
     */
    private void initTime() {
        try {
            deviceTimeZone = MainUtil.getTimeZone();
            if (!TextUtils.isEmpty(mDeviceInfo.getTimeZone())) {
                gmtTimeZone = mDeviceInfo.getTimeZone();
            } else {
                gmtTimeZone = CommonUtil.getPhoneTimeZone();
            }
            searchTime = MainUtil.getTodayZero(System.currentTimeMillis(), deviceTimeZone);
            mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date(System.currentTimeMillis()));
            mCurrentTime = mCalendar.getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on message 517 after the first frame. The current instant is shifted into the device
     * zone, so late at night on the phone the label may already show the device's next day. That
     * date's midnight timestamp then requests the recording list on the selected channel.
     */
    protected void handleGetPlaybackListMsg() {
        mLocalHandler.removeMessages(517);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }

        try {
            Date curDate = new Date(System.currentTimeMillis());
            curDate = CommonUtil.transformTime(curDate, TimeZone.getDefault(), TimeZone.getTimeZone(gmtTimeZone), isDayLightTime);
            String currentDate = MainUtil.getLocalDate(curDate.getTime());
            mSelectedDateTextView.setText(currentDate);
            searchDate = currentDate;
            long searchTime = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
            mCalendar.setTime(curDate);
            LogUtil.e("playbackTime", "currentDate=" + currentDate + "time=" + searchTime + "isDayLightTime=" + isDayLightTime);
            getVideoEventList(searchTime, 0, mSelectedChannel, searchDate, isLocalMonitor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A payload longer than 16 bytes holds recording entries and is parsed on mP2PHandler. A
     * shorter one means nothing more arrived, so the portrait ruler is redrawn from what is
     * cached, or cleared when nothing is.
     */
    private void handleVideoEventList(final byte[] data) {
        if (data != null && data.length > 16) {
            //存在录像，查询录像列表
            if (mP2PHandler != null) {
                mP2PHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        searchPlayBackVideo(data);
                    }
                });
            }
        } else {
            Log.e(TAG, "mPlaybackBeanList---时间段null:" + mPlaybackBeanList);
            if (mPlaybackBeanList != null && mPlaybackBeanList.size() > 0) {
                List<TimeRuleView.TimePart> timePartList = PlayerUtil.getTimePartListByPlayBackVideo(mPlaybackBeanList);
                timeRuleViewPort.setTimePartList(timePartList);
            } else {
                timeRuleViewPort.clearTimePartLists();
            }
        }
    }

    /**
     * Packets accumulate into mPlaybackBeanList with times taken relative to the searched day (its
     * midnight in seconds). Byte 9 equal to 1 marks the last packet; only then is the list sorted
     * (or a no-result toast shown) and the ruler refreshed.
     */
    private void searchPlayBackVideo(byte[] data) {
        try {
            if (!TextUtils.isEmpty(searchDate)) {
                long searchTime = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime) / 1000;
                mPlaybackBeanList = PlayerUtil.getPlayBackVideo(mPlaybackBeanList, data, searchTime);
                byte firstOrFinal = data[9];
                if (firstOrFinal == 1) {// 最后一包
                    LogUtil.e("searchPlayBackVideo: " + firstOrFinal + ",总文件大小:" + mPlaybackBeanList.size());
                    if (mPlaybackBeanList.size() <= 0) {
                        ToastUtil.showToast(getString(R.string.txtNoResultFound));
                    } else {
                        PlayerUtil.sort(mPlaybackBeanList);
                    }
                    updatePlaybackVideoUI();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adjacent clips whose gap is 1 to 5 seconds are joined by stretching the earlier end. For
     * example, an end at 100 and a next start at 103 give a gap of 3, so the earlier end becomes
     * 103. Gaps of 0 or 6 are left alone. Both rulers then draw the parts and move to the last end
     * time.
     */
    private void updatePlaybackVideoUI() {
        long lastValue = 0;
        int count = mPlaybackBeanList.size();
        for (int j = 0; j < count; j++) {
            if (j != 0) {
                long value = mPlaybackBeanList.get(j).startTime - mPlaybackBeanList.get(j - 1).endTime;
                if (value > 0 && value <= 5) {//相邻录像间隔不超过5秒时合并
                    mPlaybackBeanList.get(j - 1).endTime = mPlaybackBeanList.get(j - 1).endTime + value;
                }
            }
        }
        if (count > 0) {
            lastValue = mPlaybackBeanList.get(count - 1).endTime;
        }
        timePartLists = PlayerUtil.getTimePartListByPlayBackVideo(mPlaybackBeanList);

        timeRuleViewPort.setTimePartList(timePartLists);
        timeRuleViewLand.setTimePartList(timePartLists);
        if (lastValue > 0) {
            tv_scan_time.setVisibility(View.VISIBLE);
            tv_scan_time.setText(TimeUtil.formatTimeHHmmss((int) lastValue));
            timeRuleViewPort.setCurrentTime((int) lastValue);
            timeRuleViewLand.setCurrentTime((int) lastValue);
        }
    }

    /**
     * The payload holds two little-endian ints: a command code, then a channel. The code comments
     * name the speeds: 4 is 2X, 22 is 4X and 23 is 16X, while 5 ends fast play. 0 pauses, 20
     * resumes, 16 starts, 1 stops.
     */
    private void handlePlaybackCallback(byte[] data) {
        int what = P2PPacket.byteArrayToInt_Little(data, 0);
        int ch = P2PPacket.byteArrayToInt_Little(data, 4);
        LogUtil.e("hwq handlePlaybackCallback command = " + what + ", channel = " + ch);
        switch (what) {
            case 16:
                playbackStart(ch);
                break;
            case 7:
                Buglys.LogInString("info", "实时播放界面（3001）", "回放播放结束");
                break;
            case 0:
                mPlaybackState = 2;
                setPlayBackUIStatus();
                Buglys.LogInString("info", "实时播放界面（3001）", "回放暂停");
                break;
            case 1:
                playbackStop();
                Buglys.LogInString("info", "实时播放界面（3001）", "回放停止");
                break;
            case 4://快进
                isPlayBackFast = true;
                tx_playback_multiple.setText("2X");
                setPlayBackFastUIStatus();
                break;
            case 5:
                isPlayBackFast = false;
                setPlayBackFastUIStatus();
                break;
            case 20://回放继续播放
                mPlaybackState = 1;
                setPlayBackUIStatus();
                break;
            case 21:
                ToastUtil.showLong(getString(R.string.playback_sd_error));
                break;
            case 19:
                ToastUtil.showToast(getResources().getString(R.string.file_not_find));
                break;
            case 22://回放快进4倍
                isPlayBackFast = true;
                tx_playback_multiple.setText("4X");
                setPlayBackFastUIStatus();
                break;
            case 23://回放快进16倍
                isPlayBackFast = true;
                tx_playback_multiple.setText("16X");
                setPlayBackFastUIStatus();
                break;
            case 511:
                break;
        }
    }

    /**
     * In state 3 (playback just requested) a start reply on channels 0 to 31 opens the recording.
     * In paused state 2 it toggles pause and play instead; other states ignore it.
     */
    private void playbackStart(int channel) {
        if (mPlaybackState == 3) {
            if (channel >= 0 && channel <= 31) {
                handleRecordPlay(channel);
            } else {
                LogUtil.i("channel index out of range.");
            }
        } else if (mPlaybackState == 2) {
            setPlayPauseUI();
            LogUtil.i("hwq 回放暂停,切换UI");
        }
    }

    /**
     * State 0 makes the next startPlayback send a fresh start (16) rather than a seek.
     */
    private void playbackStop() {
        LogUtil.e("hwq PLAYBACK_STOPPED()");
        mPlaybackState = 0;
    }

    /**
     * Swaps states 1 and 2; any other state, or a missing camera or negative channel, leaves it
     * unchanged.
     */
    private void setPlayPauseUI() {
        if ((mSelectedChannel >= 0) && (mCamera != null)) {
            if (mPlaybackState == 2) {
                mPlaybackState = 1;
            } else if (mPlaybackState == 1) {
                mPlaybackState = 2;
            }
        }
    }

    /**
     * Same-channel devices go straight to playing (state 1). Others switch to channel 1 and start
     * it with the "user" account in local mode or "admin" otherwise, keeping state 3 until later
     * replies. The loading widget shows in both cases.
     */
    private void handleRecordPlay(int channel) {
        LogUtil.i("hwq isSessionConnected() = " + mCamera.isSessionConnected());
        LogUtil.i("hwq isPlaybackChannelConnected() = " + mCamera.isChannelConnected(1));
        if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
            mPlaybackState = 1;
        } else {
            mSelectedChannel = 1;
            if (isLocalMonitor) {
                mCamera.start(1, "user", mDeviceInfo.getDevicePasswd());
            } else {
                mCamera.start(1, "admin", mDeviceInfo.getDevicePasswd());
            }
            LogUtil.e("hwq handleRecordPlay START channel = 1");
        }
        LogUtil.e("hwq handleRecordPlay START channel = 1");
        setupLoadingWidget();
    }


    /**
     * Both rulers share one listener so either can drive playback.
     */
    private void setScalePanelListener() {
        timeRuleViewPort.setOnTimeChangedListener(timeChangedListener);
        timeRuleViewLand.setOnTimeChangedListener(timeChangedListener);
    }

    /**
     * Live drag shows the pointed time. Releasing at or after the last clip's end marks no video;
     * releasing earlier hides the privacy cover and seeks via enterPlayback.
     */
    TimeRuleView.OnTimeChangedListener timeChangedListener = new TimeRuleView.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(long newTimeValue) {
            Log.e(TAG, "newTimeValue:" + newTimeValue);
            tv_scan_time.setVisibility(View.VISIBLE);
            tv_scan_time.setText(TimeUtil.formatTimeHHmmss(newTimeValue));
            isTimeChangedListener = false;
        }

        @Override
        public void onTimeChangeEnd(long timeValue) {
            Log.e(TAG, "onTimeChangeEnd:" + timeValue);
            if (mPlaybackBeanList == null) {
                return;
            }
            if (mPlaybackBeanList.size() > 0) {
                Log.e(TAG, "onTimeChangeEnd--endTime:" + mPlaybackBeanList.get(mPlaybackBeanList.size() - 1).endTime);
                if (timeValue >= mPlaybackBeanList.get(mPlaybackBeanList.size() - 1).endTime) {
                    Log.e(TAG, "进入实时播放：" + tv_no_video_time.getVisibility());
                    // Playback is stopped only on the first no-video hit, while the message is
                    // still hidden, so repeated drags past the end do not stop again.
                    if (tv_no_video_time.getVisibility() == View.GONE) {
                        stopPlay();
                    }
                    PlayerBaseActivity.isNoTimeVideo = true;
                    tv_no_video_time.setVisibility(View.VISIBLE);
                } else {
                    hidePrivacyHidUI();
                    enterPlayback(timeValue);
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

    private void hidePrivacyHidUI() {
        privacyHideView.setVisibility(View.GONE);
    }

    /**
     * 按时间轴所选时间进入回放，所选时间无录像时提示
     */
    private void enterPlayback(long timeValue) {
        for (int i = 0; i < mPlaybackBeanList.size(); i++) {
            PlaybackBean bean = mPlaybackBeanList.get(i);
            if (bean != null) {
                if (timeValue >= bean.startTime && timeValue < bean.endTime) {
                    if (tv_no_video_time.getVisibility() == View.VISIBLE) {
                        isNoTimeVideo = false;
                        tv_no_video_time.setVisibility(View.GONE);
                    }
                    startPlayback(CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime) / 1000 + timeValue);
                    resetScalePanelOffset();
                    return;
                }
                // For the last clip the next index falls back to the clip itself, so the
                // between-clips test cannot pass there; only the before-first-clip test can.
                if (i < mPlaybackBeanList.size()) {
                    int nextIndex = i + 1;
                    if (nextIndex == mPlaybackBeanList.size()) {
                        nextIndex = i;
                    }
                    PlaybackBean nextBean = mPlaybackBeanList.get(nextIndex);
                    if (timeValue > bean.endTime && timeValue < nextBean.startTime || timeValue < mPlaybackBeanList.get(0).startTime) {
                        Log.e(TAG, "无数据提示111：" + tv_no_video_time.getVisibility());
                        isTimeChangedListener = false;
                        if (tv_no_video_time.getVisibility() == View.GONE) {
                            stopPlay();
                        }
                        isNoTimeVideo = true;
                        tv_no_video_time.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Copies the position of the visible ruler to the hidden one so both agree after orientation
     * changes.
     */
    private void resetScalePanelOffset() {
        if (isFullScreen) {
            timeRuleViewPort.setCurrentTime(timeRuleViewLand.getCurrentTime());
        } else {
            timeRuleViewLand.setCurrentTime(timeRuleViewPort.getCurrentTime());
        }
    }

    /**
     * Calendar is lenient by default, so going below day 1 or past the month's end rolls into the
     * next month; day 1 minus one becomes the previous month's last day.
     */
    private void addDateAndSearch(int days) {
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) + days);
        searchCloud();
    }

    private void searchCloud() {
        getCloudData();
    }

    /**
     * Formats the calendar day, updates the label, and asks the device for that day's recordings
     * using the day's midnight in the device zone.
     */
    private void getCloudData() {
        mDate = DateUtil.getDateStr(mCalendar, "-", "-", "");
        mSelectedDateTextView.setText(mDate);
        LogUtil.i("切换时间: " + mDate);
        long searchTime = CommonUtil.getZeroTimestamp(mDate, gmtTimeZone, isDayLightTime);
        LogUtil.e("playbackTime", "currentDate=" + mDate + "time=" + searchTime);
        getVideoEventList(searchTime, 0, mSelectedChannel, mDate, isLocalMonitor);
    }

    /**
     * The picked calendar replaces mCalendar so the arrow buttons continue from the chosen day.
     */
    private void selectDateClick() {
        TimeDownUtil.getInstance().selectDateClick(this, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String date, String formattedDate, Calendar calendar) {
                mCalendar = calendar;
                mSelectedDateTextView.setText(date);
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                }
                long searchTime = CommonUtil.getZeroTimestamp(date, gmtTimeZone, isDayLightTime);
                LogUtil.e("playbackTime", "currentDate=" + date + "time=" + searchTime);
                isTimeChangedListener = false;
                getVideoEventList(searchTime, 0, mSelectedChannel, date, isLocalMonitor);
            }
        });
    }

    /**
     * Blocked when out of traffic. It hides the definition controls, stores the start second, and
     * shows pause and speed controls when supported. From idle (state 0) it resets the speed,
     * switches the view, enters state 3 and sends start (16). Otherwise it sends seek (6) and
     * marks playing (1); 2X-only devices get the speed button back.
     */
    private void startPlayback(long startTimeMillis) {
        if (is4GDataRunsOut()) {
            outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        mFrameLayoutDefinition.setVisibility(View.GONE);
        mFrameLayoutStream.setVisibility(View.GONE);
        this.startTimeMillis = startTimeMillis;
        setupLoadingWidget();
        if (DeviceConfig.supportPlaybackPause(mDeviceInfo)) {
            newPlayBackUIShow();
        }
        if (mPlaybackState == 0) {
            if (DeviceConfig.supportFastPlayback(mDeviceInfo)) {
                playBackFastUIShow();
            }
            initPlayBackFastMultiple();
            switchToPlayback();
            mPlaybackState = 3;
            mVideoType = PlayerStatus.VideoType.PLAYBACK;
            sendPlaybackCommand(16);
            LogUtil.e("hwq, startPlayback, 第一次开始回放时间：" + this.startTimeMillis);
        } else {
            if (DeviceConfig.supportFastPlayback(mDeviceInfo) && DeviceConfig.onlySupport2XFastPlayBack(mDeviceInfo)) {
                playBackFastUIShow();
            }
            sendPlaybackCommand(6);
            mPlaybackState = 1;
            LogUtil.e("hwq, startPlayback, 进度回放时间,SEEK_TIME：" + this.startTimeMillis);
        }
        isStartPlay = true;
        isTimeChangedListener = true;
    }

    private void initPlayBackFastMultiple() {
        selectMultiple = "1X";
    }

    /**
     * Ignored while loading. Playing sends pause (0) and paused sends resume (20); the state and
     * icons change only when the device confirms in handlePlaybackCallback.
     */
    @OnClick({R.id.rl_playback, R.id.rl_playback_land})
    void playBackPauseContinue() {
        if (mPlayerLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mPlaybackState == 1) {
            sendPlaybackCommand(0);
        } else if (mPlaybackState == 2) {
            sendPlaybackCommand(20);
        }
    }

    /**
     * Devices offering more than two speeds get the popup; others toggle between 2X (4) and normal
     * (5) from the current fast flag.
     */
    @OnClick({R.id.rl_playback_fast, R.id.rl_playback_fast_land})
    void playBackFast(View view) {
        Log.e(TAG, "点击回放快进");
        if (mPlayerLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (DeviceConfig.getSupportFastPlaybackMultipleList(mDeviceInfo).size() > 2) {
            showPlaybackMultiplePopupWindow(view);
        } else if (!isPlayBackFast) {
            sendPlaybackCommand(4);
        } else {
            sendPlaybackCommand(5);
        }
    }

    /**
     * Paused shows the play icon and any other state shows pause, in both orientations.
     */
    private void setPlayBackUIStatus() {
        if (mPlaybackState == 2) {
            iv_playback.setBackgroundResource(R.drawable.icon_playback_play);
            iv_playback_land.setBackgroundResource(R.drawable.icon_playback_play);
        } else {
            iv_playback.setBackgroundResource(R.drawable.icon_playback_pause);
            iv_playback_land.setBackgroundResource(R.drawable.icon_playback_pause);
        }
    }

    private void setPlayBackFastUIStatus() {
        if (isPlayBackFast) {
            iv_playback_fast.setBackgroundResource(R.drawable.icon_fast_forward);
            iv_playback_fast_land.setBackgroundResource(R.drawable.icon_fast_forward);
        } else {
            iv_playback_fast.setBackgroundResource(R.drawable.icon_un_fast_forward);
            iv_playback_fast_land.setBackgroundResource(R.drawable.icon_un_fast_forward);
        }
    }

    /**
     * Reset to the pause icon because playback starts right after it is shown.
     */
    private void newPlayBackUIShow() {
        iv_playback.setBackgroundResource(R.drawable.icon_playback_pause);
        iv_playback_land.setBackgroundResource(R.drawable.icon_playback_pause);
        rl_playback.setVisibility(View.VISIBLE);
        rl_playback_land.setVisibility(View.VISIBLE);
    }

    /**
     * Starts at the normal-speed icon; the fast icon appears only after the device confirms a
     * speed.
     */
    private void playBackFastUIShow() {
        iv_playback_fast.setBackgroundResource(R.drawable.icon_un_fast_forward);
        iv_playback_fast_land.setBackgroundResource(R.drawable.icon_un_fast_forward);
        rl_playback_fast.setVisibility(View.VISIBLE);
        rl_playback_fast_land.setVisibility(View.VISIBLE);
    }

    private void newPlayBackUIHide() {
        rl_playback.setVisibility(View.GONE);
        rl_playback_land.setVisibility(View.GONE);
        rl_playback_fast.setVisibility(View.GONE);
        rl_playback_fast_land.setVisibility(View.GONE);
        tx_playback_multiple.setVisibility(View.GONE);
    }

    /**
     * Built once on first use. Width is 60 dp and height is 35 dp per speed, so four speeds give
     * 140 dp. A pick stores the label, refreshes the highlight and sends 23 for 16X, 22 for 4X, 4
     * for 2X or 5 for 1X; the multiple label is shown for every speed but 1X.
     */
    private void initPopWindow() {
        final List playbackMultipleList = DeviceConfig.getSupportFastPlaybackMultipleList(mDeviceInfo);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_playback_multiple, null);
        view.setBackgroundColor(getResources().getColor(R.color.C_3E_3E_3E));
        pwWith = CommonUtil.dp2px(this, 60);
        pwHeigh = CommonUtil.dp2px(this, 35) * playbackMultipleList.size();
        popupWindow = new PopupWindow(findViewById(R.id.ll_player), pwWith, pwHeigh);
        popupWindow.setContentView(view);
        PopupWindowListView listView = (PopupWindowListView) view.findViewById(R.id.list);
        adapter = new PopupWindowAdapter(this, playbackMultipleList, selectMultiple);
        listView.setAdapter(adapter);
        popupWindow.setFocusable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                popupWindow.dismiss();
                if (position < playbackMultipleList.size()) {
                    selectMultiple = (String) playbackMultipleList.get(position);
                    adapter.setSelectText(selectMultiple);
                    adapter.notifyDataSetChanged();
                    switch (selectMultiple) {
                        case "16X":
                            sendPlaybackCommand(23);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "4X":
                            sendPlaybackCommand(22);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "2X":
                            sendPlaybackCommand(4);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "1X":
                            sendPlaybackCommand(5);
                            tx_playback_multiple.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Centers the popup above the button: x is the button's left edge plus half its width minus
     * half the popup width. A button at 500 that is 100 wide, with a 180 wide popup, gives 460. y
     * is the button top minus the popup height. The highlight is refreshed first when the speed
     * changed since the last show.
     */
    private void showPlaybackMultiplePopupWindow(View view) {
        if (popupWindow == null) {
            initPopWindow();
        }
        if (adapter != null && !adapter.getSelectText().equals(selectMultiple)) {
            adapter.setSelectText(selectMultiple);
            adapter.notifyDataSetChanged();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0] + view.getWidth() / 2 - pwWith / 2;
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, x, location[1] - pwHeigh);
    }


    private PrivacyHideView privacyHideView;
    private OutOfTrafficView outOfTrafficView;

    /* Timer */
    protected ThreadTimer mThreadShowRecordTime;

    /**
     * UI messages: 514 reloads the current day's list, 517 loads today's list, 512 starts the
     * timer and turns sound on after a successful record start, 518 shows elapsed time and
     * re-enables the button from 1500 onwards, 519 resets after a failed start, and 513 hides the
     * bars and definition menu.
     */
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 514:
                    mLocalHandler.removeMessages(514);
                    long searchTime = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
                    getVideoEventList(searchTime, 0, mSelectedChannel, searchDate, isLocalMonitor);
                    break;

                case 517:
                    handleGetPlaybackListMsg();
                    break;
                case 512:
                    mThreadShowRecordTime = new ThreadTimer(mLocalHandler);
                    mThreadShowRecordTime.start();
                    if (!mVolumeOn) {
                        changeSoundVolume(true);
                    }
                    break;
                case 518:
                    Bundle bundle = msg.getData();
                    long time = bundle.getLong("recordTime");
                    String showStr = bundle.getString("showStr");
                    record_vertical_iv_new.setText(showStr);
                    if (time >= 1500) {
                        recordBtnClickable(true);
                    }
                    break;

                case 519:
                    mRecording = false;
                    recordBtnClickable(true);
                    break;
                case 513:
                    hideVideoControlBar();
                    hideDefinitionPopWindow();
                    break;
            }
        }
    };
    /**
     * Volume broadcasts use this action string; it is registered in the same filter as the network
     * actions.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    AudioManager audioManager;
    int currentVolume;

    @BindView(R.id.fl_privacy_mode)
    FrameLayout fl_privacy_mode;

    /**
     * Layout inflated by the base class for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_gun_ball_sd_playback_tutk;
    }

    @Override
    protected boolean isShowGuide() {
        return false;
    }

    @Override
    public void monitorIsReady() {
    }

    @Override
    public void receiveJsonIOCtrlData(Camera camera, int avChannel, String jsonParam, String[] params, int what, int identify) {
    }

    @Override
    public void Unavailable() {
    }


    /**
     * Left empty here; the base class's timed stop does nothing on this screen.
     */
    @Override
    protected void timeStopPlay() {
    }
}
