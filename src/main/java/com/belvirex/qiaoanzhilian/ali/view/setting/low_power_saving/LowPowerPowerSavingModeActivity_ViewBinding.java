/*
 * Connects LowPowerPowerSavingModeActivity to its layout for Butterknife. The two marker fields
 * are looked up by id, and the back, intelligent and super rows each get a debounced click
 * listener that calls onButtonClick. The click views are kept in fields so unbind() can clear
 * their listeners and drop every reference, after which the binding cannot be used again.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class LowPowerPowerSavingModeActivity_ViewBinding implements Unbinder {
  private LowPowerPowerSavingModeActivity target;

  /**
   * Click-bound views are held only so unbind can detach their listeners.
   */
  private View view2131296869;

  private View view2131297820;

  private View view2131297457;

  @UiThread
  public LowPowerPowerSavingModeActivity_ViewBinding(LowPowerPowerSavingModeActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LowPowerPowerSavingModeActivity_ViewBinding(final LowPowerPowerSavingModeActivity target,
      View source) {
    this.target = target;

    View view;
    target.select_high_modu_v = Utils.findRequiredView(source, R.id.select_high_modu_v, "field 'select_high_modu_v'");
    target.select_middle_modu_v = Utils.findRequiredView(source, R.id.select_middle_modu_v, "field 'select_middle_modu_v'");
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onButtonClick'");
    view2131297457 = view;
    // The debouncing listener drops rapid repeat taps before calling onButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.intelligent_power_saving_mode_rl, "method 'onButtonClick'");
    view2131296869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_power_saving_mode_rl, "method 'onButtonClick'");
    view2131297820 = view;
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
    LowPowerPowerSavingModeActivity target = this.target;
    // A second unbind throws, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_high_modu_v = null;
    target.select_middle_modu_v = null;

    view2131297457.setOnClickListener(null);
    view2131297457 = null;
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
    view2131297820.setOnClickListener(null);
    view2131297820 = null;
  }
}
