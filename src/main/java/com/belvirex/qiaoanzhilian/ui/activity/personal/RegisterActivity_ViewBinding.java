/*
 * Binds RegisterActivity's two edit fields, next button, agreement text and checkbox from the
 * given view. Clicks on the next button, the checkbox and the back row are routed to
 * clickRegister, agree and clickBack. These three clickable views are kept so that unbind can
 * remove their listeners before releasing them, and unbind throws if it has already run.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.lib_common_ui.view.ClearEditText;
import com.belvirex.lib_common_ui.view.ShowAndClearEditText;
import com.belvirex.qiaoanzhilian.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131298095;

  private View view2131297091;

  private View view2131297486;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Lookups throw if a view is missing or has the wrong type, so the layout must contain both
    // custom edit text classes under these ids.
    target.username_edittext = Utils.findRequiredViewAsType(source, R.id.et_clear_register_edittext, "field 'username_edittext'", ClearEditText.class);
    target.passwd_edittext = Utils.findRequiredViewAsType(source, R.id.et_show_register_edittext, "field 'passwd_edittext'", ShowAndClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_next_button, "field 'tv_register_next_button' and method 'clickRegister'");
    target.tv_register_next_button = Utils.castView(view, R.id.tv_register_next_button, "field 'tv_register_next_button'", TextView.class);
    view2131298095 = view;
    // The debouncing listener ignores a repeated tap that arrives before the first is handled, so
    // one press sends a single code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister();
      }
    });
    target.tx_agree = Utils.findRequiredViewAsType(source, R.id.tx_agree, "field 'tx_agree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'agree'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    // The back row is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.rl_click_back, "method 'clickBack'");
    view2131297486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username_edittext = null;
    target.passwd_edittext = null;
    target.tv_register_next_button = null;
    target.tx_agree = null;
    target.iv_select = null;

    // Each stored view loses its listener, so later taps no longer reach the unbound activity.
    view2131298095.setOnClickListener(null);
    view2131298095 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131297486.setOnClickListener(null);
    view2131297486 = null;
  }
}
