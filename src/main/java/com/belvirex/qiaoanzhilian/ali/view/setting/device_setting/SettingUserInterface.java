/*
 * Holds the views of the device settings screen and turns each click into a single call. Most
 * clicks go to the DeviceSettingInteractor. The intercom and light control dialogs go to the
 * activity. Three detail screens are started straight from here with the device attached.
 * setInteractor must run before any handler, because every handler uses the activity or interactor
 * it stores. Views are only held here; nothing in this class changes them.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BaseUserInterface;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.auto_focus.NewAutoFocusActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.light_mode.NewLightModelActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.privacy_mask.NewPrivacyModeActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.BindView;

/**
 * View layer of the device settings screen. Bound by SettingUserInterface_ViewBinding; clicks go
 * to the interactor, screens that only need the device are opened here.
 */
public class SettingUserInterface extends BaseUserInterface {

    @BindView(R.id.notice_set_tv)
    @Nullable
    TextView noticeSetTv;
    @BindView(R.id.return_back)
    ImageView returnBack;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.function_tv)
    TextView functionTv;
    @BindView(R.id.function_fl)
    FrameLayout functionFl;
    @BindView(R.id.title_include)
    RelativeLayout titleInclude;
    @BindView(R.id.ic_logo_gray)
    RoundedImageView icLogoGray;
    @BindView(R.id.nick_name_tv)
    TextView nickNameTv;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.record_plan_from_sd_tv)
    TextView recordPlanFromSdTv;
    @BindView(R.id.rl_sense_warm_layout)
    RelativeLayout rlSenseWarmLayout;
    @BindView(R.id.tv_v_traffic_recharge)
    TextView tvVTrafficRecharge;
    @BindView(R.id.rl_traffic_recharge)
    RelativeLayout rlTrafficRecharge;
    @BindView(R.id.rl_privavy_mask)
    RelativeLayout rlPrivavyMask;
    @BindView(R.id.tv_device_setting_buy_cloud)
    TextView tvDeviceSettingBuyCloud;
    @BindView(R.id.rl_clound_layout)
    RelativeLayout rlCloundLayout;
    @BindView(R.id.rl_clound_switch)
    RelativeLayout rlCloundSwitch;
    @BindView(R.id.rl_relay_switch1)
    RelativeLayout rlRelaySwitch1;
    @BindView(R.id.rl_relay_switch2)
    RelativeLayout rlRelaySwitch2;
    @BindView(R.id.tx_auto_focus)
    TextView txAutoFocus;
    @BindView(R.id.rl_auto_focus)
    RelativeLayout rlAutoFocus;
    @BindView(R.id.img_flip)
    RelativeLayout imgFlip;
    @BindView(R.id.rl_intercom_set)
    RelativeLayout rlIntercomSet;
    @BindView(R.id.automatic_tracking_rl)
    RelativeLayout automaticTrackingRl;
    @BindView(R.id.indicator_light_rl)
    RelativeLayout indicatorLightRl;
    @BindView(R.id.tv_light_control)
    TextView tvLightControl;
    @BindView(R.id.rl_yellow_light_control)
    RelativeLayout rlYellowLightControl;
    @BindView(R.id.tv_light_model)
    TextView tvLightModel;
    @BindView(R.id.rl_light_model)
    ConstraintLayout rlLightModel;
    @BindView(R.id.rl_pir_setting)
    RelativeLayout rlPirSetting;
    @BindView(R.id.rl_electric_manage)
    RelativeLayout rlElectricManage;
    @BindView(R.id.rl_voice_setting)
    RelativeLayout rlVoiceSetting;
    @BindView(R.id.ll_pir)
    LinearLayout llPir;
    @BindView(R.id.time_zone_tv)
    TextView timeZoneTv;
    @BindView(R.id.rl_time_zone)
    RelativeLayout rlTimeZone;
    @BindView(R.id.network_wifi_set_tv)
    TextView networkWifiSetTv;
    @BindView(R.id.rl_net)
    RelativeLayout rlNet;
    @BindView(R.id.ll_online_show)
    LinearLayout llOnlineShow;
    @BindView(R.id.tv_v_traffic_recharge_offline)
    TextView tvVTrafficRechargeOffline;
    @BindView(R.id.rl_traffic_recharge_offline)
    RelativeLayout rlTrafficRechargeOffline;
    @BindView(R.id.tv_device_setting_buy_cloud_offline)
    TextView tvDeviceSettingBuyCloudOffline;
    @BindView(R.id.rl_clound_layout_offline)
    RelativeLayout rlCloundLayoutOffline;
    @BindView(R.id.rl_device_time_syn)
    RelativeLayout rlDeviceTimeSyn;
    @BindView(R.id.config_4g_item)
    RelativeLayout config4gItem;
    @BindView(R.id.tv_offline_null)
    TextView tvOfflineNull;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.rl_person_tracking)
    RelativeLayout rlPersonTracking;
    @BindView(R.id.bt_transfer_device)
    Button bt_transfer_device;
    @BindView(R.id.rl_add_sensor)
    RelativeLayout rl_add_sensor;
    @BindView(R.id.tx_traffic_recharge)
    TextView tx_traffic_recharge;
    @BindView(R.id.tx_traffic_recharge_offline)
    TextView tx_traffic_recharge_offline;
    @BindView(R.id.tx_phone_reminder)
    TextView tx_phone_reminder;
    @BindView(R.id.rl_phone_reminder)
    RelativeLayout rl_phone_reminder;
    @BindView(R.id.rl_battery)
    RelativeLayout rl_battery;
    @BindView(R.id.rl_fw_update)
    RelativeLayout rlFwUpdate;
    @BindView(R.id.iv_fw_new)
    TextView ivFwNew;
    @BindView(R.id.firmware_version_tv)
    TextView firmwareVersionTv;
    @BindView(R.id.record_plan_from_sd_v)
    View recordPlanFromSdV;
    @BindView(R.id.v_traffic_recharge)
    View vTrafficRecharge;
    @BindView(R.id.v_clound_record)
    View vCloundRecord;
    @BindView(R.id.v_auto_focus)
    View vAutoFocus;
    @BindView(R.id.automatic_tracking_view)
    View automaticTrackingView;
    @BindView(R.id.light_model_v)
    View lightModelV;
    @BindView(R.id.v_pir_setting)
    View vPirSetting;
    @BindView(R.id.v_electric_setting)
    View vElectricSetting;
    @BindView(R.id.v_voice_setting)
    View vVoiceSetting;
    @BindView(R.id.time_zone_v)
    View timeZoneV;
    @BindView(R.id.network_wifi_set_v)
    View networkWifiSetV;
    @BindView(R.id.v_traffic_recharge_offline)
    View vTrafficRechargeOffline;
    @BindView(R.id.v_clound_record_offline)
    View vCloundRecordOffline;
    @BindView(R.id.v_clound_switch)
    View vCloundSwitch;
    @BindView(R.id.v_relay_switch1)
    View vRelaySwitch1;
    @BindView(R.id.v_relay_switch2)
    View vRelaySwitch2;
    /**
     * The switch rows are bound as plain View, so any widget type in the layout fits and callers
     * cast as they need.
     */
    @BindView(R.id.buzzer_alarm_switch)
    View buzzerAlarmSwitch;
    @BindView(R.id.rotation_tv)
    View rotationTv;
    @BindView(R.id.automatic_tracking_switch)
    View automaticTrackingSwitch;
    @BindView(R.id.indicator_light_switch)
    View indicatorLightSwitch;
    @BindView(R.id.person_tracking_switch)
    View personTrackingSwitch;

    /**
     * Public and never assigned in this class, so it stays null until outside code sets it.
     */
    public ProgressDialog mProgressDialog;

    private DeviceSettingInteractor mInteractor;
    private NewDeviceSettingActivity mActivity;

    /**
     * Both casts throw ClassCastException if the screen is wired to another activity or interactor
     * type. Until this runs both fields are null, and any click handler would throw
     * NullPointerException.
     */
    @Override
    public void setInteractor(Activity activity, BaseInteractor interactor) {
        // The activity must be the settings screen, which holds the entity.
        mActivity = (NewDeviceSettingActivity) activity;
        mInteractor = (DeviceSettingInteractor) interactor;
    }

    void returnBack() {
        // Routes through the activity's own back handling rather than finish(), so whatever that
        // activity does on back still runs.
        mActivity.onBackPressed();
    }

    void trafficRecharge() {
        mInteractor.trafficRecharge();
    }

    void privavyMask() {
        // Started for result with request code 3, so the privacy screen's answer returns to the
        // settings activity under that code.
        startWithDevice(NewPrivacyModeActivity.class, 3);
    }

    void cloudSwitchClick() {
        mInteractor.cloudSwitchClick();
    }

    void relaySwitch1() {
        mInteractor.relaySwitch1();
    }

    void relaySwitch2() {
        mInteractor.relaySwitch2();
    }

    void autoFocus() {
        startWithDevice(NewAutoFocusActivity.class, 257);
    }

    void buzzerAlarmClick() {
        mInteractor.buzzerAlarmClick();
    }

    void imgFlipClick() {
        mInteractor.imgFlipClick();
    }

    void intercomSet() {
        // The intercom dialog belongs to the activity, unlike the switch clicks, which go to the
        // interactor.
        mActivity.showIntercomModeDialog();
    }

    void autoTrackClick() {
        mInteractor.automaticTrackClick();
    }

    void lightSwitchClick() {
        mInteractor.lightSwitchClick();
    }

    void onLightControl() {
        // The interactor is handed to the dialog, so the dialog's choice can go back to it
        // directly.
        mActivity.showLightControlDialog(mInteractor);
    }

    void onLightModel() {
        // Request code 137 marks the light mode screen's result in the settings activity.
        startWithDevice(NewLightModelActivity.class, 137);
    }

    void deviceTimeSyn() {
        mInteractor.showDeviceTimeSynDialog();
    }

    void removeCamera() {
        mInteractor.removeCamera();
    }

    void personTrackClick() {
        mInteractor.personTrackClick();
    }

    void transferDevice() {
        mInteractor.transferDevice();
    }

    void sensorClick() {
        mInteractor.sensorClick();
    }

    void phoneReminder() {
        mInteractor.phoneReminder();
    }

    void batteryStatus() {
        mInteractor.batteryStatusClick();
    }

    void firmwareUpdateClick() {
        mInteractor.firmwareUpdateClick();
    }

    /**
     * getEntity() and its mDevice must be available when a click arrives. The device goes under
     * the DEVICE_INFO key that the detail screens read. startActivityForResult is called on the
     * activity so the result lands there and not in this view holder.
     */
    private void startWithDevice(Class<?> cls, int requestCode) {
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("DEVICE_INFO", mActivity.getEntity().mDevice);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
