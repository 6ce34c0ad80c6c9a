/*
 * Wires a TimePlanSetActivity to its layout. The constructor looks up each required view by id
 * under a root view, stores it in the activity's fields and attaches click handlers, and unbind
 * undoes all of that once. The three clickable views are also kept in this object's own fields, so
 * unbind can still detach their listeners after the target reference has been dropped. Two
 * different views, the add-time text and the add icon, both lead to the activity's add method.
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

import com.belvirex.lib_common_ui.view.ScheduleView;
import com.belvirex.qiaoanzhilian.R;

public class TimePlanSetActivity_ViewBinding implements Unbinder {
  private TimePlanSetActivity target;

  private View txAddTimeView;

  private View ivAddView;

  private View returnBackView;

  @UiThread
  public TimePlanSetActivity_ViewBinding(TimePlanSetActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimePlanSetActivity_ViewBinding(final TimePlanSetActivity target, View source) {
    this.target = target;

    View view;
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tx_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scheduleView = Utils.findRequiredViewAsType(source, R.id.view_plan_table, "field 'scheduleView'", ScheduleView.class);
    target.tx_schedule = Utils.findRequiredViewAsType(source, R.id.tx_schedule, "field 'tx_schedule'", TextView.class);
    target.view_line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'view_line2'");
    target.tx_note = Utils.findRequiredViewAsType(source, R.id.tx_note, "field 'tx_note'", TextView.class);
    // The one view found here serves as both the typed field and the click source; castView checks
    // that it really is a TextView.
    view = Utils.findRequiredView(source, R.id.tx_add_time, "field 'tx_add_time' and method 'add'");
    target.tx_add_time = Utils.castView(view, R.id.tx_add_time, "field 'tx_add_time'", TextView.class);
    txAddTimeView = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // quick double tap does not call add twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'add'");
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_back, "method 'returnBack'");
    returnBackView = view;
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
    TimePlanSetActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.recyclerView = null;
    target.scheduleView = null;
    target.tx_schedule = null;
    target.view_line2 = null;
    target.tx_note = null;
    target.tx_add_time = null;

    // Clearing the listeners stops these views from holding the anonymous handlers, which capture
    // the activity.
    txAddTimeView.setOnClickListener(null);
    txAddTimeView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    returnBackView.setOnClickListener(null);
    returnBackView = null;
  }
}
