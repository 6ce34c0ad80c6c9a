/*
 * Binds LanSearchActivity's title, top menu, status texts and result image to its fields, and
 * connects the back and other-way buttons to its Return and btnOtherWayClick handlers. Views are
 * found under the decor view by default or under a supplied root. The two click views are kept so
 * that unbind() can remove their listeners and clear the activity's fields; unbind() may be called
 * only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class LanSearchActivity_ViewBinding implements Unbinder {
  private LanSearchActivity target;

  private View ivReturnBackView;

  private View otherWayBtnView;

  @UiThread
  public LanSearchActivity_ViewBinding(LanSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanSearchActivity_ViewBinding(final LanSearchActivity target, View source) {
    this.target = target;

    View view;
    // If any of these ids is missing from the layout, or is bound to a different widget type,
    // construction throws IllegalStateException.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.top_menu_fl = Utils.findRequiredViewAsType(source, R.id.top_menu_fl, "field 'top_menu_fl'", FrameLayout.class);
    target.setting_wifi_network_tv = Utils.findRequiredViewAsType(source, R.id.setting_wifi_network_tv, "field 'setting_wifi_network_tv'", TextView.class);
    target.add_device_success_tv = Utils.findRequiredViewAsType(source, R.id.add_device_success_tv, "field 'add_device_success_tv'", TextView.class);
    target.add_device_success_iv = Utils.findRequiredViewAsType(source, R.id.add_device_success_iv, "field 'add_device_success_iv'", ImageView.class);
    // Only the listener is bound here, because the activity has no field for the back view.
    view = Utils.findRequiredView(source, R.id.iv_return_back, "method 'Return'");
    ivReturnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Return();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_way_btn, "method 'btnOtherWayClick'");
    otherWayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOtherWayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LanSearchActivity target = this.target;
    // A second call to unbind throws, because target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleTv = null;
    target.top_menu_fl = null;
    target.setting_wifi_network_tv = null;
    target.add_device_success_tv = null;
    target.add_device_success_iv = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    ivReturnBackView.setOnClickListener(null);
    ivReturnBackView = null;
    otherWayBtnView.setOnClickListener(null);
    otherWayBtnView = null;
  }
}
