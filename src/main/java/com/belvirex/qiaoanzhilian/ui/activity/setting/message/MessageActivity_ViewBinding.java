/*
 * Binds MessageActivity's title text, device RecyclerView and return button to its fields and
 * click handler. The constructor looks up each required view under the given root and wires
 * return_back to onClickBack through a debouncing listener. unbind undoes this once: it nulls the
 * fields, detaches the listener, and throws if it is called a second time.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View viewReturnBack;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // With no root given, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    target.recycler_view_message_device = Utils.findRequiredViewAsType(source, R.id.recycler_view_message_device, "field 'recycler_view_message_device'", RecyclerView.class);
    // Kept only as a View because the return button has no field, just the onClickBack handler.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClickBack'");
    viewReturnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here instead of acting on nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.recycler_view_message_device = null;

    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
  }
}
