/*
 * Binds IdentifyCodeActivity's five view fields and wires its register, resend and back click
 * handlers; unbind undoes all of it. The constructor resolves each id under source with Utils,
 * which throws when a required view is missing and builds the message from the description string.
 * Clicks pass through DebouncingOnClickListener, which drops a click arriving while an earlier one
 * is still being handled. The clicked views are kept in fields only so unbind can clear their
 * listeners. unbind may run once; a second call throws.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.lib_common_ui.view.VerifyCodeView;
import com.belvirex.qiaoanzhilian.R;

public class IdentifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and that null value marks the bindings as released.
   */
  private IdentifyCodeActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view7f09072d;

  private View view7f090735;

  private View view7f0904ce;

  @UiThread
  public IdentifyCodeActivity_ViewBinding(IdentifyCodeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentifyCodeActivity_ViewBinding(final IdentifyCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_register_button, "field 'tv_register_button' and method 'register'");
    target.tv_register_button = Utils.castView(view, R.id.tv_register_button, "field 'tv_register_button'", TextView.class);
    view7f09072d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // vf_code_view must be bound before the activity's onCreate installs its input listener.
    target.vf_code_view = Utils.findRequiredViewAsType(source, R.id.vf_code_view, "field 'vf_code_view'", VerifyCodeView.class);
    target.phone_text = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phone_text'", TextView.class);
    target.resend_time = Utils.findRequiredViewAsType(source, R.id.tv_set_resend_time, "field 'resend_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tv_resend' and method 'resetGetCode'");
    target.tv_resend = Utils.castView(view, R.id.tv_resend, "field 'tv_resend'", TextView.class);
    view7f090735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetGetCode();
      }
    });
    // The back view is not stored on the activity; only its listener is wired.
    view = Utils.findRequiredView(source, R.id.rl_click_back, "method 'goBack'");
    view7f0904ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifyCodeActivity target = this.target;
    // A repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_register_button = null;
    target.vf_code_view = null;
    target.phone_text = null;
    target.resend_time = null;
    target.tv_resend = null;

    // Detaching the listeners releases the references that the anonymous listeners hold to the
    // activity.
    view7f09072d.setOnClickListener(null);
    view7f09072d = null;
    view7f090735.setOnClickListener(null);
    view7f090735 = null;
    view7f0904ce.setOnClickListener(null);
    view7f0904ce = null;
  }
}
