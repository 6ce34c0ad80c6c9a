/*
 * Connects SetPasswordActivity's annotated fields and click methods to the views of its layout,
 * and undoes that in unbind. The one-argument constructor binds against the window's decor view,
 * so the content view must already be set. Both click handlers are wrapped in
 * DebouncingOnClickListener. The clicked views are kept in fields so that unbind can detach their
 * listeners.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.lib_common_ui.view.ShowEditText;
import com.belvirex.qiaoanzhilian.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View view7f0b03d6;

  private View view7f0b02de;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.tv_setting_button, "field 'tv_setting_button' and method 'setPasswordClickBtn'");
    target.tv_setting_button = Utils.castView(view, R.id.tv_setting_button, "field 'tv_setting_button'", TextView.class);
    view7f0b03d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPasswordClickBtn();
      }
    });
    // Looked up and cast in one step, so a view of a different type fails here instead of later.
    target.et_clear_setting_edittext = Utils.findRequiredViewAsType(source, R.id.et_clear_setting_edittext, "field 'et_clear_setting_edittext'", ShowEditText.class);
    view = Utils.findRequiredView(source, R.id.rl_click_back, "method 'onBack'");
    view7f0b02de = view;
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
    SetPasswordActivity target = this.target;
    // unbind may run only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_setting_button = null;
    target.et_clear_setting_edittext = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    view7f0b03d6.setOnClickListener(null);
    view7f0b03d6 = null;
    view7f0b02de.setOnClickListener(null);
    view7f0b02de = null;
  }
}
