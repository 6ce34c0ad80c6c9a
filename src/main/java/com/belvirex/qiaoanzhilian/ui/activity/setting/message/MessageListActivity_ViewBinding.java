/*
 * Binds MessageListActivity's title, message list, date label, refresh layout, cll layout and five
 * clickable controls to its fields, and wires each control to a handler method. The constructor
 * finds each required view under the given root. Controls that are also fields are found once and
 * then cast, so the field and the listener share one view. Each clickable view is kept in its own
 * field here, so unbind can detach its listener after the target fields are nulled. unbind may run
 * only once; a second call throws.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.lib_common_ui.view.leftslide.CustomLinearLayout;
import com.belvirex.qiaoanzhilian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  /**
   * Each clickable view is kept here as well as in the activity, because unbind nulls the
   * activity's fields before it detaches listeners.
   */
  private View viewCancel;

  private View viewSelectAll;

  private View viewCalendar;

  private View viewEdit;

  private View viewDelete;

  /**
   * The return button has no field on the activity; it is held only here, for its listener.
   */
  private View viewReturnBack;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // With no root given, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.mMsgRecycleView = Utils.findRequiredViewAsType(source, R.id.lv_camera_message_listview, "field 'mMsgRecycleView'", RecyclerView.class);
    target.tvShowMessageDate = Utils.findRequiredViewAsType(source, R.id.tv_show_message_date, "field 'tvShowMessageDate'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", RefreshLayout.class);
    target.cll = Utils.findRequiredViewAsType(source, R.id.cll, "field 'cll'", CustomLinearLayout.class);
    // The view is found once and then cast, so the tx_cancel field and the cancel handler refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.tx_cancel, "field 'tx_cancel' and method 'cancel'");
    target.tx_cancel = Utils.castView(view, R.id.tx_cancel, "field 'tx_cancel'", TextView.class);
    viewCancel = view;
    // A debouncing listener makes rapid repeated taps produce a single call to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_select_all, "field 'tx_select_all' and method 'selectAll'");
    target.tx_select_all = Utils.castView(view, R.id.tx_select_all, "field 'tx_select_all'", TextView.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'edit'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    // The calendar icon calls onCalendarClick, the handler for the date shown in
    // tvShowMessageDate.
    view = Utils.findRequiredView(source, R.id.iv_message_list_calendar, "field 'iv_message_list_calendar' and method 'onCalendarClick'");
    target.iv_message_list_calendar = Utils.castView(view, R.id.iv_message_list_calendar, "field 'iv_message_list_calendar'", ImageView.class);
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_delete, "field 'tx_delete' and method 'delete'");
    target.tx_delete = Utils.castView(view, R.id.tx_delete, "field 'tx_delete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    // Only a handler is bound here; no field on the activity receives this view.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'ReturnBack'");
    viewReturnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ReturnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    // The target is cleared before any other work, so a repeated unbind throws instead of calling
    // methods on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.mMsgRecycleView = null;
    target.tvShowMessageDate = null;
    target.mSmartRefreshLayout = null;
    target.cll = null;
    target.tx_cancel = null;
    target.tx_select_all = null;
    target.iv_edit = null;
    target.iv_message_list_calendar = null;
    target.tx_delete = null;

    // Listeners are detached through the views held here, because the activity's fields were
    // nulled above.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
  }
}
