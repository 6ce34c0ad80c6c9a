/*
 * Connects the views of a TimePeriodPlanSetActivity layout to that activity's fields and forwards
 * taps on five of them to the activity's cancel, editOrSave, back, clearEmpty and selectAll
 * methods. The constructor looks up every view by id under one root view, assigns it to the
 * matching field and, for clickable views, also keeps its own reference and installs a debounced
 * listener. unbind reverses this once: it clears the activity's fields, detaches the listeners and
 * drops the kept references.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class TimePeriodPlanSetActivity_ViewBinding implements Unbinder {
  private TimePeriodPlanSetActivity target;

  /**
   * These five references exist only so unbind can remove the click listeners later, after the
   * activity's own fields have already been nulled.
   */
  private View txCancelView;

  private View txEditView;

  private View ivReturnBackView;

  private View txEmptyView;

  private View txSelectAllView;

  @UiThread
  public TimePeriodPlanSetActivity_ViewBinding(TimePeriodPlanSetActivity target) {
    // Uses the window's decor view as the lookup root, so this form only works once the activity's
    // content view is set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimePeriodPlanSetActivity_ViewBinding(final TimePeriodPlanSetActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.time_recyclerview = Utils.findRequiredViewAsType(source, R.id.time_recyclerview, "field 'time_recyclerview'", RecyclerView.class);
    // Clickable views are found once as a plain View, cast for the typed field, and the raw view
    // is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tx_cancel, "field 'tx_cancel' and method 'cancel'");
    target.tx_cancel = Utils.castView(view, R.id.tx_cancel, "field 'tx_cancel'", TextView.class);
    txCancelView = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables itself on the
    // next main-thread pass, so a quick double tap runs cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_edit, "field 'tx_edit' and method 'editOrSave'");
    target.tx_edit = Utils.castView(view, R.id.tx_edit, "field 'tx_edit'", TextView.class);
    txEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editOrSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return_back, "field 'iv_return_back' and method 'back'");
    target.iv_return_back = Utils.castView(view, R.id.iv_return_back, "field 'iv_return_back'", ImageView.class);
    ivReturnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.line_edit = Utils.findRequiredViewAsType(source, R.id.line_edit, "field 'line_edit'", TextView.class);
    target.tx_edit_select = Utils.findRequiredViewAsType(source, R.id.tx_edit_select, "field 'tx_edit_select'", TextView.class);
    target.tx_edit_unselect = Utils.findRequiredViewAsType(source, R.id.tx_edit_unselect, "field 'tx_edit_unselect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_empty, "field 'tx_empty' and method 'clearEmpty'");
    target.tx_empty = Utils.castView(view, R.id.tx_empty, "field 'tx_empty'", TextView.class);
    txEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEmpty();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_select_all, "field 'tx_select_all' and method 'selectAll'");
    target.tx_select_all = Utils.castView(view, R.id.tx_select_all, "field 'tx_select_all'", TextView.class);
    txSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    target.tx_unedit_select = Utils.findRequiredViewAsType(source, R.id.tx_unedit_select, "field 'tx_unedit_select'", TextView.class);
    target.tx_unedit_unselect = Utils.findRequiredViewAsType(source, R.id.tx_unedit_unselect, "field 'tx_unedit_unselect'", TextView.class);
    // SlidingCheckLayout has no import, so it resolves to a class in this same package.
    target.mSlidingCheckLayout = Utils.findRequiredViewAsType(source, R.id.scl, "field 'mSlidingCheckLayout'", SlidingCheckLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled first, so a second unbind call reaches
    // the check and throws instead of clearing twice.
    TimePeriodPlanSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity outlive its views without holding them.
    target.title_tv = null;
    target.mRecyclerView = null;
    target.time_recyclerview = null;
    target.tx_cancel = null;
    target.tx_edit = null;
    target.iv_return_back = null;
    target.line_edit = null;
    target.tx_edit_select = null;
    target.tx_edit_unselect = null;
    target.tx_empty = null;
    target.tx_select_all = null;
    target.tx_unedit_select = null;
    target.tx_unedit_unselect = null;
    target.mSlidingCheckLayout = null;

    // Each listener captures the activity, so it is detached before the view reference is dropped;
    // otherwise the view would keep the activity reachable.
    txCancelView.setOnClickListener(null);
    txCancelView = null;
    txEditView.setOnClickListener(null);
    txEditView = null;
    ivReturnBackView.setOnClickListener(null);
    ivReturnBackView = null;
    txEmptyView.setOnClickListener(null);
    txEmptyView = null;
    txSelectAllView.setOnClickListener(null);
    txSelectAllView = null;
  }
}
