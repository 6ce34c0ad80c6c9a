/*
 * Binds the detection-alarm activity to its layout. The constructor looks up each view by resource
 * ID, stores it in the activity's package-visible fields, and puts debounced click listeners on
 * the tappable views. Those listeners forward to onButtonClick, setMoveType, wechatPushSwitch or
 * alarmSoundPeriodSet. Each view that got a listener is also kept in a private field of this
 * object, so unbind can still detach the listener after the activity's own fields are nulled. The
 * constructor needs the activity's content view to exist already, and unbind may run only once per
 * instance; a second call throws.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class NewDetectionAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private NewDetectionAlarmActivity target;

  /**
   * Each click-view field keeps a view that received a listener, so unbind can clear that listener
   * without reading the activity's fields.
   */
  private View rlVoiceWarmSwitchF8eClickView;

  private View moveSenseSwitchClickView;

  private View vVoiceWarmSwitchClickView;

  private View vWarmMsgPushSwitchClickView;

  private View motionDetectionRlClickView;

  private View vWechatPushSwitchClickView;

  private View vElevatorCallPushSwitchClickView;

  private View rlAlarmSoundPeriodSetClickView;

  /**
   * return_back has no matching activity field, so this is the only reference kept to it.
   */
  private View returnBackClickView;

  @UiThread
  public NewDetectionAlarmActivity_ViewBinding(NewDetectionAlarmActivity target) {
    // Uses the window's decor view as the search root, so any ID in the activity's whole view tree
    // can be found; if the content view is not set yet, the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDetectionAlarmActivity_ViewBinding(final NewDetectionAlarmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the ID is absent, so a layout
    // missing a required view fails here at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.rl_voice_warm_switch_f8e, "field 'rl_voice_warm_switch_f8e' and method 'onButtonClick'");
    // castView also checks that the found view is a RelativeLayout before storing it in the typed
    // field.
    target.rl_voice_warm_switch_f8e = Utils.castView(view, R.id.rl_voice_warm_switch_f8e, "field 'rl_voice_warm_switch_f8e'", RelativeLayout.class);
    rlVoiceWarmSwitchF8eClickView = view;
    // The debouncing listener swallows a rapid repeat click. It passes the tapped view to
    // onButtonClick, which here is shared by six views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // rl_voice_warm_switch is only stored and gets no listener, unlike the f8e row above.
    target.rl_voice_warm_switch = Utils.findRequiredViewAsType(source, R.id.rl_voice_warm_switch, "field 'rl_voice_warm_switch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.move_sense_switch, "field 'move_sense_switch' and method 'onButtonClick'");
    target.move_sense_switch = view;
    moveSenseSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_voice_warm_switch, "field 'v_voice_warm_switch' and method 'onButtonClick'");
    target.v_voice_warm_switch = view;
    vVoiceWarmSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // v_light_warm_switch, v_cry_sense and v_cry_sense_switch are kept as plain View with no
    // listener; only the type-less required check applies.
    target.v_light_warm_switch = Utils.findRequiredView(source, R.id.v_light_warm_switch, "field 'v_light_warm_switch'");
    view = Utils.findRequiredView(source, R.id.v_warm_msg_push_switch, "field 'v_warm_msg_push_switch' and method 'onButtonClick'");
    target.v_warm_msg_push_switch = view;
    vWarmMsgPushSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.v_cry_sense = Utils.findRequiredView(source, R.id.v_cry_sense, "field 'v_cry_sense'");
    target.v_cry_sense_switch = Utils.findRequiredView(source, R.id.v_cry_sense_switch, "field 'v_cry_sense_switch'");
    target.move_sense_tv = Utils.findRequiredViewAsType(source, R.id.move_sense_tv, "field 'move_sense_tv'", TextView.class);
    target.move_detection_area_tv = Utils.findRequiredViewAsType(source, R.id.move_detection_area_tv, "field 'move_detection_area_tv'", TextView.class);
    target.ll_move_sense_on = Utils.findRequiredViewAsType(source, R.id.ll_move_sense_on, "field 'll_move_sense_on'", LinearLayout.class);
    target.tv_move_sense = Utils.findRequiredViewAsType(source, R.id.tv_move_sense, "field 'tv_move_sense'", TextView.class);
    // Optional lookup: mDetectAreaSetting becomes null when the layout lacks detect_area_setting,
    // so code reading it must check for null.
    target.mDetectAreaSetting = Utils.findOptionalViewAsType(source, R.id.detect_area_setting, "field 'mDetectAreaSetting'", RelativeLayout.class);
    // Plain findViewById without a required check, so move_sense_arrow is likewise null when
    // absent instead of failing the bind.
    target.move_sense_arrow = source.findViewById(R.id.move_sense_arrow);
    // The description names only the method, because the field is assigned through the cast on the
    // next line. The click calls setMoveType with no view argument.
    view = Utils.findRequiredView(source, R.id.motion_detection_rl, "method 'setMoveType'");
    target.motion_detection_rl = Utils.castView(view, R.id.motion_detection_rl, "field 'motion_detection_rl'", RelativeLayout.class);
    motionDetectionRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoveType();
      }
    });
    target.move_type_tv = Utils.findRequiredViewAsType(source, R.id.move_type_tv, "field 'move_type_tv'", TextView.class);
    // Field and ID differ here: rl_alarm_msg_put is bound to indicator_light_rl and
    // rl_alarm_push_period to rl_alarm_push_period_set, so search by ID when editing the layout.
    target.rl_alarm_msg_put = Utils.findRequiredViewAsType(source, R.id.indicator_light_rl, "field 'rl_alarm_msg_put'", RelativeLayout.class);
    target.rl_alarm_push_period = Utils.findRequiredViewAsType(source, R.id.rl_alarm_push_period_set, "field 'rl_alarm_push_period'", RelativeLayout.class);
    target.rl_wechat_push = Utils.findRequiredViewAsType(source, R.id.rl_wechat_push, "field 'rl_wechat_push'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.v_wechat_push_switch, "field 'v_wechat_push_switch' and method 'wechatPushSwitch'");
    target.v_wechat_push_switch = view;
    vWechatPushSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatPushSwitch();
      }
    });
    target.tx_push = Utils.findRequiredViewAsType(source, R.id.tx_push, "field 'tx_push'", TextView.class);
    target.rl_elevator_call_push = Utils.findRequiredViewAsType(source, R.id.rl_elevator_call_push, "field 'rl_elevator_call_push'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.v_elevator_call_push_switch, "field 'v_elevator_call_push_switch' and method 'onButtonClick'");
    target.v_elevator_call_push_switch = view;
    vElevatorCallPushSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm_sound_period_set, "field 'rl_alarm_sound_period_set' and method 'alarmSoundPeriodSet'");
    target.rl_alarm_sound_period_set = Utils.castView(view, R.id.rl_alarm_sound_period_set, "field 'rl_alarm_sound_period_set'", RelativeLayout.class);
    rlAlarmSoundPeriodSetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alarmSoundPeriodSet();
      }
    });
    target.flash_alarm_rl = Utils.findRequiredViewAsType(source, R.id.flash_alarm_rl, "field 'flash_alarm_rl'", RelativeLayout.class);
    target.alarm_information_push_rl = Utils.findRequiredViewAsType(source, R.id.alarm_information_push_rl, "field 'alarm_information_push_rl'", RelativeLayout.class);
    // return_back only forwards clicks to onButtonClick and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onButtonClick'");
    returnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDetectionAlarmActivity target = this.target;
    // Guards against a second unbind, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout once it is unbound.
    target.rl_voice_warm_switch_f8e = null;
    target.rl_voice_warm_switch = null;
    target.move_sense_switch = null;
    target.v_voice_warm_switch = null;
    target.v_light_warm_switch = null;
    target.v_warm_msg_push_switch = null;
    target.v_cry_sense = null;
    target.v_cry_sense_switch = null;
    target.move_sense_tv = null;
    target.move_detection_area_tv = null;
    target.ll_move_sense_on = null;
    target.tv_move_sense = null;
    target.mDetectAreaSetting = null;
    target.move_sense_arrow = null;
    target.motion_detection_rl = null;
    target.move_type_tv = null;
    target.rl_alarm_msg_put = null;
    target.rl_alarm_push_period = null;
    target.rl_wechat_push = null;
    target.v_wechat_push_switch = null;
    target.tx_push = null;
    target.rl_elevator_call_push = null;
    target.v_elevator_call_push_switch = null;
    target.rl_alarm_sound_period_set = null;
    target.flash_alarm_rl = null;
    target.alarm_information_push_rl = null;

    // Removing each listener breaks the path from the view back to the activity held by the
    // listener classes. These fields are used without null checks, so the constructor must have
    // completed.
    rlVoiceWarmSwitchF8eClickView.setOnClickListener(null);
    rlVoiceWarmSwitchF8eClickView = null;
    moveSenseSwitchClickView.setOnClickListener(null);
    moveSenseSwitchClickView = null;
    vVoiceWarmSwitchClickView.setOnClickListener(null);
    vVoiceWarmSwitchClickView = null;
    vWarmMsgPushSwitchClickView.setOnClickListener(null);
    vWarmMsgPushSwitchClickView = null;
    motionDetectionRlClickView.setOnClickListener(null);
    motionDetectionRlClickView = null;
    vWechatPushSwitchClickView.setOnClickListener(null);
    vWechatPushSwitchClickView = null;
    vElevatorCallPushSwitchClickView.setOnClickListener(null);
    vElevatorCallPushSwitchClickView = null;
    rlAlarmSoundPeriodSetClickView.setOnClickListener(null);
    rlAlarmSoundPeriodSetClickView = null;
    returnBackClickView.setOnClickListener(null);
    returnBackClickView = null;
  }
}
