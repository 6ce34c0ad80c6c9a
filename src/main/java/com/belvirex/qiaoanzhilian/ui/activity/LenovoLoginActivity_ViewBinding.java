/*
 * Wires LenovoLoginActivity to its layout: the constructor finds each required view under source,
 * stores the one field on the activity, and gives each clickable view a debouncing listener that
 * calls back into the activity. Those listeners and the stored views keep the activity reachable
 * until unbind() detaches every listener and nulls every reference.
 */
package com.belvirex.qiaoanzhilian.ui.activity;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds LenovoLoginActivity's views (1 fields) and its 2 handlers; a binding can be unbound once.
 */
public class LenovoLoginActivity_ViewBinding implements Unbinder {
  private LenovoLoginActivity target;

  private View viewBtnVerifyLogin;

  private View viewBtnLocalLogin;

  private View viewTvLocalLogin;

  @UiThread
  public LenovoLoginActivity_ViewBinding(LenovoLoginActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist
    // somewhere in the activity's window, or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LenovoLoginActivity_ViewBinding(final LenovoLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tx_agree = Utils.findRequiredViewAsType(source, R.id.tx_agree, "field 'tx_agree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_verify_login, "method 'login'");
    viewBtnVerifyLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_local_login, "method 'localLogin'");
    viewBtnLocalLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localLogin();
      }
    });
    // A second way into localLogin(): btn_local_login and this text view run the same handler.
    view = Utils.findRequiredView(source, R.id.tv_local_login, "method 'localLogin'");
    viewTvLocalLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LenovoLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind() fail at the check above instead
    // of calling setOnClickListener on view fields that are already null.
    this.target = null;

    target.tx_agree = null;
    viewBtnVerifyLogin.setOnClickListener(null);
    viewBtnVerifyLogin = null;
    viewBtnLocalLogin.setOnClickListener(null);
    viewBtnLocalLogin = null;
    viewTvLocalLogin.setOnClickListener(null);
    viewTvLocalLogin = null;
  }
}
