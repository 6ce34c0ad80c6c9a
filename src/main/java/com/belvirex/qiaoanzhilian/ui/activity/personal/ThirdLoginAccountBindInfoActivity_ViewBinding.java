/*
 * Binds ThirdLoginAccountBindInfoActivity's switch view and title to its layout, and routes taps
 * on the switch and the back button to wechatBind and back. iv_wechat_bind is stored as a plain
 * View without a cast, while the title is type-checked as a TextView. unbind clears both fields
 * and both listeners, and may be called only once.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class ThirdLoginAccountBindInfoActivity_ViewBinding implements Unbinder {
  private ThirdLoginAccountBindInfoActivity target;

  private View view7f0b0379;

  private View view7f0b02de;

  @UiThread
  public ThirdLoginAccountBindInfoActivity_ViewBinding(
      ThirdLoginAccountBindInfoActivity target) {
    // Binds against the decor view, which needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdLoginAccountBindInfoActivity_ViewBinding(
      final ThirdLoginAccountBindInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_wechat_bind, "field 'iv_wechat_bind' and method 'wechatBind'");
    target.iv_wechat_bind = view;
    view7f0b0379 = view;
    // Taps on the switch reach wechatBind only through DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatBind();
      }
    });
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'back'");
    view7f0b02de = view;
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
    ThirdLoginAccountBindInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind reaches the exception above instead of
    // clearing the fields twice.
    this.target = null;

    target.iv_wechat_bind = null;
    target.tx_title = null;

    view7f0b0379.setOnClickListener(null);
    view7f0b0379 = null;
    view7f0b02de.setOnClickListener(null);
    view7f0b02de = null;
  }
}
