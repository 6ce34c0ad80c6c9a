package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.LoadingDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.WiFiSwitchFailDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.SignCheck;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.GetDeviceMqttAddressResponse;
import com.raldatro.lib_mqtt.bean.network_status.NetworkStatusResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList,
        IMainPageViewV3, DeviceListRecyclerAdapter.OnListener,
        AppUpdateView, FirmwareUpdateView, ClaimFlowPkgView {
    @BindView(R.id.iv_network_error)
    ImageView mIvNetworkError;
    @BindView(R.id.tx_network_error)
    TextView mTxNetworkError;
    @BindView(R.id.tx_click_retry)
    Button mTxClickRetry;
    @BindView(R.id.add_btn)
    Button mAddBtn;

    private String bindDeviceId;

    private View mBuzzerView;
    LoadingDialog loadingDialog;
    WiFiSwitchFailDialog switchWifiDialog;
    WiFiSwitchFailDialog jaWifiDialog;
    private int warmPushState = 0;
    private CommonOptionDialog alarmPushTipDialog;
    ConfirmOrCancelDialog expiredPhoneDialog;
    ConfirmOrCancelDialog cloudStorageDialog;

    NewDeviceInfo playNewDeviceInfo;
    private NewDeviceInfo setNewDeviceInfo;

    private ConfirmDialog downAppDialog;

    private ShowMoreDialog showMoreDialog;

    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            dispatchMsg(message);
            super.handleMessage(message);
        }
    };

    /**
     * Storage permission is requested first; phone state is asked for only once storage is already
     * granted. The codes 4115 and 4116 tell the two results apart.
     */
    private void requestPermisions() {
        if (!PermissionUtil.checkPermissions(NewMainDeviceListActivity.this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(NewMainDeviceListActivity.this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS,
                    4115);
        } else {
            if (!PermissionUtil.checkPermissions(NewMainDeviceListActivity.this, PermissionConstant.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(NewMainDeviceListActivity.this, PermissionConstant.READ_PHONE_STATE,
                        4116);
            }
        }
    }

    private void show4GOpenAlarmPushTipDialog(final View buzzerView, final int position) {
        // Keeps repeated taps from stacking several tip dialogs.
        if (null != alarmPushTipDialog && alarmPushTipDialog.isShowing()) {
            return;
        }
        alarmPushTipDialog = new CommonOptionDialog(NewMainDeviceListActivity.this);
        alarmPushTipDialog.setContent(getResources().getString(R.string.device4g_open_push_msg_tip));
        alarmPushTipDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
            @Override
            public void okClick() {
                alarmPushTipDialog.dismissDialog();
                // The push switch only changes after the user confirms the tip.
                setAlarmPushSwitchStatus(buzzerView, position);
            }
        });
        alarmPushTipDialog.showDialog();
    }

    /**
     * Flips the alarm push switch of the device at position in the shared list. Any exception,
     * including an out-of-range position, is caught and only printed, so the switch silently stays
     * as it was.
     */
    private void setAlarmPushSwitchStatus(final View buzzerView, final int position) {
        try {
            final NewDeviceInfo deviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
            // The value to send is the opposite of the current state: 1 sends 0, and any other
            // value sends 1.
            if (deviceInfo.getMsgPushEnable() == 1) {
                warmPushState = 0;
            } else {
                warmPushState = 1;
            }
            mBuzzerView = buzzerView;
            showWaitingDialog(getString(R.string.alarm_setting));
            // The waiting dialog always closes after 5000 ms, whether or not the device answers.
            mP2PHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000);
            if (deviceInfo.isPlatformBelvirex()) {
                if (DeviceConfig.supportAlarmPushMultiTimePeroidSet(deviceInfo)) {
                    ScheduleBean scheduleBean = deviceInfo.getNewMsgPushSchedule();
                    // With no multi-period schedule, nothing is dispatched, and only the 5 s
                    // timeout closes the dialog.
                    if (scheduleBean != null) {
                        // CameraStatus.UID and mMqttUri are global, so they must point at this
                        // device before dispatch, or the command goes to whichever device set them
                        // last.
                        CameraStatus.UID = deviceInfo.getUId();
                        CameraStatus.mMqttUri = deviceInfo.getMqttUrl();
                        DeviceListUtil.getInstance().dispatch(CommandFactory.getPushPlanTimePeriod(warmPushState, scheduleBean));
                    }
                } else {
                    // The old schedule format starts from an empty bean, and only its non-null
                    // fields are copied from the device.
                    CommonScheduleBean scheduleBean = new CommonScheduleBean();
                    if (null != deviceInfo) {
                        CommonScheduleBean commonScheduleBean = deviceInfo.getOldMsgPushSchedule();
                        if (commonScheduleBean != null) {
                            if (null != commonScheduleBean.getStart_time()) {
                                scheduleBean.setStart_time(commonScheduleBean.getStart_time());
                            }
                            if (null != commonScheduleBean.getStop_time()) {
                                scheduleBean.setStop_time(commonScheduleBean.getStop_time());
                            }
                            if (null != commonScheduleBean.getWeek()) {
                                scheduleBean.setWeek(commonScheduleBean.getWeek());
                            }
                        }
                        CameraStatus.UID = deviceInfo.getUId();
                        CameraStatus.mMqttUri = deviceInfo.getMqttUrl();
                    }
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setMsgpushSchedule(warmPushState, scheduleBean));
                }
            } else if (deviceInfo.isPlatformAli()) {
                Map<String, Object> settings = new HashMap<>();
                settings.put("MsgPushSwitch", DeviceListUtil.getInstance().switchValues(deviceInfo.getMsgPushEnable()));
                SettingsCtrl.getInstance().updateSettings(deviceInfo.getUId(), settings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void claimSuccess(NewDeviceInfo bean) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.claim_traffic_success);
        if (null != bean) {
            // Marks the package claimed and sets the usage locally, then redraws without
            // re-fetching the list.
            bean.setIsExistUnclaimedPkg("N");
            bean.setLeftUsage("1024");
            notifyDataSetChanged();
        }
    }

    @Override
    public void claimFail(String code) {
        NormalDialog.getInstance().dismissWaitingDialog();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(R.string.net_error_try_again_later);
        } else {
            // E_000_003 sends the user back to login; any other code is shown after the failure
            // text.
            if ("E_000_003".equals(code)) {
                tokenErrorToLogin();
            } else {
                ToastUtil.showShort(getString(R.string.claim_traffic_fail) + code);
            }
        }
    }

    /**
     * Runs on the main thread. It updates the cached device in place and does not refresh the
     * list; unknown ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(NetworkStatusResponseEvent response) {
        if (null != response && !TextUtils.isEmpty(response.getFrom_id()) && !TextUtils.isEmpty(response.getNetwork_type())) {
            NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(response.getFrom_id());
            if (deviceInfo != null) {
                deviceInfo.setNetworkType(response.getNetwork_type());
            }
        }
    }

    @Override
    public void shareSuccess(String uId, String isShareDevice, String isShareCloud, String friendsAccount) {
        NewDeviceInfo deviceInfo = null;
        // Only the value "3" removes the device locally. Message 102 then goes through
        // dispatchMsg, even when the id was not found.
        if ("3".equals(isShareCloud)) {
            deviceInfo = MainPageHelper.getNewDeviceBeanById(uId);
            if (deviceInfo != null) {
                MainPageHelper.getDeviceListData().remove(deviceInfo);
            }
            mUIHandler.sendEmptyMessage(102);
        }
    }

    @Override
    public void shareError(String message, String code) {
        NormalDialog.getInstance().dismissWaitingDialog();
        if ("E_000_003".equals(code)) {
            tokenErrorToLogin();
        } else {
            ToastUtil.showShort(message);
        }
    }

    @Override
    public void getFirmwareSuccess(final NewDeviceInfo newDeviceInfo) {

    }

    @Override
    public void receiveJsonIOCtrlData(Camera camera, int avChannel, String cmd, String[] data, int result, int serviceType) {

    }

    /**
     * Returns the uids in list order, keeping duplicates. A null list gives an empty list, never
     * null.
     */
    public static List<String> getNewSelfDevice(List<NewDeviceInfo> newDeviceInfoList) {
        List<String> newSelfUids = new ArrayList<>();
        if (newDeviceInfoList == null) {
            return newSelfUids;
        }
        for (int i = 0; i < newDeviceInfoList.size(); i++) {
            newSelfUids.add(newDeviceInfoList.get(i).getUId());
        }
        return newSelfUids;
    }

    @Override
    public void getAliDeviceStatusSuccess(NewDeviceInfo newDeviceInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int position = MainPageHelper.getDevicePosition(newDeviceInfo.getUId());
                // -1 means the device is no longer in the shared list, so there is no row to
                // redraw.
                if (-1 == position) {
                    return;
                }
                if (mDeviceAdapter != null) {
                    mDeviceAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void GetDeviceMqttAddressError(GetDeviceMqttAddressResponse response) {

    }


    @Override
    public void aliGetDevicePropertiesSuccess(final NewDeviceInfo newDeviceInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only while the loading dialog is up. Dismissing it clears both pending
                // targets, so a late reply does not navigate.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // The settings target is checked before the play target; the dialog is
                    // dismissed after navigation starts.
                    if (setNewDeviceInfo != null && setNewDeviceInfo.getUId().equals(newDeviceInfo.getUId())) {
                        NewDeviceSettingActivity.toSettingActivity(NewMainDeviceListActivity.this, newDeviceInfo);
                        loadingDialog.dismiss();
                    } else if (playNewDeviceInfo != null && playNewDeviceInfo.getUId().equals(newDeviceInfo.getUId())) {
                        toAliCameraPlayerActivity(newDeviceInfo);
                        loadingDialog.dismiss();
                    }
                }
                // Keeps an open more-options dialog in step with the fetched push state.
                if (showMoreDialog != null && showMoreDialog.isShowing()) {
                    if (newDeviceInfo != null) {
                        showMoreDialog.setWarmPush(newDeviceInfo.getMsgPushEnable());
                    }
                }
            }
        });
    }

    @Override
    public void aliGetDevicePropertiesFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 删除当前activity,并刷新Main页面
     */
    public static void clearTopToMainActivity(Activity activity) {
        Intent intent = new Intent(activity, NewMainDeviceListActivity.class);
        // Brings an existing instance to the top and finishes every activity above it. The extra
        // asks it to refresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("OnRefresh", "OnRefresh");
        activity.startActivity(intent);
    }

    /**
     * 当绑定成功后,关闭所有其他Activity,返回到当前
     */
    public static void bindSuccessClearTopToPlayer(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, NewMainDeviceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("OnRefresh", "OnRefresh");
        // Carries the newly bound device id to the list page as well as the refresh request.
        intent.putExtra("bind_device_id", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_device_list_layout;
    }

    private void clearBindDeviceId() {
        // Set to empty rather than null, so checks can use TextUtils.isEmpty.
        bindDeviceId = "";
    }

    /**
     * Returns true when the current Wi-Fi should block the flow, after showing a toast or a
     * prompt. The package-name check with the JA-C9E-M prefix comes before the general Belvirex AP
     * check.
     */
    public boolean isJAWifi() {
        WifiUtil wifiUtil = new WifiUtil(NewMainDeviceListActivity.this);
        String ssid = wifiUtil.getCurrentSSID();
        if (CommonManager.isLenovoApp(getPackageName()) && ssid.startsWith("JA-C9E-M")) {
            ToastUtil.showLong(getResources().getString(R.string.not_support_please_download_tmjl));
            return true;
        } else if (CommonUtil.isBelvirexAp(ssid)) {
            showJaWifiPromptDialog();
            return true;
        }
        return false;
    }

    public void showJaWifiPromptDialog() {
        // A new dialog is built on each call, with no check for one already showing.
        jaWifiDialog = new WiFiSwitchFailDialog(NewMainDeviceListActivity.this,
                getString(R.string.connect_not_device_wifi), getString(R.string.cancel), getString(R.string.connect_other_wifi));
        jaWifiDialog.setOkClickListener(new WiFiSwitchFailDialog.OkClickListener() {
            @Override
            public void okClick() {
                jaWifiDialog.dismissDialog();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        jaWifiDialog.setCancelClickListener(new WiFiSwitchFailDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                jaWifiDialog.dismissDialog();
            }
        });
        jaWifiDialog.showDialog();
    }

    public void show5GSwitchPromptDialog() {
        switchWifiDialog = new WiFiSwitchFailDialog(NewMainDeviceListActivity.this,
                getString(R.string.not_support_5g_switch_try_again), getString(R.string.cancel), getString(R.string.switch_wifi));
        switchWifiDialog.setOkClickListener(new WiFiSwitchFailDialog.OkClickListener() {
            @Override
            public void okClick() {
                switchWifiDialog.dismissDialog();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        switchWifiDialog.setCancelClickListener(new WiFiSwitchFailDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                switchWifiDialog.dismissDialog();
            }
        });
        switchWifiDialog.showDialog();
    }

    @SuppressLint("SetTextI18n")
    private void showGetDeviceListErrorUI(String message) {
        mIvNetworkError.setVisibility(View.VISIBLE);
        mTxNetworkError.setVisibility(View.VISIBLE);
        mTxClickRetry.setVisibility(View.VISIBLE);
        // Hides the add button while the error is shown, so retry is the only action.
        mAddBtn.setVisibility(View.GONE);
        // An empty message falls back to the generic network hint; otherwise the message follows
        // the error prefix.
        if (TextUtils.isEmpty(message)) {
            mTxNetworkError.setText(getString(R.string.check_phone_network_and_try_again));
        } else {
            mTxNetworkError.setText(getString(R.string.error_str_other) + message);
        }
    }

    private void hideGetDeviceListErrorUI() {
        // Checks only the image view; the three views are bound together. The add button is not
        // made visible again here.
        if (mIvNetworkError != null) {
            mIvNetworkError.setVisibility(View.GONE);
            mTxNetworkError.setVisibility(View.GONE);
            mTxClickRetry.setVisibility(View.GONE);
        }
    }

    public void showLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(NewMainDeviceListActivity.this, getResources().getString(R.string.loading));
        // Dismissal clears the pending settings and play targets, which
        // aliGetDevicePropertiesSuccess relies on.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setNewDeviceInfo = null;
                playNewDeviceInfo = null;
            }
        });
        loadingDialog.show();
    }

    private void showExpiredCloudStorageDialog(final NewDeviceInfo deviceInfo) {
        if (null != cloudStorageDialog && cloudStorageDialog.isShowing()) {
            return;
        }
        cloudStorageDialog = new ConfirmOrCancelDialog(NewMainDeviceListActivity.this, getString(R.string.tips),
                getString(R.string.cloud_storage_expired_need_renew), getString(R.string.ok), getString(R.string.cancel), true);
        cloudStorageDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left button is the "ok" button and opens the cloud storage page for this
                // device.
                cloudStorageDialog.dismiss();
                VasProvisionModelImpl.getInstance().vasOpenDetail(NewMainDeviceListActivity.this, deviceInfo, false, null, false);
            }

            @Override
            public void onRightBtnClick() {
                cloudStorageDialog.dismiss();
            }

            // The back key is left empty here, so pressing it does nothing in this listener.
            @Override
            public void onKeyBack() {

            }
        });
        cloudStorageDialog.show();
    }

    @Override
    public void onClaimTraffic(View view, int position) {

    }

    private boolean signCheck() {
        // When the app signature does not match this fingerprint, the download prompt is shown and
        // false is returned.
        SignCheck signCheck = new SignCheck(this, "94:58:90:E3:42:2E:66:67:8C:82:82:26:D9:B3:29:A8:28:56:70:81");
        if (signCheck.check()) {
            return true;
        } else {
            showDownAppDialog();
            return false;
        }
    }

    public void showDownAppDialog() {
        if (null != downAppDialog && downAppDialog.isShowing()) {
            return;
        }
        downAppDialog = new ConfirmDialog(this);
        downAppDialog.setContent(getString(R.string.download_the_genuine_app));
        downAppDialog.showDialog();
        // A touch outside cannot close the prompt; it is set right after showing.
        downAppDialog.setCanceledOnTouchOutside(false);

    }

    private void showExpiredPhoneReminderDialog(final NewDeviceInfo deviceInfo) {
        if (null != expiredPhoneDialog && expiredPhoneDialog.isShowing()) {
            return;
        }
        expiredPhoneDialog = new ConfirmOrCancelDialog(NewMainDeviceListActivity.this, getString(R.string.tips),
                getString(R.string.phone_reminder_has_expired), getString(R.string.ok), getString(R.string.cancel), true);
        expiredPhoneDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left button is the "ok" button and opens the phone reminder page for this
                // device.
                expiredPhoneDialog.dismiss();
                VasProvisionModelImpl.getInstance().phoneReminderH5(NewMainDeviceListActivity.this, deviceInfo);
            }

            @Override
            public void onRightBtnClick() {
                expiredPhoneDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        expiredPhoneDialog.show();
    }
}
