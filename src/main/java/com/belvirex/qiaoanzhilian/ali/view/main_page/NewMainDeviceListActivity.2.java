package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvodor.zalive.ZALIVESolvodorHandler;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmWareEvent;
import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.IMainPagePresenter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.lenovo.LenovoSdkHelper;
import com.belvirex.biz_am.lenovo.RefreshTokenRunnable;
import com.belvirex.biz_am.login.GetAuthCodeLoginPresenter;
import com.belvirex.biz_am.login.GetAuthCodeLoginPresenterImpl;
import com.belvirex.biz_am.logout.PersonalInformationViewImpl;
import com.belvirex.biz_am.person_info.PersonalInformationPresenter;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgPresenterImpl;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.common.util.MainUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.SuperSwipeRefreshLayout;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.push.PushHelper;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttHelper;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.presenter.ad.GetAdsPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.LenovoLoginActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudDeviceListActivity;
import com.raldatro.lib_common_data.bean.FirmwareUpdateInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.no_disturb.MsgPushResponseEvent;
import com.raldatro.lib_mqtt.bean.warm_msg_push.NewPushTimePeriodSetResponseEvent;
import com.raldatro.lib_mqtt.event.ConnectEvent;
import com.raldatro.lib_mqtt.event.ReconnectCompleteEvent;
import com.lenovo.lsf.lenovoid.OnLogoutFinishListener;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainDeviceListActivity extends
        NewMainBaseActivity implements OnCloudBindForDeviceList, IMainPageViewV3,
        DeviceListRecyclerAdapter.OnListener, AppUpdateView, FirmwareUpdateView, ClaimFlowPkgView {

    @BindView(R.id.swip_refresh_device_list)
    SuperSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.add_btn)
    Button mAddBtn;

    private NewDeviceInfo mDeviceInfo;

    private ZALIVESolvodorHandler mZAliveHandler;

    private View mBuzzerView;
    private int warmPushState = 0;
    private IMainPagePresenter mMainPagePresenter;
    private ClaimFlowPkgPresenter claimFlowPkgPresenter;
    private int mPosition;

    private TextView mHeaderTextView;
    private TextView mHeaderTxTime;
    private ProgressBar mHeaderProgressBar;
    private ImageView mHeaderImageView;
    public static boolean isRunSoft = true;
    private Intent mIntent;
    private P2PCamera mP2PCamera;

    private GetAuthCodeLoginPresenter getAuthCodeLoginPresenter;

    private P2PCamera mCamera;
    private FirmwareUpdateInfoBean mFirmwareUpdateInfo;
    private FirmwarePresenterImpl mFirmwarePresenter;
    private boolean mForceUpdateC9CFirmware = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    protected void onCreateStart() {

        // Without an agreed privacy policy this sends the user to login and returns before any
        // presenter, push alias, P2P SDK or listener is set up, so none of the fields below are
        // initialised in that case.
        if (!ComponentManager.isAreePrivacyPolicy()) {
            tokenErrorToLogin();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMainPagePresenter = new NewMainPagePresenter(this);
        getAuthCodeLoginPresenter = new GetAuthCodeLoginPresenterImpl();
        mZAliveHandler = new ZALIVESolvodorHandler();
        PushHelper.setupPushAlias(BelvirexApplication.getAppContext());
        P2PManager.getInstance().initSDK(this, "com.belvirex.qiaoanzhilian.gp");
        CloudDeviceListActivity.registerBindForDeviceListener(this);

        //停止MQTT服务
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the list limit cannot hide the
        // match below.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo info = serviceList.get(i);
            String service = "com.belvirex.qiaoanzhilian.mqtt.MqttService";
            // Only an exact class-name match triggers the kill, and only while that service is
            // listed as running.
            if (service.equals(info.service.getClassName())) {
                am.killBackgroundProcesses(service);
            }
        }

        // The launch intent is kept because onViewCreated later reads its "isRefresh" extra.
        mIntent = getIntent();
        dealWithPushMessage(mIntent);
        mMainPagePresenter.queryNotice();

        requestPermisions();
        getAds();

        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        signCheck();
    }


    private void getAds() {
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        List<String> deviceList = SharedPrefsManager.getDataList("device_model_list", String.class);

        GetAdsPresenterImpl adsPresenter = new GetAdsPresenterImpl();
        // Resolution is sent as "width:height" in current pixels; a 1080 by 2340 portrait screen
        // gives "1080:2340", and the order swaps in landscape.
        String resolution = width+":"+height;
        adsPresenter.getAds(this.getPackageName(), resolution, deviceList);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initMainDeviceRecycleView();
        initSlideMenu();

        mFirmwarePresenter = new FirmwarePresenterImpl(this);
        claimFlowPkgPresenter = new ClaimFlowPkgPresenterImpl(this);

        if (AndroidVirtualKey.checkDeviceHasNavigationBar(this)) {
            AndroidVirtualKey.assistActivity(this, findViewById(android.R.id.content));
        }

        initReceiver();
        initP2PHandler();
        if (!MainUtil.isSupportMediaCodecHardDecoder()) {
            isRunSoft = true;
        }
        // With no token the device list is not fetched now; message 261 is posted to mP2PHandler
        // after 100 ms instead.
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            mP2PHandler.sendEmptyMessageDelayed(261, 100);
        } else getAllDevice();
        // A true "isRefresh" extra requests the list again, even when it was already requested
        // just above.
        if (null != mIntent)

            if (mIntent.getBooleanExtra("isRefresh", false)) {
                getAllDevice();
            }

        // The @Subscribe methods receive no events until this registration.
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
        // On Lenovo logout the server session is closed, the stored token and user id are blanked,
        // and the login screen opens while every other activity is finished.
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
        RefreshTokenRunnable runnable = new RefreshTokenRunnable(this, mUIHandler);
        // A zero delay still queues the refresh on the UI handler, so it runs after onViewCreated
        // returns rather than inline.
        mUIHandler.postDelayed(runnable, 0);
    }

    private void logoutBelvirex() {
        new PersonalInformationPresenter(new PersonalInformationViewImpl()).
                logout(AccountManager.getUserId(), AccountManager.getToken());
    }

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
        registerReceiver(mMainReceiver, intentFilter);
    }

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
     * Initial connects and reconnects are handled the same way: every qualifying device is
     * subscribed again.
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
                    // The device's own MQTT URL is passed only when isStartMqttList is set;
                    // otherwise null is passed.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(MsgPushResponseEvent event) {
        if (event == null) return;
        // Only command 66406 with status 0 changes state, and it expects mDeviceInfo to be set
        // already; the waiting dialog is closed for every event either way.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(NewPushTimePeriodSetResponseEvent event) {
        if (event == null) return;
        // Status 0 with a schedule applies the result, status 0 without one and status -1 show the
        // failure toast; any other command or status leaves the waiting dialog open.
        if (66454 == event.getCmd() && event.getStatus() == 0) {

            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getNewmsg_push_schedule() != null) {
                warmPushState = event.getMsgpush_enable();
                // An unknown from_id still updates warmPushState, but no device or view.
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
        // A null event or a nonzero success value goes to the forced-upgrade path; both branches
        // close the waiting dialog first.
        if (event == null || event.getSuccess() != 0) {
            mUIHandler.sendEmptyMessage(103);
            forceUpgradeFirmware(event);
        } else {
            mUIHandler.sendEmptyMessage(103);
            toPlayerActivity(event.getDeviceInfo(), event.getmCamera(), event.getPosition());
        }
    }

    private void forceUpgradeFirmware(FirmWareEvent event) {
        mFirmwareUpdateInfo = event.getFwUpdateInfo();
        mCamera = event.getmCamera();
        //硬件版本是：-1 强制。
        if ("-1".equals(mDeviceInfo.getDeviceVersion())) {
            // The update dialog needs both the session and channel 0 connected; otherwise the flag
            // is set and a connection is started instead.
            if (mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
                showFirmwareUpdateDialog(mCamera, mFirmwareUpdateInfo);
            } else {
                mForceUpdateC9CFirmware = true;
                // An empty password or "None" in any letter case falls back to a fixed default
                // password.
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


    private View createHeaderView() {
        final View headerView = LayoutInflater.from(mSwipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        mHeaderProgressBar = headerView.findViewById(R.id.pb_view);
        mHeaderTextView = headerView.findViewById(R.id.text_view);
        mHeaderTxTime = headerView.findViewById(R.id.tx_time);
        mHeaderTextView.setText(getString(R.string.pull_down_refresh));
        mHeaderImageView = headerView.findViewById(R.id.image_view);
        // The header starts in its idle look: arrow image shown, progress bar hidden.
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderProgressBar.setVisibility(View.GONE);
        return headerView;
    }

    /**
     * 根据message，调用不同的处理过程
     */
    private void dispatchMsg(Message msg) {
        switch (msg.what) {
            case 1:
                handleNoDevices(msg);
                break;
            case 2:
                deleteDevices(msg);
                break;
            case 3:
                checkPermission();
                break;
            case 51:
                hideItemPopup();
                break;
            case 52:
                hideItemPopups();
                break;
            case 100:
                // Message 100 is ignored when mPosition is not a valid index into the device list.
                if (validPosition(mPosition)) {
                    wakeupS1Device(MainPageHelper.getDeviceListData().get(mPosition));
                }
                break;
            case 4:
                // For message 4, obj must be the error text; the error UI is shown only when the
                // list is empty, otherwise the add button and error UI are hidden.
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
            case 102:
                NormalDialog.getInstance().dismissWaitingDialog();
                if (MainPageHelper.getDeviceListData() == null || MainPageHelper.getDeviceListData().size() == 0) {
                    if (mAddBtn != null) {
                        mAddBtn.setVisibility(View.VISIBLE);
                    }
                }
                notifyDataSetChanged();
                break;
            case 103: {
                NormalDialog.getInstance().dismissWaitingDialog();
                break;
            }
            case 106: {
                NormalDialog.getInstance().dismissLoadingDialog();
                // Dismissing first keeps a single loading dialog on screen.
                NormalDialog.getInstance().showLoadingDialog(this, true);
                break;
            }

            case 108:
                ToastUtil.showShort(R.string.device_status_error);
                break;

            case 109:
                ToastUtil.showShort(R.string.device_offline);
                break;

            case 112:
                // Message 112 reconnects with mDeviceInfo and mP2PCamera, so both must be set
                // before it is sent.
                DeviceUtil.conAndStart(mP2PCamera, mDeviceInfo.getUId(), mDeviceInfo.getDevicePasswd());
                break;
        }
    }

    private void deleteDevices(Message msg) {
        notifyDataSetChanged();
        if (MainPageHelper.getDeviceListData() == null || MainPageHelper.getDeviceListData().size() == 0) {
            if (mAddBtn != null) {
                mAddBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dispatch runs before the base handler.
            dispatchMsg(msg);
            super.handleMessage(msg);
        }
    };


    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {

        @Override
        public void onCommand(String topic, final String msg) {
            LogUtil.i("NewMainDeviceListActivi", "topic = " + topic + "msg = " + msg);

            // Posting to the UI thread lets the handler below touch views and the adapter; if the
            // call already arrives on the UI thread it runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        JSONObject jsonMsg = JSON.parseObject(msg);
                        JSONObject items = (JSONObject) jsonMsg.get("items");
                        if (items != null) {
                            // MsgPushSwitch is checked first, so a message carrying both keys
                            // never records the time zone.
                            if (items.containsKey("MsgPushSwitch")) {
                                JSONObject msgPushSwitch = (JSONObject) items.get("MsgPushSwitch");
                                if (msgPushSwitch != null) {
                                    // The cast requires "value" to be an integer number; any other
                                    // type throws.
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
                                // The waiting dialog closes whenever the key is present, even if
                                // its value is null or no device is selected.
                                NormalDialog.getInstance().dismissWaitingDialog();
                            } else if (items.containsKey("TimeZoneInfo")) {
                                String iotId = jsonMsg.getString("iotId");
                                JSONObject timeZoneInfo = (JSONObject) items.get("TimeZoneInfo");
                                if (timeZoneInfo != null) {//收到时区信息后将时区设置标志置为true
                                    // The flag is stored per device, under "ali_is_set_timezone"
                                    // followed by the iotId.
                                    SharedPrefsManager.putBoolean("ali_is_set_timezone" + iotId, true);
                                }
                            }
                        }
                    } else if ("/thing/events".equals(topic)) {
                        // Parse errors and missing fields, including null values unboxed or
                        // compared below, are caught here, so a bad event is only logged.
                        try {
                            JSONObject jsonMsg = JSON.parseObject(msg);
                            String identifier = jsonMsg.getString("identifier");
                            if ("NetworkTypeChange".equals(identifier)) {
                                JSONObject items = jsonMsg.getJSONObject("value");
                                String deviceId = jsonMsg.getString("iotId");
                                int netType = items.getInteger("NetworkType");
                                String operator = items.getString("network_carrier");
                                String iccid = items.getString("iccid");
                                NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(deviceId);
                                if (deviceInfo != null) {
                                    // A network type change is applied in place; only a changed
                                    // carrier or ICCID reloads the whole device list.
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
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    };

}
