/*
 * Connects CloudVideoListActivity to its layout: the constructor resolves every required view
 * under source, writes them into the activity's fields and attaches debouncing click listeners
 * that call the activity's handlers. A view needed both as a field and as a click target is
 * fetched once with findRequiredView and then type-checked with castView, so one lookup serves
 * both uses. unbind() reverses all of this exactly once: it nulls the activity fields, detaches
 * the listeners and drops the stored views, and a second call throws.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds CloudVideoListActivity's views (19 fields) and its 7 handlers; a binding can be unbound once.
 */
public class CloudVideoListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind(); null means this binding has
   * already been released.
   */
  private CloudVideoListActivity target;

  /**
   * Each view* field keeps a view that received a listener, only so unbind() can detach it later;
   * views bound purely as fields are not kept here.
   */
  private View viewIvEdit;

  private View viewIvInternetError;

  private View viewIvCloudVideoCalendar;

  private View viewTxSelectAll;

  private View viewTxDelete;

  private View view2131297085;

  private View viewTitleEdit;

  private View view2131296546;

  @UiThread
  public CloudVideoListActivity_ViewBinding(CloudVideoListActivity target) {
    // Searches the whole window, starting from its decor view, for every id bound below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudVideoListActivity_ViewBinding(final CloudVideoListActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the layout has no view with this id, so a
    // layout change cannot silently skip the binding.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'edit'");
    // castView throws if the found view is not an ImageView; the same instance then receives the
    // listener below.
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler as title_edit further down, so a tap on either view calls edit().
        target.edit();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_internet_error, "field 'iv_internet_error' and method 'onInternetError'");
    target.iv_internet_error = Utils.castView(view, R.id.iv_internet_error, "field 'iv_internet_error'", ImageView.class);
    viewIvInternetError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInternetError();
      }
    });
    target.tv_internet_retry = Utils.findRequiredViewAsType(source, R.id.tv_internet_retry, "field 'tv_internet_retry'", TextView.class);
    target.rl_data_error_include = Utils.findRequiredViewAsType(source, R.id.rl_data_error_include, "field 'rl_data_error_include'", RelativeLayout.class);
    target.rl_internet_error_include = Utils.findRequiredViewAsType(source, R.id.rl_internet_error_include, "field 'rl_internet_error_include'", RelativeLayout.class);
    target.iv_data_error = Utils.findRequiredViewAsType(source, R.id.iv_data_error, "field 'iv_data_error'", ImageView.class);
    target.tv_data_retry = Utils.findRequiredViewAsType(source, R.id.tv_data_retry, "field 'tv_data_retry'", TextView.class);
    // The id and the field name differ here: the view with id tv_cloud_video_time is stored in the
    // field tv_time.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_video_time, "field 'tv_time'", TextView.class);
    target.rv_cloud_video_list = Utils.findRequiredViewAsType(source, R.id.rv_cloud_video_list, "field 'rv_cloud_video_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_cloud_video_calendar, "field 'iv_calendar' and method 'onCalendarClick'");
    target.iv_calendar = Utils.castView(view, R.id.iv_cloud_video_calendar, "field 'iv_calendar'", ImageView.class);
    viewIvCloudVideoCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_select_all, "field 'tx_select_all' and method 'selectAll'");
    target.tx_select_all = Utils.castView(view, R.id.tx_select_all, "field 'tx_select_all'", TextView.class);
    viewTxSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    // Bound as a field only; no listener is attached to it here.
    target.tx_cancel = Utils.findRequiredViewAsType(source, R.id.tx_cancel, "field 'tx_cancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_delete, "field 'tx_delete' and method 'delete'");
    target.tx_delete = Utils.castView(view, R.id.tx_delete, "field 'tx_delete'", TextView.class);
    viewTxDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    // cl_time_alum is bound only as a field, while a separate view with a literal id further down
    // carries the timeAlum() click.
    target.cl_time_alum = Utils.findRequiredViewAsType(source, R.id.cl_time_alum, "field 'cl_time_alum'", ConstraintLayout.class);
    target.tx_time_alum = Utils.findRequiredViewAsType(source, R.id.tx_time_alum, "field 'tx_time_alum'", TextView.class);
    target.rl_renew_now = Utils.findRequiredViewAsType(source, R.id.rl_renew_now, "field 'rl_renew_now'", RelativeLayout.class);
    target.tv_renew_now = Utils.findRequiredViewAsType(source, R.id.tv_renew_now, "field 'tv_renew_now'", TextView.class);
    target.img_close_renew_now = Utils.findRequiredViewAsType(source, R.id.img_close_renew_now, "field 'img_close_renew_now'", ImageView.class);
    // This id is written as a literal rather than an R constant, so it must equal the id of the
    // layout's view that should call onClickBack(), or the lookup throws.
    view = Utils.findRequiredView(source, 2131297085, "method 'onClickBack'");
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_edit, "method 'edit'");
    viewTitleEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    // Another literal id; this view has a handler but no activity field, so view2131296546 holds
    // its only reference, kept for unbind().
    view = Utils.findRequiredView(source, 2131296546, "method 'timeAlum'");
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeAlum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudVideoListActivity target = this.target;
    // Guards against a second call: after the first one, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference first means the guard above trips on any later call,
    // even if a step below throws.
    this.target = null;

    target.iv_edit = null;
    // Removing the listener matters because the anonymous listener captures target; left attached,
    // the view would keep the activity reachable.
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    target.mTitle = null;
    target.iv_internet_error = null;
    viewIvInternetError.setOnClickListener(null);
    viewIvInternetError = null;
    target.tv_internet_retry = null;
    target.rl_data_error_include = null;
    target.rl_internet_error_include = null;
    target.iv_data_error = null;
    target.tv_data_retry = null;
    target.tv_time = null;
    target.rv_cloud_video_list = null;
    target.iv_calendar = null;
    viewIvCloudVideoCalendar.setOnClickListener(null);
    viewIvCloudVideoCalendar = null;
    target.tx_select_all = null;
    viewTxSelectAll.setOnClickListener(null);
    viewTxSelectAll = null;
    target.tx_cancel = null;
    target.tx_delete = null;
    viewTxDelete.setOnClickListener(null);
    viewTxDelete = null;
    target.cl_time_alum = null;
    target.tx_time_alum = null;
    target.rl_renew_now = null;
    target.tv_renew_now = null;
    target.img_close_renew_now = null;
    // The views looked up by literal id are released the same way as the others.
    view2131297085.setOnClickListener(null);
    view2131297085 = null;
    viewTitleEdit.setOnClickListener(null);
    viewTitleEdit = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
  }
}
