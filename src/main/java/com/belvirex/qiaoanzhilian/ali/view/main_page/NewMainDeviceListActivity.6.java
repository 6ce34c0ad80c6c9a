package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.IMainPagePresenter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz.msg_list.TimeUtil;
import com.belvirex.biz_am.login.GetAuthCodeLoginPresenter;
import com.belvirex.biz_dm.bean.notice.Notice;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.SystemNoticeDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.SuperSwipeRefreshLayout;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttHelper;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.qiaoanzhilian.ali.original.bean.TimeZoneInfo;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.OneTouchCallActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.GetDeviceMqttAddressResponse;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.GetDeviceListResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Main device list screen. It receives the results of list, MQTT-address, unbind and notice
 * requests and drives refresh, MQTT setup and device navigation.
 */
public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList,
        IMainPageViewV3, DeviceListRecyclerAdapter.OnListener, AppUpdateView, FirmwareUpdateView, ClaimFlowPkgView {
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        // Every message goes to dispatchMsg before default handling.
        @Override
        public void handleMessage(Message msg) {
            dispatchMsg(msg);
            super.handleMessage(msg);
        }
    };

    @BindView(R.id.recycler_view_device_list)
    RecyclerView mDeviceListRecyclerView;
    @BindView(R.id.swip_refresh_device_list)
    SuperSwipeRefreshLayout mSwipeRefreshLayout;

    private FirmwarePresenterImpl mFirmwarePresenter;
    private GetAuthCodeLoginPresenter getAuthCodeLoginPresenter;

    private int mPosition;
    private Intent mIntent;
    private boolean isStartPlay = false;
    private boolean isSettingOpen = false;
    private boolean isPause = false;

    private IMainPagePresenter mMainPagePresenter;
    private List<String> mUidList;
    private List<String> mMqttUidList;
    List<GetDeviceMqttAddressResponse.device_mqtt_address> deviceMqttAddressList;
    List<GetDeviceMqttAddressResponse.device_mqtt_address> releaseDeviceMqttAddressList = new ArrayList<>();
    private String bindDeviceId;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("NewMainDeviceListActivi", "onResume");

        isPause = false;
        mSwipeRefreshLayout.setEnabled(true);
        mDeviceListRecyclerView.setEnabled(true);
        requestNotificationPermission();
        // Reconnects only when the MQTT service is missing or disconnected. This is skipped in
        // per-device broker mode (ComponentManager.isStartMqttList).
        if ((MqttManager.getMqttService() == null || !MqttManager.getMqttService().isConnected())
                && !ComponentManager.isStartMqttList) {
            MqttHelper.getInstance().initMqtt();
        }
        if (!LoginBusiness.isLogin()) {
            getAuthCodeLoginPresenter.getAuthCodeAliLogin(getPackageName());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        isStartPlay = false;
        isSettingOpen = false;

        removeCallbacks();
    }

    private void removeCallbacks() {
        if (mP2PHandler != null) {
            // Drops every pending post on the P2P handler, including delayed nickname updates and
            // the wake-up runnable, so none of them run while paused.
            mP2PHandler.removeCallbacksAndMessages(null);
        }
        if (mP2PHandler != null && wakeupRunnable != null) {
            mP2PHandler.removeCallbacks(wakeupRunnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only shows a hint and consumes the key; the second finishes the
        // screen. From the third press on, false is returned and nothing else happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAction();

            return tryToExitApp();
        }
        return false;
    }

    private void cancelAction() {
        isStartPlay = false;
        isSettingOpen = false;

        if (mP2PCamera != null) {
            DeviceUtil.disconnect(mP2PCamera, this);
        }
    }

    private int mCount = 0;

    private boolean tryToExitApp() {
        mCount++;
        if (mCount == 1) {
            ToastUtil.showShort(R.string.press_again_to_exit_app);
            return true;
        }
        if (mCount == 2) {
            exitApp();
        }
        return false;
    }

    private void exitApp() {
        // Clears the list held by MainPageHelper so it does not outlive this screen.
        if (MainPageHelper.getDeviceListData() != null) {
            MainPageHelper.getDeviceListData().clear();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (P2PManager.mP2PCameraList != null) {
            for (int i = 0; i < P2PManager.mP2PCameraList.size(); i++) {
                P2PManager.mP2PCameraList.get(i).disconnect();
            }
        }

        if (mDeviceListRecyclerView != null) {
            mDeviceListRecyclerView.clearOnScrollListeners();
        }

        isStartPlay = false;
        isSettingOpen = false;

        //close all notifications.
        DeviceListUtil.getInstance().closeAllNotification(this);

        EventBus.getDefault().unregister(this);
        // Disconnects before closing, then uninitialises the manager.
        if (MqttManager.getMqttService() != null) {
            MqttManager.getMqttService().disconnect();
            MqttManager.getMqttService().close();
        }
        MqttManager.uninitMqtt();
        MainPageHelper.getDeviceListData();
        DeviceListUtil.getInstance().disconnectAll(P2PManager.mP2PCameraList);

        if (mMainReceiver != null) {
            unregisterReceiver(mMainReceiver);
        }
        closeFloatingWindow(this);
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    private void closeFloatingWindow(Context context) {
        // Passing Integer.MAX_VALUE lists every running service visible to the app. The class name
        // string must match CameraLiveFloatingService exactly, or the window is left open.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
            String className = runningServiceInfo.service.getClassName();
            if ("com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService".equals(className)) {
                context.stopService(new Intent(context, CameraLiveFloatingService.class));
                break;
            }
        }
    }

    private P2PCamera mP2PCamera;

    @Override
    public void onSuccess(String uid, boolean isExchange) {
        // Maps the exchange result to the "OPEN" / "UN_OPEN" value stored on the device.
        String csDisplay = isExchange ? "OPEN" : "UN_OPEN";
        MainPageHelper.getNewDeviceBeanById(uid).setCSDisplay(csDisplay);
        notifyDataSetChanged();
    }


    /**
     * 请求通知权限
     */
    private void requestNotificationPermission() {
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.ACCESS_NOTIFICATION_POLICY)) {
            // Asked again on every resume until granted.
            ActivityCompat.requestPermissions(this, PermissionConstant.ACCESS_NOTIFICATION_POLICY, 10086);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1024 is ignored. Code 257 resumes the item click that was waiting on a permission.
        // A denial under 4115 asks once more under 4116, and since 4116 matches no branch, a
        // second denial is not asked again.
        if (requestCode != 1024) {
            if (requestCode == 257) {
                handleItemClick(mPosition, false);
            } else if (requestCode == 4115 && !PermissionUtil.checkPermissions(this, PermissionConstant.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this, PermissionConstant.READ_PHONE_STATE, 4116);
            }
        }
    }

    private void tryToMsgListActivity(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Router.toMsgListActivity(this, uid);
        }
    }

    private void onTouchCallActivity(String uid) {
        NewDeviceInfo newDeviceBeanById = MainPageHelper.getDeviceInfoById(uid);
        if (newDeviceBeanById != null) {
            Intent intent = new Intent(this, OneTouchCallActivity.class);
            intent.putExtra("DEVICE_INFO", newDeviceBeanById);
            startActivity(intent);
        }
    }

    private void toTrafficPacketActivity(String uid) {
        NewDeviceInfo newDeviceInfoById = MainPageHelper.getNewDeviceBeanById(uid);
        if (newDeviceInfoById != null) {
            Bundle bundle = VasProvisionModelImpl.getBundle(newDeviceInfoById, getString(R.string.traffic_recharge), "0", getString(R.string.traffic_recharge), newDeviceInfoById.getFlowCardVasType());
            BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, this, null);
        }
    }

    @Override
    public void ali_GetDeviceListSuccess(GetDeviceListResponse getDeviceListResponse, List<UserHabitInfoBean> updateHabitList) {
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", false);
        // Stores when the list was last fetched, formatted as month, day, hour and minute.
        SharedPrefsManager.putString("last_get_device_list_time", TimeUtil.longTimeToStringmdhm(System.currentTimeMillis()));
        mMainPagePresenter.updateUserHabitsList(updateHabitList);
        hideGetDeviceListErrorUI();
        if (getDeviceListResponse != null) {
            if ("0".equals(getDeviceListResponse.getError_code())) {
                // An empty result still refreshes the adapter so old rows disappear.
                if (getDeviceListResponse.getDevice_info_list().size() <= 0 && mDeviceAdapter != null) {
                    mDeviceAdapter.notifyDataSetChanged();
                }
                addDeviceListBean(getDeviceListResponse);
                if (mUidList != null && mUidList.size() > 0) {
                    mFirmwarePresenter.getFirmwareV2Data(mUidList);
                }
            }
            showDeviceResult();
            getAliDeviceStatusAndProperties();

        }
        setRefreshing(false);
        NormalDialog.getInstance().dismissLoadingDialog();
        if (MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected()) {
            handleMqttConnectAction(true);
        } else {
            if (!ComponentManager.isStartMqttList) {
                MqttHelper.getInstance().initMqtt();
            }
        }
        mMainPagePresenter.wakeUpDevice();
        dealIntentFromNotification(mIntent);
        checkValueAddRenewalsRemind();
        syncPhoneTimeZone();
        // A device waiting from binding is subscribed and opened only after the list has loaded.
        // The id is then cleared so this happens once.
        if (!TextUtils.isEmpty(bindDeviceId)) {
            subscribeDevice();
            handleItemClick(MainPageHelper.getPositionByUid(bindDeviceId), true);
            clearBindDeviceId();
        }
    }

    private void syncPhoneTimeZone() {
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            final NewDeviceInfo newDeviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
            if (newDeviceInfo.isPlatformAli()) {
                if (newDeviceInfo.selfDevice()) {
                    // The default is true, so a device with no stored flag is skipped. Only
                    // devices whose flag was stored as false get the phone's time zone pushed.
                    if (!SharedPrefsManager.getBoolean("ali_is_set_timezone" + newDeviceInfo.getUId(), true)) {
                        setALiTimezone(newDeviceInfo.getUId());
                    }
                }
            }
        }
    }

    private void setALiTimezone(String deviceId) {
        Map<String, Object> update = new HashMap<>();
        List<String> list = CommonUtil.getDstStartTimeAndEndTime();
        TimeZoneInfo t;
        // DST start and end are sent only when exactly two values come back; otherwise they are
        // blank.
        if (list.size() == 2) {
            t = new TimeZoneInfo(CommonUtil.getPhoneTimeZone(), list.get(0), list.get(1), CommonUtil.getTimeZoneId());
        } else {
            t = new TimeZoneInfo(CommonUtil.getPhoneTimeZone(), "", "", CommonUtil.getTimeZoneId());
        }
        update.put("TimeZoneInfo", t);
        SettingsCtrl.getInstance().updateSettings(deviceId, update);
    }

    private void subscribeDevice() {
        if (MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected()) {
            NewDeviceInfo newDeviceInfo = MainPageHelper.getDeviceInfoById(bindDeviceId);
            if (newDeviceInfo != null) {
                if (newDeviceInfo.selfDevice()) {
                    // In per-device broker mode the device's own MQTT URL is used; otherwise null
                    // is passed. Only the user's own devices are subscribed, and only while
                    // connected.
                    if (ComponentManager.isStartMqttList) {
                        MqttHelper.getInstance().subscribeToServer(bindDeviceId, newDeviceInfo.getMqttUrl());
                    } else {
                        MqttHelper.getInstance().subscribeToServer(bindDeviceId, null);
                    }
                }
            }
        }
    }

    private void getAliDeviceStatusAndProperties() {
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            final NewDeviceInfo newDeviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
            if (newDeviceInfo.isPlatformAli()) {
                mMainPagePresenter.getAliDeviceProperties(newDeviceInfo);
                mMainPagePresenter.getAliDeviceStatus(newDeviceInfo);
                mMainPagePresenter.getFirmware(newDeviceInfo);
            }
        }
    }

    private void modifyNickName() {
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            final NewDeviceInfo newDeviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
            if (newDeviceInfo.isPlatformAli()) {
                if (TextUtils.isEmpty(newDeviceInfo.getNickName())) {
                    // The fallback name is the localized "camera" string plus 4 random characters.
                    // It is set locally at once, and the server update follows 500 ms later. Each
                    // device gets the same delay, so the updates are not staggered, and pausing
                    // the screen drops any that are still pending.
                    final String nickName = getString(R.string.camera) + OtherUtil.getStringRandom(4);
                    newDeviceInfo.setNickName(nickName);
                    mP2PHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMainPagePresenter.modifyAliDeviceNickName(newDeviceInfo.getUId(), nickName);
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void ali_GetDeviceListFail() {
        clearBindDeviceId();
        mUIHandler.obtainMessage(4, "").sendToTarget();
        setRefreshing(false);
        NormalDialog.getInstance().dismissLoadingDialog();
        if (!ComponentManager.isStartMqttList) {
            MqttHelper.getInstance().initMqtt();
        }
    }


    @Override
    public void ali_GetDeviceListError(GetDeviceListResponse deviceListResponse) {
        clearBindDeviceId();

        // E_000_003 goes straight to login. 430 is treated as a token error and returns before the
        // error message and the MQTT start below.
        if ("E_000_003".equals(deviceListResponse.getError_code())) {
            tokenErrorToLogin();
        } else {
            setRefreshing(false);
            NormalDialog.getInstance().dismissLoadingDialog();
            String error_code = deviceListResponse.getError_code();
            if ("430".equals(error_code)) {
                handleTokenError();
                return;
            }
            boolean isGetListError = "451".equals(error_code);
            boolean isDeviceListNull = "460".equals(error_code);
            // Codes 451 and 460 empty the shared device list, so the error screen shows no stale
            // devices.
            if (isGetListError | isDeviceListNull) {
                MainPageHelper.getDeviceListData().clear();
            }

            // The server code is passed on here, while a network failure sends an empty string
            // with the same message number 4.
            mUIHandler.obtainMessage(4, deviceListResponse.getError_code()).sendToTarget();
            if (!ComponentManager.isStartMqttList) {
                MqttHelper.getInstance().initMqtt();
            }
        }

    }

    //获取设备对应的mqtt域名
    @Override
    public void GetDeviceMqttAddressSucces(GetDeviceMqttAddressResponse address, GetDeviceListResponse deviceListResponse) {

        List<DeviceInfo> mDeviceInfoList = deviceListResponse.getDevice_info_list();
        deviceMqttAddressList = address.getDevice_mqtt_address();
        releaseDeviceMqttAddressList = address.getDevice_mqtt_address();
        // Entries are paired by index, so the device list must be at least as long as the address
        // list and in the same order. A device only takes the URL when the ids at the same index
        // match.
        for (int i = 0; i < deviceMqttAddressList.size(); i++) {
            NewDeviceInfo newDeviceInfo = new NewDeviceInfo(mDeviceInfoList.get(i));
            if (newDeviceInfo.getUId().equals(deviceMqttAddressList.get(i).getDevice_id())) {
                newDeviceInfo.setMqttUrl("" + deviceMqttAddressList.get(i).getUrl());
                Log.e("NewMainDeviceListActivi", "deviceMqttAddressList.get(i).getUrl():" + deviceMqttAddressList.get(i).getUrl());
            }
        }

        // Removes later entries whose URL repeats an earlier one, keeping the first occurrence, so
        // MQTT clients are set up once per distinct broker. For example, URLs [a, b, a, c, b]
        // become [a, b, c]. The inner loop runs from the end so a removal never shifts an index
        // still to be visited. Every URL must be non-null.
        for (int i = 0; i < releaseDeviceMqttAddressList.size() - 1; i++) {
            for (int j = releaseDeviceMqttAddressList.size() - 1; j > i; j--) {
                if (releaseDeviceMqttAddressList.get(j).getUrl().equals(releaseDeviceMqttAddressList.get(i).getUrl())) {
                    releaseDeviceMqttAddressList.remove(releaseDeviceMqttAddressList.get(j));
                }
            }
        }

        Log.e("NewMainDeviceListActivi", "GetDeviceMqttAddressSucces:" + releaseDeviceMqttAddressList.size());

        // Starts MQTT again when there is no service yet, or when it has fewer clients than
        // distinct broker URLs. If the service exists but its client list is null, nothing is
        // started.
        if (MqttManager.getMqttService() == null || (MqttManager.getMqttService().baseMqttClientList() != null && MqttManager.getMqttService().baseMqttClientList().size() < releaseDeviceMqttAddressList.size())) {
            MqttManager.getInstance().setDeviceMqttAddressList(releaseDeviceMqttAddressList, false);
            MqttHelper.getInstance().initMqtt();
        }
        mMqttUidList.clear();
    }

    public void setDeviceMqttUrl(String uid, NewDeviceInfo deviceInfo) {
        if (deviceMqttAddressList != null && deviceMqttAddressList.size() > 0) {
            for (int i = 0; i < deviceMqttAddressList.size(); i++) {
                // If an id appears more than once the last URL wins. Without a match, the device's
                // URL is left as it was.
                if (deviceMqttAddressList.get(i).getDevice_id().equals(uid)) {
                    deviceInfo.setMqttUrl(deviceMqttAddressList.get(i).getUrl());
                }
            }
        }
    }

    private void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
        // The refresh flag is kept in step even when the layout is not bound.
        mOnRefresh = refreshing;
    }

    @Override
    public void queryNoticeSuccess(Notice notice) {
        // No dialog is shown unless both the notice and its inner info are present.
        if (notice == null) {
            return;
        }
        Notice.NoticeInfo noticeInfo = notice.getNotice();
        if (noticeInfo == null) {
            return;
        }

        SystemNoticeDialog systemNoticeDialog = new SystemNoticeDialog(this);
        systemNoticeDialog.showDialog(noticeInfo.getNotice_title(), noticeInfo.getNotice_content());
    }

    @Override
    public void unbindDeviceSuccess(String uid) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showMsgOnUi(this, getString(R.string.unbind_success));
        deleteDevice(uid);
    }

    @Override
    public void unbindDeviceFail() {
        ToastUtil.showMsgOnUi(this, getString(R.string.vsaas_txtDeleteVideoFail));
        mUIHandler.sendEmptyMessage(103);
    }

    @Override
    public void aliUnbindDeviceSuccess(String uid) {
        // Only the Ali unbind path forces the next list load to refresh; onRestart and a
        // successful list load reset the flag.
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", true);
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showMsgOnUi(this, getString(R.string.unbind_success));
        deleteDevice(uid);
    }

    @Override
    public void aliUnbindDeviceFail() {
        // Posted to the UI thread because the toast is shown from a callback that may arrive off
        // the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(R.string.vsaas_txtDeleteVideoFail);
            }
        });
    }

    @Override
    public void addManualUnbindDeviceSuccess(String bindOwner, NewBaseHeader header) {
        // Once the manual unbind succeeds, the Ali-side unbind is started for the same owner.
        mMainPagePresenter.ali_unbindDevice(bindOwner);
    }

}
