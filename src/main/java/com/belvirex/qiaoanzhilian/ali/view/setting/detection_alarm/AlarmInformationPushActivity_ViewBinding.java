/*
 * Connects AlarmInformationPushActivity's bound fields and its onButtonClick handler to views
 * under the activity window or a given root view. The constructor looks up each required view by
 * id, assigns it to the target's field and attaches debounced click listeners that call
 * onButtonClick. unbind reverses this by clearing the fields and listeners, and it may run only
 * once.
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

public class AlarmInformationPushActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, whose null check rejects a second call.
   */
  private AlarmInformationPushActivity target;

  /**
   * Each clicked view is kept so that unbind can remove its listener.
   */
  private View view7f0908ba;

  private View view7f0904bf;

  private View view7f0904b1;

  @UiThread
  public AlarmInformationPushActivity_ViewBinding(AlarmInformationPushActivity target) {
    // Uses the window's decor view as root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmInformationPushActivity_ViewBinding(final AlarmInformationPushActivity target,
      View source) {
    this.target = target;

    View view;
    target.rl_alarm_msg_put = Utils.findRequiredViewAsType(source, R.id.indicator_light_rl, "field 'rl_alarm_msg_put'", RelativeLayout.class);
    target.rl_alarm_push_period = Utils.findRequiredViewAsType(source, R.id.rl_alarm_push_period_set, "field 'rl_alarm_push_period'", RelativeLayout.class);
    // findRequiredView throws if the id is absent under the root; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.v_warm_msg_push_switch, "field 'v_warm_msg_push_switch' and method 'onButtonClick'");
    target.v_warm_msg_push_switch = view;
    view7f0908ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm_push_rate, "field 'rl_alarm_push_rate' and method 'onButtonClick'");
    // castView checks that the found view is a RelativeLayout before assigning it.
    target.rl_alarm_push_rate = Utils.castView(view, R.id.rl_alarm_push_rate, "field 'rl_alarm_push_rate'", RelativeLayout.class);
    view7f0904bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // return_back has no field, only a click handler, so it is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onButtonClick'");
    view7f0904b1 = view;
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
    AlarmInformationPushActivity target = this.target;
    // Clearing target first makes a repeated call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_alarm_msg_put = null;
    target.rl_alarm_push_period = null;
    target.v_warm_msg_push_switch = null;
    target.rl_alarm_push_rate = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are now null.
    view7f0908ba.setOnClickListener(null);
    view7f0908ba = null;
    view7f0904bf.setOnClickListener(null);
    view7f0904bf = null;
    view7f0904b1.setOnClickListener(null);
    view7f0904b1 = null;
  }
}
