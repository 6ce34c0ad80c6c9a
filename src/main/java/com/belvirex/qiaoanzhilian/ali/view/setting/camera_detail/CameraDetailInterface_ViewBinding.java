/*
 * Butter Knife binding for CameraDetailInterface. The constructor finds each annotated view in
 * source by id, casts it to the field's type and assigns it. For the four clickable views it also
 * keeps the view and attaches a debouncing listener that calls the matching handler. Every lookup
 * is required, so a layout missing any of these ids fails while binding rather than later. unbind
 * clears every field and listener and may be called only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class CameraDetailInterface_ViewBinding implements Unbinder {
  private CameraDetailInterface target;

  /**
   * These four view fields keep the clickable views so that unbind can remove their listeners. In
   * order they hold return_back, rl_fw_update, btn_reboot_device and rl_restart_device.
   */
  private View view7f0900e0;

  private View view7f090251;

  private View view7f090112;

  private View view7f0900d2;

  @UiThread
  public CameraDetailInterface_ViewBinding(CameraDetailInterface target, View source) {
    this.target = target;

    // One local is reused for each view that is both a field and a click source, so each such view
    // is found once, cast once and kept.
    View view;
    view = Utils.findRequiredView(source, R.id.return_back, "field 'returnBack' and method 'returnBack'");
    // castView checks the found view against ImageView and names the field in the error if the
    // type does not match.
    target.returnBack = Utils.castView(view, R.id.return_back, "field 'returnBack'", ImageView.class);
    view7f0900e0 = view;
    // The debouncing listener drops taps that arrive in quick succession, so a fast double tap on
    // back calls returnBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBack();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.functionTv = Utils.findRequiredViewAsType(source, R.id.function_tv, "field 'functionTv'", TextView.class);
    target.functionFl = Utils.findRequiredViewAsType(source, R.id.function_fl, "field 'functionFl'", FrameLayout.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.ivFwNew = Utils.findRequiredViewAsType(source, R.id.iv_fw_new, "field 'ivFwNew'", TextView.class);
    target.firmwareVersionTv = Utils.findRequiredViewAsType(source, R.id.firmware_version_tv, "field 'firmwareVersionTv'", TextView.class);
    // The firmware row is both bound as rlFwUpdate and routed to firmwareUpdateClick.
    view = Utils.findRequiredView(source, R.id.rl_fw_update, "field 'rlFwUpdate' and method 'firmwareUpdateClick'");
    target.rlFwUpdate = Utils.castView(view, R.id.rl_fw_update, "field 'rlFwUpdate'", RelativeLayout.class);
    view7f090251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firmwareUpdateClick();
      }
    });
    target.cameraModelTv = Utils.findRequiredViewAsType(source, R.id.camera_model_tv, "field 'cameraModelTv'", TextView.class);
    target.cameraIdTv = Utils.findRequiredViewAsType(source, R.id.camera_id_tv, "field 'cameraIdTv'", TextView.class);
    target.rlUuid = Utils.findRequiredViewAsType(source, R.id.rl_uuid, "field 'rlUuid'", RelativeLayout.class);
    target.ipAddressTv = Utils.findRequiredViewAsType(source, R.id.ip_address_tv, "field 'ipAddressTv'", TextView.class);
    target.macAddressTv = Utils.findRequiredViewAsType(source, R.id.mac_address_tv, "field 'macAddressTv'", TextView.class);
    // The reboot button is bound as a Button, and its clicks go to rebootDevice.
    view = Utils.findRequiredView(source, R.id.btn_reboot_device, "field 'btnRebootDevice' and method 'rebootDevice'");
    target.btnRebootDevice = Utils.castView(view, R.id.btn_reboot_device, "field 'btnRebootDevice'", Button.class);
    view7f090112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rebootDevice();
      }
    });
    // The restart row routes to restartDeviceClick, which is separate from the reboot button
    // above.
    view = Utils.findRequiredView(source, R.id.rl_restart_device, "field 'rl_restart_device' and method 'restartDeviceClick'");
    target.rl_restart_device = Utils.castView(view, R.id.rl_restart_device, "field 'rl_restart_device'", RelativeLayout.class);
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restartDeviceClick();
      }
    });
    // The remaining views are for display only and get no listener.
    target.tx_restart_device = Utils.findRequiredViewAsType(source, R.id.tx_restart_device, "field 'tx_restart_device'", TextView.class);
    target.tv_changepwd_the = Utils.findRequiredViewAsType(source, R.id.tv_changepwd_the, "field 'tv_changepwd_the'", TextView.class);
    target.rl_changepwd = Utils.findRequiredViewAsType(source, R.id.rl_changepwd, "field 'rl_changepwd'", RelativeLayout.class);
    target.tv_camer_anquan = Utils.findRequiredViewAsType(source, R.id.tv_camer_anquan, "field 'tv_camer_anquan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraDetailInterface target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every field reference means the interface no longer holds any of the views after
    // unbinding.
    target.returnBack = null;
    target.titleTv = null;
    target.functionTv = null;
    target.functionFl = null;
    target.deviceNameTv = null;
    target.rlName = null;
    target.ivFwNew = null;
    target.firmwareVersionTv = null;
    target.rlFwUpdate = null;
    target.cameraModelTv = null;
    target.cameraIdTv = null;
    target.rlUuid = null;
    target.ipAddressTv = null;
    target.macAddressTv = null;
    target.btnRebootDevice = null;
    target.rl_restart_device = null;
    target.tx_restart_device = null;
    target.tv_changepwd_the = null;
    target.rl_changepwd = null;
    target.tv_camer_anquan = null;

    // Listeners are removed before the references are dropped, because these fields are the only
    // handles to the clickable views here.
    view7f0900e0.setOnClickListener(null);
    view7f0900e0 = null;
    view7f090251.setOnClickListener(null);
    view7f090251 = null;
    view7f090112.setOnClickListener(null);
    view7f090112 = null;
    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
  }
}
