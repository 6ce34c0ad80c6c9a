/*
 * Connects the bound-device error screen's layout to its activity. The constructor finds each view
 * by id, stores it in an activity field and gives five views a debounced click listener that calls
 * an activity method. The views that got listeners are kept here, so unbind can detach exactly
 * those listeners after clearing every field. Create the binding once the content view exists.
 * Call unbind at most once, because a second call throws.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds HasBeenBoundActivity's views (12 fields) and its 5 handlers; a binding can be unbound once.
 */
public class HasBeenBoundActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private HasBeenBoundActivity target;

  /**
   * Each view that got a click listener is kept in one of these fields so unbind can remove that
   * listener. Views bound only as fields need no entry here.
   */
  private View viewRetryBtn;

  private View viewTxApplyUnbind;

  private View viewIvReturnBack;

  private View viewViewMainPageTx;

  private View viewTxCopyDeviceId;

  /**
   * Searches the activity's window decor view, so it must run after the content view is set;
   * otherwise the required lookups throw.
   */
  @UiThread
  public HasBeenBoundActivity_ViewBinding(HasBeenBoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HasBeenBoundActivity_ViewBinding(final HasBeenBoundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that quotes this description if retry_btn
    // is absent. A wrong layout therefore fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'retryBindDevice'");
    target.mRetryBtn = Utils.castView(view, R.id.retry_btn, "field 'mRetryBtn'", TextView.class);
    viewRetryBtn = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one is handled,
    // so a double tap calls retryBindDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryBindDevice();
      }
    });
    target.cl_tips = Utils.findRequiredViewAsType(source, R.id.cl_tips, "field 'cl_tips'", ConstraintLayout.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_include_camera, "field 'iv_camera'", ImageView.class);
    target.tv_middle = Utils.findRequiredViewAsType(source, R.id.tv_include_ap_middle, "field 'tv_middle'", TextView.class);
    target.iv_wifi_pic = Utils.findRequiredViewAsType(source, R.id.iv_wifi_pic, "field 'iv_wifi_pic'", ImageView.class);
    target.iv_add_result = Utils.findRequiredViewAsType(source, R.id.add_device_success_iv, "field 'iv_add_result'", ImageView.class);
    target.tx_operation_failed = Utils.findRequiredViewAsType(source, R.id.tx_operation_failed, "field 'tx_operation_failed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_apply_unbind, "field 'tx_apply_unbind' and method 'applyUnbind'");
    target.tx_apply_unbind = Utils.castView(view, R.id.tx_apply_unbind, "field 'tx_apply_unbind'", TextView.class);
    viewTxApplyUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyUnbind();
      }
    });
    target.tv_bind_device_error = Utils.findRequiredViewAsType(source, R.id.tv_bind_device_error, "field 'tv_bind_device_error'", TextView.class);
    target.setting_wifi_network_tv = Utils.findRequiredViewAsType(source, R.id.setting_wifi_network_tv, "field 'setting_wifi_network_tv'", TextView.class);
    target.tx_unind_prompt = Utils.findRequiredViewAsType(source, R.id.tx_unind_prompt, "field 'tx_unind_prompt'", TextView.class);
    target.tx_add_device_result = Utils.findRequiredViewAsType(source, R.id.add_device_success_tv, "field 'tx_add_device_result'", TextView.class);
    // The back, main-page and copy views get only handlers and no activity fields, so the listener
    // fields below are their only references here.
    view = Utils.findRequiredView(source, R.id.iv_return_back, "method 'clickBackBtn'");
    viewIvReturnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_main_page_tx, "method 'backToMainClick'");
    viewViewMainPageTx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_copy_device_id, "method 'copyDeviceId'");
    viewTxCopyDeviceId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyDeviceId();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HasBeenBoundActivity target = this.target;
    // A second unbind, or unbind on an already cleared binding, fails here with a clear message
    // instead of a null dereference further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetryBtn = null;
    // Removing the listener drops the anonymous listener that captures the activity, so the view
    // no longer holds a reference to it.
    viewRetryBtn.setOnClickListener(null);
    viewRetryBtn = null;
    target.cl_tips = null;
    target.iv_camera = null;
    target.tv_middle = null;
    target.iv_wifi_pic = null;
    target.iv_add_result = null;
    target.tx_operation_failed = null;
    target.tx_apply_unbind = null;
    viewTxApplyUnbind.setOnClickListener(null);
    viewTxApplyUnbind = null;
    target.tv_bind_device_error = null;
    target.setting_wifi_network_tv = null;
    target.tx_unind_prompt = null;
    target.tx_add_device_result = null;
    viewIvReturnBack.setOnClickListener(null);
    viewIvReturnBack = null;
    viewViewMainPageTx.setOnClickListener(null);
    viewViewMainPageTx = null;
    viewTxCopyDeviceId.setOnClickListener(null);
    viewTxCopyDeviceId = null;
  }
}
