/*
 * Wires a TimePeriodSetActivity to its layout: the constructor finds four views into the
 * activity's fields and routes clicks on four views to the activity's single onClick. The view
 * references are also kept here so that unbind can detach their listeners and clear the activity's
 * fields.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds TimePeriodSetActivity's views (4 fields) and its 1 handlers; a binding can be unbound once.
 */
public class TimePeriodSetActivity_ViewBinding implements Unbinder {
  private TimePeriodSetActivity target;

  private View viewTxStartTime;

  private View viewTxEndTime;

  private View viewReturnBack;

  private View viewBtnSave;

  @UiThread
  public TimePeriodSetActivity_ViewBinding(TimePeriodSetActivity target) {
    // The activity's decor view is the root of every lookup below, so the ids must be in the
    // window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimePeriodSetActivity_ViewBinding(final TimePeriodSetActivity target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.recyclerview_week_select = Utils.findRequiredViewAsType(source, R.id.recyclerview_week_select, "field 'recyclerview_week_select'", RecyclerView.class);
    // Butter Knife's findRequiredView throws when the id is absent, so a layout without any of
    // these views fails at bind time, not at the first click.
    view = Utils.findRequiredView(source, R.id.tx_start_time, "field 'tx_start_time' and method 'onClick'");
    target.tx_start_time = Utils.castView(view, R.id.tx_start_time, "field 'tx_start_time'", TextView.class);
    viewTxStartTime = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // one tap cannot fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_end_time, "field 'tx_end_time' and method 'onClick'");
    target.tx_end_time = Utils.castView(view, R.id.tx_end_time, "field 'tx_end_time'", TextView.class);
    viewTxEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // return_back and btn_save get a click handler but no activity field, so only the listener is
    // stored here.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    viewReturnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    viewBtnSave = view;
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
    TimePeriodSetActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.recyclerview_week_select = null;
    target.tx_start_time = null;
    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity after unbinding.
    viewTxStartTime.setOnClickListener(null);
    viewTxStartTime = null;
    target.tx_end_time = null;
    viewTxEndTime.setOnClickListener(null);
    viewTxEndTime = null;
    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
