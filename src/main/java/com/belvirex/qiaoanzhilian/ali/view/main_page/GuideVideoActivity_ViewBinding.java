/*
 * Binds GuideVideoActivity's video view field and back-button click to views found under a root,
 * and undoes both in unbind. The one-argument constructor uses the window's decor view as that
 * root. A debouncing listener forwards clicks to back().
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.lib_common_ui.view.CustomerVideoView;
import com.belvirex.qiaoanzhilian.R;

public class GuideVideoActivity_ViewBinding implements Unbinder {
  private GuideVideoActivity target;

  /**
   * Kept only so unbind can remove the click listener again.
   */
  private View view7f0902a0;

  @UiThread
  public GuideVideoActivity_ViewBinding(GuideVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideVideoActivity_ViewBinding(final GuideVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", CustomerVideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view7f0902a0 = view;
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
    GuideVideoActivity target = this.target;
    // target is cleared before the views, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;

    view7f0902a0.setOnClickListener(null);
    view7f0902a0 = null;
  }
}
