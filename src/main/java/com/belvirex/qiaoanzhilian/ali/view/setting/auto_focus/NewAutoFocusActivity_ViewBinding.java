/*
 * Connects NewAutoFocusActivity's two check-mark images and its title to their views. It routes
 * clicks on the back, open-row, close-row and save views to the single onClick(View), passing
 * along the clicked view so the activity can branch on its id. Each clicked view is kept in a
 * field so unbind() can remove its listener. unbind() also clears the activity's fields and fails
 * if it is called again.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.auto_focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class NewAutoFocusActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is null after unbind(), which is how a repeat call is detected.
   */
  private NewAutoFocusActivity target;

  /**
   * Back view, kept only so unbind() can remove its listener.
   */
  private View view2131297457;

  private View view2131297561;

  private View view2131297487;

  private View view2131298361;

  @UiThread
  public NewAutoFocusActivity_ViewBinding(NewAutoFocusActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAutoFocusActivity_ViewBinding(final NewAutoFocusActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.iv_open = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'iv_open'", ImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    view2131297457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_open, "method 'onClick'");
    view2131297561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'onClick'");
    view2131297487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_save, "method 'onClick'");
    view2131298361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAutoFocusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind() hits the check above.
    this.target = null;

    target.iv_open = null;
    target.iv_close = null;
    target.title_tv = null;

    view2131297457.setOnClickListener(null);
    view2131297457 = null;
    view2131297561.setOnClickListener(null);
    view2131297561 = null;
    view2131297487.setOnClickListener(null);
    view2131297487 = null;
    view2131298361.setOnClickListener(null);
    view2131298361 = null;
  }
}
