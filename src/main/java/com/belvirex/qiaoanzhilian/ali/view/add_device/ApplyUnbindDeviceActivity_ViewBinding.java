/*
 * Wires the unbind-request screen's layout views into ApplyUnbindDeviceActivity's fields and
 * routes their clicks to its handlers. The one-argument constructor looks views up under the
 * activity window's decor view, and the two-argument one does the work against any root view. Each
 * view that gets a listener is kept, so unbind() can null the activity's fields and detach every
 * listener. unbind() must run once, after construction.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class ApplyUnbindDeviceActivity_ViewBinding implements Unbinder {
  private ApplyUnbindDeviceActivity target;

  /**
   * Only views that get a click listener are stored here, so that unbind can detach them.
   */
  private View ivAddView;

  private View ivPhotoView;

  private View txGetVerifyCodeView;

  private View ivReturnBackView;

  private View txSubmitApplyView;

  @UiThread
  public ApplyUnbindDeviceActivity_ViewBinding(ApplyUnbindDeviceActivity target) {
    // The decor view is used as the root so lookups cover the whole window; if the content view is
    // not set yet, the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyUnbindDeviceActivity_ViewBinding(final ApplyUnbindDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent from
    // the layout or the view has the wrong type, so a layout change that drops one of these ids
    // fails at bind time.
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tx_title'", TextView.class);
    target.et_contact_phone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'et_contact_phone'", EditText.class);
    target.et_bind_phone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'et_bind_phone'", EditText.class);
    target.et_unbind_reason = Utils.findRequiredViewAsType(source, R.id.et_unbind_reason, "field 'et_unbind_reason'", EditText.class);
    // iv_add and iv_photo both call choosePicture, so tapping either view starts the same action.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'choosePicture'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    ivAddView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'choosePicture'");
    target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tx_get_verification_code, "field 'txGetVerifyCode' and method 'getVerificationCode'");
    target.txGetVerifyCode = Utils.castView(view, R.id.tx_get_verification_code, "field 'txGetVerifyCode'", TextView.class);
    txGetVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
    // Back and submit have no activity field; only their listeners are bound, and the views are
    // kept only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_return_back, "method 'back'");
    ivReturnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_submit_apply, "method 'applyUnbindDevice'");
    txSubmitApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyUnbindDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyUnbindDeviceActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling these fields makes the activity drop its references to the bound views.
    target.tx_title = null;
    target.et_contact_phone = null;
    target.et_bind_phone = null;
    target.et_unbind_reason = null;
    target.iv_add = null;
    target.iv_photo = null;
    target.et_verification_code = null;
    target.txGetVerifyCode = null;

    // Removing the listeners breaks the link from each view back to the activity, which the
    // anonymous listeners hold.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    txGetVerifyCodeView.setOnClickListener(null);
    txGetVerifyCodeView = null;
    ivReturnBackView.setOnClickListener(null);
    ivReturnBackView = null;
    txSubmitApplyView.setOnClickListener(null);
    txSubmitApplyView = null;
  }
}
