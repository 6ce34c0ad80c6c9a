/*
 * Connects PersonalInformationActivity to its layout. The constructor looks up each annotated view
 * by id, stores it in the activity's matching field, and attaches click listeners that call the
 * activity's handler methods. Views that have a click handler are also kept in private fields so
 * that unbind can detach their listeners later. The one-argument constructor binds against the
 * window's decor view, so it must run after the layout has been set. unbind reverses the binding
 * and may be called only once.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  private PersonalInformationActivity target;

  private View view2131297588;

  private View view2131297482;

  private View view2131296697;

  private View view2131297618;

  private View view2131297457;

  private View view2131297468;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
                                                 View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, and names the field in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tvEmailNumber = Utils.findRequiredViewAsType(source, R.id.tv_email_number, "field 'tvEmailNumber'", TextView.class);
    target.rlEmailNumber = Utils.findRequiredViewAsType(source, R.id.rl_email_number, "field 'rlEmailNumber'", RelativeLayout.class);
    target.ivQrCodeImg = Utils.findRequiredViewAsType(source, R.id.iv_qr_code_img, "field 'ivQrCodeImg'", ImageView.class);
    target.ivQrCodeRight = Utils.findRequiredViewAsType(source, R.id.iv_qr_code_right, "field 'ivQrCodeRight'", ImageView.class);
    // This row is both a field and a click target, so it is looked up untyped, then cast, and the
    // same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_qr_code_img, "field 'rlQrCodeImg' and method 'onQrCodeClick'");
    target.rlQrCodeImg = Utils.castView(view, R.id.rl_qr_code_img, "field 'rlQrCodeImg'", RelativeLayout.class);
    view2131297588 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeClick();
      }
    });
    target.ivChangePasswordRight = Utils.findRequiredViewAsType(source, R.id.iv_change_password_right, "field 'ivChangePasswordRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_password, "field 'rlChangePassword' and method 'onChangePasswordClick'");
    target.rlChangePassword = Utils.castView(view, R.id.rl_change_password, "field 'rlChangePassword'", RelativeLayout.class);
    view2131297482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_app_btn, "field 'exit_app_btn' and method 'exit'");
    target.exit_app_btn = Utils.castView(view, R.id.exit_app_btn, "field 'exit_app_btn'", Button.class);
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    target.tx_third_login = Utils.findRequiredViewAsType(source, R.id.tx_third_login, "field 'tx_third_login'", TextView.class);
    target.iv_third_login = Utils.findRequiredViewAsType(source, R.id.iv_third_login, "field 'iv_third_login'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_third_party_login, "field 'rl_third_party_login' and method 'thirdPartyLoginAccountBind'");
    target.rl_third_party_login = Utils.castView(view, R.id.rl_third_party_login, "field 'rl_third_party_login'", RelativeLayout.class);
    view2131297618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thirdPartyLoginAccountBind();
      }
    });
    // return_back and rl_account_security have no field in the activity; they are looked up only
    // to attach listeners.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'Return_back'");
    view2131297457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Return_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_security, "method 'accountSecurity'");
    view2131297468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountSecurity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.titleTv = null;
    target.tvEmailNumber = null;
    target.rlEmailNumber = null;
    target.ivQrCodeImg = null;
    target.ivQrCodeRight = null;
    target.rlQrCodeImg = null;
    target.ivChangePasswordRight = null;
    target.rlChangePassword = null;
    target.exit_app_btn = null;
    target.tx_third_login = null;
    target.iv_third_login = null;
    target.rl_third_party_login = null;

    // Each listener is removed before its view is released, so later clicks no longer reach the
    // activity.
    view2131297588.setOnClickListener(null);
    view2131297588 = null;
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131297618.setOnClickListener(null);
    view2131297618 = null;
    view2131297457.setOnClickListener(null);
    view2131297457 = null;
    view2131297468.setOnClickListener(null);
    view2131297468 = null;
  }
}
