/*
 * Connects the activity's two check-mark views and two label views to its layout, and wires three
 * clickable views to the activity's methods for the high option, the low option and going back.
 * The constructor looks up each view under the given root and fails when a required view is
 * absent. unbind clears the fields and detaches the listeners, so the activity keeps no view
 * references.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_clarity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class NewRecordClaritySetActivity_ViewBinding implements Unbinder {
  private NewRecordClaritySetActivity target;

  /**
   * Each clicked view is kept in a field so that unbind can detach its listener later.
   */
  private View view7f0905b1;

  private View view7f0905b9;

  private View view7f0904b1;

  @UiThread
  public NewRecordClaritySetActivity_ViewBinding(NewRecordClaritySetActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRecordClaritySetActivity_ViewBinding(final NewRecordClaritySetActivity target,
      View source) {
    this.target = target;

    View view;
    target.select_high_modu_v = Utils.findRequiredView(source, R.id.select_high_modu_v, "field 'select_high_modu_v'");
    target.select_middle_modu_v = Utils.findRequiredView(source, R.id.select_middle_modu_v, "field 'select_middle_modu_v'");
    target.tx_mode1 = Utils.findRequiredViewAsType(source, R.id.tx_mode1, "field 'tx_mode1'", TextView.class);
    target.tx_mode2 = Utils.findRequiredViewAsType(source, R.id.tx_mode2, "field 'tx_mode2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_high_modu_fl, "method 'setRecordQualityHigh'");
    view7f0905b1 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap sends the setting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRecordQualityHigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_middle_modu_fl, "method 'setRecordQualityLow'");
    view7f0905b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRecordQualityLow();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_back, "method 'returnBack'");
    view7f0904b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRecordClaritySetActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_high_modu_v = null;
    target.select_middle_modu_v = null;
    target.tx_mode1 = null;
    target.tx_mode2 = null;

    view7f0905b1.setOnClickListener(null);
    view7f0905b1 = null;
    view7f0905b9.setOnClickListener(null);
    view7f0905b9 = null;
    view7f0904b1.setOnClickListener(null);
    view7f0904b1 = null;
  }
}
