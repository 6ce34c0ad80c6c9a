/*
 * Connects SplashActivity's five view fields (caption, ad frame, launcher icon, background and
 * countdown label) to the views in its layout. The one-argument constructor searches the window's
 * decor view. The two-argument form takes any root view that contains these ids. unbind nulls
 * every field and releases the target, after which the activity's code must not touch those views.
 */
package com.belvirex.biz_am.launcher;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvirex.biz_am.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or has another type,
    // so the layout must contain all five ids.
    target.tx_content = Utils.findRequiredViewAsType(source, R.id.tx_content, "field 'tx_content'", TextView.class);
    target.fl_ad = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'fl_ad'", FrameLayout.class);
    target.iv_launcher = Utils.findRequiredViewAsType(source, R.id.iv_launcher, "field 'iv_launcher'", ImageView.class);
    target.iv_backgound = Utils.findRequiredViewAsType(source, R.id.iv_backgound, "field 'iv_backgound'", ImageView.class);
    target.tx_time = Utils.findRequiredViewAsType(source, R.id.tx_time, "field 'tx_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a failure while nulling them still leaves the
    // binding marked as cleared.
    this.target = null;

    target.tx_content = null;
    target.fl_ad = null;
    target.iv_launcher = null;
    target.iv_backgound = null;
    target.tx_time = null;
  }
}
