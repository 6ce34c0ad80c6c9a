/*
 * Wires the settings activity's views by id. Four required views are cast into the activity's
 * fields, and the back button is looked up only for its handler. The constructor must run on the
 * UI thread after the layout is set, so that the ids can be found. Clicks on the alarm-period row
 * go to alarmSoundPeriodSet. Clicks on the two switches and on the back button all go to
 * onButtonClick with the clicked view, so that handler must tell them apart by view. unbind undoes
 * each step in the same order.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds SoundAlarmPeriodSetActivity's views (5 fields) and its 2 handlers; a binding can be unbound once.
 */
public class SoundAlarmPeriodSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, so it also marks whether the binding is still
   * live.
   */
  private SoundAlarmPeriodSetActivity target;

  private View viewRlAlarmSoundPeriodSet;

  private View viewVVoiceWarmSwitch;

  private View viewRlVoiceWarmSwitchF8e;

  private View viewReturnBack;

  @UiThread
  public SoundAlarmPeriodSetActivity_ViewBinding(SoundAlarmPeriodSetActivity target) {
    // Searches the activity's whole window, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundAlarmPeriodSetActivity_ViewBinding(final SoundAlarmPeriodSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source, naming the field and method in
    // the message; the View is kept so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.rl_alarm_sound_period_set, "field 'rl_alarm_sound_period_set' and method 'alarmSoundPeriodSet'");
    target.rl_alarm_sound_period_set = Utils.castView(view, R.id.rl_alarm_sound_period_set, "field 'rl_alarm_sound_period_set'", RelativeLayout.class);
    viewRlAlarmSoundPeriodSet = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled on
    // the main thread, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alarmSoundPeriodSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_voice_warm_switch, "field 'v_voice_warm_switch' and method 'onButtonClick'");
    target.v_voice_warm_switch = Utils.castView(view, R.id.v_voice_warm_switch, "field 'v_voice_warm_switch'", View.class);
    viewVVoiceWarmSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.rl_voice_warm_switch = Utils.findRequiredViewAsType(source, R.id.rl_voice_warm_switch, "field 'rl_voice_warm_switch'", RelativeLayout.class);
    target.indicator_light_view = Utils.findRequiredViewAsType(source, R.id.indicator_light_view, "field 'indicator_light_view'", View.class);
    view = Utils.findRequiredView(source, R.id.rl_voice_warm_switch_f8e, "field 'rl_voice_warm_switch_f8e' and method 'onButtonClick'");
    target.rl_voice_warm_switch_f8e = Utils.castView(view, R.id.rl_voice_warm_switch_f8e, "field 'rl_voice_warm_switch_f8e'", RelativeLayout.class);
    viewRlVoiceWarmSwitchF8e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // return_back has no field in the activity, only the click handler.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onButtonClick'");
    viewReturnBack = view;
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
    SoundAlarmPeriodSetActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_alarm_sound_period_set = null;
    // Removing each listener drops the anonymous class that holds a reference to the activity.
    viewRlAlarmSoundPeriodSet.setOnClickListener(null);
    viewRlAlarmSoundPeriodSet = null;
    target.v_voice_warm_switch = null;
    viewVVoiceWarmSwitch.setOnClickListener(null);
    viewVVoiceWarmSwitch = null;
    target.rl_voice_warm_switch = null;
    target.indicator_light_view = null;
    target.rl_voice_warm_switch_f8e = null;
    viewRlVoiceWarmSwitchF8e.setOnClickListener(null);
    viewRlVoiceWarmSwitchF8e = null;
    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
  }
}
