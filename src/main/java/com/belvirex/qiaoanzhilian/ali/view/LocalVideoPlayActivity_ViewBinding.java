/*
 * Binds LocalVideoPlayActivity's views and clicks with Butter Knife: the constructor looks up each
 * required id under the source view, writes the matching activity fields, and attaches debounced
 * click listeners that call play, share or back. The clickable views are kept in their own fields
 * so unbind can detach the listeners, null the activity fields and drop its own references.
 * Binding happens once per instance, and unbind may be called only once.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_video.ijk.IjkVideoView;

public class LocalVideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private LocalVideoPlayActivity target;

  /**
   * Each of these fields holds a view that received a click listener, kept only so unbind can
   * remove it.
   */
  private View view7f08007b;

  private View view7f080270;

  private View view7f0801d2;

  private View view7f08024c;

  @UiThread
  public LocalVideoPlayActivity_ViewBinding(LocalVideoPlayActivity target) {
    // With no source given, the activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalVideoPlayActivity_ViewBinding(final LocalVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field when the layout has no view with that
    // id.
    target.mijkVideoView = Utils.findRequiredViewAsType(source, R.id.ijkVideoView, "field 'mijkVideoView'", IjkVideoView.class);
    // play_restart is both a bound field and a click target, so it is looked up once and then cast
    // to ImageView.
    view = Utils.findRequiredView(source, R.id.play_restart, "field 'mPlayRestart' and method 'play'");
    target.mPlayRestart = Utils.castView(view, R.id.play_restart, "field 'mPlayRestart'", ImageView.class);
    view7f08007b = view;
    // The debouncing listener ignores rapid repeated clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    target.mHudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'mHudView'", TableLayout.class);
    target.cl_title = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'cl_title'", ConstraintLayout.class);
    target.cl_video_view = Utils.findRequiredViewAsType(source, R.id.cl_video_view, "field 'cl_video_view'", ConstraintLayout.class);
    // Both iv_share and tx_share route to the same share() method.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'share'");
    view7f08024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_share, "method 'share'");
    view7f080270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_back, "method 'back'");
    view7f0801d2 = view;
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
    LocalVideoPlayActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mijkVideoView = null;
    target.mPlayRestart = null;
    target.mHudView = null;
    target.cl_title = null;
    target.cl_video_view = null;

    // Removing the listeners means the views no longer hold listeners that call back into the
    // activity.
    view7f08007b.setOnClickListener(null);
    view7f08007b = null;
    view7f080270.setOnClickListener(null);
    view7f080270 = null;
    view7f0801d2.setOnClickListener(null);
    view7f0801d2 = null;
    view7f08024c.setOnClickListener(null);
    view7f08024c = null;
  }
}
