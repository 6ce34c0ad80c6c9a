/*
 * Runs the login screen, with three ways in: phone and password through a login presenter, WeChat
 * authorization, and a local mode that joins a camera's own Wi-Fi access point without an account.
 * Presenters are given this activity as their view and report back through the interface methods
 * below. Local-connection callbacks are posted to a main-looper Handler, whose message codes 0 to
 * 5 choose the next step. ssid, localApResult, featuresResult and localConnectData are shared
 * state: the handler fills them, and the password and player screens receive them. Account,
 * local-mode and WeChat actions first check the persisted isAgreeProtocol checkbox. The local-mode
 * path needs mWifiUtil, which showProtocolPromptDialog creates.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belvirex.biz_am.login.ILoginPresenter;
import com.belvirex.biz_am.login.JooTextWatcher;
import com.belvirex.biz_am.login.LoginPresenterImpl;
import com.belvirex.biz_am.login.callback.ILoginView;
import com.belvirex.biz_am.util.CommonToast;
import com.belvirex.biz_am.wx.WxLoginPresenter;
import com.belvirex.biz_am.wx.WxLoginPresenterImpl;
import com.belvirex.biz_am.wx.callback.WxAuthCodeLoginView;
import com.belvirex.biz_am.wx.callback.WxOnRespView;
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
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.dialog.BootPermissionsDialog;
import com.belvirex.lib_common_ui.dialog.CommonConfirmDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.ProtocolPromptDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.ClearEditText;
import com.belvirex.lib_common_ui.view.ShowAndClearEditText;
import com.belvirex.lib_common_ui.view.TextClickableSpan;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.SignCheck;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.WaitingForVoiceTipsActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.NonsupportLocalWifiActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.SetWifiPasswordActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.wxapi.WXEntryActivity;
import com.raldatro.lib_common_data.bean.ali.LocalModeDeviceProperties;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.constant.DeviceConstant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Implements five view interfaces so the four presenters built in onCreate can all report to this
 * one screen.
 */
public class LoginActivity extends BaseActivity<LoginPresenterImpl> implements ILoginView, LocalConnectionView,
        CreateCameraConnectView,
        WxAuthCodeLoginView,
        WxOnRespView {
    @BindView(R.id.et_clear_edittext)
    ClearEditText mUserNameEditText;
    @BindView(R.id.et_show_edittext)
    ShowAndClearEditText mPasswordEditText;
    @BindView(R.id.tx_welcome_use)
    TextView mTxWelcomeUse;
    @BindView(R.id.tv_login)
    TextView mLoginTextView;
    @BindView(R.id.tv_password)
    TextView mPasswordTextView;
    @BindView(R.id.tv_register_count)
    TextView mRegisterCountTextView;
    @BindView(R.id.iv_wechat_login)
    ImageView mIvWechatLogin;
    @BindView(R.id.tx_wechat_login)
    TextView mTxWechatLogin;
    /**
     * Created in onCreate with this activity as its view; login() hands it the trimmed phone and
     * password plus the package name.
     */
    private ILoginPresenter mPresenter;
    private WxLoginPresenter wxLoginPresenter;
    /**
     * Built on first use and reused afterwards; forgetPassword overwrites its "username" extra on
     * every click, so the reused intent carries the current text.
     */
    private Intent mPasswordIntent;
    /**
     * Lazily created on the first register click when no overseas support applies, then reused for
     * later clicks.
     */
    private Intent mRegisterIntent;
    /**
     * Holds the trimmed username taken at the moment of a login or forgot-password click, not the
     * live field text.
     */
    private String mPhoneNumber = "";
    private String mPassword = "";
    @BindView(R.id.iv_select)
    ImageView iv_select;
    @BindView(R.id.tx_agree)
    TextView tx_agree;
    /**
     * Mirrors the persisted "is_read_agree_protocal" key: initAgreeProtocol loads it, agree()
     * toggles it, and the action handlers check it before proceeding.
     */
    boolean isAgreeProtocol = false;
    /**
     * Kept as a field so showDownAppDialog can see an instance that is already on screen and avoid
     * stacking a second one.
     */
    private ConfirmDialog downAppDialog;
    /**
     * Kept so showClose4gFlowDialolg returns early while a previous prompt is still showing.
     */
    private CommonConfirmDialog close4gFlowDialolg;


    /**
     * 检查正版app签名
     */
    private boolean signCheck() {
        // 验证正版签名
        if (!new SignCheck(this, "94:58:90:E3:42:2E:66:67:8C:82:82:26:D9:B3:29:A8:28:56:70:81").check()) {
            // 正版签名验证失败，提示下载正版app
            showDownAppDialog();
            // Reports the mismatch after the download dialog has been requested; a matching
            // signature falls through to true.
            return false;
        }
        return true;
    }
    /**
     * 提示下载正版app
     */
    public void showDownAppDialog() {
        // A second call while the previous dialog is visible does nothing, so repeated checks show
        // one dialog.
        if (downAppDialog != null && downAppDialog.isShowing()) {
            return;
        }
        downAppDialog = new ConfirmDialog(this);
        downAppDialog.setContent(getString(R.string.download_the_genuine_app));
        downAppDialog.showDialog();
        // Touching outside the dialog does not close it.
        downAppDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else so the checkbox icon and isAgreeProtocol are set before any
        // click handler can read them.
        initAgreeProtocol();

        mPresenter = new LoginPresenterImpl(this);
        // Both local-connection presenters are fields declared in the Wi-Fi region further down;
        // the handler and the callbacks there use them.
        localConnectionPresenter = new LocalConnectionPresenterImpl(this);
        createCameraConnectPresenter = new CreateCameraConnectPresenterImpl(this);
        wxLoginPresenter = new WxLoginPresenterImpl(this);

        //自动填充保存的账号和密码
        mUserNameEditText.setText(AccountManager.getPhone());
        // Prefills the credentials that AccountManager stored.
        mPasswordEditText.setText(AccountManager.getPassword());

        // Focus goes to the password field when a saved username was filled in; otherwise it goes
        // to the username field.
        if (mUserNameEditText != null && !TextUtils.isEmpty(mUserNameEditText.getText())) {
            mPasswordEditText.requestFocus();
        } else {
            mUserNameEditText.requestFocus();
        }

        // Shows the consent prompt on first use, and creates mWifiUtil either immediately (consent
        // already stored) or when the prompt is confirmed.
        showProtocolPromptDialog();

        // The WeChat icon and label are removed from the layout when CommonManager reports the
        // feature as off.
        if (!CommonManager.isOpenWeChatLogin()) {
            hideWeChatLogin();
        }
        // Runs on every creation, so a mismatched signature brings up the download dialog each
        // time this screen is built.
        signCheck();// 检查app签名
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        // Credentials handed back by the registration flow through the launching intent.
        String phone = intent.getStringExtra("phone");
        String password = intent.getStringExtra("password");
        // Autofill happens only when the "register" extra equals "register" and both phone and
        // password are non-empty; for example, a missing password leaves the fields as onCreate
        // set them.
        if ("register".equals(getIntent().getStringExtra("register"))
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(phone)) {
            // Drops the marker so a later onResume on the same intent, such as returning from
            // another screen, does not refill and resubmit.
            intent.removeExtra("register");
            mUserNameEditText.setText(phone);
            mPasswordEditText.setText(password);
            // Puts the cursor after the last character of the restored password.
            mPasswordEditText.setSelection(password.length());

            // Marks the login button enabled and blue to match the filled fields.
            mLoginTextView.setClickable(true);
            mLoginTextView.setBackgroundResource(R.drawable.btn_clickable_blue_selecter);

            // Submits automatically only when ComponentManager reports the privacy policy as
            // accepted; login() still applies its own isAgreeProtocol check.
            if (ComponentManager.isAreePrivacyPolicy()) {
                mLoginTextView.performClick();
            }
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // One watcher serves both fields, and it re-evaluates both of them on any edit.
        mUserNameEditText.addTextChangedListener(mTextWatcher);
        mPasswordEditText.addTextChangedListener(mTextWatcher);
        // The button starts disabled and gray until the watcher sees valid input.
        mLoginTextView.setClickable(false);
        mLoginTextView.setBackgroundColor(Color.GRAY);
        //勾选用户协议和隐私保护政策
        String tipStr = getString(R.string.you_read_and_agree);
        String agrPolicy = getString(R.string.privacy_agreement_policy);
        String maskUser = getString(R.string.user_agreement_mask);
        // The privacy phrase is found by its first occurrence and the user-agreement phrase by its
        // last; either gives -1 if the localized sentence lacks it, and then no span is added for
        // it.
        int policIndex = tipStr.indexOf(agrPolicy);
        int maskIndex = tipStr.lastIndexOf(maskUser);
        SpannableString spannable = new SpannableString(tipStr);
        if (policIndex >= 0) // 隐私政策
        {
            // Each span covers [index, index + phrase length); for example, a phrase starting at
            // 10 with length 4 makes characters 10 to 13 clickable and opens the policy page in
            // CommonProblemActvity.
            spannable.setSpan(new TextClickableSpan(this) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(LoginActivity.this, CommonProblemActvity.class);
                    intent.putExtra("url", CommonManager.getPrivacyAgreementPolicyUrl(getPackageName()));
                    intent.putExtra("title", getResources().getString(R.string.privacy_policy));
                    startActivity(intent);
                }
            }, policIndex, policIndex + agrPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (maskIndex >= 0) // 用户协议
        {
            // Same pattern as the privacy span, but it opens the service agreement URL with the
            // user-agreement title.
            spannable.setSpan(new TextClickableSpan(this) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(LoginActivity.this, CommonProblemActvity.class);
                    intent.putExtra("url", CommonManager.getServiceAgreementUrl(getPackageName()));
                    intent.putExtra("title", getResources().getString(R.string.user_agreement));
                    startActivity(intent);
                }
            }, maskIndex, maskIndex + maskUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tx_agree.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass touches to the clickable spans.
        tx_agree.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash on a tapped
        // link.
        tx_agree.setHighlightColor(Color.TRANSPARENT);

        // When CommonManager.isF360App is true for this package, the welcome text gets a
        // center-in-parent layout rule.
        if (CommonManager.isF360App(getPackageName())) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mTxWelcomeUse.getLayoutParams();
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTxWelcomeUse.setLayoutParams(layoutParam);
        }
    }

    /**
     * Enables login when the trimmed username is non-empty and the trimmed password has at least 6
     * characters; "12345" keeps it gray and "123456" turns it blue.
     */
    private TextWatcher mTextWatcher = new JooTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(mUserNameEditText.getText().toString().trim())
                    && mPasswordEditText.getText().toString().trim().length() >= 6) {
                mLoginTextView.setClickable(true);
                mLoginTextView.setBackgroundResource(R.drawable.btn_clickable_blue_selecter);
                // Over 20 characters the button stays enabled, but every further change shows the
                // toast again; typing a 21st and then a 22nd character shows it twice.
                if (mPasswordEditText.getText().toString().trim().length() > 20) {
                    //输入超过20位提示
                    ToastUtil.showShort(getResources().getString(R.string.toast_input_more_20_password));
                }
            } else {
                mLoginTextView.setClickable(false);
                mLoginTextView.setBackgroundResource(R.drawable.btn_unclickable_gray_selecter);
            }
        }
    };

    @OnClick(R.id.tv_login)
    void login() {
        // The keyboard is closed first so the toasts that follow, or the waiting dialog, are not
        // hidden behind it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // An unticked agreement box stops the login with a reminder toast.
        if (!isAgreeProtocol) {
            ToastUtil.showShort(R.string.please_tick_have_read_and_agree);
            return;
        }
        mPhoneNumber = mUserNameEditText.getText().toString().trim();
        mPassword = mPasswordEditText.getText().toString().trim();
        // The presenter is called only when CommonToast.checkPhone accepts the number; otherwise
        // this method does nothing more.
        if (CommonToast.checkPhone(mPhoneNumber)) {
            mPresenter.login(mPhoneNumber, mPassword, getPackageName());
        }
    }

    @OnClick(R.id.tv_password)
    void forgetPassword() {
        if (!isAgreeProtocol) {
            ToastUtil.showShort(R.string.please_tick_have_read_and_agree);
            return;
        }
        if (mPasswordIntent == null) {
            mPasswordIntent = new Intent(this, ForgetPasswordActivity.class);
        }
        mPhoneNumber = mUserNameEditText.getText().toString().trim();
        // Reset on every click because the intent object is reused.
        mPasswordIntent.putExtra("username", mPhoneNumber);
        startActivity(mPasswordIntent);
    }

    @OnClick(R.id.tv_register_count)
    void registerAccount() {
        if (!isAgreeProtocol) {
            ToastUtil.showShort(R.string.please_tick_have_read_and_agree);
            return;
        }
        // Packages that support overseas devices pick a country first; the others go straight to
        // registration.
        if (CommonManager.isSupportOverseasDevice(this.getPackageName())) {
            startActivity(new Intent(this, CountryListActivity.class));
        } else {
            if (mRegisterIntent == null) {
                mRegisterIntent = new Intent(this, RegisterActivity.class);
            }
            startActivity(mRegisterIntent);
        }
    }


    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Finishes only if the base back handling has not already done so.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void showProgress() {
        // Uses the shared NormalDialog singleton; hideProgress and the failure and navigation
        // paths dismiss this same waiting dialog.
        NormalDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.loging_please_wait), true);
    }

    @Override
    public void hideProgress() {
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    @Override
    public void setUsernameError() {
        ToastUtil.showShort(getResources().getString(R.string.user_name_error));
    }

    @Override
    public void setPasswordError() {
        ToastUtil.showShort(getResources().getString(R.string.password_error));
    }

    @Override
    public void navigateToDeviceList() {
        // The waiting dialog is closed before the device list opens.
        NormalDialog.getInstance().dismissWaitingDialog();
        Intent intent = new Intent(this, NewMainDeviceListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoginFailure() {
        // A generic failure goes through the result handler with the localized "login failed" text
        // and an empty message.
        onLoginFailureResult(getResources().getString(R.string.login_fail), "");
    }

    @Override
    public void onLoginFailureResult(String result, String message) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // The result is matched by substring, checking "400" before "500"; "HTTP 500" gives the
        // network hint, a text containing both gives the time hint, and null or empty text falls
        // through to the plain toast.
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("400")) {
                ToastUtil.showLong(getString(R.string.plz_modify_system_time_and_try_again));
                return;
            }
            if (result.contains("500")) {
                ToastUtil.showLong(getString(R.string.check_phone_network_and_try_again));
                return;
            }
        }
        ToastUtil.showToast(result);
    }

    @Override
    public void onLoginSuccess() {
        // Finishing after navigation takes this screen off the back stack, so Back from the device
        // list does not return here.
        navigateToDeviceList();
        finish();
    }


    //region Wi-Fi连接
    private ProtocolPromptDialog protocolPromptDialog;
    /**
     * Assigned in showProtocolPromptDialog once privacy consent is stored or confirmed; localLogin
     * and the handler read it.
     */
    private WifiUtil mWifiUtil;
    /**
     * Saved credentials for the current ssid, looked up in the handler; the lookup returns null
     * the first time the app meets a given camera ssid.
     */
    private LocalConnectData localConnectData;
    /**
     * The latest local-features result; the password screens get it as an extra, and
     * enterAliPlayer builds a device from it.
     */
    private LocalModeFeaturesResult featuresResult;

    /**
     * The latest access-point support result, set in handler case 0 and passed to the password
     * screens.
     */
    private LocalApResult localApResult;

    /**
     * Makes the P2P SDK initialize at most once per instance of this activity.
     */
    private boolean isInitP2P = false;
    private LocalConnectionPresenter localConnectionPresenter;
    private CreateCameraConnectPresenterImpl createCameraConnectPresenter;

    @OnClick({R.id.iv_ap_login, R.id.tv_ap_login})
    void localLogin() {
        if (!isAgreeProtocol) {
            ToastUtil.showShort(R.string.please_tick_have_read_and_agree);
            return;
        }

        // A local connection needs Wi-Fi switched on; if it is off, only a toast is shown.
        if (!mWifiUtil.isWifiOpened()) {
            ToastUtil.showShort(R.string.open_wifi_switch);
            return;
        }


        // On the first tap the tips dialog is shown and the flag is stored at once; the connection
        // proceeds only if the user confirms, and later taps connect directly.
        boolean showPrompt = SharedPrefsManager.getBoolean("ap_connect_is_show_prompt", false);
        if (!showPrompt) { // 首次连接
            showlocalConnectTipsDialog(); // 弹连接提示
            SharedPrefsManager.putBoolean("ap_connect_is_show_prompt", true);
        } else {
            localConnect(); // 执行连接
        }
    }

    private void localConnect() {
        // 检查存储权限
        if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 1025)) {
            // Request code 1025 matches the storage branch of onRequestPermissionsResult; a grant
            // there only returns, so the user taps again to continue.
            if (!isInitP2P) {
                isInitP2P = true;
                // 初始化P2P SDK
                P2PManager.getInstance().initSDK(this, "com.belvirex.qiaoanzhilian.gp");
            }

            //判断当前wifi是否是摄像头AP
            if (mWifiUtil.isBelvirexDeviceAP()) {
                // This waiting dialog spans the whole chain; handler branches and camera callbacks
                // dismiss it where a step ends.
                NormalDialog.getInstance().showWaitingDialog(this, "", true);
                // The SSID is captured now; the handler later compares it with the live SSID to
                // detect that the phone has left the camera's access point.
                ssid = mWifiUtil.getSSID();
                // 校验是否支持局域网模式
                localConnectionPresenter.onCheckWifiSupport(false);
            } else // 跳转wifi连接引导提示
            {
                // 判断是否允许获取位置信息
                if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.LOCATION_PERMISSIONS, 1024)) {
                    // When the phone is not on a camera access point and location access is
                    // granted (code 1024), the guide screen opens with the "gotoAp" flag.
                    Intent intent = new Intent(this, WaitingForVoiceTipsActivity.class);
                    intent.putExtra("gotoAp", "gotoAp");
                    startActivity(intent);
                }
            }
        }
    }

    //当前连接的摄像头AP的ssid
    private String ssid;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    //1.连接摄像头AP模式成功
                    //根据当前连接的ssid从本地获取该ssid对应的P2P摄像头密码,当app第一次连接这个ssid的摄像头时，返回空
                    localConnectData = LocalConnectUtil.getLocalConnectBySsid(LoginActivity.this, ssid);
                    String curssid = mWifiUtil.getSSID();
                    Bundle bd = msg.getData();
                    localApResult = (LocalApResult) bd.getSerializable("LocalApResult");
                    // Sets the global device server domain from the access point's rtspAuth value
                    // before the SSID check, so it stays set even when that check stops the flow.
                    DeviceConstant.setDEVICE_SERVER_DOMAIN(localApResult.getRtspAuth());
                    // Example: ssid captured as "CAM_A" while the phone is now on "HomeNet" gives
                    // the disconnected toast and the chain stops.
                    if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(curssid) || !ssid.equals(curssid)) {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showToast(R.string.local_wifi_disconnet, Toast.LENGTH_SHORT);
                        return;
                    }

                    if (localApResult != null) {
                        //2.判断是否支持查询局域网使用信息
                        if (localApResult.isSupportQueryFeatures()) {
                            //3.查询局域网使用信息
                            localConnectionPresenter.onGetLocalFeaturesAndProperties(true);
                        } else {
                            //4.调用P2P连接接口接口
                            if (localConnectData != null) {
                                // Saved credentials bring their own ssid, device id and password;
                                // with no saved entry, the live ssid, the reported device id and
                                // the fixed fallback password are used.
                                createCameraConnectPresenter.onCreateCameraConnect(localConnectData.getSsid(),
                                        localConnectData.getDeviceId(), localConnectData.getPassword());
                            } else {
                                // 使用默认密码”belvirex123”
                                createCameraConnectPresenter.onCreateCameraConnect(ssid, localApResult.getDevice_id(), "belvirex123");
                            }
                        }
                    }
                }
                break;
                case 1:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    // The access point does not support local mode, so the screen that explains
                    // this opens.
                    startActivity(new Intent(LoginActivity.this, NonsupportLocalWifiActivity.class));
                    break;
                case 2:
                // Both the failed support retry (2) and connect result 6 (3) end here: if mobile
                // data is on, the user is asked to turn it off, otherwise a try-later toast is
                // shown.
                case 3:
                    // 查询失败或连接超时
                    NormalDialog.getInstance().dismissWaitingDialog();
                    //判断是否开启移动数据
                    if (WifiUtil.getMobileDataState(LoginActivity.this, null)) {
                        // 提示关闭4g网络
                        showClose4gFlowDialolg();
                    } else {
                        // “摄像机没有反应，请稍后再试”
                        ToastUtil.showToast(R.string.try_again_later, Toast.LENGTH_SHORT);
                    }
                    break;
                case 4:
                    //连接摄像头AP模式成功,获取摄像头局域网使用信息
                    //根据当前连接的ssid从本地获取该ssid对应的P2P摄像头密码,当app第一次连接这个ssid的摄像头时，返回空
                    localConnectData = LocalConnectUtil.getLocalConnectBySsid(LoginActivity.this, ssid);
                    String curssid = mWifiUtil.getSSID();
                    Bundle bd1 = msg.getData();
                    // Features result read back from the bundle key that
                    // onGetLocalModeFeaturesSuccess wrote.
                    featuresResult = (LocalModeFeaturesResult) bd1.getSerializable("LocalModeFeaturesResult");
                    if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(curssid) || !ssid.equals(curssid)) {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showToast(R.string.local_wifi_disconnet, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (featuresResult != null) {
                        LocalModeDeviceProperties properties = featuresResult.getProperties();
                        if (properties != null) {
                            // The solution field decides the path: "ALI" uses the password flags
                            // below, and the other recognized value connects over P2P as in case
                            // 0.
                            if ("ALI".equals(properties.getSolution())) { // 是阿里的设备
                                // Flags are compared case-insensitively with "Y"; any other value,
                                // null included, counts as no.
                                if ("Y".equalsIgnoreCase(properties.getLV_ap_model_check_password())) { // 是否需要本地密码校验
                                    //是否设置过密码
                                    if ("Y".equalsIgnoreCase(properties.getLV_ap_model_is_set_password())) {
                                        // Password set and saved locally leads to a silent check;
                                        // set but not saved leads to the input screen; not set
                                        // leads to the set-password screen.
                                        if (localConnectData != null) {

                                            //发送校验密码的命令
                                            aliDeviceCheckPwd(localConnectData.getPassword());
                                        } else { // 本地没有保存密码，进入输入密码页面
                                            NormalDialog.getInstance().dismissWaitingDialog();
                                            enterAliInputPwdCheck();
                                        }
                                    } else {
                                        //待设置和修改密码
                                        enterAliSetPwd();
                                    }
                                } else { // 无需本地密码校验，直接进入播放页面
                                    NormalDialog.getInstance().dismissWaitingDialog();
                                    enterAliPlayer();
                                }
                            } else if ("BELVIREX".equals(properties.getSolution())) {
                                //4.调用P2P连接接口接口
                                if (localConnectData != null) {
                                    createCameraConnectPresenter.onCreateCameraConnect(localConnectData.getSsid(),
                                            localConnectData.getDeviceId(), localConnectData.getPassword());
                                } else {
                                    // 使用默认密码”belvirex123”
                                    createCameraConnectPresenter.onCreateCameraConnect(ssid, featuresResult.getDevice_id(), "belvirex123");
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    // The features query failed, so the dialog closes and a try-later hint is
                    // shown.
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.try_again_later);
                    break;
            }
        }
    };

    @Override
    public void onSupportSuccess(LocalApResult localApResult) {
        if (handler != null) {
            // The result goes under the "LocalApResult" key that handler case 0 reads back.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putSerializable("LocalApResult", localApResult);
            msg.what = 0;
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSupportFailed(boolean isRetry) {
        // The support check runs at most twice from here: the first failure retries with isRetry
        // true, the second posts message 2.
        if (isRetry) {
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
    public void onGetLocalModeFeaturesSuccess(LocalModeFeaturesResult featuresResult) {
        if (handler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            // Stored under the key that handler case 4 reads.
            data.putSerializable("LocalModeFeaturesResult", featuresResult);
            msg.what = 4;
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onGetLocalModeFeaturesFail() {
        if (handler != null) {
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void connectSuccess(P2PCamera camera, String curSsid) {
        LogUtil.e("devTest", "connectSuccess");
        NormalDialog.getInstance().dismissWaitingDialog();
        //连接摄像头成功
        // 是否初始密码，判断是否需要修改密码
        if (LocalConnectUtil.isInitialPwd(camera.getPassword())) {
            Intent intent = new Intent();
            intent.setClass(this, SetWifiPasswordActivity.class);
            intent.putExtra("modifyPwdType", 1);
            intent.putExtra("ssid", curSsid);
            intent.putExtra("LocalApResult", localApResult);
            intent.putExtra("LocalModeFeaturesResult", featuresResult);
            startActivity(intent);
        } else {
            //跳转到AP播放界面
            //先清空设备列表和P2P摄像头列表
            MainPageHelper.getDeviceListData().clear();
            P2PManager.mP2PCameraList.clear();
            NewDeviceInfo mDevice;
            // With a feature-capable access point the overload that also takes featuresResult is
            // used; otherwise the device is built from the saved data and localApResult only.
            if (localApResult != null && localApResult.isSupportQueryFeatures()) {
                mDevice = LocalConnectUtil.localConnectDataCastDeviceBean(localConnectData, localApResult, featuresResult, getResources().getString(R.string.camera));
            } else {
                mDevice = LocalConnectUtil.localConnectDataCastDeviceBean(localConnectData, localApResult, getResources().getString(R.string.camera));
            }

            if (mDevice != null) {
                mDevice.setLocalMode(true);  //标记为局域网模式，并添加到设备列表
                // Added only when no entry with this device id exists, which prevents duplicates
                // in the list.
                if (!MainPageHelper.isExistDevice(localConnectData.getDeviceId())) {
                    MainPageHelper.getDeviceListData().add(mDevice);
                }

                if (!DeviceUtil.isExistCamera(localConnectData.getDeviceId())) { //P2PManager.mP2PCameraList添加AP Camera
                    P2PManager.mP2PCameraList.add(camera);
                }

                // 跳转AP模式局域网播放页面
                Router.apModeToCameraPlayerActivity(this, mDevice);
            }
        }
    }

    @Override
    public void connectFail(P2PCamera camera, int resultCode, String ssid) {
        LogUtil.e("devTest", "resultCode=" + resultCode);
        NormalDialog.getInstance().dismissWaitingDialog();
        // Result 5 sends a camera on its initial password to the modify screen (type 2); otherwise
        // it retries with the camera's UID and the fixed fallback password. Result 6 becomes
        // message 3, and any other code only closes the dialog.
        if (resultCode == 5) {
            if (LocalConnectUtil.isInitialPwd(camera.getPassword())) {
                // 摄像头仍是初始密码，跳转到设置密码界面
                Intent intent = new Intent();
                intent.setClass(this, SetWifiPasswordActivity.class);
                intent.putExtra("modifyPwdType", 2); // 修改密码
                intent.putExtra("ssid", ssid);
                intent.putExtra("LocalApResult", localApResult);
                intent.putExtra("LocalModeFeaturesResult", featuresResult);
                startActivity(intent);
            } else // 使用默认密码再次连接
            {
                createCameraConnectPresenter.onCreateCameraConnect(ssid, camera.getUID(), "belvirex123");
            }
        } else if (resultCode == 6) {
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The connect presenter's registration is released on every stop, including when this
        // screen opens the player or password screens.
        if (createCameraConnectPresenter != null) {
            createCameraConnectPresenter.onUnRegisterConnect();
        }
    }

    //endregion


    private void aliDeviceCheckPwd(String password) {
        // Sends the saved password to the camera: correct opens the player, a wrong password opens
        // the input screen, and a failed check only closes the waiting dialog.
        AliLocalModeSettingsCtrl.getInstance().checkPassword(password, new AliLocalModeSettingsCtrl.OnCheckPwdCallBack() {
            @Override
            public void chekPasswordCorrect() {
                NormalDialog.getInstance().dismissWaitingDialog();
                //校验通过，直接进入播放页面
                enterAliPlayer();
            }

            @Override
            public void chekPasswordError() { //进入输入密码页面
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

    private void enterAliPlayer() {
        // Builds the player's device bean from featuresResult, so it depends on handler case 4
        // having stored it.
        Router.aliApModeToAliCameraPlayerActivity(LoginActivity.this, LocalConnectUtil.localConectAliToDeviceBean(featuresResult, getResources().getString(R.string.camera)));
    }

    /**
     * Opens the password screen as type 2 with platformType "ALI"; the callers close the waiting
     * dialog first.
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

    //待设置和修改密码
    private void enterAliSetPwd() {
        // Unlike enterAliInputPwdCheck, this closes the waiting dialog itself, because its caller
        // in case 4 does not.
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


    //region 局域网模式连接提示（仅首次）

    /**
     * 局域网模式连接提示（仅首次）
     */
    private void showlocalConnectTipsDialog() {
        NormalDialog dialog = NormalDialog.getInstance();
        dialog.showFunctionDialog(this,
                getString(R.string.tips),
                getString(R.string.local_connect_prompt),
                getString(R.string.confirm),
                getString(R.string.cancel),
                true);
        // Confirming starts localConnect; cancelling does nothing further, and because the flag is
        // already stored the next tap connects directly.
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                localConnect();
            }
        });
    }
    //endregion

    private void wechatLogin() {
        // Requests user-info scope with a state value from CommonUtil; the reply reaches the
        // WxOnRespView that wxLogin registered with WXEntryActivity.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = CommonUtil.getWxSendAuthState();
        ComponentManager.api.sendReq(req);
    }


    @OnClick({R.id.iv_wechat_login, R.id.tx_wechat_login})
    void wxLogin() {
        if (!isAgreeProtocol) {
            ToastUtil.showShort(R.string.please_tick_have_read_and_agree);
            return;
        }
        // If the WeChat package is not installed, the user is told to install it and no request is
        // sent.
        if (!AppUtil.isInstallApp("com.tencent.mm", this)) {
            ToastUtil.showLong(getString(R.string.please_install_wechat_login));
        } else {
            NormalDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.loging_please_wait), true);
            // Registered before the request is sent so the response can find this screen.
            WXEntryActivity.setWxOnRespView(this);
            wechatLogin();
        }
    }

    @Override
    public void authSuccess(String authCode) {
        // Passes the authorization code to the presenter, which reports through wxLoginSuccess,
        // wxLoginFail, wxLoginRrror or wxNoBindUser.
        wxLoginPresenter.wxAuthCodeLogin(authCode, getPackageName());
    }

    @Override
    public void authFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.login_fail);
    }

    @Override
    public void wxLoginSuccess() {
        navigateToDeviceList();
        finish();
    }

    @Override
    public void wxLoginFail(String errmsg) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(errmsg);
    }

    @Override
    public void wxLoginRrror() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.wx_login_fail_try_phone_or_email);
    }

    @Override
    public void wxNoBindUser(String authCode) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // A WeChat account with no bound user goes to the binding screen, which receives the same
        // auth code.
        Intent intent = new Intent(this, WxLoginBindActivity.class);
        intent.putExtra("wx_auth_code", authCode);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_belvirex_login_activity;
    }

    /**
     * 提示关闭4g网络
     */
    private void showClose4gFlowDialolg() {
        // A prompt already on screen is reused instead of opening a second one; OK only dismisses
        // it.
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

    //region 协议等

    /**
     * 提示隐私政策同意弹框
     */
    private void showProtocolPromptDialog() {

        // A consent key separate from the checkbox key "is_read_agree_protocal", so the two can
        // differ.
        boolean is_agree_user_agreement_privacy_policy =
                SharedPrefsManager.getBoolean("is_agree_user_agreement_privacy_policy", false);

        if (is_agree_user_agreement_privacy_policy) { // 已同意隐私政策
            mWifiUtil = new WifiUtil(LoginActivity.this); // 初始化WifiUtil
            return;
        }

        // Returns early while an earlier instance is still visible.
        if (protocolPromptDialog != null && protocolPromptDialog.isShowing()) {
            return;
        }
        protocolPromptDialog = new ProtocolPromptDialog(this);
        protocolPromptDialog.setOnClickListener(new ProtocolPromptDialog.onClickListener() {
            @Override
            public void onCancle() { // 取消直接退出
                // Declining the terms closes the login screen.
                finish();
            }

            @Override
            public void onConfirm() { // 确定

                // Confirmation counts only when the dialog's own box is ticked; only then is
                // consent persisted and mWifiUtil created.
                if (protocolPromptDialog.isAgree()) { // 已勾选同意
                    protocolPromptDialog.dismiss(); // 关闭条款弹框
                    mWifiUtil = new WifiUtil(LoginActivity.this); // 初始化WifiUtil
                    SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
                } else {
                    ToastUtil.showShort(R.string.please_tick_have_read_and_agree);
                }
            }

            @Override
            public void onClickUserAgreement() { // 用户协议
                Intent intent = new Intent(LoginActivity.this, CommonProblemActvity.class);
                intent.putExtra("url", CommonManager.getServiceAgreementUrl(getPackageName()));
                intent.putExtra("title", getResources().getString(R.string.user_agreement));
                startActivity(intent);
            }

            @Override
            public void onClickPrivacyPolicy() { // 隐私政策

                Intent intent = new Intent(LoginActivity.this, CommonProblemActvity.class);
                intent.putExtra("url", CommonManager.getPrivacyAgreementPolicyUrl(getPackageName()));
                intent.putExtra("title", getResources().getString(R.string.privacy_policy));
                startActivity(intent);
            }
        });
        protocolPromptDialog.show();
    }

    /**
     * 隐藏微信登录
     */
    private void hideWeChatLogin() {
        mIvWechatLogin.setVisibility(View.GONE);
        mTxWechatLogin.setVisibility(View.GONE);
    }
    //endregion

    //region 同意协议

    /**
     * 同意协议
     */
    private void initAgreeProtocol() {
        // The stored tick state chooses the filled or empty circle icon.
        isAgreeProtocol = SharedPrefsManager.getBoolean("is_read_agree_protocal", false);
        if (isAgreeProtocol) {
            iv_select.setImageResource(R.drawable.ellipse_g);
        } else {
            iv_select.setImageResource(R.drawable.ellipse);
        }
    }

    @OnClick(R.id.iv_select)
    void agree() {
        // Each tap flips the flag, the icon and the stored value together.
        if (isAgreeProtocol) {
            iv_select.setImageResource(R.drawable.ellipse);
            isAgreeProtocol = false;
            SharedPrefsManager.putBoolean("is_read_agree_protocal", false);
        } else {
            iv_select.setImageResource(R.drawable.ellipse_g);
            isAgreeProtocol = true;
            SharedPrefsManager.putBoolean("is_read_agree_protocal", true);
            // Posting with zero delay runs the SDK setup on a later pass of the message loop,
            // after this click handler returns; it is posted only while ComponentManager reports
            // the SDKs as not yet initialized.
            if(!ComponentManager.isInit){// 是否初始化过三方SDK
                myHandler.postDelayed(runnable,0);
            }
        }
    }
    //endregion



    //region 申请权限回调

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request codes match those used in localConnect: 1024 for location, 1025 for storage.
        switch (requestCode) {
            case 1024:// 定位权限
                // Only the first grant result is checked; a grant returns without resuming the
                // flow.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 申请成功
                    return;
                } else {
                    // On API 23 and above, a denial without a rationale to show (for example after
                    // "don't ask again") offers a dialog that leads to settings; other denials
                    // show nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION")) {
                        final BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this,
                                getString(R.string.location_permission_is_not_enabled));
                        bootPermissionsDialog.setOnClickListener(new BootPermissionsDialog.onClickListener() {
                            @Override
                            public void onLeftBtnClick() {
                                bootPermissionsDialog.dismiss();
                            }

                            @Override
                            public void onRightBtnClick() {
                                bootPermissionsDialog.dismiss();
                                // 跳转开启权限
                                goIntentSetting();
                            }
                        });
                        bootPermissionsDialog.show();
                    }
                }
                break;
            case 1025: // 存储权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 申请成功
                    return;
                } else {
                    // Same rule as the location branch, here checked against the storage
                    // permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        final BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this,
                                getString(R.string.storage_permission_is_not_enabled));
                        bootPermissionsDialog.setOnClickListener(new BootPermissionsDialog.onClickListener() {
                            @Override
                            public void onLeftBtnClick() {
                                bootPermissionsDialog.dismiss();
                            }

                            @Override
                            public void onRightBtnClick() {
                                bootPermissionsDialog.dismiss();
                                // 跳转开启权限
                                goIntentSetting();
                            }
                        });
                        bootPermissionsDialog.show();
                    }
                }
                break;
        }
    }

    private void goIntentSetting() {
        // Opens this app's details page in the system Settings app, where the user can grant the
        // permission by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    //endregion


    //region 初始化第三方sdk，同意隐私政策后再初始化

    Handler myHandler = new Handler();

    /**
     * Runs ComponentManager.agreePrivacyPolicyInit; agree() posts it through myHandler once the
     * box is ticked.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 初始化三方sdk
            ComponentManager.agreePrivacyPolicyInit();
        }
    };

    //endregion
}
