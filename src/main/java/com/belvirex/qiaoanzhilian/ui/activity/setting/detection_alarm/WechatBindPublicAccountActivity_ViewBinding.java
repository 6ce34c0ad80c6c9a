/*
 * Binds WechatBindPublicAccountActivity's QR image and title fields, and sends taps on the back
 * and save buttons to its back and save methods through debouncing click listeners. The
 * one-argument constructor takes the window's decor view as the root. unbind nulls the fields and
 * detaches both listeners, and it throws if called a second time.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class WechatBindPublicAccountActivity_ViewBinding implements Unbinder {
  private WechatBindPublicAccountActivity target;

  private View returnBackView;

  private View txSaveView;

  @UiThread
  public WechatBindPublicAccountActivity_ViewBinding(WechatBindPublicAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatBindPublicAccountActivity_ViewBinding(final WechatBindPublicAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // These are required lookups, so a layout missing either id fails here instead of leaving a
    // null field to fail later.
    target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'back'");
    returnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_save, "method 'save'");
    txSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets its fields be cleared after this.target is set to null,
    // which marks the binding as used.
    WechatBindPublicAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qr_code = null;
    target.title_tv = null;

    // The button views are kept in this object's fields because the target has no fields for them.
    returnBackView.setOnClickListener(null);
    returnBackView = null;
    txSaveView.setOnClickListener(null);
    txSaveView = null;
  }
}
