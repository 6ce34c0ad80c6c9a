/*
 * Connects the activity's views to its layout. Three views are stored in fields, and four
 * clickable views have their clicks routed to the activity's single onClick, which switches on the
 * view id. The constructor looks up each view under the given root and fails when a required view
 * is absent. unbind clears the fields and detaches the listeners so the activity keeps no view
 * references.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class VideoMarkRedSetActivity_ViewBinding implements Unbinder {
  private VideoMarkRedSetActivity target;

  /**
   * Each clicked view is kept in a field so that unbind can detach its listener later.
   */
  private View view7f0904b1;

  private View view7f090519;

  private View view7f0904cf;

  private View view7f090839;

  @UiThread
  public VideoMarkRedSetActivity_ViewBinding(VideoMarkRedSetActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoMarkRedSetActivity_ViewBinding(final VideoMarkRedSetActivity target, View source) {
    this.target = target;

    View view;
    target.iv_open = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'iv_open'", ImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    view7f0904b1 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_open, "method 'onClick'");
    view7f090519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'onClick'");
    view7f0904cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_save, "method 'onClick'");
    view7f090839 = view;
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
    VideoMarkRedSetActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_open = null;
    target.iv_close = null;
    target.title_tv = null;

    view7f0904b1.setOnClickListener(null);
    view7f0904b1 = null;
    view7f090519.setOnClickListener(null);
    view7f090519 = null;
    view7f0904cf.setOnClickListener(null);
    view7f0904cf = null;
    view7f090839.setOnClickListener(null);
    view7f090839 = null;
  }
}
