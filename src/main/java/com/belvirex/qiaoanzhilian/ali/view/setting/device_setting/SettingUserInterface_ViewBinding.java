/*
 * Connects a SettingUserInterface instance to the views under a given root view. The constructor
 * looks up each view by id through ButterKnife's Utils and stores it in the matching field of the
 * target. For clickable views it also installs a DebouncingOnClickListener that forwards the click
 * to a handler method on the target. Each clickable view is kept in a private field of this class,
 * because unbind() first nulls every target field and then needs those references to detach the
 * listeners. The constructor runs on the UI thread against a layout holding these ids, and
 * unbind() may succeed only once; a second call throws.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implements Unbinder so its owner can release every view reference and click listener through one
 * unbind() call; nothing here binds again after that.
 */
public class SettingUserInterface_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); unbind() reads a null here as "already
   * cleared".
   */
  private SettingUserInterface target;

  /**
   * Click source for returnBack(), kept so unbind() can remove its listener after the target field
   * is nulled.
   */
  private View view7f0904b1;

  /**
   * Click source for trafficRecharge() on the online row.
   */
  private View view7f090557;

  /**
   * Click source for privavyMask().
   */
  private View view7f09052c;

  /**
   * Click source for cloudSwitchClick().
   */
  private View view7f0908a5;

  /**
   * Click source for relaySwitch1().
   */
  private View view7f0908b1;

  /**
   * Click source for relaySwitch2().
   */
  private View view7f0908b2;

  /**
   * Click source for autoFocus().
   */
  private View view7f0904c2;

  /**
   * Click source for buzzerAlarmClick().
   */
  private View view7f0900dd;

  /**
   * Click source for imgFlipClick().
   */
  private View view7f090574;

  /**
   * Click source for intercomSet().
   */
  private View view7f090506;

  /**
   * Click source for autoTrackClick().
   */
  private View view7f090081;

  /**
   * Click source for lightSwitchClick().
   */
  private View view7f09025a;

  /**
   * Click source for onLightControl().
   */
  private View view7f090565;

  /**
   * Click source for onLightModel().
   */
  private View view7f09050f;

  /**
   * Click source for trafficRecharge() on the offline row.
   */
  private View view7f090558;

  /**
   * Click source for deviceTimeSyn().
   */
  private View view7f0904e9;

  /**
   * Click source for removeCamera().
   */
  private View view7f0900a7;

  /**
   * Click source for personTrackClick().
   */
  private View view7f090455;

  /**
   * Click source for transferDevice().
   */
  private View view7f0900bd;

  /**
   * Click source for sensorClick().
   */
  private View view7f0904bd;

  /**
   * Click source for phoneReminder().
   */
  private View view7f090520;

  /**
   * Click source for batteryStatus().
   */
  private View view7f0904c4;

  /**
   * Click source for firmwareUpdateClick().
   */
  private View view7f0904f8;

    /**
     * Must be called on the main thread with a source that contains every required id. A missing
     * required view, or one whose class doesn't match, stops binding with an IllegalStateException
     * naming the field. Fields bound before that point stay set, and later fields are left
     * untouched.
     */
    @UiThread
  public SettingUserInterface_ViewBinding(SettingUserInterface target, View source) {
    // Stored so unbind() can clear the same target later; the click listeners capture the
    // constructor parameter instead, so they don't depend on this field.
    this.target = target;

    // The only optional lookup: it yields null when the layout has no notice_set_tv, so code on
    // the target must null-check noticeSetTv. Every other lookup below throws instead.
    target.noticeSetTv = Utils.findOptionalViewAsType(source, R.id.notice_set_tv, "field 'noticeSetTv'", TextView.class);
    // Reused for each clickable view to carry it from findRequiredView to the cast, the private
    // click-source field and setOnClickListener.
    View view;
    // The description names both the field and the handler, so the exception for a missing view
    // points at both.
    view = Utils.findRequiredView(source, R.id.return_back, "field 'returnBack' and method 'returnBack'");
    target.returnBack = Utils.castView(view, R.id.return_back, "field 'returnBack'", ImageView.class);
      // Kept separately because unbind() nulls target.returnBack before it detaches this listener.
      view7f0904b1 = view;
      // DebouncingOnClickListener drops a click that arrives before the main thread returns to its
      // queue, so a fast double tap runs returnBack() once. doClick is the hook for the accepted
      // click.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBack();
      }
    });
    // findRequiredViewAsType checks both presence and class, throwing if the id is absent or the
    // view isn't the given type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.functionTv = Utils.findRequiredViewAsType(source, R.id.function_tv, "field 'functionTv'", TextView.class);
    target.functionFl = Utils.findRequiredViewAsType(source, R.id.function_fl, "field 'functionFl'", FrameLayout.class);
    target.titleInclude = Utils.findRequiredViewAsType(source, R.id.title_include, "field 'titleInclude'", RelativeLayout.class);
    target.icLogoGray = Utils.findRequiredViewAsType(source, R.id.ic_logo_gray, "field 'icLogoGray'", RoundedImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    // Bare findRequiredView with no class check, so the target field only has to accept a View;
    // the other bare-View fields below follow the same pattern.
    target.recordPlanFromSdV = Utils.findRequiredView(source, R.id.record_plan_from_sd_v, "field 'recordPlanFromSdV'");
    target.recordPlanFromSdTv = Utils.findRequiredViewAsType(source, R.id.record_plan_from_sd_tv, "field 'recordPlanFromSdTv'", TextView.class);
    target.rlSenseWarmLayout = Utils.findRequiredViewAsType(source, R.id.rl_sense_warm_layout, "field 'rlSenseWarmLayout'", RelativeLayout.class);
    target.vTrafficRecharge = Utils.findRequiredView(source, R.id.v_traffic_recharge, "field 'vTrafficRecharge'");
    target.tvVTrafficRecharge = Utils.findRequiredViewAsType(source, R.id.tv_v_traffic_recharge, "field 'tvVTrafficRecharge'", TextView.class);
    // Shares trafficRecharge() with rl_traffic_recharge_offline further down. The handler takes no
    // argument, so the target cannot tell which of the two rows was tapped.
    view = Utils.findRequiredView(source, R.id.rl_traffic_recharge, "field 'rlTrafficRecharge' and method 'trafficRecharge'");
    target.rlTrafficRecharge = Utils.castView(view, R.id.rl_traffic_recharge, "field 'rlTrafficRecharge'", RelativeLayout.class);
      view7f090557 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trafficRecharge();
      }
    });
    // The handler is called by the name privavyMask() exactly as spelled, so renaming it on the
    // target means changing this call too.
    view = Utils.findRequiredView(source, R.id.rl_privavy_mask, "field 'rlPrivavyMask' and method 'privavyMask'");
    target.rlPrivavyMask = Utils.castView(view, R.id.rl_privavy_mask, "field 'rlPrivavyMask'", RelativeLayout.class);
      view7f09052c = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privavyMask();
      }
    });
    target.vCloundRecord = Utils.findRequiredView(source, R.id.v_clound_record, "field 'vCloundRecord'");
    target.tvDeviceSettingBuyCloud = Utils.findRequiredViewAsType(source, R.id.tv_device_setting_buy_cloud, "field 'tvDeviceSettingBuyCloud'", TextView.class);
    target.rlCloundLayout = Utils.findRequiredViewAsType(source, R.id.rl_clound_layout, "field 'rlCloundLayout'", RelativeLayout.class);
    // Assigned to the target without castView, so any View class in the layout is accepted for
    // vCloundSwitch, unlike the row fields that are cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.v_clound_switch, "field 'vCloundSwitch' and method 'cloudSwitchClick'");
    target.vCloundSwitch = view;
      view7f0908a5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudSwitchClick();
      }
    });
    target.rlCloundSwitch = Utils.findRequiredViewAsType(source, R.id.rl_clound_switch, "field 'rlCloundSwitch'", RelativeLayout.class);
    // Each relay switch has its own handler. The rows rl_relay_switch1 and rl_relay_switch2 get no
    // listener from this binding, so only the switch view itself reacts.
    view = Utils.findRequiredView(source, R.id.v_relay_switch1, "field 'vRelaySwitch1' and method 'relaySwitch1'");
    target.vRelaySwitch1 = view;
      view7f0908b1 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relaySwitch1();
      }
    });
    target.rlRelaySwitch1 = Utils.findRequiredViewAsType(source, R.id.rl_relay_switch1, "field 'rlRelaySwitch1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.v_relay_switch2, "field 'vRelaySwitch2' and method 'relaySwitch2'");
    target.vRelaySwitch2 = view;
      view7f0908b2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relaySwitch2();
      }
    });
    target.rlRelaySwitch2 = Utils.findRequiredViewAsType(source, R.id.rl_relay_switch2, "field 'rlRelaySwitch2'", RelativeLayout.class);
    target.vAutoFocus = Utils.findRequiredView(source, R.id.v_auto_focus, "field 'vAutoFocus'");
    target.txAutoFocus = Utils.findRequiredViewAsType(source, R.id.tx_auto_focus, "field 'txAutoFocus'", TextView.class);
    // Here the listener sits on the whole rl_auto_focus row, while vAutoFocus and txAutoFocus
    // above are bound without one.
    view = Utils.findRequiredView(source, R.id.rl_auto_focus, "field 'rlAutoFocus' and method 'autoFocus'");
    target.rlAutoFocus = Utils.castView(view, R.id.rl_auto_focus, "field 'rlAutoFocus'", RelativeLayout.class);
      view7f0904c2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoFocus();
      }
    });
    // Bound as a plain View with a listener; the tap is forwarded to buzzerAlarmClick() with no
    // state passed along.
    view = Utils.findRequiredView(source, R.id.buzzer_alarm_switch, "field 'buzzerAlarmSwitch' and method 'buzzerAlarmClick'");
    target.buzzerAlarmSwitch = view;
      view7f0900dd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buzzerAlarmClick();
      }
    });
    target.automaticTrackingView = Utils.findRequiredView(source, R.id.automatic_tracking_view, "field 'automaticTrackingView'");
    // rotationTv carries the click for imgFlipClick(); the img_flip row bound next gets no
    // listener here.
    view = Utils.findRequiredView(source, R.id.rotation_tv, "field 'rotationTv' and method 'imgFlipClick'");
    target.rotationTv = view;
      view7f090574 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgFlipClick();
      }
    });
    target.imgFlip = Utils.findRequiredViewAsType(source, R.id.img_flip, "field 'imgFlip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_intercom_set, "field 'rlIntercomSet' and method 'intercomSet'");
    target.rlIntercomSet = Utils.castView(view, R.id.rl_intercom_set, "field 'rlIntercomSet'", RelativeLayout.class);
      view7f090506 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intercomSet();
      }
    });
    // automaticTrackingSwitch gets the listener, while automaticTrackingView above and
    // automaticTrackingRl below are bound for display only.
    view = Utils.findRequiredView(source, R.id.automatic_tracking_switch, "field 'automaticTrackingSwitch' and method 'autoTrackClick'");
    target.automaticTrackingSwitch = view;
      view7f090081 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoTrackClick();
      }
    });
    target.automaticTrackingRl = Utils.findRequiredViewAsType(source, R.id.automatic_tracking_rl, "field 'automaticTrackingRl'", RelativeLayout.class);
    // Only the switch is clickable; indicatorLightRl is bound without a listener.
    view = Utils.findRequiredView(source, R.id.indicator_light_switch, "field 'indicatorLightSwitch' and method 'lightSwitchClick'");
    target.indicatorLightSwitch = view;
      view7f09025a = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lightSwitchClick();
      }
    });
    target.indicatorLightRl = Utils.findRequiredViewAsType(source, R.id.indicator_light_rl, "field 'indicatorLightRl'", RelativeLayout.class);
    target.tvLightControl = Utils.findRequiredViewAsType(source, R.id.tv_light_control, "field 'tvLightControl'", TextView.class);
    // Tapping rl_yellow_light_control calls onLightControl(), and tvLightControl above is bound
    // only as a label.
    view = Utils.findRequiredView(source, R.id.rl_yellow_light_control, "field 'rlYellowLightControl' and method 'onLightControl'");
    target.rlYellowLightControl = Utils.castView(view, R.id.rl_yellow_light_control, "field 'rlYellowLightControl'", RelativeLayout.class);
      view7f090565 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightControl();
      }
    });
    target.tvLightModel = Utils.findRequiredViewAsType(source, R.id.tv_light_model, "field 'tvLightModel'", TextView.class);
    target.lightModelV = Utils.findRequiredView(source, R.id.light_model_v, "field 'lightModelV'");
    // rl_light_model is the one view cast to ConstraintLayout. Changing its element in the layout
    // to another class would make castView throw here.
    view = Utils.findRequiredView(source, R.id.rl_light_model, "field 'rlLightModel' and method 'onLightModel'");
    target.rlLightModel = Utils.castView(view, R.id.rl_light_model, "field 'rlLightModel'", ConstraintLayout.class);
      view7f09050f = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightModel();
      }
    });
    // The PIR, electric, voice, time zone and network rows from here on are bound without
    // listeners, so any click handling for them must be set up elsewhere.
    target.vPirSetting = Utils.findRequiredView(source, R.id.v_pir_setting, "field 'vPirSetting'");
    target.rlPirSetting = Utils.findRequiredViewAsType(source, R.id.rl_pir_setting, "field 'rlPirSetting'", RelativeLayout.class);
    target.vElectricSetting = Utils.findRequiredView(source, R.id.v_electric_setting, "field 'vElectricSetting'");
    target.rlElectricManage = Utils.findRequiredViewAsType(source, R.id.rl_electric_manage, "field 'rlElectricManage'", RelativeLayout.class);
    target.vVoiceSetting = Utils.findRequiredView(source, R.id.v_voice_setting, "field 'vVoiceSetting'");
    target.rlVoiceSetting = Utils.findRequiredViewAsType(source, R.id.rl_voice_setting, "field 'rlVoiceSetting'", RelativeLayout.class);
    target.llPir = Utils.findRequiredViewAsType(source, R.id.ll_pir, "field 'llPir'", LinearLayout.class);
    target.timeZoneV = Utils.findRequiredView(source, R.id.time_zone_v, "field 'timeZoneV'");
    target.timeZoneTv = Utils.findRequiredViewAsType(source, R.id.time_zone_tv, "field 'timeZoneTv'", TextView.class);
    target.rlTimeZone = Utils.findRequiredViewAsType(source, R.id.rl_time_zone, "field 'rlTimeZone'", RelativeLayout.class);
    target.networkWifiSetV = Utils.findRequiredView(source, R.id.network_wifi_set_v, "field 'networkWifiSetV'");
    target.networkWifiSetTv = Utils.findRequiredViewAsType(source, R.id.network_wifi_set_tv, "field 'networkWifiSetTv'", TextView.class);
    target.rlNet = Utils.findRequiredViewAsType(source, R.id.rl_net, "field 'rlNet'", RelativeLayout.class);
    target.llOnlineShow = Utils.findRequiredViewAsType(source, R.id.ll_online_show, "field 'llOnlineShow'", LinearLayout.class);
    // The offline group mirrors the online traffic and cloud rows with separate ids and fields.
    target.vTrafficRechargeOffline = Utils.findRequiredView(source, R.id.v_traffic_recharge_offline, "field 'vTrafficRechargeOffline'");
    target.tvVTrafficRechargeOffline = Utils.findRequiredViewAsType(source, R.id.tv_v_traffic_recharge_offline, "field 'tvVTrafficRechargeOffline'", TextView.class);
    // Second caller of trafficRecharge(); see the online row above.
    view = Utils.findRequiredView(source, R.id.rl_traffic_recharge_offline, "field 'rlTrafficRechargeOffline' and method 'trafficRecharge'");
    target.rlTrafficRechargeOffline = Utils.castView(view, R.id.rl_traffic_recharge_offline, "field 'rlTrafficRechargeOffline'", RelativeLayout.class);
      view7f090558 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trafficRecharge();
      }
    });
    target.vCloundRecordOffline = Utils.findRequiredView(source, R.id.v_clound_record_offline, "field 'vCloundRecordOffline'");
    target.tvDeviceSettingBuyCloudOffline = Utils.findRequiredViewAsType(source, R.id.tv_device_setting_buy_cloud_offline, "field 'tvDeviceSettingBuyCloudOffline'", TextView.class);
    target.rlCloundLayoutOffline = Utils.findRequiredViewAsType(source, R.id.rl_clound_layout_offline, "field 'rlCloundLayoutOffline'", RelativeLayout.class);
    // The sync row calls deviceTimeSyn() with no argument.
    view = Utils.findRequiredView(source, R.id.rl_device_time_syn, "field 'rlDeviceTimeSyn' and method 'deviceTimeSyn'");
    target.rlDeviceTimeSyn = Utils.castView(view, R.id.rl_device_time_syn, "field 'rlDeviceTimeSyn'", RelativeLayout.class);
      view7f0904e9 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceTimeSyn();
      }
    });
    // config4gItem and tvOfflineNull are bound for display only.
    target.config4gItem = Utils.findRequiredViewAsType(source, R.id.config_4g_item, "field 'config4gItem'", RelativeLayout.class);
    target.tvOfflineNull = Utils.findRequiredViewAsType(source, R.id.tv_offline_null, "field 'tvOfflineNull'", TextView.class);
    // The delete button forwards to removeCamera() through the same debouncing, so a double tap
    // issues one call.
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'removeCamera'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
      view7f0900a7 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeCamera();
      }
    });
    // The person tracking row has no listener of its own; only personTrackingSwitch reacts.
    target.rlPersonTracking = Utils.findRequiredViewAsType(source, R.id.rl_person_tracking, "field 'rlPersonTracking'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.person_tracking_switch, "field 'personTrackingSwitch' and method 'personTrackClick'");
    target.personTrackingSwitch = view;
      view7f090455 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personTrackClick();
      }
    });
    // The underscore-named fields from here on bind exactly like the others; the names appear only
    // in the error text.
    view = Utils.findRequiredView(source, R.id.bt_transfer_device, "field 'bt_transfer_device' and method 'transferDevice'");
    target.bt_transfer_device = Utils.castView(view, R.id.bt_transfer_device, "field 'bt_transfer_device'", Button.class);
      view7f0900bd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_sensor, "field 'rl_add_sensor' and method 'sensorClick'");
    target.rl_add_sensor = Utils.castView(view, R.id.rl_add_sensor, "field 'rl_add_sensor'", RelativeLayout.class);
      view7f0904bd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sensorClick();
      }
    });
    // These three text fields are bound for display only; their rows are wired separately.
    target.tx_traffic_recharge = Utils.findRequiredViewAsType(source, R.id.tx_traffic_recharge, "field 'tx_traffic_recharge'", TextView.class);
    target.tx_traffic_recharge_offline = Utils.findRequiredViewAsType(source, R.id.tx_traffic_recharge_offline, "field 'tx_traffic_recharge_offline'", TextView.class);
    target.tx_phone_reminder = Utils.findRequiredViewAsType(source, R.id.tx_phone_reminder, "field 'tx_phone_reminder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone_reminder, "field 'rl_phone_reminder' and method 'phoneReminder'");
    target.rl_phone_reminder = Utils.castView(view, R.id.rl_phone_reminder, "field 'rl_phone_reminder'", RelativeLayout.class);
      view7f090520 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneReminder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_battery, "field 'rl_battery' and method 'batteryStatus'");
    target.rl_battery = Utils.castView(view, R.id.rl_battery, "field 'rl_battery'", RelativeLayout.class);
      view7f0904c4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batteryStatus();
      }
    });
    // The firmware row is the last clickable view bound; firmwareUpdateClick() takes no argument.
    view = Utils.findRequiredView(source, R.id.rl_fw_update, "field 'rlFwUpdate' and method 'firmwareUpdateClick'");
    target.rlFwUpdate = Utils.castView(view, R.id.rl_fw_update, "field 'rlFwUpdate'", RelativeLayout.class);
      view7f0904f8 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firmwareUpdateClick();
      }
    });
    target.ivFwNew = Utils.findRequiredViewAsType(source, R.id.iv_fw_new, "field 'ivFwNew'", TextView.class);
    // Last lookup; if any earlier required lookup threw, this field stays unset.
    target.firmwareVersionTv = Utils.findRequiredViewAsType(source, R.id.firmware_version_tv, "field 'firmwareVersionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the check and the clearing below act on one reference.
    SettingUserInterface target = this.target;
    // A second call throws rather than doing nothing, so an owner must call unbind() exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding counts as released from here on.
    this.target = null;

    // Nulling the target's fields drops its hold on the views. Code on the target that touches one
    // afterwards fails with a NullPointerException instead of reaching a detached view.
    target.noticeSetTv = null;
    target.returnBack = null;
    target.titleTv = null;
    target.functionTv = null;
    target.functionFl = null;
    target.titleInclude = null;
    target.icLogoGray = null;
    target.nickNameTv = null;
    target.tvDeviceType = null;
    target.rlHead = null;
    target.rlShare = null;
    target.recordPlanFromSdV = null;
    target.recordPlanFromSdTv = null;
    target.rlSenseWarmLayout = null;
    target.vTrafficRecharge = null;
    target.tvVTrafficRecharge = null;
    target.rlTrafficRecharge = null;
    target.rlPrivavyMask = null;
    target.vCloundRecord = null;
    target.tvDeviceSettingBuyCloud = null;
    target.rlCloundLayout = null;
    target.vCloundSwitch = null;
    target.rlCloundSwitch = null;
    target.vRelaySwitch1 = null;
    target.rlRelaySwitch1 = null;
    target.vRelaySwitch2 = null;
    target.rlRelaySwitch2 = null;
    target.vAutoFocus = null;
    target.txAutoFocus = null;
    target.rlAutoFocus = null;
    target.buzzerAlarmSwitch = null;
    target.automaticTrackingView = null;
    target.rotationTv = null;
    target.imgFlip = null;
    target.rlIntercomSet = null;
    target.automaticTrackingSwitch = null;
    target.automaticTrackingRl = null;
    target.indicatorLightSwitch = null;
    target.indicatorLightRl = null;
    target.tvLightControl = null;
    target.rlYellowLightControl = null;
    target.tvLightModel = null;
    target.lightModelV = null;
    target.rlLightModel = null;
    target.vPirSetting = null;
    target.rlPirSetting = null;
    target.vElectricSetting = null;
    target.rlElectricManage = null;
    target.vVoiceSetting = null;
    target.rlVoiceSetting = null;
    target.llPir = null;
    target.timeZoneV = null;
    target.timeZoneTv = null;
    target.rlTimeZone = null;
    target.networkWifiSetV = null;
    target.networkWifiSetTv = null;
    target.rlNet = null;
    target.llOnlineShow = null;
    target.vTrafficRechargeOffline = null;
    target.tvVTrafficRechargeOffline = null;
    target.rlTrafficRechargeOffline = null;
    target.vCloundRecordOffline = null;
    target.tvDeviceSettingBuyCloudOffline = null;
    target.rlCloundLayoutOffline = null;
    target.rlDeviceTimeSyn = null;
    target.config4gItem = null;
    target.tvOfflineNull = null;
    target.btDelete = null;
    target.rlPersonTracking = null;
    target.personTrackingSwitch = null;
    target.bt_transfer_device = null;
    target.rl_add_sensor = null;
    target.tx_traffic_recharge = null;
    target.tx_traffic_recharge_offline = null;
    target.tx_phone_reminder = null;
    target.rl_phone_reminder = null;
    target.rl_battery = null;
    target.rlFwUpdate = null;
    target.ivFwNew = null;
    target.firmwareVersionTv = null;

    // Detaching matters because each listener captured the target, so a listener left set keeps
    // the target reachable from the view. Nulling the private field then drops this object's hold
    // on the view.
    view7f0904b1.setOnClickListener(null);
    view7f0904b1 = null;
    view7f090557.setOnClickListener(null);
    view7f090557 = null;
    view7f09052c.setOnClickListener(null);
    view7f09052c = null;
    view7f0908a5.setOnClickListener(null);
    view7f0908a5 = null;
    view7f0908b1.setOnClickListener(null);
    view7f0908b1 = null;
    view7f0908b2.setOnClickListener(null);
    view7f0908b2 = null;
    view7f0904c2.setOnClickListener(null);
    view7f0904c2 = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
    view7f090574.setOnClickListener(null);
    view7f090574 = null;
    view7f090506.setOnClickListener(null);
    view7f090506 = null;
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f09025a.setOnClickListener(null);
    view7f09025a = null;
    view7f090565.setOnClickListener(null);
    view7f090565 = null;
    view7f09050f.setOnClickListener(null);
    view7f09050f = null;
    view7f090558.setOnClickListener(null);
    view7f090558 = null;
    view7f0904e9.setOnClickListener(null);
    view7f0904e9 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090455.setOnClickListener(null);
    view7f090455 = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f0904bd.setOnClickListener(null);
    view7f0904bd = null;
    view7f090520.setOnClickListener(null);
    view7f090520 = null;
    view7f0904c4.setOnClickListener(null);
    view7f0904c4 = null;
    // Last of the 23 click sources. A clickable view added to the constructor needs its own field
    // and a matching pair of lines here, or its listener stays set after unbind().
    view7f0904f8.setOnClickListener(null);
    view7f0904f8 = null;
  }
}
