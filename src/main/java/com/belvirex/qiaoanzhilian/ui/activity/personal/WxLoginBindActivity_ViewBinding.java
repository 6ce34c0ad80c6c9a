/*
 * Binds the title view of WxLoginBindActivity and connects three clickable views to its single
 * onClick method, then undoes all of this in unbind. Every listener passes the clicked view on, so
 * the activity tells the buttons apart by id. The one-argument constructor uses the window's decor
 * view as the lookup root. Each lookup is required and throws if the id is absent, and unbind
 * throws when it is called a second time.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class WxLoginBindActivity_ViewBinding implements Unbinder {
  private WxLoginBindActivity target;

  /**
   * Each of the three view fields keeps one clickable view so unbind can detach its listener.
   */
  private View view2131297405;

  private View view2131298243;

  private View view2131298344;

  @UiThread
  public WxLoginBindActivity_ViewBinding(WxLoginBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxLoginBindActivity_ViewBinding(final WxLoginBindActivity target, View source) {
    this.target = target;

    View view;
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    view2131297405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 rather than a fixed id is what lets the activity's switch on view.getId()
        // pick the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_exist_account, "method 'onClick'");
    view2131298243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_register_new_account, "method 'onClick'");
    view2131298344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WxLoginBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the bindings as cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    target.tx_title = null;

    view2131297405.setOnClickListener(null);
    view2131297405 = null;
    view2131298243.setOnClickListener(null);
    view2131298243 = null;
    view2131298344.setOnClickListener(null);
    view2131298344 = null;
  }
}
