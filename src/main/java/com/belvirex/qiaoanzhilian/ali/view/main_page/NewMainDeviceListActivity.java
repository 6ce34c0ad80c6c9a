/*
 * Main device-list screen. It loads the user's devices through the presenter and keeps them in the
 * shared MainPageHelper list, which the RecyclerView adapter draws. It answers the adapter's
 * per-row callbacks to draw status, cloud, push and recharge icons, and to open the play,
 * settings, cloud, share and rename flows. Device changes arrive from presenter callbacks,
 * EventBus MQTT events, the ChannelManager listener, an in-app BroadcastReceiver and mP2PHandler;
 * these handlers edit entries of that list and then refresh the adapter. mUIHandler runs UI
 * message codes through dispatchMsg, while mP2PHandler receives camera connection and firmware
 * IOCtrl replies. Fields such as mDeviceInfo, mCamera, mPosition, isStartPlay and isSettingOpen
 * carry the chosen device from a click to a later callback, so they must be set before the async
 * step that reads them.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.solvodor.zalive.ZALIVESolvodorHandler;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.about_us.CommonProblemActvity;
import com.belvirex.biz.app_update.AppUpdateResponse;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.biz.firmware_update.FirmwareUpdateMainDialog;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.IMainPagePresenter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.lenovo.LenovoSdkHelper;
import com.belvirex.biz_am.login.GetAuthCodeLoginPresenter;
import com.belvirex.biz_dm.nick_name.NicknameChangedPresenter;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.biz_vas.vas_provision.IVasProvisionModel;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.FirmwareUpdateResponse;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.DeviceFunctionDialog;
import com.belvirex.lib_common_ui.dialog.LoadingDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.TrafficRedEnvelopDialog;
import com.belvirex.lib_common_ui.dialog.WiFiSwitchFailDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.SuperSwipeRefreshLayout;
import com.belvirex.lib_common_ui.view.SwipeRefreshLayoutOnPullImpl;
import com.belvirex.lib_common_ui.view.WrapContentLinearLayoutManager;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.push.PushChannel;
import com.belvirex.push.PushHelper;
import com.belvirex.push.websocket.JWebSocketClientService;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.view.AboutUsActivity;
import com.belvirex.qiaoanzhilian.ali.view.LocalVideoBelvirexActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudStorageSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.backup.CloudVideoBackupDeviceListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.personal.PersonalInformationActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageActivity;
import com.raldatro.lib_common_data.bean.FirmwareUpdateInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.GetDeviceMqttAddressResponse;
import java.util.ArrayList;
import java.util.List;
import android.app.ActivityManager;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.biz.firmware_update.FirmWareEvent;
import com.belvirex.biz_am.lenovo.RefreshTokenRunnable;
import com.belvirex.biz_am.login.GetAuthCodeLoginPresenterImpl;
import com.belvirex.biz_am.logout.PersonalInformationViewImpl;
import com.belvirex.biz_am.person_info.PersonalInformationPresenter;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgPresenterImpl;
import com.belvirex.common.AccountManager;
import com.belvirex.common.util.MainUtil;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttHelper;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.presenter.ad.GetAdsPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.LenovoLoginActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudDeviceListActivity;
import com.raldatro.lib_mqtt.bean.no_disturb.MsgPushResponseEvent;
import com.raldatro.lib_mqtt.bean.warm_msg_push.NewPushTimePeriodSetResponseEvent;
import com.raldatro.lib_mqtt.event.ConnectEvent;
import com.raldatro.lib_mqtt.event.ReconnectCompleteEvent;
import com.lenovo.lsf.lenovoid.OnLogoutFinishListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.biz.msg_list.TimeUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.lib_common_ui.dialog.SystemNoticeDialog;
import com.belvirex.lib_common_ui.util.DialogHelper;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.Toast;
import butterknife.OnClick;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvodor.zalive.MsgEntity.DevState;
import com.belvirex.biz.main_page.DeviceListSortCallback;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MyFileUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.GetDeviceListResponse;
import java.io.File;
import android.graphics.drawable.ColorDrawable;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_dm.bean.ali.AliQrCode;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.ApConnectActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.LocationServiceActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding.WaitingForBindingActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import androidx.core.app.ActivityCompat;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belvirex.biz_dm.bean.notice.Notice;
import com.belvirex.qiaoanzhilian.ali.original.bean.TimeZoneInfo;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.OneTouchCallActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import java.util.HashMap;
import java.util.Map;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belvirex.biz.firmware_update.FirmwareUpdateUtil;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.CommonUiManager;
import com.belvirex.qiaoanzhilian.ali.CommonDialogManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SetNickNameActivity;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.tutk.Logger.Glog;
import android.text.Selection;
import android.view.inputmethod.InputMethodManager;
import com.belvirex.biz_dm.nick_name.NicknameChangedPresenterImpl;
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.VersionCompareUtil;
import com.belvirex.push.PushManager;
import com.belvirex.push.biz.PushUtils;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudCardActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.phone_reminder.PhoneReminderSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity;
import java.util.Timer;
import java.util.TimerTask;
import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import com.belvirex.qiaoanzhilian.ali.SignCheck;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_mqtt.bean.network_status.NetworkStatusResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;

/**
 * - 设备列表界面 <p>
 */
public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList,
        IMainPageViewV3, DeviceListRecyclerAdapter.OnListener, AppUpdateView,
        FirmwareUpdateView, ClaimFlowPkgView {

    private static final String TAG = "NewMainDeviceListActivi";


    /**
     * Client used to wake sleeping devices and to query their state; it is created in
     * onCreateStart. Each call uses the device UID with its last four characters swapped for a
     * fixed suffix.
     */
    private ZALIVESolvodorHandler mZAliveHandler;
    /**
     * Push-switch view from the more-dialog, kept by setAlarmPushSwitchStatus so that later MQTT
     * or ChannelManager replies can repaint it through setWarmPush. It stays null until the first
     * toggle, and setWarmPush ignores a null view.
     */
    private View mBuzzerView;
    /**
     * Per-device MQTT cluster addresses from the last GetDeviceMqttAddressSucces call;
     * setDeviceMqttUrl searches it by device id. It is null until that callback runs, and every
     * reader checks for that.
     */
    List<GetDeviceMqttAddressResponse.device_mqtt_address> deviceMqttAddressList;
    /**
     * Copy of the address list with repeated URLs removed, so it holds one entry per cluster; its
     * size is compared with the number of MQTT clients the service already has.
     */
    List<GetDeviceMqttAddressResponse.device_mqtt_address> releaseDeviceMqttAddressList = new ArrayList<>();

    /**
     * Camera used by the firmware-upgrade path. tryForceFirmwareUpdate or forceUpgradeFirmware
     * sets it, and the IOCtrl reply handlers later use it to send progress queries and to
     * disconnect.
     */
    private P2PCamera mCamera;
    /**
     * Camera of the last wake-up flow; playS1Device and wakeupRunnable connect it, and
     * cancelAction disconnects it when back is pressed.
     */
    private P2PCamera mP2PCamera;

    private IMainPagePresenter mMainPagePresenter;             // 首页 Presenter
    private AppUpdateResponse appUpdateInfoResponse;   // APP升级信息
    /**
     * Public static flag read outside this class; here it is only assigned true, in onViewCreated,
     * when MainUtil reports no hardware decoder.
     */
    public static boolean isRunSoft = true;



    /**
     * Set when a value-added push (type "-1") names a device that is not yet in the list. The next
     * successful load reads it in checkValueAddRenewalsRemind, which then clears it.
     */
    private boolean isValueAddPushMsg = false;

    /**
     * UIDs of the user's own devices from the last load; ali_GetDeviceListSuccess passes them to
     * getFirmwareV2Data to ask which devices have firmware updates.
     */
    private List<String> mUidList;

    /**
     * Filled only while ComponentManager.isStartMqttList is on, and emptied once the cluster
     * addresses have come back.
     */
    private List<String> mMqttUidList;                              // 缓存当前用户的mqtt订阅列表

    /**
     * Payload for the upgrade-progress query 262288; that query sends only this 8-byte buffer.
     */
    private byte[] bytesNull = new byte[8];


    /**
     * Time of the previous pull-to-refresh in milliseconds; handleDeviceListRefresh reloads only
     * when more than 1000 ms have passed since then.
     */
    private long firstClickTime = 0;

    /**
     * Push-switch value being sent or last reported, where 1 is on and 0 is off.
     * setAlarmPushSwitchStatus sets it to the opposite of the device's current value before it
     * sends the command.
     */
    private int warmPushState = 0;

    /* 下拉刷新头部 */
    private ImageView mHeaderImageView;                         // 停止、下拉、上拉等状态
    private ProgressBar mHeaderProgressBar;                     // 刷新中。。。
    private TextView mHeaderTextView;                           // 刷新状态，文字描述
    private TextView mHeaderTxTime;                              // 上次刷新时间

    /**
     * Back-press counter for tryToExitApp. It is only ever incremented, so the first press shows a
     * toast and the second finishes the screen.
     */
    private int mCount = 0;


    /**
     * Device of the most recent play, more-dialog or upgrade action. Async callbacks such as
     * wakeupRunnable, handleWrongPassword and the push-switch replies read it, so they act on
     * whichever device was touched last.
     */
    private NewDeviceInfo mDeviceInfo;
    /**
     * Index of the last tapped row. It is kept so that the storage-permission result (request 257)
     * and MSG_WAKE_UP_DEVICE can resume with the same row.
     */
    private int mPosition;

    /* 升级固件 */
    private FirmwareUpdateMainDialog mUpdateDialog; // 固件下载进度提示
    /**
     * Last percentage read from an upgrade-progress reply. The dialog shows half of it, which
     * leaves the top half of the bar for the reboot countdown.
     */
    private int progressValue = 0;
    /**
     * Upgrade details for the device being force-upgraded; showFirmwareUpdateDialog and the OK
     * button use it.
     */
    private FirmwareUpdateInfoBean mFirmwareUpdateInfo;
    /**
     * Last firmware answer from the server; getFirmwareUpdateStatus scans its upgrade_task list by
     * device id. It is null until onGetFirmwareSuccess runs.
     */
    private FirmwareUpdateResponse mFirmwareUpdateResponse;
    /**
     * Created in onViewCreated. Row callbacks such as onPlayStatusShow use it, so they depend on
     * that setup having run.
     */
    private FirmwarePresenterImpl mFirmwarePresenter;

    // 是否开始播放video
    private boolean isStartPlay = false;
    /**
     * Works together with isStartPlay. Exactly one of the two being true tells handlerDeviceOnline
     * whether a finished connection should open the player or the settings screen. Both are
     * cleared on pause, on back and on destroy.
     */
    private boolean isSettingOpen = false;


    //websocket 服务
    private JWebSocketClientService jWebSClientService;


    /**
     * Whether the last wake-up call in the polling loop succeeded. It is written on the worker
     * thread and read by wakeupRunnable on the handler thread.
     */
    private boolean isSuccess;

    /**
     * Device whose settings screen is waiting for its properties; aliGetDevicePropertiesSuccess
     * opens settings when the loaded UID matches. The loading dialog's dismiss listener clears it.
     */
    private NewDeviceInfo setNewDeviceInfo;

    /**
     * True once wakeupS1Device has seen the sleep state in this run; wakeupRunnable reads it
     * together with isSuccess.
     */
    private boolean isSleep;


    @BindView(R.id.recycler_view_device_list)
    RecyclerView mDeviceListRecyclerView;                       // 设备列表 LIST VIEW

    @BindView(R.id.swip_refresh_device_list)
    SuperSwipeRefreshLayout mSwipeRefreshLayout;                // 设备列表 刷新 控件

    @BindView(R.id.add_btn)
    Button mAddBtn;

    @BindView(R.id.tv_more)
    ImageView mMoreBtn;//更多按钮

    private WrapContentLinearLayoutManager mDeviceContentLinearLayoutManager;
    /**
     * Account line in the sliding menu, found in initSlideMenu. getAllDevice writes the phone
     * number into it, so initSlideMenu has to run before the first load.
     */
    private TextView account_id_tv;

    // 断网页面
    @BindView(R.id.iv_network_error)
    ImageView mIvNetworkError; // 图片提示框

    @BindView(R.id.tx_network_error)
    TextView mTxNetworkError ; // 文字提示框

    @BindView(R.id.tx_click_retry)
    Button mTxClickRetry; // 重试按钮


    /**
     * Intent being handled. onCreateStart sets it to the launch intent, dealWithPushMessage
     * replaces it, and pull-to-refresh clears it so that the routing step after a load does not
     * replay an old notification.
     */
    private Intent mIntent = null;

    /**
     * Try counter of the wakeupS1Device loop; handleS1Sleep and handleS1Offline read it to close
     * the dialog on the third try.
     */
    private int count;

    /**
     * Set when a click starts a firmware check. showFirmwareUpdate, which runs once the device is
     * online, reads and clears it and then shows the upgrade dialog.
     */
    private boolean isFirmUpdate = false;

    // 是否在后台
    private boolean isPause = false;

    /**
     * Device id from the last push intent; checkValueAddRenewalsRemind looks it up after the list
     * has reloaded.
     */
    private String device_id;

    /**
     * Device that was just bound in another screen. After the next load, ali_GetDeviceListSuccess
     * subscribes to it, opens it and clears it. An empty string means nothing is pending.
     */
    private String bindDeviceId;

    /**
     * Horizontal dialog for firmware download and reboot: about 0 to 50 tracks the download
     * (progress / 2), and 51 to 100 follows the reboot countdown.
     */
    private ProgressDialog progressDialog;

    /**
     * Rename dialog; taps on the rename button while it is showing are ignored.
     */
    private AlertDialog mAlertDialog = null;
    private EditText mEditText = null;
    /**
     * Add-device chooser; each option closes it before moving to the next screen.
     */
    private AlertDialog addDivesDialog;


    /**
     * Device whose player is waiting for its properties; aliGetDevicePropertiesSuccess matches it
     * by UID.
     */
    NewDeviceInfo playNewDeviceInfo;
    private IVasProvisionModel.OnVasProvisionListener listener;


    private ClaimFlowPkgPresenter claimFlowPkgPresenter;
    private GetAuthCodeLoginPresenter getAuthCodeLoginPresenter;

    /**
     * Per-row more-dialog, built anew on each onShowMoreClick. clickCloudStorage closes it and the
     * properties callback updates its push switch.
     */
    private ShowMoreDialog showMoreDialog;


    private SlidingMenu slidingMenu;//侧滑按钮

    /**
     * Binds to the websocket service only when CommonManager.isOpenWebsocket is on. On connect it
     * keeps the binder and the service instance; the disconnect callback only logs and leaves both
     * fields set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.e("leleTest","服务与活动成功绑定");

            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e("leleTest","服务与活动成功断开");
        }
    };

    private JWebSocketClientService.JWebSocketClientBinder binder;


    /**
     * Long-press dialog; only one is shown at a time.
     */
    DeviceFunctionDialog deviceFunctionDialog;
    /**
     * Set when a forced upgrade has to connect first. handleWrongPassword then retries once with
     * the fixed fallback password and clears the flag.
     */
    private boolean mForceUpdateC9CFirmware = false;//强制c9c机型升级固件的标记

    ConfirmOrCancelDialog cloudStorageDialog;
    ConfirmOrCancelDialog expiredPhoneDialog;
    private ConfirmDialog downAppDialog;
    WiFiSwitchFailDialog jaWifiDialog;
    WiFiSwitchFailDialog switchWifiDialog;
    /**
     * Shown while device properties load. Its dismiss listener clears setNewDeviceInfo and
     * playNewDeviceInfo, which cancels any deferred settings or player opening.
     */
    LoadingDialog loadingDialog;

    /**
     * Progress value for the reboot countdown. It starts at 50, where the download half ends, goes
     * up by one on every even tick, and is reset to 50 when the countdown finishes.
     */
    private int timeIndex = 50;


    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dispatchMsg(msg);
            super.handleMessage(msg);
        }
    };

    // 检测超时
    private Runnable mCheckFWUpdateTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs when the firmware check did not reach the device in time.
            // tryForceFirmwareUpdate removes it from CommonUiManager's main handler as soon as the
            // channel turns out to be connected.
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showLong(getString(R.string.detection_time_out_make_sure_online));
        }
    };

    private TrafficRedEnvelopDialog redEnvelopDialog;

    /**
     * Posted to mP2PHandler only after a successful wake-up. If the device was asleep and this is
     * within the first two tries, it first drops every pending message and callback on
     * mP2PHandler. It then closes the waiting dialog and connects mP2PCamera with mDeviceInfo's
     * UID and password.
     */
    private Runnable wakeupRunnable = new Runnable() {
        public void run() {
            if (isSleep && isSuccess && count <= 2) {
                mP2PHandler.removeCallbacksAndMessages(null);
            }

            if (isSleep && isSuccess) {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
            DeviceUtil.conAndStart(mP2PCamera, mDeviceInfo.getUId(), mDeviceInfo.getDevicePasswd());
        }
    };


    /**
     * 监听 刷新事件
     */
    private SuperSwipeRefreshLayout.OnPullRefreshListener mOnRefreshListener = new SwipeRefreshLayoutOnPullImpl() {
        @Override
        public void onRefresh() {
            // Clearing mIntent and bindDeviceId stops this reload from replaying a notification
            // route or reopening the device that was just bound.
            mIntent = null;
            clearBindDeviceId();
            handleDeviceListRefresh();
        }

        /**
         * 根据是否可释放刷新，更新刷新头部的文字、箭头方向和上次刷新时间
         * @param enable
         */
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPullEnable(boolean enable) {
            // The text changes to the release hint once letting go would start a refresh, and back
            // to the pull hint otherwise.
            mHeaderTextView.setText(enable ? getString(R.string.release_refresh) : getString(R.string.pull_down_refresh));
            mHeaderImageView.setVisibility(View.VISIBLE);

            // Arrow points up (180 degrees) while release would refresh, and down (0) otherwise.
            mHeaderImageView.setRotation(enable ? 180 : 0);
            // Time written by ali_GetDeviceListSuccess after each load. An empty value means no
            // load has finished yet, and the line is left blank.
            String last_get_device_list_time = SharedPrefsManager.getString("last_get_device_list_time", "");
            if (!TextUtils.isEmpty(last_get_device_list_time)) {
                mHeaderTxTime.setText(getString(R.string.latest_update) + ":" + last_get_device_list_time);
            } else {
                mHeaderTxTime.setText("");
            }
        }

    };


    /**
     * 侧滑菜单各项的点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Most menu items close the menu after starting their screen. The favorites item and
            // the login path under isLenovoApp leave it open.
            switch (view.getId()) {
                case R.id.rl_about_us:
                    startActivity(new Intent(NewMainDeviceListActivity.this, AboutUsActivity.class));
                    slidingMenu.toggle(false);
                    break;
                case R.id.rl_cloud_storage: {
                    Intent intent = new Intent(NewMainDeviceListActivity.this, CloudStorageSetActivity.class);
                    // Passes every UID in the shared list, because getNewSelfDevice does not
                    // filter by owner. An OK result from that screen reloads the list in
                    // onActivityResult.
                    intent.putStringArrayListExtra("device_list",
                            (ArrayList<String>) getNewSelfDevice(MainPageHelper.getDeviceListData()));
                    startActivityForResult(intent, MainDeviceListConstant.MAIN_TO_CLOUDSTORAGESET_REQUEST_CODE);
                    slidingMenu.toggle(false);
                    break;
                }
                case R.id.rl_cloud_storage_favorites: {
                    Intent intent = new Intent(NewMainDeviceListActivity.this, CloudVideoBackupDeviceListActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.rl_common_problem: {
                    Intent intent = new Intent(NewMainDeviceListActivity.this, CommonProblemActvity.class);
                    intent.putExtra("url", CommonManager.getCommonProblemUrl());
                    intent.putExtra("title", getResources().getString(R.string.common_problem));
                    startActivity(intent);
                    slidingMenu.toggle(false);
                    break;
                }
                case R.id.rl_local_document:
                    startActivity(new Intent(NewMainDeviceListActivity.this, LocalVideoBelvirexActivity.class));
                    slidingMenu.toggle(false);
                    break;
                case R.id.rl_message_list:
                    startActivity(new Intent(NewMainDeviceListActivity.this, MessageActivity.class));
                    slidingMenu.toggle(false);
                    break;
                case R.id.rl_personal_information:
                    // Under isLenovoApp, the SDK's account page replaces the profile screen;
                    // without an SDK login, tokenErrorToLogin runs instead.
                    if (CommonManager.isLenovoApp(getPackageName())) {
                        if (LenovoSdkHelper.isLogin(NewMainDeviceListActivity.this)) {
                            LenovoSdkHelper.showAccountManage(NewMainDeviceListActivity.this);
                            break;
                        }
                        tokenErrorToLogin();
                        break;
                    }
                    startActivity(new Intent(NewMainDeviceListActivity.this, PersonalInformationActivity.class));
                    slidingMenu.toggle(false);
                    break;
                default:
                    break;
            }
        }
    };


    @BindView(R.id.rl_guide_video_container)
    ConstraintLayout mVideoContainerLayout;//引导界面的布局

    @BindView(R.id.edit)
    EditText edit;

    @BindView(R.id.btn_end)
    Button btn_end;

    @BindView(R.id.btn_p2p)
    Button btn_p2p;

    @BindView(R.id.btn_start)
    Button btn_start;

    @BindView(R.id.tx_item_play)
    TextView tx_item_play;

    //报警推送设置的弹窗
    private CommonOptionDialog alarmPushTipDialog;


    /**
     * 处理应用内部广播消息
     */
    private BroadcastReceiver mMainReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action handled here is registered in initReceiver. Several of them only need
            // the adapter to redraw from the shared list, which has already been updated.
            String action = intent.getAction();
            if (action.equals("formatsdcard")) {
                notifyDataSetChanged();
            } else if (action.equals("sensewarm")) {
                notifyDataSetChanged();
            } else if (action.equals("deleteDevice")) { // 删除设备
                int pos = intent.getIntExtra("position", -1); // 设备删除后整个列表都要刷新
                // The extra position is not used. HANDLER_DELETE_DEVICE ends in deleteDevices,
                // which redraws the list and shows the add button if the list is now empty.
                mUIHandler.sendEmptyMessage(MainDeviceListConstant.HANDLER_DELETE_DEVICE);
            } else if(action.equals("changeMainBitmap")) { // 截图成功
                int position = intent.getIntExtra("position", -1);
                LogUtil.i("hwq, CHANGE_ITEM_BG, position = " + position);
                notifyDataSetChanged();
            } else if (action.equals("IpcLiveViewReceiver")) {
                notifyDataSetChanged();
            } else  if(action.equals("deviceSetting")){
                if(intent!=null){
                    int position = intent.getIntExtra("position",-1);
                    int type = intent.getIntExtra("type",-1);
                    String dev_uid = intent.getStringExtra("dev_uid");
                    LogUtil.e("设置回来，UID:"+dev_uid+",position:"+position+",type:"+type);
                    // Type 0 reloads only when no UID came back, type 1 always reloads, and any
                    // other type does nothing.
                    if(type == 0)
                    {
                        if (TextUtils.isEmpty(dev_uid)) {
                            getAllDevice();
                        }
                    }
                    else if(type == 1){
                        getAllDevice();
                    }
                }
            } else if (action.equals("changeNetWork")) {
                if(intent!=null){
                    String uid = intent.getStringExtra("dev_uid");
                    // An empty UID reloads the whole list; a UID that is given does not start a
                    // reload.
                    updateItemChanged(uid);
                }
            } else if (action.equals("alipush")) { // 上报推送 token
                String push_token = intent.getStringExtra("push_token");
                // The token is reported under the A_LI push channel.
                PushHelper.onReportToken(push_token, PushChannel.A_LI);
            } else if (action.equals("Backstage")) { // 切到后台
                // Going to the background disconnects every cached P2P camera and cancels device
                // wake-ups; "foreground" starts the wake-ups again.
                if (P2PManager.mP2PCameraList != null) { // 全部断开连接
                    LogUtil.i("leleTest", "P2PCamera disconnect");
                    for (int i = 0; i < P2PManager.mP2PCameraList.size(); i++) {
                        P2PManager.mP2PCameraList.get(i).disconnect();
                    }
                }
                mMainPagePresenter.cancelWakeUpDevice();//取消唤醒设备
            } else if (action.equals("foreground")) {
                mMainPagePresenter.wakeUpDevice();
            }
        }
    };

    private NicknameChangedPresenter nicknameChangedPresenter;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    protected void onCreateStart() {

        // Without privacy-policy consent the method calls tokenErrorToLogin and returns before any
        // presenter exists. Code that can still run afterwards has to allow for null presenters,
        // which is why onResume checks getAuthCodeLoginPresenter.
        if (!ComponentManager.isAreePrivacyPolicy()) {
            tokenErrorToLogin();
            return;
        }
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMainPagePresenter = new NewMainPagePresenter(this);
        getAuthCodeLoginPresenter = new GetAuthCodeLoginPresenterImpl();
        mZAliveHandler = new ZALIVESolvodorHandler();
        PushHelper.setupPushAlias(BelvirexApplication.getAppContext());
        if (CommonManager.isOpenWebsocket()) {
            startJWebSClientService();
            bindService();
        }
        // The P2P SDK is set up with a fixed package string rather than getPackageName().
        P2PManager.getInstance().initSDK(this, "com.belvirex.qiaoanzhilian.gp");
        // Registers for cloud-bind results, which arrive in onSuccess.
        CloudDeviceListActivity.registerBindForDeviceListener(this);

        //停止MQTT服务
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks through the running services for the MQTT service class and calls
        // killBackgroundProcesses with that name when it is found.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo info = serviceList.get(i);
            String service = "com.belvirex.qiaoanzhilian.mqtt.MqttService";
            if (service.equals(info.service.getClassName())) {
                am.killBackgroundProcesses(service);
            }
        }

        // The launch intent goes through push handling at once. If the target device is not loaded
        // yet, dealWithPushMessage tags the intent so that ali_GetDeviceListSuccess routes it
        // after the first load.
        mIntent = getIntent();
        dealWithPushMessage(mIntent);
        mMainPagePresenter.queryNotice();

        requestPermisions();
        getAds();

        // The listener registered here is removed in onDestroy.
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        // The result is not used; a failed check only shows the download prompt.
        signCheck();
    }


    /**
     * Sends the package name, the screen size as width:height in pixels (for example 1080:2340),
     * and the device models that saveDeiveModelList stored during an earlier load.
     */
    private void getAds() {
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        List<String> deviceList = SharedPrefsManager.getDataList("device_model_list", String.class);

        GetAdsPresenterImpl adsPresenter = new GetAdsPresenterImpl();
        String resolution = width+":"+height;
        adsPresenter.getAds(this.getPackageName(), resolution, deviceList);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The list and the sliding menu are built first because getAllDevice writes to
        // account_id_tv and to the refresh layout.
        initMainDeviceRecycleView();
        initSlideMenu();

        mFirmwarePresenter = new FirmwarePresenterImpl(this);
        claimFlowPkgPresenter = new ClaimFlowPkgPresenterImpl(this);

        if (AndroidVirtualKey.checkDeviceHasNavigationBar(this)) {
            AndroidVirtualKey.assistActivity(this, findViewById(android.R.id.content));
        }

        // The receiver and mP2PHandler have to exist before the first load, since code that runs
        // after a load posts to mP2PHandler (modifyNickName, dismissUIDialog).
        initReceiver();
        initP2PHandler();
        if (!MainUtil.isSupportMediaCodecHardDecoder()) {
            isRunSoft = true;
        }
        // Without a token no load starts here; instead message 261 goes to mP2PHandler after 100
        // ms.
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            mP2PHandler.sendEmptyMessageDelayed(261, 100);
        } else getAllDevice();
        // A launch intent with isRefresh set runs getAllDevice again, even when it already ran
        // just above.
        if (null != mIntent)

            if (mIntent.getBooleanExtra("isRefresh", false)) {
                getAllDevice();
            }

        // Subscribes the @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        //如果是联想手机，初始化监听退出登录，和刷新token
        if (CommonManager.isLenovoApp(this.getPackageName())) {
            lenovoLogoutListenerAndRefreshToken();
        }

    }


    /**
     * 联想账号退出登录监听，并刷新token
     */
    private void lenovoLogoutListenerAndRefreshToken() {
        // When the SDK account logs out: log out on the server, blank the stored login token and
        // user id, open the login screen with CLEAR_TOP, and finish every activity that the app's
        // ActivityManager tracks.
        LenovoSdkHelper.logoutListener(new OnLogoutFinishListener() {
            @Override
            public void onLogoutFinish() {
                logoutBelvirex();
                SharedPrefsManager.putString("login_token", "");
                SharedPrefsManager.putString("login_userid", "");
                Intent intent = new Intent(NewMainDeviceListActivity.this, LenovoLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                com.belvirex.basic.component.ActivityManager.getInstance().finishAllActivity();
            }
        });
        // The token-refresh runnable is posted to mUIHandler with no delay.
        RefreshTokenRunnable runnable = new RefreshTokenRunnable(this, mUIHandler);
        mUIHandler.postDelayed(runnable, 0);
    }

    /**
     * Sends a server logout with the current user id and token. Its result goes to a new
     * PersonalInformationViewImpl that is not tied to this screen.
     */
    private void logoutBelvirex() {
        new PersonalInformationPresenter(new PersonalInformationViewImpl()).
                logout(AccountManager.getUserId(), AccountManager.getToken());
    }

    /**
     * Lists the in-app actions that mMainReceiver handles; onDestroy unregisters the receiver.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushReceiver");
        intentFilter.addAction("IpcLiveViewReceiver");
        intentFilter.addAction("deviceSetting");
        intentFilter.addAction("changeNetWork");
        intentFilter.addAction("changeMainBitmap");
        intentFilter.addAction("deleteDevice");
        intentFilter.addAction("sensewarm");
        intentFilter.addAction("formatsdcard");
        intentFilter.addAction("alipush");
        intentFilter.addAction("Backstage");
        intentFilter.addAction("foreground");
        // The actions are the app's own, so other apps may not send them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMainReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMainReceiver, intentFilter);
        }
    }

    /**
     * Connect events and reconnect events both lead to the same subscription pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reconnectComplete(ReconnectCompleteEvent event) {
        boolean status = event.isReconnect();
        LogUtil.i("reconnectComplete, status = " + status);

        handleMqttConnectAction(status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectAction(ConnectEvent event) {
        boolean status = event.getStatus();
        LogUtil.i("onConnectAction, status = " + status);

        handleMqttConnectAction(status);
    }

    /**
     * On success, subscribes every qualifying device. With isStartMqttList each device goes to its
     * own cluster URL, otherwise to the default connection (null URL). The list is read at the
     * moment of the event; ali_GetDeviceListSuccess calls this again after a load if MQTT is
     * already connected, so devices loaded later are covered too.
     */
    private void handleMqttConnectAction(boolean status) {
        if (status) {
            //等待mqtt连接成功后，将设备列表订阅到服务器
            LogUtil.i("Mqtt Connection Success!! MainPageHelper.getDeviceListData() = " + MainPageHelper.getDeviceListData());
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(i);
                String devUID = deviceInfo.getUId();
                // Only the user's own devices that have a UID and are on the Belvirex platform are
                // subscribed; shared or other-platform devices are skipped.
                if (deviceInfo.selfDevice() && devUID != null && deviceInfo.isPlatformBelvirex()) {
                    LogUtil.i("onConnectAction --> subscribeToServer devUID = " + devUID);
                    if (ComponentManager.isStartMqttList) {
                        MqttHelper.getInstance().subscribeToServer(devUID, deviceInfo.getMqttUrl());
                    } else {
                        MqttHelper.getInstance().subscribeToServer(devUID, null);
                    }
                }
            }
        } else {
            LogUtil.i("Mqtt Connection Failed!!");
        }
    }

    /**
     * Reply to command 66406. On status 0 the new switch value goes into mDeviceInfo, into the
     * remembered buzzer view and into the list. The waiting dialog is closed for every event,
     * whether or not it matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(MsgPushResponseEvent event) {
        if (event == null) return;
        if (66406 == event.getCmd() && event.getStatus() == 0) {
            warmPushState = event.getMsgpush_enable();
            mDeviceInfo.setMsgPushEnable(event.getMsgpush_enable());
            setWarmPush(mBuzzerView, event.getMsgpush_enable());
            if (mDeviceAdapter != null) {
                mDeviceAdapter.notifyDataSetChanged();
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    /**
     * Reply to command 66454. Unlike 66406, the device is found by the reply's from_id, so the
     * right row is updated even if mDeviceInfo has moved on. A status-0 reply without a schedule,
     * or status -1, counts as a failure and shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(NewPushTimePeriodSetResponseEvent event) {
        if (event == null) return;
        if (66454 == event.getCmd() && event.getStatus() == 0) {

            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getNewmsg_push_schedule() != null) {
                warmPushState = event.getMsgpush_enable();
                NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(event.getFrom_id());
                if (deviceInfo != null) {
                    deviceInfo.setMsgPushEnable(event.getMsgpush_enable());
                    setWarmPush(mBuzzerView, event.getMsgpush_enable());
                    if (mDeviceAdapter != null) {
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                ToastUtil.showShort(R.string.alarm_push_time_set_fail);
            }
        } else if (66454 == event.getCmd() && event.getStatus() == -1) {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.alarm_push_time_set_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFirmWareResponse(FirmWareEvent event) {
        // Result of FirmwareUpdateUtil.checkNewFirmware. A null event or a nonzero success value
        // takes the forced-upgrade path, and zero continues to the player; both paths close the
        // waiting dialog first.
        if (event == null || event.getSuccess() != 0) {
            mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_CLOSE_DIALOG);
            forceUpgradeFirmware(event);
        } else {
            mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_CLOSE_DIALOG);
            toPlayerActivity(event.getDeviceInfo(), event.getmCamera(), event.getPosition());
        }
    }

    /**
     * Upgrades only when mDeviceInfo's stored version is "-1". With a connected session and
     * channel 0, the upgrade dialog opens at once. Otherwise it connects first and sets
     * mForceUpdateC9CFirmware, so that a wrong-password reply retries with the fallback password,
     * and handlerDeviceOnline shows the dialog once the device is online.
     */
    private void forceUpgradeFirmware(FirmWareEvent event) {
        mFirmwareUpdateInfo = event.getFwUpdateInfo();
        mCamera = event.getmCamera();
        //硬件版本是：-1 强制。
        if ("-1".equals(mDeviceInfo.getDeviceVersion())) {
            if (mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
                showFirmwareUpdateDialog(mCamera, mFirmwareUpdateInfo);
            } else {
                mForceUpdateC9CFirmware = true;
                // An empty password and the text "None" both mean no password was stored, so the
                // fixed fallback password is used.
                if (TextUtils.isEmpty(event.getDeviceInfo().getDevicePasswd()) || "None".equalsIgnoreCase(event.getDeviceInfo().getDevicePasswd()))
                    DeviceUtil.conAndStart(mCamera, event.getDeviceInfo().getUId(), "admin123");
                else
                    DeviceUtil.conAndStart(mCamera, event.getDeviceInfo().getUId(), event.getDeviceInfo().getDevicePasswd());
            }
        } else {
            ToastUtil.showShort(R.string.data_error);
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }


    /**
     * Builds the pull-to-refresh header and keeps its child views in fields for onPullEnable and
     * handleDeviceListRefresh. It starts with the arrow showing and the spinner hidden.
     */
    private View createHeaderView() {
        final View headerView = LayoutInflater.from(mSwipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        mHeaderProgressBar = headerView.findViewById(R.id.pb_view);
        mHeaderTextView = headerView.findViewById(R.id.text_view);
        mHeaderTxTime = headerView.findViewById(R.id.tx_time);
        mHeaderTextView.setText(getString(R.string.pull_down_refresh));
        mHeaderImageView = headerView.findViewById(R.id.image_view);
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderProgressBar.setVisibility(View.GONE);
        return headerView;
    }

    /**
     * 根据message，调用不同的处理过程
     */
    private void dispatchMsg(Message msg) {
        // Runs on the UI thread; worker code sends these codes instead of touching views itself.
        switch (msg.what) {
            case MainDeviceListConstant.HANDLE_NO_DEVICE:
                handleNoDevices(msg);
                break;
            case MainDeviceListConstant.HANDLER_DELETE_DEVICE:
                deleteDevices(msg);
                break;
            // Code 3 comes from onAppUpdateSuccess for a forced app update; all it does is check
            // the storage permission.
            case 3:
                checkPermission();
                break;
            case MainDeviceListConstant.HIDE_ITEM_POPUP:
                hideItemPopup();
                break;
            case MainDeviceListConstant.HIDE_ITEM_POPUPS:
                hideItemPopups();
                break;
            case MainDeviceListConstant.MSG_WAKE_UP_DEVICE:
                // mPosition can be stale after a reload, so the index is checked again before use.
                if (validPosition(mPosition)) {
                    wakeupS1Device(MainPageHelper.getDeviceListData().get(mPosition));
                }
                break;
            case MainDeviceListConstant.HANDLE_GET_DEVICE_LIST_FAIL:
                // If a reload fails but rows from before are still there, the error page stays
                // hidden and the old rows are redrawn. Only an empty list shows the error page
                // with the code.
                String errorMsg = (String) msg.obj;
                if (mAddBtn != null) {
                    if (MainPageHelper.getDeviceListData().size() > 0) {
                        mAddBtn.setVisibility(View.GONE);
                        hideGetDeviceListErrorUI();
                        notifyDataSetChanged();
                    } else {
                        showGetDeviceListErrorUI(errorMsg);
                    }
                }
                break;
            case MainDeviceListConstant.MSG_REFRESH_DEVICE_LIST:
                NormalDialog.getInstance().dismissWaitingDialog();
                // Sent by shareSuccess after it removes a device; the add button comes back if
                // that left the list empty.
                if (MainPageHelper.getDeviceListData() == null || MainPageHelper.getDeviceListData().size() == 0) {
                    if (mAddBtn != null) {
                        mAddBtn.setVisibility(View.VISIBLE);
                    }
                }
                notifyDataSetChanged();
                break;
            case MainDeviceListConstant.MSG_CLOSE_DIALOG: {
                NormalDialog.getInstance().dismissWaitingDialog();
                break;
            }
            // Closes any loading dialog before showing a new one, because getAllDevice can run
            // several times in a row.
            case MainDeviceListConstant.MSG_SHOW_LOADING_DIALOG: {
                NormalDialog.getInstance().dismissLoadingDialog();
                NormalDialog.getInstance().showLoadingDialog(this, true);
                break;
            }

            case MainDeviceListConstant.MSG_WAKE_UP_STATE_FAIL:
                ToastUtil.showShort(R.string.device_status_error);
                break;

            case MainDeviceListConstant.MSG_WAKE_UP_DEVICE_OFFLINE:
                ToastUtil.showShort(R.string.device_offline);
                break;

            // Connects the last wake-up camera with mDeviceInfo's credentials; both have to be set
            // before this code is sent.
            case MainDeviceListConstant.MSG_OPEN_LOW_POWER_DEVICE_DELAY:
                DeviceUtil.conAndStart(mP2PCamera, mDeviceInfo.getUId(), mDeviceInfo.getDevicePasswd());
                break;
        }
    }

    /**
     * Runs after the device has already left the shared list; it only redraws and brings back the
     * add button when the list is empty.
     */
    private void deleteDevices(Message msg) {
        notifyDataSetChanged();
        if (MainPageHelper.getDeviceListData() == null || MainPageHelper.getDeviceListData().size() == 0) {
            if (mAddBtn != null) {
                mAddBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Receives property and event messages for isPlatformAli devices. The work is moved to the UI
     * thread because it touches views and the adapter. Topics other than the two below are
     * ignored.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {

        @Override
        public void onCommand(String topic, final String msg) {
            LogUtil.i("NewMainDeviceListActivi", "topic = " + topic + "msg = " + msg);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The MsgPushSwitch value is applied to mDeviceInfo, the device chosen for the
                    // pending push toggle; the message's iotId is not read on this branch. The
                    // waiting dialog closes whenever the key is present.
                    if ("/thing/properties".equals(topic)) {
                        JSONObject jsonMsg = JSON.parseObject(msg);
                        JSONObject items = (JSONObject) jsonMsg.get("items");
                        if (items != null) {
                            if (items.containsKey("MsgPushSwitch")) {
                                JSONObject msgPushSwitch = (JSONObject) items.get("MsgPushSwitch");
                                if (msgPushSwitch != null) {
                                    int value = (int) msgPushSwitch.get("value");
                                    if (mDeviceInfo != null) {
                                        mDeviceInfo.setMsgPushEnable(value);
                                        warmPushState = value;
                                        setWarmPush(mBuzzerView, value);
                                        if (mDeviceAdapter != null) {
                                            mDeviceAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                NormalDialog.getInstance().dismissWaitingDialog();
                            } else if (items.containsKey("TimeZoneInfo")) {
                                String iotId = jsonMsg.getString("iotId");
                                JSONObject timeZoneInfo = (JSONObject) items.get("TimeZoneInfo");
                                if (timeZoneInfo != null) {//收到时区信息后将时区设置标志置为true
                                    // The flag key is built from the iotId. syncPhoneTimeZone
                                    // reads the same key built from the UID and sends the time
                                    // zone only while the stored flag is false.
                                    SharedPrefsManager.putBoolean("ali_is_set_timezone" + iotId, true);
                                }
                            }
                        }
                    } else if ("/thing/events".equals(topic)) {
                        try {
                            JSONObject jsonMsg = JSON.parseObject(msg);
                            String identifier = jsonMsg.getString("identifier");
                            // A change of network type is only written locally. A change of
                            // carrier or ICCID starts a full list reload instead.
                            if ("NetworkTypeChange".equals(identifier)) {
                                JSONObject items = jsonMsg.getJSONObject("value");
                                String deviceId = jsonMsg.getString("iotId");
                                int netType = items.getInteger("NetworkType");
                                String operator = items.getString("network_carrier");
                                String iccid = items.getString("iccid");
                                NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(deviceId);
                                if (deviceInfo != null) {
                                    if (!deviceInfo.getNetworkType().equals(String.valueOf(netType))) {
                                        deviceInfo.setNetworkType(String.valueOf(netType));
                                    }
                                    if (!deviceInfo.getNetworkCarrier().equals(operator)
                                            || !deviceInfo.getICCID().equals(iccid)) {
                                        getAllDevice();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A payload that cannot be read is logged and dropped.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    };


    /**
     * Unfreezes the list and turns pull-to-refresh back on after handleDeviceListRefresh froze it.
     * handleDeviceListRefresh calls it directly and also through HIDE_ITEM_POPUP.
     */
    private void hideItemPopup() {
        notifyDataSetChanged();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
        }
        mDeviceListRecyclerView.setLayoutFrozen(false);
        mDeviceListRecyclerView.setEnabled(true);
    }

    /**
     * Used by the debounced refresh. Besides unfreezing the list, it stops the spinner and clears
     * mOnRefresh, because no load was started.
     */
    private void hideItemPopups() {
        if (mDeviceAdapter != null) {
            mDeviceListRecyclerView.setLayoutFrozen(false);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mOnRefresh = false;
        mDeviceListRecyclerView.setEnabled(true);
    }

    /**
     * "NO_DEVICE" sets the add button by whether the list is empty. "SERVER_FAILED" can only show
     * the button, never hide it. Any other tag, including null, is ignored.
     */
    private void handleNoDevices(Message msg) {
        if (mAddBtn == null) {
            return;
        }
        String tag = (String) msg.obj;
        if ("NO_DEVICE".equals(tag)) {
            //服务器连接成功，但是无设备
            if (MainPageHelper.getDeviceListData().size() > 0) {
                mAddBtn.setVisibility(View.GONE);
            } else {
                mAddBtn.setVisibility(View.VISIBLE);
            }
        } else if ("SERVER_FAILED".equals(tag)) {
            if (MainPageHelper.getDeviceListData().size() <= 0) {
                mAddBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Attaches a left sliding menu to the whole window. The menu's views exist only after setMenu,
     * so the findViewById calls for them have to come after it.
     */
    private void initSlideMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset_left);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setMenu(R.layout.slide_menu);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        account_id_tv = (TextView) findViewById(R.id.account_id_tv);
        findViewById(R.id.rl_personal_information).setOnClickListener(onClickListener);
        findViewById(R.id.rl_local_document).setOnClickListener(onClickListener);
        findViewById(R.id.rl_message_list).setOnClickListener(onClickListener);
        RelativeLayout rlCloudStorage = (RelativeLayout) findViewById(R.id.rl_cloud_storage);
        rlCloudStorage.setOnClickListener(onClickListener);
        findViewById(R.id.rl_about_us).setOnClickListener(onClickListener);
        RelativeLayout rlProblem = (RelativeLayout) findViewById(R.id.rl_common_problem);
        rlProblem.setOnClickListener(onClickListener);
        // Common problems: hidden under isLenovoApp. Under isSupportOverseasDevice it is hidden
        // unless the locale language ends with "zh". Otherwise it is set visible, which undoes the
        // isLenovoApp hide for apps that are not overseas.
        if (CommonManager.isLenovoApp(getPackageName())){
            rlProblem.setVisibility(View.GONE);
        }
        //海外版，语言中文时显示常见问题
        if(CommonManager.isSupportOverseasDevice(getPackageName())){
            String language= getResources().getConfiguration().locale.getLanguage();
            Log.e("NewMainDeviceListActivi","当前语言:"+language);
            if(!language.endsWith("zh")){
                rlProblem.setVisibility(View.GONE);
            }
        }else{
            rlProblem.setVisibility(View.VISIBLE);
        }
        RelativeLayout rlShare = (RelativeLayout) findViewById(R.id.rl_cloud_storage_favorites);
        rlShare.setOnClickListener(onClickListener);
        // With cloud storage turned off, both the cloud-storage entry and the favorites entry are
        // hidden.
        if (!CommonManager.isOpenCloudStorage()) {
            //关掉云存储入口
            rlCloudStorage.setVisibility(View.GONE);
            rlShare.setVisibility(View.GONE);
        }
        // f360App 账号居中显示
        if (CommonManager.isF360App(getPackageName())) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            account_id_tv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * The adapter wraps the shared MainPageHelper list itself. Code in this class changes that
     * list in place (clear, add, remove) and then calls notify.
     */
    private void initMainDeviceRecycleView() {
        // 设备adapter
        mDeviceAdapter = new DeviceListRecyclerAdapter(this, MainPageHelper.getDeviceListData(), 0);
        if (mDeviceListRecyclerView != null) {
            mDeviceListRecyclerView.getRecycledViewPool().clear();
            mDeviceListRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mSwipeRefreshLayout.setHeaderView(createHeaderView());
            mSwipeRefreshLayout.setTargetScrollWithLayout(true);
            mSwipeRefreshLayout.setOnPullRefreshListener(mOnRefreshListener);
            mDeviceListRecyclerView.setAdapter(mDeviceAdapter);
            mDeviceContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
            mDeviceListRecyclerView.setLayoutManager(mDeviceContentLinearLayoutManager);
        }
        // Row clicks and per-row drawing callbacks come back to this activity through the adapter
        // listener.
        mDeviceAdapter.setOnListener(this);
    }


    @Override
    public void onShowMoreClick(View view, int position) {
        if (mFirmwarePresenter.firmwareForceUpdate(MainPageHelper.getDeviceListData(), position)) {
            //设备在线，可以强制升级
            try {
                DialogHelper.showToTimeoutDialog(this,getString(R.string.dialog_loading),mCheckFWUpdateTimeoutRunnable);
                mDeviceInfo = MainPageHelper.getDeviceListData().get(position);
                tryForceFirmwareUpdate(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            showMoreDialog(position);
        }
    }

    /**
     * Offline row state: the offline background, a help button that opens the help dialog, and the
     * offline time taken from mqtt_offline_time. A missing or unreadable time falls back to the
     * generic disconnected text.
     */
    private void updateDeviceStatus(View playAndSettingLayout, TextView tvTime, NewDeviceInfo bean, TextView tvHelp) {
        playAndSettingLayout.setBackgroundResource(R.drawable.play_offline);
        tvHelp.setVisibility(View.VISIBLE);
        tvHelp.setText("" + getString(R.string.offline_help));
        tvHelp.setBackgroundResource(R.drawable.bg_button_white_frame);
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 弹框 离线帮助 显示的文案在这 */
                SystemNoticeDialog dlg = new SystemNoticeDialog(NewMainDeviceListActivity.this);
                dlg.showDialog("" + getString(R.string.offline_help), "" + getString(R.string.offline_help_content1));
            }
        });
        if (!TextUtils.isEmpty(bean.getDeviceInfo().getMqtt_offline_time())) {
            try {
                String time = TimeUtil.longTimeToStringymdhm(Long.parseLong(bean.getDeviceInfo().getMqtt_offline_time()));
                tvTime.setText(getString(R.string.offline_time) + ": " + time);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvTime.setText(getString(R.string.connstus_disconnect));
    }

    /**
     * Unregisters before registering, so clicking the same camera again does not add this activity
     * twice. Returns null when no camera is cached for mDeviceInfo's UID.
     */
    @NonNull
    private P2PCamera registerIOTCListener() {
        P2PCamera camera = DeviceUtil.getCamera(mDeviceInfo.getUId());
        if (null != camera) {
            camera.unregisterIOTCListener(this);
            camera.registerIOTCListener(this);
        }
        return camera;
    }


    private void toPlayerActivity(final NewDeviceInfo bean, P2PCamera camera, final int position) {
        // With no camera the flow ends here and only the waiting dialog is closed.
        if (camera == null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            return;
        }
        //S1 设备走单独的连接流程
        if (bean != null && DeviceConfig.isS1Device(bean.getDeviceModel())) {
            playS1Device(bean, camera, position);
        } else {
            playOtherDevice(bean, camera, position);
        }
    }

    private void playOtherDevice(NewDeviceInfo bean, P2PCamera camera, int i) {
        toPlayerActivity(bean, i);
    }

    /**
     * Once the session is connected, the player opens at once. Otherwise wake-up and connect run
     * as a single-thread pool task, because that path sleeps for seconds.
     */
    private void playS1Device(final NewDeviceInfo bean, P2PCamera camera, final int i) {
        mP2PCamera = camera;
        boolean sessionConnect = camera.isSessionConnected() && camera.isChannelConnected(0);
        if (camera.isSessionConnected() | sessionConnect) {
            // 已经连接好了设备
            toPlayerActivity(bean, i);
        } else {
            // 设备初始化
            ThreadPool.Builder.single().setImmediatelyShutdown(true).builder().execute(new Runnable() {
                @Override
                public void run() {
                    playS1Device(bean);// S1初始化流程。
                }
            });

        }
    }

    /**
     * True only for an index inside the current shared list; a null list gives false.
     */
    private boolean validPosition(int position) {
        return MainPageHelper.getDeviceListData() != null && position >= 0 && position < MainPageHelper.getDeviceListData().size();

    }

    private void showMoreDialog(final int position) {

        // With isStartMqttList, the row's MQTT URL is refreshed from deviceMqttAddressList before
        // the menu opens, so the menu's actions reach the right cluster.
        if (ComponentManager.isStartMqttList) {
            if (validPosition(position)) {
                NewDeviceInfo bean = MainPageHelper.getDeviceListData().get(position);
                setDeviceMqttUrl(bean.getUId(), bean);
            }
        }

        ShowMoreDialog.DialogOnClick listener = new ShowMoreDialog.DialogOnClick() {

            @Override
            public void onShare() {
                showMoreDialog.dismiss();
                if (validPosition(position)) {
                    toShareDeviceActivity(MainPageHelper.getDeviceListData().get(position));
                }
            }

            @Override
            public void onSetting() {
                showMoreDialog.dismiss();
                if (validPosition(position)) {
                    NewDeviceInfo info = MainPageHelper.getDeviceListData().get(position);
                    if (info.isPlatformAli()){
                        // When an isPlatformAli device has no properties yet, settings waits: the
                        // device is kept in setNewDeviceInfo, and aliGetDevicePropertiesSuccess
                        // opens settings once they arrive.
                        if (info.getAliProperties() == null) {
                            setNewDeviceInfo = info;
                            showLoadingDialog();
                            mMainPagePresenter.getAliDeviceProperties(info);
                        }else {
                            // isSettingOpen without isStartPlay makes handlerDeviceOnline open
                            // settings if a connection finishes later.
                            isStartPlay = false;
                            isSettingOpen = true;
                            NewDeviceSettingActivity.toSettingActivity(NewMainDeviceListActivity.this, MainPageHelper.getDeviceListData().get(position));
                        }
                    }else {
                        isStartPlay = false;
                        isSettingOpen = true;
                        NewDeviceSettingActivity.toSettingActivity(NewMainDeviceListActivity.this, MainPageHelper.getDeviceListData().get(position));
                    }
                }
            }

            @Override
            public void onCloud() {
                if (validPosition(position)) {
                    clickCloudStorage(position);
                }
            }

            @Override
            public void onWarmInfoList() {
                showMoreDialog.dismiss();
                if (validPosition(position)) {
                    toMsgListActivity(MainPageHelper.getDeviceListData().get(position));
                }
            }

            // Checks, in order: the device must be online and not an S1 model, and motion
            // detection must be on unless push is already on, so turning push off always passes. A
            // 4G device that is turning push on first shows a confirmation dialog.
            @Override
            public void onWarmPush(View buzzer) {
                try {

                    // mDeviceInfo is set so that replies to this toggle update this device.
                    mDeviceInfo = MainPageHelper.getDeviceListData().get(position);
                    if (mDeviceInfo != null) {
                        if (!mDeviceInfo.isDeviceOnline()) {
                            ToastUtil.showShort(getResources().getString(R.string.off_line_warming_tips));
                            return;
                        }
                        if (DeviceConfig.isS1Device(mDeviceInfo.getDeviceModel())) {
                            ToastUtil.showShort(R.string.not_support_alarm_push_temporarily);
                            return;
                        }

                        if (mDeviceInfo.getMdSensitivity() <= 0 && mDeviceInfo.getMsgPushEnable() == 0) {
                            ToastUtil.showShort(R.string.open_motion_detection_switch_first);
                            return;
                        }

                        if (!DeviceConfig.is4GDevice(mDeviceInfo) || mDeviceInfo.getMsgPushEnable() == 1) {
                            setAlarmPushSwitchStatus(buzzer, position);
                        } else {
                            show4GOpenAlarmPushTipDialog(buzzer, position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (validPosition(position)) {
            NewDeviceInfo info = MainPageHelper.getDeviceListData().get(position);
            if (DeviceConfig.supportElevatorCallAlarmSwitch(info)) {
                showMoreDialog = new ShowMoreDialog(this, listener, false, info, getFirmwareUpdateStatus(info));
            } else {
                showMoreDialog = new ShowMoreDialog(this, listener, true, info, getFirmwareUpdateStatus(info));
            }
            showMoreDialog.show();
            // Properties are fetched after the dialog is showing; aliGetDevicePropertiesSuccess
            // then sets the dialog's push switch.
            if (info.isPlatformAli()) {
                if (info.getAliProperties() == null) {
                    mMainPagePresenter.getAliDeviceProperties(info);
                }
            }
        }
    }

    // 设备是否有新固件
    private boolean getFirmwareUpdateStatus(NewDeviceInfo info) {
        // Belvirex devices match the upgrade task list by device id, ignoring case. A match is also
        // cached on info via setHasNew(true), which this method never resets. Ali devices use that
        // cached flag. Other platforms report no update.
        if (info.isPlatformBelvirex()) {
            if (mFirmwareUpdateResponse != null && mFirmwareUpdateResponse.getUpgrade_task().size() > 0) {
                for (int i = 0; i < mFirmwareUpdateResponse.getUpgrade_task().size(); i++) {
                    if (mFirmwareUpdateResponse.getUpgrade_task().get(i).getDevice_id().equalsIgnoreCase(info.getUId())) {
                        info.setHasNew(true);
                        return true;
                    }
                }
            }
            return false;
        } else if (info.isPlatformAli()) {
            return info.getHasNew();
        }
        return false;
    }

    /**
     * 1 draws the switch on; every other value draws it off.
     */
    public void setWarmPush(View buzzer, int on) {
        if (buzzer == null) {
            return;
        }
        if (on == 1) {
            buzzer.setBackgroundResource(R.drawable.icon_turn_on);
        } else {
            buzzer.setBackgroundResource(R.drawable.icon_turn_off);
        }
    }

    /**
     * Only the OK button acts; it runs taskDeleteDevice for the captured device.
     */
    private void showDeleteDialog(final NewDeviceInfo deviceInfo) {
        NormalDialog dlg = NormalDialog.getInstance();
        dlg.showFunctionDialog(this, getString(R.string.delete_device),
                getString(R.string.sure_delete_this_device),
                getString(R.string.ok),
                getString(R.string.cancel), true);

        dlg.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                if (deviceInfo != null) {
                    taskDeleteDevice(deviceInfo);
                }

            }
        });
    }


    /**
     * Chooses the unbind call by solution and owner. "ALILV" 4G devices go through
     * addManualUnbindDevice first, and its success calls ali_unbindDevice; other "ALILV" devices
     * call ali_unbindDevice directly. Otherwise owners unbind, share receivers remove the share,
     * and anything else is refused. The success callbacks then run deleteDevice for local cleanup.
     */
    private void taskDeleteDevice(NewDeviceInfo bean) {
        String token = AccountManager.getToken();
        if (TextUtils.isEmpty(token)) {
            // token失效退出到登录界面
            tokenErrorToLogin();
            return;
        }

        showWaitingDialog(getString(R.string.deleting_please_wait));

        if ("ALILV".equals(bean.getSolution())) {
            if (DeviceConfig.is4GDevice(bean)){
                mMainPagePresenter.addManualUnbindDevice(bean.getUId());
            }else {
                mMainPagePresenter.ali_unbindDevice(bean.getUId());
            }
        } else {
            if (bean.selfDevice()) {
                // 拥有者，取消绑定
                mMainPagePresenter.unBindDevice(bean.getUId());
            } else if (DeviceUtil.sharedDevice(bean)) {
                mMainPagePresenter.deleteShareDevice(bean.getUId());
            } else {
                ToastUtil.showShort(R.string.data_error_not_delete);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        }
    }

    /**
     * Local cleanup after a server unbind: remove the device's channel entry (owner only),
     * disconnect its camera, count listed devices on the same MQTT cluster, delete its snapshot
     * file, remove it from the shared list, unsubscribe it from MQTT, stop and drop its cached
     * cameras, and remove it from the saved JSON copy. The count is taken before removal, so a
     * count of 1 means this was the cluster's last device and its client is dropped.
     */
    private void deleteDevice(String deviceId) {
        NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(deviceId);
        if (deviceInfo != null) {
            P2PCamera camera = DeviceUtil.getCamera(deviceInfo.getUId());
            if (camera != null && deviceInfo.selfDevice()) {
                int j = 0;
                while (j < P2PManager.mAllChannelArrayList.size()) {
                    if (camera.getUID().equals(P2PManager.mAllChannelArrayList.get(j).devUid)) {
                        P2PManager.mAllChannelArrayList.remove(j);
                        break;
                    }
                    j++;
                }
            }
            if (camera != null) {
                DeviceUtil.disconnect(camera, this);
                // Blocks the calling thread for 200 ms after the disconnect, before the rest of
                // the cleanup.
                SystemClock.sleep(200);
            }

            int count = 0;
            // Example: three listed devices with cluster URLs A, A and B. Deleting one of the A
            // devices gives count 2, so the A client stays.
            if (ComponentManager.isStartMqttList && !TextUtils.isEmpty(deviceInfo.getMqttUrl())) {
                Log.e("NewMainDeviceListActivi", "deviceInfo.getMqttUrl():" + deviceInfo.getMqttUrl() + "   MainPageHelper.getDeviceListData().size():" + MainPageHelper.getDeviceListData().size());
                for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                    NewDeviceInfo dbean = MainPageHelper.getDeviceListData().get(i);
                    if (deviceInfo.getMqttUrl().equalsIgnoreCase(dbean.getMqttUrl())) {
                        count++;
                        Log.e("NewMainDeviceListActivi", "count:" + count);
                    }
                }
            }
            String filePath = PathConfig.getMainSnapshotDevicePath(deviceInfo.getUId());
            File file = new File(filePath);
            MyFileUtil.deleteFile(file);
            MainPageHelper.getDeviceListData().remove(deviceInfo);


            if (MqttManager.getMqttService() != null) {
                MqttManager.getMqttService().removeSubcribeList(deviceId);
            }
            if (ComponentManager.isStartMqttList) {//终端所在集群在集群列表移除
                if (!TextUtils.isEmpty(deviceInfo.getMqttUrl())) {
                    MqttHelper.getInstance().unsubscribeToServer(deviceInfo.getUId(), deviceInfo.getMqttUrl());
                    if (count == 1) {
                        Log.e("NewMainDeviceListActivi", "设备所在集群在设备列表中已没有设备");
                        if (MqttManager.getMqttService() != null) {
                            MqttManager.getMqttService().removeBaseMqttClientList(deviceInfo.getMqttUrl());
                        }
                    }
                }
            } else {
                MqttHelper.getInstance().unsubscribeToServer(deviceInfo.getUId(), null);
            }


            for (int i = 0; i < P2PManager.mP2PCameraList.size(); i++) {
                if (deviceInfo.getUId().equalsIgnoreCase(P2PManager.mP2PCameraList.get(i).getUID())) {
                    P2PManager.mP2PCameraList.get(i).stop(0);
                    P2PManager.mP2PCameraList.get(i).disconnect();
                    P2PManager.mP2PCameraList.remove(i);
                }
            }
            //删除本地保存的设备信息
            SharedPreferences share = getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE);
            // Saved copy of the list as JSON. It is rewritten only when it held more than one
            // entry; a single saved entry is left as it is.
            String listDataJson = share.getString("KEY_NewDeviceInfo_LIST_DATA", "");
            if (listDataJson != "") {
                Gson gson = new Gson();
                List<NewDeviceInfo> listData = gson.fromJson(listDataJson, new TypeToken<List<NewDeviceInfo>>() {
                }.getType());
                if (listData != null && listData.size() > 1) {
                    for (int j = 0; j < listData.size(); j++) {
                        if (deviceId.equals(listData.get(j).getDeviceid())) {
                            listData.remove(j);
                        }
                    }
                    if (listData != null) {
                        if (listData.size() >= 1) {
                            listDataJson = gson.toJson(listData);
                        } else {
                            listDataJson = gson.toJson("");
                        }
                        SharedPreferences.Editor sharedata = share.edit();
                        sharedata.putString("KEY_NewDeviceInfo_LIST_DATA", listDataJson);
                        sharedata.commit();
                    }
                }
            }
            // The waiting dialog is closed through mP2PHandler, which runs on the UI thread, so
            // this method can also be called from other threads.
            dismissUIDialog();
            mUIHandler.sendEmptyMessage(MainDeviceListConstant.HANDLER_DELETE_DEVICE);
        } else {
            dismissUIDialog();
        }
    }
    private void dismissUIDialog() {
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }


    /**
     * Runs on a worker thread. It wakes the device through the changed UID (for example
     * "ABCDEFGH1234" becomes "ABCDEFGH115A"), waits 2 s, and connects whether or not the wake-up
     * reported success. A null UID disconnects and closes the dialog instead.
     */
    private void playS1Device(NewDeviceInfo deviceInfo) {
        if (deviceInfo.getUId() != null) {
            String wakeupUid = deviceInfo.getUId().substring(0, deviceInfo.getUId().length() - 4) + "115A";
            LogUtil.i("wakeupUid: " + wakeupUid);
            boolean iswakeupSuccess = mZAliveHandler.ZALIVE_CLI_Wakeup(wakeupUid);
            if (iswakeupSuccess) {
                LogUtil.i("wakeup success");
                SystemClock.sleep(2000);
                DeviceUtil.conAndStart(mP2PCamera, deviceInfo.getUId(), deviceInfo.getDevicePasswd());

            } else {
                SystemClock.sleep(2000);
                DeviceUtil.conAndStart(mP2PCamera, deviceInfo.getUId(), deviceInfo.getDevicePasswd());
                LogUtil.i("wakeup error");
            }

        } else {
            DeviceUtil.disconnect(mP2PCamera, this);
            dismissDialogs();
        }
    }

    /**
     * Checks the device state up to three times, 3 s apart. Sleep tries a wake-up, and success
     * ends the loop and lets wakeupRunnable connect. The state just before sleep reports failure,
     * running opens the player, and offline tries one wake-up and stops. join makes the calling
     * thread wait until the polling ends.
     */
    private void wakeupS1Device(final NewDeviceInfo deviceInfo) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The flags are reset at the start of each run, so wakeupRunnable sees only this
                // run's results.
                count = 0;
                isSleep = false;
                isSuccess = false;
                if (deviceInfo.getUId() != null) {
                    String wakeupUid = deviceInfo.getUId().substring(0, deviceInfo.getUId().length() - 4) + "115A";
                    LogUtil.i("wakeupUid:" + wakeupUid);

                    do {
                        count++;
                        DevState devState = mZAliveHandler.ZALIVE_CLI_Query_Dev_online(wakeupUid);
                        if (devState == DevState.dev_sleep_time) {
                            if (handleS1Sleep(wakeupUid)) break;
                        } else if (devState == DevState.dev_crisis_status) {//该状态表明设备即将进入睡眠状态。这时需要终端app发送wakeup命令醒来设备后，发送一次心跳报文以防止设备再次进入睡眠状态。
                            mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_WAKE_UP_STATE_FAIL);
                            LogUtil.i("dev is will sleep but no send keep alive heart, can not wakeup");
                            break;
                        } else if (devState == DevState.dev_run_time) {
                            toPlayerActivity(deviceInfo, MainPageHelper.getDevicePosition(deviceInfo.getUId()));
                            LogUtil.i("dev is running");
                            break;
                        } else if (devState == DevState.dev_offline) {
                            handleS1Offline(wakeupUid);
                            break;
                        }
                        try {
                            Thread.sleep(3000);
                            // After the third query the dialog is closed and the loop stops
                            // without querying again.
                            if (count == 3) {
                                dismissDialogs();
                                break;
                            }
                        } catch (InterruptedException e) {
                            dismissDialogs();
                            e.printStackTrace();
                        }
                    } while (count <= 3);
                    if (count == 3)
                        dismissDialogs();
                } else {
                    dismissDialogs();
                }
            }

        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it posts wakeupRunnable to connect. On failure it shows the offline toast and
     * closes the dialog through mUIHandler, because this runs on the worker thread.
     */
    private void handleS1Offline(String wakeupUid) {
        boolean iswakeupSuccess;
        iswakeupSuccess = mZAliveHandler.ZALIVE_CLI_Wakeup(wakeupUid);
        if (iswakeupSuccess) {
            LogUtil.i("wakeup success");
            isSuccess = true;
            mP2PHandler.post(wakeupRunnable);
        } else {
            mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_CLOSE_DIALOG);
            if (count == 3) {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
            isSuccess = false;
            LogUtil.d("wakeup err");
            mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_WAKE_UP_DEVICE_OFFLINE);
            mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_CLOSE_DIALOG);
            isSuccess = false;
        }
    }

    /**
     * Returns true only when the wake-up call succeeded, which ends the polling loop; false lets
     * the loop query again after 3 s.
     */
    private boolean handleS1Sleep(String wakeupUid) {
        boolean iswakeupSuccess;
        isSleep = true;
        iswakeupSuccess = mZAliveHandler.ZALIVE_CLI_Wakeup(wakeupUid);
        if (iswakeupSuccess) {
            LogUtil.i("wakeup success");
            isSuccess = true;
            mP2PHandler.post(wakeupRunnable);
            return true;
        } else {
            if (count == 3) {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
            isSuccess = false;
            LogUtil.i("wakeup error");
            return false;
        }
    }
    /**
     * Sends the close code to mUIHandler so that worker threads can close the waiting dialog.
     */
    private void dismissDialogs() {
        mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_CLOSE_DIALOG);
    }


    /**
     * 刷新设备列表
     */
    private void handleDeviceListRefresh() {
        // A pull within 1000 ms of the previous one is debounced: there is no reload, only
        // HIDE_ITEM_POPUPS after 1.5 s to stop the spinner. firstClickTime is updated on every
        // pull. Example: pulls at t, t+800 and t+1500 reload only at t, because each later pull is
        // under a second after the one before.
        try {
            // The list is frozen so it cannot scroll or rebind during the reload; hideItemPopup or
            // hideItemPopups unfreezes it.
            mDeviceListRecyclerView.setLayoutFrozen(true);
            mDeviceListRecyclerView.getRecycledViewPool().clear();
            long currentTime = System.currentTimeMillis();
            if (currentTime - firstClickTime > 1000) {
                //下拉设备列表刷新动画
                mHeaderTextView.setText(R.string.refreshing);
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                getAllDevice();
                hideItemPopup();
                mUIHandler.sendEmptyMessage(MainDeviceListConstant.HIDE_ITEM_POPUP);
            } else {
                mUIHandler.sendEmptyMessageDelayed(MainDeviceListConstant.HIDE_ITEM_POPUPS, 1500L);
            }
            //下拉设备列表，刷新
            firstClickTime = currentTime;
            // Wake-up requests go out on every pull, debounced or not.
            wakeupLocalS1Device();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For every listed device with a model that DeviceConfig.supportWakeup accepts, sends one
     * wake-up as its own single-thread pool task. The results are ignored.
     */
    private void wakeupLocalS1Device() {
        if (MainPageHelper.getDeviceListData() == null) return;
        for (NewDeviceInfo deviceInfo : MainPageHelper.getDeviceListData()) {
            if (deviceInfo == null)
                continue;
            if (deviceInfo.getDeviceModel() == null)
                continue;
            boolean supportWakeup = DeviceConfig.supportWakeup(deviceInfo);
            if (!supportWakeup) {
                continue;
            }
            if (deviceInfo.getUId() != null) {//唤醒设备
                final String wakeupUid = deviceInfo.getUId().substring(0, deviceInfo.getUId().length() - 4) + "115A";
                ThreadPool.Builder.single().setImmediatelyShutdown(true).builder().execute(new Runnable() {
                    @Override
                    public void run() {
                        mZAliveHandler.ZALIVE_CLI_Wakeup(wakeupUid);
                    }
                });
            }
        }
    }

    /**
     * Both the toolbar icon and the empty-list button open the same chooser.
     */
    @OnClick({R.id.iv_add_device, R.id.add_btn})
    void addDeviceOnclick() {
        showAddDeviceDialog();
    }

    @OnClick(R.id.img_menu)
    void MenuViewSwitch() {
        slidingMenu.toggle();
    }

    @OnClick(R.id.video_guide_ll)
    void onGuideVideo() {
        Intent intent = new Intent(NewMainDeviceListActivity.this, GuideVideoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.refresh_tv)
    void refreshDeviceList() {
        hideGetDeviceListErrorUI();
        getAllDevice();
    }


    /**
     * Rebuilds the shared list from the response. It clears the list, wraps each entry in
     * NewDeviceInfo, and collects own UIDs for firmware queries and, with isStartMqttList, every
     * UID for the cluster lookup. It then sorts through the presenter and saves the models. A null
     * response or a null list leaves the current rows as they are.
     */
    private void addDeviceListBean(GetDeviceListResponse data) {
        if (data == null) return;
        List<DeviceInfo> bDeviceList = data.getDevice_info_list();
        if (bDeviceList == null) {
            return;
        }
        if (MainPageHelper.getDeviceListData().size() > 0) {
            MainPageHelper.getDeviceListData().clear();
        }
        mUidList = new ArrayList<>();
        mMqttUidList = new ArrayList<>();
        for (int i = 0; i < bDeviceList.size(); i++) {
            NewDeviceInfo deviceInfo = new NewDeviceInfo(bDeviceList.get(i));
            if (deviceInfo.selfDevice()) {
                mUidList.add(deviceInfo.getUId());
            }

            if (ComponentManager.isStartMqttList) {
                mMqttUidList.add(deviceInfo.getUId());
            }
            // The first entry is added directly. Each later entry is added as soon as some
            // existing row has a different UID, and isPlatformBelvirex entries are also handed to
            // addToCameraList. Example: UIDs A then B. A is added as the first entry; B differs
            // from A at row 0, so B is added.
            if (MainPageHelper.getDeviceListData().size() == 0) {//第一次存入数据，直接加入列表
                if (deviceInfo.isPlatformBelvirex()) {
                    mMainPagePresenter.addToCameraList(deviceInfo, 0);
                }
                MainPageHelper.getDeviceListData().add(deviceInfo);
            }
            if (MainPageHelper.getDeviceListData().size() > 0) {//不是第一次存入数据，循环列表中数据
                for (int j = 0; j < MainPageHelper.getDeviceListData().size(); j++) {
                    if (MainPageHelper.getDeviceListData().get(j) != null) {
                        if (deviceInfo.getUId() != null && !deviceInfo.getUId().equals(MainPageHelper.getDeviceListData().get(j).getUId())) {
                            if (deviceInfo.isPlatformBelvirex()) {
                                mMainPagePresenter.addToCameraList(deviceInfo, 0);
                            }
                            MainPageHelper.getDeviceListData().add(deviceInfo);
                            break;
                        }
                    }
                }
            }
        }
        // Names are filled in before sorting, so unnamed isPlatformAli devices already show a
        // generated name.
        modifyNickName();

        // The presenter does the sorting; the adapter refreshes in its callback.
        mMainPagePresenter.deviceListSort(new DeviceListSortCallback() {
            @Override
            public void addComplete() {
                notifyDataSetChanged();
            }
        });
        saveDeiveModelList();//保存设备型号
        // The raw response is passed too, so that GetDeviceMqttAddressSucces can pair the
        // addresses with entries.
        if (ComponentManager.isStartMqttList && mMqttUidList.size() > 0) {
            mMainPagePresenter.getQueryDeviceMqttcluster(mMqttUidList, data);
        }

    }

    /**
     * Stores the models of the listed devices that are not empty, duplicates included, for getAds
     * on a later start. An empty result keeps the list saved before.
     */
    private void saveDeiveModelList() {
        List<String> model = new ArrayList<>();
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(i);
            if (!TextUtils.isEmpty(deviceInfo.getDeviceModel())) {
                model.add(deviceInfo.getDeviceModel());
            }
        }
        if (model.size() > 0) {
            SharedPrefsManager.setDataList("device_model_list", model);
        }
    }

    private void showDeviceResult() {
        if (MainPageHelper.getDeviceListData().size() > 0) {
            if (mAddBtn != null) {
                mAddBtn.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        } else {
            // With no rows, handleNoDevices gets the no-device tag and decides whether to show the
            // add button.
            mUIHandler.obtainMessage(MainDeviceListConstant.HANDLE_NO_DEVICE, MainDeviceListConstant.MESSAGE_NO_DEVICE).sendToTarget();
        }
    }
    /**
     * Reads the force-refresh flag, which aliUnbindDeviceSuccess sets and a started request
     * clears, and passes it on.
     */
    private void getAllDevice() {
        boolean isForceRefresh = SharedPrefsManager.getBoolean("is_force_refresh_device_list", false);
        Log.e("NewMainDeviceListActivi","isForceRefresh:"+isForceRefresh);
        getAllDevice(isForceRefresh);
    }
    private void getAllDevice(boolean isForceRefresh) {
        // No network only shows a toast; the request is still made.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.please_check_network));
        }
        mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_SHOW_LOADING_DIALOG);
        account_id_tv.setText(AccountManager.getPhone());

        // With a token: spinner on, add button hidden, and the presenter asked for the list.
        // Without one: the pending bind id is cleared and the spinner stopped.
        if (!TextUtils.isEmpty(AccountManager.getToken())) {//判断token是否为空
            setRefreshing(true);
            if (mAddBtn != null) {
                mAddBtn.setVisibility(View.GONE);
            }
            try {
                mMainPagePresenter.getDeviceList(isForceRefresh,getPackageName());
                // Cleared as soon as the request starts, so only one load is forced.
                SharedPrefsManager.putBoolean("is_force_refresh_device_list", false);
            } catch (Exception e) {
                clearBindDeviceId();
                e.printStackTrace();
            }
        } else {
            clearBindDeviceId();
            setRefreshing(false);
            NormalDialog.getInstance().dismissLoadingDialog();
            ToastUtil.showToast(R.string.token_expires_will_login_again, Toast.LENGTH_SHORT);
        }
    }

    // 显示添加设备的对话框
    private void showAddDeviceDialog() {
        // Three entries: Wi-Fi setup, LAN search, and the add_device_4g_fl entry, which opens the
        // QR scanner and is hidden under isSupportOverseasDevice.
        View addToOrgFrgView = View.inflate(NewMainDeviceListActivity.this
                , R.layout.add_to_devicelist_dialog, null);
        addToOrgFrgView.findViewById(R.id.add_device_wifi_connect_fl).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            WifiUtil wifiUtil = new WifiUtil(NewMainDeviceListActivity.this);
                            String currentSSID = wifiUtil.getCurrentSSID();

                            // 判断是否为wifi
                            if (NetworkUtil.isWifiNetwork(NewMainDeviceListActivity.this) || (CommonUtil.isBelvirexAp(currentSSID))) {
                                // Wi-Fi entry: allowed on any Wi-Fi or on a device AP. On Android
                                // 6 and later it also needs location permission and GPS; otherwise
                                // it opens LocationServiceActivity with type 1.
                                if (CommonManager.isLenovoApp(getPackageName()) && currentSSID.startsWith("JA-C9E-M")) {
                                    ToastUtil.showLong(getResources().getString(R.string.not_support_please_download_tmjl));
                                    return;
                                }
                                if (addDivesDialog != null && addDivesDialog.isShowing()) {
                                    addDivesDialog.dismiss();
                                }
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (PermissionUtil.checkPermissions(NewMainDeviceListActivity.this, PermissionConstant.LOCATION_PERMISSIONS)
                                            && CommonUtil.checkGPSIsOpen(NewMainDeviceListActivity.this)) {
                                        toApConnect(currentSSID);
                                    } else {
                                        LocationServiceActivity.toLocationServiceActivity(NewMainDeviceListActivity.this, 1);
                                    }
                                } else {
                                    toApConnect(currentSSID);
                                }
                            } else {
                                // 提示手机未连接WiFi
                                ToastUtil.showShort(R.string.phone_not_connect_wifi_please_check);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        addToOrgFrgView.findViewById(R.id.add_device_local_connect_fl).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WifiUtil wifiUtil = new WifiUtil(NewMainDeviceListActivity.this);
                        String currentSSID = wifiUtil.getCurrentSSID();
                        // 判断是否为wifi
                        if (NetworkUtil.isWifiNetwork(NewMainDeviceListActivity.this) || (CommonUtil.isBelvirexAp(currentSSID))) {
                            // isJAWifi shows its own toast or prompt when it blocks, so nothing
                            // else is shown here.
                            if (!isJAWifi()) {
                                if (addDivesDialog != null && addDivesDialog.isShowing()) {
                                    addDivesDialog.dismiss();
                                }
                                toLanSearchActivity();
                            }
                        } else {
                            // 提示手机未连接WiFi
                            ToastUtil.showShort(R.string.phone_not_connect_wifi_please_check);
                        }
                    }
                });

        RelativeLayout rl = addToOrgFrgView.findViewById(R.id.add_device_4g_fl);
        if (CommonManager.isSupportOverseasDevice(getPackageName())) {
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isJAWifi()) {
                        return;
                    }
                    if (addDivesDialog != null && addDivesDialog.isShowing()) {
                        addDivesDialog.dismiss();
                    }
                    // On Android 6 and later without camera permission, it opens
                    // LocationServiceActivity with type 2. onActivityResult opens the scanner when
                    // a result with permissionType 2 comes back.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionUtil.checkPermissions(NewMainDeviceListActivity.this, PermissionConstant.CAMERA_PERMISSIONS)) {
                            Router.toQrCodeCaptureActivity(NewMainDeviceListActivity.this);
                        } else {
                            LocationServiceActivity.toLocationServiceActivity(NewMainDeviceListActivity.this, 2);
                        }
                    } else {
                        Router.toQrCodeCaptureActivity(NewMainDeviceListActivity.this);
                    }

                }
            });
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(addToOrgFrgView);

        try {
            addDivesDialog = builder.create();
            // A transparent window background, so only the inflated layout's own shape shows.
            addDivesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            addDivesDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 跳转到AP设备连接界面
    private void toApConnect(String ssid) {
        // Already on a device AP: go straight to AP connection with add_type 1. On ordinary Wi-Fi,
        // go on to the voice-prompt step.
        if (CommonUtil.isBelvirexAp(ssid)) {
            Intent intent = new Intent(this, ApConnectActivity.class);
            intent.putExtra("ap_ssid", ssid);
            intent.putExtra("add_type", 1);
            startActivity(intent);
        } else {
            toWaitingForVoiceTipsActivity(ssid);
        }
    }

    // 通知刷新列表
    private void notifyDataSetChanged() {
        // Skipped when the adapter has not been created yet.
        if (mDeviceAdapter == null) {
            return;
        }
        mDeviceAdapter.notifyDataSetChanged();
    }

    private void updateItemChanged(String uid) {
        try {
            if (TextUtils.isEmpty(uid)) {
                getAllDevice();
            } else {
                LogUtil.i("直播退回UID" + uid);
                for (P2PCamera mCamera : P2PManager.mP2PCameraList) {
                    if (mCamera.getUID().equals(uid)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through clearTopToMainActivity and bindSuccessClearTopToPlayer. The OnRefresh extra
     * reloads the list, and bind_device_id makes that reload open the bound device.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("OnRefresh".equals(intent.getStringExtra("OnRefresh"))) {
            bindDeviceId = intent.getStringExtra("bind_device_id");
            getAllDevice();
        }
        dealIntentFromNotification(intent);
        dealWithPushMessage(intent);
    }

    /**
     * 对点击通知进入到该页面的意图进行分类处理。
     *
     * @param intent intent
     */
    private void dealIntentFromNotification(Intent intent) {
        // Needs both INTENT_FROM and dev_uid. The one-touch-call source is blanked after use, so
        // the same intent, replayed by ali_GetDeviceListSuccess, does not open the call screen
        // again. The other sources are not blanked.
        if (intent == null) {
            return;
        }
        String intentFrom = intent.getStringExtra("INTENT_FROM");
        String deviceId = intent.getStringExtra("dev_uid");
        if (TextUtils.isEmpty(intentFrom) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        if ("INTENT_FROM_NOTIFICATION_ON_TOUCH_CALL".equals(intentFrom)) {
            onTouchCallActivity(deviceId);
            intent.putExtra("INTENT_FROM", "");
        } else if ("INTENT_FROM_NOTIFICATION".equals(intentFrom)) {
            // 跳转至消息列表界面
            tryToMsgListActivity(deviceId);
        } else if ("INTENT_FROM_NOTIFICATION_LT_FLOW_CARD".equals(intentFrom)) {
            // 流量包列表
            toTrafficPacketActivity(deviceId);
        } else if ("INTENT_FROM_NOTIFICATION_ELEVATOR_EMERGENCY_CALL".equals(intentFrom)) {
            // 跳转至设备设置界面
            NewDeviceInfo device = MainPageHelper.getNewDeviceBeanById(deviceId);
            if (device != null) {
                NewDeviceSettingActivity.toSettingActivity(this, device);
            }
        } else if ("INTENT_FROM_NOTIFICATION_CLOUD_STORAGE_RENEWAL".equals(intentFrom)) {
            // 云存储续费
            NewDeviceInfo device = MainPageHelper.getNewDeviceBeanById(deviceId);
            if (device != null) {
                checkValueAdd(this, device);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the cloud storage screen only reloads the device list.
        if (resultCode == RESULT_OK && requestCode == MainDeviceListConstant.MAIN_TO_CLOUDSTORAGESET_REQUEST_CODE) {
            getAllDevice();
            return;
        }

        // Request 1 carries the QR scan result.
        switch (requestCode) {
            case 1:
                // 接收扫描返回的数据，并进行解析查询设备，进行下一步操作
                if (data != null) {
                    // 获取扫描的到的字符串
                    String qrCodeStr = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(qrCodeStr)) {
                        LogUtil.d("qrCodeStr=" + qrCodeStr);
                        // The text is split on "&". If the first field is "ALILV" and there are at
                        // least three fields, the code holds a product key and a device name; for
                        // example "ALILV&pk&dn" opens binding with pk and dn. Otherwise the first
                        // field, with whitespace removed, must contain "111A" to count as a device
                        // UID.
                        String[] spqrCodeStr = qrCodeStr.split("&");
                        if (spqrCodeStr.length >= 2) {
                            if ("ALILV".equalsIgnoreCase(spqrCodeStr[0]) && spqrCodeStr.length >= 3) {
                                // 是阿里的二维码
                                AliQrCode aliQrCode = new AliQrCode();
                                aliQrCode.setSolution(spqrCodeStr[0]);
                                aliQrCode.setProduct_key(spqrCodeStr[1]);
                                aliQrCode.setDevice_name(spqrCodeStr[2]);
                                Intent intent = new Intent(this, WaitingForBindingActivity.class);
                                intent.putExtra("scanned_qr_code", qrCodeStr);
                                intent.putExtra("ali_qr_code", aliQrCode);
                                startActivity(intent);
                                return;
                            }
                            String device_id = spqrCodeStr[0].replaceAll("\\s", "").trim();
                            device_id = CommonUtil.specialUnicode(device_id);
                            LogUtil.d("device_id=" + device_id);
                            if (device_id.contains("111A")) {
                                // 添加设备前，先判断设备是否已添加
                                NewDeviceInfo newDeviceInfo = MainPageHelper.getNewDeviceBeanById(device_id);
                                if (newDeviceInfo != null) {
                                    // 如果添加了，则提示设备已添加
                                    ToastUtil.showShort(R.string.device_added);
                                } else {
                                    // 前往WaitingForBindingActivity界面
                                    Intent intent = new Intent(this, WaitingForBindingActivity.class);
                                    intent.putExtra("scanned_qr_code", qrCodeStr);
                                    intent.putExtra("uid", device_id);
                                    startActivity(intent);
                                }
                                return;
                            }
                        }
                    }
                    // Any scan not handled above ends with the rescan hint and then runs the
                    // permission case below.
                    ToastUtil.showLong(getString(R.string.please_scan_the_qr_code_device_body));
                }
                // 继续执行与 770 相同的权限结果处理
            case MainDeviceListConstant.MAIN_TO_GET_PERMISSION:
                if (resultCode == RESULT_OK && data != null && data.getIntExtra("permissionType", -1) == 2) {
                    Router.toQrCodeCaptureActivity(this);
                }
                break;
            case 2:
            case MainDeviceListConstant.MAIN_TO_LOCAL_SERACH_ADD_DEVICE_REQUEST_CODE:
                // Request 2 and local search reload only on an OK result that carries data.
                if (resultCode == RESULT_OK && data != null) {
                    getAllDevice();
                }
                break;
            case MainDeviceListConstant.MAIN_TO_MODIFY_DEVICE_NAME:
                if (resultCode == RESULT_OK) {
                    mDeviceAdapter.notifyDataSetChanged();
                }
                break;
            // Request 16 returns from PhoneReminderSetActivity. The phone settings that come back
            // are copied into the listed device without a reload.
            case 16:
                if (data != null) {
                    // 获取绑定的设备信息
                    NewDeviceInfo mBindDeviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (mBindDeviceInfo == null) {
                        return;
                    }

                    NewDeviceInfo localDeviceInfo = MainPageHelper.getNewDeviceBeanById(mBindDeviceInfo.getUId());
                    if (localDeviceInfo != null) {
                        localDeviceInfo.setTelephoneInfo(mBindDeviceInfo.getTelephoneInfo());
                    }
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    protected void initP2PHandler() {
        // Built in onViewCreated on the UI thread. Messages are ignored while paused. Every
        // message first runs toOnlinePlayer. Codes: 2 online, 5 wrong password, 6 timeout, 262287
        // upgrade answer, 262289 progress answer.
        mP2PHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // IOCtrl payload; it is read before the pause check.
                final byte[] byteArray = msg.getData().getByteArray("data");

                if (isPause) {
                    // 当前主页处于后台
                    return;
                }
                toOnlinePlayer(msg);

                switch (msg.what) {
                    case 2:
                        handlerDeviceOnline();
                        break;
                    case 5:
                        handleWrongPassword();
                        break;
                    case 6:
                        ToastUtil.showToast(getString(R.string.device_connect_time_out));
                        break;
                    case 262287:
                        // 固件升级请求结果
                        handleDeviceUpgrade(byteArray);
                        break;
                    case 262289:
                        // 查询升级进度结果
                        handleUpgradeProgress(byteArray);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * isStartPlay alone opens the player for mDeviceInfo at its current position; isSettingOpen
     * alone opens settings. Either flag is cleared once used. After that, any pending firmware
     * dialog is shown.
     */
    private void handlerDeviceOnline() {
        if (isPause) {
            // 当前主页处于后台
            return;
        }
        // 是否是点击控制的按钮
        if (isStartPlay && !isSettingOpen) {
            isStartPlay = false;
            if (mDeviceInfo != null) {
                int position = MainPageHelper.getDevicePosition(mDeviceInfo.getUId());
                toPlayerActivity(mDeviceInfo, position);
            }
        }

        // 是否是点击设置的按钮
        if (isSettingOpen && !isStartPlay) {
            isSettingOpen = false;
            NewDeviceSettingActivity.toSettingActivity(this, mDeviceInfo);
        }
        showFirmwareUpdate();
    }

    // 在线程池中清除 P2P Handler 中未执行的消息和唤醒任务
    private void toOnlinePlayer(Message msg) {
        // Runs on a one-off single-thread pool task.
        ThreadPool.Builder builder = ThreadPool.Builder.single().setImmediatelyShutdown(true);
        builder.builder().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        mP2PHandler.removeCallbacksAndMessages(null);
                        if (wakeupRunnable != null) {
                            mP2PHandler.removeCallbacks(wakeupRunnable);
                        }
                    }
                });
    }   // 设备重启进度条的变动

    // 处理设备升级的进度
    private void handleUpgradeProgress(byte[] byteArray) {
        // The first bytes hold the percentage, read with P2PPacket.byteArrayToInt_Little from
        // offset 0. Replies of three bytes or fewer are ignored.
        if (byteArray == null || byteArray.length <= 3) {
            return;
        }
        try {
            progressValue = P2PPacket.byteArrayToInt_Little(byteArray, 0);
            LogUtil.i("进度查询回调" + progressValue + ",长度:" + byteArray.length);
            if (progressDialog != null && progressDialog.isShowing()) {
                // The download fills the dialog's first half: 60 percent shows as 30. 0 is drawn
                // as 1 so the bar visibly starts.
                progressDialog.setProgress(progressValue / 2);
                if (progressValue == 0) {
                    progressDialog.setProgress(1);
                }
            }
            // Polling continues while progress is below 100. Each poll is posted 500 ms on and then
            // sends query 262288, whose reply comes back here as message 262289.
            if (progressValue < 100) {
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 查询设备升级进度
                        mCamera.sendIOCtrl(0, 262288, bytesNull);
                    }
                }, 500);
            } else {
                // 进度达到100后断开连接，开始倒计时
                mCamera.disconnect();
                // At 100 the camera is disconnected and a countdown starts with onTimeStart(100,
                // 1). Each tick with an even value adds one to timeIndex from 50; when it
                // finishes, the dialog closes, timeIndex goes back to 50 and the list reloads.
                TimeDownUtil instance = TimeDownUtil.getInstance();
                instance.onTimeStart(100, 1, new TimeDownUtil.TimeListenerCallBack() {
                    @Override
                    public void onTimeTick(long totalTime) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (totalTime % 2 == 0) {
                                    timeIndex++;
                                    if (null != progressDialog) {
                                        progressDialog.setProgress(timeIndex);
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onTimeFinish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timeIndex = 50;
                                dismissDialog();
                                getAllDevice();
                            }
                        });
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 处理设备返回的升级结果
    private void handleDeviceUpgrade(byte[] bytes) {
        // Result 0 means the upgrade was accepted: the first progress query is sent and the dialog
        // opens. 1 and -1 are only logged.
        if (bytes != null && bytes.length > 3) {
            try {
                int upgrade_result = P2PPacket.byteArrayToInt_Little(bytes, 0);
                LogUtil.i("升级请求结果：" + upgrade_result);
                if (upgrade_result == 0) {
                    // 当前为可升级版本
                    mCamera.sendIOCtrl(0, 262288, bytesNull);
                    openProgressDialog(getString(R.string.firmware_upgrade), getString(R.string.download_progress));
                } else if (upgrade_result == 1) {
                    // 当前已经是最新版本
                    LogUtil.i("当前已经是最新版本，无需升级");
                } else if (upgrade_result == -1) {
                    LogUtil.i("未知错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 当密码错误的情况
    private void handleWrongPassword() {
        // 判断是否需要强制升级C9C固件
        if (mForceUpdateC9CFirmware) {
            // Retries only once: the flag is cleared first, so a second wrong-password reply shows
            // the error toast.
            mForceUpdateC9CFirmware = false;
            DeviceUtil.conAndStart(mCamera, mDeviceInfo.getUId(), "admin123");
        } else {
            ToastUtil.showToast(getString(R.string.device_status_error));
        }
    }

    /**
     * Reads and clears isFirmUpdate, which a click or a forced upgrade set, now that the device is
     * online.
     */
    private void showFirmwareUpdate() {
        if (isFirmUpdate) {
            isFirmUpdate = false;
            mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_CLOSE_DIALOG);
            showFirmwareUpdateDialog(mCamera, mFirmwareUpdateInfo);
        }
    }

    // 显示进度条
    private void openProgressDialog(String title, String msg) {
        // Replaces any dialog that is showing. The maximum is 100, and the starting value is
        // progressValue, with 0 used for anything not above 0.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.show();
        progressDialog.setProgress(progressValue > 0 ? progressValue : 0);
    }

    // 取消进度条
    private void dismissDialog() {
        // Safe to call when no dialog exists; the field is always cleared.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("NewMainDeviceListActivi", "onResume");

        isPause = false;
        mSwipeRefreshLayout.setEnabled(true);
        mDeviceListRecyclerView.setEnabled(true);
        requestNotificationPermission();
        // Starts MQTT only when it is not connected and isStartMqttList is off; in cluster mode
        // GetDeviceMqttAddressSucces starts it instead.
        if ((MqttManager.getMqttService() == null || !MqttManager.getMqttService().isConnected())
                && !ComponentManager.isStartMqttList) {
            MqttHelper.getInstance().initMqtt();
        }
        // Not set when onCreateStart returned early (privacy policy not agreed; the screen is closing).
        if (!LoginBusiness.isLogin() && getAuthCodeLoginPresenter != null) {
            getAuthCodeLoginPresenter.getAuthCodeAliLogin(getPackageName());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen drops any pending forced refresh.
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", false);
    }

    @Override
    protected void onPause() {
        // Pausing drops pending play and settings clicks and every queued P2P message, so a
        // connection that finishes in the background does not open the player.
        super.onPause();
        isPause = true;
        isStartPlay = false;
        isSettingOpen = false;

        removeCallbacks();
    }

    private void removeCallbacks() {
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacksAndMessages(null);
        }
        if (mP2PHandler != null && wakeupRunnable != null) {
            mP2PHandler.removeCallbacks(wakeupRunnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels pending play or settings and disconnects the wake-up camera before the
        // double-press exit check. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAction();

            return tryToExitApp();
        }
        return false;
    }

    private void cancelAction() {
        isStartPlay = false;
        isSettingOpen = false;

        if (mP2PCamera != null) {
            DeviceUtil.disconnect(mP2PCamera, this);
        }
    }

    /**
     * The first press shows a toast and consumes the key. The second press clears the shared list
     * and finishes the screen. Later presses return false.
     */
    private boolean tryToExitApp() {
        mCount++;
        if (mCount == 1) {
            ToastUtil.showShort(R.string.press_again_to_exit_app);
            return true;
        }
        if (mCount == 2) {
            exitApp();
        }
        return false;
    }

    private void exitApp() {
        // The shared list is cleared so that a later launch starts empty.
        if (MainPageHelper.getDeviceListData() != null) {
            MainPageHelper.getDeviceListData().clear();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Order of teardown: disconnect cached cameras, drop scroll listeners, close
        // notifications, unregister EventBus, disconnect and close MQTT, disconnect all cameras
        // again through DeviceListUtil, unregister the receiver, stop the floating live service,
        // and remove the ChannelManager listener.
        super.onDestroy();

        if (P2PManager.mP2PCameraList != null) {
            for (int i = 0; i < P2PManager.mP2PCameraList.size(); i++) {
                P2PManager.mP2PCameraList.get(i).disconnect();
            }
        }

        if (mDeviceListRecyclerView != null) {
            mDeviceListRecyclerView.clearOnScrollListeners();
        }

        isStartPlay = false;
        isSettingOpen = false;

        //close all notifications.
        DeviceListUtil.getInstance().closeAllNotification(this);

        EventBus.getDefault().unregister(this);
        if (MqttManager.getMqttService() != null) {
            MqttManager.getMqttService().disconnect();
            MqttManager.getMqttService().close();
        }
        MqttManager.uninitMqtt();
        MainPageHelper.getDeviceListData();
        DeviceListUtil.getInstance().disconnectAll(P2PManager.mP2PCameraList);

        if (mMainReceiver != null) {
            unregisterReceiver(mMainReceiver);
        }
        closeFloatingWindow(this);
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    /**
     * Stops the floating live-view service if it is running, found by class name.
     */
    private void closeFloatingWindow(Context context) {
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
            String className = runningServiceInfo.service.getClassName();
            if ("com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService".equals(className)) {
                context.stopService(new Intent(context, CameraLiveFloatingService.class));
                break;
            }
        }
    }

    @Override
    public void onSuccess(String uid, boolean isExchange) {
        // Maps the exchange result to cs_display "OPEN" or "UN_OPEN" for that UID, so the cloud
        // icon redraws.
        String csDisplay = isExchange ? "OPEN" : "UN_OPEN";
        MainPageHelper.getNewDeviceBeanById(uid).setCSDisplay(csDisplay);
        notifyDataSetChanged();
    }


    /**
     * 请求通知权限
     */
    private void requestNotificationPermission() {
        // Asked on every resume while the permission is missing.
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.ACCESS_NOTIFICATION_POLICY)) {
            ActivityCompat.requestPermissions(this, PermissionConstant.ACCESS_NOTIFICATION_POLICY, 10086);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 257 continues with the tapped row whatever the user chose. 4115 (storage at startup) is
        // followed by the phone-state request 4116 when that permission is still missing. 1024 and
        // other codes are ignored.
        if (requestCode != 1024) {
            if (requestCode == 257) {
                handleItemClick(mPosition, false);
            } else if (requestCode == 4115 && !PermissionUtil.checkPermissions(this, PermissionConstant.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this, PermissionConstant.READ_PHONE_STATE, 4116);
            }
        }
    }

    private void tryToMsgListActivity(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Router.toMsgListActivity(this, uid);
        }
    }

    /**
     * Opens the one-touch call screen only for a UID that is in the list.
     */
    private void onTouchCallActivity(String uid) {
        NewDeviceInfo newDeviceBeanById = MainPageHelper.getDeviceInfoById(uid);
        if (newDeviceBeanById != null) {
            Intent intent = new Intent(this, OneTouchCallActivity.class);
            intent.putExtra("DEVICE_INFO", newDeviceBeanById);
            startActivity(intent);
        }
    }

    private void toTrafficPacketActivity(String uid) {
        NewDeviceInfo newDeviceInfoById = MainPageHelper.getNewDeviceBeanById(uid);
        if (newDeviceInfoById != null) {
            // Opens flow-card recharge with "0" as the third argument, as dataCardRecharge does
            // for types "3" and "5".
            Bundle bundle = VasProvisionModelImpl.getBundle(newDeviceInfoById, getString(R.string.traffic_recharge), "0", getString(R.string.traffic_recharge), newDeviceInfoById.getFlowCardVasType());
            BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, this, null);
        }
    }

    @Override
    public void ali_GetDeviceListSuccess(GetDeviceListResponse getDeviceListResponse, List<UserHabitInfoBean> updateHabitList) {
        // Main success path. Steps in order: save the load time (shown by the pull header),
        // rebuild the list, ask for firmware of own devices, show rows or the empty state, then
        // fetch isPlatformAli details. After that: subscribe MQTT or start it, start wake-ups
        // again, replay notification routing from mIntent, handle value-added reminders, send the
        // phone time zone, and open a just-bound device.
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", false);
        SharedPrefsManager.putString("last_get_device_list_time", TimeUtil.longTimeToStringmdhm(System.currentTimeMillis()));
        mMainPagePresenter.updateUserHabitsList(updateHabitList);
        hideGetDeviceListErrorUI();
        if (getDeviceListResponse != null) {
            // Only error_code "0" rebuilds the list; other codes keep the old rows but still run
            // the rest.
            if ("0".equals(getDeviceListResponse.getError_code())) {
                if (getDeviceListResponse.getDevice_info_list().size() <= 0 && mDeviceAdapter != null) {
                    mDeviceAdapter.notifyDataSetChanged();
                }
                addDeviceListBean(getDeviceListResponse);
                if (mUidList != null && mUidList.size() > 0) {
                    mFirmwarePresenter.getFirmwareV2Data(mUidList);
                }
            }
            showDeviceResult();
            getAliDeviceStatusAndProperties();

        }
        setRefreshing(false);
        NormalDialog.getInstance().dismissLoadingDialog();
        if (MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected()) {
            handleMqttConnectAction(true);
        } else {
            if (!ComponentManager.isStartMqttList) {
                MqttHelper.getInstance().initMqtt();
            }
        }
        mMainPagePresenter.wakeUpDevice();
        dealIntentFromNotification(mIntent);
        checkValueAddRenewalsRemind();
        syncPhoneTimeZone();
        if (!TextUtils.isEmpty(bindDeviceId)) {
            subscribeDevice();
            // The bound device is subscribed and opened as if tapped, with the red-packet dialog
            // held back (true). The id is then cleared so later reloads do not open it again.
            handleItemClick(MainPageHelper.getPositionByUid(bindDeviceId), true);
            clearBindDeviceId();
        }
    }

    private void syncPhoneTimeZone() {
        // For own isPlatformAli devices whose ali_is_set_timezone flag is stored as false, sends
        // the phone's time zone. A missing flag reads as true and is skipped.
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            final NewDeviceInfo newDeviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
            if (newDeviceInfo.isPlatformAli()) {
                if (newDeviceInfo.selfDevice()) {
                    if (!SharedPrefsManager.getBoolean("ali_is_set_timezone" + newDeviceInfo.getUId(), true)) {
                        setALiTimezone(newDeviceInfo.getUId());
                    }
                }
            }
        }
    }

    private void setALiTimezone(String deviceId) {
        // Sends the zone offset, the DST start and end, and the zone id as the TimeZoneInfo
        // property. Start and end are empty strings unless getDstStartTimeAndEndTime returns
        // exactly two values.
        Map<String, Object> update = new HashMap<>();
        List<String> list = CommonUtil.getDstStartTimeAndEndTime();
        TimeZoneInfo t;
        if (list.size() == 2) {
            t = new TimeZoneInfo(CommonUtil.getPhoneTimeZone(), list.get(0), list.get(1), CommonUtil.getTimeZoneId());
        } else {
            t = new TimeZoneInfo(CommonUtil.getPhoneTimeZone(), "", "", CommonUtil.getTimeZoneId());
        }
        update.put("TimeZoneInfo", t);
        SettingsCtrl.getInstance().updateSettings(deviceId, update);
    }

    private void subscribeDevice() {
        // Only owned devices, and only while MQTT is connected; otherwise handleMqttConnectAction
        // subscribes the device on the next connect.
        if (MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected()) {
            NewDeviceInfo newDeviceInfo = MainPageHelper.getDeviceInfoById(bindDeviceId);
            if (newDeviceInfo != null) {
                if (newDeviceInfo.selfDevice()) {
                    if (ComponentManager.isStartMqttList) {
                        MqttHelper.getInstance().subscribeToServer(bindDeviceId, newDeviceInfo.getMqttUrl());
                    } else {
                        MqttHelper.getInstance().subscribeToServer(bindDeviceId, null);
                    }
                }
            }
        }
    }

    private void getAliDeviceStatusAndProperties() {
        // Three requests for each isPlatformAli device; their callbacks redraw single rows or an
        // open dialog.
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            final NewDeviceInfo newDeviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
            if (newDeviceInfo.isPlatformAli()) {
                mMainPagePresenter.getAliDeviceProperties(newDeviceInfo);
                mMainPagePresenter.getAliDeviceStatus(newDeviceInfo);
                mMainPagePresenter.getFirmware(newDeviceInfo);
            }
        }
    }

    private void modifyNickName() {
        // An isPlatformAli device without a name gets the camera label plus four random characters
        // locally at once; the server rename is posted 500 ms later on mP2PHandler.
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            final NewDeviceInfo newDeviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
            if (newDeviceInfo.isPlatformAli()) {
                if (TextUtils.isEmpty(newDeviceInfo.getNickName())) {
                    final String nickName = getString(R.string.camera) + OtherUtil.getStringRandom(4);
                    newDeviceInfo.setNickName(nickName);
                    mP2PHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMainPagePresenter.modifyAliDeviceNickName(newDeviceInfo.getUId(), nickName);
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void ali_GetDeviceListFail() {
        // Shows the error page with an empty code, which gives the generic network text, only if
        // no rows remain. Plain MQTT is started unless cluster mode is on.
        clearBindDeviceId();
        mUIHandler.obtainMessage(MainDeviceListConstant.HANDLE_GET_DEVICE_LIST_FAIL, "").sendToTarget();
        setRefreshing(false);
        NormalDialog.getInstance().dismissLoadingDialog();
        if (!ComponentManager.isStartMqttList) {
            MqttHelper.getInstance().initMqtt();
        }
    }


    @Override
    public void ali_GetDeviceListError(GetDeviceListResponse deviceListResponse) {
        clearBindDeviceId();

        // E_000_003 sends the user to login, and "430" goes to handleTokenError. "451" and "460"
        // clear the rows so that the error page shows; any other code keeps the old rows. Example:
        // "460" with three rows empties the list, so HANDLE_GET_DEVICE_LIST_FAIL shows the error
        // text with "460".
        if ("E_000_003".equals(deviceListResponse.getError_code())) {
            tokenErrorToLogin();
        } else {
            setRefreshing(false);
            NormalDialog.getInstance().dismissLoadingDialog();
            String error_code = deviceListResponse.getError_code();
            if ("430".equals(error_code)) {
                handleTokenError();
                return;
            }
            boolean isGetListError = "451".equals(error_code);
            boolean isDeviceListNull = "460".equals(error_code);
            if (isGetListError | isDeviceListNull) {
                MainPageHelper.getDeviceListData().clear();
            }

            mUIHandler.obtainMessage(MainDeviceListConstant.HANDLE_GET_DEVICE_LIST_FAIL, deviceListResponse.getError_code()).sendToTarget();
            if (!ComponentManager.isStartMqttList) {
                MqttHelper.getInstance().initMqtt();
            }
        }

    }

    //获取设备对应的mqtt域名
    @Override
    public void GetDeviceMqttAddressSucces(GetDeviceMqttAddressResponse address, GetDeviceListResponse deviceListResponse) {

        // Pairs addresses with response entries by index and sets a URL only where the UIDs at
        // that index match. The wrappers made here are new objects; listed rows get their URL
        // later through setDeviceMqttUrl.
        List<DeviceInfo> mDeviceInfoList = deviceListResponse.getDevice_info_list();
        deviceMqttAddressList = address.getDevice_mqtt_address();
        releaseDeviceMqttAddressList = new ArrayList<>(address.getDevice_mqtt_address());
        for (int i = 0; i < deviceMqttAddressList.size(); i++) {
            NewDeviceInfo newDeviceInfo = new NewDeviceInfo(mDeviceInfoList.get(i));
            if (newDeviceInfo.getUId().equals(deviceMqttAddressList.get(i).getDevice_id())) {
                newDeviceInfo.setMqttUrl("" + deviceMqttAddressList.get(i).getUrl());
                Log.e("NewMainDeviceListActivi", "deviceMqttAddressList.get(i).getUrl():" + deviceMqttAddressList.get(i).getUrl());
            }
        }

        // Removes later entries that repeat a URL, leaving one per cluster. Example: URLs A, B, A,
        // C become A, B, C.
        for (int i = 0; i < releaseDeviceMqttAddressList.size() - 1; i++) {
            for (int j = releaseDeviceMqttAddressList.size() - 1; j > i; j--) {
                if (releaseDeviceMqttAddressList.get(j).getUrl().equals(releaseDeviceMqttAddressList.get(i).getUrl())) {
                    releaseDeviceMqttAddressList.remove(releaseDeviceMqttAddressList.get(j));
                }
            }
        }

        Log.e("NewMainDeviceListActivi", "GetDeviceMqttAddressSucces:" + releaseDeviceMqttAddressList.size());

        // MQTT is set up again with the distinct clusters when no service exists, or when it has
        // fewer clients than there are clusters.
        if (MqttManager.getMqttService() == null || (MqttManager.getMqttService().baseMqttClientList() != null && MqttManager.getMqttService().baseMqttClientList().size() < releaseDeviceMqttAddressList.size())) {
            MqttManager.getInstance().setDeviceMqttAddressList(releaseDeviceMqttAddressList, false);
            MqttHelper.getInstance().initMqtt();
        }
        mMqttUidList.clear();
    }

    public void setDeviceMqttUrl(String uid, NewDeviceInfo deviceInfo) {
        // Copies the cluster URL for uid into deviceInfo. With several matches the last one wins;
        // with none, the URL is left unchanged.
        if (deviceMqttAddressList != null && deviceMqttAddressList.size() > 0) {
            for (int i = 0; i < deviceMqttAddressList.size(); i++) {
                if (deviceMqttAddressList.get(i).getDevice_id().equals(uid)) {
                    deviceInfo.setMqttUrl(deviceMqttAddressList.get(i).getUrl());
                }
            }
        }
    }

    private void setRefreshing(boolean refreshing) {
        // mOnRefresh always follows the spinner state.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
        mOnRefresh = refreshing;
    }

    @Override
    public void queryNoticeSuccess(Notice notice) {
        // Shows the notice only when both the response and its notice part are present.
        if (notice == null) {
            return;
        }
        Notice.NoticeInfo noticeInfo = notice.getNotice();
        if (noticeInfo == null) {
            return;
        }

        SystemNoticeDialog systemNoticeDialog = new SystemNoticeDialog(this);
        systemNoticeDialog.showDialog(noticeInfo.getNotice_title(), noticeInfo.getNotice_content());
    }

    @Override
    public void unbindDeviceSuccess(String uid) {
        // deleteDevice does the local cleanup after the server has confirmed the unbind.
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showMsgOnUi(this, getString(R.string.unbind_success));
        deleteDevice(uid);
    }

    @Override
    public void unbindDeviceFail() {
        ToastUtil.showMsgOnUi(this, getString(R.string.vsaas_txtDeleteVideoFail));
        mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_CLOSE_DIALOG);
    }

    @Override
    public void aliUnbindDeviceSuccess(String uid) {
        // Also marks the next list load as forced.
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", true);
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showMsgOnUi(this, getString(R.string.unbind_success));
        deleteDevice(uid);
    }

    @Override
    public void aliUnbindDeviceFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(R.string.vsaas_txtDeleteVideoFail);
            }
        });
    }

    @Override
    public void addManualUnbindDeviceSuccess(String bindOwner, NewBaseHeader header) {
        // First step of the 4G unbind; it passes bindOwner on to the regular ali unbind.
        mMainPagePresenter.ali_unbindDevice(bindOwner);
    }

    @Override
    public void addManualUnbindDeviceError(String msg) {
        NormalDialog.getInstance().dismissWaitingDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShort(msg);
        } else { //默认提示
            ToastUtil.showShort(R.string.vsaas_txtDeleteVideoFail);
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        // Own devices with an unclaimed traffic package and an ICCID first get the claim dialog,
        // once per UID, because the flag is cleared when it shows. Otherwise storage permission is
        // required, and the request's result (257) continues with the same row.
        NewDeviceInfo deviceBean = MainPageHelper.getDeviceBeanByPosition(position);
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.selfDevice()) {
            boolean isShowRedPkg = SharedPrefsManager.getBoolean("is_show_claim_traffic_dialog" + deviceBean.getUId(), true);
            if (isShowRedPkg && deviceBean.isExistUnclaimedPkg() && !TextUtils.isEmpty(deviceBean.getICCID())) {
                showTrafficRedEnvelopDialog(deviceBean);
                return;
            }

        }

        /*进入播放页*/
        mPosition = position;
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 257);
        } else {
            handleItemClick(mPosition, false);
        }
    }

    private void handleItemClick(int mPosition, boolean isPkgDialogShouldDismiss) {
        P2PCamera camera;
        Glog.I("IOTCamera", "点击列表播放");
        // Does nothing for an index that is out of range.
        if (!validPosition(mPosition)) {
            return;
        }
        /*正常进入播放页*/
            mDeviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(mPosition);
            if (mDeviceInfo.isPlatformBelvirex()) {
                // The isPlatformBelvirex path refreshes the cluster URL; a saved bindMqtt value
                // wins and is then removed.
                if (ComponentManager.isStartMqttList) {
                    setDeviceMqttUrl(mDeviceInfo.getUId(),mDeviceInfo);
                    String bindMqttUrl = SharedPrefsManager.getString("bindMqtt","");
                    Log.e("NewMainDeviceListActivi","bindMqttUrl:"+bindMqttUrl);
                    if (!TextUtils.isEmpty(bindMqttUrl)){
                        mDeviceInfo.setMqttUrl(bindMqttUrl);
                        SharedPrefsManager.remove("bindMqtt");
                    }
                }
                // Called for its side effect of caching setHasNew; the return value is not used.
                getFirmwareUpdateStatus(mDeviceInfo);
                // A device with an empty version is not opened here.
                if (!TextUtils.isEmpty(mDeviceInfo.getDeviceVersion())) {
                    showWaitingDialog(getResources().getString(R.string.dialog_loading));
                    // The camera can be null; toPlayerActivity then only closes the waiting
                    // dialog.
                    camera = registerIOTCListener();

                    // Version "-1" checks for firmware first; the answer comes back in
                    // onCheckFirmWareResponse.
                    if ("-1".equals(mDeviceInfo.getDeviceVersion())) {
                        isFirmUpdate = true;//在线升级
                        isStartPlay = false;
                        isSettingOpen = false;
                        FirmwareUpdateUtil.checkNewFirmware(mDeviceInfo, camera, mPosition);
                    } else {

                        if (mFirmwarePresenter.firmwareForceUpdate(MainPageHelper.getDeviceListData(), mPosition)) {

                            DialogHelper.showToTimeoutDialog(this, getResources().getString(R.string.dialog_loading), mCheckFWUpdateTimeoutRunnable);
                            tryForceFirmwareUpdate(mPosition);
                        } else {
                            /*弹出红包弹框*/
                            boolean showRedPkg = SharedPrefsManager.getBoolean("SHOW_RED_PKG" + mDeviceInfo.getUId(), true);
                            // The red-packet dialog shows only for own devices with cloud storage
                            // enabled, when the per-UID flag allows it, and when the caller did
                            // not ask to hold it back.
                            if (mDeviceInfo.selfDevice() && showRedPkg && showRedPkg(mDeviceInfo) && CommonManager.isOpenCloudStorage() && isPkgDialogShouldDismiss == false) {
                                NormalDialog.getInstance().dismissWaitingDialog();
                                CommonDialogManager.showRedPkgDialog(this, mDeviceInfo, mPosition);
                                return;
                            }
                            isStartPlay = true;
                            isSettingOpen = false;
                            toPlayerActivity(mDeviceInfo, camera, mPosition);
                        }
                    }
                }
            } else if (mDeviceInfo.isPlatformAli()) {
                // Without properties, the player waits for them: playNewDeviceInfo is matched in
                // aliGetDevicePropertiesSuccess.
                if (mDeviceInfo.getAliProperties() == null) {
                    showLoadingDialog();
                    playNewDeviceInfo = mDeviceInfo;
                    mMainPagePresenter.getAliDeviceProperties(playNewDeviceInfo);
                } else {

                    //支持唤醒的机器，先唤醒
                    if (DeviceConfig.supportWakeUp(mDeviceInfo)) {
                        IPCManager.getInstance().getDevice(mDeviceInfo.getUId()).wakeUp();
                    }
                    //电池供电设备在播放前先获取属性
                    if (DeviceConfig.supportBatteryPower(mDeviceInfo)) {
                        mMainPagePresenter.getAliDeviceProperties(mDeviceInfo);
                    }

                    toAliCameraPlayerActivity(mDeviceInfo);
                }
            }
    }

    private void toAliCameraPlayerActivity(NewDeviceInfo item) {
        Intent mIntent = new Intent(this, AliCameraPlayerActivity.class); /*正常进入播放*/
        mIntent.putExtra("DEVICE_INFO", item);
        startActivity(mIntent);
    }

    private void showWaitingDialog(String waitMsg) {
        try {
            NormalDialog.getInstance().showWaitingDialog(NewMainDeviceListActivity.this, waitMsg, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 试图强制升级相关操作
     *
     * @param position
     */
    private void tryForceFirmwareUpdate(int position) {
        // Needs mDeviceInfo to be the device at position. If connected, it cancels the timeout and
        // shows the dialog now. Otherwise it connects with the stored password, or with the
        // fallback when that is empty or "None", and handlerDeviceOnline shows the dialog because
        // isFirmUpdate is set.
        isFirmUpdate = true;
        //获取升级固件信息
        mFirmwareUpdateInfo = mFirmwarePresenter.getFirmwareUpdateInfo(MainPageHelper.getDeviceListData(), position);

        mCamera = DeviceUtil.getCamera(mDeviceInfo.getUId());
        //通道已连接
        if (mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
            //移除超时提示
            CommonUiManager.getMainHandler().removeCallbacks(mCheckFWUpdateTimeoutRunnable);
            //关闭对话框 弹出升级对话框
            showFirmwareUpdateDialog(mCamera, mFirmwareUpdateInfo);
        } else if (!TextUtils.isEmpty(mDeviceInfo.getDevicePasswd()) && !"None".equalsIgnoreCase(mDeviceInfo.getDevicePasswd())) {
            //密码存在  连接设备
            DeviceUtil.conAndStart(mCamera, mDeviceInfo.getUId(), mDeviceInfo.getDevicePasswd());
        } else {
            //密码不存在  使用默认密码连接设备
            DeviceUtil.conAndStart(mCamera, mDeviceInfo.getUId(), "admin123");
        }
    }

    /**
     * 显示固件升级对话框
     *
     * @param camera
     * @param info
     */
    private void showFirmwareUpdateDialog(P2PCamera camera, FirmwareUpdateInfoBean info) {
        // OK starts the upgrade on the given camera and info; the waiting dialog closes as soon as
        // this dialog is showing.
        mUpdateDialog = new FirmwareUpdateMainDialog(this);
        mUpdateDialog.setButtonOkListener(new FirmwareUpdateMainDialog.ButtonOkListener() {
            @Override
            public void onClick() {
                FirmwareUpdateUtil.doFirmwareUpgrade(camera, info);
            }
        });
        mUpdateDialog.showUpdateDialog(info);
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // Opens the pin, rename and delete options for a valid row.
        if (validPosition(position)) {
            NewDeviceInfo deviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
            if (deviceInfo != null) {
                showDeviceFunctionDialog(deviceInfo);
            }
        }
    }
    private void showDeviceFunctionDialog(final NewDeviceInfo deviceInfo) {
        // Only one function dialog is shown at a time.
        if (deviceFunctionDialog != null && deviceFunctionDialog.isShowing()) {
            return;
        }
        deviceFunctionDialog = new DeviceFunctionDialog(this, deviceInfo);
        deviceFunctionDialog.setListener(new DeviceFunctionDialog.OnItemClickListener() {
            @Override
            public void onTopDevice(NewDeviceInfo vo) {
                deviceFunctionDialog.dismiss();
                toTopDevice(deviceInfo);
            }

            @Override
            public void onModifyDeviceName(NewDeviceInfo vo) {
                deviceFunctionDialog.dismiss();
                Intent intent = new Intent(NewMainDeviceListActivity.this, SetNickNameActivity.class);
                intent.putExtra("DEVICE_INFO", vo);
                startActivityForResult(intent, MainDeviceListConstant.MAIN_TO_MODIFY_DEVICE_NAME);
            }

            @Override
            public void onDeleteDevice(NewDeviceInfo vo) {
                deviceFunctionDialog.dismiss();
                showDeleteDialog(vo);
            }
        });
        deviceFunctionDialog.show();
    }

    private void toTopDevice(NewDeviceInfo deviceInfo) {
        // Moves the device to the front and keeps the others in order. The order is then saved as
        // UIDs joined by "|" in the device_list_sort habit, sent only when it differs from the
        // cached value. Example: A, B, C with C pinned gives "C|A|B".
        List<NewDeviceInfo> temp = new ArrayList<>();
        temp.add(deviceInfo);
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            if (deviceInfo.getUId().equals(((NewDeviceInfo) MainPageHelper.getDeviceListData().get(i)).getUId()))
                continue;
            temp.add((NewDeviceInfo) MainPageHelper.getDeviceListData().get(i));
        }

        MainPageHelper.getDeviceListData().clear();
        MainPageHelper.getDeviceListData().addAll(temp);
        mDeviceAdapter.notifyDataSetChanged();
        String re = "";
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            if (i == 0) {
                re = re + ((NewDeviceInfo) MainPageHelper.getDeviceListData().get(i)).getUId();
            } else {
                re = re + "|" + ((NewDeviceInfo) MainPageHelper.getDeviceListData().get(i)).getUId();
            }
        }
        if (!TextUtils.isEmpty(re)) {

            UserHabitInfoBean userHabitInfoBean = OldDeviceConfig.mHabitInfoBeanList.get("device_list_sort");
            if (userHabitInfoBean == null || !re.equals(userHabitInfoBean.getHabit_value())) {
                userHabitInfoBean = new UserHabitInfoBean("device_list_sort", re, "0");
                mMainPagePresenter.setUserHabits(userHabitInfoBean);
            }

        }
    }


    @Override
    public void showItemBackground(final ImageView iv, int width, int height, final int position) {
        if (validPosition(position)) {
            NewDeviceInfo deviceInfoBean = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);

            // Zero sizes fall back to 688 by 386.
            if (height == 0) {
                height = 386;
            }
            if (width == 0) {
                width = 688;
            }

            MainUtil.dip2px(this, width);
            MainUtil.dip2px(this, height);

            try {
                // Loads the snapshot saved for the UID, with the placeholder while loading and on
                // error. The listener returns false in both callbacks, so Glide sets the image or
                // error drawable as usual. With no path, any pending load is cleared and the
                // placeholder background is shown.
                String path = MyBitmapUtil.getHeadPath(deviceInfoBean.getUId());
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.menu_item_large_bg);
                    requestOptions.error(R.drawable.menu_item_large_bg);
                    requestOptions.dontAnimate();

                    Glide.with(this)
                            .load(path)
                            .apply(requestOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(iv);
                } else {
                    Glide.with(this).clear(iv);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setBackgroundResource(R.drawable.menu_item_large_bg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPlayStatusShow(final View play_type, final TextView tv_show, final int position, final TextView tv_offline_help) {
        // Draws a row's play or offline state on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (MainPageHelper.getDeviceListData().get(position) == null) {
                    return;
                }
                final NewDeviceInfo item = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
                if (item.isDeviceOnline()) {
                    play_type.setBackgroundResource(R.drawable.device_play);
                    tv_show.setText("");
                    tv_offline_help.setVisibility(View.GONE);
                } else {
                    //离线了
                    updateDeviceStatus(play_type, tv_show, item, tv_offline_help);
                }

                // For Belvirex devices, an empty or "-1" version always shows the upgrade icon,
                // replacing the online or offline state set above. Other versions show it only
                // when a forced update is required.
                if (item.isPlatformBelvirex()) {
                    if (!TextUtils.isEmpty(item.getDeviceVersion()) && !"-1".equals(item.getDeviceVersion())) {
                        // 检测固件版本，可能需要强制升级固件
                        if (mFirmwarePresenter.firmwareForceUpdate(MainPageHelper.getDeviceListData(), position)) {
                            LogUtil.i(getString(R.string.force_upgrade_firmware));
                            play_type.setBackgroundResource(R.drawable.update_icon);
                            tv_show.setText(R.string.click_upgrade_device);
                        }
                    } else {
                        play_type.setBackgroundResource(R.drawable.update_icon);
                        tv_show.setText(R.string.click_upgrade_device);
                    }
                }
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCloudShow(View cloud, TextView tv_cloud, int position) {
        // Decision order: an unsupported model hides the icon, and a share without cloud
        // permission hides it. An unclaimed value-added offer shows the red packet for owners and
        // hides the icon for shares. Otherwise cs_display picks the icon, and unknown values hide
        // it.
        NewDeviceInfo deviceBeanByPosition = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (deviceBeanByPosition != null) {
            if (DeviceConfig.notSupportCloudFunctionV2(deviceBeanByPosition)) {
                cloud.setVisibility(View.GONE);
                tv_cloud.setVisibility(View.GONE);
            } else {
                if (!deviceBeanByPosition.selfDevice() && !deviceBeanByPosition.hasCloudStoragePermission()) { //分享设备没有云存储权限，隐藏云存储图标
                    cloud.setVisibility(View.GONE);
                    tv_cloud.setVisibility(View.GONE);
                } else {
                    cloud.setVisibility(View.VISIBLE);
                    tv_cloud.setVisibility(View.VISIBLE);
                    if (showRedPkg(deviceBeanByPosition)) {
                        if (deviceBeanByPosition.selfDevice()) {
                            cloud.setBackgroundResource(R.drawable.red_pkg);
                        } else {
                            cloud.setVisibility(View.GONE);
                            tv_cloud.setVisibility(View.GONE);
                        }
                        return;
                    }
                    String csDisplay = deviceBeanByPosition.getCSDisplay();
                    if ("NOT_SUPPORT".equalsIgnoreCase(csDisplay)) { //不支持云存储，UI上不显示云存储图标
                        cloud.setVisibility(View.GONE);
                        tv_cloud.setVisibility(View.GONE);
                    } else if ("UN_OPEN".equalsIgnoreCase(csDisplay)) { //套餐未激活，cs_display=UN_OPEN
                        cloud.setBackgroundResource(R.drawable.clound_normal);
                    } else if ("OPEN".equalsIgnoreCase(csDisplay)) { //套餐激活未过期，cs_display = OPEN
                        cloud.setBackgroundResource(R.drawable.clound_selected);
                    } else if ("EXPIRE_SOON".equalsIgnoreCase(csDisplay)) { //套餐即将到期，cs_display=EXPIRE_SOON
                        cloud.setBackgroundResource(R.drawable.cloud_will_overdue);
                    } else if ("EXPIRED".equalsIgnoreCase(csDisplay)) { //套餐已经到期，cs_display=EXPIRED
                        cloud.setBackgroundResource(R.drawable.cloud_has_overdue);
                    } else {
                        cloud.setVisibility(View.GONE);
                        tv_cloud.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            cloud.setVisibility(View.GONE);
            tv_cloud.setVisibility(View.GONE);
        }
    }

    private boolean showRedPkg(NewDeviceInfo deviceBeanByPosition) {
        // True when is_claim_vas is "true" in any case and CSDisplay.vasNotOpened accepts
        // cs_display.
        if ("true".equalsIgnoreCase(deviceBeanByPosition.getIsClaimVas())) {
            if (CSDisplay.vasNotOpened(deviceBeanByPosition.getCSDisplay())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onWarmShow(final View warm, final int position) {
        runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                // Positions past the end are skipped. Push on shows the alarm mark; any other
                // value clears the background.
                if (position >= MainPageHelper.getDeviceListData().size()) {
                    return;
                }
                try {
                    if (1 == ((NewDeviceInfo) MainPageHelper.getDeviceListData().get(position)).getMsgPushEnable()) {
                        warm.setBackgroundResource(R.drawable.device_warm);
                    } else {
                        warm.setBackground(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    warm.setBackground(null);
                }
            }
        });
    }

    @Override
    public void showShareDevice(final View sharemark, final View more, final TextView tx_more, final View warm, final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Shares with cloud permission hide the more button. Shares without it keep the
                // button's space (INVISIBLE) but hide the alarm mark, and keep the label's space
                // only when CommonManager.isZh() is true. Own devices show all three, with the
                // firmware badge on the more button.
                if (!validPosition(position)) {
                    return;
                }
                NewDeviceInfo item = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
                if(item == null){
                    return;
                }

                if (!item.selfDevice()) {
                    if (item.hasCloudStoragePermission()) {
                        more.setVisibility(View.GONE);
                        tx_more.setVisibility(View.GONE);
                    } else {/*分享设备只有设备权限*/
                        more.setVisibility(View.INVISIBLE);
                        warm.setVisibility(View.GONE);
                        if (CommonManager.isZh()) {
                            tx_more.setVisibility(View.INVISIBLE);
                        } else {
                            tx_more.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (item.isPlatformBelvirex()) {
                        if (getFirmwareUpdateStatus(item)) {
                            more.setBackgroundResource(R.drawable.much_more_up);
                        } else {
                            more.setBackgroundResource(R.drawable.much_more);
                        }
                    } else if (item.isPlatformAli()) {
                        if (item.getHasNew()) {
                            //有固件更新
                            more.setBackgroundResource(R.drawable.much_more_up);
                        } else {
                            more.setBackgroundResource(R.drawable.much_more);
                        }
                    }
                    more.setVisibility(View.VISIBLE);
                    warm.setVisibility(View.VISIBLE);
                    tx_more.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCloudImgClick(View view, int position) {
        NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        // An open red-packet offer goes to the value-added page; otherwise the normal
        // cloud-storage flow runs.
        if (showRedPkg(info)) {
            VasProvisionModelImpl.getInstance().vasOpenDetail(this, info,true,null,false);
        } else {
            clickCloudStorage(position);
        }
    }

    @Override
    public void dataCardRecharge(View v, int position) {
        NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (info != null) {
            // Flow-card types "3" and "5" pass "0" as the third getBundle argument, and every
            // other type passes "1".
            if ("3".equals(info.getFlowCardVasType())){
                Bundle data = VasProvisionModelImpl.getBundle(info, getString(R.string.traffic_recharge), "0", getString(R.string.traffic_recharge),info.getFlowCardVasType());
                BuyCloudModelImpl.getInstance().checkValueAddPage(data, this, null);
            }else if("5".equals(info.getFlowCardVasType())){
                Bundle data = VasProvisionModelImpl.getBundle(info, getString(R.string.traffic_recharge), "0", getString(R.string.traffic_recharge),info.getFlowCardVasType());
                BuyCloudModelImpl.getInstance().checkValueAddPage(data, this, null);
            }else {
                Bundle data = VasProvisionModelImpl.getBundle(info, getString(R.string.traffic_recharge), "1", getString(R.string.traffic_recharge),info.getFlowCardVasType());
                BuyCloudModelImpl.getInstance().checkValueAddPage(data, this, null);
            }
        }
    }

    @Override
    public void showDataCardRecharge(ImageView iv_recharge, TextView tv_recharge, int position) {
        NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (info != null) {
            // The icon needs recharge support and CommonManager.isZh(); the label also needs
            // CommonUtil.isZhLanguage().
            if (DeviceConfig.supportFlowCardRecharge(info) && CommonManager.isZh()) {
                iv_recharge.setVisibility(View.VISIBLE);
                tv_recharge.setVisibility(View.VISIBLE);
            } else {
                iv_recharge.setVisibility(View.GONE);
                tv_recharge.setVisibility(View.GONE);
            }
        } else {
            iv_recharge.setVisibility(View.GONE);
            tv_recharge.setVisibility(View.GONE);
        }
        if (!CommonUtil.isZhLanguage()){
            tv_recharge.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPhoneReminder(ImageView iv_phone_reminder, TextView tv_phone_reminder, int position) {
        NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (info != null &&  info.selfDevice()) {
            // Only owned devices. "open" is matched with case, while "unopen" and "expired" ignore
            // case; any other status keeps the current icon.
            if ("unopen".equalsIgnoreCase(info.getTelephoneCallInfoStatus())) {
                iv_phone_reminder.setBackgroundResource(R.drawable.icon_call_unopen);
            } else if ("open".equals(info.getTelephoneCallInfoStatus())) {
                iv_phone_reminder.setBackgroundResource(R.drawable.icon_call_open);
            } else if ("expired".equalsIgnoreCase(info.getTelephoneCallInfoStatus())) {
                iv_phone_reminder.setBackgroundResource(R.drawable.icon_call_expired);
            }
            if (DeviceConfig.supportPhoneReminder(info) && info.selfDevice()) {
                iv_phone_reminder.setVisibility(View.VISIBLE);
                tv_phone_reminder.setVisibility(View.VISIBLE);
            } else {
                iv_phone_reminder.setVisibility(View.GONE);
                tv_phone_reminder.setVisibility(View.GONE);
            }
        } else {
            iv_phone_reminder.setVisibility(View.GONE);
            tv_phone_reminder.setVisibility(View.GONE);
        }
        if (!CommonUtil.isZhLanguage()){
            tv_phone_reminder.setVisibility(View.GONE);
        }
    }

    @Override
    public void phoneReminder(View v, int position) {
        NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (info != null) {
            // An expired reminder goes to renewal. Otherwise settings open with request 16, whose
            // result is copied back in onActivityResult.
            if ("expired".equalsIgnoreCase(info.getTelephoneCallInfoStatus())) {
                showExpiredPhoneReminderDialog(info);
            } else {
                Intent intent = new Intent(this, PhoneReminderSetActivity.class);
                intent.putExtra("DEVICE_INFO", info);
                startActivityForResult(intent, 16);
            }
        }
    }

    @Override
    public void upCameraName(View v, int position) {
        NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (info != null) {
            showUpCameraNameDialog(info);
        }
    }

    private void showUpCameraNameDialog(NewDeviceInfo itemBean) {
        // Fills in the nickname with the cursor at the end and opens the keyboard after 200 ms. On
        // confirm, an empty name is rejected and the dialog stays open. A name equal to the old
        // one, ignoring case, shows a toast and the dialog closes.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }
        mAlertDialog = new AlertDialog.Builder(this, 2).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.input_up_camera_name_dialog, null);

        mEditText = layout.findViewById(R.id.input_up_camera_name_et);
        mEditText.setText(itemBean.getNickName());
        Selection.setSelection(mEditText.getText(), mEditText.getText().toString().length());
        Log.e("NewMainDeviceListActivi","itemBean.getNickName():"+itemBean.getUId());
        try {
            mAlertDialog.setView(layout);
            mAlertDialog.show();
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        layout.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is created here, before modifyDeviceName, which needs it.
                nicknameChangedPresenter = new NicknameChangedPresenterImpl();
                String newName = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showToast(R.string.input_name, Toast.LENGTH_SHORT);
                    return;
                }
                if (!newName.equalsIgnoreCase(itemBean.getNickName())) {
                    modifyDeviceName(itemBean.getUId(), newName, itemBean);
                } else {
                    ToastUtil.showToast(R.string.same_as_the_original_name, Toast.LENGTH_SHORT);
                }

                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        });
        showKeyboard(mEditText);
    }

    private void showKeyboard(EditText editText) {
        // The timer runs once and cancels itself; the focus change happens on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (editText != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            InputMethodManager inputManager =
                                    (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        }
                    }
                });
            }
        }, 200);
    }

    private void modifyDeviceName(String uid, String device_name, NewDeviceInfo mDevice) {
        // On success, the new name goes into the row object and into MainPageHelper, and the list
        // redraws.
        nicknameChangedPresenter.notifyNicknameChanged(uid, device_name, new NicknameChangedPresenterImpl.NicknameChangedCallback() {
            @Override
            public void onSuccess() {
                // Only Belvirex-platform devices have a cached P2PCamera whose name is updated. The
                // item and the MainPageHelper copy are updated for every platform.
                if (mDevice.isPlatformBelvirex()) {
                    P2PCamera camera = DeviceUtil.getCamera(mDevice.getUId());
                    if (camera != null) {
                        camera.setName(device_name);
                    }
                }
                mDevice.setNickName(device_name);
                MainPageHelper.setDeviceNameById(mDevice.getUId(), device_name);
                mDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorCode) {
                NormalDialog.getInstance().dismissWaitingDialog();
                if ("E_000_003".equals(errorCode)) {
                    tokenErrorToLogin();
                } else {
                    ToastUtil.showShort(R.string.set_fail);
                }
            }
        });
    }

    private void showTrafficRedEnvelopDialog( final NewDeviceInfo deviceBean){
        // OK starts the claim, and claimSuccess or claimFail closes the waiting dialog. The
        // show-once flag is written as soon as the dialog appears.
        if (redEnvelopDialog != null && redEnvelopDialog.isShowing()){
            return;
        }
        redEnvelopDialog = new TrafficRedEnvelopDialog(this);
        redEnvelopDialog.setOnClickListener(new TrafficRedEnvelopDialog.onClickListener() {
            @Override
            public void onOkClick() {
                redEnvelopDialog.dismiss();
                NormalDialog.getInstance().showWaitingDialog(NewMainDeviceListActivity.this,getString(R.string.waiting_for_verification),true);
                claimFlowPkgPresenter.claimFlowPkg(deviceBean);
            }
        });
        redEnvelopDialog.show();
        //表示已经弹过窗口了
        SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog"+deviceBean.getUId(),false);
    }

    private void checkPermission() {
        //文件读写权限检查
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            // Request 4113 has no handling in onRequestPermissionsResult, so the result is only
            // what the system records.
            ActivityCompat.requestPermissions(this,
                    PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS,
                    4113);
        }
    }

    @Override
    public void onAppUpdateSuccess(AppUpdateResponse appUpdateInfoResponse) {
        if (appUpdateInfoResponse == null) {
            return;
        }
        // Only forced updates ("Y") are acted on, and only when VersionCompareUtil.compare of the
        // installed version and the target version returns true.
        if (appUpdateInfoResponse.getIs_force() != null && appUpdateInfoResponse.getIs_force().equals("Y")) {//强制升级
            this.appUpdateInfoResponse = appUpdateInfoResponse;
            if (VersionCompareUtil.compare(AppUtil.getAppVersionName(), appUpdateInfoResponse.getVersion_upgrade_to()))
                mUIHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onAppUpdateFailed(String errorCode) {
        LogUtil.d("onAppUpdateFailed, errorCode = " + errorCode);
    }

    @Override
    public void onFirmSuccess(FirmwareUpdateResponse response) {
        LogUtil.d("onFirmSuccess = ");
    }

    @Override
    public void onFirmSuccessMore(FirmwareUpdateResponse response) {
        LogUtil.d("onFirmSuccessMore = ");
    }

    @Override
    public void onInternetFailed() {
        LogUtil.d("onInternetFailed = ");
    }

    @Override
    public void onNoFirmware() {
        LogUtil.d("onNoFirmware = ");
    }

    @Override
    public void onGetFirmwareSuccess(FirmwareUpdateResponse mFirmwareUpdateResponse) {
        if (mFirmwareUpdateResponse == null) {
            return;
        }
        // Keeps the upgrade-task list that getFirmwareUpdateStatus reads, then redraws the rows so
        // the badges show.
        this.mFirmwareUpdateResponse = mFirmwareUpdateResponse;
        if (mDeviceAdapter != null) {
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetFirmwareFailed() {
        LogUtil.d("onGetFirmwareFailed = ");
    }

    /**
     * 处理推送消息的内容
     */
    private void dealWithPushMessage(Intent intent) {
        // Not logged in: open login. Otherwise the push needs device_id and push_type. A listed
        // device is routed now. An unlisted one gets dev_uid and an INTENT_FROM tag so that
        // dealIntentFromNotification routes it after the load; the value-added type "-1" instead
        // sets isValueAddPushMsg and starts a separate list request.
        mIntent = intent;
        if (!PushManager.isLogin(BelvirexApplication.getAppContext())) {//用户未登录
            startActivity(new Intent(NewMainDeviceListActivity.this, LoginActivity.class));
        } else {
            device_id = intent.getStringExtra("device_id");
            String value_adds_type = intent.getStringExtra("push_type");//"-1" 增值类型提醒
            if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(value_adds_type)) {
                return;
            }
            NewDeviceInfo deviceBean = MainPageHelper.getNewDeviceBeanById(device_id);
            if (deviceBean != null) {//在列表能匹配上设备
                if ("-1".equals(value_adds_type)) {
                    checkValueAdd(NewMainDeviceListActivity.this, deviceBean);            //增值推送
                } else if (PushUtils.isAlarmMessage(value_adds_type)) {//告警消息
                    Router.toMsgListActivity(NewMainDeviceListActivity.this, device_id);
                } else if ("-3".equals(value_adds_type)) {//接听电话
                    onTouchCallActivity(device_id);
                } else if (PushUtils.isLTFlowCardUsageMessage(value_adds_type)) {//流量卡使用率
                    toTrafficPacketActivity(device_id);
                } else if ("101".equals(value_adds_type)) {//电梯紧急呼叫
                    NewDeviceSettingActivity.toSettingActivity(NewMainDeviceListActivity.this, deviceBean);
                }
            } else {
                LogUtil.i("pushlog", "deviceBean is null");
                mIntent.putExtra("dev_uid", device_id);
                if ("-1".equals(value_adds_type)) { //增值过期查询的提醒
                    isValueAddPushMsg = true;
                    new NewMainPagePresenter(this).getDeviceList(false, getPackageName());
                } else if (PushUtils.isAlarmMessage(value_adds_type)) {//告警消息
                    mIntent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION");
                } else if ("-3".equals(value_adds_type)) {//接听电话
                    mIntent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION_ON_TOUCH_CALL");
                } else if (PushUtils.isLTFlowCardUsageMessage(value_adds_type)) {//流量卡使用率
                    mIntent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION_LT_FLOW_CARD");
                } else if ("101".equals(value_adds_type)) {//电梯紧急呼叫
                    mIntent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION_ELEVATOR_EMERGENCY_CALL");
                }
            }
        }
    }

    private void checkValueAdd(Context context, NewDeviceInfo deviceBean) {
        VasProvisionModelImpl.getInstance().vasOpenDetail(context, deviceBean, false, null, false);
    }

    private void checkValueAddRenewalsRemind() {
        // Runs once after a load; the flag is cleared whether or not the device was found.
        if (isValueAddPushMsg) {
            if (!TextUtils.isEmpty(device_id)) {
                NewDeviceInfo deviceBean = MainPageHelper.getNewDeviceBeanById(device_id);
                if (deviceBean != null) {
                    checkValueAdd(this, deviceBean);
                }
            }
        }
        isValueAddPushMsg = false;
    }

    private void clickCloudStorage(int position) {
        // The waiting dialog opens first and each branch closes it, except the isPlatformAli
        // UN_OPEN path, which leaves it to vasOpenDetail. Routes: NOT_SUPPORT shows a toast,
        // EXPIRED asks for renewal, and opened service goes to the video list. UN_OPEN goes to the
        // old card page, the value-added page or the purchase page.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
        if (showMoreDialog != null) {
            showMoreDialog.dismiss();
        }
        NewDeviceInfo deviceBean = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (deviceBean != null) {
            if (TextUtils.isEmpty(deviceBean.getDeviceModel())) {
                NormalDialog.getInstance().dismissWaitingDialog();
                return;
            }
            if ("NOT_SUPPORT".equalsIgnoreCase(deviceBean.getCSDisplay())) {
                ToastUtil.showShort(R.string.device_not_support_cloud_storage);
                NormalDialog.getInstance().dismissWaitingDialog();
            } else {
                if ("EXPIRED".equalsIgnoreCase(deviceBean.getCSDisplay())) {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    showExpiredCloudStorageDialog(deviceBean);
                } else {
                    if (CSDisplay.vasOpened(deviceBean.getCSDisplay())) {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        Router.toCloudVideoListActivity(NewMainDeviceListActivity.this, deviceBean, position);
                    } else if ("UN_OPEN".equalsIgnoreCase(deviceBean.getCSDisplay())) {
                        if ("OLD_CS".equalsIgnoreCase(deviceBean.getCSType())) {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            Intent cloudCardIntent = new Intent(this, CloudCardActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("dev_uid", deviceBean.getUId());
                            bundle.putString("page_type", "2");
                            bundle.putString("device_model", deviceBean.getDeviceModel());
                            bundle.putString("nick_name", deviceBean.getNickName());
                            bundle.putString("cs_type", deviceBean.getCSType());
                            bundle.putSerializable("DEVICE_INFO", deviceBean);
                            cloudCardIntent.putExtras(bundle);
                            startActivity(cloudCardIntent);
                        }
                        else if (deviceBean.isPlatformAli()){
                            VasProvisionModelImpl.getInstance().vasOpenDetail(this, deviceBean,false,null,false);
                        } else {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            deviceBean.setCsBuyGuide("OPEN");
                            Router.toBuyCloudActivity(NewMainDeviceListActivity.this, deviceBean, position, false);
                        }
                    } else {
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                }
            }
        }
    }

    private void bindService() {
        Intent bindIntent = new Intent(this, JWebSocketClientService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void startJWebSClientService() {
        LogUtil.e("leleTest", "startJWebSClientService");
        // The static user id and token are set before the service starts, so the service can read
        // them.
        JWebSocketClientService.userId = AccountManager.getUserId();
        JWebSocketClientService.token = AccountManager.getToken();
        try {
            startService(new Intent(this, JWebSocketClientService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    private void requestPermisions() {
        // Storage is asked first (4115). Phone state (4116) is asked now only when storage is
        // already granted; otherwise it is asked after the 4115 result.
        if (!PermissionUtil.checkPermissions(NewMainDeviceListActivity.this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(NewMainDeviceListActivity.this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS,
                    4115);
        } else {
            if (!PermissionUtil.checkPermissions(NewMainDeviceListActivity.this, PermissionConstant.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(NewMainDeviceListActivity.this, PermissionConstant.READ_PHONE_STATE,
                        4116);
            }
        }
    }

    private void show4GOpenAlarmPushTipDialog(final View buzzerView, final int position) {
        // 4G devices confirm before turning push on; OK goes on to setAlarmPushSwitchStatus.
        if (null != alarmPushTipDialog && alarmPushTipDialog.isShowing()) {
            return;
        }
        alarmPushTipDialog = new CommonOptionDialog(NewMainDeviceListActivity.this);
        alarmPushTipDialog.setContent(getResources().getString(R.string.device4g_open_push_msg_tip));
        alarmPushTipDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
            @Override
            public void okClick() {
                alarmPushTipDialog.dismissDialog();
                setAlarmPushSwitchStatus(buzzerView, position);
            }
        });
        alarmPushTipDialog.showDialog();
    }

    private void setAlarmPushSwitchStatus(final View buzzerView, final int position) {
        // Sends the inverted switch value. isPlatformBelvirex devices with multi-period support
        // send the new schedule command; others send the old schedule with its non-null fields
        // copied. isPlatformAli devices write MsgPushSwitch through SettingsCtrl. The waiting
        // dialog closes by itself after 5 s.
        try {
            final NewDeviceInfo deviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
            if (deviceInfo.getMsgPushEnable() == 1) {
                warmPushState = 0;
            } else {
                warmPushState = 1;
            }
            mBuzzerView = buzzerView;
            showWaitingDialog(getString(R.string.alarm_setting));
            mP2PHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000);
            if (deviceInfo.isPlatformBelvirex()) {
                if (DeviceConfig.supportAlarmPushMultiTimePeroidSet(deviceInfo)) {
                    ScheduleBean scheduleBean = deviceInfo.getNewMsgPushSchedule();
                    if (scheduleBean != null) {
                        // CameraStatus is static, so it has to point at this device right before
                        // the command is sent.
                        CameraStatus.UID = deviceInfo.getUId();
                        CameraStatus.mMqttUri = deviceInfo.getMqttUrl();
                        DeviceListUtil.getInstance().dispatch(CommandFactory.getPushPlanTimePeriod(warmPushState, scheduleBean));
                    }
                } else {
                    CommonScheduleBean scheduleBean = new CommonScheduleBean();
                    if (null != deviceInfo) {
                        CommonScheduleBean commonScheduleBean = deviceInfo.getOldMsgPushSchedule();
                        if (commonScheduleBean != null) {
                            if (null != commonScheduleBean.getStart_time()) {
                                scheduleBean.setStart_time(commonScheduleBean.getStart_time());
                            }
                            if (null != commonScheduleBean.getStop_time()) {
                                scheduleBean.setStop_time(commonScheduleBean.getStop_time());
                            }
                            if (null != commonScheduleBean.getWeek()) {
                                scheduleBean.setWeek(commonScheduleBean.getWeek());
                            }
                        }
                        CameraStatus.UID = deviceInfo.getUId();
                        CameraStatus.mMqttUri = deviceInfo.getMqttUrl();
                    }
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setMsgpushSchedule(warmPushState, scheduleBean));
                }
            } else if (deviceInfo.isPlatformAli()) {
                Map<String, Object> settings = new HashMap<>();
                // For isPlatformAli devices the value comes from DeviceListUtil.switchValues
                // applied to the current state, not from warmPushState.
                settings.put("MsgPushSwitch", DeviceListUtil.getInstance().switchValues(deviceInfo.getMsgPushEnable()));
                SettingsCtrl.getInstance().updateSettings(deviceInfo.getUId(), settings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void claimSuccess(NewDeviceInfo bean) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.claim_traffic_success);
        if (null != bean) {
            // Marks the package as claimed and sets the left usage to "1024" locally, so the row
            // redraws without a reload.
            bean.setIsExistUnclaimedPkg("N");
            bean.setLeftUsage("1024");
            notifyDataSetChanged();
        }
    }

    @Override
    public void claimFail(String code) {
        NormalDialog.getInstance().dismissWaitingDialog();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(R.string.net_error_try_again_later);
        } else {
            if ("E_000_003".equals(code)) {
                tokenErrorToLogin();
            } else {
                ToastUtil.showShort(getString(R.string.claim_traffic_fail) + code);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(NetworkStatusResponseEvent response) {
        // Updates only the network type; the row changes on its next redraw.
        if (null != response && !TextUtils.isEmpty(response.getFrom_id()) && !TextUtils.isEmpty(response.getNetwork_type())) {
            NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(response.getFrom_id());
            if (deviceInfo != null) {
                deviceInfo.setNetworkType(response.getNetwork_type());
            }
        }
    }

    @Override
    public void shareSuccess(String uId, String isShareDevice, String isShareCloud, String friendsAccount) {
        NewDeviceInfo deviceInfo = null;
        // Share type "3" removes the device from this account's list; other types change nothing
        // here.
        if ("3".equals(isShareCloud)) {
            deviceInfo = MainPageHelper.getNewDeviceBeanById(uId);
            if (deviceInfo != null) {
                MainPageHelper.getDeviceListData().remove(deviceInfo);
            }
            mUIHandler.sendEmptyMessage(MainDeviceListConstant.MSG_REFRESH_DEVICE_LIST);
        }
    }

    @Override
    public void shareError(String message, String code) {
        NormalDialog.getInstance().dismissWaitingDialog();
        if ("E_000_003".equals(code)) {
            tokenErrorToLogin();
        } else {
            ToastUtil.showShort(message);
        }
    }

    @Override
    public void getFirmwareSuccess(final NewDeviceInfo newDeviceInfo) {

    }

    @Override
    public void receiveJsonIOCtrlData(Camera camera, int avChannel, String cmd, String[] data, int result, int serviceType) {

    }

    public static List<String> getNewSelfDevice(List<NewDeviceInfo> newDeviceInfoList) {
        // Returns every UID in order, owned or shared; null input gives an empty list.
        List<String> newSelfUids = new ArrayList<>();
        if (newDeviceInfoList == null) {
            return newSelfUids;
        }
        for (int i = 0; i < newDeviceInfoList.size(); i++) {
            newSelfUids.add(newDeviceInfoList.get(i).getUId());
        }
        return newSelfUids;
    }

    @Override
    public void getAliDeviceStatusSuccess(NewDeviceInfo newDeviceInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Redraws only the changed row; a UID that is no longer listed (-1) is skipped.
                final int position = MainPageHelper.getDevicePosition(newDeviceInfo.getUId());
                if (-1 == position) {
                    return;
                }
                if (mDeviceAdapter != null) {
                    mDeviceAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void GetDeviceMqttAddressError(GetDeviceMqttAddressResponse response) {

    }


    @Override
    public void aliGetDevicePropertiesSuccess(final NewDeviceInfo newDeviceInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A deferred action finishes only while the loading dialog is still open: settings
                // are checked first, then the player, each matched by UID. An open more-dialog
                // also gets the push switch.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (setNewDeviceInfo != null && setNewDeviceInfo.getUId().equals(newDeviceInfo.getUId())) {
                        NewDeviceSettingActivity.toSettingActivity(NewMainDeviceListActivity.this, newDeviceInfo);
                        loadingDialog.dismiss();
                    } else if (playNewDeviceInfo != null && playNewDeviceInfo.getUId().equals(newDeviceInfo.getUId())) {
                        toAliCameraPlayerActivity(newDeviceInfo);
                        loadingDialog.dismiss();
                    }
                }
                if (showMoreDialog != null && showMoreDialog.isShowing()) {
                    if (newDeviceInfo != null) {
                        showMoreDialog.setWarmPush(newDeviceInfo.getMsgPushEnable());
                    }
                }
            }
        });
    }

    @Override
    public void aliGetDevicePropertiesFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing the dialog also clears both pending devices through its dismiss
                // listener.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 删除当前activity,并刷新Main页面
     */
    public static void clearTopToMainActivity(Activity activity) {
        // Clears the activities above this one; onNewIntent sees OnRefresh and reloads.
        Intent intent = new Intent(activity, NewMainDeviceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("OnRefresh", "OnRefresh");
        activity.startActivity(intent);
    }

    /**
     * 当绑定成功后,关闭所有其他Activity,返回到当前
     */
    public static void bindSuccessClearTopToPlayer(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, NewMainDeviceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("OnRefresh", "OnRefresh");
        // bind_device_id makes that reload open the bound device.
        intent.putExtra("bind_device_id", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_device_list_layout;
    }

    private void clearBindDeviceId() {
        // An empty string means no bound device is waiting to be opened.
        bindDeviceId = "";
    }

    /**
     * Returns true when the current Wi-Fi should block the flow, after showing a toast or a
     * prompt. The package-name check with the JA-C9E-M prefix comes before the general Belvirex AP
     * check.
     */
    public boolean isJAWifi() {
        WifiUtil wifiUtil = new WifiUtil(NewMainDeviceListActivity.this);
        String ssid = wifiUtil.getCurrentSSID();
        if (CommonManager.isLenovoApp(getPackageName()) && ssid.startsWith("JA-C9E-M")) {
            ToastUtil.showLong(getResources().getString(R.string.not_support_please_download_tmjl));
            return true;
        } else if (CommonUtil.isBelvirexAp(ssid)) {
            showJaWifiPromptDialog();
            return true;
        }
        return false;
    }

    public void showJaWifiPromptDialog() {
        // OK closes the prompt and opens the system Wi-Fi settings.
        jaWifiDialog = new WiFiSwitchFailDialog(NewMainDeviceListActivity.this,
                getString(R.string.connect_not_device_wifi), getString(R.string.cancel), getString(R.string.connect_other_wifi));
        jaWifiDialog.setOkClickListener(new WiFiSwitchFailDialog.OkClickListener() {
            @Override
            public void okClick() {
                jaWifiDialog.dismissDialog();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        jaWifiDialog.setCancelClickListener(new WiFiSwitchFailDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                jaWifiDialog.dismissDialog();
            }
        });
        jaWifiDialog.showDialog();
    }

    public void show5GSwitchPromptDialog() {
        // Same layout as the AP prompt, with the 5 GHz text and the switch-Wi-Fi button.
        switchWifiDialog = new WiFiSwitchFailDialog(NewMainDeviceListActivity.this,
                getString(R.string.not_support_5g_switch_try_again), getString(R.string.cancel), getString(R.string.switch_wifi));
        switchWifiDialog.setOkClickListener(new WiFiSwitchFailDialog.OkClickListener() {
            @Override
            public void okClick() {
                switchWifiDialog.dismissDialog();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        switchWifiDialog.setCancelClickListener(new WiFiSwitchFailDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                switchWifiDialog.dismissDialog();
            }
        });
        switchWifiDialog.showDialog();
    }

    @SuppressLint("SetTextI18n")
    private void showGetDeviceListErrorUI(String message) {
        // Also hides the add button. An empty message shows the generic network hint; otherwise
        // the error prefix is followed by the code.
        mIvNetworkError.setVisibility(View.VISIBLE);
        mTxNetworkError.setVisibility(View.VISIBLE);
        mTxClickRetry.setVisibility(View.VISIBLE);
        mAddBtn.setVisibility(View.GONE);
        if (TextUtils.isEmpty(message)) {
            mTxNetworkError.setText(getString(R.string.check_phone_network_and_try_again));
        } else {
            mTxNetworkError.setText(getString(R.string.error_str_other) + message);
        }
    }

    private void hideGetDeviceListErrorUI() {
        // Only the image binding is checked before all three views are hidden.
        if (mIvNetworkError != null) {
            mIvNetworkError.setVisibility(View.GONE);
            mTxNetworkError.setVisibility(View.GONE);
            mTxClickRetry.setVisibility(View.GONE);
        }
    }

    public void showLoadingDialog() {
        // One dialog at a time; its dismiss clears both pending devices.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(NewMainDeviceListActivity.this, getResources().getString(R.string.loading));
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setNewDeviceInfo = null;
                playNewDeviceInfo = null;
            }
        });
        loadingDialog.show();
    }

    private void showExpiredCloudStorageDialog(final NewDeviceInfo deviceInfo) {
        if (null != cloudStorageDialog && cloudStorageDialog.isShowing()) {
            return;
        }
        // The left button renews through vasOpenDetail, the right button only closes the dialog,
        // and back does nothing.
        cloudStorageDialog = new ConfirmOrCancelDialog(NewMainDeviceListActivity.this, getString(R.string.tips),
                getString(R.string.cloud_storage_expired_need_renew), getString(R.string.ok), getString(R.string.cancel), true);
        cloudStorageDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                cloudStorageDialog.dismiss();
                VasProvisionModelImpl.getInstance().vasOpenDetail(NewMainDeviceListActivity.this, deviceInfo, false, null, false);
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

    @Override
    public void onClaimTraffic(View view, int position) {

    }

    private boolean signCheck() {
        // Compares the app's signing fingerprint with the expected one. A mismatch shows the
        // download prompt, and the return value is not used by onCreateStart.
        SignCheck signCheck = new SignCheck(this, "94:58:90:E3:42:2E:66:67:8C:82:82:26:D9:B3:29:A8:28:56:70:81");
        if (signCheck.check()) {
            return true;
        } else {
            showDownAppDialog();
            return false;
        }
    }

    public void showDownAppDialog() {
        if (null != downAppDialog && downAppDialog.isShowing()) {
            return;
        }
        // Shown at most once at a time; touching outside does not close it.
        downAppDialog = new ConfirmDialog(this);
        downAppDialog.setContent(getString(R.string.download_the_genuine_app));
        downAppDialog.showDialog();
        downAppDialog.setCanceledOnTouchOutside(false);

    }

    private void showExpiredPhoneReminderDialog(final NewDeviceInfo deviceInfo) {
        if (null != expiredPhoneDialog && expiredPhoneDialog.isShowing()) {
            return;
        }
        // The left button opens phone-reminder renewal, the right button only closes the dialog,
        // and back does nothing.
        expiredPhoneDialog = new ConfirmOrCancelDialog(NewMainDeviceListActivity.this, getString(R.string.tips),
                getString(R.string.phone_reminder_has_expired), getString(R.string.ok), getString(R.string.cancel), true);
        expiredPhoneDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                expiredPhoneDialog.dismiss();
                VasProvisionModelImpl.getInstance().phoneReminderH5(NewMainDeviceListActivity.this, deviceInfo);
            }

            @Override
            public void onRightBtnClick() {
                expiredPhoneDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        expiredPhoneDialog.show();
    }
}
