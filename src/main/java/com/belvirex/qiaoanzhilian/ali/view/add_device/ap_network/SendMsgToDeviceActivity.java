/*
 * Runs the AP-mode add-device page: it reads an AddDeviceBean from the intent and, depending on
 * the firmware solution, either has the presenter send the Wi-Fi config first or switches Wi-Fi
 * and starts polling right away. A CountDownTimer polls the presenter for setup progress on every
 * other one-second tick and shows a countdown. Results come back through the ISendMsgToDeviceView
 * callbacks, which update the static state in DeviceProgressUtil. Once the device is reported
 * online, bindDevice asks the bind presenter to bind it. Errors and timeouts open
 * HasBeenBoundActivity for a result, and that result either finishes this page or retries the
 * bind.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.util.StatusBarUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.add_device.ISendMsgToDevicePresenter;
import com.belvirex.biz_dm.add_device.SendMsgToDevicePresenter;
import com.belvirex.biz_dm.bean.AddDeviceBean;
import com.belvirex.biz_dm.bean.BindDeviceBean;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.biz_dm.constant.AddDeviceConstant;
import com.belvirex.biz_dm.util.DeviceProgressUtil;
import com.belvirex.biz_dm.view.ISendMsgToDeviceView;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.common.util.ZhengZeUtil;
import com.belvirex.common.wifi.WifiBean;
import com.belvirex.common.wifi.WifiSwitchUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceBindOrUnbindPresenter;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.raldatro.lib_common_data.HttpResultUtilV3;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.BaseHeader;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.DeviceBindUnbindResponse;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import java.util.List;

/**
 * Ap连接执行界面
 */
public class SendMsgToDeviceActivity extends BaseActivity<SendMsgToDevicePresenter>
        implements  ISendMsgToDeviceView {

    /**
     * Cycles through mApConfigLogs while polling. It is reset to frame 0 on an error or timeout
     * and set to frame 4 when progress "0" arrives or the timer finishes.
     */
    @BindView(R.id.iv_wifi)
    ImageView mApConfigLogo;
    /**
     * Shows the countdown text while polling and the error text afterwards. Most writes check it
     * for null first.
     */
    @BindView(R.id.tv_ap_connect_tips)
    TextView mApConnectTips;

    /**
     * Receives the check icon when showBindingUI runs, on BELVIREX progress "0" or an ALI progress
     * success.
     */
    @BindView(R.id.tx_binding)
    TextView txBinding;
    /**
     * Receives the check icon when polling starts in startCheckingOnlineProgress.
     */
    @BindView(R.id.tx_connect_network)
    TextView txConnectNetWork;
    @BindView(R.id.iv_wifi_pic)
    ImageView ivWifiPic;
    @BindView(R.id.tv_bind_device)
    TextView mBindDeviceBtn;
    @BindView(R.id.iv_include_camera)
    ImageView iv_camera;
    @BindView(R.id.tv_include_ap_middle)
    TextView tv_middle;

    /**
     * Sends the config to the device, polls progress for both firmware solutions and runs the ALI
     * bind. It is built with this activity as its view, so every result returns through the
     * interface callbacks below.
     */
    private ISendMsgToDevicePresenter mSendMsgToDevicePresenter;

    /**
     * Runs the BELVIREX bind request. Its outcome arrives in belvirexBindCallBack.
     */
    private DeviceBindOrUnbindPresenter bindPresenter;

    /**
     * Filled from the intent extra. getSendto() and getWifi() are dereferenced in many places
     * without a null check, so the page needs that extra to be present.
     */
    private AddDeviceBean mAddDeviceBean;
    private WifiUtil mWifiUtil;

    private String mConnectTips;
    /**
     * Created by checkOnlineProgress. It is cancelled on exit, on destroy, on timeout, on a
     * progress error and when the device comes online.
     */
    private CountDownTimer mDeviceOnlineTimer;

    /**
     * Five animation frames, indexed by mCount % 5. Ticks 1, 2, 3, 4, 5, 6 show frames 1, 2, 3, 4,
     * 0, 1.
     */
    private final int[] mApConfigLogs = {R.drawable.icon_ap_connect0, R.drawable.icon_ap_connect1,
            R.drawable.icon_ap_connect2, R.drawable.icon_ap_connect3, R.drawable.icon_ap_connect4};
    /**
     * Tick counter, reset to 1 each time checkOnlineProgress starts. Odd values trigger a progress
     * query, so queries go out on ticks 1, 3, 5 and so on, two seconds apart.
     */
    private int mCount = 1;

    /**
     * Set to true once bindDevice gets past its Wi-Fi checks. It keeps later progress callbacks
     * from binding a second time, and nothing in this class sets it back to false.
     */
    private boolean mBinded = false;

    /**
     * Cancelling before finish stops later ticks from sending queries or opening the timeout page
     * after the user has left.
     */
    @OnClick({R.id.tv_top_title_back_btn, R.id.iv_back_btn})
    void exitPage() {
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData creates the presenters and parseIntent loads mAddDeviceBean, and
        // sendNetworkConfig needs both.
        super.onCreate(savedInstanceState);
        //设置屏幕常亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setStatusBarColor(this, R.color.top_titlebar);
        initData();
        parseIntent();
        initView();
        sendNetworkConfig();
    }

    /**
     * Builds the two presenters and the Wi-Fi helper. This must happen before sendNetworkConfig
     * and the timer use them.
     */
    private void initData() {
        mSendMsgToDevicePresenter = new SendMsgToDevicePresenter(this);
        bindPresenter = new DeviceBindOrUnbindPresenter();
        mWifiUtil = new WifiUtil(this);
    }

    /**
     * Sets the fixed step images and the white middle label. None of this depends on the intent
     * data.
     */
    private void initView() {
        ivWifiPic.setBackgroundResource(R.drawable.wifi_pic);
        Drawable drawable = getResources().getDrawable(R.drawable.camera_pic_selected);
        iv_camera.setBackground(drawable);
        tv_middle.setTextColor(Color.WHITE);
    }

    /**
     * 连接网络并且查询配网进度,然后进行设备绑定
     */
    private void sendNetworkConfig() {
        mConnectTips = getString(R.string.device_distribution_network_please_wait);
        // Hidden for the whole flow. This class never makes it visible again.
        mBindDeviceBtn.setVisibility(View.INVISIBLE);

        // Read from the sendto bean, which must be non-null here.
        final String funcType = mAddDeviceBean.getSendto().getFirmware_solution();
        // An empty firmware solution is handled as BELVIREX. Only the BELVIREX path sends the Wi-Fi
        // config to the device, and it starts polling only after sendData2DeviceSuccess. ALI skips
        // the send and polls right away. Any other value does neither, and the page stays idle
        // with the bind button hidden.
        if (TextUtils.isEmpty(funcType) || ("BELVIREX").equalsIgnoreCase(funcType)) {
            //下发配置信息
            mSendMsgToDevicePresenter.sendData2Device(false, mAddDeviceBean.getWifi());
        }else if ("ALI".equalsIgnoreCase(funcType)) {
            // The ALI path switches Wi-Fi itself and then starts the timer. BELVIREX reaches the
            // same two calls later, from sendData2DeviceSuccess.
            switchWifi();
            startCheckingOnlineProgress();
        }
    }

    /**
     * 解析intent携带的配网信息
     */
    private void parseIntent() {
        // The "add_device_bean" extra must hold a serialized AddDeviceBean. If the intent is null,
        // the field stays null.
        Intent intent = getIntent();
        if (intent != null) {
            mAddDeviceBean = (AddDeviceBean) intent.getSerializableExtra("add_device_bean");
        }
    }

    // 绑定设备
    private void bindDevice(){
        // Binding goes ahead only when Wi-Fi is on and connected, the current SSID is non-empty,
        // and that SSID differs from the SSID in mAddDeviceBean's Wi-Fi bean. Otherwise a dialog
        // sends the user to system Wi-Fi settings, and returning from there binds through
        // onActivityResult.
        if (!mWifiUtil.isWifiOpened() || !NetworkUtil.isWifiConnected(this) ||
                TextUtils.isEmpty(mWifiUtil.getSSID()) ||
                mWifiUtil.getSSID().equals(mAddDeviceBean.getWifi().getSsid())) {
            String errorMsg = getString(R.string.network_switch_fail_manually_switch_wifi);
            connectPromptDialog(this, errorMsg);
            return;
        }
        // Each method of belvirexBindCallBack dismisses this dialog.
        NormalDialog.getInstance().showWaitingDialog(this,getString(R.string.adding_device),true);
        // Set before the request goes out, so progress polls still in flight cannot start a second
        // bind.
        mBinded = true;
        // The name is the camera label followed by four random characters from
        // OtherUtil.getStringRandom(4).
        String deviceName = getString(R.string.camera) + OtherUtil.getStringRandom(4);
        // Binds by tutkid and id2_id. The result is delivered to belvirexBindCallBack.
        bindPresenter.belvirexApBindDevice(mAddDeviceBean.getSendto().getTutkid(),
                mAddDeviceBean.getSendto().getId2_id(),
                deviceName, belvirexBindCallBack);
    }

    // 根据设备检测的结果,更新绑定的进度状态  比如失败或者成功
    private void updateBindProgressTips(DeviceAccessProgress bean, String deviceId) {

        // Maps a progress error code to a tip and a next page. The logo is reset first, whatever
        // the code.
        if (mApConfigLogo != null) {
            mApConfigLogo.setBackgroundResource(R.drawable.icon_ap_connect0);
        }

        // Codes E_000_001, E_000_003 and E_006_020 open the failure page with isBind false.
        // E_006_021 opens it with isBind true. E_006_035 counts as success and E_006_037 goes to
        // the retry page. Any other non-empty code shows HttpResultUtilV3's text. An empty code
        // leaves the tip blank and opens nothing.
        if (mApConnectTips != null) {
            mApConnectTips.setText("");
            if ("E_000_001".equalsIgnoreCase(bean.getError_code())) {
                mApConnectTips.setText(getString(R.string.request_field_incorrect));
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_e001), deviceId, false);
            } else if ("E_000_003".equalsIgnoreCase(bean.getError_code())) {
                mApConnectTips.setText(getString(R.string.token_verification_failed));
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_e002), deviceId, false);
            } else if ("E_006_020".equalsIgnoreCase(bean.getError_code())) {
                mApConnectTips.setText(getString(R.string.device_id_not_exist));
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_e003), deviceId, false);
            } else if ("E_006_021".equalsIgnoreCase(bean.getError_code())) {
                // For an already-bound device, error_msg is passed through
                // ZhengZeUtil.deviceBeenBound and formatted into device_binded together with the
                // device id.
                mApConnectTips.setText(getString(R.string.device_has_been) + bean.getError_msg() + getString(R.string.binding));
                toHasBeenBoundActivity(String.format(getResources().getString(R.string.device_binded),
                        ZhengZeUtil.deviceBeenBound(bean.getError_msg()),
                        deviceId), deviceId, true);
            } else if ("E_006_035".equalsIgnoreCase(bean.getError_code())) {
                // E_006_035 is treated as a finished setup, and the user jumps to the player with
                // this deviceId.
                ToastUtil.showMsgOnUi(this, getString(R.string.device_distribution_network_success));
                NewMainDeviceListActivity.bindSuccessClearTopToPlayer(this, deviceId);
            } else if ("E_006_037".equalsIgnoreCase(bean.getError_code())) { // 设备校验
                ToastUtil.showMsgOnUi(this, getString(R.string.error_str_444));
                // A device-check error goes to the same failure page as a timeout.
                handleRetryBtn();
            } else if (!TextUtils.isEmpty(bean.getError_code())) {
                mApConnectTips.setText(HttpResultUtilV3.requestSuccessShow(bean));
                toHasBeenBoundActivity(HttpResultUtilV3.requestSuccessShow(bean), deviceId, false);
            }
        }
    }

    // 根据设备检测的结果,更新绑定的进度状态
    private void updateBindProgressTips() {
        // Only progress "0" changes the UI. "1", "2" and any other value fall through with no
        // effect. The only caller returns early on an empty progress, so the switch never sees
        // null from there.
        switch (DeviceProgressUtil.mOnlineProgress) {
            case "0": // 绑定设备UI
                if (mApConfigLogo != null) {
                    mApConfigLogo.setBackgroundResource(R.drawable.icon_ap_connect4);
                }
                showBindingUI();
                break;
            case "1":
                break;
            case "2":
                break;
            default:
                break;
        }
    }

    // 绑定设备UI
    private void showBindingUI() {
        // Puts the check icon on the left of the "binding" step label.
        if (txBinding != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_ap_select);
            txBinding.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }

    // 设备绑定结果回调
    DeviceBindOrUnbindPresenter.belvirexBindCallBack belvirexBindCallBack = new DeviceBindOrUnbindPresenter.belvirexBindCallBack() {
        // On success, the claim-traffic flag is stored under the tutkid, not under the deviceId
        // returned here, and the user then jumps to the player for deviceId.
        @Override
        public void belvirexBindDeviceSucess(String deviceId) {
            NormalDialog.getInstance().dismissWaitingDialog();
            SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog" + mAddDeviceBean.getSendto().getTutkid(), true);
            //绑定成功后跳转
            NewMainDeviceListActivity.bindSuccessClearTopToPlayer(SendMsgToDeviceActivity.this, deviceId);
        }

        // Uses the same code mapping as the progress errors, but passes the sendto uid as the
        // device id. An empty error code only dismisses the dialog.
        @SuppressLint("SetTextI18n")
        @Override
        public void belvirexBindDeviceError(DeviceBindUnbindResponse response, String deviceId) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (!TextUtils.isEmpty(response.getError_code())) {
                if ("E_000_001".equalsIgnoreCase(response.getError_code())) {
                    mApConnectTips.setText(getString(R.string.request_field_incorrect));
                    toHasBeenBoundActivity(getResources().getString(R.string.add_device_e001), mAddDeviceBean.getSendto().getUid(), false);
                } else if ("E_000_003".equalsIgnoreCase(response.getError_code())) {
                    mApConnectTips.setText(getString(R.string.token_verification_failed));
                    toHasBeenBoundActivity(getResources().getString(R.string.add_device_e002), mAddDeviceBean.getSendto().getUid(), false);
                } else if ("E_006_020".equalsIgnoreCase(response.getError_code())) {
                    mApConnectTips.setText(getString(R.string.device_id_not_exist));
                    toHasBeenBoundActivity(getResources().getString(R.string.add_device_e003), mAddDeviceBean.getSendto().getUid(), false);
                } else if ("E_006_021".equals(response.getError_code())) {
                    // When no bound phone comes back, the generic "already added" text is shown
                    // instead of the formatted message.
                    if (TextUtils.isEmpty(response.getBound_phone())) {
                        String str = getResources().getString(R.string.vsaas_txt_add_camera_duplicated);
                        toHasBeenBoundActivity(str, mAddDeviceBean.getSendto().getUid(), true);
                        return;
                    }

                    // The message is formatted with the tutkid, while the failure page receives
                    // the uid as its deviceId.
                    String str = String.format(getResources()
                                    .getString(R.string.device_binded),
                            ZhengZeUtil.deviceBeenBound(response.getBound_phone()),
                            mAddDeviceBean.getSendto().getTutkid());
                    toHasBeenBoundActivity(str, mAddDeviceBean.getSendto().getUid(), true);
                } else if ("E_006_035".equalsIgnoreCase(response.getError_code())) {
                    ToastUtil.showMsgOnUi(SendMsgToDeviceActivity.this, getString(R.string.device_distribution_network_success));
                    NewMainDeviceListActivity.bindSuccessClearTopToPlayer(SendMsgToDeviceActivity.this, deviceId);
                } else if ("E_006_037".equalsIgnoreCase(response.getError_code())) {//校验设备
                    ToastUtil.showMsgOnUi(SendMsgToDeviceActivity.this, getString(R.string.error_str_444));
                    handleRetryBtn();
                } else if (!TextUtils.isEmpty(response.getError_code())) {
                    ToastUtil.showToast(HttpResultUtilV3.requestSuccessShow(response));
                    if (mApConnectTips != null) {
                        mApConnectTips.setText(HttpResultUtilV3.requestSuccessShow(response));
                    }
                }
            }
        }

        @Override
        public void belvirexBindDeviceFail() {
            // mBinded stays true, so later progress polls will not retry the bind automatically.
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.bind_fail);
        }
    };

    /**
     * 配置网络弱提示
     *
     * @param context
     * @param strings
     */
    public void connectPromptDialog(Context context, String strings) {
        // A null context returns at once. Note that the builder below uses this activity, not the
        // context argument.
        if (context == null) {
            return;
        }

        // Any exception from building or showing the dialog is printed and ignored.
        try {
            new AlertDialog.Builder(this)
                    .setMessage(strings)
                    .setPositiveButton(R.string.manual_switch_wifi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                            //跳转到系统Wifi设置界面手动切换
                            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), AddDeviceConstant.QUERY_TO_WIFI_SETTING_REQUEST_CODE);
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设备绑定失败，跳转页面
     *
     * @param phone    提示信息
     * @param deviceId 设备id
     */
    private void toHasBeenBoundActivity(String phone, String deviceId, boolean isBind) {
        // A null or empty message is sent as "". The request code routes the result back to
        // onActivityResult.
        Intent intent = new Intent(this, HasBeenBoundActivity.class);
        if(TextUtils.isEmpty(phone)){
            intent.putExtra("phone", "");
        }else{
            intent.putExtra("phone", phone);
        }
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBind", isBind);
        // The device name and product key are added only when the sendto bean exists.
        if (mAddDeviceBean != null && mAddDeviceBean.getSendto() != null) {
            intent.putExtra("device_name", mAddDeviceBean.getSendto().getDn());
            intent.putExtra("product_key", mAddDeviceBean.getSendto().getPk());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code routes the failure page's result back to onActivityResult.
        startActivityForResult(intent, AddDeviceConstant.QUERY_TO_EXCEPTION_REQUEST_CODE);
    }

    /**
     * Handles two request codes. Any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from Wi-Fi settings binds at once, whatever the result code. This skips
            // bindDevice's network checks and does not set mBinded.
            case AddDeviceConstant.QUERY_TO_WIFI_SETTING_REQUEST_CODE:
                NormalDialog.getInstance().showWaitingDialog(this,getString(R.string.adding_device),true);
                String deviceName = getString(R.string.camera) + OtherUtil.getStringRandom(4);
                bindPresenter.belvirexApBindDevice(mAddDeviceBean.getSendto().getTutkid(),
                        mAddDeviceBean.getSendto().getId2_id(),
                        deviceName, belvirexBindCallBack);
                break;
            // From the failure page, RESULT_CANCELED closes this page and RESULT_OK runs
            // bindDevice again, network checks included. Any other result code does nothing.
            case AddDeviceConstant.QUERY_TO_EXCEPTION_REQUEST_CODE:
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }else if(resultCode == Activity.RESULT_OK){ // 开始绑定
                    bindDevice();
                }
                break;
        }
    }

    /**
     * 查询设备配网进度
     * 如果设备在指定时间内,没有上报到连接网络的状态，执行界面在显示0秒时，停止循环查询，并且提示设备连接超时.
     */
    private void checkOnlineProgress() {
        // Each call builds and starts a new timer and overwrites the field.
        LogUtil.i("queryDeviceAccessProgress - checkOnlineProgress");
        mCount = 1;
        // The timer runs for MAX_CONFIG_NETWORK_TIME + 10 seconds with one-second ticks. The tick
        // where mCount reaches MAX makes tempCount 0, and handleQueryTimeout cancels the timer, so
        // the timeout normally comes from onTick before onFinish.
        mDeviceOnlineTimer = new CountDownTimer((AddDeviceConstant.MAX_CONFIG_NETWORK_TIME + 10) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCount % 2 == 1) {//间隔2秒查询设备配网进度
                    // The firmware solution is read again on every query. A value other than ALI,
                    // BELVIREX or empty sends no query, but the countdown still runs.
                    final String funcType = mAddDeviceBean.getSendto().getFirmware_solution();
                    if ("ALI".equalsIgnoreCase(funcType)) {//ALI进度回调入口
                        mSendMsgToDevicePresenter.ali_checkOnlineProgress(mAddDeviceBean.getSendto());
                    } else if (TextUtils.isEmpty(funcType) || "BELVIREX".equalsIgnoreCase(funcType)) {
                        mSendMsgToDevicePresenter.queryDeviceAccessProgress(mAddDeviceBean.getSendto().getTutkid(), mAddDeviceBean.getSendto().getId2_id());
                    }
                }

                // Remaining seconds for the tip. For example, with a MAX of 60, tick 1 shows 59
                // and tick 60 gives 0, which triggers the timeout.
                int tempCount = AddDeviceConstant.MAX_CONFIG_NETWORK_TIME - mCount;
                if (tempCount > 0) {
                    if (mApConfigLogo != null) {
                        // mCount starts at 1, so the first tick shows frame 1 and frame 0 returns
                        // on every fifth tick.
                        mApConfigLogo.setBackgroundResource(mApConfigLogs[mCount % 5]);
                    }

                    if (mApConnectTips != null) {
                        String format = getString(R.string.countdown_in_device_connection);
                        String tips = String.format(format, tempCount);
                        mApConnectTips.setText(tips);
                    }
                } else {
                    handleQueryTimeout();
                }
                // The counter goes up after the checks, so the query parity and the tip both use
                // this tick's value.
                mCount++;
            }

            // Only resets the logo. The failure page is opened from onTick, not from here.
            @Override
            public void onFinish() {
                if (mApConfigLogo != null) {
                    mApConfigLogo.setBackgroundResource(R.drawable.icon_ap_connect4);
                }
            }
        };
        mDeviceOnlineTimer.start();
    }

    /**
     * Marks verification as enabled and sets the online-check time to the AP maximum in the shared
     * DeviceProgressUtil state. It then stops the timer and opens the failure page, flagged as an
     * AP timeout, for a result.
     */
    private void handleQueryTimeout() {
        DeviceProgressUtil.mEnableVerify = true;
        DeviceProgressUtil.mOnlineCheckTime = AddDeviceConstant.mApConnectMaxOnlineCheckTime;
        if (mApConnectTips != null) {
            mApConnectTips.setText(R.string.device_online_timeout);
        }
        if (mApConfigLogo != null) {
            mApConfigLogo.setBackgroundResource(R.drawable.icon_ap_connect0);
        }
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }
        // 跳转到配网失败界面
        Intent intent = new Intent(this, HasBeenBoundActivity.class);
        intent.putExtra("phone", getResources().getString(R.string.add_device_online_timeout));
        intent.putExtra("time_out_type", HasBeenBoundActivity.TIME_OUT_AP);
        intent.putExtra("timeout", "timeout");
        intent.putExtra("isBind", false);
        if (mAddDeviceBean != null && mAddDeviceBean.getSendto() != null) {
            intent.putExtra("deviceId", mAddDeviceBean.getSendto().getUid());
            intent.putExtra("device_name", mAddDeviceBean.getSendto().getDn());
            intent.putExtra("product_key", mAddDeviceBean.getSendto().getPk());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, AddDeviceConstant.QUERY_TO_EXCEPTION_REQUEST_CODE);
    }

    //重试
    private void handleRetryBtn() {
        // Same steps as handleQueryTimeout, except that the intent carries no time_out_type extra.
        DeviceProgressUtil.mEnableVerify = true;
        DeviceProgressUtil.mOnlineCheckTime = AddDeviceConstant.mApConnectMaxOnlineCheckTime;
        if (mApConnectTips != null) {
            mApConnectTips.setText(R.string.device_online_timeout);
        }
        if (mApConfigLogo != null) {
            mApConfigLogo.setBackgroundResource(R.drawable.icon_ap_connect0);
        }
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }

        // 跳转到配网失败界面
        Intent intent = new Intent(this, HasBeenBoundActivity.class);
        intent.putExtra("phone", getResources().getString(R.string.add_device_online_timeout));
        intent.putExtra("timeout", "timeout");
        intent.putExtra("isBind", false);
        if (mAddDeviceBean != null && mAddDeviceBean.getSendto() != null) {
            intent.putExtra("deviceId", mAddDeviceBean.getSendto().getUid());
            intent.putExtra("device_name", mAddDeviceBean.getSendto().getDn());
            intent.putExtra("product_key", mAddDeviceBean.getSendto().getPk());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, AddDeviceConstant.QUERY_TO_EXCEPTION_REQUEST_CODE);
    }


    /**
     * Asks WifiSwitchUtil to find and connect using the bean's Wi-Fi info, with a null second
     * argument. It then tells WifiUtil to disconnect the SSID held in that same bean.
     */
    private void switchWifi() {
        WifiSwitchUtil wifiSwitchUtil = new WifiSwitchUtil(this);
        WifiBean wifi = null;
        if (mAddDeviceBean != null) {
            wifi = mAddDeviceBean.getWifi();
        }
        wifiSwitchUtil.findAndConnect(wifi, null);
        if (mWifiUtil != null) {
            mWifiUtil.disconnectWifi(wifi.getSsid());
        }
    }

    /**
     * Sets the force-refresh preference and returns to the device list with CLEAR_TOP. The new
     * device info and its UId go along as extras.
     */
    public void aliBindSucessBackToDeviceList(NewDeviceInfo newDeviceInfo) {
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", true);
        Intent intent = new Intent(this, NewMainDeviceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("OnRefresh","OnRefresh");
        intent.putExtra("DEVICE_INFO",newDeviceInfo);
        intent.putExtra("bind_device_id", newDeviceInfo.getUId());
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseActivity.
        return R.layout.activity_ap_hear_connect_voice;
    }

    /**
     * 配网时，查询设备进度回调
     */
    @Override
    public void queryDeviceAccessProgressSuccess(final DeviceAccessProgress bean) {
        // Moves to the UI thread because the body touches views. An empty progress string is
        // ignored, so that poll does not change any state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(bean.getProgress())) {
                    return;
                }
                // The progress is stored in the shared static state before handleSuccessCallback
                // runs. mDeviceOnline is read only after that call.
                DeviceProgressUtil.mOnlineProgress = bean.getProgress();
                DeviceProgressUtil.handleSuccessCallback();
                updateBindProgressTips();
                // Progress "2" only increments the wait counter and leaves the timer running. Any
                // other progress cancels the timer once mDeviceOnline is true.
                if ("2".equalsIgnoreCase(DeviceProgressUtil.mOnlineProgress)) {//表示已经获取到网络，正在等待设备上线;
                    DeviceProgressUtil.mWaitForOnlineCheckTime++;
                } else if (DeviceProgressUtil.mDeviceOnline) {
                    if (mDeviceOnlineTimer != null) {
                        mDeviceOnlineTimer.cancel();
                    }
                }
                //mDeviceOnline意味着设备上线，接下来进行设备绑定
                if (DeviceProgressUtil.mDeviceOnline) {
                    // Only the first online report leads to a bind attempt, because bindDevice
                    // sets mBinded.
                    if (mBinded) {
                        return;
                    }
                    // 开始绑定
                    bindDevice();
                }
            }
        });
    }

    /**
     * No action on failure. The timer keeps polling until it times out.
     */
    @Override
    public void queryDeviceAccessProgressFailure() {
    }

    @Override
    public void queryDeviceAccessProgressError(final DeviceAccessProgress bean, final String deviceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The timer is cancelled first, so no more polls go out. If the device is already
                // online, nothing else is shown.
                if (mDeviceOnlineTimer != null) {
                    mDeviceOnlineTimer.cancel();
                }
                if (!DeviceProgressUtil.mDeviceOnline) {
                    updateBindProgressTips(bean, deviceId);
                    DeviceProgressUtil.handleErrorCallback(bean);
                    DeviceProgressUtil.mEnableVerify = true;
                }
            }
        });
    }

    @Override
    public void sendData2DeviceSuccess() {
        // Called on the BELVIREX path once the config has reached the device. The phone switches
        // Wi-Fi before polling starts.
        switchWifi();

        //判断设备是否已在设备列表中
        List<NewDeviceInfo> deviceList = MainPageHelper.getDeviceListData();
        if (deviceList != null) {
            for (NewDeviceInfo deviceInfo : deviceList) {
                // The tutkid is matched against each list entry's UId, ignoring case. A match
                // clears mEnableVerify, and the loop still checks every entry.
                if (!TextUtils.isEmpty(mAddDeviceBean.getSendto().getTutkid()) && mAddDeviceBean.getSendto().getTutkid().equalsIgnoreCase(deviceInfo.getUId())) {
                    DeviceProgressUtil.mEnableVerify = false;
                    Log.e("TAG", "设备已存在设备列表");
                }
            }
        }
        startCheckingOnlineProgress();
    }

    /**
     * 执行此方法时,说明是第一次查询，后续查询由CountDownTimer执行
     */
    private void startCheckingOnlineProgress() {
        // Runs on the UI thread because it updates a view. The status reset comes before the timer
        // starts, so the first tick's query sees the cleared state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != txConnectNetWork) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_ap_select);
                    txConnectNetWork.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                }
                DeviceProgressUtil.resetOnlineCheckStatus();
                checkOnlineProgress();
            }
        });
    }

    /**
     * No action. Polling never starts on this path, so the page stays idle.
     */
    @Override
    public void sendData2DeviceError() {
    }

    @Override
    public void sendData2DeviceFailure() {
        // A toast is the only feedback. No retry or polling follows.
        ToastUtil.showMsgOnUi(SendMsgToDeviceActivity.this, getString(R.string.send_config_information_fail_try_again));
    }


    /**
     * Marks the claim-traffic flag for the tutkid and jumps to the player for that id.
     */
    @Override
    public void deviceBind2ServerSuccess(final BindDeviceBean bean, final BaseHeader baseHeader) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                String deviceId = mAddDeviceBean.getSendto().getTutkid();
                SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog" + deviceId, true);
                //绑定成功后跳转
                NewMainDeviceListActivity.bindSuccessClearTopToPlayer(SendMsgToDeviceActivity.this, deviceId);
            }
        });
    }

    @Override
    public void deviceBind2ServerFailure() {
        // The failure page receives the tutkid as its device id.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showToast(getString(R.string.device_add_fail));
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_failed), mAddDeviceBean.getSendto().getTutkid(), false);
            }
        });
    }

    @Override
    public void deviceBind2ServerError(BindDeviceBean bean, String errorMsg) {
        // Dismissed without moving to the UI thread, unlike the other bind callbacks.
        NormalDialog.getInstance().dismissWaitingDialog();
        // Only a non-empty error_no is handled. "441" opens the already-bound page with the bound
        // phone, "450" goes to the main page, and every other code shows errorMsg as a toast and
        // as the tip.
        if (bean != null && !TextUtils.isEmpty(bean.getError_no())) {
            if (!"441".equals(bean.getError_no()) && !"450".equals(bean.getError_no())) {
                ToastUtil.showToast(errorMsg);
                if (mApConnectTips != null) {
                    mApConnectTips.setText(errorMsg);
                }
            } else if ("441".equals(bean.getError_no())) {
                // Code 441 builds the already-bound message from body_info's bound phone and the
                // tutkid, and passes the uid as deviceId.
                toHasBeenBoundActivity(String.format(getResources()
                                .getString(R.string.device_binded),
                        ZhengZeUtil.deviceBeenBound(bean.getBody_info().getBound_phone()),
                        mAddDeviceBean.getSendto().getTutkid()), mAddDeviceBean.getSendto().getUid(), true);
            } else if ("450".equals(bean.getError_no())) {
                NewMainDeviceListActivity.clearTopToMainActivity(this);
            } else {
                ToastUtil.showToast(errorMsg);
            }
        }
    }

    //ALI设备接口查询回调
    @Override
    public void ali_checkProgressSuccess(SendData2DeviceBean sendData2DeviceBean) {
        // Cancelling the timer stops further ALI polls, so this normally runs once per flow. The
        // ALI bind then starts with the returned bean.
        LogUtil.d("ali_checkProgressSuccess");
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBindingUI();
            }
        });
        if (mSendMsgToDevicePresenter != null) {
            mSendMsgToDevicePresenter.ali_Bind2Server(sendData2DeviceBean);
        }
    }

    @Override
    public void ali_checkProgressFailure(SendData2DeviceBean sendData2DeviceBean) {
        // Only logged. The timer keeps polling.
        LogUtil.d("ali_checkProgressFailure");
    }

    @Override
    public void ali_checkProgressError(SendData2DeviceBean sendData2DeviceBean) {
        // Only logged. The timer keeps polling.
        LogUtil.d("ali_checkProgressError");
    }

    //ALI绑定回调
    @Override
    public void ali_deviceBind2ServerSuccess(final IoTResponse ioTResponse) {
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // The numeric code is compared as a string.
                String code = ioTResponse.getCode() + "";
                switch (code) {
                    case "200":
                        // On "200", the data must parse as a JSON object. Without an "iotId" key,
                        // nothing further happens.
                        String data = ioTResponse.getData().toString();
                        JSONObject resultData = JSON.parseObject(data);
                        if (resultData.containsKey("iotId")) {
                            String deviceId = resultData.getString("iotId");
                            // Per-device flags keyed by iotId: the claim-traffic dialog is set to
                            // show and the timezone is marked as not yet set. The new
                            // NewDeviceInfo gets platform "ALILV".
                            SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog" + deviceId, true);
                            SharedPrefsManager.putBoolean("ali_is_set_timezone" + deviceId, false);
                            NewDeviceInfo newDeviceInfo = new NewDeviceInfo(new DeviceInfo());
                            newDeviceInfo.setUId(deviceId);
                            newDeviceInfo.setPlatform("ALILV");
                            aliBindSucessBackToDeviceList(newDeviceInfo);
                        }
                        break;//绑定成功
                    // Code 2064 opens the failure page with isBind true and the generic "already
                    // added" text.
                    case "2064"://已经绑定到该账号下
                        NormalDialog.getInstance().dismissWaitingDialog();
                        String str = getString(R.string.vsaas_txt_add_camera_duplicated);
                        toHasBeenBoundActivity(str, mAddDeviceBean.getSendto().getUid(), true);
                        break;
                    // Any other code appends itself to the error text. For example, code 500 shows
                    // the error_str_other text followed by "500".
                    default://其他错误码
                        NormalDialog.getInstance().dismissWaitingDialog();
                        if (null != mApConnectTips) {
                            mApConnectTips.setText(getString(R.string.error_str_other) + code);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void ali_deviceBind2ServerFailure() {
        // Opens the failure page with the sendto uid and the "add failed" text.
        LogUtil.d("deviceBind2ServerFailure");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showToast(getString(R.string.device_add_fail));
                toHasBeenBoundActivity(getResources().getString(R.string.add_device_failed), mAddDeviceBean.getSendto().getUid(), false);
            }
        });
    }

    @Override
    public void ali_deviceBind2ServerError() {
        // Only logged. No UI change follows.
        LogUtil.d("deviceBind2ServerError");
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from touching views or opening pages after the activity is
        // destroyed.
        super.onDestroy();
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }
    }
}
