/*
 * Connects the camera-hotspot selection screen's layout to its activity. The constructor finds ten
 * views by id into activity fields and attaches debounced click listeners to five views. Two of
 * those listeners call apListClick, and the others call setWifi, returnBack and noFoundApDevice.
 * The clickable views are kept so unbind can detach their listeners after clearing the fields.
 * Bind after the content view is set, and unbind only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds SelectCameraApActivity's views (10 fields) and its 4 handlers; a binding can be unbound once.
 */
public class SelectCameraApActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private SelectCameraApActivity target;

  /**
   * Only views that received a listener are kept here, for unbind to clear.
   */
  private View viewSpText;

  private View viewTxApWifi;

  private View viewTvBindDevice;

  private View viewReturnView;

  private View viewTvNotFindCamera;

  @UiThread
  public SelectCameraApActivity_ViewBinding(SelectCameraApActivity target) {
    // The decor view is the search root, so the layout must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCameraApActivity_ViewBinding(final SelectCameraApActivity target, View source) {
    this.target = target;

    View view;
    // castView throws an IllegalStateException naming mApListSpinner if sp_text is not a Spinner.
    view = Utils.findRequiredView(source, R.id.sp_text, "field 'mApListSpinner' and method 'apListClick'");
    target.mApListSpinner = Utils.castView(view, R.id.sp_text, "field 'mApListSpinner'", Spinner.class);
    viewSpText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apListClick();
      }
    });
    // tx_ap_wifi gets its own listener calling the same apListClick, so tapping the text runs the
    // list handler.
    view = Utils.findRequiredView(source, R.id.tx_ap_wifi, "field 'tx_ap_wifi' and method 'apListClick'");
    target.tx_ap_wifi = Utils.castView(view, R.id.tx_ap_wifi, "field 'tx_ap_wifi'", TextView.class);
    viewTxApWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apListClick();
      }
    });
    target.tv_ap_connect_tips = Utils.findRequiredViewAsType(source, R.id.tv_ap_connect_tips, "field 'tv_ap_connect_tips'", TextView.class);
    target.tv_name_title = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'tv_name_title'", TextView.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_include_camera, "field 'iv_camera'", ImageView.class);
    // The field include_ap_title is filled from the id include_view. The id, not the field name,
    // decides which view is found.
    target.include_ap_title = Utils.findRequiredViewAsType(source, R.id.include_view, "field 'include_ap_title'", ConstraintLayout.class);
    target.include_local_ap = Utils.findRequiredViewAsType(source, R.id.include_local_ap, "field 'include_local_ap'", ConstraintLayout.class);
    target.tv_middle = Utils.findRequiredViewAsType(source, R.id.tv_include_ap_middle, "field 'tv_middle'", TextView.class);
    // tv_bind_device becomes nextStepBtn and triggers setWifi. The debounce keeps a quick double
    // tap from calling setWifi twice.
    view = Utils.findRequiredView(source, R.id.tv_bind_device, "field 'nextStepBtn' and method 'setWifi'");
    target.nextStepBtn = Utils.castView(view, R.id.tv_bind_device, "field 'nextStepBtn'", TextView.class);
    viewTvBindDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWifi();
      }
    });
    target.deviceApText = Utils.findRequiredViewAsType(source, R.id.device_ap_txt, "field 'deviceApText'", TextView.class);
    // return_view and tv_not_find_camera get handlers but no activity fields.
    view = Utils.findRequiredView(source, R.id.return_view, "method 'returnBack'");
    viewReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_find_camera, "method 'noFoundApDevice'");
    viewTvNotFindCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noFoundApDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCameraApActivity target = this.target;
    // Fails on a repeated unbind instead of dereferencing the listener fields, which are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each clickable view is cleared in the same order: its field first, then its listener, then
    // the kept reference.
    target.mApListSpinner = null;
    viewSpText.setOnClickListener(null);
    viewSpText = null;
    target.tx_ap_wifi = null;
    viewTxApWifi.setOnClickListener(null);
    viewTxApWifi = null;
    target.tv_ap_connect_tips = null;
    target.tv_name_title = null;
    target.iv_camera = null;
    target.include_ap_title = null;
    target.include_local_ap = null;
    target.tv_middle = null;
    target.nextStepBtn = null;
    viewTvBindDevice.setOnClickListener(null);
    viewTvBindDevice = null;
    target.deviceApText = null;
    viewReturnView.setOnClickListener(null);
    viewReturnView = null;
    viewTvNotFindCamera.setOnClickListener(null);
    viewTvNotFindCamera = null;
  }
}
