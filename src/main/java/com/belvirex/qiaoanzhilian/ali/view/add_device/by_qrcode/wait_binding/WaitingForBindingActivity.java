/*
 * Runs the waiting screen after a device is added by QR code: it polls the backend until the
 * device is online, binds it to the account, and routes the user to the device list, the player,
 * or HasBeenBoundActivity. onCreate builds the presenters, reads the intent extras, resets
 * DeviceProgressUtil's shared progress state and starts a one-second CountDownTimer. On odd ticks
 * the timer queries by bind token, by device id and password, or by the scanned code, or it sends
 * an Ali bind request, depending on what is known so far. The presenter calls back into the
 * IWaitForBindingView methods below. Those callbacks update the shared progress fields, call
 * bindDevice once (guarded by mBinded), and cancel the timer on success and on most terminal
 * outcomes. A page opened for a result can send the user back here to retry the bind or to close
 * this page.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.util.StatusBarUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.bean.BindDeviceBean;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.bean.ali.AliQrCode;
import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.biz_dm.bean.qrcode_bind.BindDeviceInfo;
import com.belvirex.biz_dm.constant.AddDeviceConstant;
import com.belvirex.biz_dm.util.DeviceProgressUtil;
import com.belvirex.biz_dm.view.IWaitForBindingView;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.ZhengZeUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.HasBeenBoundActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceBindOrUnbindPresenter;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.raldatro.lib_common_data.HttpResultUtil;
import com.raldatro.lib_common_data.HttpResultUtilV3;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.BaseHeader;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.DeviceBindUnbindResponse;

/**
 * Presenter callbacks arrive through the IWaitForBindingView methods. Most of them wrap their work
 * in runOnUiThread before touching views, and many null-check views before use.
 */
public class WaitingForBindingActivity extends BaseActivity<WaitingForBindingPresenter> implements IWaitForBindingView {

    @BindView(R.id.title_tv)
    TextView mTitleTV;

    @BindView(R.id.iv_wifi_pic)
    ImageView iv_wifi_pic;

    @BindView(R.id.setting_wifi_network_tv)
    TextView setting_wifi_network_tv;

    @BindView(R.id.tv_include_ap_middle)
    TextView tv_middle;

    @BindView(R.id.ap_config_logo)
    ImageView mApConfigLogo;

    @BindView(R.id.tv_ap_connect_tips)
    TextView mApConnectTips;

    @BindView(R.id.tv_bind_device)
    TextView mBindDeviceBtn;

    @BindView(R.id.iv_include_camera)
    ImageView iv_camera;

    @BindView(R.id.add_device_success_iv)
    ImageView iv_add_result;

    @BindView(R.id.add_device_success_tv)
    TextView tx_add_device_result;

    private WifiUtil mWifiAdmin;
    private Handler mHandler;

    private WaitingForBindingPresenter mWaitingForBindingPresenter;
    private DeviceBindOrUnbindPresenter bindPresenter;
    /**
     * Device SSID from the intent. It is used only to build the default device name in bindDevice.
     */
    private String deviceSSId;

    /**
     * Device id. It comes from the intent first, then is overwritten by getBindCert (scanned flow)
     * or queryBindDeviceSuccess (token flow). It is used in preference keys, navigation extras and
     * bind requests.
     */
    private String mUid = "";
    /**
     * Device password from the bind info. It stays empty until queryBindDeviceSuccess fills it.
     * While mUid or this is empty, the token flow sends an Ali bind instead of polling access
     * progress.
     */
    private String id2_id = "";

    /**
     * Token used to fetch the pending device's bind info when no QR code text was passed in.
     */
    private String mBindToken = "";
    /**
     * Empty or null selects the token (reverse scan) flow. Any text selects the scanned (positive
     * scan) flow in both the timer and bindDevice.
     */
    private String mScannedQrCode = "";
    private AliQrCode mAliQrCode;
    /**
     * Prefix shown before the countdown on every tick. It is replaced when progress reaches "1" or
     * "2", so the next tick shows the new stage.
     */
    private String mConnectTips;
    /**
     * One timer drives all polling. Every exit, success and terminal-error path that cancels it
     * stops further requests.
     */
    private CountDownTimer mDeviceOnlineTimer;
    /**
     * Bind info from queryBindDeviceSuccess. Its product key, device name and token feed the Ali
     * bind request and the extras passed to HasBeenBoundActivity.
     */
    private BindDeviceInfo mInfo;

    @OnClick({R.id.ll_back, R.id.title_back})
    void exitPage() {
        // Cancelling the timer first prevents a pending tick from sending another query after the
        // page closes.
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before queryBindDevice because ticks call the presenter. parseIntent
        // must also run first, because mScannedQrCode and mBindToken choose which query each tick
        // sends.
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setStatusBarColor(this, R.color.top_titlebar);

        initData();
        initViews();
        parseIntent();
        queryBindDevice();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_for_binding;
    }

    @Override
    protected void onDestroy() {
        // Stops the polling ticks so they do not update views or start navigation after the
        // activity is destroyed.
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        // Sets fixed labels and the image on the shared add-device layout for the QR code flow.
        mTitleTV.setText(R.string.add_by_qr_code_title);
        iv_wifi_pic.setBackgroundResource(R.drawable.air_link_qr_code_default);
        setting_wifi_network_tv.setText(R.string.scan_qr_code);
        tv_middle.setText(R.string.equipment_network_4g);
    }

    private void initData() {
        mWaitingForBindingPresenter = new WaitingForBindingPresenter(this);
        bindPresenter = new DeviceBindOrUnbindPresenter();
        mWifiAdmin = new WifiUtil(this);
        mHandler = new Handler();
    }

    /**
     * 待查询设备是否激活成功
     */
    private void queryBindDevice() {
        // The bind button is hidden because binding starts automatically from the progress
        // callbacks. The reset runs before checkOnlineProgress, so no tick reads
        // DeviceProgressUtil fields before they are reset.
        tv_middle.setTextColor(Color.WHITE);
        mConnectTips = getString(R.string.device_distribution_network_please_wait);
        mBindDeviceBtn.setVisibility(View.INVISIBLE);
        DeviceProgressUtil.resetOnlineCheckStatus();

        checkOnlineProgress();
    }

    /**
     * Extras that are absent come back null and replace the empty defaults. TextUtils.isEmpty
     * treats null and "" alike, so the flow checks still work.
     */
    private void parseIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            deviceSSId = intent.getStringExtra("deviceSSId");
            mBindToken = intent.getStringExtra("bind_token");
            mScannedQrCode = intent.getStringExtra("scanned_qr_code");
            mAliQrCode = (AliQrCode) intent.getSerializableExtra("ali_qr_code");
            mUid = intent.getStringExtra("uid");
        }
    }

    /**
     * Result handler for both bind requests sent by bindDevice.
     */
    DeviceBindOrUnbindPresenter.belvirexBindCallBack bindCallBack = new DeviceBindOrUnbindPresenter.belvirexBindCallBack() {
        @Override
        public void belvirexBindDeviceSucess(String deviceId) {

            // The preference key is built from mUid, while navigation uses the deviceId the server
            // returned.
            SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog" + mUid, true);
            NewMainDeviceListActivity.bindSuccessClearTopToPlayer(WaitingForBindingActivity.this, deviceId);
            if (mDeviceOnlineTimer != null) {
                mDeviceOnlineTimer.cancel();
            }
        }

        // Maps the server error code to a tip and usually to HasBeenBoundActivity, which can
        // return here to retry. E_006_035 is handled as a successful bind. Unknown non-empty codes
        // only show the server message.
        @Override
        public void belvirexBindDeviceError(DeviceBindUnbindResponse response, String error_msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears anything queued on the handler before the result page is shown.
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    NormalDialog.getInstance().dismissWaitingDialog();
                    if ("E_000_001".equalsIgnoreCase(response.getError_code())) {
                        mApConnectTips.setText(getString(R.string.request_field_incorrect));
                        toHasBeenBoundActivity(getResources().getString(R.string.add_device_e001), false);
                    } else if ("E_000_003".equalsIgnoreCase(response.getError_code())) {
                        mApConnectTips.setText(getString(R.string.token_verification_failed));
                        toHasBeenBoundActivity(getResources().getString(R.string.add_device_e002), false);
                    } else if ("E_006_020".equalsIgnoreCase(response.getError_code())) {
                        mApConnectTips.setText(getString(R.string.device_id_not_exist));
                        toHasBeenBoundActivity(getResources().getString(R.string.add_device_e003), false);
                    } else if ("E_006_021".equals(response.getError_code())) {
                        // Without a bound phone a generic duplicate message is shown. With one,
                        // the phone is passed through ZhengZeUtil.deviceBeenBound and formatted
                        // with mUid into device_binded.
                        if (TextUtils.isEmpty(response.getBound_phone())) {
                            String showToast = getResources().getString(R.string.vsaas_txt_add_camera_duplicated);
                            toHasBeenBoundActivity(showToast, true);

                        } else {
                            String showToast = String.format(getResources().getString(R.string.device_binded), ZhengZeUtil.deviceBeenBound(response.getBound_phone()), mUid);
                            toHasBeenBoundActivity(showToast, true);
                        }

                    } else if ("E_006_035".equalsIgnoreCase(response.getError_code())) {
                        if (mDeviceOnlineTimer != null) {
                            mDeviceOnlineTimer.cancel();
                        }
                        ToastUtil.showMsgOnUi(WaitingForBindingActivity.this, getString(R.string.bind_success));
                        // Unlike the success callback, this opens the player with mUid because the
                        // response carries no device id.
                        NewMainDeviceListActivity.bindSuccessClearTopToPlayer(WaitingForBindingActivity.this, mUid);
                    } else {
                        if (!TextUtils.isEmpty(response.getError_code())) {
                            ToastUtil.showToast(HttpResultUtilV3.requestSuccessShow(response));
                            if (mApConnectTips != null) {
                                mApConnectTips.setText(HttpResultUtilV3.requestSuccessShow(response));
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void belvirexBindDeviceFail() {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.bind_fail);
        }
    };

    /**
     * Starts the bind request with a generated device name. The first call happens automatically
     * from queryDeviceAccessProgressSuccess, and later ones come from onActivityResult retries.
     */
    private void bindDevice() {

        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.adding_device), true);

        // Set before the request is sent, so a progress result that arrives while the request is
        // in flight does not start a second bind.
        mBinded = true;
        // Fallback name: the camera label plus four random characters, used when the SSID is
        // missing or too short.
        String deviceName = getString(R.string.camera) + OtherUtil.getStringRandom(4);

        if (deviceSSId != null && deviceSSId.length() >= 6) {
            // Takes the four characters before the last one. For "ABCDEFGH" (length 8) this is
            // substring(3, 7), which gives "DEFG".
            deviceName = getString(R.string.camera) + deviceSSId.substring(deviceSSId.length() - 5, deviceSSId.length() - 1);
        }

        if (TextUtils.isEmpty(mScannedQrCode)) {

            // The token flow binds with the id and password learned in queryBindDeviceSuccess.
            bindPresenter.belvirexReverseScanCodeBindDevice(mUid, id2_id, deviceName, bindCallBack);
        } else {

            // Arguments are evaluated left to right. getBindCert runs first and overwrites mUid,
            // so the mUid passed last is the id parsed from the scanned code.
            bindPresenter.belvirexPositiveScanCodeBindDevice(getBindCert(), deviceName, bindCallBack, mUid);
        }


    }

    /**
     * Builds "id&password" from the scanned text and also stores the id in mUid as a side effect.
     * For "AB 12&p w&x", the parts are whitespace-stripped to "AB12" and "pw" before
     * CommonUtil.specialUnicode, and the third part is dropped. Text without "&" gives "" and
     * leaves mUid unchanged.
     */
    private String getBindCert() {
        if (!TextUtils.isEmpty(mScannedQrCode)) {
            String deviceIdAndPassword[] = mScannedQrCode.split("&");
            if (deviceIdAndPassword.length >= 2) {
                final String deviceId = CommonUtil.specialUnicode(deviceIdAndPassword[0].replaceAll("\\s", "").trim());
                final String deviceSimplePassword = CommonUtil.specialUnicode(deviceIdAndPassword[1].replaceAll("\\s", "").trim());
                mUid = deviceId;
                return deviceId + "&" + deviceSimplePassword;
            }
        }
        return "";
    }

    /**
     * Animation frames for the online progress icon. The tick cycles through them with mCount % 5,
     * so counts 1 to 5 show frames 1, 2, 3, 4 and 0.
     */
    private final int[] mApConfigLogs = new int[]{
            R.drawable.device_on_line0,
            R.drawable.device_on_line1,
            R.drawable.device_on_line2,
            R.drawable.device_on_line3,
            R.drawable.device_on_line4
    };

    /**
     * Tick counter reset to 1 when polling starts. Odd values send a query, so one request goes
     * out every two seconds. It also drives the countdown and the frame index.
     */
    private int mCount = 1;
    /**
     * Nothing shown resets this, so the automatic bind runs at most once per page. Retries call
     * bindDevice directly.
     */
    private boolean mBinded = false;

    /**
     * Handles an error result from a progress query. It shows the first frame, clears the tip, and
     * maps known codes to a tip plus HasBeenBoundActivity. An empty code leaves the tip blank with
     * no navigation. Nothing happens if the tip view is null.
     */
    private void updateBindProgressTips(final DeviceAccessProgress progress) {
        if (mApConfigLogo != null) {
            mApConfigLogo.setBackgroundResource(R.drawable.device_on_line0);
        }

        if (mApConnectTips != null) {
            mApConnectTips.setText("");

            if ("E_000_001".equalsIgnoreCase(progress.getError_code())) {
                mApConnectTips.setText(R.string.request_field_incorrect);
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_e001), false);

            } else if ("E_000_003".equalsIgnoreCase(progress.getError_code())) {
                mApConnectTips.setText(R.string.token_verification_failed);
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_e002), false);

            } else if ("E_006_020".equalsIgnoreCase(progress.getError_code())) {
                mApConnectTips.setText(R.string.device_id_not_exist);
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_e003), false);

            } else if ("E_006_021".equalsIgnoreCase(progress.getError_code())) {
                // For E_006_021 the error message is inserted between the device_has_been and
                // binding strings. It is also passed through ZhengZeUtil.deviceBeenBound, like the
                // bound phone in the bind callback.
                mApConnectTips.setText(getString(R.string.device_has_been) + progress.getError_msg() + getString(R.string.binding));
                toHasBeenBoundActivity(String.format(getResources().getString(R.string.device_binded), ZhengZeUtil.deviceBeenBound(progress.getError_msg()), mUid), true);

            } else {
                if (!TextUtils.isEmpty(progress.getError_code())) {
                    mApConnectTips.setText(HttpResultUtilV3.requestSuccessShow(progress));
                    toHasBeenBoundActivity(HttpResultUtilV3.requestSuccessShow(progress), false);
                }
            }
        }
    }

    /**
     * Reacts to the shared mOnlineProgress value. "0" sets the final frame and the online text
     * directly. "1" and "2" only replace mConnectTips, which the next tick shows. Other values
     * change nothing.
     */
    private void updateBindProgressTips() {
        switch (DeviceProgressUtil.mOnlineProgress) {
            case "0":
                if (mApConfigLogo != null) {
                    // The next tick overwrites this text with mConnectTips and the countdown. It
                    // only stays when the timer has been cancelled, which
                    // queryDeviceAccessProgressSuccess does once the device is online.
                    mApConfigLogo.setBackgroundResource(R.drawable.device_on_line4);
                }
                if (mApConnectTips != null) {
                    mApConnectTips.setText(R.string.camera_is_online);
                }
                break;
            case "1":
                mConnectTips = getString(R.string.device_certification_please_wait);
                break;
            case "2":
                mConnectTips = getString(R.string.device_certification_completed_online);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转已被绑定页面
     *
     * @param phone 提示信息
     * @param isBind 是否已被绑定
     *
     */
    private void toHasBeenBoundActivity(String phone, boolean isBind) {

        Intent intent = new Intent(this, HasBeenBoundActivity.class);
        if (TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", "");
        } else {
            intent.putExtra("phone", phone);
        }
        intent.putExtra("deviceId", mUid);
        intent.putExtra("isBind", isBind);
        intent.putExtra("is4GAdd", true);
        if (mInfo != null && mInfo.getBody_info() != null) {
            intent.putExtra("device_name", mInfo.getBody_info().getDevice_name());
            intent.putExtra("product_key", mInfo.getBody_info().getProduct_key());
        }

        if (mAliQrCode != null) {
            intent.putExtra("device_name", mAliQrCode.getDevice_name());
            intent.putExtra("product_key", mAliQrCode.getProduct_key());
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, AddDeviceConstant.QUERY_TO_EXCEPTION_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //重新绑定
            case 111:
                bindDevice();
                break;
            // 0 关闭页面 -1 绑定设备
            case AddDeviceConstant.QUERY_TO_EXCEPTION_REQUEST_CODE:
                // RESULT_CANCELED closes this page and RESULT_OK retries the bind. Other results
                // leave the page as it is.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                } else if (resultCode == RESULT_OK) {
                    bindDevice();
                }
                break;
        }
    }

    /**
     * The timer is started once per page from queryBindDevice. Each tick may send a query and
     * updates the icon and the countdown text.
     */
    private void checkOnlineProgress() {
        LogUtil.i("queryDeviceAccessProgress - checkOnlineProgress");
        mCount = 1;
        // Runs for ten seconds longer than MAX_CONFIG_NETWORK_TIME. The tick where mCount reaches
        // that constant calls handleQueryTimeout, which cancels the timer, so onFinish normally
        // does not run.
        mDeviceOnlineTimer = new CountDownTimer((AddDeviceConstant.MAX_CONFIG_NETWORK_TIME + 10) * 1000, 1000) {
            @Override
            public void onTick(long l) {

                if (mCount % 2 == 1) {
                    // Token flow: the bind token is queried until queryBindDeviceSuccess sets the
                    // flag. After that, the device id and password poll access progress, or, if
                    // either is empty, an Ali bind request is sent on every odd tick.
                    if (TextUtils.isEmpty(mScannedQrCode)) {
                        if (queryBindDeviceSuccess) {
                            if (!TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(id2_id)) {
                                mWaitingForBindingPresenter.queryDeviceAccessProgress(mUid, id2_id);
                            } else {
                                SendData2DeviceBean bean = new SendData2DeviceBean();
                                // mInfo and its body are non-null here, because the flag is only
                                // set after both are stored.
                                BindDeviceInfo.BodyInfoBean info = mInfo.getBody_info();
                                bean.setPk(info.getProduct_key());
                                bean.setDn(info.getDevice_name());
                                bean.setToken(info.getDevice_token());

                                mWaitingForBindingPresenter.ali_Bind2Server(bean);
                            }
                        } else {
                            mWaitingForBindingPresenter.queryBindDevice2(mBindToken);
                        }

                    } else {
                        // Scanned flow: the ALILV solution uses a time-window bind with the QR
                        // code's product key and device name. Any other code is polled for access
                        // progress.
                        if (mAliQrCode != null && "ALILV".equalsIgnoreCase(mAliQrCode.getSolution())){
                            mWaitingForBindingPresenter.ali_timeWindowBinding("", mAliQrCode.getProduct_key(), mAliQrCode.getDevice_name());

                        } else {
                            mWaitingForBindingPresenter.queryDeviceAccessProgress(mScannedQrCode);
                        }
                    }
                }
                // For example, when mCount is 10 the text shows the tip followed by
                // "(MAX-10s)...". When the count reaches the constant, the timeout path runs
                // instead.
                int remainSeconds = AddDeviceConstant.MAX_CONFIG_NETWORK_TIME - mCount;
                if (remainSeconds > 0) {
                    if (mApConfigLogo != null) {
                        mApConfigLogo.setBackgroundResource(mApConfigLogs[mCount % 5]);
                    }
                    if (mApConnectTips != null) {
                        mApConnectTips.setText(mConnectTips + "(" + remainSeconds + "s)...");
                    }
                } else {
                    handleQueryTimeout();
                }
                // The counter is incremented even on the timeout tick. After the timer is
                // cancelled nothing reads it again until the next checkOnlineProgress call.
                ++mCount;
            }

            @Override
            public void onFinish() {
                // Shows the last frame if the timer runs out without having been cancelled.
                if (mApConfigLogo != null) {
                    mApConfigLogo.setBackgroundResource(R.drawable.device_on_line4);
                }
            }
        };
        mDeviceOnlineTimer.start();
    }

    /**
     * 查询超时
     */
    private void handleQueryTimeout() {
        // Sets the shared check counter to its maximum before the UI reports the timeout.
        DeviceProgressUtil.mOnlineCheckTime = AddDeviceConstant.mApConnectMaxOnlineCheckTime;
        if (mApConnectTips != null) {
            mApConnectTips.setText(R.string.device_online_timeout);
        }
        if (mApConfigLogo != null) {
            mApConfigLogo.setBackgroundResource(R.drawable.device_on_line0);
        }
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }


        showAddDeviceFailedUI();

        // Unlike toHasBeenBoundActivity, this sends a "timeout" extra and no deviceId. It still
        // uses the exception request code, so the user's choice on that page can close this one
        // or retry.
        Intent intent = new Intent(this, HasBeenBoundActivity.class);
        intent.putExtra("phone", getResources().getString(R.string.confirm_equipment_newspaper_qr_code_scanning_succeeded));
        intent.putExtra("timeout", "timeout");
        intent.putExtra("is4GAdd", true);
        if (mInfo != null && mInfo.getBody_info() != null) {
            intent.putExtra("device_name", mInfo.getBody_info().getDevice_name());
            intent.putExtra("product_key", mInfo.getBody_info().getProduct_key());
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, AddDeviceConstant.QUERY_TO_EXCEPTION_REQUEST_CODE);

    }

    /**
     * 接口返回后回到设备列表
     *
     */
    public void aliBindSucessBackToDeviceList(String iotid) {
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", true);
        Intent intentGetList = new Intent(WaitingForBindingActivity.this, NewMainDeviceListActivity.class);
        intentGetList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentGetList.putExtra("OnRefresh", "OnRefresh");
        intentGetList.putExtra("bind_device_id", iotid);
        startActivity(intentGetList);
    }

    @Override
    public void queryDeviceAccessProgressSuccess(DeviceAccessProgress bean) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(bean.getProgress())) {
                    return;
                }
                DeviceProgressUtil.mOnlineProgress = bean.getProgress();
                DeviceProgressUtil.handleSuccessCallback();
                updateBindProgressTips();

                // 认证完成后累计等待上线的查询次数
                if ("2".equalsIgnoreCase(DeviceProgressUtil.mOnlineProgress)) {
                    ++DeviceProgressUtil.mWaitForOnlineCheckTime;
                } else {
                    // Once the device is online, polling stops here, and the bind below runs in
                    // the same pass.
                    if (DeviceProgressUtil.mDeviceOnline) {
                        if (mDeviceOnlineTimer != null) {
                            mDeviceOnlineTimer.cancel();
                        }
                    }
                }

                // 设备在线或等待次数达到15次时开始绑定
                if (DeviceProgressUtil.mDeviceOnline || DeviceProgressUtil.mWaitForOnlineCheckTime >= 15) {
                    // Prevents a second bind when several progress results arrive after the
                    // trigger condition is met.
                    if(mBinded){
                        return;
                    }

                    bindDevice();
                }
            }
        });
    }

    /**
     * A failed progress request changes nothing. The timer keeps running, so the next odd tick
     * asks again.
     */
    @Override
    public void queryDeviceAccessProgressFailure() {

    }

    @Override
    public void queryDeviceAccessProgressError(DeviceAccessProgress bean, String errorMsg) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mDeviceOnlineTimer != null) {
                    mDeviceOnlineTimer.cancel();
                }

                if (!DeviceProgressUtil.mDeviceOnline) {
                    updateBindProgressTips(bean);
                    DeviceProgressUtil.handleErrorCallback(bean);
                }

                showAddDeviceFailedUI();
            }
        });
    }

    @Override
    public void deviceBind2ServerSuccess(BindDeviceBean bindDeviceBean, BaseHeader beanHeader, boolean isAliDevice, String uid) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (beanHeader != null) {
                    if (beanHeader.error_no != null) {
                        if (isAliDevice) {
                            aliBindSuccess(bindDeviceBean, beanHeader, uid);
                        } else {
                            // Error 441 skips the toast because it opens the already-bound page
                            // with its own message instead.
                            if (!"441".equals(beanHeader.error_no)){
                                String text = getString(R.string.bind_success);
                                String show = HttpResultUtil.requestSuccessShow(beanHeader, text);
                                ToastUtil.showToast(show);
                                if (mApConnectTips != null)
                                    mApConnectTips.setText(show);
                            }
                            // Error 200 completes the bind. Other codes close the waiting dialog.
                            // 441 shows the bound phone, 450 returns to the main page, and any
                            // other code only leaves the message shown above.
                            if ("200".equals(beanHeader.error_no)) {
                                SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog" + mUid, true);
                                NewMainDeviceListActivity.bindSuccessClearTopToPlayer(WaitingForBindingActivity.this, mUid);
                                if (mDeviceOnlineTimer != null) {
                                    mDeviceOnlineTimer.cancel();
                                }
                            } else {
                                if (mHandler != null) {
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                                NormalDialog.getInstance().dismissWaitingDialog();
                                if ("441".equals(beanHeader.error_no)) {
                                    String showToast = String.format(getResources().getString(R.string.device_binded), ZhengZeUtil.deviceBeenBound(bindDeviceBean.getBody_info().getBound_phone()), mUid);
                                    toHasBeenBoundActivity(showToast, true);
                                } else if ("450".equals(beanHeader.error_no)) {
                                    NewMainDeviceListActivity.clearTopToMainActivity(WaitingForBindingActivity.this);
                                }
                            }
                        }
                    } else {
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                } else {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }
        });
    }

    /**
     * Ali result by error number. 200 sets the per-device preference flags from the uid argument
     * and returns to the device list. 2064 opens the already-bound page. Any other code shows a
     * network error with the code appended.
     */
    private void aliBindSuccess(BindDeviceBean bindDeviceBean, BaseHeader beanHeader, String uid) {
        switch (beanHeader.getError_no()) {
            case "200":
                SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog" + uid, true);
                SharedPrefsManager.putBoolean("ali_is_set_timezone" + uid, false);
                aliBindSucessBackToDeviceList(uid);
                if (mDeviceOnlineTimer != null) {
                    mDeviceOnlineTimer.cancel();
                }
                break;
            case "2064":
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                String showToast = getString(R.string.vsaas_txt_add_camera_duplicated);
                toHasBeenBoundActivity(showToast, true);
                break;

            default:
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (mApConnectTips != null) {
                    mApConnectTips.setText(getString(R.string.network_error_str) + beanHeader.getError_no());
                }
                break;
        }
    }

    @Override
    public void deviceBind2ServerFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                NormalDialog.getInstance().dismissWaitingDialog();

                ToastUtil.showToast(getString(R.string.device_add_fail));
                showAddDeviceFailedUI();
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_failed), false);
            }
        });
    }

    /**
     * Switches the token flow's tick from the bind-token query to progress polling or an Ali bind.
     * It stays false when the body is missing or the device is already listed, so the token query
     * repeats.
     */
    boolean queryBindDeviceSuccess = false;

    @Override
    public void queryBindDeviceSuccess(BindDeviceInfo cameraBean) {
        if (cameraBean != null) {
            mInfo = cameraBean;
            BindDeviceInfo.BodyInfoBean head = cameraBean.getBody_info();

            if (head != null) {
                mUid = head.getDevice_id();
                id2_id = head.getDevice_pwd();

                // 设备已在列表中则直接返回
                if (isDeviceExist(mUid)){
                    backToMainActivity();
                    return;
                }

                queryBindDeviceSuccess = true;
            }
        }
    }

    @Override
    public void queryBindDeviceFailure() {
        LogUtil.d("查询待绑定设备信息失败");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAddDeviceFailedUI();
            }
        });
    }

    /**
     * Shows the failure icon and text. It neither stops the timer nor navigates.
     */
    private void showAddDeviceFailedUI() {
        if (iv_add_result != null) {

            iv_add_result.setBackground(getResources().getDrawable(R.drawable.air_link_setting_fail_select));
        }
        if (tx_add_device_result != null) {
            tx_add_device_result.setText(getResources().getString(R.string.add_fail));
            tx_add_device_result.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void ali_deviceBind2ServerSuccess(String iotId) {
        LogUtil.d("ali_deviceBind2ServerSuccess, iotid = " + iotId);
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }

        SharedPrefsManager.putBoolean("ali_is_set_timezone" + iotId, false);
        aliBindSucessBackToDeviceList(iotId);
    }

    @Override
    public void ali_deviceBind2ServerFailure(int errorCode) {
        LogUtil.d("ali_deviceBind2ServerFailure");
        if (errorCode == -1) return;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (errorCode == 28571) {
                    if (mDeviceOnlineTimer != null) {
                        mDeviceOnlineTimer.cancel();
                    }
                    toHasBeenBoundActivity(getResources().getString(R.string.add_device_failed), false);
                } else if (errorCode == 6221) {
                    if (mDeviceOnlineTimer != null) {
                        mDeviceOnlineTimer.cancel();
                    }
                    ToastUtil.showShort(R.string.device_not_online_add_it_after_online);
                    finish();
                } else if (errorCode == 2064) {
                    if (mDeviceOnlineTimer != null) {
                        mDeviceOnlineTimer.cancel();
                    }
                    String showToast = getString(R.string.vsaas_txt_add_camera_duplicated);
                    toHasBeenBoundActivity(showToast, true);
                } else if (errorCode == 6618) {
                    if (mDeviceOnlineTimer != null) {
                        mDeviceOnlineTimer.cancel();
                    }
                    ToastUtil.showShort(R.string.reset_device_try_bind_again);
                    finish();
                }
            }
        });
    }


    /**
     * Used when the device is already in the cached list. Polling stops, a success toast is shown,
     * and the player opens for mUid.
     */
    private void backToMainActivity() {
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }
        ToastUtil.showMsgOnUi(this, getResources().getString(R.string.device_distribution_network_success));
        NewMainDeviceListActivity.bindSuccessClearTopToPlayer(this, mUid);

    }


    /**
     * 判断设备是否在设备列表中
     *
     * @return true:存在
     */
    private boolean isDeviceExist(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        if (MainPageHelper.getDeviceListData() != null) {
            for (NewDeviceInfo i : MainPageHelper.getDeviceListData()) {
                if (deviceId.equalsIgnoreCase(i.getUId())) {
                    return true;
                }
            }
        }
        return false;
    }

}
