/*
 * Connects the waiting-for-binding screen's layout to its activity. The constructor fills ten view
 * fields, and any missing id throws at once. It then gives two back controls debounced listeners
 * that call exitPage, keeping those views so unbind can detach the listeners. unbind clears every
 * field and can run only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds WaitingForBindingActivity's views (10 fields) and its 1 handlers; a binding can be unbound once.
 */
public class WaitingForBindingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null value is what blocks a second unbind.
   */
  private WaitingForBindingActivity target;

  /**
   * Only the two listener-bearing back views are kept here.
   */
  private View viewLlBack;

  private View viewTitleBack;

  @UiThread
  public WaitingForBindingActivity_ViewBinding(WaitingForBindingActivity target) {
    // The search root is the decor view, so create this after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitingForBindingActivity_ViewBinding(final WaitingForBindingActivity target, View source) {
    this.target = target;

    View view;
    // Each of these lookups throws an IllegalStateException quoting its field description if the
    // id is absent or has the wrong view type.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.iv_wifi_pic = Utils.findRequiredViewAsType(source, R.id.iv_wifi_pic, "field 'iv_wifi_pic'", ImageView.class);
    target.setting_wifi_network_tv = Utils.findRequiredViewAsType(source, R.id.setting_wifi_network_tv, "field 'setting_wifi_network_tv'", TextView.class);
    target.tv_middle = Utils.findRequiredViewAsType(source, R.id.tv_include_ap_middle, "field 'tv_middle'", TextView.class);
    // mApConfigLogo comes from ap_config_logo, which is a different view from iv_wifi_pic above.
    target.mApConfigLogo = Utils.findRequiredViewAsType(source, R.id.ap_config_logo, "field 'mApConfigLogo'", ImageView.class);
    target.mApConnectTips = Utils.findRequiredViewAsType(source, R.id.tv_ap_connect_tips, "field 'mApConnectTips'", TextView.class);
    target.mBindDeviceBtn = Utils.findRequiredViewAsType(source, R.id.tv_bind_device, "field 'mBindDeviceBtn'", TextView.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_include_camera, "field 'iv_camera'", ImageView.class);
    target.iv_add_result = Utils.findRequiredViewAsType(source, R.id.add_device_success_iv, "field 'iv_add_result'", ImageView.class);
    target.tx_add_device_result = Utils.findRequiredViewAsType(source, R.id.add_device_success_tv, "field 'tx_add_device_result'", TextView.class);
    // ll_back and title_back both call exitPage. Each has its own debounced listener, so a fast
    // double tap on one of them runs exitPage once.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'exitPage'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'exitPage'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingForBindingActivity target = this.target;
    // A repeated unbind fails here instead of dereferencing the listener fields, which are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.iv_wifi_pic = null;
    target.setting_wifi_network_tv = null;
    target.tv_middle = null;
    target.mApConfigLogo = null;
    target.mApConnectTips = null;
    target.mBindDeviceBtn = null;
    target.iv_camera = null;
    target.iv_add_result = null;
    target.tx_add_device_result = null;
    // Removing these listeners drops the captured activity references held by the anonymous
    // listeners.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
