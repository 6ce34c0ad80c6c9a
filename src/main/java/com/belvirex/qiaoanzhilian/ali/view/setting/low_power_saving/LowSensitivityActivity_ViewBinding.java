/*
 * Binds the back button of LowSensitivityActivity so that clicking it calls the activity's
 * onButtonClick, and undoes that binding on unbind. The one-argument constructor binds against the
 * window's decor view. The two-argument constructor can bind against any view tree that holds
 * R.id.return_back.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class LowSensitivityActivity_ViewBinding implements Unbinder {
  private LowSensitivityActivity target;

  private View returnBackView;

  @UiThread
  public LowSensitivityActivity_ViewBinding(LowSensitivityActivity target) {
    // The decor view is the root of the whole window, so the lookup searches every view the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LowSensitivityActivity_ViewBinding(final LowSensitivityActivity target, View source) {
    this.target = target;

    View view;
    // This lookup throws when the layout has no return_back view, so a renamed or removed id fails
    // here at bind time.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onButtonClick'");
    returnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    returnBackView.setOnClickListener(null);
    returnBackView = null;
  }
}
