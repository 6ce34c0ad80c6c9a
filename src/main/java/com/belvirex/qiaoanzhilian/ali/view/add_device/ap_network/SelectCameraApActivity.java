/*
 * Guides the phone onto a camera's own Wi-Fi hotspot and then opens a local session with the
 * camera. A repeating scan on the main-thread Handler fills mApList and mArraySSID with device
 * hotspots, records the encryption of the phone's target network, and shows the results in a popup
 * list; when nothing is found it scans again every three seconds. Tapping the bind button either
 * hands the hotspot to ApConnectActivity or, in gotoAp mode, polls the local-connection presenter
 * until the device answers. Presenter callbacks become Handler messages, which query device
 * features and then route to a password screen, the player, or a P2P connection whose outcome
 * arrives through connectSuccess or connectFail. The scan and support-check runnables, the
 * countdown, the connectivity receiver and the connect presenter are released in onDestroy.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.add_device.AddDevicePresenter;
import com.belvirex.biz_dm.bean.AddDeviceBean;
import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.biz_dm.local_connect.CreateCameraConnectPresenterImpl;
import com.belvirex.biz_dm.local_connect.LocalConnectionPresenter;
import com.belvirex.biz_dm.local_connect.LocalConnectionPresenterImpl;
import com.belvirex.biz_dm.util.LocalConnectUtil;
import com.belvirex.biz_dm.view.LocalConnectionView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.device.LocalApResult;
import com.belvirex.common.bean.local_connect.LocalConnectData;
import com.belvirex.common.callback.CreateCameraConnectView;
import com.belvirex.common.constant.PlatformConstant;
import com.belvirex.common.util.Buglys;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.common.wifi.WPAUtil;
import com.belvirex.common.wifi.WifiBean;
import com.belvirex.common.wifi.WifiSwitchUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.dialog.CommonConfirmDialog;
import com.belvirex.lib_common_ui.dialog.LoadingDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.PopupWindowListView;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.MediaPlayUtils;
import com.belvirex.qiaoanzhilian.ali.data.bean.WifiListBean;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.NonsupportLocalWifiActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.SetWifiPasswordActivity;
import com.raldatro.lib_common_data.bean.ali.LocalModeDeviceProperties;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.constant.DeviceConstant;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Desc: AP连接
 */
public class SelectCameraApActivity extends BaseActivity<AddDevicePresenter> implements LocalConnectionView,CreateCameraConnectView {
    /*WiFi数据加密方式 无密码*/
    static final int WIFI_ENCRYPT_TYPE_OPEN = 1;
    /*WiFi数据加密方式 WEP*/
    static final int WIFI_ENCRYPT_TYPE_WEP = 2;
    /*WiFi数据加密方式 WPA或WPA2*/
    static final int WIFI_ENCRYPT_TYPE_WPA = 3;
    /*手机WiFi加密方式*/
    private static int sNewStaCipher = WIFI_ENCRYPT_TYPE_WPA;
    /*热点重新搜索间隔*/
    private final static int SEARCH_AP_TIME = 3000;
    /**
     * Created once, from the first list passed to initSpinner, and reused afterwards, so later
     * calls keep that first list as its data.
     */
    private ArrayAdapter<String> mSpinnerAdapter;
    /**
     * SSIDs of the device hotspots from the latest scan, index-aligned with mApList. The popup
     * adapter is bound to this same list object, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private List<String> mArraySSID = new ArrayList<>();
    /**
     * One entry per device hotspot from the latest scan, built in handleBelvirexAP; getSelectAp
     * searches it by SSID.
     */
    private List<AVIOCTRLDEFs.SWifiAp> mApList = new ArrayList<>();
    /**
     * Hotspot the phone was on when the bind button was pressed in gotoAp mode; null when that
     * SSID was not in the last scan. onSupportFailed disconnects from it.
     */
    private AVIOCTRLDEFs.SWifiAp mSelectedAp;
    /**
     * Set to 2 by searchPhoneAP whenever the phone's target network shows up in a scan.
     */
    private byte mMode = 0;
    /**
     * Encryption type number of the phone's target network, derived in searchPhoneAP; 2 selects
     * WEP, other values select WPA.
     */
    private byte mLenType = 0;
    /**
     * Encryption table from WPAUtil: each key's first character is a digit giving the type number,
     * and each value is compared with the first bracket group of a scan result's capabilities
     * string.
     */
    private HashMap mHashMap;
    private WifiUtil mWifiUtil;
    /**
     * Read by the handleBelvirexAP lookup loop; while true, that loop does not run and the type
     * stays at 10.
     */
    private boolean mIsClose = false;//没用
    /**
     * Handler message codes for the support-check outcomes; the features-query results use the
     * literal codes 4 and 5 instead.
     */
    private final static int GO_TO_LOCAL_SETTING = 152;
    private final static int GO_TO_LOCAL_SETTING_NONSUPPORT = 153;
    private final static int GO_TO_MANUAL_CONNECT = 154;
    @BindView(R.id.sp_text)
    Spinner mApListSpinner;
    @BindView(R.id.tx_ap_wifi)
    TextView tx_ap_wifi;
    @BindView(R.id.tv_ap_connect_tips)
    TextView tv_ap_connect_tips;
    @BindView(R.id.tv_name_title)
    TextView tv_name_title;

    @BindView(R.id.iv_include_camera)
    ImageView iv_camera;
    @BindView(R.id.include_view)
    ConstraintLayout include_ap_title;
    @BindView(R.id.include_local_ap)
    ConstraintLayout include_local_ap;

    @BindView(R.id.tv_include_ap_middle)
    TextView tv_middle;
    @BindView(R.id.tv_bind_device)
    TextView nextStepBtn;

    @BindView(R.id.device_ap_txt)
    TextView deviceApText;

    /**
     * Thirty-second countdown that drives the seconds shown in the waiting dialog; cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;

    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance pairs one
     * registration with one removal.
     */
    NetworkBroadcastReceiver networkBroadcastReceiver;
    /**
     * Saved connection data looked up by the current SSID. It is null for a device not connected
     * before, and the code then falls back to the device id from the device's reply and the
     * default password.
     */
    private LocalConnectData localConnectData;
    private LocalModeFeaturesResult featuresResult;
    /**
     * The phone's target Wi-Fi network passed in by the caller. Its SSID picks which scan result
     * has its encryption recorded, and it is forwarded to the next screens.
     */
    private WifiListBean connectWifiInfo;
    private CreateCameraConnectPresenterImpl createCameraConnectPresenter;
    /**
     * Current SSID stored when support is confirmed; the ALI password screens send this field, not
     * the local variable in message 4.
     */
    String ssid;
    /**
     * Mode flag from the launching intent. The literal value gotoAp makes this screen run the
     * support check itself; any other value hands the hotspot to ApConnectActivity.
     */
    private String gotoAp;
    private LocalConnectionPresenter localConnectionPresenter;
    /**
     * The device's reply to the support check, kept for the password screens and for building
     * device info after a P2P connection.
     */
    private LocalApResult localApResult;
    String token;

    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread. Presenter callbacks therefore send messages here so the UI steps and the follow-up
     * requests run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GO_TO_LOCAL_SETTING://能否支持查询
                    NormalDialog.getInstance().dismissWaitingDialog();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The current SSID is read again here so that saved credentials keyed by that
                    // SSID can be found; the device's reply arrives in the message bundle.
                    SelectCameraApActivity.this.ssid = mWifiUtil.getSSID();
                    localConnectData = LocalConnectUtil.getLocalConnectBySsid(SelectCameraApActivity.this, SelectCameraApActivity.this.ssid);
                    Bundle apResultBundle = msg.getData();
                    localApResult = (LocalApResult) apResultBundle.getSerializable("LocalApResult");
                    // A missing reply leaves the dialogs dismissed and takes no further step.
                    if (localApResult != null) {
                        // The reply's rtspAuth value is stored as the global device server domain
                        // before any connection starts.
                        DeviceConstant.setDEVICE_SERVER_DOMAIN(localApResult.getRtspAuth());
                        // Devices that answer feature queries take the features path, whose result
                        // comes back as message 4. Others connect over P2P right away, with saved
                        // credentials when present and otherwise with the reply's device id and
                        // the default password.
                        if (localApResult.isSupportQueryFeatures()) {
                            localConnectionPresenter.onGetLocalFeaturesAndProperties(true);
                        } else if (localConnectData != null) {
                            createCameraConnectPresenter.onCreateCameraConnect(
                                    localConnectData.getSsid(), localConnectData.getDeviceId(), localConnectData.getPassword());
                        } else {
                            createCameraConnectPresenter.onCreateCameraConnect(
                                    SelectCameraApActivity.this.ssid, localApResult.getDevice_id(), "belvirex123");
                        }
                    }
                    break;

                case GO_TO_LOCAL_SETTING_NONSUPPORT:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The device reported no local Wi-Fi support, so the dedicated screen opens;
                    // this screen is not finished and stays underneath.
                    startActivity(new Intent(SelectCameraApActivity.this, NonsupportLocalWifiActivity.class));
                    break;

                case GO_TO_MANUAL_CONNECT:
                    // Sent once the support check runs out of retries. The isFinishing guard
                    // covers retries that end while the activity is already finishing.
                    if (!isFinishing()) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // In gotoAp mode a dialog asks the user to switch Wi-Fi by hand. Otherwise
                        // the manual hotspot screen receives the target network and the selected
                        // hotspot's SSID.
                        if ("gotoAp".equals(gotoAp)) {
                            connectPromptDialog(SelectCameraApActivity.this, getResources().getString(R.string.switch_device_fail_please_try_again));
                        } else {
                            Intent manuallyConnectIntent = new Intent(SelectCameraApActivity.this, ManuallyConnectApHotspotActivity.class);
                            manuallyConnectIntent.putExtra("connect_wifi_info", connectWifiInfo);
                            manuallyConnectIntent.putExtra("ap_ssid", MainUtil.byteToSsid(mSelectedAp.ssid));
                            startActivity(manuallyConnectIntent);
                        }
                    }
                    break;
                // Features query failed: only a toast is shown, and pressing the bind button again
                // restarts the whole check.
                case 5://查询功能失败
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.try_again_later);
                    break;

                // "ALI" devices go to a password check, a password setup or straight to the
                // player, depending on the two property flags. "BELVIREX" devices connect over P2P
                // with the saved or default credentials.
                case 4://查询功能成功
                    Bundle localModeFeaturesResultBundle = null;
                    String ssid = null;

                    // This local ssid shadows the field. The password screens opened below send
                    // the field, which GO_TO_LOCAL_SETTING set earlier.
                    ssid = mWifiUtil.getSSID();
                    localConnectData = LocalConnectUtil.getLocalConnectBySsid(SelectCameraApActivity.this, ssid);
                    localModeFeaturesResultBundle = msg.getData();
                    featuresResult = (LocalModeFeaturesResult) localModeFeaturesResultBundle.getSerializable("LocalModeFeaturesResult");
                    if(featuresResult != null) {
                        LocalModeDeviceProperties deviceProperties = featuresResult.getProperties();
                        if (deviceProperties != null) {
                            if ("ALI".equals(deviceProperties.getSolution())) {
                                // Worked cases: check flag Y and set flag Y with saved data
                                // verifies the saved password; the same flags without saved data
                                // prompt for entry; check flag Y with set flag not Y opens
                                // password setup; a check flag other than Y, ignoring case, goes
                                // straight to the player.
                                if("Y".equalsIgnoreCase(deviceProperties.getLV_ap_model_check_password())){//查询密码
                                    if("Y".equalsIgnoreCase(deviceProperties.getLV_ap_model_is_set_password())){ //验证密码
                                        if(localConnectData != null)
                                            aliDeviceCheckPwd(localConnectData.getPassword());
                                        else{ //新增设备
                                            NormalDialog.getInstance().dismissWaitingDialog();
                                            enterAliInputPwdCheck();  //输入密码验证
                                        }
                                    }else{ //设置密码
                                        // enterAliSetPwd dismisses the waiting dialog itself,
                                        // while the other branches dismiss it first or in the
                                        // check callbacks.
                                        enterAliSetPwd();
                                    }
                                }else{
                                    NormalDialog.getInstance().dismissWaitingDialog();
                                    enterAliPlayer(); //直接进入播放界面
                                }
                            } else if("BELVIREX".equals(deviceProperties.getSolution())) {
                                // Any solution value other than the two checked takes no branch
                                // here.
                                if(localConnectData == null) {
                                    if(featuresResult != null) {
                                        createCameraConnectPresenter.onCreateCameraConnect(
                                                ssid, featuresResult.getDevice_id(), "belvirex123");
                                    }
                                }else{
                                    createCameraConnectPresenter.onCreateCameraConnect(
                                            localConnectData.getSsid(), localConnectData.getDeviceId(), localConnectData.getPassword());
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Verifies a saved password through the shared AliLocalModeSettingsCtrl instance. A correct
     * password opens the player, a wrong one opens password entry, and a failed check only
     * dismisses the waiting dialog and leaves the user on this screen.
     */
    private void aliDeviceCheckPwd(String pwd) {
        AliLocalModeSettingsCtrl.getInstance().checkPassword(pwd, new AliLocalModeSettingsCtrl.OnCheckPwdCallBack() {
            @Override
            public void chekPasswordCorrect() {
                NormalDialog.getInstance().dismissWaitingDialog();
                enterAliPlayer();
            }

            @Override
            public void chekPasswordError() {
                NormalDialog.getInstance().dismissWaitingDialog();
                enterAliInputPwdCheck();
            }

            @Override
            public void chekPasswordFail() {
                NormalDialog.getInstance().dismissWaitingDialog();
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    /**
     * Builds the device bean from featuresResult, so it must run only after message 4 has stored
     * it. The activity then finishes, so back does not return to the scan.
     */
    private void enterAliPlayer(){
        Router.aliApModeToAliCameraPlayerActivity(this, LocalConnectUtil.localConectAliToDeviceBean(featuresResult, getResources().getString(R.string.camera)));
        finish();
    }

    /**
     * modifyPwdType 2 is used when a password already set on the device must be entered and
     * checked, and 1 in enterAliSetPwd when one must be set. Both pass the stored SSID, reply and
     * features and finish this screen.
     */
    private void enterAliInputPwdCheck(){
        Intent intent = new Intent();
        intent.setClass(this, SetWifiPasswordActivity.class);
        intent.putExtra("modifyPwdType", 2);
        intent.putExtra("ssid", ssid);
        intent.putExtra("LocalApResult", localApResult);
        intent.putExtra("platformType", "ALI");
        intent.putExtra("LocalModeFeaturesResult", featuresResult);
        startActivity(intent);
        finish();
    }

    private void enterAliSetPwd(){
        NormalDialog.getInstance().dismissWaitingDialog();
        Intent intent = new Intent();
        intent.setClass(this, SetWifiPasswordActivity.class);
        intent.putExtra("modifyPwdType", 1);
        intent.putExtra("ssid", ssid);
        intent.putExtra("LocalApResult", localApResult);
        intent.putExtra("platformType", "ALI");
        intent.putExtra("LocalModeFeaturesResult", featuresResult);
        startActivity(intent);
        finish();
    }

    /**
     * Offers one button that opens the system Wi-Fi settings with request code 111. Any exception
     * while building or showing the dialog is caught and only printed.
     */
    public void connectPromptDialog(Context context, String desc) {
        if (context != null) {
            try {
                new AlertDialog.Builder(this).setMessage(desc)
                        .setPositiveButton(R.string.manual_switch_wifi, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 111);
                            }
                        }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the hotspot search and the support check run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent() != null) {
            gotoAp = getIntent().getStringExtra("gotoAp");
            connectWifiInfo = (WifiListBean) getIntent().getSerializableExtra("connect_wifi_info");
        }

        // The waiting dialog is skipped for the two package names checked here. Elsewhere it stays
        // up until the timer, a scan result or a support outcome dismisses it.
        if (!PlatformConstant.PKG_NAME_GOOGLE.equals(this.getPackageName()) && !PlatformConstant.PKG_NAME_F360_GOOGLE.equals(this.getPackageName())) {
            NormalDialog.getInstance().showWaitingDialog(this, this.getString(R.string.searching_device_hotspots_please_wait), true);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SEARCH_AP_TIME * 10 gives 30000 ms with a tick every 1000 ms, so the dialog
                // title counts down the seconds from about 30 to 0, and the dialog is dismissed on
                // finish.
                timer = new CountDownTimer(SEARCH_AP_TIME * 10, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        long secondsCount = millisUntilFinished / 1000;
                        NormalDialog.getInstance().setTitleTime(SelectCameraApActivity.this, secondsCount);
                    }

                    @Override
                    public void onFinish() {
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                };
                timer.start();
            }
        });

        // initParams posts the first scan, which runs only after onCreate returns. The popup and
        // its adapter built in initView therefore exist by the time the scan fills mArraySSID.
        initParams();

        initView(getIntent());

        // The P2P connect presenter is created here; onStop and onDestroy unregister it, each with
        // a null check.
        createCameraConnectPresenter = new CreateCameraConnectPresenterImpl(this);
        registerNetworkBroadcastReceiver();
    }

    private void initView(Intent intent) {
        // Reads again the gotoAp extra that onCreate already stored. The value switches which of
        // the two included blocks is visible and which title text is shown.
        gotoAp = intent.getStringExtra("gotoAp");
        if("gotoAp".equals(gotoAp)) {
            include_ap_title.setVisibility(View.INVISIBLE);
            include_local_ap.setVisibility(View.VISIBLE);
            tv_name_title.setText(R.string.current_connect_device);
        }else{
            include_ap_title.setVisibility(View.VISIBLE);
            include_local_ap.setVisibility(View.INVISIBLE);
            tv_name_title.setText(R.string.need_networked_camera);
        }
        initPopWindow();
    }


    public void initParams() {
        // This presenter reports back through onSupportSuccess, onSupportFailed, onNonSupport and
        // the two features callbacks of this activity.
        localConnectionPresenter = new LocalConnectionPresenterImpl(this);
        // The table must be loaded before the first scan runs, because both scan handlers iterate
        // it.
        mHashMap = WPAUtil.getEncryptTypes();
        /* 扫描WiFi AP  */
        mWifiUtil = new WifiUtil(this);
        initWifiUtil();
    }


    @OnClick(R.id.tv_bind_device)
    void setWifi() {
        connectToGetUid();
    }

    @OnClick(R.id.return_view)
    void returnBack() {
        finish();
    }

    /**
     * Sets isClick so this scan may show the popup or the no-device toast, cancels any pending
     * delayed scan so only one chain runs, and scans at once.
     */
    @OnClick({R.id.tx_ap_wifi,R.id.sp_text})
    void apListClick(){
        isClick=true;
        removeGetWifiListRunnable();
        initWifiUtil();
    }

    /**
     * 使弹出框的点击与touch效果一致
     */
    private void handleSpinnerTouch(MotionEvent ev) {
        // On a press while the spinner is visible, a scan is queued. The waiting dialog shown in
        // the same post is dismissed before the queued scan itself runs, because initWifiUtil only
        // posts.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mApListSpinner.isShown()) {
                if (mHandler != null) {
                    this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            NormalDialog.getInstance().showWaitingDialog(SelectCameraApActivity.this, SelectCameraApActivity.this.getString(R.string.loading_please_wait), false);
                            removeGetWifiListRunnable();
                            initWifiUtil();
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }



    /**
     * 跳转到SendMsgToDeviceActivity Activity加入设备
     */
    private void toSendMsgActivity(SendData2DeviceBean sendData2DeviceBean) {
        // Carries the static encryption choice from the last searchPhoneAP call, which can come
        // from any instance of this activity.
        AddDeviceBean addDeviceBean = new AddDeviceBean();
        addDeviceBean.setCipher(sNewStaCipher);
        addDeviceBean.setSendto(sendData2DeviceBean);

        Intent intent = new Intent(SelectCameraApActivity.this, SendMsgToDeviceActivity.class);
        intent.putExtra("add_device_bean", addDeviceBean);
        startActivity(intent);
    }

    /**
     * 判断处于摄像机热点,请求获取Uid
     */
    private void connectToGetUid() {
        // Without the network configuration permissions nothing else runs; only a toast is shown.
        if(!PermissionUtil.checkPermissions(this, PermissionConstant.CONFIG_NETWORK_PERMISSIONS)){
            ToastUtil.showToast(getString(R.string.permission_not_grandted));
            return;
        }
        String currentSsid = mWifiUtil.getCurrentSSID();
        // For the app variant this check matches, hotspots with this SSID prefix are refused with
        // a message.
        if(CommonManager.isLenovoApp(getPackageName())){
            if(currentSsid.startsWith("JA-C9E-M")){
                ToastUtil.showLong(getResources().getString(R.string.not_support_please_download_tmjl));
                return;
            }
        }
        // Same hotspot test that updateCurrentSsidUI uses for the button label. On a device
        // hotspot the flow continues; otherwise the system Wi-Fi settings open so the user can
        // join one.
        if (CommonUtil.isBelvirexAp(currentSsid)) {
            if(!"gotoAp".equals(gotoAp)) {
                toSelectWifi(currentSsid);
            }else{
                // The hotspot the phone is on; a failed support check disconnects from it.
                mSelectedAp = getSelectAp(currentSsid);
                // The loading dialog is dismissed by the Handler on the support, non-support and
                // retries-exhausted messages.
                showLoadingDialog();
                tryCheckSupportAp();
            }
        } else {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /**
     * Linear search of the latest scan by decoded SSID. It returns the first match, or null, for
     * instance when the phone joined a hotspot that the last scan did not list.
     */
    private AVIOCTRLDEFs.SWifiAp getSelectAp(String currentSsid) {
        for (int i = 0; i < mApList.size(); i++) {
            AVIOCTRLDEFs.SWifiAp ap = mApList.get(i);
            String ssid = MainUtil.byteToSsid(ap.ssid);
            if (currentSsid.equals(ssid)) {
                return ap;
            }
        }
        return null;
    }


    private void registerNetworkBroadcastReceiver() {
        networkBroadcastReceiver = new NetworkBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Every connectivity change refreshes the button label and the current-SSID text.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkBroadcastReceiver, intentFilter);
    }

    public class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateCurrentSsidUI();
            }
        }
    }

    /**
     * Outside gotoAp mode, the hotspot the phone is on and the target network go to
     * ApConnectActivity; this screen is not finished.
     */
    private void toSelectWifi(String currentSsid) {
        Intent intent = new Intent(SelectCameraApActivity.this, ApConnectActivity.class);
        intent.putExtra("ap_ssid", currentSsid);
        intent.putExtra("connect_wifi_info", connectWifiInfo);
        startActivity(intent);
    }

    /**
     * Guards against onAvailable firing more than once for one request, which would start parallel
     * retry chains.
     */
    boolean isStartGetUid = false;
    /**
     * 检测支持WiFi
     */
    private void tryCheckSupportAp() {
        // On API 23 the check starts at once. Other versions first call
        // NetworkUtil.forceRequestByWifi and start the check when its onAvailable callback runs.
        if (Build.VERSION.SDK_INT == 23) {
            docheckSupportAp();
        } else {
            // Reset before each request, so a new button press can start a fresh chain.
            isStartGetUid = false;
            NetworkUtil.forceRequestByWifi(this, new NetworkUtil.NetworkCallback() {
                @Override
                public void onAvailable() {
                    LogUtil.i("doGetUid", "doGetUid forceRequestByWifi");
                    if (!isStartGetUid) {
                        isStartGetUid = true;
                        docheckSupportAp();
                    }
                }
            });
        }
    }


    /**
     * 检测是否支持WiFi
     */
    private void docheckSupportAp() {
        // Resetting the counter here, and not in checkSupportAp, gives each started check the full
        // retry budget.
        LogUtil.i("doGetUid", "doGetUid getUid");
        mTryToGetUidCount = 0;//要放在这里
        checkSupportAp();
    }

    private void checkSupportAp() {
        LogUtil.i("doGetUid", "doGetUid-------create token-------" + token);
        if (mHandler != null) {
            // Removing before posting keeps a single chain running even when a check restarts
            // while one is pending.
            mHandler.removeCallbacks(checkWifiSupportRunnable);
            mHandler.postDelayed(checkWifiSupportRunnable, 0);
        }
    }
    /**
     * The runnable acts while the count is at most MAX_TIMES. That gives 11 attempts at 0, 1.5, …
     * 15 s; the run at 16.5 s finds the count at 11 and sends GO_TO_MANUAL_CONNECT.
     */
    private final int MAX_TIMES = 10;
    private int mTryToGetUidCount = 0;
    Runnable checkWifiSupportRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTryToGetUidCount <= MAX_TIMES) {
                // The attempt is counted even when the phone is off the device hotspot, so time
                // spent off the hotspot still uses up the retries.
                if (mWifiUtil.isBelvirexDeviceAP() && "gotoAp".equals(gotoAp)) {
                    localConnectionPresenter.onCheckWifiSupport(false);
                }                        /* 只尝试连接10次 */
                mTryToGetUidCount++;
                mHandler.postDelayed(this, 1500L);
            } else {
                mHandler.sendEmptyMessage(GO_TO_MANUAL_CONNECT);
            }
        }
    };




    /**
     * 尝试连接摄像机的APwifi
     *
     * @return true 成功
     */
    private boolean tryConnectAp(AVIOCTRLDEFs.SWifiAp selectAp, WifiSwitchUtil.WiFiNetworkCallback onWifiResult) {
        // Returns true at once when the current SSID contains the hotspot name, which is a
        // substring test, so Cam1 also matches Cam12. Otherwise WifiSwitchUtil looks the network
        // up and connects, reporting through the callback.
        WifiBean wifiBean = new WifiBean();
        wifiBean.setSsid(MainUtil.byteToSsid(selectAp.ssid));
        if (mWifiUtil.getSSID().contains(wifiBean.getSsid())) {
            return true;
        } else {
            return new WifiSwitchUtil(this).findAndConnect(wifiBean, onWifiResult);
        }

    }

    /**
     * 清除定时任务
     */
    private void removeGetWifiListRunnable() {
        // Cancels pending scan posts, including the delayed scans that searchApListEmpty
        // schedules.
        if (mGetWifiListRunnable != null) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mGetWifiListRunnable);
            }
        }
    }

    /**
     * 扫描周围热点
     */
    private void initWifiUtil() {
        // Only posts, so the scan runs on a later pass of the main loop, not inside the caller.
        if (mHandler != null) {
            mHandler.post(mGetWifiListRunnable);
        }
    }

    /**
     * 设置Spinner
     */
    private void initSpinner(List<String> list) {
        if (mSpinnerAdapter == null) {
            mSpinnerAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, list);
        }
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mApListSpinner.setAdapter(mSpinnerAdapter);

        // The listener only logs the chosen hotspot's SSID, signal and security; choosing an item
        // does not change mSelectedAp.
        mApListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AVIOCTRLDEFs.SWifiAp ap = mApList.get(position);
                String serialId = MainUtil.byteToSsid(ap.ssid);
                String end = WPAUtil.getSecurity(ap);
                LogUtil.e("下拉选中WiFi: " + serialId + ",signal=" + ap.signal + " %,security:" + end);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Set by a user tap. A scan shows the popup and the no-device toast only while it is true, and
     * every scan clears it.
     */
    boolean isClick=false;
    private Runnable mGetWifiListRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("mGetWifiListRunnable", "mGetWifiListRunnable--------------------");
            // Both lists are emptied in place so that mArraySSID keeps the object the popup
            // adapter holds.
            if (mApList != null && mApList.size() > 0) {
                mApList.clear();
            }

            if (mArraySSID == null) {
                mArraySSID = new ArrayList<>();
            } else {
                mArraySSID.clear();
            }
            // Each scanned SSID is stripped of double quotes before any check.
            List<ScanResult> list = mWifiUtil.scanToGetWifiList();
            if (list != null && list.size() > 0) {
                ScanResult result;
                for (int i = 0; i < list.size(); i++) {
                    result = list.get(i);
                    String resultSSID = result.SSID.replace("\"", "");
                    LogUtil.e("mGetWifiListRunnable", "scanToGetWifiList--------------------resultSSID=" + resultSSID);
                    if(!TextUtils.isEmpty(resultSSID)){
                        // Device hotspots go into the lists. A network that is not a device
                        // hotspot is looked at only when its SSID equals the caller's target
                        // network, to record its encryption.
                        if (CommonUtil.isBelvirexAp(resultSSID)) {
                            handleBelvirexAP(result, resultSSID);
                        }else {
                            if(connectWifiInfo != null && !TextUtils.isEmpty(connectWifiInfo.getSsid()) && connectWifiInfo.getSsid().equals(resultSSID)){
                                searchPhoneAP(result, resultSSID);
                            }
                        }
                    }

                }
                // A scan with no device hotspot counts as empty, even if the target network was
                // seen, and schedules another scan in 3 s.
                if(mArraySSID == null || mArraySSID.size() <= 0) {
                    searchApListEmpty();
                }else{
                    NormalDialog.getInstance().dismissWaitingDialog();
                    if(!SelectCameraApActivity.this.isFinishing()) {
                        // The first hotspot found is pre-filled; the popup opens only after a user
                        // tap.
                        tx_ap_wifi.setText(mArraySSID.get(0)) ;
                        showApListPopupWindow();
                    }
                }
            } else {
                searchApListEmpty();
            }
            isClick=false;
        }
    };

    /**
     * Works out the encryption of the phone's target network and stores it in mLenType, in the
     * static sNewStaCipher and in connectWifiInfo.
     */
    private boolean searchPhoneAP(ScanResult result, String resultSSID) {
        boolean flag = false;
        try {
            resultSSID.getBytes("UTF-8");
            mMode = 2;
            byte len = 10;
            String capabilities = result.capabilities;
            // Worked example: capabilities "[WPA2-PSK-CCMP][ESS]" gives "WPA2-PSK-CCMP", which is
            // compared with each table value. A matching key starting with '3' (char 51, minus 48)
            // gives 3, and a key starting with '1' is turned into 10.
            String subString = capabilities.substring(1, capabilities.indexOf("]"));
            Iterator it = mHashMap.keySet().iterator();
            // The loop does not stop at a match, so when several keys share a value the last one
            // iterated wins.
            while (it.hasNext()) {
                String obj = (String) it.next();
                if (mHashMap.get(obj).equals(subString)) {
                    len = (byte) (obj.charAt(0) - 48);
                    if (len == 1) {
                        // 类型1按10处理
                        len = 10;
                    }
                }
            }

            mLenType = len;
            LogUtil.i("选中WiFi："+resultSSID+",mLenType:" + mLenType + ",mMode:" + mMode+",WiFi种类:"+result.frequency);
            // Type 2 selects WEP; 10 and any other value select WPA.
            if (mLenType == 1) {
                sNewStaCipher = WIFI_ENCRYPT_TYPE_OPEN;
            } else if (mLenType == 2) {
                sNewStaCipher = WIFI_ENCRYPT_TYPE_WEP;
            } else {
                sNewStaCipher = WIFI_ENCRYPT_TYPE_WPA;
            }
            if(connectWifiInfo != null)
                connectWifiInfo.setEncryption(sNewStaCipher);
        }catch (Exception e) {
            // A capabilities string without ']' makes substring throw and lands here; the
            // encryption then keeps the previous sNewStaCipher value.
            e.printStackTrace();
            if(connectWifiInfo != null)
                connectWifiInfo.setEncryption(sNewStaCipher);
        }
        return flag;
    }

    /**
     * Adds one device hotspot to mApList and mArraySSID together, so index i in one names the same
     * hotspot in the other.
     */
    private void handleBelvirexAP(ScanResult result, String resultSSID) {
        int rssi = result.level;
        // Maps the RSSI onto levels 0 to 3; for example, a very weak -100 dBm gives 0.
        int signalLevel = WifiManager.calculateSignalLevel(rssi, 4);
        byte len = 10;
        String capabilities = result.capabilities;
        String subString = capabilities.substring(1, capabilities.indexOf("]"));
        Iterator it = mHashMap.keySet().iterator();
        // Unlike searchPhoneAP, this lookup stops at the first matching key; with no match the
        // type stays at 10.
        while (it.hasNext() && !mIsClose) {
            //从集合中获取键对象
            String obj = (String) it.next();
            if (mHashMap.get(obj).equals(subString)) {
                len = (byte) (obj.charAt(0) - 48);
                if (len == 1) {
                    // 类型1按10处理
                    len = 10;
                }
                break;
            }
        }

        try {
            LogUtil.i("搜索到热点Wifi："+resultSSID);
            // The entry is built from the UTF-8 SSID bytes, mode 2, the type number, the signal
            // level and 1. If encoding fails, neither list gets the entry, which keeps the two
            // lists aligned.
            mApList.add(new AVIOCTRLDEFs.SWifiAp(resultSSID.getBytes("UTF-8"), (byte) 2,
                    len, (byte) signalLevel, (byte) 1));
            mArraySSID.add(resultSSID);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-device tip, clears the selected text, logs the miss and schedules the next scan
     * after SEARCH_AP_TIME (3000 ms). The chain goes on until a scan finds a hotspot or
     * removeGetWifiListRunnable cancels it.
     */
    private void searchApListEmpty() {
        if (!isFinishing()) {
            // The toast appears only for a scan the user asked for.
            if(isClick)
                ToastUtil.showShort(R.string.no_device_found_yet);
            tv_ap_connect_tips.setVisibility(View.VISIBLE);
            tx_ap_wifi.setText("");

            Buglys.LogInString("info", "AP连接（4001）", "未搜索到设备");
        }
        isClick=false;
        mHandler.postDelayed(mGetWifiListRunnable, SEARCH_AP_TIME);
    }

    /**
     * 没有找到时，帮助按钮
     */
    @OnClick(R.id.tv_not_find_camera)
    void noFoundApDevice() {
        // The dialog is shown before setContentView so that the inflated layout replaces the
        // standard alert content. The transparent window background leaves the layout to draw its
        // own frame.
        View dialogInflateView = LayoutInflater.from(this).inflate(R.layout.no_found_ap_hotspot_dialog, null);
        final TextView TvVoice = (TextView) dialogInflateView.findViewById(R.id.hear_voice_ap_tv_dialog);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(dialogInflateView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown by connectToGetUid during the support check and dismissed by the Handler;
     * showLoadingDialog replaces this reference only when the old dialog is not showing.
     */
    LoadingDialog loadingDialog;
    @Override
    public void onSupportSuccess(LocalApResult localApResult) {
        // Stops the retry chain and moves the reply into a Bundle, so the Handler processes it on
        // the main thread.
        if (mHandler != null) {
            mHandler.removeCallbacks(checkWifiSupportRunnable);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("LocalApResult", localApResult);
            msg.what = GO_TO_LOCAL_SETTING;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onSupportFailed(boolean ismatchSsid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A false flag asks for the check again with true. With true, the network decides:
                // off the device hotspot or with mobile data off, the phone disconnects from the
                // selected hotspot; on the hotspot with mobile data on, the user is asked to turn
                // mobile data off.
                if(ismatchSsid){
                    if(!mWifiUtil.isBelvirexDeviceAP() || !WifiUtil.getMobileDataState(SelectCameraApActivity.this, null)) {
                        String mSelectedApSsid = mSelectedAp != null ? MainUtil.byteToSsid(mSelectedAp.ssid) : null;
                        if(mWifiUtil != null && mSelectedApSsid != null)
                            mWifiUtil.disconnectWifi(mSelectedApSsid);
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }else{
                            // The prompt appears only while the waiting dialog is still up, so one
                            // failed check prompts once.
                            if(NormalDialog.getInstance().isShowWaitingDialog()){
                                NormalDialog.getInstance().dismissWaitingDialog();
                                showClose4gFlowDialog();
                            }
                    }
                }else{
                    localConnectionPresenter.onCheckWifiSupport(true);
                }
            }
        });
    }

    @Override
    public void onNonSupport() {
        // Cancels the retries before reporting, so a manual-connect message cannot follow a
        // non-support result.
        if (mHandler != null) {
            mHandler.removeCallbacks(checkWifiSupportRunnable);
            mHandler.sendEmptyMessage(GO_TO_LOCAL_SETTING_NONSUPPORT);
        }
    }

    /**
     * 查询设备信息成功
     */
    @Override
    public void onGetLocalModeFeaturesSuccess(LocalModeFeaturesResult featuresResult) {
        // Hands the features to message 4 on the main thread; without a Handler the result is
        // dropped.
        if (mHandler != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("LocalModeFeaturesResult", featuresResult);
            msg.what = 4;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 查询设备信息失败
     */
    @Override
    public void onGetLocalModeFeaturesFail() {
        if(mHandler != null)
            mHandler.sendEmptyMessage(5);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The connect presenter is unregistered whenever the screen stops, and again in onDestroy.
        if(createCameraConnectPresenter != null)
            createCameraConnectPresenter.onUnRegisterConnect();
    }
    /**
     * A camera still on its initial password goes to password setup (modifyPwdType 1). Otherwise
     * the global device and camera lists are cleared and refilled with this one local-mode device
     * before the player opens.
     */
    @Override
    public void connectSuccess(P2PCamera p2PCamera, String ssid) {
        Intent intent = new Intent();
        if(LocalConnectUtil.isInitialPwd(p2PCamera.getPassword()) ) {
            intent.setClass(this, SetWifiPasswordActivity.class);
            intent.putExtra("modifyPwdType", 1);
            intent.putExtra("LocalApResult", localApResult);
            intent.putExtra("ssid", ssid);
            intent.putExtra("LocalModeFeaturesResult", featuresResult);
            startActivity(intent);
            finish();
        }else{
            // Both shared lists are cleared before this device is added, so the device ends up as
            // their only entry.
            MainPageHelper.getDeviceListData().clear();
            P2PManager.mP2PCameraList.clear();

            NewDeviceInfo mNewDeviceInfo = null;
            // The feature-aware builder is used only when the device answers feature queries,
            // because only then has message 4 filled featuresResult.
            if(localApResult != null && localApResult.isSupportQueryFeatures()){
                mNewDeviceInfo = LocalConnectUtil.localConnectDataCastDeviceBean(localConnectData,
                        localApResult, featuresResult, getResources().getString(R.string.camera));
            }else{
                mNewDeviceInfo = LocalConnectUtil.localConnectDataCastDeviceBean(localConnectData,
                        localApResult, getResources().getString(R.string.camera));
            }
            // When no device info can be built, the activity stays open and does not navigate.
            if(mNewDeviceInfo != null) {
                mNewDeviceInfo.setLocalMode(true);
                if(!MainPageHelper.isExistDevice(localConnectData.getDeviceId())) {
                    MainPageHelper.getDeviceListData().add(mNewDeviceInfo);
                }
                if(!DeviceUtil.isExistCamera(localConnectData.getDeviceId())) {
                    P2PManager.mP2PCameraList.add(p2PCamera);
                }
                Router.apModeToCameraPlayerActivity(this, mNewDeviceInfo);
                finish();
            }
        }
    }

    @Override
    public void connectFail(P2PCamera p2PCamera, int errorCode, String ssid) {
        // Only error code 5 is acted on. With the initial password the user is sent to enter a
        // password (modifyPwdType 2); otherwise the connection is retried on the same SSID and UID
        // with the default password. Other codes leave the screen as it is.
        if(errorCode == 5){
            if(LocalConnectUtil.isInitialPwd(p2PCamera.getPassword()) ){
                Intent intent = new Intent();
                intent.setClass(this, SetWifiPasswordActivity.class);
                intent.putExtra("modifyPwdType", 2);
                intent.putExtra("ssid", ssid);
                intent.putExtra("LocalApResult", localApResult);
                intent.putExtra("LocalModeFeaturesResult", featuresResult);
                startActivity(intent);
                finish();
            }else{
                createCameraConnectPresenter.onCreateCameraConnect(ssid, p2PCamera.getUID(), "belvirex123");
            }
        }
    }

    private CommonConfirmDialog close4gFlowDialolg;
    /**
     * Returns early while finishing or while the dialog is already showing, so repeated failures
     * do not stack dialogs; OK only dismisses it.
     */
    private void showClose4gFlowDialog() {
        if(isFinishing()){
            return;
        }
        if(close4gFlowDialolg != null && close4gFlowDialolg.isShowing()){
            return;
        }
        close4gFlowDialolg = new CommonConfirmDialog(SelectCameraApActivity.this);
        close4gFlowDialolg.setContent(getString(R.string.please_close_4g_flow));
        close4gFlowDialolg.setOkClickListener(new CommonConfirmDialog.OkClickListener() {
            @Override
            public void okClick() {
                close4gFlowDialolg.dismissDialog();
            }
        });
        close4gFlowDialolg.showDialog();
    }
    @Override
    protected void onDestroy() {
        // Cancels everything this screen scheduled: the support retries, pending scans and the
        // countdown. It then releases the connect presenter and the receiver registered in
        // onCreate.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(checkWifiSupportRunnable);
        }
        removeGetWifiListRunnable();
        if (timer != null) {
            timer.cancel();
        }

        mTryToGetUidCount = MAX_TIMES;

        if(createCameraConnectPresenter != null)
            createCameraConnectPresenter.onUnRegisterConnect();

        unregisterReceiver(networkBroadcastReceiver);
    }

    /**
     * Does nothing while a loading dialog is already showing; otherwise a new one is created and
     * shown.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                return;
            }
        }
        loadingDialog = new LoadingDialog(this,getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    PopupWindow popupWindow;
    ArrayAdapter<String> mWifiListAdapter;
    PopupWindowListView listView;

    /**
     * The popup uses mArraySSID itself as its adapter data, so later scans only need
     * notifyDataSetChanged. The 120 dp value is passed as the popup width, and the height wraps
     * its content.
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_ap_list, null);
        view.setBackgroundColor(Color.WHITE);
        int ITEM_HEIGHT = CommonUtil.dp2px(this, 120);
        popupWindow = new PopupWindow(findViewById(R.id.mainLayout), ITEM_HEIGHT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        listView = (PopupWindowListView) view.findViewById(R.id.list);
        mWifiListAdapter = new ArrayAdapter<String>(this, R.layout.popuwindow_ap_list_item, mArraySSID); //设置适配器
        listView.setAdapter(mWifiListAdapter);
        // The popup takes focus while shown, and the dismiss listener undoes the dimming applied
        // in showApListPopupWindow.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                popupWindow.dismiss();
                                                // The bounds check covers a scan that cleared the
                                                // list while the popup was open.
                                                if (position < mArraySSID.size()){
                                                    tv_ap_connect_tips.setVisibility(View.INVISIBLE);
                                                    tx_ap_wifi.setText(mArraySSID.get(position));
                                                }

                                            }
                                        }
        );
    }

    private void showApListPopupWindow(){
        if(this.isFinishing())
            return;
        if(popupWindow != null){
            // Opens only after a user tap, and isClick is cleared first so the popup opens once
            // per tap. At most four rows show, and the window behind is dimmed to 0.6.
            if(isClick) {
                isClick = false;
                mWifiListAdapter.notifyDataSetChanged();
                listView.setMaxItemCount(4);
                popupWindow.showAsDropDown(tx_ap_wifi);
                backgroundAlpha(0.6f);
            }
        }
    }
    /**
     * Alpha applies to the whole activity window: 1.0 is opaque and 0.6 is dimmed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // Only when CommonUtil.isZhLanguage() holds does resuming stop the voice prompt and scan
        // again; the SSID text is refreshed in every case.
        if(CommonUtil.isZhLanguage()){
            MediaPlayUtils.getInstance().stopPlayVoice();
            if(mHandler != null){
                mHandler.post(mGetWifiListRunnable);
            }
        }
        updateCurrentSsidUI();
    }

    private void updateCurrentSsidUI() {
        // Does nothing when the button is null. A device hotspot labels the button as the next
        // step and any other network as going to Wi-Fi settings, matching what connectToGetUid
        // does in each case.
        if(nextStepBtn != null){
            String currentSsid = mWifiUtil.getCurrentSSID();
            if (CommonUtil.isBelvirexAp(currentSsid)) {
                nextStepBtn.setText(getResources().getString(R.string.next_step));
            } else {
                nextStepBtn.setText(getResources().getString(R.string.to_set_wifi));
            }
            deviceApText.setText(getResources().getString(R.string.current_conned_wifi) + currentSsid);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ap_set_wifi;
    }

}
