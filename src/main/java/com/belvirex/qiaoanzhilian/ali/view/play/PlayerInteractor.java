package com.belvirex.qiaoanzhilian.ali.view.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomV2;
import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_am.person_info.UserHabitsPresenter;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.SDCardUtil;
import com.belvirex.lib_common_ui.dialog.ConfirmKnowDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.PresetDialog;
import com.belvirex.lib_common_ui.dialog.WhistlingNoiseDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.PresetPositionView;
import com.belvirex.lib_common_ui.view.VerticalSeekBar;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoPresenter;
import com.belvirex.qiaoanzhilian.ui.activity.play.PopupWindowAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.play.ThreadTimer;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.status.StatusManager;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;
import com.belvirex.qiaoanzhilian.ui.activity.popupwindow.MyAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.popupwindow.SpinnerPopWindow;
import com.raldatro.lib_common_data.OtherUtil;
import com.zyyoona7.popup.EasyPopup;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Live player screen logic: holds the player state and the callbacks for the
 * cloud storage list, battery, intercom, recording, zoom seek bar and network events.
 */
public class PlayerInteractor extends BaseInteractor implements CameraPlayerView, View.OnTouchListener, PlayStateChangeCallback, QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack, UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView, PresetPositionCallBack {
    public static final int PLAY_TIME = 900000;
    private static final String TAG = "PlayerInteractor";
    public AudioManager audioManager;
    EasyPopup popWindow;
    PopupWindow popupWindow;
    PopupWindowAdapter adapter;
    MyAdapter myAdapter;
    SpinnerPopWindow spinnerPopWindow;
    ConfirmOrCancelDialog sdFormatDialog;
    NormalDialog sdErrorDialog;
    WhistlingNoiseDialog whistlingNoiseDialog;
    PresetDialog modifyPresetNameDialog;
    boolean isGetMainHead = false;
    int power = 0;
    private int getPowerCount = 0;
    private boolean isPower = false;
    ConfirmOrCancelDialog cloudStorageDialog;
    private AliCloudVideoPresenter aliCloudVideoPresenter;
    private PlayerAdapter mAdapter;
    private PlayerUserInterface mInterface;
    private Activity mActivity;
    private PlayerEntity mEntity;
    private LivePlayCloudVideoView mCloudVideoView;
    private ThreadTimer mThreadShowRecordTime;
    private TokenErrorCallback mTokenErrorCallback;
    private PlayerDataRepo mRepo;
    public TextureView mTextureView;
    private String cloudPlayUrl;
    private boolean mShowItemSDCard = true;
    // 定时任务
    private ScheduledExecutorService scheduledExecutor;
    /**
     * SD卡是否就绪
     */
    boolean mIsSDCardReady = false;
    /**
     * SD卡是否未被检测到
     */
    private boolean mIsSDCardNotDetected = false;
    private boolean isPLaying = false;
    private boolean isPullDown = false;
    private int itemCount;
    private String uid;

    private QueryFlowPkgPresenter mPresenter;
    private UserHabitsPresenter userHabitsPresenter;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    RefreshListCallback refreshListCallback;
    LiveIntercomV2.LiveIntercomMode intercomMode;
    long lastUpTime;
    protected boolean sharedDeviceCanCloudControl;
    protected boolean sharedDeviceCanPlaybackVideo;
    protected boolean sharedDeviceCanVoiceIntercom;

    List<String> nickName = new ArrayList<>();
    LivePlayCloudVideoView.onClickListener cloudStorageListener = new LivePlayCloudVideoView.onClickListener() {
        @Override
        public void onCloudListItemCLick(int position, Object object) {
            onCloudItemCLick(position, object);
        }

        @Override
        public void onMore() {
            // The EXPIRED check ignores case. The device owner gets the renewal dialog, while a
            // shared account only gets a toast, since renewal belongs to the main account.
            if ("EXPIRED".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
                if (mEntity.mDeviceInfo.selfDevice()) {
                    showExpiredCloudStorageDialog(mEntity.mDeviceInfo);
                } else {
                    ToastUtil.showShort(R.string.expired_main_account_renew);
                }
            } else {
                onCloudVideoSeeMoreClick();
            }
        }

        @Override
        public void onBuy() {
            VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo,false,null,false);
        }
    };

    /**
     * 当前音量
     */
    private int currentVolume;

    int pwWith;
    int pwHeigh;
    PresetPositionView presetPositionView;
    protected StatusManager mStatusManager;


    /**
     * This Handler has no explicit Looper, so it binds to the thread that creates the interactor
     * and its messages run there.
     */
    private Handler handler = new Handler() {

        // Message 1 runs the full player setup once data is ready. The stream quality is read from
        // the device before the quality switch is initialised. The connection type and players are
        // set up before initLivePlayer and startLivePlay, so live play starts on configured
        // players.
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //初始化阿里数据
                    showLandPortUI(true);
                    PlayerInteractor.this.initVars(PlayerInteractor.this.mEntity, PlayerInteractor.this.mActivity);
                    PlayerInteractor.this.initCloudView();
                    PlayerInteractor.this.initRecordPanel();

                    mEntity.mPreviewDefinition = mEntity.mDeviceInfo.getStreamVideoQuality();
                    //视频流画质初始化
                    getVideoQualitySwitch(mEntity.mPreviewDefinition);

                    mInterface.timeRuleViewPort.setOnTimeChangedListener(PlayerInteractor.this.timeChangedListener);
                    mInterface.timeRuleViewLand.setOnTimeChangedListener(PlayerInteractor.this.timeChangedListener);

                    mInterface.initOutOfTrafficView(mActivity, mEntity);

                    //获取电池电量
                    getBatteryStatus();


                    // Wheel-PTZ devices swap the default bottom bar, live buttons and warning area
                    // for the PTZ panel and screenshot button. Each branch sets all five views, so
                    // both branches must stay symmetric.
                    if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)){
                        // 支持滑轮控制云台
                        mInterface.bottomPortraitLl.setVisibility(View.GONE);
                        mInterface.rlPtzControl.setVisibility(View.VISIBLE);
                        mInterface.llDefaultLiveButton.setVisibility(View.GONE);
                        mInterface.warningFl.setVisibility(View.GONE);
                        mInterface.fl_screenshot.setVisibility(View.VISIBLE);
                    } else {
                        mInterface.bottomPortraitLl.setVisibility(View.VISIBLE);
                        mInterface.rlPtzControl.setVisibility(View.GONE);
                        mInterface.llDefaultLiveButton.setVisibility(View.VISIBLE);
                        mInterface.warningFl.setVisibility(View.VISIBLE);
                        mInterface.fl_screenshot.setVisibility(View.GONE);
                    }
                    //获取流连接类型(TCP/UDP)
                    getStreamConnectionType();
                    //初始化播放器
                    initPlayers();
                    //设备支持的视频功能状态
                    initFeaturesAndStatus();
                    //开始播放直播
                    initLivePlayer();
                    mAdapter.startLivePlay();

                    Log.e(TAG, "mAdapter.mCurrentPlayType：" + PlayerAdapter.mCurrentPlayType);
                    break;
                case 2: //获取阿里设备属性
                    Log.e(TAG, "阿里--0x02");
                    getAliDeviceProperties(mEntity.mDeviceInfo);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 电量查询结果，取各电池中的最大电量显示
     */
    IPanelCallback iPanelCallback = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object o) {
            if (success && o != null) {
                JSONArray jsonArray = JSON.parseObject(o.toString()).getJSONObject("data").getJSONArray("BatterysInfo");
                // The result can arrive after the screen is closing. In that case the UI is left
                // untouched, including the waiting dialog.
                if (mActivity != null && !mActivity.isFinishing()) {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    if (jsonArray != null) {
                        int maxPower = 0;
                        // Shows the highest "V" value among all batteries. maxPower starts at 0,
                        // so an empty array or all values at or below 0 display 0. For example, V
                        // values 40 and 75 display 75.
                        for (int index = 0; index < jsonArray.size(); index++) {
                            JSONObject batteryInfo = (JSONObject) jsonArray.get(index);
                            int capacity = batteryInfo.getInteger("C");
                            int value = batteryInfo.getInteger("V");
                            int type = batteryInfo.getInteger("Type");
                            if (value > maxPower) {
                                maxPower = value;
                            }
                        }
                        // Marks that at least one battery reading has been shown.
                        isPower = true;
                        mInterface.batteryview.setPower(maxPower);
                        mInterface.batteryview.setVisibility(View.VISIBLE);
                        // The low-voltage reminder runs only after the battery view has its value,
                        // and only for devices that support it.
                        if (DeviceConfig.supportLowVoltageReminder(mEntity.mDeviceInfo)) {
                            batteryWorkRemind();
                        }
                    }
                }
            }
        }
    };

    String videoPath = "";

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Closing the dialog cancels any pending poll, so a dismissed dialog leaves no
            // recordRunnable running.
            mLocalHandler.removeCallbacks(recordRunnable);
        }
    };

    /**
     * 等待录像内容产生后再通知
     */
    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls once a second until the recording has real content. Only then does it close
            // the waiting dialog and send message 512, so 512 never fires for an empty recording.
            if (mAdapter.getCurrentRecordingContentDuration() > 0L) {
                NormalDialog.getInstance().dismissWaitingDialog();
                mLocalHandler.sendEmptyMessage(512);
            } else {
                mLocalHandler.postDelayed(this, 1000L);
            }
        }
    };

    float lastLiveVolum = 0.0F;

    private LiveIntercomV2Listener mInterComV2Listener = new LiveIntercomV2Listener() {
        @Override
        public void onError(LiveIntercomException e) {
            // Error code 2 records the time of the failed start and asks the user to wait before
            // trying again. Every error still resets the intercom UI.
            if (e.getCode() == 2) {
                lastInterComStartErrorTime = System.currentTimeMillis();
                ToastUtil.showShort(R.string.click_fast_try_again_after_a_while);
            }
            updateInterComUI(false);
            handleInterComError(e);
        }

        @Override
        public void onRecordStart() {
            // mIsInterComing is static on PlayerEntity, so it is shared by every player instance.
            // The button is re-enabled on both start and end.
            PlayerEntity.mIsInterComing = true;
            updateInterComUI(true);
            enableInterComBtn(true);
        }

        @Override
        public void onRecordEnd() {
            PlayerEntity.mIsInterComing = false;
            updateInterComUI(false);
            enableInterComBtn(true);
        }

        @Override
        public void onRecordBufferReceived(byte[] buffer, int offset, int size) {
            LogUtil.e(TAG, "onRecordBufferReceived size = " + size);
        }

        @Override
        public void onTalkReady() {
        }
    };

    String selectMultiple = "1X";
    private int mItemClickedTimes = 0;

    boolean isPlayBackEnd = false;

    ConfirmKnowDialog electricDialog;

    public interface ClickLiveCallback {
        void startCountDown();
    }

    public interface RefreshListCallback {
        void refreshCloudVideoList();
    }

    public interface TokenErrorCallback {
        void onTokenError();
    }

    Runnable zoomHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideZoomUI();
        }
    };

    /**
     * 滑动事件监听：按下时取消隐藏，抬起后延时隐藏变焦控件
     */
    VerticalSeekBar.OnVerticalSeekBarChangeListener seekBarChangeListener = new VerticalSeekBar.OnVerticalSeekBarChangeListener() {
        @Override
        public void changeProgress(float progress) {
        }

        @Override
        public void actionDown() {
            // A touch on the zoom bar cancels the pending hide, so the control stays visible while
            // it is being dragged.
            mLocalHandler.removeCallbacks(zoomHideRunnable);
        }

        @Override
        public void actionUp() {
            // The old hide is removed before posting a new one. Only one hide is ever pending, and
            // it runs 4000 ms after the last release.
            mLocalHandler.removeCallbacks(zoomHideRunnable);
            mLocalHandler.postDelayed(zoomHideRunnable, 4000);
        }
    };
    PresetDialog addPresetDialog;

    Runnable localReadyRunnable = new Runnable() {
        @Override
        public void run() {
            // This runnable can be posted from a non-UI thread. The view changes are moved onto
            // the UI thread here.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupPlayingUI();
                    mInterface.playerBg.setVisibility(View.GONE);
                    if (mAdapter.isLive()) {
                        setDefinitionSwitchVisible(true);
                    } else {
                        setDefinitionSwitchVisible(false);
                    }
                    // The main snapshot is taken at most once per interactor. isGetMainHead turns
                    // true only when screenShot succeeds, so a failed shot is retried on the next
                    // ready event. Without storage permission, a permission request is made and no
                    // shot is taken.
                    if (!isGetMainHead && SDCardUtil.isSDCardValid()) {
                        if (PermissionUtil.checkPermissions(BelvirexApplication.getAppContext(), PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
                            String path = PathConfig.getMainSnapshotPath(mEntity.mDeviceInfo.getUId());
                            OtherUtil.createNewFile(path);
                            if (mInterface.aliLocalLiveView.screenShot(path)) {
                                isGetMainHead = true;
                            }
                        } else {
                            PlayerInteractor.this.requestPermission();
                        }

                    }

                }
            });
        }
    };

    boolean isStartSpeak = false;

    boolean isSwitchingChannel = false;

    /**
     * 云录像播放进度，每秒刷新一次
     */
    Runnable cloudProRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter.getCloudPlayState() == PlayerAdapter.CLOUD_STATE_READY) {
                float currentTime = mAdapter.getCloudCurrentPosition();
                // Percentage of the cloud clip already played, truncated to an int. For example,
                // 30 s into a 120 s clip gives 30 / 120 * 100 = 25. The division is done in float,
                // so it is not cut to zero before the multiply.
                int progress = (int) (currentTime / mAdapter.getCloudPlayDuration() * 100.0F);
                mInterface.sbCloudProgress.setProgress(progress);
                LogUtil.e(TAG, "startGetProgress currentTime=" + currentTime + "-->getDuration="
                        + mAdapter.getCloudPlayDuration() + "-->progress=" + progress + "-->"
                        + currentTime / mAdapter.getCloudPlayDuration());
                // Reposts itself only while the cloud player is READY. Once the state changes, the
                // loop stops on its own and must be posted again to restart.
                mLocalHandler.postDelayed(this, 1000L);
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When mobile data has run out, the intercom click does nothing.
            if (is4GDataRunsOut()) {
                return;
            }
            interComClick();
        }
    };

    /**
     * Time of the last intercom start that failed with error code 2.
     */
    long lastInterComStartErrorTime;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "lmn, 直播超时，停止播放，断开连接");
            //恢复播放按钮
            mEntity.mLivingCountingDown = false;
            setupLoadingWidget();
        }
    };

    public Handler mNetworkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 33 shows and 44 hides the circular progress. 11 handles a switch to mobile data.
                case 33:
                    mInterface.mCircleProgress.setVisibility(View.VISIBLE);
                    break;
                case 44:
                    mInterface.mCircleProgress.setVisibility(View.GONE);
                    break;
                // Network events 10 and 12 both restart live play, but only when it is not already
                // playing, so repeated events do not stack countdowns.
                case 10:
                case 12:
                    if (!mStatusManager.getLivingStatus()) {
                        clickLive(new ClickLiveCallback() {
                            @Override
                            public void startCountDown() {
                                startLivingCountDown();
                            }
                        });
                    }
                    break;
                case 11:
                    handleMobileConnected();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isNoTimeVideo = false;
    private boolean isTimeChangedListener = false;
    /**
     * Time value from the most recent time ruler change.
     */
    private long mNewTimeValue = 0L;
}
