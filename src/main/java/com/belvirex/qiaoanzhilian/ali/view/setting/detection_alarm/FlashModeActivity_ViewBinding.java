/*
 * Connects a flash-mode screen's layout to its activity. It stores two selection views in fields
 * of FlashModeActivity. It sends clicks on three other views to the activity's onButtonClick.
 * unbind() takes all of this apart again.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class FlashModeActivity_ViewBinding implements Unbinder {
  private FlashModeActivity target;

  private View view7f0904b1;

  private View view7f0905be;

  private View view7f0905ab;

  @UiThread
  public FlashModeActivity_ViewBinding(FlashModeActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashModeActivity_ViewBinding(final FlashModeActivity target, View source) {
    this.target = target;

    View view;
    target.select_high_modu_v = Utils.findRequiredView(source, R.id.select_high_modu_v, "field 'select_high_modu_v'");
    target.select_middle_modu_v = Utils.findRequiredView(source, R.id.select_middle_modu_v, "field 'select_middle_modu_v'");
    // The view for each click target is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onButtonClick'");
    view7f0904b1 = view;
    // The debouncing listener drops rapid repeat taps before they reach onButtonClick; the same
    // pattern repeats for the next two views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_smart_flash_fl, "method 'onButtonClick'");
    view7f0905be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_continuous_flashing_fl, "method 'onButtonClick'");
    view7f0905ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashModeActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_high_modu_v = null;
    target.select_middle_modu_v = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // classes that capture target.
    view7f0904b1.setOnClickListener(null);
    view7f0904b1 = null;
    view7f0905be.setOnClickListener(null);
    view7f0905be = null;
    view7f0905ab.setOnClickListener(null);
    view7f0905ab = null;
  }
}
