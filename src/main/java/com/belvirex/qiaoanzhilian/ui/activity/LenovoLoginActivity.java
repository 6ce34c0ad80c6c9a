/*
 * Offers two ways in: an account login, which reuses a stored token or hands off to
 * LenovoSdkHelper and then the login presenter, and a local direct connection to a camera's own
 * Wi-Fi access point. The local route checks that Wi-Fi is on, shows a one-time tips dialog,
 * checks permissions and starts the P2P SDK, then asks LocalConnectionPresenter whether the joined
 * access point supports direct connection. Presenter callbacks post messages to the handler, which
 * compares the SSID recorded at the start with the live one. It then chooses between a feature
 * query, a P2P camera connection and password screens, depending on the device's solution. The
 * fields ssid, localApResult, featuresResult and localConnectData are shared state, filled in that
 * order and forwarded to later screens.
 */
package com.belvirex.qiaoanzhilian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.about_us.CommonProblemActvity;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.lenovo.LenovoLoginPresenter;
import com.belvirex.biz_am.lenovo.LenovoLoginPresenterImpl;
import com.belvirex.biz_am.lenovo.LenovoSdkHelper;
import com.belvirex.biz_am.lenovo.callback.LenovoLoginCallback;
import com.belvirex.biz_am.lenovo.callback.LenovoLoginView;
import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.biz_dm.local_connect.CreateCameraConnectPresenterImpl;
import com.belvirex.biz_dm.local_connect.LocalConnectionPresenter;
import com.belvirex.biz_dm.local_connect.LocalConnectionPresenterImpl;
import com.belvirex.biz_dm.util.LocalConnectUtil;
import com.belvirex.biz_dm.view.LocalConnectionView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.device.LocalApResult;
import com.belvirex.common.bean.local_connect.LocalConnectData;
import com.belvirex.common.callback.CreateCameraConnectView;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.dialog.CommonConfirmDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.TextClickableSpan;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.WaitingForVoiceTipsActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.NonsupportLocalWifiActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.SetWifiPasswordActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.raldatro.lib_common_data.bean.ali.LocalModeDeviceProperties;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.constant.DeviceConstant;
import com.lenovo.lsf.lenovoid.OnThirdLoginListener;

/**
 * Implements three view interfaces so that each of the three presenters built in onCreate reports
 * back to this same screen.
 */
public class LenovoLoginActivity extends BaseActivity implements LenovoLoginView, LocalConnectionView, CreateCameraConnectView {
    /**
     * Message codes for the handler. connectFail also sends the literal 3, which is
     * CONNECT_TIME_OUT. The feature query results use the literal codes 4 and 5, which match none
     * of these constants.
     */
    public static final int CONNECT_TIME_OUT = 3;
    public static final int SUPPORT_SUCCESS = 0; //支持触发
    public static final int NO_SUPPORT = 1; //不支持
    public static final int SUPPORT_FAIL = 2;

    /**
     * Created in onCreate and used to read the Wi-Fi switch state, whether the phone is on a
     * device access point, and the current SSID.
     */
    private WifiUtil mWifiUtil;

    private LenovoLoginPresenter lenovoLoginPresenter;
    private LocalConnectionPresenter localConnectionPresenter;

    /**
     * Opens the P2P camera connection; its outcome comes back through connectSuccess or
     * connectFail.
     */
    private CreateCameraConnectPresenterImpl createCameraConnectPresenter;

    /**
     * SSID recorded when the local connection starts. The handler compares it with the SSID in use
     * when each result arrives, so a network switch in between ends the flow with a disconnected
     * toast.
     */
    String ssid;
    @BindView(R.id.tx_agree) TextView tx_agree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lenovo_login;
    }

    /**
     * All three presenters get this activity as their callback target, and they exist before
     * initView runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lenovoLoginPresenter = new LenovoLoginPresenterImpl(this);
        localConnectionPresenter = new LocalConnectionPresenterImpl(this);
        this.createCameraConnectPresenter = new CreateCameraConnectPresenterImpl(this);
        mWifiUtil = new WifiUtil(this);

        initView();
    }

    /**
     * Turns the agreement sentence into text with up to two tappable ranges. Each range is found
     * by searching the full sentence for the policy title and the agreement title. If a title is
     * absent, the index is -1 and that span is skipped instead of throwing. Example: if the policy
     * title is 6 characters long and starts at index 10, its span covers 10 to 16, end exclusive.
     */
    private void initView() {
        String agree = getString(R.string.login_that_you_read_and_agree);
        String privacy_agreement_policy = getString(R.string.privacy_agreement_policy);
        String user_agreement_mask = getString(R.string.user_agreement_mask);
        final int privacy_agreement_policy_index = agree.indexOf(privacy_agreement_policy);
        // lastIndexOf is used here, so if the user agreement title appears more than once, the
        // last occurrence becomes the link.
        final int privacy_user_index = agree.lastIndexOf(user_agreement_mask);

        SpannableString ss = new SpannableString(agree);
        if (privacy_agreement_policy_index >= 0) {
            // Opens CommonProblemActvity with the package-specific privacy policy URL and the
            // localized title as extras.
            ss.setSpan(new TextClickableSpan(this) {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        Intent intent = new Intent(LenovoLoginActivity.this, CommonProblemActvity.class);
                        intent.putExtra("url", CommonManager.getPrivacyAgreementPolicyUrl(getPackageName()));
                        intent.putExtra("title", getResources().getString(R.string.privacy_policy));
                        startActivity(intent);
                    }
                },
                    privacy_agreement_policy_index, privacy_agreement_policy_index + privacy_agreement_policy.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (privacy_user_index >= 0) {
            // Same pattern as the policy span, but it passes the service agreement URL and the
            // user agreement title.
            ss.setSpan(new TextClickableSpan(this) {
                    @Override
                    public void onClick(View tv) {
                        super.onClick(tv);

                        Intent intent = new Intent(LenovoLoginActivity.this, CommonProblemActvity.class);
                        intent.putExtra("url", CommonManager.getServiceAgreementUrl(getPackageName()));
                        intent.putExtra("title", getResources().getString(R.string.user_agreement));
                        startActivity(intent);
                    }
                },
                    privacy_user_index, privacy_user_index + user_agreement_mask.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tx_agree.setText(ss);
        // LinkMovementMethod is what routes taps to the ClickableSpan onClick handlers; with
        // setText alone, the spans would draw but ignore touches.
        tx_agree.setMovementMethod(LinkMovementMethod.getInstance());
        tx_agree.setHighlightColor(Color.TRANSPARENT);// 设置点击后的颜色为透明，否则会一直出现高亮
    }

    /**
     * A non-empty stored token skips the SDK and goes straight to the device list. finish()
     * removes this screen so Back does not return to it. With no token, the SDK flow reports back
     * through lenovoLoginCallback.
     */
    @OnClick(R.id.btn_verify_login)
    void login() {
        if (!TextUtils.isEmpty(AccountManager.getToken())) {
            Intent intent = new Intent(LenovoLoginActivity.this, NewMainDeviceListActivity.class);
            startActivity(intent);
            finish();
        } else {
            LenovoSdkHelper.getTokenAndAccount(this, lenovoLoginCallback,onThirdLoginListener);
        }
    }

    /**
     * Both local-login views share this handler, and Wi-Fi must be switched on first. The
     * preference flag is set as soon as the tips dialog is shown, so the dialog appears only once
     * even if it is cancelled. Its OK button continues into localConnect, and every later tap goes
     * there directly.
     */
    @OnClick({R.id.btn_local_login, R.id.tv_local_login})
    void localLogin() {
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

    /**
     * Storage permission is requested with code 1025. If it is missing, this method returns.
     * onRequestPermissionsResult in this class acts only on code 1024.
     */
    private void localConnect() {
        if (!PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS,
                1025)) {
            return;
        }

        // The flag limits initSDK to one call per activity instance, even across repeated taps.
        if (!isInitP2P) {
            isInitP2P = true;
            P2PManager.getInstance().initSDK(this, "com.belvirex.qiaoanzhilian.gp");
        }

        // 连接摄像头SSID
        if (mWifiUtil.isBelvirexDeviceAP()) {
            // This branch runs only when the phone is already on a device access point. The
            // waiting dialog stays up until a handler branch or a connect callback dismisses it.
            NormalDialog.getInstance().showWaitingDialog(this, "", true);

            // ssid is stored before the check starts, so the handler can later tell whether the
            // phone has left this network.
            ssid = mWifiUtil.getSSID();
            // The first attempt passes false. onSupportFailed repeats the check with true when the
            // attempt reports isConnect false.
            localConnectionPresenter.onCheckWifiSupport(false);
        }else{
            // The access-point setup path needs location permission. If it is not granted, the
            // user's answer arrives in onRequestPermissionsResult, which opens the same voice-tips
            // screen.
            if (!PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.LOCATION_PERMISSIONS,
                    1024)) {
                return;

            }

            Intent intent = new Intent(LenovoLoginActivity.this, WaitingForVoiceTipsActivity.class);
            intent.putExtra("gotoAp", "gotoAp");
            startActivity(intent);
        }
    }

    /**
     * Packs the result into a message so that the follow-up work runs in handleMessage on the
     * handler's thread. The handler is created when the activity is constructed, which makes that
     * the main thread.
     */
    @Override
    public void onSupportSuccess(LocalApResult localApResult) {
        if (handler != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("LocalApResult", localApResult);
            msg.what = SUPPORT_SUCCESS;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * When isConnect is false the check is run again with true. When it is true, the handler shows
     * the SUPPORT_FAIL outcome.
     */
    @Override
    public void onSupportFailed(boolean isConnect) {
        // 判断是否支持直连
        if (isConnect) {
            if (handler != null) {
                handler.sendEmptyMessage(SUPPORT_FAIL);
            }
        } else {
            localConnectionPresenter.onCheckWifiSupport(true);
        }
    }

    /**
     * Leads to NonsupportLocalWifiActivity through the NO_SUPPORT branch.
     */
    @Override
    public void onNonSupport() {
        if (handler != null) {
            handler.sendEmptyMessage(NO_SUPPORT);
        }
    }

    /**
     * The bundle key must match the key that handler case 4 reads back.
     */
    @Override
    public void onGetLocalModeFeaturesSuccess(LocalModeFeaturesResult localModeFeaturesResult) {
        if (handler != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("LocalModeFeaturesResult", localModeFeaturesResult);
            msg.what = 4;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onGetLocalModeFeaturesFail() {
        if (handler != null) {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * If the camera still has its initial password, the user is sent to set one with modifyPwdType
     * 1, along with the stored access-point and feature results. Otherwise the shared device list
     * and the P2P camera list are cleared first, and then a device bean is built, marked local,
     * added where absent and opened in the player. The ssid parameter shadows the field of the
     * same name.
     */
    @Override
    public void connectSuccess(P2PCamera camera, String ssid) {
        LogUtil.e("connectTest", "connectSuccess");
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
            NewDeviceInfo newDeviceInfo = null;
            // Devices that support feature queries get a bean built with featuresResult. A null
            // localApResult or no query support uses the overload without it.
            if (localApResult != null && localApResult.isSupportQueryFeatures()) {
                newDeviceInfo = LocalConnectUtil.localConnectDataCastDeviceBean(
                        localConnectData, localApResult, featuresResult, getResources().getString(R.string.camera));
            } else {
                newDeviceInfo = LocalConnectUtil.localConnectDataCastDeviceBean(
                        localConnectData, localApResult, getResources().getString(R.string.camera));
            }

            // A null bean leaves the user on this screen; the waiting dialog has already been
            // dismissed above.
            if (newDeviceInfo != null) {
                newDeviceInfo.setLocalMode(true);
                if (!MainPageHelper.isExistDevice(localConnectData.getDeviceId())) {
                    MainPageHelper.getDeviceListData().add((newDeviceInfo));
                }
                if (!DeviceUtil.isExistCamera(localConnectData.getDeviceId())) {
                    P2PManager.mP2PCameraList.add(camera);
                }

                Router.apModeToCameraPlayerActivity(this, newDeviceInfo);
            }
        }
    }

    /**
     * On error code 5, a camera with the initial password leads to the enter-password screen
     * (modifyPwdType 2). Any other password makes a new connection attempt with the camera UID and
     * the fixed default password. Code 6 posts message 3, which the handler treats like
     * SUPPORT_FAIL. Any other code only dismisses the waiting dialog.
     */
    @Override
    public void connectFail(P2PCamera camera, int errNumber, String ssid) {
        LogUtil.e("connectTest", "resultCode=" + errNumber);
        NormalDialog.getInstance().dismissWaitingDialog();
        if (errNumber == 5) {
            if (LocalConnectUtil.isInitialPwd(camera.getPassword())) {
                Intent intent = new Intent();
                intent.setClass(this, SetWifiPasswordActivity.class);
                intent.putExtra("modifyPwdType", 2);
                intent.putExtra("ssid", ssid);
                intent.putExtra("LocalApResult", localApResult);
                intent.putExtra("LocalModeFeaturesResult", featuresResult);
                startActivity(intent);
            } else {
                createCameraConnectPresenter.onCreateCameraConnect(ssid, camera.getUID(), "<DEVICE_DEFAULT_PASSWORD>");
            }
        } else if (errNumber == 6) {
            // 通知主线程有了监听返回
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Only request code 1024, the location request from localConnect, continues, and only when
     * every permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && isAllGranted(grantResults)) {
            Intent intent = new Intent(LenovoLoginActivity.this, WaitingForVoiceTipsActivity.class);
            intent.putExtra("gotoAp", "gotoAp");
            startActivity(intent);
        }
    }

    /**
     * Returns false for a null or empty array, which Android can deliver when a permission request
     * is interrupted. Example: {GRANTED, DENIED} returns false when it reaches the second entry.
     */
    private static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the SDK succeeds, the id derived from the token and the token itself are saved to
     * preferences before the server login starts. The waiting dialog shown here is dismissed by
     * lenovoLoginFail or lenovoLoginSuccess.
     */
    LenovoLoginCallback lenovoLoginCallback = new LenovoLoginCallback() {
        @Override
        public void loginSuccess(String token, String account) {
            if (lenovoLoginPresenter != null) {
                SharedPrefsManager.putString("lenovo_id", LenovoSdkHelper.getLenovoId(LenovoLoginActivity.this, token));
                SharedPrefsManager.putString("lenovo_token", token);
                NormalDialog.getInstance().showWaitingDialog(LenovoLoginActivity.this, getString(R.string.landing), false);
                lenovoLoginPresenter.lenovoLogin(token, account, getPackageName(), true);
            }
        }

        @Override
        public void loginFail() {

        }
    };

    OnThirdLoginListener onThirdLoginListener = new OnThirdLoginListener() {
        @Override
        public void chooseThridPlatform(String s) {

        }
    };

    /**
     * The error text from the presenter is appended directly after the localized failure prefix,
     * with no separator.
     */
    @Override
    public void lenovoLoginFail(String err) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(getString(R.string.login_fail) + err);
    }

    /**
     * Goes to the same destination as the stored-token shortcut in login, and finishes this screen
     * in the same way.
     */
    @Override
    public void lenovoLoginSuccess() {
        NormalDialog.getInstance().dismissWaitingDialog();
        Intent intent = new Intent(LenovoLoginActivity.this, NewMainDeviceListActivity.class);
        startActivity(intent);
        finish();
    }

    // ap模式
    private void aliDeviceCheckPwd(String pwd) {
        // Checks the saved password on an ALI-solution device. If the password is correct, the ALI
        // player opens. If it is wrong, the password entry screen opens. If the check itself
        // fails, the waiting dialog is closed and the user stays on this screen.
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
     * The device bean is built only from featuresResult, so this relies on handler case 4 having
     * stored that result.
     */
    private void enterAliPlayer() {
        Router.aliApModeToAliCameraPlayerActivity(LenovoLoginActivity.this,
                LocalConnectUtil.localConectAliToDeviceBean(featuresResult, getResources()
                        .getString(R.string.camera)));
    }

    /**
     * modifyPwdType 2 asks the user to enter the existing device password. The callers dismiss the
     * waiting dialog before calling this method.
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
     * modifyPwdType 1 asks the user to set a new password. Unlike enterAliInputPwdCheck, this
     * method dismisses the waiting dialog itself.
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

    /**
     * Written by handler case 4 and by SUPPORT_SUCCESS. Both keep their values from earlier
     * attempts until they are overwritten, and both are passed on to the password screens.
     */
    LocalModeFeaturesResult featuresResult;
    LocalApResult localApResult;

    /**
     * Every dialog change and navigation step of the local flow that follows a presenter result
     * happens here, on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUPPORT_SUCCESS:
                    // 支持触发
                    localConnectData = LocalConnectUtil.getLocalConnectBySsid(LenovoLoginActivity.this, ssid);
                    // localConnectData is the saved connection record for the recorded SSID and
                    // may be null. The live SSID is read now to detect a network switch since the
                    // check began.
                    String currentSsid = mWifiUtil.getSSID();

                    Bundle bundle = msg.getData();
                    localApResult = (LocalApResult) bundle.getSerializable("LocalApResult");
                    if (localApResult != null) {
                        // The access point's rtspAuth value is written to DeviceConstant before
                        // the SSID guard below, so it is stored even when the flow stops.
                        DeviceConstant.setDEVICE_SERVER_DOMAIN(localApResult.getRtspAuth());
                    }
                    // Both SSIDs must be non-empty and equal. Example: if the SSID recorded at the
                    // start differs from the one in use now, the waiting dialog closes and the
                    // disconnected toast shows.
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(currentSsid)) {
                        if (ssid.equals(currentSsid)) {
                            if (localApResult != null) {
                                // Devices that support feature queries continue through case 4.
                                // The others connect at once, using the saved credentials if there
                                // are any, or else the access point's device id and the default
                                // password.
                                if (localApResult.isSupportQueryFeatures()) {
                                    localConnectionPresenter.onGetLocalFeaturesAndProperties(true);
                                } else {
                                    if (localConnectData != null) {
                                        createCameraConnectPresenter.onCreateCameraConnect(
                                                localConnectData.getSsid(),
                                                localConnectData.getDeviceId(),
                                                localConnectData.getPassword());
                                    } else {
                                        createCameraConnectPresenter.onCreateCameraConnect(
                                                ssid,
                                                localApResult.getDevice_id(),
                                                "<DEVICE_DEFAULT_PASSWORD>");
                                    }
                                }
                            }
                        } else {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            ToastUtil.showToast(R.string.local_wifi_disconnet, 0);// 本地连接wifi已断开
                        }
                    } else {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showToast(R.string.local_wifi_disconnet, 0);// 本地连接wifi已断开
                    }

                    break;
                // The access point does not support direct connection, so a dedicated explanation
                // screen opens.
                case NO_SUPPORT:
                    // 不支持
                    NormalDialog.getInstance().dismissWaitingDialog();
                    Intent intent = new Intent(LenovoLoginActivity.this, NonsupportLocalWifiActivity.class);
                    startActivity(intent);
                    break;
                // If mobile data is on, a dialog asks the user to turn it off; otherwise a
                // try-again-later toast is shown.
                case SUPPORT_FAIL:
                case CONNECT_TIME_OUT:
                    // 当前不支持直连
                    NormalDialog.getInstance().dismissWaitingDialog();
                    if (WifiUtil.getMobileDataState(LenovoLoginActivity.this, null)) {
                        showClose4gFlowDialolg();
                    } else {
                        ToastUtil.showToast(R.string.try_again_later, 0);// 请稍后重试
                    }
                    break;
                // Feature query failure: the flow stops with a retry toast.
                case 5: // 功能点查询失败
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.try_again_later);
                    break;
                // Repeats the same SSID guard as SUPPORT_SUCCESS, then routes on the solution
                // property: "ALI" devices go through the password logic, and "BELVIREX" devices
                // open a P2P connection.
                case 4: // 功能点查询成功
                    localConnectData = LocalConnectUtil.getLocalConnectBySsid(LenovoLoginActivity.this, ssid);
                    currentSsid = mWifiUtil.getSSID();

                    bundle = msg.getData();
                    featuresResult = (LocalModeFeaturesResult) bundle.getSerializable("LocalModeFeaturesResult");
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(currentSsid)) {
                        if (ssid.equals(currentSsid)) {
                            if (featuresResult != null) {
                                LocalModeDeviceProperties localModeDeviceProperties = featuresResult.getProperties();
                                if (localModeDeviceProperties != null) {
                                    // ALI routing works as follows, with "Y" compared ignoring
                                    // case. If the password check flag is not Y, the player opens.
                                    // If the check flag is Y and the set flag is not Y, the
                                    // set-password screen opens. If both are Y, the saved password
                                    // is checked, or, when nothing is saved, the entry screen
                                    // opens.
                                    if ("ALI".equals(localModeDeviceProperties.getSolution())) {
                                        //阿里方案设备
                                        if ("Y".equalsIgnoreCase(
                                                localModeDeviceProperties.getLV_ap_model_check_password())) {
                                            if ("Y".equalsIgnoreCase(
                                                    localModeDeviceProperties.getLV_ap_model_is_set_password())) {
                                                if (localConnectData != null) { //检查中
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
                                    } else if ("BELVIREX".equals(localModeDeviceProperties.getSolution())) {
                                        //JOOAN方案设备
                                        if (localConnectData != null) {
                                            // Uses the saved credentials for this SSID when
                                            // present. Otherwise it uses the recorded ssid, the
                                            // device id from the feature result and the default
                                            // password.
                                            createCameraConnectPresenter.onCreateCameraConnect(
                                                    localConnectData.getSsid(),
                                                    localConnectData.getDeviceId(),
                                                    localConnectData.getPassword());
                                        } else {
                                            createCameraConnectPresenter.onCreateCameraConnect(
                                                    ssid,
                                                    featuresResult.getDevice_id(),
                                                    "<DEVICE_DEFAULT_PASSWORD>");
                                        }
                                    }
                                }
                            }
                        } else {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            ToastUtil.showToast(R.string.local_wifi_disconnet, 0);// 本地连接wifi已断开
                        }
                    } else {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showToast(R.string.local_wifi_disconnet, 0);// 本地连接wifi已断开
                    }

                    break;
            }
        }
    };

    /**
     * Kept in a field so that another SUPPORT_FAIL or timeout while the dialog is showing does not
     * stack a second dialog.
     */
    CommonConfirmDialog close4gFlowDialolg;

    private void showClose4gFlowDialolg() {
        if (close4gFlowDialolg != null && close4gFlowDialolg.isShowing()) {
            return;
        }
        close4gFlowDialolg = new CommonConfirmDialog(this);
        close4gFlowDialolg.setContent(getString(R.string.please_close_4g_flow));
        close4gFlowDialolg.setOkClickListener(new CommonConfirmDialog.OkClickListener() {
            @Override
            public void okClick() {
                // OK only closes the dialog; the local flow does not resume from here.
                close4gFlowDialolg.dismissDialog();
            }
        });
        close4gFlowDialolg.showDialog();
    }

    /**
     * Saved connection record for ssid, reloaded in both SUPPORT_SUCCESS and case 4; null when
     * nothing is stored.
     */
    LocalConnectData localConnectData;

    /**
     * Set in localConnect before the first initSDK call and never reset afterwards.
     */
    boolean isInitP2P = false;

    /**
     * OK goes into localConnect, so the permission checks, SDK start and access-point check all
     * follow from this dialog.
     */
    private void showlocalConnectTipsDialog() {
        NormalDialog dialog = NormalDialog.getInstance();
        dialog.showFunctionDialog(this, getString(R.string.tips), getString(R.string.local_connect_prompt), getString(R.string.confirm), getString(R.string.cancel), true);
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                localConnect();
            }
        });
    }
}
