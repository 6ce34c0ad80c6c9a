/*
 * Binds the views and two click handlers of WxBindOldAccountAcitvity by looking them up under a
 * root view, and clears them again in unbind. The one-argument constructor uses the window's decor
 * view as that root. Each lookup is required, so a layout without one of these ids throws while
 * binding. unbind may run only once, and a second call throws.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.lib_common_ui.view.ClearEditText;
import com.belvirex.lib_common_ui.view.ShowAndClearEditText;
import com.belvirex.qiaoanzhilian.R;

public class WxBindOldAccountAcitvity_ViewBinding implements Unbinder {
  private WxBindOldAccountAcitvity target;

  /**
   * Holds the view behind the bind button so unbind can remove its click listener; the view behind
   * the back button is held the same way.
   */
  private View view2131297531;

  private View view2131297814;

  @UiThread
  public WxBindOldAccountAcitvity_ViewBinding(WxBindOldAccountAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxBindOldAccountAcitvity_ViewBinding(final WxBindOldAccountAcitvity target,
      View source) {
    this.target = target;

    View view;
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    // One view backs both the tx_bind field and the bindAccount click, so the description names
    // both and a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_register_next_button, "field 'tx_bind' and method 'bindAccount'");
    target.tx_bind = Utils.castView(view, R.id.tv_register_next_button, "field 'tx_bind'", TextView.class);
    view2131297531 = view;
    // Because the listener is debounced, repeated taps in quick succession do not start several
    // bind attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindAccount();
      }
    });
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_clear_register_edittext, "field 'et_user_name'", ClearEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_show_register_edittext, "field 'et_password'", ShowAndClearEditText.class);
    target.tx_agree = Utils.findRequiredViewAsType(source, R.id.tx_agree, "field 'tx_agree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_click_back, "method 'back'");
    view2131297814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WxBindOldAccountAcitvity target = this.target;
    // target is cleared before anything else, so a second unbind fails fast at this check instead
    // of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_bind = null;
    target.et_user_name = null;
    target.et_password = null;
    target.tx_agree = null;

    // Removing the listeners stops the views from holding anonymous listeners that reference the
    // old activity.
    view2131297531.setOnClickListener(null);
    view2131297531 = null;
    view2131297814.setOnClickListener(null);
    view2131297814 = null;
  }
}
