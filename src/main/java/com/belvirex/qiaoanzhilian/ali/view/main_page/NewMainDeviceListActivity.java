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

/**
 * - 设备列表界面 <p>
 */

public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList,
        IMainPageViewV3, DeviceListRecyclerAdapter.OnListener, AppUpdateView,
        FirmwareUpdateView, ClaimFlowPkgView {

    /**
     * Log tags were limited to 23 characters on older Android versions, so the 25-character class
     * name is cut to 23 here.
     */
    private static final String TAG = "NewMainDeviceListActivi";


    private ZALIVESolvodorHandler mZAliveHandler;
    private View mBuzzerView;
    /**
     * Stays null until assigned, unlike the release list, which starts out empty.
     */
    List<GetDeviceMqttAddressResponse.device_mqtt_address> deviceMqttAddressList;
    List<GetDeviceMqttAddressResponse.device_mqtt_address> releaseDeviceMqttAddressList = new ArrayList<>();

    private P2PCamera mCamera;
    private P2PCamera mP2PCamera;

    private IMainPagePresenter mMainPagePresenter;             // 首页 Presenter
    private AppUpdateResponse appUpdateInfoResponse;   // APP升级信息
    /**
     * Static, so every instance of this activity in the process shares one value.
     */
    public static boolean isRunSoft = true;



    private boolean isValueAddPushMsg = false;

    private List<String> mUidList;

    private List<String> mMqttUidList;                              // 缓存当前用户的mqtt订阅列表

    private byte[] bytesNull = new byte[8];


    private long firstClickTime = 0;

    private int warmPushState = 0;

    /* 下拉刷新头部 */
    private ImageView mHeaderImageView;                         // 停止、下拉、上拉等状态
    private ProgressBar mHeaderProgressBar;                     // 刷新中。。。
    private TextView mHeaderTextView;                           // 刷新状态，文字描述
    private TextView mHeaderTxTime;                              // 上次刷新时间

    private int mCount = 0;


    private NewDeviceInfo mDeviceInfo;
    private int mPosition;

    /* 升级固件 */
    private FirmwareUpdateMainDialog mUpdateDialog; // 固件下载进度提示
    private int progressValue = 0;
    private FirmwareUpdateInfoBean mFirmwareUpdateInfo;
    private FirmwareUpdateResponse mFirmwareUpdateResponse;
    private FirmwarePresenterImpl mFirmwarePresenter;

    // 是否开始播放video
    private boolean isStartPlay = false;
    private boolean isSettingOpen = false;


    //websocket 服务
    private JWebSocketClientService jWebSClientService;


    private boolean isSuccess;

    private NewDeviceInfo setNewDeviceInfo;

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
    private TextView account_id_tv;

    // 断网页面
    @BindView(R.id.iv_network_error)
    ImageView mIvNetworkError; // 图片提示框

    @BindView(R.id.tx_network_error)
    TextView mTxNetworkError ; // 文字提示框

    @BindView(R.id.tx_click_retry)
    Button mTxClickRetry; // 重试按钮


    private Intent mIntent = null;

    private int count;

    private boolean isFirmUpdate = false;

    // 是否在后台
    private boolean isPause = false;

    private String device_id;

    private String bindDeviceId;

    private ProgressDialog progressDialog;

    private AlertDialog mAlertDialog = null;
    private EditText mEditText = null;
    private AlertDialog addDivesDialog;


    NewDeviceInfo playNewDeviceInfo;
    private IVasProvisionModel.OnVasProvisionListener listener;


    private ClaimFlowPkgPresenter claimFlowPkgPresenter;
    private GetAuthCodeLoginPresenter getAuthCodeLoginPresenter;

    private ShowMoreDialog showMoreDialog;


    private SlidingMenu slidingMenu;//侧滑按钮

    /**
     * jWebSClientService stays null until onServiceConnected runs. Disconnecting only logs, so the
     * binder and service references stay set afterwards.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.e("leleTest","服务与活动成功绑定");

            // The cast assumes the bound service returns a JWebSocketClientBinder. Any other
            // IBinder throws ClassCastException here.
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e("leleTest","服务与活动成功断开");
        }
    };

    private JWebSocketClientService.JWebSocketClientBinder binder;


    DeviceFunctionDialog deviceFunctionDialog;
    /**
     * When true, C9C models are made to upgrade their firmware.
     */
    private boolean mForceUpdateC9CFirmware = false;//强制c9c机型升级固件的标记

    ConfirmOrCancelDialog cloudStorageDialog;
    ConfirmOrCancelDialog expiredPhoneDialog;
    private ConfirmDialog downAppDialog;
    WiFiSwitchFailDialog jaWifiDialog;
    WiFiSwitchFailDialog switchWifiDialog;
    LoadingDialog loadingDialog;

    private int timeIndex = 50;


    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the activity. Messages reach dispatchMsg before the base handling.
     */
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
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showLong(getString(R.string.detection_time_out_make_sure_online));
        }
    };

    private TrafficRedEnvelopDialog redEnvelopDialog;

    /**
     * Runs with mDeviceInfo already set, since the connect call at the end dereferences it.
     * Pending work on mP2PHandler is dropped only while the device is asleep, the wake-up
     * succeeded and count is 2 or less.
     */
    private Runnable wakeupRunnable = new Runnable() {
        public void run() {
            if (isSleep && isSuccess && count <= 2) {
                mP2PHandler.removeCallbacksAndMessages(null);
            }

            if (isSleep && isSuccess) {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
            // The connect runs on every pass, whichever of the conditions above held.
            DeviceUtil.conAndStart(mP2PCamera, mDeviceInfo.getUId(), mDeviceInfo.getDevicePasswd());
        }
    };


    /**
     * 监听 刷新事件
     */
    private SuperSwipeRefreshLayout.OnPullRefreshListener mOnRefreshListener = new SwipeRefreshLayoutOnPullImpl() {
        @Override
        public void onRefresh() {
            // mIntent and the bound device id are cleared before the list is reloaded. That way
            // the pulled refresh starts without either of them.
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
            mHeaderTextView.setText(enable ? getString(R.string.release_refresh) : getString(R.string.pull_down_refresh));
            mHeaderImageView.setVisibility(View.VISIBLE);

            // The arrow turns 180 degrees once releasing would refresh and returns to 0 otherwise.
            mHeaderImageView.setRotation(enable ? 180 : 0);
            // The last refresh time is read from "last_get_device_list_time". An empty value
            // blanks the time line instead of showing the label with nothing after it.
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
            switch (view.getId()) {
                case R.id.rl_about_us:
                    startActivity(new Intent(NewMainDeviceListActivity.this, AboutUsActivity.class));
                    slidingMenu.toggle(false);
                    break;
                case R.id.rl_cloud_storage: {
                    Intent intent = new Intent(NewMainDeviceListActivity.this, CloudStorageSetActivity.class);
                    // The cast holds only when getNewSelfDevice returns an ArrayList. Any other
                    // List type throws ClassCastException before the activity starts.
                    intent.putStringArrayListExtra("device_list",
                            (ArrayList<String>) getNewSelfDevice(MainPageHelper.getDeviceListData()));
                    // Request code 4 is what the result for this screen comes back under.
                    startActivityForResult(intent, 4);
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
                    // For the package CommonManager.isLenovoApp accepts, the account screen comes
                    // from LenovoSdkHelper when logged in and tokenErrorToLogin runs otherwise. In
                    // neither case is the sliding menu toggled.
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

        // An action with no branch here is ignored. Several actions only call notifyDataSetChanged
        // and do not refetch the list.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("formatsdcard")) {
                notifyDataSetChanged();
            } else if (action.equals("sensewarm")) {
                notifyDataSetChanged();
            } else if (action.equals("deleteDevice")) { // 删除设备
                int pos = intent.getIntExtra("position", -1); // 设备删除后整个列表都要刷新
                // The position extra is read but not sent on, so message 2 refreshes the whole
                // list rather than one row.
                mUIHandler.sendEmptyMessage(2);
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
                    // Type 0 reloads all devices only when no dev_uid came back, and type 1 always
                    // reloads. Any other type changes nothing.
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
                    updateItemChanged(uid);
                }
            } else if (action.equals("alipush")) { // 上报推送 token
                String push_token = intent.getStringExtra("push_token");
                PushHelper.onReportToken(push_token, PushChannel.A_LI);
            } else if (action.equals("Backstage")) { // 切到后台
                // The cameras in P2PManager.mP2PCameraList are disconnected before pending
                // wake-ups are cancelled. The "foreground" action is the only place that starts
                // wake-up again.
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


}
