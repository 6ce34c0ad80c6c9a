/*
 * Wires LoginActivity to its layout. The constructor finds each required view under the given
 * root, stores it in the activity's field, and attaches debounced click listeners that call the
 * activity's handler methods. unbind undoes this in the same order. Utils.findRequiredView throws
 * when an id is missing or the view has the wrong type, so a layout lacking any of these ids fails
 * as soon as binding runs, not later on a click. The one-argument constructor takes the window's
 * decor view as the root, so the activity's content view must already be set.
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

/**
 * Binds LoginActivity's views (10 fields) and its 6 handlers; a binding can be unbound once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is active. unbind sets it to null and uses that null to reject a
   * second call.
   */
  private LoginActivity target;

  /**
   * Each view field here keeps a view that received a listener, so unbind can still remove that
   * listener after the activity's own field has been nulled. viewIvApLogin and viewTvApLogin are
   * bound only for a method and have no activity field at all.
   */
  private View viewTvLogin;

  private View viewTvPassword;

  private View viewTvRegisterCount;

  private View viewIvWechatLogin;

  private View viewTxWechatLogin;

  private View viewIvSelect;

  private View viewIvApLogin;

  private View viewTvApLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Using the decor view as the root makes the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted "field ..." text is used only in the exception message when the view is missing
    // or has the wrong type.
    target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.et_clear_edittext, "field 'mUserNameEditText'", ClearEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.et_show_edittext, "field 'mPasswordEditText'", ShowAndClearEditText.class);
    target.mTxWelcomeUse = Utils.findRequiredViewAsType(source, R.id.tx_welcome_use, "field 'mTxWelcomeUse'", TextView.class);
    // findRequiredView followed by castView means the same view both fills mLoginTextView and
    // receives the listener. castView throws if that view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mLoginTextView' and method 'login'");
    target.mLoginTextView = Utils.castView(view, R.id.tv_login, "field 'mLoginTextView'", TextView.class);
    viewTvLogin = view;
    // DebouncingOnClickListener ignores clicks that come in before the previous one has been
    // handled, so a rapid double tap calls login() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password, "field 'mPasswordTextView' and method 'forgetPassword'");
    target.mPasswordTextView = Utils.castView(view, R.id.tv_password, "field 'mPasswordTextView'", TextView.class);
    viewTvPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_count, "field 'mRegisterCountTextView' and method 'registerAccount'");
    target.mRegisterCountTextView = Utils.castView(view, R.id.tv_register_count, "field 'mRegisterCountTextView'", TextView.class);
    viewTvRegisterCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerAccount();
      }
    });
    // iv_wechat_login and tx_wechat_login both call wxLogin, so tapping either the icon or the
    // text starts the same handler.
    view = Utils.findRequiredView(source, R.id.iv_wechat_login, "field 'mIvWechatLogin' and method 'wxLogin'");
    target.mIvWechatLogin = Utils.castView(view, R.id.iv_wechat_login, "field 'mIvWechatLogin'", ImageView.class);
    viewIvWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_wechat_login, "field 'mTxWechatLogin' and method 'wxLogin'");
    target.mTxWechatLogin = Utils.castView(view, R.id.tx_wechat_login, "field 'mTxWechatLogin'", TextView.class);
    viewTxWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
    // iv_select is both a field on the activity and the trigger for agree(). tx_agree, bound just
    // below, only gets a field and no listener.
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'agree'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    viewIvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    target.tx_agree = Utils.findRequiredViewAsType(source, R.id.tx_agree, "field 'tx_agree'", TextView.class);
    // Only the method is bound here, so the view is kept solely in viewIvApLogin. tv_ap_login
    // below is a second trigger for the same localLogin().
    view = Utils.findRequiredView(source, R.id.iv_ap_login, "method 'localLogin'");
    viewIvApLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ap_login, "method 'localLogin'");
    viewTvApLogin = view;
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
    LoginActivity target = this.target;
    // A second call throws IllegalStateException instead of doing nothing, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, and the local copy is used for the rest of the method, so any later
    // call already sees null.
    this.target = null;

    target.mUserNameEditText = null;
    target.mPasswordEditText = null;
    target.mTxWelcomeUse = null;
    target.mLoginTextView = null;
    // Removing the listener drops the anonymous class, which holds the final target reference, so
    // the view no longer keeps the activity reachable.
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    target.mPasswordTextView = null;
    viewTvPassword.setOnClickListener(null);
    viewTvPassword = null;
    target.mRegisterCountTextView = null;
    viewTvRegisterCount.setOnClickListener(null);
    viewTvRegisterCount = null;
    target.mIvWechatLogin = null;
    viewIvWechatLogin.setOnClickListener(null);
    viewIvWechatLogin = null;
    target.mTxWechatLogin = null;
    viewTxWechatLogin.setOnClickListener(null);
    viewTxWechatLogin = null;
    target.iv_select = null;
    viewIvSelect.setOnClickListener(null);
    viewIvSelect = null;
    target.tx_agree = null;
    // The two localLogin views have no activity field to clear, so only their listeners and the
    // kept references are removed.
    viewIvApLogin.setOnClickListener(null);
    viewIvApLogin = null;
    viewTvApLogin.setOnClickListener(null);
    viewTvApLogin = null;
  }
}
