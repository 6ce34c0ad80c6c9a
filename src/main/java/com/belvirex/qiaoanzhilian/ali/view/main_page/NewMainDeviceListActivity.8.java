package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.app_update.AppUpdateResponse;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.nick_name.NicknameChangedPresenter;
import com.belvirex.biz_dm.nick_name.NicknameChangedPresenterImpl;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.FirmwareUpdateResponse;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.VersionCompareUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.TrafficRedEnvelopDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.push.PushManager;
import com.belvirex.push.biz.PushUtils;
import com.belvirex.push.websocket.JWebSocketClientService;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudCardActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.phone_reminder.PhoneReminderSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:首页设备列表(主页部分)
 */
public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList, IMainPageViewV3,
        DeviceListRecyclerAdapter.OnListener, AppUpdateView, FirmwareUpdateView, ClaimFlowPkgView {

    private Intent mIntent;
    private ShowMoreDialog showMoreDialog;
    private NicknameChangedPresenter nicknameChangedPresenter;
    private boolean isValueAddPushMsg = false;
    private String device_id;
    private ClaimFlowPkgPresenter claimFlowPkgPresenter;
    private TrafficRedEnvelopDialog redEnvelopDialog;

    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dispatchMsg(msg);
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCloudImgClick(View view, int position) {
        // The position must be valid for the current list in MainPageHelper, since the item is
        // fetched by index and cast directly.
        NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        // Items that show the red packet open the value-add detail with the flag set to true,
        // instead of going through the cloud storage flow.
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
            // Types "3" and "5" pass "0" to getBundle. Every other type, including null, passes
            // "1".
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
        // The label is hidden for non-Chinese languages even when the icon stays visible. The icon
        // depends on CommonManager.isZh, while the label depends on CommonUtil.isZhLanguage.
        if (!CommonUtil.isZhLanguage()){
            tv_recharge.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPhoneReminder(ImageView iv_phone_reminder, TextView tv_phone_reminder, int position) {
        NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        // The reminder entry is shown only for the user's own devices.
        if (info != null &&  info.selfDevice()) {
            // "open" is matched with case, while the other two statuses ignore case. Any other
            // status leaves whatever background the reused row already had.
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
            // Expired reminders show a dialog. Any other status opens the settings page with
            // request code 16.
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

    private AlertDialog mAlertDialog = null;
    private EditText mEditText = null;

    private void showUpCameraNameDialog(NewDeviceInfo itemBean) {
        // This avoids stacking a second rename dialog on top of one that is already showing.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }
        mAlertDialog = new AlertDialog.Builder(this, 2).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.input_up_camera_name_dialog, null);

        mEditText = layout.findViewById(R.id.input_up_camera_name_et);
        mEditText.setText(itemBean.getNickName());
        // This puts the cursor at the end of the prefilled nickname.
        Selection.setSelection(mEditText.getText(), mEditText.getText().toString().length());
        Log.e("NewMainDeviceListActivi","itemBean.getNickName():"+itemBean.getUId());
        // If show() throws, the method returns before the button listeners are attached and before
        // the keyboard is requested.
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
                // A new presenter is created on every confirm. modifyDeviceName reads this field,
                // so it must be assigned before that call.
                nicknameChangedPresenter = new NicknameChangedPresenterImpl();
                String newName = mEditText.getText().toString().trim();
                // An empty name keeps the dialog open. Every other path below dismisses it.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showToast(R.string.input_name, Toast.LENGTH_SHORT);
                    return;
                }
                // The comparison ignores case, so a rename that only changes letter case is
                // reported as the same name and never sent.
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
        // The Timer fires once after 200 ms on its own thread. The focus and IME calls are posted
        // to the UI thread because views must only be touched there.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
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
                // "E_000_003" is treated as a token error and leads to the login screen. Any other
                // code shows a generic failure toast.
                if ("E_000_003".equals(errorCode)) {
                    tokenErrorToLogin();
                } else {
                    ToastUtil.showShort(R.string.set_fail);
                }
            }
        });
    }

    private void showTrafficRedEnvelopDialog( final NewDeviceInfo deviceBean){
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
        // The stored flag is keyed by device uid, so each device gets its own "already shown"
        // marker.
        redEnvelopDialog.show();
        //表示已经弹过窗口了
        SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog"+deviceBean.getUId(),false);
    }

    private void checkPermission() {
        //文件读写权限检查
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            // The result comes back through onRequestPermissionsResult with request code 4113.
            ActivityCompat.requestPermissions(this,
                    PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS,
                    4113);
        }
    }

    private AppUpdateResponse appUpdateInfoResponse;

    @Override
    public void onAppUpdateSuccess(AppUpdateResponse appUpdateInfoResponse) {
        if (appUpdateInfoResponse == null) {
            return;
        }
        // Only responses with is_force "Y" are kept. Message 3 is sent only when
        // VersionCompareUtil.compare returns true for the current and target versions. Non-forced
        // updates are ignored.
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


    private FirmwareUpdateResponse mFirmwareUpdateResponse;

    @Override
    public void onGetFirmwareSuccess(FirmwareUpdateResponse mFirmwareUpdateResponse) {
        // A null response keeps the previous one. A non-null one is stored and every row is
        // redrawn.
        if (mFirmwareUpdateResponse == null) {
            return;
        }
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
        // The intent is kept before the login check, so it is still kept when a logged-out user is
        // sent to LoginActivity.
        mIntent = intent;
        if (!PushManager.isLogin(BelvirexApplication.getAppContext())) {//用户未登录
            startActivity(new Intent(NewMainDeviceListActivity.this, LoginActivity.class));
        } else {
            device_id = intent.getStringExtra("device_id");
            String value_adds_type = intent.getStringExtra("push_type");//"-1" 增值类型提醒
            // Both extras are required. Even when this returns early, mIntent has already been
            // replaced by the new intent.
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
                // The device is not in the current list yet. Its id is stored as "dev_uid" on the
                // saved intent, and an INTENT_FROM marker is added for the push type, so the
                // target can be opened once the list is available.
                LogUtil.i("pushlog", "deviceBean is null");
                mIntent.putExtra("dev_uid", device_id);
                if ("-1".equals(value_adds_type)) { //增值过期查询的提醒
                    // This flag is what checkValueAddRenewalsRemind checks. The list is reloaded
                    // so the device can be found by id afterwards.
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
        if (isValueAddPushMsg) {
            if (!TextUtils.isEmpty(device_id)) {
                NewDeviceInfo deviceBean = MainPageHelper.getNewDeviceBeanById(device_id);
                if (deviceBean != null) {
                    checkValueAdd(this, deviceBean);
                }
            }
        }
        // The flag is cleared whether or not the device was found, so a value-add push gets at
        // most one attempt after the list reloads.
        isValueAddPushMsg = false;
    }

    private void clickCloudStorage(int position) {
        // The waiting dialog is shown first. Each branch below dismisses it, except the Ali
        // un-opened one, which hands off to vasOpenDetail while the dialog is still shown.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
        if (showMoreDialog != null) {
            showMoreDialog.dismiss();
        }
        NewDeviceInfo deviceBean = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (deviceBean != null) {
            // An item with no device model stops here without any message.
            if (TextUtils.isEmpty(deviceBean.getDeviceModel())) {
                NormalDialog.getInstance().dismissWaitingDialog();
                return;
            }
            // The order matters. NOT_SUPPORT and EXPIRED are checked before vasOpened, and any
            // other unmatched state only closes the waiting dialog.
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
                            // page_type "2" is the value passed for old-style cloud storage that
                            // has not been opened.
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
                            // This changes the shared list item itself, not a copy, before routing
                            // to the buy page.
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
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void startJWebSClientService() {
        LogUtil.e("leleTest", "startJWebSClientService");
        // The service reads these static fields, so they must be set before it is started.
        JWebSocketClientService.userId = AccountManager.getUserId();
        JWebSocketClientService.token = AccountManager.getToken();
        // On Android 8 and later, startService throws IllegalStateException when the app is in the
        // background. It is caught here so the activity does not crash.
        try {
            startService(new Intent(this, JWebSocketClientService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
