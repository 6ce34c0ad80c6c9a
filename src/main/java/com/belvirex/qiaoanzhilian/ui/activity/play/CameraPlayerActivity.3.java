package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import butterknife.BindView;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.SharedPreferencesUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.CircleProgress;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.status.StatusManager;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.ue.UERefresher;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.OnAudioListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView,
    GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener,IRegisterVideoDataListener {

    private boolean isWifiConnect = false, isNetWorkConnect = false,isMobileConnect = false;

    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler;

    protected boolean mShowCloudPlayMonitor = false;
    private String tmpOldPassword ="";

    private NetworkBroadcastReceiver mNetworkChangeReceiver;
    public boolean isLocalMonitor;
    protected RelativeLayout bottom_portrait_ll;
    protected LinearLayout mLl_default;
    protected String mCloudUrl;

    @BindView(R.id.rb_sd_cloud_video)
    RadioButton rb_cloud_storage;
    @BindView(R.id.setting_iv)
    protected ImageView mSettingBtn;
    @BindView(R.id.share_iv)
    protected ImageView mShareBtn;
    @BindView(R.id.tx_set)
    protected TextView tx_set;
    @BindView(R.id.tx_share)
    protected TextView tx_share;
    @BindView(R.id.title_tv)
    @Nullable
    protected TextView title_tv;

    @BindView(R.id.rl_ptz_control)
    RelativeLayout rlPtzControl;
    @BindView(R.id.warning_fl)
    FrameLayout fl_msg_list;
    @BindView(R.id.fl_screenshot)
    @Nullable
    FrameLayout fl_screenshot;
    private CircleProgress mCircleProgress;

    List<String> nickName;
    private int itemCount, mPosition;
    int currentVolume;
    AudioManager audioManager;
    public static boolean isDefaulthead;

    private boolean isSwitchingChannel;
    private boolean isOnTouchCall;
    private boolean isExitPlayBackEnterLive;
    private boolean mLivingCountingDown;
    Runnable timeoutRunnable;

    private void hideCircleProgress() {
        mCircleProgress.setVisibility(View.GONE);
    }

    private void showCircleProgress() {
        mCircleProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 点击视频播放按钮开始播放
     */
    private void clickLive() {
        // Tapping the play button programmatically starts live through the same path as a user
        // tap, then arms the timeout. Nothing happens while the button is null.
        if (mPlayBtn != null) {
            mPlayBtn.performClick();
            startLivingCountDown();
        }
    }
    /**
     * 处理移动连接
     */
    private void handleMobileConnected() {
        // While already living on mobile data, nothing is interrupted. Otherwise playback stops
        // until the user agrees to use mobile data. The toast appears only when the data plan has
        // not run out.
        if (mStatusManager.getLivingStatus()) {
            return;
        }
        stopLiveOperation();
        NormalDialog.getInstance().promptDialog(this, getString(R.string.current_mobile_network_continue_watch), getString(R.string.carry_on));
        NormalDialog.getInstance().setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                clickLive();
                if (!is4GDataRunsOut()) {
                    ToastUtil.showToast(getString(R.string.current_in_mobile_data_network));
                }
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findDeviceAndCameraById(parseIntent());
        // The screen runs only if the device, its camera and a channel were all found. The channel
        // is set to 0 only when a matching camera exists.
        if (mDeviceInfo != null && (mCamera != null) && mSelectedChannel != -1) {
            // In local mode the title loses its drawables and is disabled, so it cannot be used to
            // switch devices.
            if (mDeviceInfo.isLocalMode()){
                title_tv.setCompoundDrawables(null, null, null, null);
                title_tv.setEnabled(false);
            }
            // The camera is set up and mP2PCommander is built in initPlayerState before the
            // commander calls below use it.
            initCamera();//相机P2P初始化
            initSharePermission();//分享权限初始化
            isSwitchingChannel = false;
            initViews();//初始化视图
            initTime();//时间初始化
            initPlayerState();//直播播放初始化
            initHandler();
            registerNetworkReceiver();//监听网络变化
            EventBus.getDefault().register(CameraPlayerActivity.this);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null){
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            mP2PCommander.getTimeZone(mDeviceInfo);
            mP2PCommander.getZoom();
            mP2PCommander.getFlip();
            // TODO: 是否需要判断站点
            if (mDeviceInfo.isLocalMode()) {
                mP2PCommander.syncPhoneTime();
            }
            if (DeviceConfig.isSupportGetBattery(mDeviceInfo)){
                getBatteryPower();
            }
            startLivingCountDown();
            showClosePrivacyHideDialog();
            queryFlowPkg();
            mP2PCommander.getSDCardState();
            if ((DeviceConfig.supportPresetPosition(mDeviceInfo))) {
                getPresetPosition();
            }
            Log.e("CameraPlayerActivity", "AVAPIs.avGetAVApiVersionString():" + AVAPIs.avGetAVApiVersionString());
            setPtzStatus();
            // Nicknames are collected from non-panoramic devices with a model whose solution is
            // "BELVIREX" or unset.
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (MainPageHelper.getDeviceListData().get(i).getDeviceModel()!=null&&!DeviceConfig.panoDevice(MainPageHelper.getDeviceListData().get(i))){
                    if (MainPageHelper.getDeviceListData().get(i).getSolution() != null) {
                        if (MainPageHelper.getDeviceListData().get(i).getSolution().equalsIgnoreCase("BELVIREX")) {
                            nickName.add(MainPageHelper.getDeviceListData().get(i).getNickName());
                        }
                    } else {
                        nickName.add(MainPageHelper.getDeviceListData().get(i).getNickName());
                    }
                }
            }
            if (nickName != null) {
                // itemCount ends as the last index whose nickname is a suffix of the current
                // device's nickname.
                for (int i = 0; i < nickName.size(); i++) {
                    if (mDeviceInfo.getNickName().endsWith(nickName.get(i))) {
                        itemCount = i;
                    }
                }
            }
            if (!DeviceConfig.panoDevice(mDeviceInfo)){
                getFourPictures();//获取四方预览截图
            }
        } else {
            finish();
        }
    }

    private void setPtzStatus(){
        Log.e("CameraPlayerActivity", "(DeviceConfig.supportWheelControlPtz(mDeviceInfo):" + DeviceConfig.supportWheelControlPtz(mDeviceInfo));
        if (DeviceConfig.supportWheelControlPtz(mDeviceInfo)){//轮子设备
            // The wheel PTZ layout is shown only if the device supports wheel control and the user
            // may control it: local, own device, or a share with cloud control. isDefaulthead is
            // static, so it is shared by every instance.
            if (isLocalMonitor || mDeviceInfo.selfDevice() || sharedDeviceCanCloudControl) {
                isDefaulthead = true;
                Log.e("CameraPlayerActivity", "rlPtzControl1111");
                rlPtzControl.setVisibility(View.VISIBLE);
                bottom_portrait_ll.setVisibility(View.GONE);
                mLl_default.setVisibility(View.GONE);
                fl_msg_list.setVisibility(View.GONE);
                fl_screenshot.setVisibility(View.VISIBLE);
            } else {
                isDefaulthead = false;
                rlPtzControl.setVisibility(View.GONE);
                bottom_portrait_ll.setVisibility(View.VISIBLE);
                mLl_default.setVisibility(View.VISIBLE);
                fl_msg_list.setVisibility(View.VISIBLE);
                fl_screenshot.setVisibility(View.GONE);
            }
        }else {
            isDefaulthead = false;
            rlPtzControl.setVisibility(View.GONE);
            bottom_portrait_ll.setVisibility(View.VISIBLE);
            mLl_default.setVisibility(View.VISIBLE);
            fl_msg_list.setVisibility(View.VISIBLE);
            fl_screenshot.setVisibility(View.GONE);
        }
    }
    private void startLivingCountDown() {
        // The flag keeps one 20000 ms (20 s) timeout pending at most, so repeated clickLive calls
        // do not stack timeouts.
        if (!mLivingCountingDown) {
            mP2PHandler.postDelayed(timeoutRunnable, 20000);
            mLivingCountingDown = true;
        }
    }
    /**
     * The first received video data cancels the pending live timeout.
     */
    @Override
    public void onVideoDataReceive() {
        removeLivingCountDown();
    }

    private void initViews() {
        initOldView();
        initNewView();
        showPlayerDefaultBg();
        ImgPtzControlSize();
        initPlayerUI();
        initSoftMonitor();
        initHardMonitor();
        initScalePanel();
        showLiveViewGuide();
        showOrHindLocalView();
    }

    private void showOrHindLocalView() {
        // Local monitoring hides share, messages and cloud storage. The settings label appears
        // only for Chinese locales.
        if (isLocalMonitor) {
            mShareBtn.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
            fl_msg_list.setVisibility(View.GONE);
            rb_cloud_storage.setVisibility(View.GONE);
            mSettingBtn.setVisibility(View.VISIBLE);
            if (CommonManager.isZh()) {
                tx_set.setVisibility(View.VISIBLE);
            } else {
                tx_set.setVisibility(View.GONE);
            }
        }
    }

    protected void initPlayerUI() {
        // Cloud playback uses the IJK monitor in idle state. Live playback starts with isRunSoft
        // false before choosing the hardware or software monitor.
        if (mShowCloudPlayMonitor) {
            showMonitor(PlayerStatus.MonitorType.IJK);
            setupIdleUI();
        } else {
            isRunSoft = false;
            showHardOrSoftMonitor();
        }
    }

    protected void initPlayerState() {
        // A new P2PCommander is created on each call, bound to the current camera.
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

    private void initCamera() {
        LogUtil.i("dev initCamera");
        //此方法可以解决网络回声问题
        mCamera.startAcousticEchoCanceler();
        mCamera.setCameraListener(this);
        mCamera.registerIOTCListener(this);
        // Commands still queued from an earlier screen are dropped before this session issues its
        // own.
        mCamera.removeAllCmd();
        CameraStatus.UID = mDevUID;

    }

    private void initTime() {
        try {
            // The device zone comes from MainUtil. The GMT zone prefers the device's own value and
            // falls back to the phone's zone. searchTime is today's midnight. Any exception leaves
            // these fields as they were.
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

    private void initScalePanel() {
        setupLoadingWidget();
        // Zoom and scroll on the timeline are enabled only for users allowed to play back video.
        if (isLocalMonitor || mDeviceInfo.selfDevice() || sharedDeviceCanPlaybackVideo) {
            setScalePanelListener();
        }
    }

    private void showLiveViewGuide() {

        // The live guide is shown once. Message 516 is sent after 1 s and the stored flag is then
        // cleared. In local monitoring the flag stays set, so the guide can still appear in a
        // later remote session.
        if (isShowGuide()) {
            boolean isFirst = (Boolean) SharedPreferencesUtil.getInstance().getParam(this,
                    "QiaoAnZhiLian_liveView_first",
                    "QiaoAnZhiLian_liveView_first", true);
            if (!isLocalMonitor && isFirst) {
                if (mLocalHandler != null)
                    mLocalHandler.sendEmptyMessageDelayed(516, 1000);
                SharedPreferencesUtil.getInstance().setData(this,
                        "QiaoAnZhiLian_liveView_first",
                        "QiaoAnZhiLian_liveView_first", false);
            }
        }
    }

    private void initLiveMonitorSize() {
        if (mLiveMonitorLayout != null) {
            // The listener is never removed, so the video size is refreshed on every layout pass.
            mLiveMonitorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mVideoWidth = mLiveMonitorLayout.getMeasuredWidth();
                    mVideoHeight = mLiveMonitorLayout.getMeasuredHeight();
                }
            });
        }
    }

    //订阅网络切换广播
    private void registerNetworkReceiver() {
        mNetworkChangeReceiver = new NetworkBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This receiver also handles volume changes, besides connectivity and Wi-Fi state changes.
        intentFilter.setPriority(10);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    private void findDeviceAndCameraById(String id) {
        // The AP flag is read before the id check, so it is set even when no id was passed.
        isLocalMonitor = getIntent().getBooleanExtra("gotoAp", false);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        LogUtil.i("dev findDeviceAndCameraById()");

        //找到当前设备对象
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(i);
            if (id.equalsIgnoreCase(deviceInfo.getUId())) {
                mDeviceInfo = deviceInfo;
                mPosition = i;
                 tmpOldPassword = mDeviceInfo.getDevicePasswd();
                break;
            }
        }

        //寻找当前设备的Camera对象
        for (P2PCamera camera : P2PManager.mP2PCameraList) {
            if (id.equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                mSelectedChannel = 0;
                LogUtil.e("devTest", mCamera.isSessionConnected() + "--" + mCamera.isChannelConnected(0));
                break;
            }

        }
    }

    private String parseIntent() {
        LogUtil.i("dev parseIntent()");
        Intent intent = getIntent();
        if (intent != null) {
            // A normal launch takes the device from the intent extra. When switching channel, the
            // device is looked up by the title's nickname, and the last match wins.
            if (!isSwitchingChannel) {
                mDeviceInfo = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
            } else {
                for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                    if (MainPageHelper.getDeviceListData().get(i).getNickName().equalsIgnoreCase(title_tv.getText().toString())) {
                        mDeviceInfo = MainPageHelper.getDeviceListData().get(i);
                        Log.e("CameraPlayerActivity", "mDeviceInfo:--getNickName:" + mDeviceInfo.getNickName());
                    }
                }
            }
            Log.e("CameraPlayerActivity", "mPosition:" + mPosition);
            mCloudUrl = intent.getStringExtra("url");
            isOnTouchCall = intent.getBooleanExtra("isOnTouchCall", false);
            // Cloud playback mode is chosen only when launched from "CloudVideoList".
            if ("CloudVideoList".equals(intent.getStringExtra("activity"))) {
                mShowCloudPlayMonitor = true;
            }
        }
        // With no device, mDevUID keeps its previous value and is returned as is.
        if (mDeviceInfo != null) {
            mDevUID = mDeviceInfo.getUId();
            CameraStatus.mMqttUri = mDeviceInfo.getMqttUrl();
        }
        return mDevUID;
    }

    private void networkConnected() {
        // The three connection flags are exclusive. Each handler acts only on a change to its own
        // network type, so repeated broadcasts of the same type do not restart live.
        if (!isNetWorkConnect) {
            clickLive();
            isMobileConnect = false;
            isNetWorkConnect = true;
            isWifiConnect = false;
        }
    }

    private void wifiConnected() {
        if (!isWifiConnect) {
            clickLive();
            isMobileConnect = false;
            isNetWorkConnect = false;
            isWifiConnect = true;
        }
    }

    private void mobileConnected() {
        if (!isMobileConnect) {
            // Unlike Wi-Fi, a switch to mobile data stops current play before restarting live.
            isExitPlayBackEnterLive = true;
            stopPlay();
            clickLive();
            isMobileConnect = true;
            isNetWorkConnect = false;
            isWifiConnect = false;
        }
    }

    private void reconnectCamera() {
        // A reconnect needs the stored device password, so with no device or an empty password the
        // screen closes instead.
        if (mDeviceInfo == null || TextUtils.isEmpty(mDeviceInfo.getDevicePasswd())){
            finish();
            return;
        }
        LogUtil.e("dev reconnectCamera()");
        Log.e("CameraPlayerActivityNew", "TK_stopShow1111");
        // The order is stop the display, stop channel 0, drop the session, wait 50 ms, then open a
        // new session and channel 0.
        mCamera.TK_stopShow(0);
        mCamera.TK_stop(0);
        mCamera.TK_disconnect();
        SystemClock.sleep(50);
        mCamera.connect(mDevUID);
        // Local (AP) monitoring logs in as "user" and remote viewing as "admin", both with the
        // same stored password.
        if (isLocalMonitor) {
            mCamera.TK_connect(mDevUID, "user", mDeviceInfo.getDevicePasswd());
            mCamera.TK_start(0);
        } else {
            mCamera.TK_connect(mDevUID, "admin", mDeviceInfo.getDevicePasswd());
            mCamera.TK_start(0);
        }
    }
}
