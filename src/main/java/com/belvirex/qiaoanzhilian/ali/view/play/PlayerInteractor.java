/*
 * Runs the camera player screen. The Activity supplies a view holder, the shared PlayerEntity and
 * itself, and each user action or player event becomes PlayerAdapter calls, PlayerEntity flag
 * changes and widget updates. Call initViews, then initVars, then onCreate, because nearly every
 * method dereferences mInterface, mEntity and mActivity; handler message 1 then runs the setup
 * chain and starts live play. Three handler fields order the work: handler for device switches and
 * property refresh, mLocalHandler for PTZ repeats, recording timers, polls and auto-hides, and
 * mNetworkHandler for connectivity and volume overlays. Presenter, IoT client, message channel and
 * EventBus results all update the same entity fields.
 */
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
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.enums.ActionTypeEnum;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.bean.PresetPositionBean;
import com.tutk.IOTC.MoniterScaleChangeListener;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenterImpl;
import com.belvirex.lib_common_ui.UnattendedDialog;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import androidx.core.app.ActivityCompat;
import com.belvirex.qiaoanzhilian.ui.activity.play.CommonUiHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.AdapterView;
import com.belvirex.common.util.DateUtil;
import com.belvirex.lib_common_ui.view.PopupWindowListView;
import java.util.Calendar;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.SharedPreferencesUtil;
import com.belvirex.lib_common_ui.CloudStorageDialog;
import com.belvirex.lib_common_ui.FourGQrCodeDialog;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.ViewToBitmap;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;
import com.raldatro.lib_qrcode.encoding.EncodingUtils;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import androidx.core.content.ContextCompat;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import androidx.annotation.RequiresApi;
import com.aliyun.iotx.linkvisual.media.video.beans.StreamConnectType;
import com.belvirex.lib_common_ui.dialog.GuideDialog;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import android.graphics.Color;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.biz_am.person_info.UserHabitsPresenterImpl;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.common.AccountManager;
import com.belvirex.qiaoanzhilian.ali.original.bean.TimeZoneInfo;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard.NewSDCardActivity;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.AliProperties;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;
import java.util.HashMap;
import java.util.Map;
import android.content.pm.ActivityInfo;
import android.text.Html;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoInfo;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.message.AliMessageListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.NewShareDeviceActivity;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set.CruiseSetActivity;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCapacityResponseEvent;
import java.io.Serializable;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live player screen logic: holds the player state and the callbacks for the
 * cloud storage list, battery, intercom, recording, zoom seek bar and network events.
 */
public class PlayerInteractor extends BaseInteractor implements CameraPlayerView, View.OnTouchListener, PlayStateChangeCallback, QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack, UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView, PresetPositionCallBack {
    /**
     * Equals 15 * 60 * 1000, the same product that onPlayBackFirstFrame uses as the delay before
     * stopRemoveRunnable stops playback and asks the user whether to keep watching.
     */
    public static final int PLAY_TIME = 900000;
    private static final String TAG = "PlayerInteractor";
    /**
     * Assigned only in onCreate and only for local-mode devices. Every use of this field checks it
     * for null first, so for a cloud-mode device the mute on push-to-talk, the local sound toggle
     * and restoreVolume all leave the system music stream alone.
     */
    public AudioManager audioManager;
    /**
     * Definition popup built by popupDefinition. It is kept in a field so that message 513 can
     * dismiss it together with the landscape control bar when the bar auto-hides.
     */
    EasyPopup popWindow;
    /**
     * Speed popup, created once by initPopWindow and reused on every later open; it is never
     * rebuilt, so its size and entries come from the device that was current when it was first
     * built.
     */
    PopupWindow popupWindow;
    PopupWindowAdapter adapter;
    MyAdapter myAdapter;
    SpinnerPopWindow spinnerPopWindow;
    /**
     * Kept so that showSdFormatDialog returns early while a format prompt is already showing,
     * which keeps the prompts from stacking.
     */
    ConfirmOrCancelDialog sdFormatDialog;
    NormalDialog sdErrorDialog;
    WhistlingNoiseDialog whistlingNoiseDialog;
    PresetDialog modifyPresetNameDialog;
    /**
     * Flips to true once localReadyRunnable has saved a frame as the device's main snapshot.
     * Nothing clears it, so only the first successful ready event of this interactor writes that
     * file.
     */
    boolean isGetMainHead = false;
    /**
     * Highest battery value parsed by iPanelCallback. showLowPowerElectricDialog warns only when
     * the value lies strictly between 0 and 30, so an unreported level of 0 never triggers the
     * warning.
     */
    int power = 0;
    /**
     * Number of battery queries the timer has sent since getBatteryStatus last reset it; once it
     * reaches eight the timer stops querying and shows a zero level instead.
     */
    private int getPowerCount = 0;
    /**
     * Set by iPanelCallback once a reply has been parsed. While it is true the battery timer sends
     * no more queries, and getBatteryStatus clears it before each new polling round.
     */
    private boolean isPower = false;
    /**
     * Polling timer created by getBatteryStatus. It is cancelled before a new one starts and again
     * in onDestroy, so at most one is active at a time.
     */
    private Timer batteryTimer;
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
    /**
     * True while the SD card tab is the chosen record source and false on the cloud tab.
     * initRecordPanel seeds it from defaultShowCloud, the tab listener updates it, and
     * showItemSDCard, updateBtnUI and the SD card callbacks read it to decide which panel to
     * redraw.
     */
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
    /**
     * Guards onPlayBackFirstFrame so that the 15-minute stop timer is armed on the first frame
     * only. stopRemoveRunnable clears it again, letting the next first frame arm a new timer.
     */
    private boolean isPLaying = false;
    /**
     * Open state of the device drop-down in toTitleActivity. Picking a device closes it, and so
     * does a second tap on the title.
     */
    private boolean isPullDown = false;
    /**
     * Index into nickName of the device shown in the title; MyAdapter receives it so that it can
     * mark the current row.
     */
    private int itemCount;
    /**
     * UID captured when the drop-down opens. A pick tears the player down and reloads it only when
     * the chosen device's UID differs from this value.
     */
    private String uid;

    /**
     * Data-plan presenter used for devices where DeviceConfig.isCUQueryFlowPkg holds; its results
     * arrive in querySuccess and queryFail.
     */
    private QueryFlowPkgPresenter mPresenter;
    private UserHabitsPresenter userHabitsPresenter;
    /**
     * Card-info presenter used for devices whose carrier is "CT"; its results arrive in
     * queryAliCardSuccess and queryAliCardFail.
     */
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    /**
     * Supplied through initViews. aliCloudClick, getCloudVideoListByDate and
     * getCloudVideoFirstSuccess call it after the cloud list is cleared or refilled, so the host
     * can redraw the list.
     */
    RefreshListCallback refreshListCallback;
    /**
     * Mode last passed to initInterComV2. updateInitInterComV2 compares it with the device's
     * simplex setting and re-creates the intercom only when they no longer match.
     */
    LiveIntercomV2.LiveIntercomMode intercomMode;
    /**
     * Time of the last push-to-talk release in onTouch; a new press within 1000 ms of it is
     * refused with a toast.
     */
    long lastUpTime;
    /**
     * Permission flags for a shared device. updateSharedDeviceState reads the intercom and
     * cloud-control flags, updateVideoPlaybackUI and defaultShowCloud read the playback flag, and
     * livePlayClick and restartLivePlay pass the cloud-control flag into the platform checks.
     */
    protected boolean sharedDeviceCanCloudControl;
    protected boolean sharedDeviceCanPlaybackVideo;
    protected boolean sharedDeviceCanVoiceIntercom;

    /**
     * Display names of the devices in MainPageHelper's list whose solution equals ALILV, ignoring
     * case. onCreate fills it, and the title drop-down lists exactly these names in list order.
     */
    List<String> nickName = new ArrayList<>();
    /**
     * Routes taps from the cloud clip list view. An item tap plays that clip, onMore opens the
     * full list page unless storage has EXPIRED, and onBuy opens the purchase page.
     */
    LivePlayCloudVideoView.onClickListener cloudStorageListener = new LivePlayCloudVideoView.onClickListener() {
        @Override
        public void onCloudListItemCLick(int position, Object object) {
            onCloudItemCLick(position, object);
        }

        @Override
        public void onMore() {
            // An EXPIRED cloud state blocks the list. The owner, as decided by selfDevice, sees
            // the renew dialog, while a shared user only gets a toast pointing to the main
            // account.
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
            // Opens the purchase detail with the same argument pattern that buyCloudStorage uses
            // when no red packet is offered.
            VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo,false,null,false);
        }
    };

    /**
     * 当前音量
     */
    private int currentVolume;

    /**
     * Popup width in pixels, 60 dp converted by initPopWindow. showPlaybackMultiplePopupWindow
     * subtracts half of it from the anchor's center so the popup is centred over the button.
     */
    int pwWith;
    /**
     * Popup height in pixels, 35 dp per speed entry. showPlaybackMultiplePopupWindow subtracts it
     * from the anchor's top so the popup opens just above the button.
     */
    int pwHeigh;
    /**
     * Created lazily by presetSet over presetPositionList. Once it exists, the preset callbacks
     * refresh it with notifyDataSetChanged.
     */
    PresetPositionView presetPositionView;
    /**
     * Asked for the live status before livePlayClick, handleMobileConnected and network messages
     * 10 and 12 start anything, so an active live stream is not restarted.
     */
    protected StatusManager mStatusManager;


    /**
     * Handler for whole-screen transitions. Message 1 reruns the full setup after toTitleActivity
     * switches devices, and message 2 reloads device properties after a time-zone change event.
     */
    private Handler handler = new Handler() {

        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The order matters in this case. initVars rebuilds the presenters and the
                // repository around the newly chosen device before any view or player is
                // initialised, and live play starts only after players, features and listeners are
                // in place.
                case 1: //初始化阿里数据
                    showLandPortUI(true);
                    PlayerInteractor.this.initVars(PlayerInteractor.this.mEntity, PlayerInteractor.this.mActivity);
                    PlayerInteractor.this.initCloudView();
                    PlayerInteractor.this.initRecordPanel();

                    // The device's stream quality seeds mPreviewDefinition, so the quality label
                    // and the popup highlight agree before the stream begins.
                    mEntity.mPreviewDefinition = mEntity.mDeviceInfo.getStreamVideoQuality();
                    //视频流画质初始化
                    getVideoQualitySwitch(mEntity.mPreviewDefinition);

                    // Re-attaching the ruler listeners after a switch makes timeline drags act on
                    // the new device.
                    mInterface.timeRuleViewPort.setOnTimeChangedListener(PlayerInteractor.this.timeChangedListener);
                    mInterface.timeRuleViewLand.setOnTimeChangedListener(PlayerInteractor.this.timeChangedListener);

                    // Prepares the out-of-traffic overlay for the current device before any stream
                    // starts, so that an exhausted plan can be shown over the player.
                    mInterface.initOutOfTrafficView(mActivity, mEntity);

                    //获取电池电量
                    getBatteryStatus();


                    // Same layout choice as onCreate. Wheel-PTZ devices show the PTZ pad and
                    // screenshot button in place of the default bottom bar and the alarm entry.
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
                    // startLivePlay is issued after initLivePlayer, so the adapter already holds
                    // the new device's texture view and callbacks when streaming begins.
                    mAdapter.startLivePlay();

                    Log.e(TAG, "mAdapter.mCurrentPlayType：" + PlayerAdapter.mCurrentPlayType);
                    break;
                // Message 2 is sent only from the DeviceTimeZoneChange event, and at most once per
                // interactor because DeviceTimeZoneChangeCount gates it.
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
        // Battery reply handler. It parses {data:{BatterysInfo:[…]}} with fastjson, keeps the
        // largest V value across the entries and shows it; for example, entries with V 40 and V 75
        // display 75. A failed call or a null payload is ignored, which leaves the timer to query
        // again.
        @Override
        public void onComplete(boolean success, @Nullable Object o) {
            if (success && o != null) {
                JSONArray jsonArray = JSON.parseObject(o.toString()).getJSONObject("data").getJSONArray("BatterysInfo");
                // The finishing check skips all dialog and view work once the Activity is closing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    // Without a BatterysInfo array nothing changes, so isPower stays false and the
                    // timer keeps asking until its eight tries are spent.
                    if (jsonArray != null) {
                        int maxPower = 0;
                        for (int index = 0; index < jsonArray.size(); index++) {
                            JSONObject batteryInfo = (JSONObject) jsonArray.get(index);
                            int capacity = batteryInfo.getInteger("C");
                            int value = batteryInfo.getInteger("V");
                            int type = batteryInfo.getInteger("Type");
                            if (value > maxPower) {
                                maxPower = value;
                            }
                        }
                        // isPower stops further timer queries, and power feeds the low-battery
                        // check below.
                        isPower = true;
                        power = maxPower;
                        mInterface.batteryview.setPower(maxPower);
                        mInterface.batteryview.setVisibility(View.VISIBLE);
                        // Only devices with the low-voltage reminder feature get the under-30
                        // warning dialog.
                        if (DeviceConfig.supportLowVoltageReminder(mEntity.mDeviceInfo)) {
                            batteryWorkRemind();
                        }
                    }
                }
            }
        }
    };

    /**
     * Path of the live or VOD recording under way, built as PATH_RECORD plus the start time in
     * milliseconds plus .mp4. The stop branch reopens it to hand the finished file to
     * SnapshotHelper.
     */
    String videoPath = "";

    /**
     * Installed on the waiting dialog when VOD recording starts. Dismissing the dialog, for
     * example with back, stops recordRunnable from polling, so a cancelled wait never starts the
     * record timer.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mLocalHandler.removeCallbacks(recordRunnable);
        }
    };

    /**
     * 等待录像内容产生后再通知
     */
    Runnable recordRunnable = new Runnable() {
        // Polls every second until the adapter reports recorded content longer than zero, then
        // closes the waiting dialog and sends message 512 to start the on-screen timer. While
        // nothing has been recorded it keeps rescheduling itself until it is removed.
        @Override
        public void run() {
            if (mAdapter.getCurrentRecordingContentDuration() > 0L) {
                NormalDialog.getInstance().dismissWaitingDialog();
                mLocalHandler.sendEmptyMessage(512);
            } else {
                mLocalHandler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Live volume saved by closeLiveVolume before a simplex talk. openLiveVolume restores it when
     * the talk ends, but only if it was above zero.
     */
    float lastLiveVolum = 0.0F;

    /**
     * Intercom SDK events. Each one keeps the static PlayerEntity.mIsInterComing, the three
     * intercom buttons and their labels in step, and every terminal event re-enables the buttons
     * that handleInterComClick disabled.
     */
    private LiveIntercomV2Listener mInterComV2Listener = new LiveIntercomV2Listener() {
        @Override
        public void onError(LiveIntercomException e) {
            // Error code 2 stamps lastInterComStartErrorTime, so interComClick ignores taps for
            // the next 8000 ms. Any error also resets the UI to the not-talking state.
            if (e.getCode() == 2) {
                lastInterComStartErrorTime = System.currentTimeMillis();
                ToastUtil.showShort(R.string.click_fast_try_again_after_a_while);
            }
            updateInterComUI(false);
            enableInterComBtn(true);
            handleInterComError(e);
        }

        @Override
        public void onRecordStart() {
            // mIsInterComing is static on PlayerEntity, so soundVolumeClick, toSetting, onTouch
            // and handleInterComClick all see the same value whether they read it through the
            // class or through an instance.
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

    /**
     * Speed label currently chosen, one of the entries from getSupportFastPlaybackMultipleList.
     * The switch in initPopWindow acts on 16X, 4X, 2X and 1X, and playBackPauseUIHide resets it to
     * 1X.
     */
    String selectMultiple = "1X";
    /**
     * Counts the clips requested by onCloudItemCLick; each cloud stop (state 4) decrements it, and
     * the restart button appears only at zero or below. For example, tapping clip A (1) then clip
     * B (2) stops A, which drops the count to 1 with no button; B ending drops it to 0 and shows
     * the button.
     */
    private int mItemClickedTimes = 0;

    /**
     * Set by onPlayBackEnd so that the state-4 event that follows skips its cleanup; state 3
     * clears it again.
     */
    boolean isPlayBackEnd = false;

    /**
     * Kept so that showLowPowerElectricDialog never stacks a second warning while one is already
     * showing.
     */
    ConfirmKnowDialog electricDialog;

    /**
     * Callback for clickLive, invoked right after the play button is clicked programmatically.
     * Every caller here uses it to start the 20-second live timeout.
     */
    public interface ClickLiveCallback {
        void startCountDown();
    }

    /**
     * Implemented by the host and supplied through initViews; it is asked to refresh the cloud
     * list after the list is cleared or refilled.
     */
    public interface RefreshListCallback {
        void refreshCloudVideoList();
    }

    /**
     * Implemented by the host and called when a data-plan or card query fails with E_000_003, or
     * when the player view reports a token error.
     */
    public interface TokenErrorCallback {
        void onTokenError();
    }

    /**
     * Hides the zoom slider and its label. It is posted 4000 ms after the finger leaves the
     * slider, or after showZoomUI in portrait.
     */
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
        // Slider touch hooks. A press cancels the pending auto-hide so the slider stays while it
        // is dragged, and the release re-arms it.
        @Override
        public void changeProgress(float progress) {
        }

        @Override
        public void actionDown() {
            mLocalHandler.removeCallbacks(zoomHideRunnable);
        }

        @Override
        public void actionUp() {
            mLocalHandler.removeCallbacks(zoomHideRunnable);
            // Removing before posting keeps a single pending hide, so the slider disappears 4 s
            // after the last release rather than after the first one.
            mLocalHandler.postDelayed(zoomHideRunnable, 4000);
        }
    };
    /**
     * Kept so that only one add-preset dialog shows at a time.
     */
    PresetDialog addPresetDialog;

    /**
     * Posted 2000 ms after local live or local playback reports ready. On the UI thread it
     * switches to the playing UI and, if it is still missing, stores a frame as the device's main
     * snapshot.
     */
    Runnable localReadyRunnable = new Runnable() {
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupPlayingUI();
                    mInterface.playerBg.setVisibility(View.GONE);
                    // Definition switching is offered only while live; playback hides the switch.
                    if (mAdapter.isLive()) {
                        setDefinitionSwitchVisible(true);
                    } else {
                        setDefinitionSwitchVisible(false);
                    }
                    // The SD card must be valid. Without storage permission a request is raised
                    // and isGetMainHead stays false, so the next ready event tries again.
                    if (!isGetMainHead && SDCardUtil.isSDCardValid()) {
                        if (PermissionUtil.checkPermissions(BelvirexApplication.getAppContext(), PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
                            String path = PathConfig.getMainSnapshotPath(mEntity.mDeviceInfo.getUId());
                            // The file is created before the view writes the frame, and
                            // isGetMainHead flips only if screenShot reports success.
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

    /**
     * Set on a push-to-talk press once record permission is granted. The release branch of onTouch
     * acts only while it is set, so a press without permission never sends a stop.
     */
    boolean isStartSpeak = false;

    /**
     * Set when the drop-down picks a different device, and passed to initLivePlayer during the
     * rebuild that follows.
     */
    boolean isSwitchingChannel = false;

    /**
     * 云录像播放进度，每秒刷新一次
     */
    Runnable cloudProRunnable = new Runnable() {
        // Cloud progress ticker. It runs only while the cloud state is ready and stops
        // rescheduling once that changes, so startGetProgress must post it again. Progress is
        // position / duration × 100; for example, 30000 of 60000 gives 50.
        @Override
        public void run() {
            if (mAdapter.getCloudPlayState() == PlayerAdapter.CLOUD_STATE_READY) {
                float currentTime = mAdapter.getCloudCurrentPosition();
                int progress = (int) (currentTime / mAdapter.getCloudPlayDuration() * 100.0F);
                mInterface.sbCloudProgress.setProgress(progress);
                LogUtil.e(TAG, "startGetProgress currentTime=" + currentTime + "-->getDuration="
                        + mAdapter.getCloudPlayDuration() + "-->progress=" + progress + "-->"
                        + currentTime / mAdapter.getCloudPlayDuration());
                mLocalHandler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Intercom tap. It is blocked while the 4G data plan is used up and otherwise handed to
     * interComClick.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (is4GDataRunsOut()) {
                return;
            }
            interComClick();
        }
    };

    /**
     * Time of the last intercom start error with code 2; interComClick refuses taps for 8000 ms
     * after it.
     */
    long lastInterComStartErrorTime;

    /**
     * Posted with a 20000 ms delay by startLivingCountDown. When it fires it clears the countdown
     * flag so a new countdown can start, and shows the loading ring again.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "lmn, 直播超时，停止播放，断开连接");
            //恢复播放按钮
            mEntity.mLivingCountingDown = false;
            setupLoadingWidget();
        }
    };

    /**
     * Handles connectivity and overlay messages: 33 and 44 show or hide the volume ring, 10 and 12
     * restart live play, and 11 asks before streaming on mobile data.
     */
    public Handler mNetworkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 33:
                    mInterface.mCircleProgress.setVisibility(View.VISIBLE);
                    break;
                case 44:
                    mInterface.mCircleProgress.setVisibility(View.GONE);
                    break;
                // Messages 10 and 12 restart live play through clickLive and a fresh 20-second
                // countdown, but only when nothing is live already.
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
                    // Message 11 leads to a confirmation prompt, which itself does nothing while
                    // live play is running.
                    handleMobileConnected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set when the timeline lands on a time without recordings. setupIdleUI then keeps the play
     * button hidden, and an orientation change or a panel change clears it again while restarting
     * live play.
     */
    private boolean isNoTimeVideo = false;
    /**
     * True after a valid timeline pick. The position runnable follows the playing position on the
     * ruler only while it holds, and an invalid pick clears it.
     */
    private boolean isTimeChangedListener = false;
    /**
     * Last time reported by the ruler during a drag. The position runnable toggles the panel at
     * the end of the day only when this value exceeds 10.
     */
    private long mNewTimeValue = 0L;
    /**
     * Timeline callbacks shared by both rulers. Drags update the time label, a release plays from
     * the chosen time or reports that nothing was recorded, and the day arrows move the search
     * date.
     */
    public TimeRuleView.OnTimeChangedListener timeChangedListener = new TimeRuleView.OnTimeChangedListener() {

        @Override
        public void onTimeChanged(long newTimeValue) {
            // Only the label changes during a drag; playback moves on release in onTimeChangeEnd.
            mNewTimeValue = newTimeValue;
            Log.e("PlayerInteractor", "newTimeValue:" + newTimeValue);
            mInterface.tvScanTime.setVisibility(View.VISIBLE);
            mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(newTimeValue));
        }

        @Override
        public void onTimeChangeEnd(final long newTimeValue) {
            if (is4GDataRunsOut()) return;
            // The adapter decides whether the chosen time is playable. A valid pick clears any
            // no-video notice before playing.
            if (mAdapter.isSelectTimeValid(newTimeValue)) {
                if (mInterface.tv_no_video_time.getVisibility() == View.VISIBLE) {
                    mInterface.tv_no_video_time.setVisibility(View.GONE);
                    isNoTimeVideo = false;
                }
                isTimeChangedListener = true;
                // Local mode lets the adapter play by time directly and shows the pause and fast
                // controls on supporting devices. The cloud branch first stops a running live
                // recording and any cloud clip, then stops the cloud and live players and hands
                // over to queryAndPlayVideo, which seeks or restarts VOD.
                if (mEntity.mDeviceInfo.isLocalMode()) {
                    mAdapter.queryAndPlayVideoByTime(newTimeValue);
                    setDefinitionSwitchVisible(false);
                    if (DeviceConfig.supportPlaybackPause(mEntity.mDeviceInfo)) {
                        playBackPauseUIShow();
                    }
                    if (DeviceConfig.supportFastPlayback(mEntity.mDeviceInfo)) {
                        playBackFastUIShow();
                    }
                    hidePtzBtn();
                    hideZoomUI();
                    mInterface.fl_zoom.setVisibility(View.GONE);
                } else {
                    // aliLiveVideo toggles recording; with recording active it takes its stop
                    // branch and saves the clip before the live stream is stopped below.
                    if (mEntity.mIsLiveRecording) {
                        aliLiveVideo(mActivity);
                    }

                    if (mEntity.misShowCloudPlayMonitor) {
                        hidePlayCloudVideoShowPlayBackUI();
                    }
                    mAdapter.stopCloudPlay();
                    mAdapter.stopLivePlay();
                    setDefinitionSwitchVisible(false);
                    hidePtzBtn();
                    hideZoomUI();
                    mInterface.fl_zoom.setVisibility(View.GONE);
                    queryAndPlayVideo(newTimeValue);
                }
            } else {
                // An invalid time shows the no-video notice, mutes VOD, marks sound as off and
                // stops live play, leaving the screen idle at that position.
                mInterface.tv_no_video_time.setVisibility(View.VISIBLE);
                isNoTimeVideo = true;
                isTimeChangedListener = false;
                mAdapter.setVodVolume(0.0f);
                mEntity.mVolumeOn = false;
                updateVolumeUI();
                mAdapter.stopLivePlay();
            }
        }

        @Override
        public void beforeDayClick() {
            // Day arrows shift the search date by one day on whichever source tab is selected.
            reduceOneDay();
        }

        @Override
        public void afterDayClick() {
            addOneDay();
        }
    };
    /**
     * True means the next timeline pick must restart VOD through queryAndPlayVideoByTime instead
     * of seeking. Day changes and date picks set it, and the first restart clears it, so later
     * picks on the same day seek.
     */
    boolean isSetRcordPlayTime = true;
    /**
     * Set by queryAndPlayVideo. The next playbackReadyUI turns sound on once if it is off, then
     * clears the flag.
     */
    boolean isPlayBackAudio = false;

    /**
     * For fake-PTZ devices, the first up press resets the texture margins instead of moving; later
     * up presses move the picture.
     */
    private boolean FIRST_PTZ_CONTROL_TOP = false;
    /**
     * Message loop for PTZ repeats (501–504), the landscape auto-hide (513), the recording timer
     * start and its ticks (512, 518), date handling (514, 517) and the guide dialog (516).
     */
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 501 is left. With image flip supported and flip-mirror not 0, left and
                // right swap so the command matches the flipped picture; devices without flip
                // support always send the literal direction. Local mode goes through
                // AliLocalModeSettingsCtrl, cloud mode through ptzActionControl with the 5 that
                // every call here passes.
                case 501:
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                            AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_LEFT);
                        } else {
                            if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_LEFT);
                            } else {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_RIGHT);
                            }
                        }
                    } else {
                        if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                            mAdapter.ptzActionControl(ActionTypeEnum.LEFT.getCode(), 5);
                        } else {
                            if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                mAdapter.ptzActionControl(ActionTypeEnum.LEFT.getCode(), 5);
                            } else {
                                mAdapter.ptzActionControl(ActionTypeEnum.RIGHT.getCode(), 5);
                            }

                        }
                    }

                    break;
                // Message 502 is right, the mirror of 501: a flipped image sends left instead.
                case 502:
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                            AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_RIGHT);
                        } else {
                            if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_RIGHT);
                            } else {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_LEFT);
                            }
                        }
                    } else {
                        Log.e("PlayerInteractor", "mEntity.mDeviceInfo.getFlipMirror():" + mEntity.mDeviceInfo.getFlipMirror());
                        if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                            mAdapter.ptzActionControl(ActionTypeEnum.RIGHT.getCode(), 5);
                        } else {
                            if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                mAdapter.ptzActionControl(ActionTypeEnum.RIGHT.getCode(), 5);
                            } else {
                                mAdapter.ptzActionControl(ActionTypeEnum.LEFT.getCode(), 5);
                            }
                        }
                    }

                    break;
                // Message 503 is up. Fake-PTZ devices never send a camera command: the first press
                // sets the -110 texture margins and the flag, and later presses call
                // setFakePTZControl with 1. Real PTZ swaps up and down when the image is flipped.
                case 503:
                    if (DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)) {
                        if (!FIRST_PTZ_CONTROL_TOP) {
                            setMarginAliLiveTextureview(-110, -110);
                            FIRST_PTZ_CONTROL_TOP = true;
                        } else {
                            setFakePTZControl(503);
                        }
                    } else {
                        if (mEntity.mDeviceInfo.isLocalMode()) {
                            if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_UP);
                            } else {
                                if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                    AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_UP);
                                } else {
                                    AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_DOWN);
                                }
                            }
                        } else {
                            Log.e("PlayerInteractor", "mEntity.mDeviceInfo.getFlipMirror()" + mEntity.mDeviceInfo.getFlipMirror());
                            if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                                mAdapter.ptzActionControl(ActionTypeEnum.UP.getCode(), 5);
                            } else {
                                if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                    mAdapter.ptzActionControl(ActionTypeEnum.UP.getCode(), 5);
                                } else {
                                    mAdapter.ptzActionControl(ActionTypeEnum.DOWN.getCode(), 5);
                                }
                            }
                        }
                    }
                    break;
                // Message 504 is down. Fake-PTZ devices call setFakePTZControl with 2 on every
                // press, without the first-press margin step used for up.
                case 504:
                    if (DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)) {
                        setFakePTZControl(504);
                    } else {
                        if (mEntity.mDeviceInfo.isLocalMode()) {
                            if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_DOWN);
                            } else {
                                if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                    AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_DOWN);
                                } else {
                                    AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_UP);
                                }
                            }
                        } else {
                            if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                                mAdapter.ptzActionControl(ActionTypeEnum.DOWN.getCode(), 5);
                            } else {
                                if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                    mAdapter.ptzActionControl(ActionTypeEnum.DOWN.getCode(), 5);
                                } else {
                                    mAdapter.ptzActionControl(ActionTypeEnum.UP.getCode(), 5);
                                }
                            }
                        }
                    }

                    break;
                // Auto-hide sent 10 s after showVideoControlBar; it also closes the definition
                // popup.
                case 513:
                    hideVideoControlBar();
                    hideDefinitionPopWindow();
                    break;
                // Sent when a live recording starts or when VOD content first appears, to start
                // the ThreadTimer that posts 518 ticks.
                case 512:
                    createTimer();
                    break;
                // Drops any other queued 514 before computing the day's zero timestamp from the
                // entity's search date, zone and daylight flag.
                case 514:
                    mLocalHandler.removeMessages(514);
                    CommonUtil.getZeroTimestamp(mEntity.searchDate, mEntity.gmtTimeZone, mEntity.isDayLightTime);
                    break;
                // Shows the first-use guide dialog through guardCtrlDialog.
                case 516:
                    guardCtrlDialog();
                    break;
                // Resets the search date to today in the device's zone through
                // handleGetPlaybackListMsg.
                case 517:
                    handleGetPlaybackListMsg();
                    break;
                // Tick from ThreadTimer carrying recordTime and a preformatted showStr. The text
                // goes to all three record buttons, and the buttons disabled at recording start
                // become clickable once recordTime reaches 1500, so a stop tap is refused until
                // then.
                case 518: {
                    Bundle data = msg.getData();
                    long recordTime = data.getLong("recordTime");
                    String showStr = data.getString("showStr");
                    mInterface.recordVerticalIv.setText(showStr);
                    mInterface.recordVerticalIvNew.setText(showStr);
                    mInterface.ivVideoLive.setText(showStr);
                    if (recordTime >= 1500) {
                        recordBtnClickable(true);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Playback position ticker started by getStreamConnectionType. Every second, when VOD is ready
     * on a device with the playback cursor feature and a timeline pick has happened, it moves the
     * portrait ruler and the time label to the playing position. It reschedules itself until
     * removed.
     */
    private Runnable mStreamConnectTypeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                Log.e("PlayerInteractor", "DeviceConfig.supportPlayblackCursor(mEntity.mDeviceInfo):" + DeviceConfig.supportPlayblackCursor(mEntity.mDeviceInfo));
                if (DeviceConfig.supportPlayblackCursor(mEntity.mDeviceInfo) && isTimeChangedListener) {
                    Log.e("PlayerInteractor", "selectData:" + mInterface.selectedDateTv.getText().toString());
                    // getCurrentPosition divided by 1000 gives seconds into the day; for example,
                    // 3,723,000 becomes 3723.
                    long currTime = mAdapter.getCurrentPosition() / 1000;
                    Log.e("PlayerInteractor", "currtime:" + currTime);
                    // A value of 86400 or more means the day's footage is over.
                    // historyAndLiveClick then toggles the panel, but only if a time past the
                    // first 10 was chosen.
                    if (currTime != 24 * 3600 && currTime <= 24 * 3600) {
                        TextView tvScanTime = mInterface.tvScanTime;
                        long shownTime = (int) currTime;
                        tvScanTime.setText(TimeUtil.formatTimeHHmmss(shownTime));
                        mInterface.timeRuleViewPort.setCurrentTime(shownTime);
                    } else {
                        if (mNewTimeValue > 10) {
                            historyAndLiveClick();
                        }
                    }
                }
            }
            // It reschedules even when VOD is not ready, so the ticker keeps running until
            // onDestroy or a device switch removes it.
            mLocalHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Remembers the flag given to querySdCard, so the local SD capacity reply, which arrives
     * through EventBus, knows whether to load the playback list.
     */
    boolean isQueryRecordList = false;
    /**
     * Name of the local-mode recording file, the start time in milliseconds plus .mp4, stored
     * under PATH_RECORD.
     */
    String fileName = "";

    /**
     * Lets the DeviceTimeZoneChange event trigger a property refresh only once per interactor.
     */
    private int DeviceTimeZoneChangeCount = 0;
    /**
     * Device message listener registered in initPlayers and unregistered in onDestroy; every
     * message is handled on the UI thread.
     */
    ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {

        @Override
        public void onCommand(String topic, String msg) {
            LogUtil.e("PlayerInteractor", "阿里--topic=" + topic + "msg=" + msg);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A properties message may carry items.StreamVideoQuality.value, which updates
                    // the entity, the device, the stored preference and the label. It may also
                    // carry items.LightAttr.value.WhiteLightOn, which updates the light icon and
                    // closes the waiting dialog opened by lightSwithClick.
                    if ("/thing/properties".equals(topic)) {
                        JSONObject object = (JSONObject) JSON.parseObject(msg).get("items");
                        if (object != null) {
                            JSONObject jsonObject = (JSONObject) object.get("StreamVideoQuality");
                            if (jsonObject != null) {
                                mEntity.mPreviewDefinition = (Integer) jsonObject.get("value");
                                mEntity.mDeviceInfo.setStreamVideoQuality((Integer) jsonObject.get("value"));
                                SharePreferenceManager.getInstance().setStreamVideoQuality(mEntity.mPreviewDefinition);
                                getVideoQualitySwitch(mEntity.mPreviewDefinition);
                                LogUtil.e("aliTest", "StreamVideoQuality:" + mEntity.mPreviewDefinition);
                            }
                            boolean containsKey = object.containsKey("LightAttr");
                            if (containsKey) {
                                JSONObject lightAttrJsonObject = (JSONObject) object.get("LightAttr");
                                if (lightAttrJsonObject != null) {
                                    NormalDialog.getInstance().dismissWaitingDialog();
                                    JSONObject value = (JSONObject) lightAttrJsonObject.get("value");
                                    int WhiteLightOn = (Integer) value.get("WhiteLightOn");
                                    mEntity.mDeviceInfo.setWhiteLightSwitch(WhiteLightOn);
                                    updateWhiteLightSwitchUI();
                                }
                            }

                        }
                    } else if ("/thing/events".equals(topic)) {
                        // Events are parsed inside try, so a malformed payload is only logged;
                        // only DeviceTimeZoneChange is acted on.
                        try {
                            JSONObject alarmAlert = JSON.parseObject(msg);
                            String identifier = alarmAlert.getString("identifier");
                            if ("DeviceTimeZoneChange".equals(identifier)) {
                                LogUtil.e("PlayerInteractor", "修改夏令时区--DeviceTimeZoneChange");
                                if (DeviceTimeZoneChangeCount == 0) {
                                    DeviceTimeZoneChangeCount++;
                                    Message message = new Message();
                                    message.what = 2;
                                    // Sends handler message 2 with no delay, which reloads the
                                    // properties and pushes the phone's time zone to the device.
                                    handler.sendMessageDelayed(message, 0l);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

        }
    };
    /**
     * Count of data-plan queries so far; it is incremented before each call and passed to the
     * presenter.
     */
    private int times = 0;
    /**
     * Data-plan poll, first posted by queryFlowPkg to run 1 s later, then every 10 minutes.
     * Devices passing isCUQueryFlowPkg query the package while on network type "2" with left usage
     * other than "0". Otherwise, carrier "CT" devices query card info while left usage is not
     * "0.0". A device matching neither branch stops polling.
     */
    private Runnable queryFlowPkgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mEntity.mDeviceInfo != null) {
                if (DeviceConfig.isCUQueryFlowPkg(mEntity.mDeviceInfo)) {
                    if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getUId())) {
                        if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                            if ("2".equals(mEntity.mDeviceInfo.getNetworkType())) {
                                if (!"0".equals(mEntity.mDeviceInfo.getLeftUsage())) {
                                    times++;
                                    mPresenter.queryFlowPkg(mEntity.mDeviceInfo.getUId(), mEntity.mDeviceInfo.getICCID(), times);
                                }
                            }
                        }
                    }
                    mLocalHandler.postDelayed(this, 10 * 60 * 1000);
                } else {
                    if ("CT".equals(mEntity.mDeviceInfo.getNetworkCarrier())) {
                        if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getUId())) {
                            if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                                if ("2".equals(mEntity.mDeviceInfo.getNetworkType())) {
                                    if (!"0.0".equals(mEntity.mDeviceInfo.getLeftUsage())) {
                                        queryAliCardInfoPresenter.queryAliCardInfo(mEntity.mDeviceInfo.getUId());
                                    }
                                }
                            }
                        }
                        mLocalHandler.postDelayed(this, 10 * 60 * 1000);
                    }
                }
            }
        }
    };
    /**
     * Cloud clip URL result. The URL is kept in cloudPlayUrl so that playCloudRestart can replay
     * it, and then cloud play starts.
     */
    ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack aligetCloudVideoUrlCallBack = new ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack() {
        @Override
        public void getCloudVideoUrlSuccess(String VideoUrl, String UUID, int VLength) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (mAdapter != null) {
                cloudPlayUrl = VideoUrl;
                mAdapter.startCloudPlay(VideoUrl);
            }
        }

        @Override
        public void getCloudVideoUrlFail() {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(mActivity.getResources().getString(R.string.toast_get_data_failed));
        }
    };
    /**
     * Open state of the portrait PTZ panel, toggled by ptzControlClick.
     */
    boolean isShowPtzControl = false;
    /**
     * Open state of the landscape PTZ panel, toggled by ptzLandControlClick.
     */
    boolean isShowPtzLandControl = false;
    /**
     * Pinch zoom in either texture view moves the slider: progress = 1 + (scale − 1) × 3,
     * truncated. For example, scale 2.0 gives 4 and scale 1.5 gives 2. It mirrors the slider's own
     * mapping, in which progress 4 gives zoom 2.0.
     */
    MoniterScaleChangeListener moniterScaleChangeListener = new MoniterScaleChangeListener() {
        @Override
        public void onScaleChange(float scale) {
            int seebarZoomProgress = (int) (1 + (scale - 1) * 3);
            if (mInterface.seebar_zoom != null) {
                mInterface.seebar_zoom.setProgress(seebarZoomProgress);
            }
            if (mInterface.tx_zoom != null) {
                mInterface.tx_zoom.setText("X" + seebarZoomProgress);
            }
        }
    };
    /**
     * True once getPresetSuccess has filled the list; presetSet asks the device again only while
     * it is false.
     */
    boolean isGetPresetPosition = false;
    /**
     * Presets for the current device. The list is passed to PresetPositionView's constructor and
     * serialized into the cruise settings intent, and both add paths refuse a seventh entry.
     */
    List<PresetPositionBean> presetPositionList = new ArrayList<>();

    // Stops playback and asks the user whether to start watching again
    Runnable stopRemoveRunnable = new Runnable() {
        // Devices without the play-stop feature keep streaming. Otherwise both players stop and
        // isPLaying clears, so the next first frame arms a new timer; confirming the dialog
        // restarts live play through startPlayClick.
        @Override
        public void run() {
            if (DeviceConfig.supportPlayStop(mEntity.mDeviceInfo)) {
                mAdapter.stopLivePlay();
                mAdapter.stopVodPlay();
                isPLaying = false;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnattendedDialog dialog = new UnattendedDialog(mActivity);
                        dialog.setButtonOkListener(new UnattendedDialog.ButtonOkListener() {
                            @Override
                            public void onClick() {
                                startPlayClick();
                            }
                        });
                        dialog.showUnattendedDialog(mActivity);
                    }
                });
            }
        }
    };

    /**
     * Reads mEntity.mLocalMode, so mEntity must already be set when this runs; the first argument
     * passed is 1.
     */
    @Override
    protected BasePlatformAdapter initAdapter() {
        mAdapter = new PlayerAdapter(1, mEntity.mLocalMode);
        return mAdapter;
    }

    /**
     * Must run first, because almost every other method reads mInterface. The two callbacks are
     * later invoked on token errors and on cloud list changes.
     */
    public void initViews(PlayerUserInterface anInterface,
                          TokenErrorCallback tokenErrorCallback,
                          RefreshListCallback refreshListCallback) {
        mInterface = anInterface;
        mTokenErrorCallback = tokenErrorCallback;
        this.refreshListCallback = refreshListCallback;
    }

    /**
     * The cloud list view is created and attached only once. Later calls, such as the rebuild
     * after a device switch, only re-apply full-size layout params and the listener.
     */
    public void initCloudView() {
        if (mCloudVideoView == null) {
            mCloudVideoView = new LivePlayCloudVideoView(mActivity, mEntity.mDeviceInfo);
            mInterface.cl_cloud_video.addView(mCloudVideoView);
        }
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        mCloudVideoView.setLayoutParams(params);
        mCloudVideoView.setListener(cloudStorageListener);
    }

    /**
     * Only one renew dialog shows at a time. The left button, built with the OK text, dismisses it
     * and opens the purchase detail for the given device; the right button only dismisses.
     */
    private void showExpiredCloudStorageDialog(NewDeviceInfo deviceInfo) {
        if (cloudStorageDialog != null && cloudStorageDialog.isShowing()) {
            return;
        }

        cloudStorageDialog = new ConfirmOrCancelDialog(mActivity, mActivity.getString(R.string.tips),
                mActivity.getString(R.string.cloud_storage_expired_need_renew), mActivity.getString(R.string.ok),
                mActivity.getString(R.string.cancel), true);
        cloudStorageDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                cloudStorageDialog.dismiss();
                VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, deviceInfo, false, null, false);
            }

            @Override
            public void onRightBtnClick() {
                cloudStorageDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        cloudStorageDialog.show();
    }

    /**
     * Needs initCloudView to have created the list view first.
     */
    public void refreshCloudVideoList() {
        mCloudVideoView.refreshCloudVideoList();
    }

    /**
     * Rebuilds the repository and the presenters around the entity's current device and
     * re-attaches the intercom and cloud seek bar listeners. It runs again on every device switch,
     * from handler message 1.
     */
    public void initVars(PlayerEntity entity, Activity activity) {
        mEntity = entity;
        mActivity = activity;
        mRepo = new PlayerDataRepo(mEntity);

        mPresenter = new QueryFlowPkgPresenterImpl(this);
        aliCloudVideoPresenter = new ALiCloudVideoPresenterImpl(this);
        queryAliCardInfoPresenter = new QueryAliCardInfoPresenterImpl(this);

        setIntercomListener();
        initCloudSeekBarListener();
    }

    /**
     * Registers for the EventBus SD capacity and command replies, which onDestroy unregisters. In
     * local mode it saves the system music volume and then mutes it, so restoreVolume can put it
     * back later. Battery polling and the layout match the rebuild in handler message 1.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        if (mEntity.mDeviceInfo.isLocalMode()) {
            audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
            }
        }
        getBatteryStatus();
        if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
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

        // Collects the names of devices whose solution is ALILV for the title drop-down.
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            if (MainPageHelper.getDeviceListData().get(i).getSolution() != null && MainPageHelper.getDeviceListData().get(i).getSolution().equalsIgnoreCase("ALILV")) {
                nickName.add(MainPageHelper.getDeviceListData().get(i).getNickName());
            }
        }
        // itemCount ends as the last index whose name is a suffix of the current device's name.
        // For example, names [Door, Front Door] with current Front Door give 1, since both match
        // and the loop keeps the later one.
        if (nickName != null) {
            for (int i = 0; i < nickName.size(); i++) {
                if (mEntity.mDeviceInfo.getNickName().endsWith(nickName.get(i))) {
                    itemCount = i;
                }
            }
        }
        if(DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)){
            Log.e("PlayerInteractor","是YUV");
        }else{
            Log.e("PlayerInteractor","不是YUV");
        }
        // Tells the live texture view whether PTZ should be simulated by moving the picture
        // instead of moving a camera.
        mInterface.aliLiveTextureview.setSupportFakePtzControl(DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo));
    }

    /**
     * Toggles the device drop-down under the title. Opening it builds a fresh popup and adapter
     * over nickName and remembers the current UID; a pick switches device, and tapping again
     * closes it.
     */
    public void toTitleActivity() {
        if (!isPullDown) {
            isPullDown = true;
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.camera_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mInterface.titleTv.setCompoundDrawables(null, null, drawable, null);
            spinnerPopWindow = new SpinnerPopWindow(mActivity, nickName);
            myAdapter = new MyAdapter(mActivity, nickName, itemCount);
            spinnerPopWindow.setAdapter(myAdapter);
            myAdapter.refreshData(nickName);
            uid = mEntity.mDeviceInfo.getUId();
            spinnerPopWindow.setItemSelectListener(new SpinnerPopWindow.MItemSelectListener() {
                @Override
                public void onItemClick(int position) {
                    isPullDown = false;
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.camera_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mInterface.titleTv.setCompoundDrawables(null, null, drawable, null);
                    mInterface.titleTv.setText(nickName.get(position));
                    itemCount = position;
                    myAdapter.setPosition(position);
                    spinnerPopWindow.setAdapter(myAdapter);
                    // The picked name is matched, ignoring case, against every listed device that
                    // has a solution, and the last match wins. If none matches, the device stays
                    // the same and nothing reloads.
                    for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                        if (MainPageHelper.getDeviceListData().get(i).getSolution() != null &&
                                MainPageHelper.getDeviceListData().get(i).getNickName().equalsIgnoreCase(mInterface.titleTv.getText().toString())) {
                            mEntity.mDeviceInfo = MainPageHelper.getDeviceListData().get(i);
                            Log.e("PlayerInteractor", "mDeviceInfo:--getNickName:" + mEntity.mDeviceInfo.getNickName() + "   " + mEntity.mDeviceInfo.getUId());
                            Log.e("PlayerInteractor", "uid:" + uid);
                        }
                    }
                    // A different device triggers teardown: stop VOD recording, exit live play,
                    // switch the white light off, restore the volume, clear the local device list,
                    // and remove every periodic runnable. The rebuild then runs through handler
                    // message 1 after 1000 ms.
                    if (!uid.equals(mEntity.mDeviceInfo.getUId())) {
                        isSwitchingChannel = true;
                        if (PlayerEntity.mIsPlaybackRecording) {
                            mAdapter.stopVodRecordingContent();
                            PlayerEntity.mIsPlaybackRecording = false;
                            stopVideoUI();
                        }
                        exitLivePlay();
                        closeLightSwith();
                        if (mLocalHandler != null) {
                            mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
                            mLocalHandler.removeCallbacks(cloudProRunnable);
                        }
                        restoreVolume();
                        if (mEntity != null && mEntity.mDeviceInfo != null && mEntity.mDeviceInfo.isLocalMode()) {
                            MainPageHelper.getDeviceListData().clear();
                        }
                        if (mLocalHandler != null) {
                            mLocalHandler.removeCallbacks(mStreamConnectTypeRunnable);
                            mLocalHandler.removeCallbacks(recordRunnable);
                            mLocalHandler.removeCallbacks(cloudProRunnable);
                            mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
                            mLocalHandler.removeCallbacks(zoomHideRunnable);
                        }
                        Log.e("PlayerInteractor", "释放资源mAdapter.mCurrentPlayType：" + PlayerAdapter.mCurrentPlayType);
                        mEntity.setDeviceInfo(mEntity.mDeviceInfo);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
            });
            spinnerPopWindow.showAsDropDown(mInterface.titlePortraitRl);

        } else {
            isPullDown = false;
            spinnerPopWindow.setup();
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.camera_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mInterface.titleTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Battery polling for battery devices. A java.util.Timer starts after 500 ms and ticks every
     * 1000 ms, sending up to eight queries while no reply has been parsed; once eight have gone
     * out, every later tick shows a zero level. Ticks run on the timer thread, so that update goes
     * through runOnUiThread.
     */
    private void getBatteryStatus() {
        if (batteryTimer != null) {
            batteryTimer.cancel();
            batteryTimer = null;
        }
        if (DeviceConfig.supportBatteryPower(mEntity.mDeviceInfo)) {
            getPowerCount = 0;
            isPower = false;
            batteryTimer = new java.util.Timer();
            batteryTimer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    if (getPowerCount < 8) {
                        if (!isPower) {
                            Log.e("PlayerInteractor", "循环获取电量：" + power + "  i:" + getPowerCount);
                            IPCManager.getInstance().getDevice(mEntity.mDeviceInfo.getUId()).getBatteryStatus(iPanelCallback);
                            getPowerCount++;
                        }
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mInterface.batteryview.setPower(0);
                                mInterface.batteryview.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }, 500, 1000);
        }
    }

    /**
     * Preset panel actions. Close returns to the PTZ pad, add takes a snapshot and asks for a
     * name, delete checks what cruise needs, see moves the camera, and rename opens the edit
     * dialog.
     */
    PresetPositionView.onClickListener presetClickListener = new PresetPositionView.onClickListener() {
        @Override
        public void close() {
            mInterface.rl_preset_position.setVisibility(View.GONE);
            mInterface.rlPtzControl.setVisibility(View.VISIBLE);
        }

        @Override
        public void addPresetPosition(List<PresetPositionBean> list) {
            // Adding needs storage permission because the preset thumbnail is a file. At six
            // presets it refuses; otherwise the temp snapshot file is deleted, recreated and
            // filled, and addPresetSuccess later renames it under the new coordinate ID.
            if (hasWriteExternalStoragePermission(mActivity)) {
                if (presetPositionList.size() >= 6) {
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                } else {
                    String fileName = PathConfig.getPresetSnapshoTempPath(mEntity.mDeviceInfo.getUId());
                    File file = new File(fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    OtherUtil.createNewFile(fileName);
                    presetSnapshot(fileName);
                    showAddPresetDialog(fileName);

                }
            }
        }

        @Override
        public void deletPresetPosition(List<PresetPositionBean> list) {
            // With cruise on in model 2, at least two presets must remain. For example, 3 presets
            // with 2 selected would leave 1, so the delete is refused.
            if (mEntity.mDeviceInfo.getCruise_switch() == 1 && mEntity.mDeviceInfo.getCruise_model() == 2 && presetPositionList.size() - list.size() < 2) {
                ToastUtil.showShort(R.string.preset_cruise_mode_at_least_two_preset);
                return;
            }
            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
            // The waiting dialog shown here is closed by deletePresetSuccess or deletePresetFail.
            mAdapter.deletePresetPosition(mEntity.mDeviceInfo.getUId(), getPresetPositionIds(list));
        }

        @Override
        public void seePresetPosition(PresetPositionBean bean) {
            mAdapter.seePresetPosition(mEntity.mDeviceInfo.getUId(), bean.getCoordinateID());
        }

        @Override
        public void modifyPresetPositionName(PresetPositionBean bean) {
            modifyPresetNameDialog(bean);
        }
    };

    /**
     * Toggles sound. Local mode switches the system music stream between 0 and the volume saved in
     * onCreate. Otherwise, after the fast-click guard, a ready live stream toggles live volume (or
     * mute during a duplex talk) and a ready VOD toggles VOD volume; any other state changes
     * nothing. Fast playback and an exhausted 4G plan return early.
     */
    public void soundVolumeClick() {
        if (is4GDataRunsOut()) return;
        if (mEntity.isPlayBackFast) return;
        if (mEntity.mDeviceInfo.isLocalMode()) {
            if (audioManager != null) {
                if (mEntity.mVolumeOn) {
                    mEntity.mVolumeOn = false;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                } else {
                    mEntity.mVolumeOn = true;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
                }
                updateVolumeUI();
            }
        } else {
            if (CommonUiHelper.interruptOverClick()) {
                if (mAdapter.mCurrentPlayType == 1 && mAdapter.getLivePlayState() == PlayerAdapter.LIVE_STATE_READY) {
                    // During a duplex talk the mute flag is toggled instead of the volume, because
                    // handleInterComClick set the live volume to 0 when the talk began.
                    if (mEntity.mIsInterComing && !DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
                        if (mEntity.mVolumeOn) {
                            mEntity.mVolumeOn = false;
                            mAdapter.setMute(true);
                        } else {
                            mEntity.mVolumeOn = true;
                            mAdapter.setMute(false);
                        }
                        updateVolumeUI();
                        return;
                    }
                    if (mAdapter.getLiveVolume() > 0) {
                        mAdapter.setLiveVolume(0.0f);
                        mEntity.mVolumeOn = false;
                    } else {
                        // Turning sound on for a simplex device first ends an active talk.
                        if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
                            if (mEntity.mIsInterComing) {
                                mAdapter.interCommStop();
                            }
                        }
                        mAdapter.setLiveVolume(1.0f);
                        mEntity.mVolumeOn = true;
                    }
                    updateVolumeUI();
                } else if (mAdapter.mCurrentPlayType == 2 && mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                    if (mAdapter.getVodVolume() > 0) {
                        mAdapter.setVodVolume(0.0f);
                        mEntity.mVolumeOn = false;
                    } else {
                        mAdapter.setVodVolume(1.0f);
                        mEntity.mVolumeOn = true;
                    }
                    updateVolumeUI();
                }
            }
        }
    }

    /**
     * Both the portrait and landscape icons follow mVolumeOn, so callers must set the flag before
     * calling this.
     */
    public void updateVolumeUI() {
        if (mEntity.mVolumeOn) {
            mInterface.ivPortStream.setBackgroundResource(R.drawable.audio_on);
            mInterface.ivLandscapeAudio.setBackgroundResource(R.drawable.landscape_audio_on);
        } else {
            mInterface.ivPortStream.setBackgroundResource(R.drawable.audio_off);
            mInterface.ivLandscapeAudio.setBackgroundResource(R.drawable.landscape_audio_off);
        }
    }

    /**
     * Value 1 shows the lamp as on; any other value shows it off.
     */
    public void updateWhiteLightSwitchUI() {
        if (mEntity.mDeviceInfo.getWhiteLightSwitch() == 1) {
            mInterface.iv_light_switch.setImageResource(R.drawable.icon_light_open);
        } else {
            mInterface.iv_light_switch.setImageResource(R.drawable.icon_light_off);
        }
    }


    /**
     * Writes a preset thumbnail to the given path without a toast. It skips the capture when
     * storage is invalid, when no player is ready, or when permission is missing.
     */
    public void presetSnapshot(String path) {
        if (SDCardUtil.isSDCardValid()) {
            if (!mEntity.mLocalMode) {
                if (mAdapter.getLivePlayState() == PlayerAdapter.LIVE_STATE_READY
                        || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                    if (hasWriteExternalStoragePermission(mActivity)) {
                        File file = new File(path);
                        mAdapter.snapshot(file);
                    }
                }
            } else {
                if (hasWriteExternalStoragePermission(mActivity)) {
                    mInterface.aliLocalLiveView.screenShot(path);
                }
            }
        }
    }

    /**
     * User screenshot, guarded by storage, the fast-click check and the ready state. After saving,
     * a 5 MP device is post-processed first, then a 3 MP one; any other device goes to
     * handleMsgSnapshotPic.
     */
    public void aliLiveScreenshot(Activity activity) {
        if (SDCardUtil.isSDCardValid()) {
            if (CommonUiHelper.interruptOverClick()) {
                if (!mEntity.mLocalMode) {
                    if (mAdapter.getLivePlayState() == PlayerAdapter.LIVE_STATE_READY
                            || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                        if (hasWriteExternalStoragePermission(activity)) {
                            String savePath = SnapshotHelper.getSnapshotPath();
                            File file = new File(savePath);
                            if (mAdapter.snapshot(file)) {
                                ToastUtil.showShort(R.string.tips_snapshot_ok);
                                if (DeviceConfig.supportScreenshot5MillionPixels(mEntity.mDeviceInfo)) {
                                    SnapshotHelper.modify5millonPictureResolution(mActivity, file.getAbsolutePath());
                                } else {
                                    if (DeviceConfig.supportScreenshot3MillionPixels(mEntity.mDeviceInfo)) {
                                        SnapshotHelper.modifyPictureResolution(mActivity, file.getAbsolutePath());
                                    } else {
                                        SnapshotHelper.handleMsgSnapshotPic(mActivity, file);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (hasWriteExternalStoragePermission(activity)) {
                        String savePath = SnapshotHelper.getSnapshotPath();
                        if (mInterface.aliLocalLiveView.screenShot(savePath)) {
                            ToastUtil.showShort(R.string.tips_snapshot_ok);
                            File file = new File(savePath);
                            if (DeviceConfig.supportScreenshot5MillionPixels(mEntity.mDeviceInfo)) {
                                SnapshotHelper.modify5millonPictureResolution(mActivity, file.getAbsolutePath());
                            } else {
                                if (DeviceConfig.supportScreenshot3MillionPixels(mEntity.mDeviceInfo)) {
                                    SnapshotHelper.modifyPictureResolution(mActivity, file.getAbsolutePath());
                                } else {
                                    SnapshotHelper.handleMsgSnapshotPic(mActivity, file);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the permission result, but also raises the storage request when permission is
     * missing, so callers just stop and the user retries after granting it.
     */
    private boolean hasWriteExternalStoragePermission(Activity activity) {
        boolean hasPer = PermissionUtil.checkPermissions(activity, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS);
        if (hasPer) {
            return true;
        } else {
            requestPermission();
            return false;
        }
    }

    /**
     * Asks for write storage with request code 257; the answer is delivered to the Activity.
     */
    private void requestPermission() {
        String[] permsNeedGrant = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        int reqCode = 257;
        ActivityCompat.requestPermissions(mActivity, permsNeedGrant, reqCode);
    }


    /**
     * Live recording toggle. Starting needs live state 3 (the state onLivePlayStateChange treats
     * as ready) and a getAvailableSize above 300; it turns sound on, creates the file and disables
     * the record buttons until message 518 re-enables them. Stopping mutes again and hands the
     * file to SnapshotHelper.
     */
    public void aliLiveVideo(Activity activity) {
        if (hasWriteExternalStoragePermission(activity)) {
            if (mEntity.mIsLiveRecording == false) {
                //判断播放状态是否是播放中
                if (mAdapter.getLivePlayState() == 3) {
                    long aSize = PlayerUtil.getAvailableSize();
                    if (aSize > 300) {
                        // 点击录制时判断声音
                        if (mEntity.mVolumeOn == false) {
                            soundVolumeClick();
                        }
                        videoPath = PathConfig.PATH_RECORD + System.currentTimeMillis() + ".mp4";
                        OtherUtil.createNewFile(videoPath);
                        File file = new File(videoPath);
                        try {
                            if (mAdapter.startLiveRecordingContent(file)) {
                                mEntity.mIsLiveRecording = true;
                                recordBtnClickable(false);
                                mLocalHandler.sendEmptyMessage(512);
                            } else {
                                ToastUtil.showShort(R.string.ipc_main_record_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showShort(R.string.recording_tips_size);
                    }
                }
            } else {
                // The recording flag clears and the timer stops even if stopLiveRecordingContent
                // reports failure.
                if (mAdapter.stopLiveRecordingContent()) {
                    // 关闭的时候静音
                    if (mEntity.mVolumeOn) {
                        soundVolumeClick();
                    }
                    File file = new File(videoPath);
                    if (file.exists()) {
                        SnapshotHelper.handleMsgSnapshotMp4(mActivity, file);
                    }
                    ToastUtil.showShort(R.string.live_record_end);
                }
                mEntity.mIsLiveRecording = false;
                stopVideoUI();
            }
        }
    }

    /**
     * Applies to all three record buttons at once, skipping any that are null.
     */
    public void recordBtnClickable(boolean enable) {
        if (mInterface.recordVerticalIv != null) {
            mInterface.recordVerticalIv.setEnabled(enable);
        }
        if (mInterface.recordVerticalIvNew != null) {
            mInterface.recordVerticalIvNew.setEnabled(enable);
        }
        if (mInterface.ivVideoLive != null) {
            mInterface.ivVideoLive.setEnabled(enable);
        }
    }


    /**
     * Creates a new ThreadTimer over mLocalHandler each time; it posts 518 ticks until stopVideoUI
     * or stopTimer stops and joins it.
     */
    public void createTimer() {
        mThreadShowRecordTime = new ThreadTimer(mLocalHandler);
        mThreadShowRecordTime.start();
    }

    /**
     * Clears the timer texts, then stops the timer thread and joins it, blocking the caller until
     * the thread ends.
     */
    public void stopVideoUI() {
        mInterface.recordVerticalIv.setText("");
        mInterface.recordVerticalIvNew.setText("");
        mInterface.ivVideoLive.setText("");
        if (mThreadShowRecordTime != null) {
            try {
                mThreadShowRecordTime.stopThread();
                mThreadShowRecordTime.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same stop-and-join as stopVideoUI, without clearing the texts.
     */
    public void stopTimer() {
        if (mThreadShowRecordTime != null) {
            try {
                mThreadShowRecordTime.stopThread();
                mThreadShowRecordTime.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * VOD recording toggle. Starting differs from live: a waiting dialog shows while
     * recordRunnable polls for content, and only then does message 512 start the timer. Stopping
     * removes the poll, mutes and hands the file to SnapshotHelper.
     */
    public void aliVodVideoRecord(Activity activity) {
        if (hasWriteExternalStoragePermission(activity)) {
            if (mEntity.mIsPlaybackRecording == false) {
                //判断播放状态是否是播放中
                if (mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                    long aSize = PlayerUtil.getAvailableSize();
                    if (aSize > 300) {
                        if (mEntity.mVolumeOn == false) {
                            soundVolumeClick();
                        }
                        videoPath = PathConfig.PATH_RECORD + System.currentTimeMillis() + ".mp4";
                        OtherUtil.createNewFile(videoPath);
                        File file = new File(videoPath);
                        try {
                            if (mAdapter.startVodRecordingContent(file)) {
                                NormalDialog.getInstance().setDismissListener(dismissListener);
                                NormalDialog.getInstance()
                                        .showWaitingDialog(mActivity, mActivity.getString(R.string.video_is_on_please_wait), true);
                                mEntity.mIsPlaybackRecording = true;
                                mLocalHandler.postDelayed(recordRunnable, 0);
                            } else {
                                ToastUtil.showShort(R.string.ipc_main_record_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showShort(R.string.recording_tips_size);
                    }
                }
            } else {
                // Removing the poll first keeps a pending check from starting a timer after the
                // stop.
                mLocalHandler.removeCallbacks(recordRunnable);
                if (mAdapter.stopVodRecordingContent()) {
                    // 关闭的时候静音
                    if (mEntity.mVolumeOn) {
                        soundVolumeClick();
                    }
                    File file = new File(videoPath);
                    if (file.exists()) {
                        SnapshotHelper.handleMsgSnapshotMp4(mActivity, file);
                    }
                    ToastUtil.showShort(R.string.live_record_end);
                }
                mEntity.mIsPlaybackRecording = false;
                stopVideoUI();
            }
        }
    }


    /**
     * Dispatches by play type: 1 records live, 2 records VOD, and any other type does nothing.
     */
    public void aliVideo(Activity activity) {
        if (mAdapter.mCurrentPlayType == 1) {
            aliLiveVideo(activity);
        } else if (mAdapter.mCurrentPlayType == 2) {
            aliVodVideoRecord(activity);
        }
    }

    /**
     * Intercom toggle behind the fast-click guard. Both directions disable the buttons until the
     * SDK listener re-enables them. A simplex start saves and closes live sound; a duplex start
     * zeroes live volume and sets mute to the opposite of mVolumeOn. Stopping restores the saved
     * volume for simplex if it was above 0, or volume 1 for duplex when sound is on.
     */
    public void handleInterComClick() {
        if (CommonUiHelper.interruptOverClick()) {
            if (mEntity.mIsInterComing == false) {
                enableInterComBtn(false);
                if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
                    closeLiveVolume();
                } else {
                    mAdapter.setLiveVolume(0);
                    if (mEntity.mVolumeOn) {
                        mAdapter.setMute(false);
                    } else {
                        mAdapter.setMute(true);
                    }
                }

                mAdapter.interCommStart();
            } else {
                enableInterComBtn(false);
                mAdapter.interCommStop();
                if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
                    if (lastLiveVolum > 0) {
                        openLiveVolume();
                    }
                } else {
                    if (mEntity.mVolumeOn) {
                        mAdapter.setLiveVolume(1);
                    }
                }
            }
        }
    }

    /**
     * Saves the current live volume before zeroing it, so openLiveVolume can restore the exact
     * level.
     */
    private void closeLiveVolume() {
        lastLiveVolum = mAdapter.getLiveVolume();
        mAdapter.setLiveVolume(0.0f);
        mEntity.mVolumeOn = false;
        updateVolumeUI();
    }

    private void openLiveVolume() {
        mAdapter.setLiveVolume(lastLiveVolum);
        mEntity.mVolumeOn = true;
        updateVolumeUI();
    }

    /**
     * Enables or disables the two portrait intercom buttons and the landscape one together, so
     * none can start a second request while the SDK has not yet answered.
     */
    public void enableInterComBtn(boolean enable) {
        mInterface.intercomPortIv.setEnabled(enable);
        mInterface.intercomPortIvNew.setEnabled(enable);
        mInterface.intercomLandIv.setEnabled(enable);
    }

    /**
     * Simplex devices talk in SingleTalk mode and all others in DoubleTalk. The chosen mode is
     * kept for updateInitInterComV2.
     */
    public void initInterComV2() {
        if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
            intercomMode = LiveIntercomV2.LiveIntercomMode.SingleTalk;
        } else {
            intercomMode = LiveIntercomV2.LiveIntercomMode.DoubleTalk;
        }
        mAdapter.initInterComV2(mInterComV2Listener, intercomMode);
    }

    /**
     * Logs the error code of every intercom failure; the switch has only a default branch, so no
     * code gets extra handling here.
     */
    private void handleInterComError(LiveIntercomException e) {
        Log.e("PlayerInteractor", "handleInterComError:" + e.getCode());
        switch (e.getCode()) {
            default:
                return;
        }
    }

    /**
     * Icons and labels of both portrait buttons and the landscape one follow the given state.
     */
    public void updateInterComUI(boolean interComing) {
        mInterface.intercomPortIv.setBackgroundResource(interComing ? R.drawable.intercoming_port_img : R.drawable.unintercoming_port_img);
        mInterface.intercomPortIvNew.setBackgroundResource(!interComing ? R.drawable.unintercoming_port_img : R.drawable.intercoming_port_img);
        mInterface.intercomLandIv.setBackgroundResource(interComing ? R.drawable.intercoming_land_img : R.drawable.unintercoming_land_img);
        mInterface.tvPortTalk.setText(interComing ? mActivity.getText(R.string.stop_intercom) : mActivity.getText(R.string.start_intercom));
        mInterface.tvPortTalkNew.setText(interComing ? mActivity.getText(R.string.stop_intercom) : mActivity.getText(R.string.start_intercom));
    }

    //=====================================回放相关=====================================//

    public void playBackPauseUIShow() {
        // Shows the pause controls in the not-paused state: the flag resets to false and both
        // buttons show the pause icon.
        mEntity.isPlaybackPause = false;
        mInterface.ivPlayback.setBackgroundResource(R.drawable.icon_playback_pause);
        mInterface.ivPlaybackLand.setBackgroundResource(R.drawable.icon_playback_pause);
        mInterface.rlPlayback.setVisibility(View.VISIBLE);
        mInterface.rlPlaybackLand.setVisibility(View.VISIBLE);
    }

    /**
     * Local mode skips the VOD-ready check; otherwise pause and resume work only while VOD is
     * ready.
     */
    public void playBackPauseContinue() {
        if (is4GDataRunsOut()) return;
        if (mEntity.mDeviceInfo.isLocalMode() || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
            if (mEntity.isPlaybackPause) {
                mAdapter.vodStart();
                mEntity.isPlaybackPause = false;
            } else {
                mAdapter.vodPause();
                mEntity.isPlaybackPause = true;
            }
            updatePlayBackPauseUI();
        }
    }

    /**
     * Icons show the action a tap will take: play while paused, pause while playing.
     */
    public void updatePlayBackPauseUI() {
        if (mEntity.isPlaybackPause) {
            mInterface.ivPlayback.setBackgroundResource(R.drawable.icon_playback_play);
            mInterface.ivPlaybackLand.setBackgroundResource(R.drawable.icon_playback_play);
        } else {
            mInterface.ivPlayback.setBackgroundResource(R.drawable.icon_playback_pause);
            mInterface.ivPlaybackLand.setBackgroundResource(R.drawable.icon_playback_pause);
        }
    }

    /**
     * Ignored while loading. Devices with more than two speeds get the speed popup; the others
     * toggle between 1x and 4x.
     */
    public void playBackFast(View anchorView) {
        if (mInterface.mPlayerLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mEntity.mDeviceInfo.isLocalMode() || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
            // 支持多于两种倍速时弹出倍速选择
            if (DeviceConfig.getSupportFastPlaybackMultipleList(mEntity.mDeviceInfo).size() > 2) {
                showPlaybackMultiplePopupWindow(anchorView);
            } else {
                if (mEntity.isPlayBackFast == false) {
                    mAdapter.setPlaybackSpeed(4.0f);
                    mEntity.isPlayBackFast = true;
                    setPlayBackFastUIStatus();
                } else {
                    mAdapter.setPlaybackSpeed(1.0f);
                    mEntity.isPlayBackFast = false;
                    setPlayBackFastUIStatus();
                }
            }

        }
    }

    /**
     * Builds the speed popup, 60 dp wide and 35 dp per entry; for example, four entries give 140
     * dp. A pick dismisses it, stores the label, updates the highlight and the speed badge, and
     * sets the speed.
     */
    private void initPopWindow() {
        List<String> playbackMultipleList = DeviceConfig.getSupportFastPlaybackMultipleList(mEntity.mDeviceInfo);
        //加载整个布局在popwindow中
        View popview = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.popupwindow_playback_multiple, null);
        popview.setBackgroundColor(mActivity.getResources().getColor(R.color.C_3E_3E_3E));
        pwWith = CommonUtil.dp2px(mActivity, 60);
        pwHeigh = CommonUtil.dp2px(mActivity, 35) * playbackMultipleList.size();
        popupWindow = new PopupWindow(mActivity.findViewById(R.id.ll_player), pwWith, pwHeigh);
        popupWindow.setContentView(popview);
        PopupWindowListView lv = popview.findViewById(R.id.list);
        adapter = new PopupWindowAdapter(mActivity, playbackMultipleList, selectMultiple);
        lv.setAdapter(adapter);
        popupWindow.setFocusable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
                popupWindow.dismiss();
                // The index is checked against the list before use.
                if (index < playbackMultipleList.size()) {
                    selectMultiple = playbackMultipleList.get(index);
                    adapter.setSelectText(selectMultiple);
                    adapter.notifyDataSetChanged();
                    mInterface.tx_playback_multiple.setText(selectMultiple);
                    // Labels outside these four cases still update the text, but leave the speed
                    // and the fast flag unchanged.
                    switch (selectMultiple) {
                        case "16X":
                            mEntity.isPlayBackFast = true;
                            mAdapter.setPlaybackSpeed(16);
                            mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "4X":
                            mEntity.isPlayBackFast = true;
                            mAdapter.setPlaybackSpeed(4);
                            mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "2X":
                            mEntity.isPlayBackFast = true;
                            mAdapter.setPlaybackSpeed(2);
                            mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "1X":
                            mEntity.isPlayBackFast = false;
                            mAdapter.setPlaybackSpeed(1);
                            mInterface.tx_playback_multiple.setVisibility(View.GONE);
                            break;
                    }

                    setPlayBackFastUIStatus();
                }
            }
        });
    }

    /**
     * Reuses the popup after it is first created and syncs its highlight with selectMultiple. For
     * example, an anchor at x 500 with width 100 and a popup width of 180 gives x = 500 + 50 − 90
     * = 460; y is the anchor's top minus the popup height, so the popup opens above.
     */
    private void showPlaybackMultiplePopupWindow(View v) {
        if (popupWindow == null) {
            initPopWindow();
        }
        if (adapter != null && !adapter.getSelectText().equals(selectMultiple)) {
            adapter.setSelectText(selectMultiple);
            adapter.notifyDataSetChanged();
        }
        int location[] = new int[2];
        v.getLocationInWindow(location);
        int x = location[0] + v.getWidth() / 2 - pwWith / 2;
        int y = location[1] - pwHeigh;
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, y);
    }

    private void hidePlaybackMultiplePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The fast-forward icon state follows isPlayBackFast in both orientations.
     */
    public void setPlayBackFastUIStatus() {
        if (mEntity.isPlayBackFast) {
            mInterface.ivPlaybackFast.setBackgroundResource(R.drawable.icon_fast_forward);
            mInterface.ivPlaybackFastLand.setBackgroundResource(R.drawable.icon_fast_forward);
        } else {
            mInterface.ivPlaybackFast.setBackgroundResource(R.drawable.icon_un_fast_forward);
            mInterface.ivPlaybackFastLand.setBackgroundResource(R.drawable.icon_un_fast_forward);
        }
    }

    public void playBackFastUIShow() {
        setPlayBackFastUIStatus();
        mInterface.rlPlaybackFast.setVisibility(View.VISIBLE);
        mInterface.rlPlaybackFastLand.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the pause and speed controls and resets the speed selection to 1X; the player's actual
     * speed is not changed here.
     */
    public void playBackPauseUIHide() {
        mInterface.rlPlayback.setVisibility(View.GONE);
        mInterface.rlPlaybackLand.setVisibility(View.GONE);
        mInterface.rlPlaybackFast.setVisibility(View.GONE);
        mInterface.rlPlaybackFastLand.setVisibility(View.GONE);
        selectMultiple = "1X";
        mInterface.tx_playback_multiple.setText(selectMultiple);
        mInterface.tx_playback_multiple.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        hidePlaybackMultiplePopupWindow();
    }

    /**
     * Sets the calendar day, then queries the day's recordings and alarm marks from its zero
     * timestamp. Calendar is lenient by default, so day 0 becomes the last day of the previous
     * month and day 32 rolls into the next. Zone and daylight come from SharePreferenceManager,
     * not from the entity.
     */
    public void changeDay(Calendar calendar, int dayOfMonth) {
        String timeZone = SharePreferenceManager.getInstance().getTimeZone();
        int isDls = SharePreferenceManager.getInstance().getIsDls();
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String searchDate = DateUtil.getDateStr(calendar, "-", "-", "");
        long zeroTimestamp = CommonUtil.getZeroTimestamp(searchDate, timeZone, isDls);
        mInterface.selectedDateTv.setText(searchDate);
        mEntity.searchDate = searchDate;
        mAdapter.queryPlayBackList(zeroTimestamp);
        //防止切换日期时看到上一天的红色时间轴
        mInterface.timeRuleViewPort.setTimePartRedList(new ArrayList<>());
        mInterface.timeRuleViewLand.setTimePartRedList(new ArrayList<>());

        // Red alarm segments are queried only for devices that mark them.
        if (DeviceConfig.isVideoMarkRed(mEntity.mDeviceInfo)) {
            mAdapter.queryAlarmTimeList(zeroTimestamp);
        }
    }

    /**
     * Playing state: the loading ring and the play button both hide.
     */
    public void setupPlayingUI() {
        if (mInterface.mPlayerLoadingView != null) {
            mInterface.mPlayerLoadingView.setVisibility(View.GONE);
        }
        mInterface.playBtn.setVisibility(View.GONE);
    }

    /**
     * On live ready the live texture shows, the card player texture is kept invisible rather than
     * gone, and mVolumeOn is derived from the actual live volume.
     */
    public void liveReadyUI() {
        setupPlayingUI();
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.aliLiveTextureview.setVisibility(View.VISIBLE);
        mInterface.cardPlayerTextureView.setVisibility(View.INVISIBLE);

        if (mAdapter.getLiveVolume() > 0.0f) {
            mEntity.mVolumeOn = true;
        } else {
            mEntity.mVolumeOn = false;
        }
        updateVolumeUI();
    }

    /**
     * 更新回放的界面
     */
    public void playbackReadyUI() {
        // Playback ready mirrors liveReadyUI with the textures swapped, then shows the pause and
        // speed controls according to the device's features.
        if (mAdapter.getVodVolume() > 0.0f) {
            mEntity.mVolumeOn = true;
        } else {
            mEntity.mVolumeOn = false;
        }
        updateVolumeUI();

        setupPlayingUI();
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.cardPlayerTextureView.setVisibility(View.VISIBLE);
        mInterface.aliLiveTextureview.setVisibility(View.INVISIBLE);
        if (DeviceConfig.supportPlaybackPause(mEntity.mDeviceInfo)) {
            playBackPauseUIShow();
        }
        if (DeviceConfig.supportFastPlayback(mEntity.mDeviceInfo)) {
            playBackFastUIShow();
        }
        // After a new query, sound is turned on once when the player becomes ready.
        if (isPlayBackAudio && !mEntity.mVolumeOn) {
            Log.e("PlayerInteractor", "回放默认打开音频");
            soundVolumeClick();
            isPlayBackAudio = false;
        }
    }

    /**
     * Index 0, 1 and 2 map to the flow, hd and super-clear labels on both buttons; any other value
     * falls back to flow.
     */
    public void getVideoQualitySwitch(int definitionIndex) {
        switch (definitionIndex) {
            case 0:
                mInterface.btPlayPortraitDefinition.setText(R.string.flow);
                mInterface.btPlayLandStream.setText(R.string.flow);
                break;
            case 1:
                mInterface.btPlayPortraitDefinition.setText(R.string.hd);
                mInterface.btPlayLandStream.setText(R.string.hd);
                break;
            case 2:
                mInterface.btPlayPortraitDefinition.setText(R.string.super_clear);
                mInterface.btPlayLandStream.setText(R.string.super_clear);
                break;
            default:
                mInterface.btPlayPortraitDefinition.setText(R.string.flow);
                mInterface.btPlayLandStream.setText(R.string.flow);
                break;
        }
    }

    public void updateSearchDateUI(String date) {
        mInterface.selectedDateTv.setText(date);
    }


    /**
     * A missing device closes the Activity, and an owned device never shows the privacy cover.
     */
    public void handlePrivacy(boolean init) {
        if (mEntity.mDeviceInfo == null) {
            mActivity.finish();
        } else if (mEntity.mDeviceInfo.selfDevice()) {
            //自己设备不用判断隐私遮蔽状态
            mInterface.privacyHideView.setVisibility(View.GONE);
        } else {
            privavyHide(mEntity.mDeviceInfo.getPtzCoverState(), init);
        }
    }

    /**
     * "1" covers the picture; any other non-empty value clears the flag and rechecks platform
     * control; an empty state changes nothing.
     */
    public void privavyHide(String coverState, boolean init) {
        if (!TextUtils.isEmpty(coverState)) {
            if ("1".equals(coverState)) {
                mEntity.isPrivavyHide = true;
                showPrivacyHidUI();
                openPlatformControl(false);
            } else {
                mEntity.isPrivavyHide = false;
                updateMonitorPlatformControl(init);
            }
        }
    }

    /**
     * Owners and shared users go through the same cloud-platform check; the first flag is only
     * forwarded for shared users.
     */
    public void updateMonitorPlatformControl(boolean first) {
        if (mEntity.mDeviceInfo.selfDevice()) {
            if (mEntity.mDeviceInfo.getDeviceModel() != null && DeviceConfig.notSupportCloudPlatform(mEntity.mDeviceInfo)) {
                openPlatformControl(false);
            } else {
                openPlatformControl(true);
            }
        } else {
            updatePlatformControl(first);
        }
    }

    public void updatePlatformControl(boolean first) {
        if (mEntity.mDeviceInfo.getDeviceModel() != null && DeviceConfig.notSupportCloudPlatform(mEntity.mDeviceInfo)) {
            openPlatformControl(false);
        } else {
            openPlatformControl(true);
        }
    }

    public void showPrivacyHidUI() {
        mInterface.mPlayerLoadingView.setVisibility(View.GONE);
        mInterface.playBtn.setVisibility(View.GONE);
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.privacyHideView.setVisibility(View.VISIBLE);
    }


    /**
     * State 3 means live is ready. State 4 means live stopped: it shows the idle UI unless
     * playback has taken over, and ends a running live recording by toggling it.
     */
    @Override
    public void onLivePlayStateChange(int playerState) {
        Log.e("PlayerInteractor", "playerState:" + playerState);
        switch (playerState) {
            case 3:
                liveReadyUI();

                break;
            case 4:
                if (mAdapter.mCurrentPlayType != 2) {
                    setupIdleUI();
                }

                if (mEntity.mIsLiveRecording) {
                    aliLiveVideo(mActivity);
                }
                break;
        }
    }

    public void stopScreenLight() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void keepScreenLight() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * State 2 keeps the screen on during playback, and state 3 clears the end flag and shows the
     * playing UI. State 4, unless onPlayBackEnd already ran, releases the screen, idles, stops a
     * VOD recording and hides the controls.
     */
    @Override
    public void onPlaybackStateChange(int playerState) {

        LogUtil.e("PlayerInteractor", "playback playerState=" + playerState);
        switch (playerState) {
            case 2:
                //仅在录像播放时才设置屏幕常亮
                keepScreenLight();
                break;
            case 3:
                isPlayBackEnd = false;
                playbackReadyUI();

                break;
            case 4:
                if(!isPlayBackEnd){
                    stopScreenLight();
                    if (mAdapter.mCurrentPlayType == 2) {
                        setupIdleUI();
                    }
                    if (mEntity.mIsPlaybackRecording) {
                        aliVodVideoRecord(mActivity);
                    }
                    playBackPauseUIHide();
                }
                break;
            default:
                break;
        }
    }

    /**
     * State 3 shows the duration and starts the progress ticker and the cloud UI. State 4 counts
     * down mItemClickedTimes and shows the restart button only when no later clip is pending.
     */
    @Override
    public void onCloudPLayStateChange(int playerState) {
        switch (playerState) {
            case 3: {
                NormalDialog.getInstance().dismissWaitingDialog();
                mInterface.txCloudTotalTime.setText(com.belvirex.biz.msg_list.TimeUtil.longTimeToStringMs(mAdapter.getCloudPlayDuration()));
                startGetProgress();
                cloudPlayReadyUI();
                break;
            }
            case 4: {
                mItemClickedTimes--;
                if (mItemClickedTimes <= 0) {
                    mInterface.playCloudRestart.setVisibility(View.VISIBLE);
                    mInterface.rlCloudControl.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Cloud clips play on the card player texture, so it shows while the live texture hides.
     */
    public void cloudPlayReadyUI() {
        setupPlayingUI();
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.playCloudRestart.setVisibility(View.GONE);
        mInterface.cardPlayerTextureView.setVisibility(View.VISIBLE);
        mInterface.aliLiveTextureview.setVisibility(View.INVISIBLE);
    }


    /**
     * Landscape taps toggle the control bar and close the zoom slider; portrait taps toggle the
     * zoom slider, but only during live play.
     */
    @Override
    public void onLiveOrPlayBackSingleTapClick() {
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mInterface.flPlayLandControl != null) {
                if (mInterface.flPlayLandControl.getVisibility() == View.GONE) {
                    showVideoControlBar();
                } else {
                    hideVideoControlBar();
                }
            }
            if (mInterface.cl_zoom.getVisibility() == View.VISIBLE) {
                hideZoomUI();
            }
        } else {
            //如果是回放不用处理
            if (mAdapter.isLive()) {
                if (mInterface.cl_zoom.getVisibility() == View.VISIBLE) {
                    hideZoomUI();
                } else {
                    showZoomUI();
                }
            }
        }
    }



    /**
     * Runs on the UI thread. With segments, both rulers jump to the end of the last one; without
     * any, the cursor and the label go to 0.
     */
    @Override
    public void queryRecordListEnd(List<TimeRuleView.TimePart> timePartlist) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timePartlist.size() > 0) {
                    mInterface.timeRuleViewPort.setTimePartListAndCurrentTime(timePartlist, timePartlist.get(timePartlist.size() - 1).getEndTime());
                    mInterface.timeRuleViewLand.setTimePartListAndCurrentTime(timePartlist, timePartlist.get(timePartlist.size() - 1).getEndTime());
                    mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(timePartlist.get(timePartlist.size() - 1).getEndTime()));
                } else {
                    mInterface.timeRuleViewPort.setCurrentTime(0);
                    mInterface.timeRuleViewLand.setCurrentTime(0);
                    mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(0));
                }
            }
        });
    }

    /**
     * Red segments are applied as received, on the UI thread.
     */
    @Override
    public void queryAlarmRedListEnd(final List<TimeRuleView.TimePart> timePartlist) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterface.timeRuleViewPort.setTimePartRedList(timePartlist);
                mInterface.timeRuleViewLand.setTimePartRedList(timePartlist);
            }
        });
    }

    /**
     * Toggles the cloud control bar on each tap of the cloud player.
     */
    @Override
    public void onCloudSingleTapClick() {
        if (mInterface.rlCloudControl.getVisibility() == View.VISIBLE) {
            mInterface.rlCloudControl.setVisibility(View.GONE);
        } else {
            mInterface.rlCloudControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 本地直播开始播放
     */
    @Override
    public void startLivePlay() {
        // Local live start shows loading, the definition switch, the PTZ button according to the
        // feature, and the zoom entry.
        setupLoadingWidget();
        setDefinitionSwitchVisible(true);
        if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
            showPtzBtn();
        } else {
            hidePtzBtn();
        }

        supportZoomUI();
    }

    /**
     * An error returns to idle only when live is the current play type.
     */
    @Override
    public void startLiveError() {
        if (mAdapter.mCurrentPlayType == 1) {
            setupIdleUI();
        }
    }

    /**
     * Integer division turns the value into kilobytes per second; for example, 819200 / 1024 / 8 =
     * 100 shows as 100KB/S.
     */
    @Override
    public void onBitRate(int index) {
        mInterface.txBitRate.setText(index / 1024 / 8 + "KB/S");
    }

    /**
     * Hides the loading ring and shows the out-of-traffic overlay, if the overlay exists.
     */
    @Override
    public void on4gDataRunsOut() {
        if (mInterface.outOfTrafficView != null) {
            setupPlayingUI();
            mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the end so the following stop event is ignored, hides the playback controls and
     * toggles the panel through updateBtnUI.
     */
    @Override
    public void onPlayBackEnd() {
        isPlayBackEnd = true;
        playBackPauseUIHide();
        updateBtnUI();
    }

    /**
     * 本地播放，视频第一帧传回之后，开始 15 分钟计时
     */
    @Override
    public void onPlayBackFirstFrame() {
        // Removing before posting keeps a single 15-minute timer even if another path armed one.
        if (!isPLaying) {
            isPLaying = true;

            mLocalHandler.removeCallbacks(stopRemoveRunnable);
            mLocalHandler.postDelayed(stopRemoveRunnable, 15 * 60 * 1000);
        }
    }

    /**
     * Same UI steps as startLivePlay, plus hiding the playback controls and showing the
     * background, run on the UI thread.
     */
    @Override
    public void aliStartLocalLivePlay() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
                    showPtzBtn();
                } else {
                    hidePtzBtn();
                }
                playBackPauseUIHide();
                setupLoadingWidget();
                mInterface.playerBg.setVisibility(View.VISIBLE);
                setDefinitionSwitchVisible(true);

                supportZoomUI();
            }
        });
    }

    /**
     * Ready is delayed by 2000 ms through localReadyRunnable. The zoom resets too: progress 0 maps
     * to (0 − 1) × 1/3 + 1 ≈ 0.67, which the slider handler clamps to 1, matching the X1 label.
     */
    @Override
    public void aliLocalLiveReady() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEntity.isPlayBackFast = false;
                mLocalHandler.postDelayed(localReadyRunnable, 2000);

                mInterface.seebar_zoom.setProgress(0);
                mInterface.tx_zoom.setText("X1");
            }
        });
    }

    /**
     * Local playback start shows the loading ring over the background.
     */
    @Override
    public void aliStartPlayBack() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupLoadingWidget();
                mInterface.playerBg.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * On a local error it idles and cancels any pending ready runnable, so that runnable cannot
     * switch to the playing UI afterwards.
     */
    @Override
    public void aliLocalPlayError() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupIdleUI();
                if (mLocalHandler != null) {
                    mLocalHandler.removeCallbacks(localReadyRunnable);
                }
            }
        });
    }

    /**
     * Same tap rules as onLiveOrPlayBackSingleTapClick, applied to the local view.
     */
    @Override
    public void onAliLocalSingleTapClick() {
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mInterface.flPlayLandControl != null) {
                if (mInterface.flPlayLandControl.getVisibility() == View.GONE) {
                    showVideoControlBar();
                } else {
                    hideVideoControlBar();
                }
            }
            if (mInterface.cl_zoom.getVisibility()== View.VISIBLE) {
                hideZoomUI();
            }
        } else {
            if (mAdapter.isLive()) {
                if (mInterface.cl_zoom.getVisibility()== View.VISIBLE) {
                    hideZoomUI();
                } else {
                    showZoomUI();
                }
            }
        }
    }

    /**
     * Same ruler update as queryRecordListEnd, used in local mode.
     */
    @Override
    public void aliQueryRecordListEnd(List<TimeRuleView.TimePart> timePartlist) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timePartlist.size() > 0) {
                    mInterface.timeRuleViewPort.setTimePartListAndCurrentTime(timePartlist, timePartlist.get(timePartlist.size() - 1).getEndTime());
                    mInterface.timeRuleViewLand.setTimePartListAndCurrentTime(timePartlist, timePartlist.get(timePartlist.size() - 1).getEndTime());

                    mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(timePartlist.get(timePartlist.size() - 1).getEndTime()));
                } else {
                    mInterface.timeRuleViewPort.setCurrentTime(0);
                    mInterface.timeRuleViewLand.setCurrentTime(0);

                    mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(0));
                }
            }
        });

    }

    /**
     * Local alarm segments show only for devices that mark red; other devices get an empty list.
     */
    @Override
    public void aliQueryAlarmRedListEnd(List<TimeRuleView.TimePart> timePartList) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DeviceConfig.isVideoMarkRed(mEntity.mDeviceInfo)) {
                    mInterface.timeRuleViewPort.setTimePartRedList(timePartList);
                    mInterface.timeRuleViewLand.setTimePartRedList(timePartList);
                } else {
                    mInterface.timeRuleViewPort.setTimePartRedList(new ArrayList<>());
                    mInterface.timeRuleViewLand.setTimePartRedList(new ArrayList<>());
                }
            }
        });

    }

    /**
     * Local playback ready reuses localReadyRunnable after 2000 ms.
     */
    @Override
    public void aliPlayBackReady() {
        mLocalHandler.postDelayed(localReadyRunnable, 2000);
    }

    /**
     * Only the first card is read. A remaining flow of "0.0" on network type "2" stops both
     * players, shows the out-of-traffic overlay and ends polling. Any other value while that
     * overlay is up hides it, restarts live and re-arms polling.
     */
    @Override
    public void queryAliCardSuccess(QueryAliCardInfoResponse response) {
        if (response == null || mEntity.mDeviceInfo == null) {
            return;
        }
        if (response.getFlow_card_info() != null && response.getFlow_card_info().size() > 0) {
            QueryAliCardInfoResponse.FlowCardInfo cardInfo = response.getFlow_card_info().get(0);
            String restOfFlow = cardInfo.getFlow_info().getRest_of_flow();
            if ("0.0".equals(restOfFlow) && "2".equals(mEntity.mDeviceInfo.getNetworkType())) {
                mEntity.mDeviceInfo.setLeftUsage(restOfFlow);
                mAdapter.stopLivePlay();
                mAdapter.stopVodPlay();
                setupPlayingUI();
                if (mInterface.outOfTrafficView != null) {
                    mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
                }
                mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
            } else {
                if (mInterface.outOfTrafficView != null && mInterface.outOfTrafficView.getVisibility() == View.VISIBLE && !"0.0".equals(restOfFlow)) {
                    try {
                            mEntity.mDeviceInfo.setLeftUsage(restOfFlow);
                            mInterface.outOfTrafficView.setVisibility(View.GONE);
                            startPlayClick();
                            queryFlowPkg();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Only E_000_003 escalates to the host's token handler; other codes are ignored.
     */
    @Override
    public void queryAliCardFail(String errorCode) {
        if (!TextUtils.isEmpty(errorCode) && "E_000_003".equals(errorCode)) {
            mTokenErrorCallback.onTokenError();
        }
    }

    /**
     * Null data skips the entity update but is still passed to the list view, and the waiting
     * dialog closes either way.
     */
    @Override
    public void onGetDataSuccess(CloudThumbnailListRsp cloudImageListData) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cloudImageListData != null) {
                    mEntity.mListData = cloudImageListData.getImage_info();
                }

                mCloudVideoView.updateCloudData(cloudImageListData);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });

    }

    /**
     * The dialog closes on the UI thread, while the toast goes through its own UI helper.
     */
    @Override
    public void onGetDataFailed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });

        ToastUtil.showMsgOnUi(mActivity, mActivity.getResources().getString(R.string.toast_get_data_failed));
    }

    /**
     * Shows the server's own message and closes the waiting dialog, both on the UI thread.
     */
    @Override
    public void onGetDataFailedResult(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(msg);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    @Override
    public void onCameraPlayerViewTokenError() {
        mTokenErrorCallback.onTokenError();
    }

    /**
     * The background comes from the device's snapshot folder, scaled to ComponentManager's size; a
     * fixed drawable is used when no bitmap loads.
     */
    protected void showPlayerDefaultBg() {

        LogUtil.i("PlayerInteractor", "hwq showPlayerDefaultBg");

        String snapshotParentPath = PathConfig.getMainSnapshotParentPath(mEntity.mDeviceInfo.getUId());
        int width = ComponentManager.mWidth;
        int height = ComponentManager.mHeight;
        mEntity.mPlayerBgBitmap = MyBitmapUtil.getItemBg(snapshotParentPath, width, height);
        if (mInterface.playerBg != null) {
            if (mEntity.mPlayerBgBitmap != null) {
                mInterface.playerBg.setBackground(new BitmapDrawable(mEntity.mPlayerBgBitmap));
            } else {
                mInterface.playerBg.setBackgroundResource(R.drawable.menu_item_large_bg);
            }
        }
    }

    /**
     * Three layouts. Local mode hides the share and alarm entries and the cloud tab; shared
     * devices hide share and settings and show alarms only with push permission; owners see share
     * and settings. Text labels show only for Chinese. It also wires zoom, presets, cruise and the
     * offline notice.
     */
    public void initView() {

        if (mEntity.mLocalMode) {
            mInterface.aliLocalLiveView.setVisibility(View.VISIBLE);
            mInterface.aliLiveTextureview.setVisibility(View.GONE);
            mInterface.shareIv.setVisibility(View.GONE);
            mInterface.tx_share.setVisibility(View.GONE);
            mInterface.warningFl.setVisibility(View.GONE);

            mInterface.rbSdCloudVideo.setVisibility(View.GONE);

            if (mEntity.mDeviceInfo.getHasNew()) {
                mInterface.settingIv.setBackgroundResource(R.drawable.setting_bg_up);
            } else {
                mInterface.settingIv.setBackgroundResource(R.drawable.setting_bg);
            }
            mInterface.settingIv.setVisibility(View.VISIBLE);
            if (CommonManager.isZh()) {
                mInterface.tx_set.setVisibility(View.VISIBLE);
            } else {
                mInterface.tx_set.setVisibility(View.GONE);
            }

        } else {
            if (!mEntity.mDeviceInfo.selfDevice()) {
                mInterface.shareIv.setVisibility(View.GONE);
                mInterface.tx_share.setVisibility(View.GONE);
                mInterface.settingIv.setVisibility(View.GONE);
                mInterface.tx_set.setVisibility(View.GONE);

                if (mEntity.mDeviceInfo.hasAlarmPushMsgPermission()) {
                    mInterface.warningFl.setVisibility(View.VISIBLE);
                } else {
                    mInterface.warningFl.setVisibility(View.GONE);
                }
            } else {
                if (mEntity.mDeviceInfo.getHasNew()) {
                    mInterface.settingIv.setBackgroundResource(R.drawable.setting_bg_up);
                } else {
                    mInterface.settingIv.setBackgroundResource(R.drawable.setting_bg);
                }
                mInterface.shareIv.setVisibility(View.VISIBLE);
                mInterface.settingIv.setVisibility(View.VISIBLE);
                if (CommonManager.isZh()) {
                    mInterface.tx_share.setVisibility(View.VISIBLE);
                    mInterface.tx_set.setVisibility(View.VISIBLE);
                } else {
                    mInterface.tx_share.setVisibility(View.GONE);
                    mInterface.tx_set.setVisibility(View.GONE);
                }
            }
        }
        supportZoomUI();
        mInterface.seebar_zoom.setSeeckListen(seekBarChangeListener);
        // Slider to zoom: zoom = (progress − 1) / 3 + 1, clamped to 1..4. For example, progress 4
        // gives 2.0, 10 gives 4, and 0 gives about 0.67, which is clamped to 1. Both live views
        // receive the result.
        mInterface.seebar_zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mInterface.tx_zoom.setText("X" + progress);

                // Each progress step adds a third, clamped to the 1x..4x range
                float zoom = (progress - 1) * 0.33333334F + 1;
                if (zoom < 1) {
                    zoom = 1;
                }
                if (zoom > 4) {
                    zoom = 4;
                }

                if (mInterface.aliLocalLiveView != null) {
                    mInterface.aliLocalLiveView.setElectronicZoom(zoom);
                }
                if (mInterface.aliLiveTextureview != null) {
                    mInterface.aliLiveTextureview.setElectronicZoom(zoom);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Both views report pinch scale through the same listener, keeping the slider in step with
        // either one.
        mInterface.aliLiveTextureview.setScaleChangeListener(moniterScaleChangeListener);
        mInterface.aliLocalLiveView.setScaleChangeListener(moniterScaleChangeListener);

        //预置点、巡航设置功能显示控制
        if (DeviceConfig.supportPresetPosition(mEntity.mDeviceInfo) && (mEntity.mDeviceInfo.selfDevice() || mEntity.mDeviceInfo.isLocalMode())) {
            mInterface.tx_preset_point.setVisibility(View.VISIBLE);
        } else {
            mInterface.tx_preset_point.setVisibility(View.GONE);
        }

        if (DeviceConfig.supportCruiseSet(mEntity.mDeviceInfo) && (mEntity.mDeviceInfo.selfDevice() || mEntity.mDeviceInfo.isLocalMode())) {
            mInterface.tx_cruise_set.setVisibility(View.VISIBLE);
        } else {
            mInterface.tx_cruise_set.setVisibility(View.GONE);
        }

        //设备离线时，播放画面显示离线图
        if (!mEntity.mDeviceInfo.isDeviceOnline()) {
            mInterface.txOffline.setVisibility(View.VISIBLE);
        } else {
            mInterface.txOffline.setVisibility(View.GONE);
        }
    }

    /**
     * performClick fires the play button's own click handler. The callback runs only when the
     * button exists.
     */
    public void clickLive(ClickLiveCallback callback) {
        if (mInterface.playBtn != null) {
            mInterface.playBtn.performClick();
            callback.startCountDown();
        }
    }


    /**
     * Builds the record source tabs: cloud tab visibility, the default tab, the change listener,
     * the first-time cloud dialog and the 4G QR dialog.
     */
    public void initRecordPanel() {
        mInterface.mRadioGroup = mActivity.findViewById(R.id.rg_sd_cloud);

        if (mEntity.mDeviceInfo.selfDevice() || mEntity.mDeviceInfo.hasCloudStoragePermission()) {
            mInterface.rbSdCloudVideo.setVisibility(View.VISIBLE);
        } else {
            mInterface.rbSdCloudVideo.setVisibility(View.GONE);
        }

        // Devices without the second cloud function, or an app with cloud storage turned off,
        // never show the cloud tab.
        if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo) || !CommonManager.isOpenCloudStorage()) {
            mInterface.rbSdCloudVideo.setVisibility(View.GONE);
        }

        // The listener is attached after this check, so on first setup the default selection loads
        // neither SD nor cloud data.
        if (defaultShowCloud()) {
            mShowItemSDCard = false;
            mInterface.mRadioGroup.check(R.id.rb_sd_cloud_video);
        } else {
            mShowItemSDCard = true;
            mInterface.mRadioGroup.check(R.id.rb_sd_card_video);
        }

        mInterface.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_sd_card_video) {

                    mInterface.selectedDateTv.setText(mEntity.searchDate);
                    mEntity.mCalendar.setTimeInMillis(CommonUtil.getZeroTimestamp(mEntity.searchDate, mEntity.gmtTimeZone, mEntity.isDayLightTime));
                    mShowItemSDCard = true;
                    showItemSDCard();

                } else if (checkedId == R.id.rb_sd_cloud_video) {
                    mShowItemSDCard = false;
                    mCloudVideoView.setNewDeviceInfo(mEntity.mDeviceInfo);

                    aliCloudClick();
                }
            }
        });

        if (defaultShowCloud()) {
            boolean redPkg = false;
            if (showRedPkg(mEntity.mDeviceInfo)) {
                mInterface.tv_cloud_error.setText(R.string.free_collection);
                mInterface.tv_open_recharge_now.setText(R.string.free_collection);
                redPkg = true;
            } else {
                mInterface.tv_cloud_error.setText(R.string.open_recharge_now);
                mInterface.tv_open_recharge_now.setText(R.string.open_recharge_now);
            }
            if ("NOT_SUPPORT".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
                ToastUtil.showShort(R.string.device_not_support_cloud_storage);
            } else if ("UN_OPEN".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
                // The first-time cloud dialog shows once, gated by a stored flag that is cleared
                // right after it is shown.
                boolean cloud_first = (boolean) SharedPreferencesUtil.getInstance().getParam(mActivity, "QiaoAnZhiLian_cloud_first", "QiaoAnZhiLian_cloud_first", true);
                if (cloud_first) {
                    CloudStorageDialog mCSDialog = new CloudStorageDialog(mActivity, redPkg);
                    mCSDialog.setButtonOkListener(new CloudStorageDialog.ButtonOkListener() {
                        @Override
                        public void onClick() {
                            if (mEntity.mDeviceInfo.selfDevice() && showRedPkg(mEntity.mDeviceInfo)) {
                                VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo, true, null, false);
                            } else if (mEntity.mDeviceInfo.isPlatformAli()) {
                                VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo, false, null, false);
                            }
                        }
                    });
                    mCSDialog.showUnattendedDialog(mActivity);
                    SharedPreferencesUtil.getInstance().setData(mActivity, "QiaoAnZhiLian_cloud_first", "QiaoAnZhiLian_cloud_first", false);
                }
            }

        }

        if (DeviceConfig.is4GDevice(mEntity.mDeviceInfo)) {
            // A stored QR code result is shown once as a 200 dp code dialog and then cleared.
            String ResultQrCode = SharedPrefsManager.getString("ResultQrCode", "");
            if (!TextUtils.isEmpty(ResultQrCode)) {
                int widthAndHeight = (int) MainUtil.dip2px(mActivity, 200);
                Bitmap mBitmap = EncodingUtils.createQRCode(ResultQrCode, widthAndHeight, widthAndHeight, null);
                FourGQrCodeDialog mCSDialog = new FourGQrCodeDialog(mActivity, ResultQrCode, mBitmap, mEntity.mDeviceInfo);
                mCSDialog.setButtonOkListener(new FourGQrCodeDialog.ButtonOkListener() {
                    @Override
                    public void onClick(RelativeLayout erweima_layout) {
                        ViewToBitmap.saveErweima(erweima_layout, mEntity.mDeviceInfo.getDeviceid(), mActivity);
                    }
                });
                mCSDialog.showUnattendedDialog(mActivity);
                SharedPrefsManager.putString("ResultQrCode", "");
            }
        }
    }

    /**
     * A red packet is offered when the device can claim VAS and its display state reports that VAS
     * is not opened.
     */
    private boolean showRedPkg(NewDeviceInfo deviceInfo) {
        return "true".equalsIgnoreCase(deviceInfo.getIsClaimVas()) && CSDisplay.vasNotOpened(deviceInfo.getCSDisplay());
    }

    /**
     * Decides whether the cloud tab is the default. It never is for local, cloud-disabled,
     * unsupported or pano devices. Owners follow the app default; shared users need cloud
     * permission and then follow the app default, or get cloud when they cannot play back.
     */
    private boolean defaultShowCloud() {
        if (mEntity.mDeviceInfo.isLocalMode() || !CommonManager.isOpenCloudStorage() || DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo) || DeviceConfig.panoDevice(mEntity.mDeviceInfo)) {
            return false;
        }
        if (mEntity.mDeviceInfo.selfDevice()) {
            return CommonManager.isDefaultShowCloudStorage(mActivity.getPackageName());
        } else {
            if (mEntity.mDeviceInfo.hasCloudStoragePermission()) {
                if (CommonManager.isDefaultShowCloudStorage(mActivity.getPackageName())) {
                    return true;
                } else {
                    return !sharedDeviceCanPlaybackVideo;
                }
            }
        }
        return false;
    }

    /**
     * Without a ready card only the error view shows; otherwise the SD timeline, pictures and
     * record buttons show and the cloud views hide.
     */
    private void showItemSDCard() {
        if (!mIsSDCardReady) {
            showNoOrErrorSdCardUI();
            return;
        }
        mInterface.tvScanTime.setVisibility(View.VISIBLE);
        mInterface.tvGetMoreVideo.setVisibility(View.GONE);
        mInterface.llSdcardVideoPictureShow.setVisibility(View.VISIBLE);
        mInterface.llDefaultCloudButton.setVisibility(View.GONE);
        mInterface.cl_cloud_video.setVisibility(View.GONE);
        mInterface.rlCloudError.setVisibility(View.GONE);
        mInterface.timeRuleViewPort.setVisibility(View.VISIBLE);
        recordBtnClickable(true);
    }
    /**
     * Push-to-talk touch handler; it consumes every touch. A press is refused within 1000 ms of
     * the last release and during playback; with record permission it saves and mutes the music
     * stream and starts talking. A release restores the stream and stops talking only if the press
     * started it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.intercom_port_iv:
            case R.id.intercom_land_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastUpTime <= 1000) {
                        ToastUtil.showShort(R.string.click_so_fast);
                        return true;
                    }
                    int currentPlayType = PlayerAdapter.mCurrentPlayType;
                    if (currentPlayType == 2) {
                        ToastUtil.showShort(R.string.feature_not_support_in_playback);
                        return true;
                    }

                    this.mEntity.mCheckingPermission = true;
                    // 检测录音权限
                    boolean isRecordPermissionGranted = PermissionUtil.
                            checkPermissionsWithCode(mActivity, PermissionConstant.RECORD_AUDIO_PERMISSIONS,
                                    2);
                    if (isRecordPermissionGranted) {
                        this.mEntity.mCheckingPermission = false;
                        //接通时静音
                        if (audioManager != null) {
                            mEntity.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                        }
                        isStartSpeak = true;
                        if (!PlayerEntity.mIsInterComing) {
                            mInterface.intercomPortIv.setBackgroundResource(R.drawable.intercoming_port_img);
                            mInterface.intercomPortIvNew.setBackgroundResource(R.drawable.intercoming_port_img);
                            mInterface.intercomLandIv.setBackgroundResource(R.drawable.intercoming_land_img);
                            mAdapter.interCommStart();
                        }
                    }
                    break;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mEntity.currentVolume, AudioManager.FLAG_PLAY_SOUND);
                    }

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
    /**
     * The intercom rows hide for local mode or devices without talk; the click listener is
     * attached either way.
     */
    private void setIntercomListener() {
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

    /**
     * Removes and then posts the ticker, so only one chain of it runs.
     */
    private void startGetProgress() {
        mLocalHandler.removeCallbacks(cloudProRunnable);
        mLocalHandler.postDelayed(cloudProRunnable, 0);
    }

    /**
     * A drag shows the target time; a release seeks, for example progress 50 over 60000 gives
     * 30000, but only when the cloud player is ready. The time label updates only with a positive
     * duration.
     */
    private void initCloudSeekBarListener() {
        mInterface.sbCloudProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
                long positionInMs = seekBar.getProgress() * mAdapter.getCloudPlayDuration() / 100;
                if (mAdapter.getCloudPlayState() == PlayerAdapter.CLOUD_STATE_READY) {
                    mAdapter.cloudSeekTo(positionInMs);
                    LogUtil.e("PlayerInteractor", "onStopTrackingTouch positionInMs=" + positionInMs);
                }
            }
        });
    }

    /**
     * Refreshes the title, the privacy icon and the intercom wiring; all of it is skipped when
     * there is no device.
     */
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
        // Visibility changes only for owners; for shared users the mask entry keeps whatever state
        // it had.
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
     * Stores the request code in the entity before asking, so the result handler can tell which
     * request answered.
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
     * true lays out portrait, false landscape. Wheel-PTZ devices show the portrait pad outside
     * playback; others toggle the default button row. Portrait hides the landscape PTZ and resets
     * the playback panel; landscape hides zoom and shows the PTZ button only for live wheel-PTZ
     * devices.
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
            // Play type 3 hides the small settings row.
            if (PlayerAdapter.mCurrentPlayType == 3) {
                mInterface.llSmallSetShow.setVisibility(View.GONE);
            } else {
                mInterface.llSmallSetShow.setVisibility(View.VISIBLE);
                if (mAdapter.isPlayBack()) {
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
        // Uses the voice flag for the speak rows, then applies the playback and cloud-control
        // flags.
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
        // The playback entry and the landscape ruler follow the playback flag.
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
        // Posting only when no countdown is running keeps a single 20-second timeout.
        if (!mEntity.mLivingCountingDown) {
            mLocalHandler.postDelayed(timeoutRunnable, 20000L);
            mEntity.mLivingCountingDown = true;
        }
    }

    /**
     * 启动加载圆环UI
     */
    public void setupLoadingWidget() {
        // The loading ring shows and the play button hides.
        if (mInterface.mPlayerLoadingView != null) {
            mInterface.mPlayerLoadingView.setVisibility(View.VISIBLE);
        }
        mInterface.playBtn.setVisibility(View.GONE);
    }

    /**
     * Each network handler fires once per change into its network type: it restarts live with a
     * countdown, sets its own flag and clears the other two.
     */
    public void networkConnected() {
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
        // Removes the timeout only while a countdown is running, then clears the flag.
        if (!mEntity.mLivingCountingDown) {
            return;
        }

        if (mLocalHandler != null && timeoutRunnable != null) {
            mLocalHandler.removeCallbacks(timeoutRunnable);
        }

        mEntity.mLivingCountingDown = false;
    }

    /**
     * On mobile data it asks before streaming; confirming restarts live and notes the mobile
     * network, unless the plan is spent.
     */
    private void handleMobileConnected() {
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

    /**
     * True only for carrier CU or CT, network type "2" and left usage "0" or "0.0". For example,
     * CT, "2", "0.0" returns true, while CT, "1", "0.0" returns false.
     */
    public boolean is4GDataRunsOut() {
        return mEntity.mDeviceInfo != null
                && ("CU".equals(mEntity.mDeviceInfo.getNetworkCarrier()) || "CT".equals(mEntity.mDeviceInfo.getNetworkCarrier()))
                && "2".equals(mEntity.mDeviceInfo.getNetworkType())
                && ("0".equals(mEntity.mDeviceInfo.getLeftUsage()) || "0.0".equals(mEntity.mDeviceInfo.getLeftUsage()));
    }

    /**
     * Toggles the playback panel. The flag flips at the end, so the true branch closes playback
     * and returns to live, and the false branch opens it on the SD or the cloud tab.
     */
    public void updateBtnUI() {
        if (mEntity.mPlaybackPanelOpened) {
            PlayerEntity.isPlayBackFast = false;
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

            if (mShowItemSDCard) {
                showItemSDCard();
            } else {
                mCloudVideoView.setNewDeviceInfo(mEntity.mDeviceInfo);
                aliCloudClick();
            }

        }
        mEntity.mPlaybackPanelOpened = !mEntity.mPlaybackPanelOpened;
    }


    /**
     * Hides loading and shows the play button, unless the no-video notice is up.
     */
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

    /**
     * Portrait or landscape is decided from the display size. Portrait restores margins and the
     * layout weight and switches the views after a delay; landscape fills the screen height and
     * picks column or row major.
     */
    public void ailiSwitchLandAndPort() {
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        Point p = new Point();
        d.getSize(p);
        mEntity.mScreenWidth = p.x;
        mEntity.mScreenHeight = p.y;
        mTextureView = mInterface.aliLiveTextureview;
        Log.e("PlayerInteractor", "hwq, switchLandAndPort() mScreenWidth = "+mEntity.mScreenWidth+"mScreenHeight="+mEntity.mScreenHeight);
        if (mTextureView == null)
            return;
        if (mEntity.mScreenHeight >= mEntity.mScreenWidth) {
            /// 竖屏
            if (mInterface.tv_no_video_time.getVisibility() == View.VISIBLE) {
                isNoTimeVideo = false;
                mInterface.tv_no_video_time.setVisibility(View.GONE);
                startPlayClick();
            }
            // Bit rate badge sizes, in pixels.
            mInterface.txBitRate.getLayoutParams().width = 180;
            mInterface.txBitRate.getLayoutParams().height = 80;

            setMarginAliLiveTextureview(-110,-110);

            mEntity.mScreenMode = PlayerStatus.ScreenMode.PORTRAIT;
            if (null != mInterface.liveMonitorLayout && mInterface.liveMonitorLayout.getMeasuredHeight() != 0) {
                mEntity.mMonitorHeight = mInterface.liveMonitorLayout.getMeasuredHeight();
            }
            LogUtil.e("PlayerInteractor", "hwq, switchLandAndPort() mMonitorHeight = "+mEntity.mMonitorHeight);
            LogUtil.e("PlayerInteractor", "hwq, mMonitorPortInitHeight = "+mEntity.mMonitorPortInitHeight);
            updateTextureParams(mEntity.mScreenWidth, mEntity.mScreenHeight);

            // The views switch to portrait mode 200 ms after the layout change.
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
            mEntity.mMonitorPortInitHeight = mInterface.liveMonitorLayout.getMeasuredHeight();
            ailiUpdateLandscapeSize();

            // Compares the texture width left from the previous layout before updateTextureParams
            // overwrites it with the screen width.
            if (mTextureView.getLayoutParams().width > mEntity.mScreenWidth) {
                mEntity.mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_COL_MAJOR;
            } else {
                mEntity.mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_ROW_MAJOR;
            }
            updateTextureParams(mEntity.mScreenWidth, mEntity.mScreenHeight);
            setMarginAliLiveTextureview(-140,-140);

        }
    }

    /**
     * Margins change only for fake-PTZ devices. Negative top and bottom margins let the picture
     * extend past its container, -110 in portrait and -140 in landscape.
     */
    private void setMarginAliLiveTextureview(int left, int right) {
        if (DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInterface.aliLiveTextureview.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.setMargins(0, left, 0, right);
        }


    }

    /**
     * Sizes the texture to the given width and height and records the same size as the video size
     * in the entity.
     */
    private void updateTextureParams(int width, int height) {
        mTextureView.getLayoutParams().width = width;
        mTextureView.getLayoutParams().height = height;

        mEntity.mVideoWidth = width;
        mEntity.mVideoHeight = height;

        Log.e("PlayerInteractor", "mEntity.mVideoWidth:" + mEntity.mVideoWidth);
        Log.e("PlayerInteractor", " mEntity.mVideoHeight:" + mEntity.mVideoHeight);
    }


    /**
     * The portrait height comes from the layout weight, 2.667 for 4:3 devices and 2.0 otherwise,
     * with height 0 so that the weight decides.
     */
    public void ailiUpdatePortraitSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInterface.liveMonitorLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (DeviceConfig.is4Bi3PlayRatio(mEntity.mDeviceInfo)) {
            params.weight = 2.667f;
        } else {
            params.weight = 2.0f;
        }
        params.height = 0;
        mInterface.liveMonitorLayout.setLayoutParams(params);
        if (CommonManager.isShowBitRate(mActivity.getPackageName())) {
            mInterface.txBitRate.setVisibility(View.VISIBLE);
        } else {
            mInterface.txBitRate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In landscape the monitor takes the full screen height.
     */
    public void ailiUpdateLandscapeSize() {
        //设置横屏模式，全屏显示
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInterface.liveMonitorLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = mEntity.mScreenHeight;
        Log.e("PlayerInteractor", "params.width:" + params.width + "    params.height:" + params.height);
        mInterface.liveMonitorLayout.setLayoutParams(params);
    }

    /**
     * Clears the record texts; the buttons end up enabled.
     */
    public void initRecord() {
        recordBtnClickable(false);
        mInterface.recordVerticalIv.setText("");
        mInterface.recordVerticalIvNew.setText("");
        mInterface.ivVideoLive.setText("");
        recordBtnClickable(true);

    }

    private void setScalePanelListener() {
        mInterface.timeRuleViewPort.setOnTimeChangedListener(timeChangedListener);
        mInterface.timeRuleViewLand.setOnTimeChangedListener(timeChangedListener);

    }

    /**
     * Shows or hides the portrait and landscape definition entries together.
     */
    private void setDefinitionSwitchVisible(boolean isVisible) {
        mInterface.flPlayPortraitDefinition.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mInterface.flPlayLandStream.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Sets play type 2. If VOD is ready or buffering and this is not the first pick since a day
     * change, it seeks to time × 1000 ms, so 3723 becomes 3,723,000. Otherwise it stops VOD,
     * queries and plays by time, clears isSetRcordPlayTime and arms the sound-on step.
     */
    private void queryAndPlayVideo(long timeSeconds) {
        PlayerAdapter.mCurrentPlayType = 2;
        setupLoadingWidget();
        if (!isSetRcordPlayTime && (mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY
                || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_BUFFERING)) {
            long offset = timeSeconds * 1000;
            mAdapter.seekTo(offset);
            Log.d("PlayerInteractor", "Seek To..." + offset + "," + TimeUtil.formatTimeHHmmss(offset / 1000));
        } else {
            PlayerEntity.isPlayBackFast = false;
            mAdapter.stopVodPlay();
            Log.d("PlayerInteractor", "mVodPlayer.stop");
            mAdapter.queryAndPlayVideoByTime(timeSeconds);
            isSetRcordPlayTime = false;
            isPlayBackAudio = true;
            Log.d("PlayerInteractor", "queryAndPlayVideoByTime begin");
        }
    }


    /**
     * The bar slides up from 90 dp and the landscape title slides down from 45 dp, each over 200
     * ms. Message 513 hides both after 10 s, and each call restarts that delay.
     */
    public void showVideoControlBar() {
        if (mInterface.flPlayLandControl != null && mInterface.flPlayLandControl.getVisibility() != View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, MainUtil.dip2px(mActivity, 90), 0);
            animation.setDuration(200);
            mInterface.flPlayLandControl.startAnimation(animation);
            mInterface.flPlayLandControl.setVisibility(View.VISIBLE);
        }
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -MainUtil.dip2px(mActivity, 45), 0);
            animation.setDuration(200);
            if (mInterface.titleLandscapeRl != null) {
                mInterface.titleLandscapeRl.startAnimation(animation);
                mInterface.titleLandscapeRl.setVisibility(View.VISIBLE);
            }
        } else {
            if (mInterface.titleLandscapeRl != null) {
                mInterface.titleLandscapeRl.setVisibility(View.VISIBLE);
            }
        }

        if (mLocalHandler != null) {
            mLocalHandler.removeMessages(513);
            mLocalHandler.sendEmptyMessageDelayed(513, 10000);
        }
    }

    /**
     * Reverse slide, which also cancels the pending auto-hide.
     */
    public void hideVideoControlBar() {
        if (mInterface.flPlayLandControl != null && mInterface.flPlayLandControl.getVisibility() != View.GONE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, MainUtil.dip2px(mActivity, 90));
            animation.setDuration(200);
            mInterface.flPlayLandControl.startAnimation(animation);
            mInterface.flPlayLandControl.setVisibility(View.GONE);
        }
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -MainUtil.dip2px(mActivity, 45));
            animation.setDuration(200);
            if (mInterface.titleLandscapeRl != null) {
                mInterface.titleLandscapeRl.startAnimation(animation);
                mInterface.titleLandscapeRl.setVisibility(View.GONE);
            }
        }
        if (mLocalHandler != null) {
            mLocalHandler.removeMessages(513);
        }
    }


    /**
     * Prepares the live UI: the out-of-plan overlay, the already-living check, privacy, a privacy
     * mask query for supporting devices, the 20-second countdown, hiding the playback controls and
     * showing loading. The stream itself is not started here.
     */
    public void livePlayClick() {
        if (is4GDataRunsOut()) {
            mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        if (mStatusManager.getLivingStatus()) {
            return;
        }
        if (mEntity.mDeviceInfo == null) {
            mActivity.finish();
        }
        handlePrivacy(sharedDeviceCanCloudControl);

        if (DeviceConfig.supportPrivacyMaskMode(mEntity.mDeviceInfo)) {//获取隐私遮蔽状态
            CameraStatus.UID = mEntity.mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPrivacyMaskGet());
        }
        startLivingCountDown();
        playBackPauseUIHide();
        setupLoadingWidget();
        mInterface.playerBg.setVisibility(View.VISIBLE);
    }

    /**
     * Re-evaluates platform control using the shared cloud-control flag.
     */
    protected void restartLivePlay() {
        LogUtil.e("abc RESTART_LIVE_PLAY");
        updateMonitorPlatformControl(sharedDeviceCanCloudControl);
    }


    /**
     * Maps 503 to 1 and 504 to 2 for the texture's simulated movement.
     */
    private void setFakePTZControl(int from) {
        if (from == 503) {
            if (null != mInterface) {
                mInterface.aliLiveTextureview.setFakePTZControl(1);
            }
        } else if (from == 504) {
            if (mInterface.aliLiveTextureview != null) {
                mInterface.aliLiveTextureview.setFakePTZControl(2);
            }
        }
    }

    /**
     * Resets the search date to today in the device's GMT zone and daylight setting, but only when
     * the entity's SD flag is set. Exceptions are only logged.
     */
    protected void handleGetPlaybackListMsg() {
        mLocalHandler.removeMessages(517);
        if (mEntity.dateFormat == null) {
            mEntity.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            if (mEntity.mShowItemSDCard) {
                Date date = new Date(System.currentTimeMillis());
                date = CommonUtil.transformTime(date, TimeZone.getDefault(), TimeZone.getTimeZone(mEntity.gmtTimeZone), mEntity.isDayLightTime);
                String currentDate = MainUtil.getLocalDate(date.getTime());
                mInterface.selectedDateTv.setText(currentDate);
                mEntity.searchDate = currentDate;
                long time = CommonUtil.getZeroTimestamp(mEntity.searchDate, mEntity.gmtTimeZone, mEntity.isDayLightTime);
                mEntity.mCalendar.setTime(date);
                LogUtil.e("PlayerInteractor", "currentDate=" + currentDate + "time=" + time + "isDayLightTime=" + mEntity.isDayLightTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Idle UI plus the entity's background view.
     */
    public void resetPlayerBg() {
        setupIdleUI();
        if (mEntity != null) {
            if (mEntity.mPlayerBg != null) {
                mEntity.mPlayerBg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The guide dialog shows once; it is posted so the monitor already has a measured width and
     * height.
     */
    private void guardCtrlDialog() {
        boolean isFirst = (Boolean) SharedPreferencesUtil.getInstance().getParam(mActivity,
                "QiaoAnZhiLian_liveView_first", "QiaoAnZhiLian_liveView_first", true);
        if (isFirst) {
            mInterface.liveMonitorLayout.post(new Runnable() {
                @Override
                public void run() {
                    int width = mInterface.liveMonitorLayout.getMeasuredWidth();
                    int height = mInterface.liveMonitorLayout.getMeasuredHeight();
                    GuideDialog guideDialog = new GuideDialog(mActivity, width, height, mEntity.mDeviceInfo.selfDevice(), true);
                    guideDialog.show();
                    SharedPreferencesUtil.getInstance().setData(mActivity, "QiaoAnZhiLian_liveView_first",
                            "QiaoAnZhiLian_liveView_first", false);
                }
            });
        }
    }

    /**
     * Result handler: 2 is settings, 514 overlay permission, 1210 the cloud list date, 3 a device
     * reload, 4 a data-plan recheck, and 5 the cruise result.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // Result 0 is RESULT_CANCELED, which closes the player.
            if (resultCode == 0) {
                mActivity.finish();
            } else if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (deviceInfo != null) {
                        mEntity.mDeviceInfo = deviceInfo;
                        mAdapter.setDeviceInfo(mEntity.mDeviceInfo);
                    }
                    updateInitInterComV2();
                    mEntity.mDevUID = data.getStringExtra("dev_uid");
                    String deviceTimeZone = data.getStringExtra("deviceTimeZone");
                    // The device's time zone string is mapped to a name through the OtherUtil
                    // list. A change clears the lists, resets daylight and, during playback,
                    // switches back to live.
                    List<TimeZoneClass> timeZoneList = OtherUtil.getDateEn();
                    if (!TextUtils.isEmpty(deviceTimeZone) && timeZoneList != null) {
                        for (int i = 0; i < timeZoneList.size(); i++) {
                            TimeZoneClass timeZoneClass = timeZoneList.get(i);
                            if (deviceTimeZone.equalsIgnoreCase(timeZoneClass.getTime())) {
                                deviceTimeZone = timeZoneClass.getName();
                                break;
                            }
                        }
                        boolean timeZoneChanged = !deviceTimeZone.equalsIgnoreCase(mEntity.deviceTimeZone);
                        if (timeZoneChanged) {
                            mEntity.deviceTimeZone = deviceTimeZone;
                            mEntity.gmtTimeZone = OtherUtil.getGMTByTimeZoneName(mEntity.deviceTimeZone);
                            mEntity.isDayLightTime = 0;
                            mEntity.mPlaybackBeanList.clear();
                            mEntity.mAlarmRecordBeanList.clear();
                            mInterface.timeRuleViewPort.clearTimePartLists();
                        }
                        if (mEntity.mVideoType == PlayerStatus.VideoType.PLAYBACK && timeZoneChanged) {
                            mEntity.mVideoType = PlayerStatus.VideoType.LIVING;
                            mEntity.mPlaybackPanelOpened = true;
                            updateBtnUI();
                        }
                    }
                }
                setupIntercom();
                if (mInterface.outOfTrafficView != null && mInterface.outOfTrafficView.getVisibility() == View.VISIBLE) {
                    if (mEntity.mDeviceInfo != null) {
                        //查询移动套餐
                        if (DeviceConfig.isCUQueryFlowPkg(mEntity.mDeviceInfo)) {
                            if (mPresenter != null && !TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                                mPresenter.queryFlowPkg(mEntity.mDeviceInfo.getUId(), mEntity.mDeviceInfo.getICCID());
                            }
                        } else if ("CT".equals(mEntity.mDeviceInfo.getNetworkCarrier())) {
                            if (queryAliCardInfoPresenter != null && !TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                                queryAliCardInfoPresenter.queryAliCardInfo(mEntity.mDeviceInfo.getUId());
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 514) {
            // Warns when overlay permission is still missing.
            if (!Settings.canDrawOverlays(mActivity)) {
                ToastUtil.showToast(mActivity.getString(R.string.authorization_fail_please_setting_phone));
            }
        } else if (requestCode == 1210) {
            // Result 1211 carries the chosen date; a zero or unchanged date returns early.
            if (resultCode == 1211) {
                if (data != null) {
                    Long timeInMillis = data.getLongExtra("TIMEINMILLIS", 0);
                    if (timeInMillis == 0 || timeInMillis == mEntity.mCalendar.getTimeInMillis()) {
                        return;
                    }
                    mEntity.mCalendar.setTimeInMillis(timeInMillis);
                    searchCloud();
                }
            }
        } else if (requestCode == 3) {
            // Reloads the device by UID and refreshes the privacy icon.
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                NewDeviceInfo deviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
                if (mEntity.mDevUID.equalsIgnoreCase(deviceInfo.getUId())) {
                    mEntity.mDeviceInfo = deviceInfo;
                    break;
                }
            }
            setPrivacyMaskStatusUI();
        } else if (requestCode == 4) {
            // Re-queries the plan only while the out-of-traffic overlay is visible.
            if (mInterface.outOfTrafficView != null && mInterface.outOfTrafficView.getVisibility() == View.VISIBLE) {
                if (mEntity.mDeviceInfo != null) {
                    //查询移动套餐
                    if (DeviceConfig.isCUQueryFlowPkg(mEntity.mDeviceInfo)) {
                        if (mPresenter != null && !TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                            mPresenter.queryFlowPkg(mEntity.mDeviceInfo.getUId(), mEntity.mDeviceInfo.getICCID());
                        }
                    } else if ("CT".equals(mEntity.mDeviceInfo.getNetworkCarrier())) {
                        if (queryAliCardInfoPresenter != null && !TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                            queryAliCardInfoPresenter.queryAliCardInfo(mEntity.mDeviceInfo.getUId());
                        }
                    }
                }
            }
        } else if (requestCode == 5) {
            // The cruise result stores the device in the entity and in the main list.
            if (data != null) {
                NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (deviceInfo != null) {
                    mEntity.mDeviceInfo = deviceInfo;
                    MainPageHelper.updateNewDeviceInfo(deviceInfo);
                }
            }

        }
    }

    /**
     * Re-initializes the intercom only when the mode no longer matches.
     */
    private void updateInitInterComV2() {
        if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
            //首次直接判断取反
            if (intercomMode != LiveIntercomV2.LiveIntercomMode.SingleTalk) {
                initInterComV2();
            }
        } else {
            //首次直接判断取反
            if (intercomMode != LiveIntercomV2.LiveIntercomMode.DoubleTalk) {
                initInterComV2();
            }
        }
    }


    /**
     * Computes the day's start for the repository's date and only logs it.
     */
    private void searchCloud() {
        mRepo.getCloudData(new GetCloudDataCallback() {
            @Override
            public void getSDCardData(String date) {
                long time = CommonUtil.getZeroTimestamp(date, mEntity.gmtTimeZone, mEntity.isDayLightTime);
                LogUtil.e("PlayerInteractor", "currentDate=" + date + "time=" + time);
            }
        });
    }

    /**
     * Starts the position ticker after 2 s.
     */
    public void getStreamConnectionType() {
        mLocalHandler.postDelayed(mStreamConnectTypeRunnable, 2000);
    }

    /**
     * Shows the connection type as text; any other type leaves the text unchanged.
     */
    private void updateStreamTypeText(StreamConnectType type) {
        if (type == StreamConnectType.LOCAL) {
            mInterface.txDebug.setText("LOCAL");
        } else if (type == StreamConnectType.SRFLX) {
            mInterface.txDebug.setText("SRFLX");
        } else if (type == StreamConnectType.RELAY) {
            mInterface.txDebug.setText("RELAY");
        }
    }

    /**
     * Stops a VOD recording and its poll, then calls the stop hook and exits live play.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("PlayerInteractor", "onStop");
        if (PlayerEntity.mIsPlaybackRecording) {
            mLocalHandler.removeCallbacks(recordRunnable);
            mAdapter.stopVodRecordingContent();
            PlayerEntity.mIsPlaybackRecording = false;
            stopVideoUI();
        }
        removeStopPLayRunnable();
        exitLivePlay();
    }

    public interface GetCloudDataCallback {
        void getSDCardData(String date);
    }

    /**
     * Removes every periodic runnable, cancels the battery timer, and unregisters from EventBus
     * and the channel listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("PlayerInteractor", "PlayerInteractor" );

        if (mLocalHandler != null) {
            mLocalHandler.removeCallbacks(mStreamConnectTypeRunnable);
            mLocalHandler.removeCallbacks(recordRunnable);
            mLocalHandler.removeCallbacks(cloudProRunnable);
            mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
            mLocalHandler.removeCallbacks(zoomHideRunnable);
            mLocalHandler.removeCallbacks(stopRemoveRunnable);
        }
        if (batteryTimer != null) {
            batteryTimer.cancel();
            batteryTimer = null;
        }
        EventBus.getDefault().unregister(this);
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }


    /**
     * Adjusts the system volume by the given delta. The ring shows 6.67 per step; for example, 12
     * gives 80, 15 gives 100, and 16 gives 106, which is capped at 100. A target outside the
     * stream's range only updates the ring.
     */
    public void setAudio(int volume) {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);// 获取系统音频服务，根据Context。AUDIO_SERVICE获取的音频管理器AudioManager;
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取多媒体音量
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int chageVolume = currentVolume + volume;
        mInterface.mCircleProgress.setText(mActivity.getString(R.string.volume));
        int temp = (int) (chageVolume * 6.67f);
        if (temp > 100) {
            mInterface.mCircleProgress.setProgress(100);
        } else {
            mInterface.mCircleProgress.setProgress(temp);
        }
        mNetworkHandler.sendEmptyMessage(33);
        if (mInterface.voice_view != null) {
            mInterface.voice_view.setBackgroundResource(R.drawable.audio_on);
        }
        if (chageVolume < 0 || chageVolume > maxVolume) {
            return;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, chageVolume, AudioManager.FLAG_PLAY_SOUND);//这个方法是设置多媒体的音量；
    }

    /**
     * 切换清晰度
     *
     * @param v
     */
    public void switchClarity(View v) {
        // Only live play can switch definition.
        if (is4GDataRunsOut()) {
            return;
        }
        // 只有直播的时候才能切换码流：
        if (PlayerAdapter.mCurrentPlayType == 1) {
            popupDefinition(v);
        } else if (PlayerAdapter.mCurrentPlayType == 2) {
            ToastUtil.showShort(R.string.feature_not_support_in_playback);
        }
    }

    /*画质弹窗*/
    @SuppressLint("ResourceAsColor")
    private void popupDefinition(View v) {
        // The popup hides super-clear for devices without three levels and highlights the current
        // level. Cloud mode waits for the property report to update the label; local mode updates
        // it immediately.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_menu_small, null);  //视频质量弹窗布局文件；
        TextView super_definition = view.findViewById(R.id.super_definition);
        TextView high_definition = view.findViewById(R.id.high_definition);
        TextView standard_definition = view.findViewById(R.id.standard_definition);
        //根据设备支持的画质展示对应的按钮
        if (!DeviceConfig.supportClarity3(mEntity.mDeviceInfo)) {
            super_definition.setVisibility(View.GONE);
        }
        if (mEntity.mPreviewDefinition == 2) {
            super_definition.setTextColor(Color.parseColor("#0099ff"));  //当前画质高亮；
        } else if (mEntity.mPreviewDefinition == 1) {
            high_definition.setTextColor(Color.parseColor("#0099ff"));
        } else if (mEntity.mPreviewDefinition == 0) {
            standard_definition.setTextColor(Color.parseColor("#0099ff"));
        }

        popWindow = EasyPopup.create()
                .setContentView(view).setFocusAndOutsideEnable(true).apply();
        super_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (mEntity.mPreviewDefinition != 2) {
                    mAdapter.changeDefinition(2);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        mEntity.mPreviewDefinition = 2;
                        getVideoQualitySwitch(mEntity.mPreviewDefinition);
                    }
                }
            }
        });
        high_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (mEntity.mPreviewDefinition != 1) {
                    mAdapter.changeDefinition(1);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        mEntity.mPreviewDefinition = 1;
                        getVideoQualitySwitch(mEntity.mPreviewDefinition);
                    }
                }
            }
        });
        standard_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (mEntity.mPreviewDefinition != 0) {
                    mAdapter.changeDefinition(0);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        mEntity.mPreviewDefinition = 0;
                        getVideoQualitySwitch(mEntity.mPreviewDefinition);
                    }
                }
            }
        });
        popWindow.showAtAnchorView(v, 1, 0, 0, 0);
    }


    /*隐藏画质弹窗*/
    private void hideDefinitionPopWindow() {
        // Dismisses the popup only if it is showing.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * 跳转设置
     */
    public void toSetting() {
        // Stops an active talk before opening settings with request code 2.
        if (!CommonUtil.isFastClick2()) {
            if (PlayerEntity.mIsInterComing) {
                mAdapter.interCommStop();
            }
            Intent intent = new Intent(mActivity, NewDeviceSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DEVICE_INFO", mEntity.mDeviceInfo);
            bundle.putBoolean("isLocalMonitor", mEntity.mLocalMode);
            intent.putExtras(bundle);
            mActivity.startActivityForResult(intent, 2);
        }
    }


    /**
     * Toggles between live and playback. Opening playback queries the SD card and loads today's
     * list once the card reports ready. Returning to live restarts the stream only if it is not
     * ready, first stopping a VOD recording and a cloud clip.
     */
    public void historyAndLiveClick() {
        LogUtil.e("PlayerInteractor","mPlaybackPanelOpened="+mEntity.mPlaybackPanelOpened);
        hidePtzControl();

        if (!mEntity.mPlaybackPanelOpened) {// 如果未打开回放，则打开回放
            querySdCard(true);

            hidePtzBtn();
        } else { // 如果已打开回放，则打开直播
            if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
                showPtzBtn();
            } else {
                hidePtzBtn();
            }
            if (mEntity.mLocalMode) {
                if (!mAdapter.isLive()) {
                    mAdapter.startLivePlay();
                }
            } else {
                if (is4GDataRunsOut()) {
                    mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
                    return;
                }
                if (mAdapter.getLivePlayState() != PlayerAdapter.LIVE_STATE_READY) {
                    // 如果当前在录像状态则关闭录像
                    if (PlayerEntity.mIsPlaybackRecording) {
                        aliVodVideoRecord(mActivity);
                    }
                    if (mEntity.misShowCloudPlayMonitor) {
                        hidePlayCloudVideoShowLiveUI();
                    }
                    mAdapter.stopVodPlay();
                    mAdapter.stopCloudPlay();

                    setupLoadingWidget();

                    mAdapter.startLivePlay();
                }
            }
        }
        updateBtnUI();
    }


    /**
     * 更新各View显示
     */
    private void showNoOrErrorSdCardUI() {
        // Shows the SD card error view and hides the time label and the cloud error.
        mInterface.tvScanTime.setVisibility(View.GONE);
        mInterface.rlSdCardError.setVisibility(View.VISIBLE);
        mInterface.rlCloudError.setVisibility(View.GONE);
    }

    private void showSdCardUI() {
        mInterface.tvScanTime.setVisibility(View.VISIBLE);
        mInterface.rlSdCardError.setVisibility(View.GONE);
        mInterface.rlCloudError.setVisibility(View.GONE);
    }

    /**
     * 查询设备本地录像列表
     */
    private void querPlayBackList() {
        // Today's date in the stored zone drives the list and alarm mark queries for that day.
        String timeZone = SharePreferenceManager.getInstance().getTimeZone();
        int isDLS = SharePreferenceManager.getInstance().getIsDls();
        Date date = CommonUtil.getCurrentDateByTimeZone(timeZone, isDLS);
        String d = MainUtil.getLocalDate(date.getTime());  //yyyy-MM-dd

        mEntity.mCalendar.setTime(date);
        long dat = CommonUtil.getZeroTimestamp(d, timeZone, isDLS);
        updateSearchDateUI(d); //设置标题时间

        mEntity.searchDate = d;
        mAdapter.queryPlayBackList(dat);

        mInterface.timeRuleViewPort.setTimePartRedList(new ArrayList<>());
        mInterface.timeRuleViewLand.setTimePartRedList(new ArrayList<>());

        if (DeviceConfig.isVideoMarkRed(mEntity.mDeviceInfo)) {
            mAdapter.queryAlarmTimeList(dat);
        }
    }

    /**
     * 查询SD卡状态
     */
    private void querySdCard(boolean b) {
        // Local mode asks for the capacity through AliLocalModeSettingsCtrl, and the reply arrives
        // through EventBus. Cloud mode reads StorageTotalCapacity and StorageRemainCapacity, plus
        // the status and reason when present, then calls the matching overload on the UI thread.
        this.isQueryRecordList = b;
        if (mEntity.mLocalMode) {
            AliLocalModeSettingsCtrl.getInstance().getSdCapacity();
            return;
        }
        IPCManager.getInstance().getDevice(mEntity.mDeviceInfo.getUId()).getSdCardInfo(
                new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object obj) {
                        LogUtil.d("PlayerInteractor", "querySDCard:" + success + "  obj:" + (obj != null ? String.valueOf(obj) : "null"));
                        if (success && obj != null) {
                            try {
                                JSONObject object = JSON.parseObject(obj.toString());
                                JSONObject data = object.getJSONObject("data");
                                int total = data.getInteger("StorageTotalCapacity");
                                int remain = data.getInteger("StorageRemainCapacity");

                                if (data.containsKey("sdcard_status") && data.containsKey("sdcard_excepreason")) {
                                    int status = data.getInteger("sdcard_status");
                                    int exceptReason = data.getInteger("sdcard_excepreason");

                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getSdCardCallBack(total, remain, b, status, exceptReason);
                                        }
                                    });

                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getSdCardCallBack(total, remain, b);
                                        }
                                    });

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Status from the total alone: positive means ready, 0 not detected, -1 an error (with remain
     * 2 or 20 showing the power dialog), and -2 formatting.
     */
    private void getSdCardCallBack(int total, int remain, boolean b) {
        if (total > 0) {
            // 存储卡准备就绪
            mIsSDCardReady = true;
            mIsSDCardNotDetected = false;
            if (b) {
                querPlayBackList();
            }
        } else {
            // 存储卡异常时、正在格式化时，以及未插入SD卡时，按钮均置灰
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            // 0没插卡，-1错误，-2正在格式化
            if (total == 0) {
                mIsSDCardNotDetected = true;
                mInterface.tvSdcardError.setText(R.string.sd_card_not_detected);
            } else if (total == -1) {
                // 存储卡异常 ||  请更换电源适配器
                if (remain == 2 || remain == 20) {
                    showSdErrorDialog();
                    mInterface.tvSdcardError.setText(R.string.please_replace_the_power_supply);
                } else {
                    mInterface.tvSdcardError.setText(R.string.memory_card_error_format_card);
                }
            } else if (total == -2) {
                // 正在格式化
                mInterface.tvSdcardError.setText(R.string.formatting_memory_card);
            }
        }

        // Redraws only when the SD tab is the chosen source.
        if (mShowItemSDCard) {
            if (mIsSDCardReady) {
                showSdCardUI();
            } else {
                showNoOrErrorSdCardUI();
            }
        }
        // Without a card, the cloud promotion shows for Chinese users whose cloud is not opened.
        if (mIsSDCardNotDetected) {
            if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo)) {
                mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                mInterface.tv_open_recharge_now.setVisibility(View.GONE);
            } else {
                if (CSDisplay.vasOpenedTure(mEntity.mDeviceInfo.getCSDisplay())) {
                    mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                    mInterface.tv_open_recharge_now.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(mEntity.mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mEntity.mDeviceInfo.getCSDisplay())) {
                    if (CommonUtil.isZhLanguage()) {
                        mInterface.tv_open_cloud_services.setVisibility(View.VISIBLE);
                        mInterface.tv_open_recharge_now.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Status-based overload used for cloud replies; a status outside 0–4 leaves the flags as they
     * were.
     */
    public void getSdCardCallBack(int total, int remain, boolean b, int status, int exceptReason) {
        // 状态：0、3 就绪，1 正在格式化，2 异常，4 未检测到存储卡
        if (status == 0 || status == 3) {
            // 存储卡准备就绪
            mIsSDCardReady = true;
            mIsSDCardNotDetected = false;
            if (b) {
                querPlayBackList();
            }
        } else if (status == 1) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            mInterface.tvSdcardError.setText(R.string.formatting_memory_card);
        } else if (status == 2) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            if (exceptReason == 1 || exceptReason == 7) {
                showSdErrorDialog();
                mInterface.tvSdcardError.setText(R.string.please_replace_the_power_supply);
            } else {
                mInterface.tvSdcardError.setText(R.string.sd_card_exception);
            }
        } else if (status == 4) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = true;
            mInterface.tvSdcardError.setText(R.string.sd_card_not_detected);
        }

        if (mShowItemSDCard) {
            if (mIsSDCardReady) {
                showSdCardUI();
            } else {
                showNoOrErrorSdCardUI();
            }
        }
        if (mIsSDCardNotDetected) {
            if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo)) {
                mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                mInterface.tv_open_recharge_now.setVisibility(View.GONE);
            } else {
                if (CSDisplay.vasOpenedTure(mEntity.mDeviceInfo.getCSDisplay())) {
                    mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                    mInterface.tv_open_recharge_now.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(mEntity.mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mEntity.mDeviceInfo.getCSDisplay())) {
                    if (CommonUtil.isZhLanguage()) {
                        mInterface.tv_open_cloud_services.setVisibility(View.VISIBLE);
                        mInterface.tv_open_recharge_now.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Overload used for local replies; its else branch marks any other status as not ready.
     */
    private void getSdCardCallBack(int total, int remain, int status, int exceptReason, boolean b) {
        // 状态：0、3 就绪，1 正在格式化，2 异常，4 未检测到存储卡
        if (status == 0 || status == 3) {
            // 存储卡准备就绪
            mIsSDCardReady = true;
            mIsSDCardNotDetected = false;
            if (b) {
                querPlayBackList();
            }
        } else if (status == 4) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = true;
            mInterface.tvSdcardError.setText(R.string.sd_card_not_detected);
        } else if (status == 2) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            if (exceptReason == 1 || exceptReason == 7) {
                showSdErrorDialog();
                mInterface.tvSdcardError.setText(R.string.please_replace_the_power_supply);
            } else {
                mInterface.tvSdcardError.setText(R.string.sd_card_exception);
            }
        } else if (status == 1) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            mInterface.tvSdcardError.setText(R.string.formatting_memory_card);
        } else {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
        }

        if (mShowItemSDCard) {
            if (mIsSDCardReady) {
                showSdCardUI();
            } else {
                showNoOrErrorSdCardUI();
            }
        }
        if (mIsSDCardNotDetected) {
            if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo)) {
                mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                mInterface.tv_open_recharge_now.setVisibility(View.GONE);
            } else {
                if (CSDisplay.vasOpenedTure(mEntity.mDeviceInfo.getCSDisplay())) {
                    mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                    mInterface.tv_open_recharge_now.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(mEntity.mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mEntity.mDeviceInfo.getCSDisplay())) {
                    if (CommonUtil.isZhLanguage()) {
                        mInterface.tv_open_cloud_services.setVisibility(View.VISIBLE);
                        mInterface.tv_open_recharge_now.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }



    /**
     * 设备离线时显示离线提示，在线时显示存储卡错误界面
     */
    private void isSdCardDeviceIsOffLine() {
        // When the device is offline, the offline panel replaces the SD error, with text chosen by
        // the tab.
        if (!mEntity.mDeviceInfo.isDeviceOnline()) {
            mInterface.rlSdCardError.setVisibility(View.GONE);
            mInterface.rl_sdorcloud_offline.setVisibility(View.VISIBLE);
            if (mShowItemSDCard) {
                mInterface.img_bg_sd_card_error.setVisibility(View.VISIBLE);
                mInterface.tv_sdorcloud_content.setText(R.string.please_reconnect_and_view_the_card_video);
            } else {
                mInterface.img_bg_sd_card_error.setVisibility(View.INVISIBLE);
                mInterface.tv_sdorcloud_content.setText(R.string.Please_reconnect_and_activate_cloud_storage);
            }
        } else {
            mInterface.rl_sdorcloud_offline.setVisibility(View.GONE);
            mInterface.rlSdCardError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The white light icon shows only on devices with low-power night mode.
     */
    public void initFeaturesAndStatus() {
        if (DeviceConfig.supportLowPowerNightMode(mEntity.mDeviceInfo)) {
            updateWhiteLightSwitchUI();
            mInterface.iv_light_switch.setVisibility(View.VISIBLE);
        } else {
            mInterface.iv_light_switch.setVisibility(View.GONE);
        }
    }

    /**
     * Setup order: players, views, PTZ sizes, the listener, the portrait size, the guide dialog,
     * the data-plan poll, time sync, SD status without the list, and presets.
     */
    public void initPlayers() {
        initLivePlayer();
        initVodPlayer();
        initCloudPlay();
        initView();
        ImgPtzControlSize();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        ailiUpdatePortraitSize();
        guardCtrlDialog();
        queryFlowPkg();
        syncPhoneTime();
        querySdCard(false);
        getPresetposition();
    }

    /**
     * The format prompt opens SD settings with IsFormatSD set; back cannot cancel it.
     */
    private void showSdFormatDialog() {
        if (sdFormatDialog != null && sdFormatDialog.isShowing()) {
            return;
        }
        sdFormatDialog = new ConfirmOrCancelDialog(mActivity, mActivity.getString(R.string.tips), mActivity.getString(R.string.format_tips)
                , mActivity.getString(R.string.format_sd), mActivity.getString(R.string.cancel), true);

        sdFormatDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                sdFormatDialog.dismiss();
                Intent intent = new Intent(mActivity, NewSDCardActivity.class);
                intent.putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(mEntity.mDeviceInfo));
                intent.putExtra("IsFormatSD", true);
                mActivity.startActivity(intent);
            }

            @Override
            public void onRightBtnClick() {
                sdFormatDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        sdFormatDialog.setCancelable(false);
        sdFormatDialog.showCountdownDialog(false);
    }

    /**
     * Shows once per user per device unless "no longer remind" was chosen.
     */
    private void showSdErrorDialog() {
        if (sdErrorDialog != null && sdErrorDialog.isShowFunctionDialog()) {    //dialog不为空且是显示的
            return;
        }
        boolean isShowSdErrorDialog = SharedPrefsManager
                .getBoolean("sd_error_remind" + AccountManager.getUserId()
                        + mEntity.mDeviceInfo.getUId(), true);  //默认弹框
        if (!isShowSdErrorDialog) {
            return;
        }
        sdErrorDialog = NormalDialog.getInstance();
        sdErrorDialog.showFunctionDialog(mActivity, mActivity.getString(R.string.tips)
                , mActivity.getString(R.string.please_replace_the_power_supply)
                , mActivity.getString(R.string.no_longer_remind)
                , mActivity.getString(R.string.cancel), true);
        sdErrorDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                SharedPrefsManager
                        .putBoolean("sd_error_remind" + AccountManager.getUserId()
                                + mEntity.mDeviceInfo.getUId(), false);
            }
        });
    }

    /**
     * Stops both players and restarts live after 500 ms.
     */
    public void startPlayClick() {
        if (is4GDataRunsOut()) {
            mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        mAdapter.stopVodPlay();
        mAdapter.stopLivePlay();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupLoadingWidget();
                mAdapter.startLivePlay();
            }
        }, 500L);
    }

    /**
     * Tears everything down before finishing the Activity.
     */
    public void returnBackClick() {
        closeLightSwith();
        if (mLocalHandler != null) {
            mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
            mLocalHandler.removeCallbacks(cloudProRunnable);
        }
        restoreVolume();
        exitLivePlay();
        if (mEntity != null && mEntity.mDeviceInfo != null && mEntity.mDeviceInfo.isLocalMode()) {
            MainPageHelper.getDeviceListData().clear();
        }
        mActivity.finish();
    }

    /**
     * Works for live only. A duplex device shows the whistling notice on the first tap instead of
     * talking.
     */
    public void interComClick() {
        if (PlayerAdapter.mCurrentPlayType == 1) {
            // ignore taps for a while after the intercom failed to start
            if (System.currentTimeMillis() - lastInterComStartErrorTime <= 8000L) {
                return;
            }
            boolean showWhistlingNoise = SharedPrefsManager.getBoolean("is_show_whistling_noise_dialog", true);
            if (!DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo) && showWhistlingNoise) {
                showWhistlingNoiseDialog();
                return;
            }
            if (PermissionUtil.checkPermissionsWithCode(mActivity, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2)) {
                handleInterComClick();
            }
        } else if (PlayerAdapter.mCurrentPlayType == 2) {
            ToastUtil.showShort(R.string.feature_not_support_in_playback);
        }
    }

    /**
     * Records that the notice was shown, so the next tap talks.
     */
    private void showWhistlingNoiseDialog() {
        if (whistlingNoiseDialog != null && whistlingNoiseDialog.isShowing()) {
            return;
        }
        SharedPrefsManager.putBoolean("is_show_whistling_noise_dialog", false);
        whistlingNoiseDialog = new WhistlingNoiseDialog(mActivity);
        whistlingNoiseDialog.show();
    }

    /**
     * Checks the data plan before taking a screenshot.
     */
    public void aliLiveScreenshot() {
        if (is4GDataRunsOut()) {
            return;
        }
        aliLiveScreenshot(mActivity);
    }

    /**
     * Local recording goes through the view; sound turns on at start and off at stop.
     */
    public void aliVideo() {
        if (mEntity.mDeviceInfo.isLocalMode()) {
            if (!PlayerEntity.mIsLiveRecording) {
                if (!mEntity.mVolumeOn) {
                    soundVolumeClick();
                }
                fileName = System.currentTimeMillis() + ".mp4";
                if (mInterface.aliLocalLiveView.startRecording(PathConfig.PATH_RECORD, fileName)) {
                    PlayerEntity.mIsLiveRecording = true;
                    recordBtnClickable(false);
                    mLocalHandler.sendEmptyMessage(512);
                } else {
                    ToastUtil.showShort(R.string.ipc_main_record_fail);
                }
            } else {
                if (mInterface.aliLocalLiveView.stopRecord()) {
                    if (mEntity.mVolumeOn) {
                        soundVolumeClick();
                    }
                    File file = new File(PathConfig.PATH_RECORD + fileName);
                    if (file.exists()) {
                        SnapshotHelper.handleMsgSnapshotMp4(mActivity, file);
                    }
                    ToastUtil.showShort(R.string.live_record_end);
                }
                PlayerEntity.mIsLiveRecording = false;
                stopVideoUI();
            }
        } else {
            if (is4GDataRunsOut()) {
                return;
            }
            aliVideo(mActivity);
        }
    }

    /**
     * Subtracts one day on the active tab and forces a restart on the next pick.
     */
    public void reduceOneDay() {
        isSetRcordPlayTime = true;
        if (mInterface.mRadioGroup.getCheckedRadioButtonId() == R.id.rb_sd_card_video) {
            changeDay(mEntity.mCalendar, mEntity.mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        } else if (mInterface.mRadioGroup.getCheckedRadioButtonId() == R.id.rb_sd_cloud_video) {
            cloudChangeDay(mEntity.mCalendar, mEntity.mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        }
    }

    public void addOneDay() {
        isSetRcordPlayTime = true;
        if (mInterface.mRadioGroup.getCheckedRadioButtonId() == R.id.rb_sd_card_video) {
            changeDay(mEntity.mCalendar, mEntity.mCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if (mInterface.mRadioGroup.getCheckedRadioButtonId() == R.id.rb_sd_cloud_video) {
            cloudChangeDay(mEntity.mCalendar, mEntity.mCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        }
    }

    /**
     * The picked date loads SD recordings or the cloud list for that day.
     */
    public void selectDateClick() {
        TimeDownUtil.getInstance().selectDateClick(mActivity, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String date, String dateStr, Calendar calendar) {
                if (mInterface.rbSdCardVideo.isChecked()) {
                    isSetRcordPlayTime = true;
                    mEntity.mCalendar = calendar;
                    updateSearchDateUI(date);
                    long zeroTimestamp = CommonUtil.getZeroTimestamp(date,
                            SharePreferenceManager.getInstance().getTimeZone(),
                            SharePreferenceManager.getInstance().getIsDls());
                    mAdapter.queryPlayBackList(zeroTimestamp);
                    mInterface.timeRuleViewPort.setTimePartRedList(new ArrayList<>());
                    mInterface.timeRuleViewLand.setTimePartRedList(new ArrayList<>());
                    if (DeviceConfig.isVideoMarkRed(mEntity.mDeviceInfo)) {
                        mAdapter.queryAlarmTimeList(zeroTimestamp);
                    }
                } else if (mInterface.rbSdCloudVideo.isChecked()) {
                    mEntity.mCalendar = calendar;
                    getCloudVideoListByDate();
                }
            }
        });
    }

    public void batteryWorkRemind() {
        showLowPowerElectricDialog();
    }

    /**
     * Sends seconds since the epoch.
     */
    private void syncPhoneTime() {
        if (mEntity.mDeviceInfo.isLocalMode()) {
            int time = (int) (System.currentTimeMillis() / 1000);
            AliLocalModeSettingsCtrl.getInstance().setDeviceTime(time);
        }
    }

    /**
     * Mirrors queryAliCardSuccess, with "0" as the empty value.
     */
    @Override
    public void querySuccess(QueryFlowPkgResponese queryFlowPkgResponese) {
        if (queryFlowPkgResponese != null && mEntity.mDeviceInfo != null) {
            if ("0".equals(queryFlowPkgResponese.getLeft_usage()) && "2".equals(mEntity.mDeviceInfo.getNetworkType())) {
                mEntity.mDeviceInfo.setLeftUsage(queryFlowPkgResponese.getLeft_usage());
                mAdapter.stopLivePlay();
                mAdapter.stopVodPlay();
                setupPlayingUI();
                if (mInterface.outOfTrafficView != null) {
                    mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
                }
                mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
            } else {
                if (mInterface.outOfTrafficView != null && mInterface.outOfTrafficView.getVisibility() == View.VISIBLE && !"0".equals(queryFlowPkgResponese.getLeft_usage())) {
                    mEntity.mDeviceInfo.setLeftUsage(queryFlowPkgResponese.getLeft_usage());
                    mInterface.outOfTrafficView.setVisibility(View.GONE);
                    startPlayClick();
                    queryFlowPkg();
                }
            }
        }
    }

    // moves the last watched device to the front of the list and uploads the new order
    private void upLoadDeviceListSort() {
        // If the last watched device is this one, it moves to the front and the new order is
        // broadcast and uploaded when it differs; this UID is then stored as the last watched
        // device.
        userHabitsPresenter = new UserHabitsPresenterImpl(this);
        String last_live_device_id = SharedPrefsManager.getString("last_live_device_id" + AccountManager.getUserId(), "");
        if (!TextUtils.isEmpty(last_live_device_id) && last_live_device_id.equals(mEntity.mDeviceInfo.getUId())) {
            List<NewDeviceInfo> newList = new ArrayList<>();
            newList.add(mEntity.mDeviceInfo);
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (!last_live_device_id.equals(MainPageHelper.getDeviceListData().get(i).getUId())) {
                    newList.add(MainPageHelper.getDeviceListData().get(i));
                }
            }
            MainPageHelper.getDeviceListData().clear();
            MainPageHelper.getDeviceListData().addAll(newList);
            sendLiveViewBroadcast();
            String orderInfo = "";
            // The order is a pipe-joined UID list, such as A|B|C.
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (i == 0) {
                    orderInfo += MainPageHelper.getDeviceListData().get(i).getUId();
                } else {
                    orderInfo += ("|" + MainPageHelper.getDeviceListData().get(i).getUId());
                }

            }
            if (!TextUtils.isEmpty(orderInfo)) {
                UserHabitInfoBean mUserHabitInfoBean = OldDeviceConfig.mHabitInfoBeanList.get("device_list_sort");
                if (mUserHabitInfoBean == null || !orderInfo.equals(mUserHabitInfoBean.getHabit_value())) {
                    UserHabitInfoBean bean = new UserHabitInfoBean("device_list_sort", orderInfo, "0");
                    userHabitsPresenter.uploadUserHabits(bean);
                }
            }
        }
        SharedPrefsManager.putString("last_live_device_id" + AccountManager.getUserId(), mEntity.mDeviceInfo.getUId());
    }

    /**
     * Broadcasts IpcLiveViewReceiver so that listeners refresh their device order.
     */
    protected void sendLiveViewBroadcast() {
        Intent intent1 = new Intent("IpcLiveViewReceiver");
        mActivity.sendBroadcast(intent1);
    }

    /**
     * Makes an HTTPS properties get. A 200 reply is parsed with Gson into AliProperties, stored on
     * the device, and followed by a time-zone push.
     */
    public void getAliDeviceProperties(final NewDeviceInfo deviceInfo) {

        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("iotId", deviceInfo.getUId());
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/properties/get").setScheme(Scheme.HTTPS).setApiVersion("1.0.2").setAuthType("iotAuth")
                .setParams(objectMap)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.d("getAliDeviceProperties, onFailure");
            }

            @Override
            public void onResponse(IoTRequest ioRequest, IoTResponse response) {
                LogUtil.d("getAliDeviceProperties, onResponse, code = " + response.getCode());
                if ("200".equals("" + response.getCode()) && response.getData() != null) {
                    try {
                        org.json.JSONObject jsonObject = (org.json.JSONObject) response.getData();
                        LogUtil.d("getAliDeviceProperties, onResponse, Properties = " + jsonObject.toString());
                        AliProperties properties = new com.google.gson.Gson().fromJson(jsonObject.toString(), AliProperties.class);
                        if (deviceInfo.getAliInfo() != null) {
                            deviceInfo.getAliInfo().setAliProperties(properties);
                            mEntity.mDeviceInfo = deviceInfo;
                            mEntity.setDeviceInfo(mEntity.mDeviceInfo);
                            mAdapter.setDeviceInfo(mEntity.mDeviceInfo);
                            setALiTimezone(deviceInfo.getUId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * TimeZoneInfo carries DST start and end when two are returned, and blanks otherwise.
     */
    private void setALiTimezone(String deviceId) {
        Map<String, Object> properties = new HashMap<>();
        List<String> stringList = CommonUtil.getDstStartTimeAndEndTime();

        properties.put("TimeZoneInfo", stringList.size() == 2 ? new TimeZoneInfo(CommonUtil.getPhoneTimeZone(), stringList.get(0)
                , stringList.get(1), CommonUtil.getTimeZoneId()) : new TimeZoneInfo(CommonUtil.getPhoneTimeZone(), "", "", CommonUtil.getTimeZoneId()));

        SettingsCtrl.getInstance().updateSettings(deviceId, properties);
    }

    /**
     * Cloud mode only: sets up VOD, the rulers and the calendar.
     */
    private void initVodPlayer() {
        if (!mEntity.mLocalMode) {
            mAdapter.initVodPlayer(mActivity.getApplicationContext(), mInterface.cardPlayerTextureView);
            mAdapter.initTimeRuleView(mInterface.timeRuleViewPort, mInterface.timeRuleViewLand, mInterface.tvScanTime);
            mEntity.mCalendar = mAdapter.initCalendar();
        }
    }

    /**
     * Local mode uses the local view; cloud mode uses the texture views and initializes the
     * intercom.
     */
    private void initLivePlayer() {
        if (mEntity.mLocalMode) {
            mAdapter.initLocalLivePlayer(mEntity.mDeviceInfo, mActivity, mInterface.aliLocalLiveView, this, this);
        } else {
            mAdapter.initLivePlayer(mEntity.mDeviceInfo, mInterface.aliLiveTextureview, this, this, mInterface.myGLSurfaceView, isSwitchingChannel);
            initInterComV2();
        }
    }

    private void initCloudPlay() {
        mAdapter.initCloudPLayer(mInterface.cloudPlayerTextureView);
    }

    /**
     * Presets are fetched only on devices that support them.
     */
    private void getPresetposition(){
        if (DeviceConfig.supportPresetPosition(mEntity.mDeviceInfo)) {
            mAdapter.getPresetPosition(mEntity.mDeviceInfo.getUId());
        }
    }


    /**
     * The first poll runs after 1 s.
     */
    public void queryFlowPkg() {
        if (mEntity.mDeviceInfo != null) {
            if (DeviceConfig.isCUQueryFlowPkg(mEntity.mDeviceInfo)) {
                if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                    mLocalHandler.postDelayed(queryFlowPkgRunnable, 1000);
                }
            } else if ("CT".equals(mEntity.mDeviceInfo.getNetworkCarrier())) {
                if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                    mLocalHandler.postDelayed(queryFlowPkgRunnable, 1000);
                }
            }
        }
    }

    /**
     * Only E_000_003 escalates to the host's token handler.
     */
    @Override
    public void queryFail(String errorCode) {
        if (!TextUtils.isEmpty(errorCode) && "E_000_003".equals(errorCode)) {
            mTokenErrorCallback.onTokenError();
        }
    }

    public void toShareActivity() {
        Intent intent = new Intent(mActivity, NewShareDeviceActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        mActivity.startActivity(intent);
    }

    /**
     * With VAS opened it loads today's clips from the start of the day for 86400 seconds. An
     * EXPIRED state shows renew text; any other state shows the open prompt.
     */
    public void aliCloudClick() {
        showItemCloud();
        if (CSDisplay.vasOpened(mEntity.mDeviceInfo.getCSDisplay())) {

            int startTime = (int) (CommonUtil.getZeroTimestamp(getTodayDate(), mEntity.mDeviceInfo.getTimeZone(), mEntity.mDeviceInfo.isIsDls()) / 1000);

            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading_please_wait), true);
            mCloudVideoView.clearCloudData();
            refreshListCallback.refreshCloudVideoList();
            aliCloudVideoPresenter.getAliCloudVideoFirst(mEntity.mDeviceInfo, startTime, startTime + 24 * 3600);

            mInterface.rlCloudError.setVisibility(View.GONE);
        } else if ("EXPIRED".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
            mInterface.rlCloudError.setVisibility(View.VISIBLE);
            mInterface.tv_cloud_title1.setText(Html.fromHtml(mActivity.getString(R.string.cloud_storage_service) + "<font color=red>" + mActivity.getString(R.string.expire) + "</font>"));
            mInterface.tv_cloud_title2.setText(mActivity.getString(R.string.no_video));
            mInterface.tv_cloud_error.setText(mActivity.getString(R.string.renew_now));
        } else {
            //开通云存服务
            mInterface.rlCloudError.setVisibility(View.VISIBLE);
            mInterface.tv_cloud_title1.setText(mActivity.getString(R.string.automatic_video_storage_in_the_cloud));
            mInterface.tv_cloud_title2.setText(mActivity.getString(R.string.safe_convenient_and_guaranteed));
        }
    }

    /**
     * Besides returning today's date in the device zone, it resets the calendar and the date
     * label.
     */
    private String getTodayDate() {
        mEntity.mCalendar = Calendar.getInstance();
        Date date1 = new Date(System.currentTimeMillis());
        Date date = CommonUtil.transformTime(date1, TimeZone.getDefault(), TimeZone.getTimeZone(mEntity.mDeviceInfo.getTimeZone()), 0);
        String today = MainUtil.getLocalDate(date.getTime());
        mEntity.mCalendar.setTime(date);
        mInterface.selectedDateTv.setText(today);
        return today;
    }

    /**
     * Calendar.DATE is lenient, so day 0 becomes the previous month's last day.
     */
    public void cloudChangeDay(Calendar calendar, int dayOfMonth) {
        calendar.set(Calendar.DATE, dayOfMonth);
        getCloudVideoListByDate();
    }


    /**
     * Loads the calendar's day, or shows the error when VAS is not opened.
     */
    private void getCloudVideoListByDate() {
        String timeStr = DateUtil.getDateStr(mEntity.mCalendar, "-", "-", "");
        long currentDayZeroIndexTime = CommonUtil.getZeroTimestamp(timeStr, mEntity.mDeviceInfo.getTimeZone(), mEntity.mDeviceInfo.isIsDls());
        mInterface.selectedDateTv.setText(timeStr);
        showItemCloud();
        if (CSDisplay.vasOpened(mEntity.mDeviceInfo.getCSDisplay())) {
            int startTime = (int) (currentDayZeroIndexTime / 1000);
            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading_please_wait), true);
            mCloudVideoView.clearCloudData();
            refreshListCallback.refreshCloudVideoList();
            aliCloudVideoPresenter.getAliCloudVideoFirst(mEntity.mDeviceInfo, startTime, startTime + 24 * 3600);
            mInterface.rlCloudError.setVisibility(View.GONE);
        } else {
            mInterface.rlCloudError.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the SD views and shows the cloud list.
     */
    protected void showItemCloud() {
        //sdcard相关布局隐藏
        mInterface.tvScanTime.setVisibility(View.GONE);
        mInterface.llSdcardVideoPictureShow.setVisibility(View.GONE);
        //单一的操作按钮布局隐藏
        mInterface.llDefaultCloudButton.setVisibility(View.INVISIBLE);
        mInterface.timeRuleViewPort.setVisibility(View.GONE);
        mInterface.rlSdCardError.setVisibility(View.GONE);

        mInterface.cl_cloud_video.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the list on the UI thread.
     */
    @Override
    public void getCloudVideoFirstSuccess(List<AliCloudVideoInfo> cloudVideoInfo) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                mCloudVideoView.updateCloudData(cloudVideoInfo);
                refreshListCallback.refreshCloudVideoList();
            }
        });

    }

    @Override
    public void getCloudVideoFirstFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
    }


    /**
     * Stops all players, counts the request and fetches the clip URL.
     */
    public void onCloudItemCLick(int position, Object object) {
        mItemClickedTimes++;
        mAdapter.stopLivePlay();
        mAdapter.stopVodPlay();
        mAdapter.stopCloudPlay();
        showPlayCloudVideoUI();
        initCloudPlayTime();
        NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
        AliCloudVideoInfo aliCloudVideoInfo = (AliCloudVideoInfo) object;
        aliCloudVideoPresenter.getCloudVideoUrl(mEntity.mDeviceInfo.getUId(), aliCloudVideoInfo.getFileName(), aligetCloudVideoUrlCallBack, 0);
    }

    /**
     * Hides the live area and marks cloud play as shown.
     */
    private void showPlayCloudVideoUI() {
        //云回放视频相关
        mInterface.playCloudRestart.setVisibility(View.GONE);
        mInterface.rlCloudLiveShow.setVisibility(View.VISIBLE);
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.playBtn.setVisibility(View.GONE);
        mInterface.liveMonitorLayout.setVisibility(View.GONE);
        mInterface.llSmallSetShow.setVisibility(View.GONE);
        mEntity.misShowCloudPlayMonitor = true;

        hidePtzBtn();
    }

    private void hidePlayCloudVideoShowLiveUI() {
        mInterface.rlCloudLiveShow.setVisibility(View.GONE);
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.liveMonitorLayout.setVisibility(View.VISIBLE);
        mInterface.aliLiveTextureview.setVisibility(View.VISIBLE);
        mInterface.llSmallSetShow.setVisibility(View.VISIBLE);
        mEntity.misShowCloudPlayMonitor = false;
    }

    private void hidePlayCloudVideoShowPlayBackUI() {
        mInterface.rlCloudLiveShow.setVisibility(View.GONE);
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.liveMonitorLayout.setVisibility(View.VISIBLE);
        mInterface.cardPlayerTextureView.setVisibility(View.VISIBLE);
        mInterface.llSmallSetShow.setVisibility(View.VISIBLE);
        mEntity.misShowCloudPlayMonitor = false;
    }

    /**
     * Opens the full list with the current day.
     */
    public void onCloudVideoSeeMoreClick() {
        Intent intent = new Intent();
        intent.setClass(mActivity, AliCloudVideoListActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        intent.putExtra("TIMEINMILLIS", mEntity.mCalendar.getTimeInMillis());
        mActivity.startActivity(intent);
    }


    /**
     * Queries SD when live play is current and the panel is closed.
     */
    public void fullScreen() {
        if (is4GDataRunsOut()) {
            return;
        }
        // play type 1: SD card playback
        if (PlayerAdapter.mCurrentPlayType == 1 && !mEntity.mPlaybackPanelOpened) {
            querySdCard(true);
        }
        hidePtzControl();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Red packet first, then not supported, expired, or purchase.
     */
    public void buyCloudStorage() {
        if (mEntity.mDeviceInfo.selfDevice() && showRedPkg(mEntity.mDeviceInfo)) {
            VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo, true, null, false);
        } else if ("NOT_SUPPORT".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
            ToastUtil.showShort(R.string.device_not_support_cloud_storage);
        } else {
            if ("EXPIRED".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
                showExpiredCloudStorageDialog(mEntity.mDeviceInfo);
            } else {
                if (mEntity.mDeviceInfo.isPlatformAli()) {
                    VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo, false, null, false);
                }
            }
        }
    }

    public void toSdStatus() {
        if (mEntity.mDeviceInfo == null) {
            return;
        }

        DeviceSettingEntity entity = new DeviceSettingEntity(mEntity.mDeviceInfo);
        Intent intent = new Intent();
        intent.putExtra("DEVICE_SETTING_ENTITY", entity);
        intent.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        intent.setClass(mActivity, NewSDCardActivity.class);
        mActivity.startActivity(intent);
    }

    public void toAlarmMsgList() {
        if (is4GDataRunsOut()) {
            return;
        }
        Intent intent = new Intent(mActivity, AliMessageListActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        mActivity.startActivity(intent);
    }

    private void initCloudPlayTime() {
        mInterface.txCloudCurrentTime.setText("00:00");
    }

    /**
     * Replays the stored URL with a fresh ticker.
     */
    public void playCloudRestart() {
        NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
        mInterface.playCloudRestart.setVisibility(View.GONE);
        if (mAdapter == null) {
            return;
        }
        initCloudPlayTime();
        startGetProgress();
        mAdapter.startCloudPlay(cloudPlayUrl);
    }

    /**
     * Toggles cloud volume and its icon.
     */
    public void cloudPlayVoiceSet() {
        if (mAdapter.getCloudVolume() == 0) {
            mAdapter.setCloudVolume(1.0f);
            mInterface.ivCloudPlayVoice.setBackgroundResource(R.drawable.audio_on);
        } else {
            mAdapter.setCloudVolume(0f);
            mInterface.ivCloudPlayVoice.setBackgroundResource(R.drawable.audio_off);
        }
    }

    public void cloudPlayFullScreen() {
        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    private void showPtzBtn() {
        mInterface.flPtzLandControl.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the PTZ button also closes both PTZ panels.
     */
    private void hidePtzBtn() {
        mInterface.flPtzLandControl.setVisibility(View.GONE);
        hidePtzControl();
        hidePtzLandControl();
    }


    public void ptzControlClick() {
        if (isShowPtzControl) {
            hidePtzControl();
        } else {
            showPtzContorl();
        }
    }

    public void ptzLandControlClick() {
        if (isShowPtzLandControl) {
            hidePtzLandControl();
        } else {
            showPtzLandControl();
        }
    }

    private void showPtzLandControl() {
        isShowPtzLandControl = true;
        mInterface.ivPtzLandControl.setBackgroundResource(R.drawable.ic_ptz_control_return);
        mInterface.rlLandPtzContorl.setVisibility(View.VISIBLE);
    }

    private void hidePtzLandControl() {
        isShowPtzLandControl = false;
        mInterface.ivPtzLandControl.setBackgroundResource(R.drawable.icon_land_ptz_control);
        mInterface.rlLandPtzContorl.setVisibility(View.GONE);
    }

    private void showPtzContorl() {
        isShowPtzControl = true;
        mInterface.rlPtzControl.setVisibility(View.VISIBLE);
        mInterface.bottomPortraitLl.setVisibility(View.GONE);
        mInterface.ivPtzControl.setBackgroundResource(R.drawable.ic_ptz_control_return);
    }

    /**
     * Hiding the portrait panel also closes the preset panel.
     */
    private void hidePtzControl() {
        isShowPtzControl = false;
        mInterface.rlPtzControl.setVisibility(View.GONE);
        mInterface.rl_preset_position.setVisibility(View.GONE);
        mInterface.bottomPortraitLl.setVisibility(View.VISIBLE);

        if(DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)){
            mInterface.llDefaultLiveButton.setVisibility(View.GONE);
        }

        mInterface.ivPtzControl.setBackgroundResource(R.drawable.ic_ptz_control);
    }


    /**
     * Maps both arrow sets to direction codes 501–504.
     */
    public void ptzControlOperateClick(View view, MotionEvent event) {
        int type = view.getId();
        switch (type) {
            case R.id.iv_land_ptz_control_left:
            case R.id.iv_ptz_control_left:
                action(501, event);
                break;
            case R.id.iv_land_ptz_control_right:
            case R.id.iv_ptz_control_right:
                action(502, event);
                break;
            case R.id.iv_land_ptz_control_top:
            case R.id.iv_ptz_control_top:
                action(503, event);
                break;
            case R.id.iv_land_ptz_control_bottom:
            case R.id.iv_ptz_control_bottom:
                action(504, event);
                break;
        }
    }

    /**
     * A press starts repeating; anything other than press or move stops it.
     */
    public void action(int direction, MotionEvent event) {
        updatePtzControlUI(direction, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateAddOrSubtract(direction);
        } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            stopAddOrSubtract();
        }
    }

    /**
     * A release restores the icon and sends stop.
     */
    private void updatePtzControlUI(int direction, MotionEvent event) {
        switch (direction) {
            case 501: //  左
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInterface.iv_ptz_control_left.setImageResource(R.drawable.ic_ptz_control_left_p);
                    mInterface.iv_land_ptz_control_left.setImageResource(R.drawable.ic_ptz_land_control_left_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    mInterface.iv_ptz_control_left.setImageResource(R.drawable.ic_ptz_control_left);
                    mInterface.iv_land_ptz_control_left.setImageResource(R.drawable.ic_ptz_land_control_left);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.STOP);
                    } else {
                        mAdapter.ptzActionControl(ActionTypeEnum.STOP.getCode(), 5);
                    }
                }
                break;
            case 502: //  右
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInterface.iv_ptz_control_right.setImageResource(R.drawable.ic_ptz_control_right_p);
                    mInterface.iv_land_ptz_control_right.setImageResource(R.drawable.ic_ptz_land_control_right_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    mInterface.iv_ptz_control_right.setImageResource(R.drawable.ic_ptz_control_right);
                    mInterface.iv_land_ptz_control_right.setImageResource(R.drawable.ic_ptz_land_control_right);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.STOP);
                    } else {
                        mAdapter.ptzActionControl(ActionTypeEnum.STOP.getCode(), 5);
                    }
                }
                break;
            case 503: //  上
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInterface.iv_ptz_control_top.setImageResource(R.drawable.ic_ptz_control_top_p);
                    mInterface.iv_land_ptz_control_top.setImageResource(R.drawable.ic_ptz_land_control_top_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    mInterface.iv_ptz_control_top.setImageResource(R.drawable.ic_ptz_control_top);
                    mInterface.iv_land_ptz_control_top.setImageResource(R.drawable.ic_ptz_land_control_top);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.STOP);
                    } else {
                        mAdapter.ptzActionControl(ActionTypeEnum.STOP.getCode(), 5);
                    }
                }
                break;
            case 504: //  下
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInterface.iv_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_control_bottom_p);
                    mInterface.iv_land_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_land_control_bottom_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    mInterface.iv_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_control_bottom);
                    mInterface.iv_land_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_land_control_bottom);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.STOP);
                    } else {
                        mAdapter.ptzActionControl(ActionTypeEnum.STOP.getCode(), 5);
                    }
                }
                break;
        }
    }

    /**
     * A new executor posts the direction immediately, then every 300 ms.
     */
    private void updateAddOrSubtract(int direction) {
        stopAddOrSubtract();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // repeatedly post the direction to the handler while the button is held
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = direction;
                mLocalHandler.sendMessage(message);
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }//修改预制点名称

    /**
     * Shuts down the executor and removes queued directions, so no move follows the stop.
     */
    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
        if (mLocalHandler != null) {
            mLocalHandler.removeMessages(501);
            mLocalHandler.removeMessages(502);
            mLocalHandler.removeMessages(503);
            mLocalHandler.removeMessages(504);
        }
    }


    /**
     * Zeroes volumes, stops live, mutes and stops talking.
     */
    public void exitLivePlay() {
        this.mAdapter.setLiveVolume(0.0F);
        this.mAdapter.setVodVolume(0.0F);

        this.mAdapter.stopLivePlay();
        this.mAdapter.setMute(true);

        mAdapter.interCommStop();
    }

    /**
     * 本地模式下恢复音量
     */
    public void restoreVolume() {
        // Restores the volume saved in onCreate for local devices.
        if (null != mEntity.mDeviceInfo 
                && mEntity.mDeviceInfo.isLocalMode()
                && this.audioManager != null) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }


    /**
     * An empty status uses the total-based overload; otherwise the status is parsed first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SdCapacityResponseEvent responseEvent) {
        if (TextUtils.isEmpty(responseEvent.getSdcard_status())) {
            getSdCardCallBack(
                    responseEvent.getSdcard_total(),
                    responseEvent.getSdcard_free(),
                    isQueryRecordList
            );
            return;
        }
        try {
            int sdcard_status = Integer.parseInt(responseEvent.getSdcard_status());
            getSdCardCallBack(
                    responseEvent.getSdcard_total(),
                    responseEvent.getSdcard_free(),
                    sdcard_status,
                    responseEvent.getSdcard_excepreason(),
                    isQueryRecordList
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回放倍速及清晰度设置结果
     * @param responseEvents 处理响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents responseEvents) {
        // Status 0 replies update the speed badge for 1, 2, 4 or 16, or confirm a local clarity
        // change.
        if (responseEvents == null) {
            return;
        }
        if (66483 == responseEvents.getCmd()) {
            if (responseEvents.getStatus() == 0) {
                switch (responseEvents.getValue()) {
                    case 1://1倍
                        PlayerEntity.isPlayBackFast = false;
                        mInterface.tx_playback_multiple.setText("1X");
                        mInterface.tx_playback_multiple.setVisibility(View.GONE);
                        setPlayBackFastUIStatus();
                        break;
                    case 2://2倍
                        PlayerEntity.isPlayBackFast = true;
                        mInterface.tx_playback_multiple.setText("2X");
                        mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                        setPlayBackFastUIStatus();
                        break;
                    case 4://4倍
                        PlayerEntity.isPlayBackFast = true;
                        mInterface.tx_playback_multiple.setText("4X");
                        mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                        setPlayBackFastUIStatus();
                        break;
                    case 16://16倍
                        PlayerEntity.isPlayBackFast = true;
                        mInterface.tx_playback_multiple.setText("16X");
                        mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                        setPlayBackFastUIStatus();
                        break;
                }
            }
        } else if (66484 == responseEvents.getCmd()) {
            if (responseEvents.getStatus() == 0) {
                mAdapter.aliLocalClaritySetSuccess();
            }
        }
    }

    // 支持变倍的设备才显示
    private void supportZoomUI() {
        // The zoom entry shows only on devices with the sliding multiple switch.
        if (DeviceConfig.supportSlidingMultipleSwitch(mEntity.mDeviceInfo)) {
            mInterface.fl_zoom.setVisibility(View.VISIBLE);
        } else {
            mInterface.fl_zoom.setVisibility(View.GONE);
        }
    }

    // 显示变倍UI
    private void showZoomUI() {
        // In portrait the slider hides after 4 s.
        if (DeviceConfig.supportSlidingMultipleSwitch(mEntity.mDeviceInfo)) {
            mInterface.cl_zoom.setVisibility(View.VISIBLE);
            mInterface.tx_zoom.setVisibility(View.VISIBLE);
            int orientation = mActivity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏时延时隐藏
                mLocalHandler.postDelayed(zoomHideRunnable, 4000L);
            }
        }
    }

    // 隐藏变倍UI
    private void hideZoomUI() {
        mInterface.cl_zoom.setVisibility(View.GONE);
        mInterface.tx_zoom.setVisibility(View.GONE);
        mLocalHandler.removeCallbacks(zoomHideRunnable);
    }

    // 变倍按钮点击
    public void zoomClick() {
        hideVideoControlBar();
        showZoomUI();
    }

    /**
     * Shows the preset panel, fetching presets if they are still missing.
     */
    public void presetSet() {
        if (!isGetPresetPosition) {
            mAdapter.getPresetPosition(mEntity.mDeviceInfo.getUId());
        }
        if (presetPositionView == null) {
            presetPositionView = new PresetPositionView(mActivity, presetPositionList);
            mInterface.rl_preset_position.addView(presetPositionView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        presetPositionView.setLayoutParams(params);
        presetPositionView.setListener(presetClickListener);
        //--- 隐藏直播区UI(部分) ---
        mInterface.rl_preset_position.setVisibility(View.VISIBLE);
        mInterface.rlPtzControl.setVisibility(View.GONE);
        mInterface.bottomPortraitLl.setVisibility(View.GONE);
    }


    /**
     * Refuses an empty name or a seventh preset.
     */
    private void showAddPresetDialog(String imageUrl) {
        if (addPresetDialog != null && addPresetDialog.isShowing()) {
            return;
        }
        addPresetDialog = new PresetDialog(mActivity, mActivity.getString(R.string.add_preset), imageUrl);
        addPresetDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                } else if (presetPositionList.size() >= 6) {
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                } else {
                    addPresetDialog.dismiss();
                    NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
                    mAdapter.addPresetPosition(mEntity.mDeviceInfo.getUId(), name);
                }
            }
        });
        addPresetDialog.show();
    }

    //编辑预制点名称
    private void modifyPresetNameDialog(PresetPositionBean positionBean) {
        // Refuses an empty or unchanged name.
        if (modifyPresetNameDialog != null && modifyPresetNameDialog.isShowing()) {
            return;
        }
        String imageUrl = PathConfig.getPresetSnapshotPath(mEntity.mDeviceInfo.getUId(), String.valueOf(positionBean.getCoordinateID()));
        modifyPresetNameDialog = new PresetDialog(mActivity, mActivity.getString(R.string.edit_name), imageUrl);
        modifyPresetNameDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                } else if (name.equals(positionBean.getName())) {
                    ToastUtil.showShort(R.string.same_as_the_original_name);
                } else {
                    modifyPresetNameDialog.dismiss();
                    NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
                    mAdapter.modifyPresetPositon(mEntity.mDeviceInfo.getUId(), positionBean.getCoordinateID(), name);
                }
            }
        });
        modifyPresetNameDialog.show();
    }

    /**
     * Converts the selected beans to delete parameters.
     */
    private List<DeletePresetPositionParam.CoordinateIdBean> getPresetPositionIds(List<PresetPositionBean> list) {
        List<DeletePresetPositionParam.CoordinateIdBean> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeletePresetPositionParam.CoordinateIdBean bean = new DeletePresetPositionParam.CoordinateIdBean(list.get(i).getCoordinateID());
            ids.add(bean);
        }
        return ids;
    }

    /**
     * Rebuilds the list on the UI thread with thumbnail paths.
     */
    @Override
    public void getPresetSuccess(List<GetPresetPositionResponseEvent.PtzCoordinateBean> list) {
        
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isGetPresetPosition = true;
                presetPositionList.clear();
                for (int i = 0; i < list.size(); i++) {
                    String imageUrl = PathConfig.getPresetSnapshotPath(mEntity.mDeviceInfo.getUId(), String.valueOf(list.get(i).getCoordinateID()));
                    PresetPositionBean bean = new PresetPositionBean(list.get(i).getCoordinateID(), list.get(i).getName(), imageUrl);
                    presetPositionList.add(bean);
                }
                if (presetPositionView != null) {
                    presetPositionView.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Moves the temp snapshot to the preset's path; a duplicate found by bean equality returns
     * early.
     */
    @Override
    public void addPresetSuccess(int coordinateID, String name)     {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    String downloadImgUrl = PathConfig.getPresetSnapshotPath(mEntity.mDeviceInfo.getUId(), String.valueOf(coordinateID));
                    PresetPositionBean bean = new PresetPositionBean(coordinateID, name, downloadImgUrl);
                    if (presetPositionList.contains(bean)) {
                        return;
                    }
                    //临时快照移到预置点快照路径
                    String tempFilePath = PathConfig.getPresetSnapshoTempPath(mEntity.mDeviceInfo.getUId());
                    String savePath = PathConfig.getPresetSnapshotPath(mEntity.mDeviceInfo.getUId(), String.valueOf(coordinateID));
                    File saveFile = new File(savePath);
                    File tempFile = new File(tempFilePath);
                    if (tempFile.exists()) {
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        OtherUtil.renameFile(tempFilePath, savePath);
                    }

                    presetPositionList.add(bean);
                    presetPositionView.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * -2 means the preset exists, -3 a rotating PTZ.
     */
    @Override
    public void addPresetFail(final int status) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                if (status == -2) {
                    ToastUtil.showShort(R.string.preset_position_already_exists);
                } else if (status == -3) {
                    ToastUtil.showShort(R.string.fail_add_preset_position_ptz_rotating);
                } else {
                    ToastUtil.showShort(R.string.add_fail);
                }
            }
        });
    }

    /**
     * Removes every preset whose ID was deleted.
     */
    @Override
    public void deletePresetSuccess(final List<DeletePresetPositionResponseEvent.CoordinateIdBean> deletIds) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                int id;
                List<PresetPositionBean> deletList = new ArrayList<>();
                for (int i = 0; i < presetPositionList.size(); i++) {
                    id = presetPositionList.get(i).getCoordinateID();
                    for (int j = 0; j < deletIds.size(); j++) {
                        if (deletIds.get(j).getCoordinateID() == id) {
                            deletList.add(presetPositionList.get(i));
                        }
                    }
                }
                presetPositionList.removeAll(deletList);
                presetPositionView.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void deletePresetFail() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();

            }
        });
    }

    /**
     * Renames the matching preset in place.
     */
    @Override
    public void modifyPresetSuccess(int coordinateID, String name) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                PresetPositionBean bean = setGetPresetPositionById(coordinateID);
                if (bean != null) {
                    bean.setName(name);
                    presetPositionView.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void modifyPresetFail() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    //通过id 获取预制点bean
    private PresetPositionBean setGetPresetPositionById(int coordinateID) {
        // Returns the first preset with that ID, or null.
        PresetPositionBean presetPositionBean = null;
        for (int i = 0; i < presetPositionList.size(); i++) {
            if (coordinateID == presetPositionList.get(i).getCoordinateID()) {
                presetPositionBean = presetPositionList.get(i);
                break;
            }
        }
        return presetPositionBean;
    }

    /**
     * 巡航设置
     */
    public void cruiseSet() {

        // Opens cruise settings with request code 5.
        Intent in = new Intent(mActivity, CruiseSetActivity.class);
        in.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        in.putExtra("preset_position_list", (Serializable) presetPositionList);
        mActivity.startActivityForResult(in, 5);
    }

    /**
     * Warns once for power between 1 and 29.
     */
    private void showLowPowerElectricDialog() {
        if (electricDialog != null && electricDialog.isShowing()) {
            return;
        }
        if (power > 0 && power < 30) {
            electricDialog = new ConfirmKnowDialog(mActivity, mActivity.getString(R.string.tips), mActivity.getString(R.string.power_less_than_30));
            electricDialog.show();
        }
    }

    /**
     * Requests the opposite light state.
     */
    public void lightSwithClick() {
        int whiteLightSwitch = mEntity.mDeviceInfo.getWhiteLightSwitch() == 1 ? 0 : 1;
        NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.setting), true);
        mAdapter.setWhiteLightSwitch(mEntity.mDeviceInfo.getUId(), whiteLightSwitch);
    }

    /**
     * Turns the light off when leaving the screen.
     */
    public void closeLightSwith() {
        if (!DeviceConfig.supportLowPowerNightMode(mEntity.mDeviceInfo)) {
            return;
        }
        if (mEntity.mDeviceInfo.getWhiteLightSwitch() == 1) {
            //设置开关为0
            mAdapter.setWhiteLightSwitch(mEntity.mDeviceInfo.getUId(), 0);
        }
    }

    /**
     * Shrinks the PTZ icons to 3/4 size, so 96 px becomes 72 px.
     */
    private void ImgPtzControlSize() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_left.getLayoutParams();
        layoutParams.width = mInterface.iv_ptz_control_left.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams.height = mInterface.iv_ptz_control_left.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_left.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_right.getLayoutParams();
        layoutParams1.width = mInterface.iv_ptz_control_right.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams1.height = mInterface.iv_ptz_control_right.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_right.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_top.getLayoutParams();
        layoutParams2.width = mInterface.iv_ptz_control_top.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams2.height = mInterface.iv_ptz_control_top.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_top.setLayoutParams(layoutParams2);

        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_bottom.getLayoutParams();
        layoutParams3.width = mInterface.iv_ptz_control_bottom.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams3.height = mInterface.iv_ptz_control_bottom.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_bottom.setLayoutParams(layoutParams3);

        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_reset.getLayoutParams();
        layoutParams4.width = mInterface.iv_ptz_control_reset.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams4.height = mInterface.iv_ptz_control_reset.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_reset.setLayoutParams(layoutParams4);
    }

    private void openPlatformControl(boolean isOpen) {
    }

    @Override
    public void onLivePlayFirstFrame() {
    }

    public void removeStopPLayRunnable() {
    }

    // UploadUserHabitsView 监听
    @Override
    public void uploadUserHabitsSuccess(UserHabitInfoBean bean) {
    }

    // UploadUserHabitsView 监听
    @Override
    public void uploadUserHabitsFail() {
        
    }
}
