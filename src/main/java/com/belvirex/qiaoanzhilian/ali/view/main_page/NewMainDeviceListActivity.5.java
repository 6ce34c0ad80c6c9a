package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.RequiresApi;
import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.bean.ali.AliQrCode;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.ApConnectActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.LocationServiceActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding.WaitingForBindingActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.raldatro.lib_common_data.bean.FirmwareUpdateInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList, IMainPageViewV3,
        DeviceListRecyclerAdapter.OnListener, AppUpdateView, FirmwareUpdateView, ClaimFlowPkgView {

    /**
     * 8-byte payload sent with every upgrade-progress query (262288). It is never written to, so
     * it stays all zeros.
     */
    private byte[] bytesNull = new byte[8];
    private AlertDialog addDivesDialog;         // 添加设备的dialog
    private ProgressDialog progressDialog;      // 升级进度条dialog
    private int progressValue = 0;              // 升级进度初始值
    private boolean isStartPlay   = false;      // 是否开始在线播放
    private boolean isSettingOpen = false;      // 设备上线后是否打开设备设置界面
    private boolean isFirmUpdate  = false;      // 是否打开升级窗口
    private boolean mForceUpdateC9CFirmware = false;    // C9C 设备固件强制升级标识
    private NewDeviceInfo mDeviceInfo;          // 设备实体
    private FirmwareUpdateInfoBean mFirmwareUpdateInfo; // 固件升级实体类
    private P2PCamera mCamera;                  // 设备P2P连接对象
    private boolean isPause = false;            // 标识当前是否处于后台
    private String bindDeviceId;


    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dispatchMsg(msg);
            super.handleMessage(msg);
        }
    };

    // 显示添加设备的对话框
    private void showAddDeviceDialog() {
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
                                // For this package, hotspots whose SSID starts with "JA-C9E-M" are
                                // refused with a toast.
                                if (CommonManager.isLenovoApp(getPackageName()) && currentSSID.startsWith("JA-C9E-M")) {
                                    ToastUtil.showLong(getResources().getString(R.string.not_support_please_download_tmjl));
                                    return;
                                }
                                if (addDivesDialog != null && addDivesDialog.isShowing()) {
                                    addDivesDialog.dismiss();
                                }
                                // Runtime permissions apply from API 23. Adding over Wi-Fi needs
                                // both the location permission and GPS turned on. Otherwise the
                                // location page opens with type 1.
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
        // The 4G/QR option is hidden for packages that support overseas devices.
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
                    // Without the camera permission, the location page opens with type 2. That
                    // value comes back in onActivityResult and reopens the scanner.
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
            // Color 0 gives the dialog window a transparent background, so only the inflated
            // layout is drawn.
            addDivesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            addDivesDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 跳转到AP设备连接界面
    private void toApConnect(String ssid) {
        // A device hotspot leads to the AP flow with add_type 1. Any other network goes to the
        // voice-tip pairing page.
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
        // The adapter may not exist yet, in which case the call is skipped.
        if (mDeviceAdapter == null) {
            return;
        }
        mDeviceAdapter.notifyDataSetChanged();
    }

    private void updateItemChanged(String uid) {
        try {
            // An empty uid reloads the whole device list.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The list is reloaded only when the "OnRefresh" extra holds that exact string.
        // bind_device_id is kept from that same intent.
        if ("OnRefresh".equals(intent.getStringExtra("OnRefresh"))) {
            bindDeviceId = intent.getStringExtra("bind_device_id");
            getAllDevice();
        }
        // Both handlers run on every new intent, whether or not the refresh branch ran.
        dealIntentFromNotification(intent);
        dealWithPushMessage(intent);
    }

    /**
     * 对点击通知进入到该页面的意图进行分类处理。
     *
     * @param intent intent
     */
    private void dealIntentFromNotification(Intent intent) {
        if (intent == null) {
            return;
        }
        String intentFrom = intent.getStringExtra("INTENT_FROM");
        String deviceId = intent.getStringExtra("dev_uid");
        // Both the source tag and the device id are required; if either is empty, nothing is
        // opened.
        if (TextUtils.isEmpty(intentFrom) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        if ("INTENT_FROM_NOTIFICATION_ON_TOUCH_CALL".equals(intentFrom)) {
            onTouchCallActivity(deviceId);
            // The tag is cleared so that handling the same intent again does not repeat the call.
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
        // -1 is Activity.RESULT_OK. An OK result for request 4 only reloads the device list.
        if (resultCode == -1 && requestCode == 4) {
            getAllDevice();
            return;
        }

        switch (requestCode) {
            case 1:
                // 接收扫描返回的数据，并进行解析查询设备，进行下一步操作
                if (data != null) {
                    // 获取扫描的到的字符串
                    String qrCodeStr = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(qrCodeStr)) {
                        LogUtil.d("qrCodeStr=" + qrCodeStr);
                        // QR text is split on '&'. "ALILV&pk&dn" needs at least three parts and
                        // goes to binding with the parsed codes. Any other text uses its first
                        // part as the device id.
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
                            // All whitespace is stripped first, so "AB 111A" becomes "AB111A".
                            // Only ids containing "111A" are accepted; anything else ends in the
                            // toast below.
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
                    ToastUtil.showLong(getString(R.string.please_scan_the_qr_code_device_body));
                }
                // 继续执行与 770 相同的权限结果处理
            case 770:
                // permissionType 2 is the value sent from the 4G option when the camera permission
                // is missing. Returning with it reopens the scanner.
                if (resultCode == -1 && data != null && data.getIntExtra("permissionType", -1) == 2) {
                    Router.toQrCodeCaptureActivity(this);
                }
                break;
            case 2:
            case 769:
                if (resultCode == -1 && data != null) {
                    getAllDevice();
                }
                break;
            case 771:
                if (resultCode == -1) {
                    // This path uses mDeviceAdapter directly, without the null check in
                    // notifyDataSetChanged().
                    mDeviceAdapter.notifyDataSetChanged();
                }
                break;
            case 16:
                if (data != null) {
                    // 获取绑定的设备信息
                    NewDeviceInfo mBindDeviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    // Only the telephone info of a matching local device is updated. An unknown id
                    // is ignored.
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
        mP2PHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                final byte[] byteArray = msg.getData().getByteArray("data");

                // While the page is in the background, every P2P message is dropped without being
                // handled.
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
    }

    /**
     * Starts at 50 so the restart countdown continues from where download progress stops (100 /
     * 2).
     */
    private int timeIndex = 50;   // 设备重启进度条的变动

    // 处理设备升级的进度
    private void handleUpgradeProgress(byte[] byteArray) {
        // The device reports progress as a little-endian int in the first 4 bytes, so anything 3
        // bytes or shorter is ignored.
        if (byteArray == null || byteArray.length <= 3) {
            return;
        }
        try {
            progressValue = P2PPacket.byteArrayToInt_Little(byteArray, 0);
            LogUtil.i("进度查询回调" + progressValue + ",长度:" + byteArray.length);
            if (progressDialog != null && progressDialog.isShowing()) {
                // Download progress fills only the lower half of the bar: a device value of 60
                // shows as 30. The upper half is used by the restart countdown below.
                progressDialog.setProgress(progressValue / 2);
                // A reported 0 is shown as 1 so the bar visibly starts once polling has begun.
                if (progressValue == 0) {
                    progressDialog.setProgress(1);
                }
            }
            // Polling continues while progress is below 100. Each poll waits 500 ms and then sends
            // query 262288, whose reply comes back here as message 262289.
            if (progressValue < 100) {
                SystemClock.sleep(500);
                // 查询设备升级进度
                mCamera.sendIOCtrl(0, 262288, bytesNull);
            } else {
                // 进度达到100后断开连接，开始倒计时
                mCamera.disconnect();
                // timeIndex starts at 50 and rises by one on each even tick. This fills the bar's
                // upper half (51–100) while the device restarts.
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
                                // timeIndex is reset so the next upgrade's countdown starts again
                                // from the halfway point.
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
        if (bytes != null && bytes.length > 3) {
            try {
                int upgrade_result = P2PPacket.byteArrayToInt_Little(bytes, 0);
                LogUtil.i("升级请求结果：" + upgrade_result);
                // A result of 0 starts the polling loop: the first progress query is sent, then
                // the dialog opens. Results 1 and -1 only log, and any other value is ignored.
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
            mForceUpdateC9CFirmware = false;
            // Reconnects with a fixed password.
            DeviceUtil.conAndStart(mCamera, mDeviceInfo.getUId(), "admin123");
        } else {
            ToastUtil.showToast(getString(R.string.device_status_error));
        }
    }

    private void showFirmwareUpdate() {
        // The flag is cleared first, so the update dialog shows at most once per request.
        if (isFirmUpdate) {
            isFirmUpdate = false;
            mUIHandler.sendEmptyMessage(103);
            showFirmwareUpdateDialog(mCamera, mFirmwareUpdateInfo);
        }
    }

    // 显示进度条
    private void openProgressDialog(String title, String msg) {
        // Only one progress dialog exists at a time. An open one is dismissed before a new one is
        // built.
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
        // One 0–100 scale covers both the download half and the restart half.
        progressDialog.setMax(100);
        progressDialog.show();
        // progressValue is not reset between upgrades, so the bar opens at the last recorded
        // value.
        progressDialog.setProgress(progressValue > 0 ? progressValue : 0);
    }

    // 取消进度条
    private void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Nulling the field makes countdown ticks that arrive after dismissal skip the dialog
            // update.
            progressDialog = null;
        }
    }

}
