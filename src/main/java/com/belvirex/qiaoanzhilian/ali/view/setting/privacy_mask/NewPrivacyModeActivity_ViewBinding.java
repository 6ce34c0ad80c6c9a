/*
 * Binds NewPrivacyModeActivity's annotated fields to views in its layout and routes clicks on
 * eight views to its onItemClick; unbind undoes both. The constructor looks up each view by id and
 * stores it on the target. For clickable views it also keeps its own reference, so unbind can
 * remove the listener later. Every looked-up view must exist in the layout when the binding is
 * built, and unbind may be called only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.privacy_mask;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class NewPrivacyModeActivity_ViewBinding implements Unbinder {
  private NewPrivacyModeActivity target;

  /**
   * Kept only so that unbind can clear this view's click listener, separately from the target's
   * fields, which are nulled first.
   */
  private View view7f09054f;

  private View view7f0904ef;

  private View view7f0904b1;

  private View view7f090519;

  private View view7f0904cf;

  private View view7f090554;

  private View view7f0904c3;

  private View view7f090839;

  @UiThread
  public NewPrivacyModeActivity_ViewBinding(NewPrivacyModeActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPrivacyModeActivity_ViewBinding(final NewPrivacyModeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.iv_open = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'iv_open'", ImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.iv_timing_mode = Utils.findRequiredViewAsType(source, R.id.iv_timing_mode, "field 'iv_timing_mode'", ImageView.class);
    target.iv_automatic_mode = Utils.findRequiredViewAsType(source, R.id.iv_automatic_mode, "field 'iv_automatic_mode'", ImageView.class);
    // rl_start_time is both a bound field and a click source, so it is found once, cast, and
    // stored in both places.
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time' and method 'onItemClick'");
    target.rl_start_time = Utils.castView(view, R.id.rl_start_time, "field 'rl_start_time'", RelativeLayout.class);
    view7f09054f = view;
    // Repeated clicks that arrive before the debounce resets are dropped. Each accepted click
    // passes the clicked view to onItemClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time' and method 'onItemClick'");
    target.rl_end_time = Utils.castView(view, R.id.rl_end_time, "field 'rl_end_time'", RelativeLayout.class);
    view7f0904ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tx_title'", TextView.class);
    target.tx_start_time = Utils.findRequiredViewAsType(source, R.id.tx_start_time, "field 'tx_start_time'", TextView.class);
    target.tx_end_time = Utils.findRequiredViewAsType(source, R.id.tx_end_time, "field 'tx_end_time'", TextView.class);
    target.tx_time = Utils.findRequiredViewAsType(source, R.id.tx_time, "field 'tx_time'", TextView.class);
    // These views have no field on the target, only a click handler, so just the listener-holding
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onItemClick'");
    view7f0904b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_open, "method 'onItemClick'");
    view7f090519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'onItemClick'");
    view7f0904cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_timing_mode, "method 'onItemClick'");
    view7f090554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_automatic_mode, "method 'onItemClick'");
    view7f0904c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_save, "method 'onItemClick'");
    view7f090839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPrivacyModeActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the activity holds no views after unbinding.
    target.iv_open = null;
    target.iv_close = null;
    target.iv_timing_mode = null;
    target.iv_automatic_mode = null;
    target.rl_start_time = null;
    target.rl_end_time = null;
    target.tx_title = null;
    target.tx_start_time = null;
    target.tx_end_time = null;
    target.tx_time = null;

    // Removes the listener from each kept view, dropping that view's reference back to the target
    // through the click handler.
    view7f09054f.setOnClickListener(null);
    view7f09054f = null;
    view7f0904ef.setOnClickListener(null);
    view7f0904ef = null;
    view7f0904b1.setOnClickListener(null);
    view7f0904b1 = null;
    view7f090519.setOnClickListener(null);
    view7f090519 = null;
    view7f0904cf.setOnClickListener(null);
    view7f0904cf = null;
    view7f090554.setOnClickListener(null);
    view7f090554 = null;
    view7f0904c3.setOnClickListener(null);
    view7f0904c3 = null;
    view7f090839.setOnClickListener(null);
    view7f090839 = null;
  }
}
