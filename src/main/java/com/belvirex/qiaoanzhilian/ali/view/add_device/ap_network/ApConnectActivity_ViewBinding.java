/*
 * Connects ApConnectActivity's Wi-Fi setup views to its fields and click handlers. The Wi-Fi name
 * field and the separate select-Wi-Fi text both call selectWiFi. The connect text and the back
 * arrow both call onClick, which is passed the tapped view p0. The binder keeps every clickable
 * view so unbind() can detach the listeners and null the activity's fields. The constructor needs
 * the layout already in place, and unbind() may run only once.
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

import com.belvirex.lib_common_ui.view.ShowAndClearEditText;
import com.belvirex.qiaoanzhilian.R;

public class ApConnectActivity_ViewBinding implements Unbinder {
  private ApConnectActivity target;

  private View etInputWifiNameView;

  private View txSelectWifiView;

  private View tvSelectWifiConnectView;

  private View ivReturnBackView;

  private View otherWayBtnView;

  @UiThread
  public ApConnectActivity_ViewBinding(ApConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApConnectActivity_ViewBinding(final ApConnectActivity target, View source) {
    this.target = target;

    View view;
    target.tx_title_name = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tx_title_name'", TextView.class);
    // et_input_wifi_name is cast to TextView, not EditText, and a click on it calls selectWiFi,
    // the same handler as txSelectWifi.
    view = Utils.findRequiredView(source, R.id.et_input_wifi_name, "field 'et_input_wifi_name' and method 'selectWiFi'");
    target.et_input_wifi_name = Utils.castView(view, R.id.et_input_wifi_name, "field 'et_input_wifi_name'", TextView.class);
    etInputWifiNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWiFi();
      }
    });
    // ShowAndClearEditText comes from the common UI library; a plain EditText at this id would
    // fail the type check and throw.
    target.et_input_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_input_wifi_password, "field 'et_input_wifi_password'", ShowAndClearEditText.class);
    target.ivWifiPic = Utils.findRequiredViewAsType(source, R.id.iv_wifi_pic, "field 'ivWifiPic'", ImageView.class);
    // txWifiPic is bound from the id tv_include_ap_middle, so the field name and the layout id
    // differ; renaming either side must keep this mapping.
    target.txWifiPic = Utils.findRequiredViewAsType(source, R.id.tv_include_ap_middle, "field 'txWifiPic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_select_wifi, "field 'txSelectWifi' and method 'selectWiFi'");
    target.txSelectWifi = Utils.castView(view, R.id.tx_select_wifi, "field 'txSelectWifi'", TextView.class);
    txSelectWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWiFi();
      }
    });
    // clWifiName is bound from the id constraintLayout3, so this lookup must change if the layout
    // renames that container.
    target.clWifiName = Utils.findRequiredViewAsType(source, R.id.constraintLayout3, "field 'clWifiName'", ConstraintLayout.class);
    // tv_select_wifi_connect and iv_return_back both forward to onClick and pass the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_select_wifi_connect, "method 'onClick'");
    tvSelectWifiConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return_back, "method 'onClick'");
    ivReturnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    ApConnectActivity target = this.target;
    // A second call throws, because target is cleared just below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tx_title_name = null;
    target.et_input_wifi_name = null;
    target.et_input_wifi_password = null;
    target.ivWifiPic = null;
    target.txWifiPic = null;
    target.txSelectWifi = null;
    target.clWifiName = null;

    // Five listeners are removed, one for each stored view, matching the five set in the
    // constructor.
    etInputWifiNameView.setOnClickListener(null);
    etInputWifiNameView = null;
    txSelectWifiView.setOnClickListener(null);
    txSelectWifiView = null;
    tvSelectWifiConnectView.setOnClickListener(null);
    tvSelectWifiConnectView = null;
    ivReturnBackView.setOnClickListener(null);
    ivReturnBackView = null;
    otherWayBtnView.setOnClickListener(null);
    otherWayBtnView = null;
  }
}
