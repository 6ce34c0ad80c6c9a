/*
 * Wires the message list screen to its layout. Each required view is looked up by id under the
 * given root and stored in the activity's field. Views with handlers get debouncing click
 * listeners that forward to the activity's methods. Views that carry a listener are also kept in
 * private fields, so unbind can detach them before it nulls the target and every field.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.lib_common_ui.view.leftslide.CustomLinearLayout;
import com.belvirex.qiaoanzhilian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds AliMessageListActivity's views (12 fields) and its 6 handlers; a binding can be unbound once.
 */
public class AliMessageListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to reject a second call.
   */
  private AliMessageListActivity target;

  /**
   * These six views are kept only so unbind can remove their click listeners.
   */
  private View viewIvMessageListCalendar;

  private View viewTxSelectAll;

  private View viewTxDelete;

  private View viewTxCancel;

  private View viewIvEdit;

  /**
   * The back row has a click handler but no field on the activity, so this is its only reference.
   */
  private View viewTopBackRl;

  @UiThread
  public AliMessageListActivity_ViewBinding(AliMessageListActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set first, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AliMessageListActivity_ViewBinding(final AliMessageListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // For a view with both a field and a handler, the view is found once, cast into the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_message_list_calendar, "field 'iv_message_list_calendar' and method 'onCalendarClick'");
    target.iv_message_list_calendar = Utils.castView(view, R.id.iv_message_list_calendar, "field 'iv_message_list_calendar'", ImageView.class);
    viewIvMessageListCalendar = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, so the listener
        // keeps the activity reachable until unbind removes it.
        target.onCalendarClick();
      }
    });
    target.tvShowMessageDate = Utils.findRequiredViewAsType(source, R.id.tv_show_message_date, "field 'tvShowMessageDate'", TextView.class);
    target.mMsgRecycleView = Utils.findRequiredViewAsType(source, R.id.lv_camera_message_listview, "field 'mMsgRecycleView'", RecyclerView.class);
    target.mNetworkErrorLayout = Utils.findRequiredViewAsType(source, R.id.rl_internet_error_include_message, "field 'mNetworkErrorLayout'", RelativeLayout.class);
    target.mNoMsgLayout = Utils.findRequiredViewAsType(source, R.id.rl_data_error_include_message, "field 'mNoMsgLayout'", RelativeLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.cll = Utils.findRequiredViewAsType(source, R.id.cll, "field 'cll'", CustomLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tx_select_all, "field 'tx_select_all' and method 'selectAll'");
    target.tx_select_all = Utils.castView(view, R.id.tx_select_all, "field 'tx_select_all'", TextView.class);
    viewTxSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_delete, "field 'tx_delete' and method 'delete'");
    target.tx_delete = Utils.castView(view, R.id.tx_delete, "field 'tx_delete'", TextView.class);
    viewTxDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_cancel, "field 'tx_cancel' and method 'cancel'");
    target.tx_cancel = Utils.castView(view, R.id.tx_cancel, "field 'tx_cancel'", TextView.class);
    viewTxCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'edit'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    // Only a handler is bound for this view, so the error text names just the method.
    view = Utils.findRequiredView(source, R.id.top_back_rl, "method 'back'");
    viewTopBackRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AliMessageListActivity target = this.target;
    // A second unbind throws IllegalStateException instead of failing on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a repeated call is caught by the
    // check above.
    this.target = null;

    target.titleTv = null;
    target.iv_message_list_calendar = null;
    // Removing the listener drops the view's hold on the activity through the captured target.
    viewIvMessageListCalendar.setOnClickListener(null);
    viewIvMessageListCalendar = null;
    target.tvShowMessageDate = null;
    target.mMsgRecycleView = null;
    target.mNetworkErrorLayout = null;
    target.mNoMsgLayout = null;
    target.mSmartRefreshLayout = null;
    target.cll = null;
    target.tx_select_all = null;
    viewTxSelectAll.setOnClickListener(null);
    viewTxSelectAll = null;
    target.tx_delete = null;
    viewTxDelete.setOnClickListener(null);
    viewTxDelete = null;
    target.tx_cancel = null;
    viewTxCancel.setOnClickListener(null);
    viewTxCancel = null;
    target.iv_edit = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    // The back row is released like the others, even though the activity has no field for it.
    viewTopBackRl.setOnClickListener(null);
    viewTopBackRl = null;
  }
}
