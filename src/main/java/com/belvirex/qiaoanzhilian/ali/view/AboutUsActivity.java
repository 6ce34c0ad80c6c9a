/*
 * Backs an about-the-app screen that shows version and support rows and starts a local, offline
 * connection to a camera whose Wi-Fi access point the phone has joined. The offline-mode click
 * passes through a confirm dialog, a Wi-Fi check, a one-time prompt and the permission checks in
 * localConnect, which then asks the local connection presenter whether the current Wi-Fi is
 * supported. Presenter and camera-connect callbacks turn results into handler messages, so every
 * branch decision runs on the main thread against shared fields: ssid, localApResult,
 * featuresResult and localConnectData. Those branches end in a password page, a player screen, a
 * toast or a dialog about mobile data.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.about_us.CommonProblemActvity;
import com.belvirex.biz.about_us.DisclaimerActivity;
import com.belvirex.biz.about_us.OtherSetActivity;
import com.belvirex.biz.app_update.AppUpdateResponse;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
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
import com.belvirex.common.router.Router;
import com.belvirex.common.util.AdHelper;
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.VersionCompareUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.dialog.CommonConfirmDialog;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.SetWifiPasswordActivity;
import com.raldatro.lib_common_data.bean.ali.LocalModeDeviceProperties;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.constant.DeviceConstant;

public class AboutUsActivity extends BaseActivity implements AppUpdateView, LocalConnectionView, CreateCameraConnectView {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_softwareVersion)
    TextView tv_softwareVersion;
    @BindView(R.id.tv_appVersion)
    TextView tv_appVersion;
    @BindView(R.id.iv_showHasNew)
    ImageView iv_showHasNew;
    @BindView(R.id.cl_appVersion)
    ConstraintLayout cl_appVersion;
    @BindView(R.id.belvirex_official_website)
    ConstraintLayout belvirex_official_website;
    @BindView(R.id.rl_disclaimer)
    ConstraintLayout rl_disclaimer;
    @BindView(R.id.rl_customer_service_hotline)
    ConstraintLayout rl_customer_service_hotline;

    @BindView(R.id.other_set)
    ConstraintLayout other_set;
    @BindView(R.id.tx_phone)
    TextView tx_phone;

    /**
     * Registered in initData and unregistered in onDestroy; it only keeps mIsDowning current for
     * the version-row click.
     */
    private DownLoadReceiver mDownLoadReceiver;
    /**
     * Written by DownLoadReceiver from the "mIsDowning" broadcast extra, which defaults to false
     * when absent; read only by appVersionRl.
     */
    private boolean mIsDowning;
    private LocalConnectionPresenter localConnectionPresenter;

    /**
     * Starts as the "updateInfo" intent extra, which may be null, and is replaced only by a
     * non-null result in onAppUpdateSuccess.
     */
    private AppUpdateResponse mAppUpdateResponse;
    private WifiUtil mWifiUtil;
    private CreateCameraConnectPresenterImpl createCameraConnectPresenter;
    /**
     * SSID of the device access point captured in localConnect when the check starts; handler
     * cases 0 and 4 compare it with the live SSID to detect that the phone left that network
     * meanwhile.
     */
    private String ssid;
    public static final String INITIAL_PWD = "belvirex123";
    /**
     * Saved device id and password for ssid, looked up again in handler cases 0 and 4; null when
     * nothing is stored, which makes the connect calls fall back to INITIAL_PWD.
     */
    private LocalConnectData localConnectData;
    private LocalApResult localApResult;
    private LocalModeFeaturesResult featuresResult;
    private CommonConfirmDialog close4gFlowDialolg;
    /**
     * Main-looper handler that turns callback results into UI work on the main thread. Message
     * codes: 0 carries a LocalApResult, 1 means not supported, 2 and 3 mean a retryable or connect
     * failure, 4 carries LocalModeFeaturesResult and 5 means fetching features failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Re-read on each success so a pairing saved since the last attempt is picked
                    // up.
                    localConnectData = getLocalConnectBySsid(AboutUsActivity.this, ssid);
                    String localSsid = mWifiUtil.getSSID();
                    Bundle bundle = msg.getData();
                    localApResult = (LocalApResult) bundle.getSerializable("LocalApResult");


                    if (localApResult != null) {
                        // Stored globally before the SSID check, so it is set even if the phone
                        // has since left the device network.
                        DeviceConstant.setDEVICE_SERVER_DOMAIN(localApResult.getRtspAuth());
                    }
                    // The connection continues only when both SSIDs are non-empty and equal; if
                    // the phone switched networks, the waiting dialog closes and a disconnect
                    // toast is shown.
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(localSsid) && ssid.equals(localSsid)) {
                        if (localApResult != null) {
                            // Devices that report feature querying go through case 4 via the
                            // features request; others connect straight over P2P, using the saved
                            // id and password when present, otherwise the reported device id with
                            // INITIAL_PWD.
                            if (localApResult.isSupportQueryFeatures()) {
                                localConnectionPresenter.onGetLocalFeaturesAndProperties(true);
                            } else {
                                if (localConnectData != null) {
                                    createCameraConnectPresenter.onCreateCameraConnect(localConnectData.getSsid(), localConnectData.getDeviceId(), localConnectData.getPassword());
                                } else {
                                    createCameraConnectPresenter.onCreateCameraConnect(ssid, localApResult.getDevice_id(), INITIAL_PWD);
                                }
                            }
                        }
                    } else {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showToast(R.string.local_wifi_disconnet, Toast.LENGTH_SHORT);
                    }

                    break;
                case 1:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    Router.toNonsupportLocalWifiActivity(AboutUsActivity.this);
                    break;
                case 2:
                case 3:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    // Code 2 comes from onSupportFailed with retry needed and code 3 from
                    // connectFail with result code 6; if mobile data is on, the user is asked to
                    // turn it off, otherwise a try-again toast is shown.
                    boolean isOpen = WifiUtil.getMobileDataState(AboutUsActivity.this, null);
                    if (isOpen) {
                        showClose4gFlowDialolg();
                    } else {
                        ToastUtil.showToast(R.string.try_again_later, Toast.LENGTH_SHORT);
                    }
                    break;
                case 4:
                    localConnectData = LocalConnectUtil.getLocalConnectBySsid(AboutUsActivity.this, ssid);
                    String localSsid2 = mWifiUtil.getSSID();
                    Bundle bundle2 = msg.getData();
                    // Same SSID guard as case 0; if the features or their properties are null,
                    // nothing further happens here.
                    featuresResult = (LocalModeFeaturesResult) bundle2.getSerializable("LocalModeFeaturesResult");
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(localSsid2) && ssid.equals(localSsid2)) {
                        if (featuresResult != null) {
                            LocalModeDeviceProperties properties = featuresResult.getProperties();
                            if (properties != null) {

                                // The solution property selects the path. ALI devices go through
                                // the Ali password check or set-password page, and BELVIREX devices
                                // go through the P2P camera connection.
                                if ("ALI".equals(properties.getSolution())) {
                                    // Both flags are compared case-insensitively with "Y", and a
                                    // null flag counts as no. Example: check "y" and is-set "N"
                                    // leads to enterAliSetPwd; check "N" opens the player
                                    // directly.
                                    if ("Y".equalsIgnoreCase(properties.getLV_ap_model_check_password())) {
                                        if ("Y".equalsIgnoreCase(properties.getLV_ap_model_is_set_password())) {
                                            if (localConnectData != null) {
                                                aliDeviceCheckPwd(localConnectData.getPassword());
                                            } else {
                                                NormalDialog.getInstance().dismissWaitingDialog();
                                                enterAliInputPwdCheck();
                                            }
                                        } else {
                                            enterAliSetPwd();
                                        }
                                    } else {
                                        NormalDialog.getInstance().dismissWaitingDialog();
                                        enterAliPlayer();
                                    }
                                } else if ("BELVIREX".equals(properties.getSolution())) {
                                    if (localConnectData != null) {
                                        createCameraConnectPresenter.onCreateCameraConnect(localConnectData.getSsid(), localConnectData.getDeviceId(), localConnectData.getPassword());
                                    } else {
                                        createCameraConnectPresenter.onCreateCameraConnect(ssid, featuresResult.getDevice_id(), INITIAL_PWD);
                                    }
                                }
                            }
                        }
                    } else {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showToast(R.string.local_wifi_disconnet, Toast.LENGTH_SHORT);
                    }
                    break;
                // Posted by onGetLocalModeFeaturesFail.
                case 5://获取属性失败
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.try_again_later);

                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout runs after super.onCreate, where the views become available, and the Wi-Fi
        // helper and presenters are created afterwards because only later callbacks and clicks use
        // them.
        super.onCreate(savedInstanceState);
        requestWriteExternalStoragePermission();
        initLayout();
        initData();
        mWifiUtil = new WifiUtil(this);
        localConnectionPresenter = new LocalConnectionPresenterImpl(this);
        createCameraConnectPresenter = new CreateCameraConnectPresenterImpl(this);
    }

    /**
     * Request code 257 is not handled in onRequestPermissionsResult, so a grant here only has an
     * effect through later permission checks.
     */
    private void requestWriteExternalStoragePermission() {
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 257);
        }
    }

    private void initData() {
        // Receiver for the "mIsDowning" action, paired with unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter("mIsDowning");
        mDownLoadReceiver = new DownLoadReceiver();
        registerReceiver(mDownLoadReceiver, intentFilter);
        mAppUpdateResponse = (AppUpdateResponse) getIntent().getSerializableExtra("updateInfo");
    }

    /**
     * Called only from onAppUpdateSuccess with a non-null response. When
     * VersionCompareUtil.compare returns true, the target version, the new badge and a clickable
     * row are shown; otherwise the row shows the is-new-version text with the badge hidden and
     * stays disabled.
     */
    private void setData() {
        String appVersionName = AppUtil.getAppVersionName();
        String nasApkVersion = mAppUpdateResponse.getVersion_upgrade_to();
        if (VersionCompareUtil.compare(appVersionName, nasApkVersion)) {
            showUpgradeInfo(nasApkVersion, View.VISIBLE, true);
        } else {
            showUpgradeInfo(getResources().getString(R.string.is_new_version), View.GONE, false);
        }
    }

    /**
     * Each view is null-checked, so a layout without one of these ids just skips that update.
     */
    private void showUpgradeInfo(String content, int visibility, boolean enabled) {
        if (tv_appVersion != null) {
            tv_appVersion.setText(content);
        }
        if (iv_showHasNew != null) {
            iv_showHasNew.setVisibility(visibility);
        }

        if (cl_appVersion != null) {
            cl_appVersion.setEnabled(enabled);
        }
    }

    /**
     * Sets the default state (installed version text and a disabled version row) until an update
     * result arrives, and shows or hides optional rows by package name. The hotline row is hidden
     * if any of the three package checks matches; these checks only hide rows and never show them
     * again.
     */
    private void initLayout() {
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.about_app));
        }
        String appVersionName = AppUtil.getAppVersionName();

        if (tv_softwareVersion != null) {
            tv_softwareVersion.setText(getResources().getString(R.string.current_version) + appVersionName);
        }
        tv_appVersion.setText(appVersionName);
        cl_appVersion.setEnabled(false);

        if (CommonManager.isShowOfficialWebsiteAddress()) {
            belvirex_official_website.setVisibility(View.VISIBLE);
        } else {
            belvirex_official_website.setVisibility(View.GONE);
        }

        if (AdHelper.isShowAdSwichSet(getPackageName())) {
            other_set.setVisibility(View.VISIBLE);
        } else {
            other_set.setVisibility(View.GONE);
        }

        if (CommonManager.isLenovoApp(getPackageName())) {
            rl_disclaimer.setVisibility(View.GONE);
            rl_customer_service_hotline.setVisibility(View.GONE);
        }

        if (PlatformConstant.PKG_NAME_GOOGLE.equals(getPackageName()) || PlatformConstant.PKG_NAME_F360_GOOGLE.equals(getPackageName())) {
            rl_customer_service_hotline.setVisibility(View.GONE);
        }

        if (CommonManager.isF360App(getPackageName()) || CommonManager.isMiaoyanjingling(getPackageName())) {
            rl_customer_service_hotline.setVisibility(View.GONE);
        }

        // The phone number shown depends on the package: Cowelf first, then Escan, with the Belvirex
        // number as the default.
        if (CommonManager.isCowelf(getPackageName())) {
            tx_phone.setText(R.string.cowelf_phone_number);
        } else if (CommonManager.isEscan(getPackageName())) {
            tx_phone.setText(R.string.escan_phone_number);
        } else {
            tx_phone.setText(R.string.belvirex_phone_number);
        }
    }

    @OnClick(R.id.cl_appVersion)
    void appVersionRl() {
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 4115);
            return;
        }
        if (mIsDowning) {
            ToastUtil.showToast(R.string.backstage_downloading_waiting, Toast.LENGTH_LONG);
        }
    }

    /**
     * Inner class so it can write the activity's mIsDowning field directly.
     */
    public class DownLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("mIsDowning")) {
                mIsDowning = intent.getBooleanExtra("mIsDowning", false);
            }
        }
    }

    @Override
    public void onAppUpdateSuccess(AppUpdateResponse appUpdateResponse) {
        if (appUpdateResponse != null) {
            mAppUpdateResponse = appUpdateResponse;
            setData();
        }
    }

    @Override
    public void onAppUpdateFailed(String message) {
        LogUtil.d("errorCode = " + message);
    }

    @Override
    public void onSupportSuccess(LocalApResult localApResult) {
        if (handler != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("LocalApResult", localApResult);
            message.what = 0;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onSupportFailed(boolean isNeedRetry) {
        if (isNeedRetry) {
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        } else {
            localConnectionPresenter.onCheckWifiSupport(true);
        }
    }

    @Override
    public void onNonSupport() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onGetLocalModeFeaturesSuccess(LocalModeFeaturesResult localModeFeaturesResult) {
        if (handler != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("LocalModeFeaturesResult", localModeFeaturesResult);
            message.what = 4;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onGetLocalModeFeaturesFail() {
        if (handler != null) {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * 根据热点名字获取存在本地的连接配对数据
     *
     * @param context 上下文
     * @param ssid    热点名字
     */
    public static LocalConnectData getLocalConnectBySsid(Context context, String ssid) {
        // The stored value has the form "deviceId|password" and is split at the first "|".
        // Example: "ABC|x|y" gives position 3, device id "ABC" and password "x|y". An empty value
        // returns null, and a value with no "|" makes indexOf return -1, so substring(0, -1)
        // throws and null is returned.
        String localDeviceIdAndPwd = SharedPrefsManager.getString("ap_connect_wifi_deviceid_pwd" + ssid, "");
        if (!TextUtils.isEmpty(localDeviceIdAndPwd)) {
            try {
                int position = localDeviceIdAndPwd.indexOf("|");
                String deviceId = localDeviceIdAndPwd.substring(0, position);
                String pwd = localDeviceIdAndPwd.substring(position + 1, localDeviceIdAndPwd.length());
                LocalConnectData localConnectData = new LocalConnectData(ssid, deviceId, pwd);
                return localConnectData;
            } catch (StringIndexOutOfBoundsException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The three callbacks all close the waiting dialog: correct opens the player, error opens the
     * password-check page, and on failure the user stays on this screen.
     */
    private void aliDeviceCheckPwd(String password) {
        AliLocalModeSettingsCtrl.getInstance().checkPassword(password, new AliLocalModeSettingsCtrl.OnCheckPwdCallBack() {

            @Override
            public void chekPasswordCorrect() {
                NormalDialog.getInstance().dismissWaitingDialog();
                //进入设备
                enterAliPlayer();
            }

            @Override
            public void chekPasswordError() {
                //密码错误，需要输入密码
                NormalDialog.getInstance().dismissWaitingDialog();
                //            应该输入密码，校验密码的页面
                enterAliInputPwdCheck();
            }

            @Override
            public void chekPasswordFail() {
                NormalDialog.getInstance().dismissWaitingDialog();
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    private void enterAliPlayer() {
        // Built from featuresResult, so this runs only after case 4 has stored a features result.
        com.belvirex.qiaoanzhilian.ali.router.Router.aliApModeToAliCameraPlayerActivity(this, LocalConnectUtil.localConectAliToDeviceBean(featuresResult, getResources().getString(R.string.camera)));
    }

    /**
     * modifyPwdType 2 is used on the check or input paths and 1 on the set paths, both here and in
     * the connect callbacks.
     */
    private void enterAliInputPwdCheck() {
        Intent intent = new Intent();
        intent.setClass(this, SetWifiPasswordActivity.class);
        intent.putExtra("modifyPwdType", 2);
        intent.putExtra("ssid", ssid);
        intent.putExtra("LocalApResult", localApResult);
        intent.putExtra("platformType", "ALI");
        intent.putExtra("LocalModeFeaturesResult", featuresResult);
        startActivity(intent);
    }

    /**
     * Unlike enterAliInputPwdCheck, this closes the waiting dialog itself, because case 4 calls it
     * without doing so first.
     */
    private void enterAliSetPwd() {
        NormalDialog.getInstance().dismissWaitingDialog();
        Intent intent = new Intent();
            intent.setClass(this, SetWifiPasswordActivity.class);
        intent.putExtra("modifyPwdType", 1);
            intent.putExtra("ssid", ssid);
            intent.putExtra("LocalApResult", localApResult);
            intent.putExtra("platformType", "ALI");
        intent.putExtra("LocalModeFeaturesResult", featuresResult);
            startActivity(intent);
    }

    @Override
    public void connectSuccess(P2PCamera camera, String ssid) {
        LogUtil.e("devTest", "connectSuccess");
        NormalDialog.getInstance().dismissWaitingDialog();
        if (LocalConnectUtil.isInitialPwd(camera.getPassword())) {
            Intent intent = new Intent();
            intent.setClass(this, SetWifiPasswordActivity.class);
            intent.putExtra("modifyPwdType", 1);
            intent.putExtra("ssid", ssid);
            intent.putExtra("LocalApResult", localApResult);
            intent.putExtra("LocalModeFeaturesResult", featuresResult);
            startActivity(intent);
        } else {
            MainPageHelper.getDeviceListData().clear();
            P2PManager.mP2PCameraList.clear();

            NewDeviceInfo deviceBean;
            if (localApResult != null && localApResult.isSupportQueryFeatures()) {
                deviceBean = LocalConnectUtil.localConnectDataCastDeviceBean(localConnectData, localApResult, featuresResult, getResources().getString(R.string.camera));
            } else {
                deviceBean = LocalConnectUtil.localConnectDataCastDeviceBean(localConnectData, localApResult, getResources().getString(R.string.camera));
            }
            if (deviceBean != null) {
                deviceBean.setLocalMode(true);
                if (!MainPageHelper.isExistDevice(localConnectData.getDeviceId())) {
                    MainPageHelper.getDeviceListData().add(deviceBean);
                }
                if(!DeviceUtil.isExistCamera(localConnectData.getDeviceId())){
                    P2PManager.mP2PCameraList.add(camera);
                }
                com.belvirex.qiaoanzhilian.ali.router.Router.apModeToCameraPlayerActivity(this, deviceBean);
            }
        }
    }

    @Override
    public void connectFail(P2PCamera camera, int resultCode, String ssid) {
        LogUtil.e("devTest", "resultCode=" + resultCode);
        NormalDialog.getInstance().dismissWaitingDialog();
        if (resultCode == 5) {
            if (LocalConnectUtil.isInitialPwd(camera.getPassword())) {
                Intent intent = new Intent();
                intent.setClass(this, SetWifiPasswordActivity.class);
                intent.putExtra("modifyPwdType", 2);
                intent.putExtra("ssid", ssid);
                intent.putExtra("LocalApResult", localApResult);
                intent.putExtra("LocalModeFeaturesResult", featuresResult);
                startActivity(intent);
            } else {
                createCameraConnectPresenter.onCreateCameraConnect(ssid, camera.getUID(), INITIAL_PWD);
            }
        } else if (resultCode == 6) {
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Returns early while a dialog is already showing, so repeated failures do not stack dialogs.
     */
    private void showClose4gFlowDialolg() {
        if (close4gFlowDialolg != null && close4gFlowDialolg.isShowing()) {
            return;
        }
        close4gFlowDialolg = new CommonConfirmDialog(this);
        close4gFlowDialolg.setContent(getString(R.string.please_close_4g_flow));
        close4gFlowDialolg.setOkClickListener(new CommonConfirmDialog.OkClickListener() {
            @Override
            public void okClick() {
                close4gFlowDialolg.dismissDialog();
            }
        });
        close4gFlowDialolg.showDialog();
    }



    @OnClick(R.id.PrivacyPolicyRl)
    void PrivacyPolicyRl() {
        Intent userAgreementActvity = new Intent(this, CommonProblemActvity.class);
        String url = CommonManager.getPrivacyAgreementPolicyUrl(getPackageName());
        userAgreementActvity.putExtra("url", url);
        String title = getResources().getString(R.string.privacy_policy);
        userAgreementActvity.putExtra("title", title);
        startActivity(userAgreementActvity);
    }

    @OnClick({R.id.ReturnBack})
    void ReturnBack() {
        this.finish();
    }

    @OnClick(R.id.rl_disclaimer)
    void ServiceAgreement(){
        startActivity(new Intent(this, DisclaimerActivity.class));
    }

    @OnClick(R.id.other_set)
    void otherSet(){
        startActivity(new Intent(this, OtherSetActivity.class));
    }
    @OnClick(R.id.offline_mode)
    void offlineModeClick(){
        CommonOptionDialog optionDialog = new CommonOptionDialog(this);
        optionDialog.setContent(getResources().getString(R.string.off_line_tips));
        optionDialog.setNagetive(getResources().getString(R.string.cancel));
        optionDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
            @Override
            public void okClick() {
                optionDialog.dismissDialog();
                if (!mWifiUtil.isWifiOpened()) {
                    ToastUtil.showShort(R.string.open_wifi_switch);
                    return;
                }
                if (!SharedPrefsManager.getBoolean("ap_connect_is_show_prompt", false)) {
                    showlocalConnectTipsDialog();
                    SharedPrefsManager.putBoolean("ap_connect_is_show_prompt", true);
                } else {
                    localConnect();
                }
            }
        });

        optionDialog.showDialog();
    }
    /**
     * localConnect runs only from the confirm button; cancel just closes the dialog.
     */
    private void showlocalConnectTipsDialog() {
        NormalDialog normalDialog = NormalDialog.getInstance();
        normalDialog.showFunctionDialog(this, getString(R.string.tips),
                getString(R.string.local_connect_prompt), getString(R.string.confirm), getString(R.string.cancel), true);
        normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                localConnect();
            }
        });
    }
    /**
     * Keeps the P2P SDK from being initialised more than once per activity instance.
     */
    private boolean isInitP2P = false;
    /**
     * Needs storage permission (request code 1025) before anything else. When the phone is on a
     * device access point, the SSID is captured, a cancelable waiting dialog is shown and the
     * support check starts with false. On any other network it needs location permission (code
     * 1024) and then goes to the voice tips screen, which onRequestPermissionsResult also opens
     * once that grant arrives.
     */
    private void localConnect() {
        if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 1025)) {
            if (!isInitP2P) {
                isInitP2P = true;
                P2PManager.getInstance().initSDK(this, "com.belvirex.qiaoanzhilian.gp");
            }
            if (mWifiUtil.isBelvirexDeviceAP()) {
                NormalDialog.getInstance().showWaitingDialog(this, "", true);
                ssid = mWifiUtil.getSSID();
                localConnectionPresenter.onCheckWifiSupport(false);
            } else {
                if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.LOCATION_PERMISSIONS, 1024)) {
                    Router.toWaitingForVoiceTipsActivity(this);
                }
            }
        }
    }
    @OnClick(R.id.user_agreement)
    void userAgreement() {
        Intent userAgreementActvity = new Intent(this, CommonProblemActvity.class);
        String url = CommonManager.getServiceAgreementUrl(getPackageName());
        userAgreementActvity.putExtra("url", url);
        String title = getResources().getString(R.string.user_agreement);
        userAgreementActvity.putExtra("title", title);
        startActivity(userAgreementActvity);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mDownLoadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Unregisters the camera connection whenever the screen stops, including when a password
        // or player screen opens on top of it.
        super.onStop();
        if (createCameraConnectPresenter != null) {
            createCameraConnectPresenter.onUnRegisterConnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1024, the location request from localConnect, is acted on here. Once
        // location is granted it continues to the voice tips screen. Results for 257, 1025 and
        // 4115 are not handled.
        if (requestCode == 1024 && PermissionUtil.checkPermissions(this, PermissionConstant.LOCATION_PERMISSIONS)) {
            Router.toWaitingForVoiceTipsActivity(this);
        }
    }
}
