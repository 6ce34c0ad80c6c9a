/*
 * Binds the four view fields of ForgetPasswordActivity and wires its three click handlers to the
 * get-code, next and back views; unbind undoes all of it. The constructor looks up each view by id
 * under source. Utils.findRequiredView throws when a view is missing, and its message is built
 * from the description string. Clicks go through DebouncingOnClickListener, which drops a click
 * that arrives while an earlier one is still being handled. The clicked views are kept in fields
 * only so unbind can detach their listeners. unbind may be called once; a second call throws.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and that null value is what marks the bindings as released.
   */
  private ForgetPasswordActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view7f090736;

  private View view7f090737;

  private View view7f0904ce;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_retrieve_get_code, "field 'tv_retrieve_get_code' and method 'onGetIdentifyingCodeClick'");
    target.tv_retrieve_get_code = Utils.castView(view, R.id.tv_retrieve_get_code, "field 'tv_retrieve_get_code'", TextView.class);
    view7f090736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetIdentifyingCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retrieve_next_button, "field 'tv_retrieve_next_button' and method 'onNext'");
    target.tv_retrieve_next_button = Utils.castView(view, R.id.tv_retrieve_next_button, "field 'tv_retrieve_next_button'", TextView.class);
    view7f090737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.et_retrieve_username = Utils.findRequiredViewAsType(source, R.id.et_retrieve_username, "field 'et_retrieve_username'", EditText.class);
    target.et_get_code = Utils.findRequiredViewAsType(source, R.id.et_get_code, "field 'et_get_code'", EditText.class);
    // The back view is not stored on the activity; only its listener is wired.
    view = Utils.findRequiredView(source, R.id.rl_click_back, "method 'onBack'");
    view7f0904ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind fails fast here instead of hitting null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any re-entry.
    this.target = null;

    target.tv_retrieve_get_code = null;
    target.tv_retrieve_next_button = null;
    target.et_retrieve_username = null;
    target.et_get_code = null;

    // Removing the listeners drops the anonymous listeners' references to the activity held by
    // these views.
    view7f090736.setOnClickListener(null);
    view7f090736 = null;
    view7f090737.setOnClickListener(null);
    view7f090737 = null;
    view7f0904ce.setOnClickListener(null);
    view7f0904ce = null;
  }
}
