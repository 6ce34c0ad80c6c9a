/*
 * Connects SetTimeSlotActivity to its layout: it fills title_tv and gives four views click
 * listeners that call onStartTime, onEndTime, onSaveDataCallBack and back. The views are kept in
 * fields so unbind can detach each listener and clear title_tv. After that the target is null, and
 * a second unbind throws IllegalStateException.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class SetTimeSlotActivity_ViewBinding implements Unbinder {
  private SetTimeSlotActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View view7f090550;

  private View view7f0904f0;

  private View view7f09033d;

  private View view7f0905cd;

  @UiThread
  public SetTimeSlotActivity_ViewBinding(SetTimeSlotActivity target) {
    // With only an activity given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTimeSlotActivity_ViewBinding(final SetTimeSlotActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout, and the given description
    // names the field or method in the error.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_start_time_set_time, "method 'onStartTime'");
    view7f090550 = view;
    // The debouncing listener drops a second click that lands before the first has been handled,
    // so a quick double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time_set_time, "method 'onEndTime'");
    view7f0904f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_time_for_set_record, "method 'onSaveDataCallBack'");
    view7f0905cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveDataCallBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return_back, "method 'back'");
    view7f09033d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTimeSlotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;

    view7f090550.setOnClickListener(null);
    view7f090550 = null;
    view7f0904f0.setOnClickListener(null);
    view7f0904f0 = null;
    view7f0905cd.setOnClickListener(null);
    view7f0905cd = null;
    view7f09033d.setOnClickListener(null);
    view7f09033d = null;
  }
}
