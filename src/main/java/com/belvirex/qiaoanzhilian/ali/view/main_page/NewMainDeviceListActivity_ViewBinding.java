/*
 * Binds the views of a device-list screen to fields of the activity and sends clicks on five views
 * to its handler methods, then undoes all of it. The constructor looks up each view by resource id
 * under one root view and stores it on the target; for each clickable view it also keeps its own
 * reference so unbind can detach the listener. unbind may run once after binding, and a second
 * call throws. Clicks go through ButterKnife's debouncing listener, which ignores a click arriving
 * too soon after another.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.lib_common_ui.view.SuperSwipeRefreshLayout;
import com.belvirex.qiaoanzhilian.R;

public class NewMainDeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; unbind clears it and uses it as the guard against a
   * repeated call.
   */
  private NewMainDeviceListActivity target;

  /**
   * The clickable views are held here so unbind can remove their listeners, including the
   * sliding-menu view, which has no field on the target.
   */
  private View guideVideoView;

  private View addBtnView;

  private View moreBtnView;

  private View retryBtnView;

  private View slidingMenuSwitchView;

  @UiThread
  public NewMainDeviceListActivity_ViewBinding(NewMainDeviceListActivity target) {
    // The window's decor view is the root, so any id in the activity's whole view tree can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMainDeviceListActivity_ViewBinding(final NewMainDeviceListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text only feeds that
    // error message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_refresh_device_list, "field 'mSwipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.mDeviceListRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_device_list, "field 'mDeviceListRecyclerView'", RecyclerView.class);
    // The lookup and the cast are separate steps because the same view is both stored in a field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_guide_video_container, "field 'mVideoContainerLayout' and method 'onGuideVideo'");
    target.mVideoContainerLayout = Utils.castView(view, R.id.rl_guide_video_container, "field 'mVideoContainerLayout'", ConstraintLayout.class);
    guideVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuideVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'addDeviceOnclick'");
    target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", Button.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDeviceOnclick();
      }
    });
    // The more button calls the same handler as the add button, so both start the same action.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mMoreBtn' and method 'addDeviceOnclick'");
    target.mMoreBtn = Utils.castView(view, R.id.tv_more, "field 'mMoreBtn'", ImageView.class);
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDeviceOnclick();
      }
    });
    target.mIvNetworkError = Utils.findRequiredViewAsType(source, R.id.iv_network_error, "field 'mIvNetworkError'", ImageView.class);
    target.mTxNetworkError = Utils.findRequiredViewAsType(source, R.id.tx_network_error, "field 'mTxNetworkError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_click_retry, "field 'mTxClickRetry' and method 'refreshDeviceList'");
    target.mTxClickRetry = Utils.castView(view, R.id.tx_click_retry, "field 'mTxClickRetry'", Button.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshDeviceList();
      }
    });
    target.tx_item_play = Utils.findRequiredViewAsType(source, R.id.tx_item_play, "field 'tx_item_play'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", Button.class);
    target.btn_end = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btn_end'", Button.class);
    target.btn_p2p = Utils.findRequiredViewAsType(source, R.id.btn_p2p, "field 'btn_p2p'", Button.class);
    // This view is only clickable and is kept only in slidingMenuSwitchView.
    view = Utils.findRequiredView(source, R.id.tv_slidingmenu_switch, "method 'MenuViewSwitch'");
    slidingMenuSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MenuViewSwitch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMainDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a later call hits the guard above even if a step
    // below throws.
    this.target = null;

    // Nulling the fields drops the activity's references to views that are no longer in use.
    target.mSwipeRefreshLayout = null;
    target.mDeviceListRecyclerView = null;
    target.mVideoContainerLayout = null;
    target.mAddBtn = null;
    target.mMoreBtn = null;
    target.mIvNetworkError = null;
    target.mTxNetworkError = null;
    target.mTxClickRetry = null;
    target.tx_item_play = null;
    target.edit = null;
    target.btn_start = null;
    target.btn_end = null;
    target.btn_p2p = null;

    // Each anonymous listener captures the final target, so removing it stops the views from
    // keeping the activity reachable.
    guideVideoView.setOnClickListener(null);
    guideVideoView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
    slidingMenuSwitchView.setOnClickListener(null);
    slidingMenuSwitchView = null;
  }
}
