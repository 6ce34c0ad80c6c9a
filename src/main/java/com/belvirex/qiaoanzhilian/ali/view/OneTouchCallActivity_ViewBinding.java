/*
 * Binds OneTouchCallActivity's name label and its two click targets with Butter Knife: the
 * constructor finds each required id under the source view, sets tx_name, and attaches debounced
 * listeners that call reject and callAnswer. The clickable views are kept so unbind can detach
 * their listeners, null the field and clear its own references, and unbind works only once.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class OneTouchCallActivity_ViewBinding implements Unbinder {
  private OneTouchCallActivity target;

  private View view7f080231;

  private View view7f080110;

  @UiThread
  public OneTouchCallActivity_ViewBinding(OneTouchCallActivity target) {
    // The decor view serves as the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneTouchCallActivity_ViewBinding(final OneTouchCallActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming tx_name if the layout lacks that id.
    target.tx_name = Utils.findRequiredViewAsType(source, R.id.tx_name, "field 'tx_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_reject, "method 'reject'");
    view7f080231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reject();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_answer, "method 'callAnswer'");
    view7f080110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callAnswer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OneTouchCallActivity target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_name = null;

    // The listeners are removed so neither button calls into the activity after unbinding.
    view7f080231.setOnClickListener(null);
    view7f080231 = null;
    view7f080110.setOnClickListener(null);
    view7f080110 = null;
  }
}
