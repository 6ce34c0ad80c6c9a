/*
 * ButterKnife binding for RepeatTimeSelectFragment. The constructor stores the RecyclerView in
 * target.rv_week and attaches debouncing click listeners that call the fragment's cancle and
 * confirm methods. unbind reverses each step, clearing the field, the listeners and the held
 * views.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.restart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class RepeatTimeSelectFragment_ViewBinding implements Unbinder {
  private RepeatTimeSelectFragment target;

  private View cancleView;
  private View confirmView;

  @UiThread
  public RepeatTimeSelectFragment_ViewBinding(final RepeatTimeSelectFragment target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists or if it is not a RecyclerView; the string names the
    // field in that error.
    target.rv_week = Utils.findRequiredViewAsType(source, R.id.rv_week, "field 'rv_week'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tx_cancle, "method 'cancle'");
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeatTimeSelectFragment target = this.target;
    // target is nulled below, so a second unbind call fails here instead of dereferencing cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_week = null;

    // Removing the listeners keeps the views from calling into the fragment after unbinding.
    cancleView.setOnClickListener(null);
    cancleView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
