/*
 * Connects NewBuyCloudActivity's annotated view fields and click methods to views found under a
 * root view, and undoes this in unbind. The constructor looks up each required view, casts the
 * typed ones, and attaches debouncing click listeners that call the activity's methods. The four
 * clicked views are kept in fields so unbind can detach their listeners. unbind clears the
 * activity's view fields and may run only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.buy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class NewBuyCloudActivity_ViewBinding implements Unbinder {
  private NewBuyCloudActivity target;

  private View view7f09068f;

  private View view7f090690;

  private View view7f0906a4;

  private View view7f09033d;

  @UiThread
  public NewBuyCloudActivity_ViewBinding(NewBuyCloudActivity target) {
    // This form uses the window's decor view as the root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBuyCloudActivity_ViewBinding(final NewBuyCloudActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    target.tv_buyCloudDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_buy_cloud_device_name, "field 'tv_buyCloudDeviceName'", TextView.class);
    // The view is looked up once and serves both as the tv_buyCloudConfirm field and as the click
    // target for onConfirmCloud.
    view = Utils.findRequiredView(source, R.id.tv_buy_cloud_confirm, "field 'tv_buyCloudConfirm' and method 'onConfirmCloud'");
    target.tv_buyCloudConfirm = Utils.castView(view, R.id.tv_buy_cloud_confirm, "field 'tv_buyCloudConfirm'", TextView.class);
    view7f09068f = view;
    // Debouncing keeps a quick burst of taps from calling onConfirmCloud more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmCloud();
      }
    });
    target.tv_cloudState = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'tv_cloudState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_cloud_content, "method 'onShowContent'");
    view7f090690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cloud_cause, "method 'onCloudStorageClause'");
    view7f0906a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudStorageClause();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return_back, "method 'onClickBack'");
    view7f09033d = view;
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
    NewBuyCloudActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.tv_buyCloudDeviceName = null;
    target.tv_buyCloudConfirm = null;
    target.tv_cloudState = null;

    // Each listener is removed so the views stop holding references back to the activity.
    view7f09068f.setOnClickListener(null);
    view7f09068f = null;
    view7f090690.setOnClickListener(null);
    view7f090690 = null;
    view7f0906a4.setOnClickListener(null);
    view7f0906a4 = null;
    view7f09033d.setOnClickListener(null);
    view7f09033d = null;
  }
}
