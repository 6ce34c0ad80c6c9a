/*
 * Connects the screen shown while Wi-Fi settings are sent to the device to its activity. The
 * constructor fills eight view fields and gives two back controls debounced listeners. Both
 * listeners call exitPage. unbind clears the fields, detaches both listeners and marks the binding
 * as used, so a second call throws.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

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
 * Binds SendMsgToDeviceActivity's views (8 fields) and its 1 handlers; a binding can be unbound once.
 */
public class SendMsgToDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value here means the binding has already been released.
   */
  private SendMsgToDeviceActivity target;

  /**
   * Both back controls are kept here so unbind can remove their listeners.
   */
  private View viewTvTopTitleBackBtn;

  private View viewIvBackBtn;

  @UiThread
  public SendMsgToDeviceActivity_ViewBinding(SendMsgToDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendMsgToDeviceActivity_ViewBinding(final SendMsgToDeviceActivity target, View source) {
    this.target = target;

    View view;
    // mApConfigLogo comes from iv_wifi, while ivWifiPic below comes from iv_wifi_pic. These are
    // two separate image views.
    target.mApConfigLogo = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'mApConfigLogo'", ImageView.class);
    target.mApConnectTips = Utils.findRequiredViewAsType(source, R.id.tv_ap_connect_tips, "field 'mApConnectTips'", TextView.class);
    target.txBinding = Utils.findRequiredViewAsType(source, R.id.tx_binding, "field 'txBinding'", TextView.class);
    target.txConnectNetWork = Utils.findRequiredViewAsType(source, R.id.tx_connect_network, "field 'txConnectNetWork'", TextView.class);
    target.ivWifiPic = Utils.findRequiredViewAsType(source, R.id.iv_wifi_pic, "field 'ivWifiPic'", ImageView.class);
    // mBindDeviceBtn is bound only as a field. This binding gives it no listener.
    target.mBindDeviceBtn = Utils.findRequiredViewAsType(source, R.id.tv_bind_device, "field 'mBindDeviceBtn'", TextView.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_include_camera, "field 'iv_camera'", ImageView.class);
    target.tv_middle = Utils.findRequiredViewAsType(source, R.id.tv_include_ap_middle, "field 'tv_middle'", TextView.class);
    // Both the title back button and the image back button call exitPage, each through its own
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_top_title_back_btn, "method 'exitPage'");
    viewTvTopTitleBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "method 'exitPage'");
    viewIvBackBtn = view;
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
    SendMsgToDeviceActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApConfigLogo = null;
    target.mApConnectTips = null;
    target.txBinding = null;
    target.txConnectNetWork = null;
    target.ivWifiPic = null;
    target.mBindDeviceBtn = null;
    target.iv_camera = null;
    target.tv_middle = null;
    // Removing the listeners releases the activity captured by the anonymous listeners.
    viewTvTopTitleBackBtn.setOnClickListener(null);
    viewTvTopTitleBackBtn = null;
    viewIvBackBtn.setOnClickListener(null);
    viewIvBackBtn = null;
  }
}
