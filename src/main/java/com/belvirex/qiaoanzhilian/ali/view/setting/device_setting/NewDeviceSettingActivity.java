package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BaseUserInterface;
import com.belvirex.basic.arch.ext.NewBaseActivity;
import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.NewCameraDetailActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm.NewDetectionAlarmActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.NewShareDeviceActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.wifi.NewWifiListActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Device settings screen. Extras: DEVICE_INFO (required), isLocalMonitor, GUARD_FIRMWARE_UPDATE,
 * position, deviceFirmwareVersion. The work is done by DeviceSettingInteractor; on leaving the
 * device goes back as DEVICE_INFO (its uid as dev_uid) with RESULT_OK (RESULT_CANCELED after deleting it).
 */
public class NewDeviceSettingActivity extends NewBaseActivity {

    /** Firmware task found for the device being set (filled by the interactor). */
    public static FirmwareUpdateData updateData = new FirmwareUpdateData();
    /** Firmware state read from the device. */
    public static FirmwareUpdateData fwUpdateInfo;
    public static FirmwarePresenterImpl firmwarePresenter;

    private DeviceSettingEntity mEntity;
    private DeviceSettingInteractor mInteractor;

    public static void toSettingActivity(Activity activity, NewDeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, NewDeviceSettingActivity.class);
        intent.putExtra("DEVICE_INFO", deviceInfo);
        intent.putExtra("position", MainPageHelper.getPositionByUid(deviceInfo.getUId()));
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_device_setting;
    }

    @Override
    protected boolean initVariable(Intent intent) {
        Bundle bundle = intent.getExtras();
        NewDeviceInfo device = bundle == null ? null : (NewDeviceInfo) bundle.getSerializable("DEVICE_INFO");
        mEntity = new DeviceSettingEntity(device);
        if (bundle != null) {
            mEntity.isLocalMonitor = bundle.getBoolean("isLocalMonitor", false);
            mEntity.mGuardFirmwareUpdate = bundle.getBoolean("GUARD_FIRMWARE_UPDATE");
            mEntity.mDeviceIndex = bundle.getInt("position", 0);
        }
        updateData = new FirmwareUpdateData();
        fwUpdateInfo = null;
        return device != null;
    }

    @Override
    protected BaseUserInterface initUI() {
        return new SettingUserInterface();
    }

    @Override
    protected BaseInteractor initInteractor() {
        mInteractor = new DeviceSettingInteractor(this, mEntity, mInterface);
        // The adapter is needed by onCreate(), which the base calls right after this returns.
        if (mEntity.mDevice != null) {
            mInteractor.initSettingAdapter();
        }
        return mInteractor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mEntity.mDevice == null) {
            finish();
            return;
        }
        mInteractor.initViews();
        mInteractor.initData(getIntent());
        mInteractor.initView();
        mInteractor.initDeviceSettingViews(mEntity.isLocalMonitor);
        mInteractor.initSettingHeaderItem();
        mInteractor.offLineUI();
        mInteractor.cloudStatusUI();
        mInteractor.init4GConfigUI();
        mInteractor.initImageFlip();
        mInteractor.dealCloudSwitch();
        mInteractor.setDeviceSetCloudVideoText(mEntity.mDevice.getCSDisplay());
        mInteractor.updateLocalRelaySwitchUI();
        mInteractor.showYellowLightControl();
        mInteractor.showF8QUI();
        mInteractor.setAutoFocusUi();
        mInteractor.initDeviceStatus();
        mInteractor.getFirmwareStates(this, mEntity, null);
    }

    public DeviceSettingEntity getEntity() {
        return mEntity;
    }

    /**
     * Intercom mode of the device: full duplex (1) or push to talk (0), property IntercomMode.
     */
    void showIntercomModeDialog() {
        String[] items = {getString(R.string.intercom_push_to_talk), getString(R.string.intercom_full_duplex)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.intercom_set)
                .setItems(items, (dialog, which) -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("IntercomMode", which);
                    SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), params);
                })
                .show();
    }

    /**
     * Yellow-light control: 0 off, 1 on, 2 automatic (property YellowLightMode).
     */
    void showLightControlDialog(final DeviceSettingInteractor interactor) {
        String[] items = {getString(R.string.close), getString(R.string.open), getString(R.string.automatic)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.light_control)
                .setItems(items, (dialog, which) -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("YellowLightMode", which);
                    SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), params);
                    interactor.initSetLightControlUI(which);
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mInteractor.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        NewDeviceInfo device = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
        if (device != null) {
            mEntity.mDevice = device;
        }
        DeviceSettingEntity entity = (DeviceSettingEntity) data.getSerializableExtra("DEVICE_SETTING_ENTITY");
        if (entity != null && entity.mDevice != null) {
            mEntity.mDevice = entity.mDevice;
        }
    }

    /**
     * The device's details (rl_head); a new name comes back as nickName, else the device.
     */
    public void deviceDetail(View v) {
        Intent intent = new Intent(this, NewCameraDetailActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        intent.putExtra("isLocalMonitor", mEntity.isLocalMonitor);
        intent.putExtra("GUARD_FIRMWARE_UPDATE", mEntity.mGuardFirmwareUpdate);
        intent.putExtra("deviceFirmwareVersion", mEntity.deviceFirmwareVersion);
        startActivityForResult(intent, 1);
    }

    /**
     * The Wi-Fi the device is on (rl_net); the one it switched to comes back as connected_WiFi.
     */
    public void networkSetting(View v) {
        Intent intent = new Intent(this, NewWifiListActivity.class);
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        intent.putExtra("wifiSSID", mEntity.wifiSSID);
        startActivityForResult(intent, 4);
    }

    /**
     * The accounts the device is shared with (rl_share).
     */
    public void shareDevice(View v) {
        Intent intent = new Intent(this, NewShareDeviceActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        startActivityForResult(intent, 22);
    }

    /**
     * Detection and alarm settings (rl_sense_warm_layout); the device comes back as DEVICE_INFO.
     */
    public void detectionAlarm(View v) {
        Intent intent = new Intent(this, NewDetectionAlarmActivity.class);
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared countdown of an upgrade ends with this screen.
        TimeDownUtil.getInstance().onTimeDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        // the players read the device's uid back under dev_uid (their reconnects use it) and its zone under deviceTimeZone
        intent.putExtra("dev_uid", mEntity.mDevice.getUId());
        intent.putExtra("deviceTimeZone", mEntity.timeZone);
        setResult(RESULT_OK, intent);
        finish();
    }
}
