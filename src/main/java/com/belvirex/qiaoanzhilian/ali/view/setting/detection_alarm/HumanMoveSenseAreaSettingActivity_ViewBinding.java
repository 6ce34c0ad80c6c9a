/*
 * Binds the human-move area setting screen to its activity. The constructor looks up three
 * required views in the given root and stores the save button, function text and region image in
 * the activity's fields. It gives the save button, the function text and the return view debounced
 * click handlers that call saveAllArea, selectAllArea and returnBack. unbind reverses this once,
 * clearing the fields and listeners.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class HumanMoveSenseAreaSettingActivity_ViewBinding implements Unbinder {
  private HumanMoveSenseAreaSettingActivity target;

  /**
   * Kept only so unbind can detach its listener; the activity's save_all field is cleared
   * separately.
   */
  private View saveAllView;

  private View functionTvView;

  private View returnBackView;

  @UiThread
  public HumanMoveSenseAreaSettingActivity_ViewBinding(HumanMoveSenseAreaSettingActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HumanMoveSenseAreaSettingActivity_ViewBinding(final HumanMoveSenseAreaSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.save_all, "field 'save_all' and method 'saveAllArea'");
    target.save_all = Utils.castView(view, R.id.save_all, "field 'save_all'", Button.class);
    saveAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAllArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.function_tv, "field 'function_tv' and method 'selectAllArea'");
    target.function_tv = Utils.castView(view, R.id.function_tv, "field 'function_tv'", TextView.class);
    functionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllArea();
      }
    });
    // The region image gets no click handler, so no view reference is kept for it.
    target.region_bg_v = Utils.findRequiredViewAsType(source, R.id.region_bg_v, "field 'region_bg_v'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'returnBack'");
    returnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HumanMoveSenseAreaSettingActivity target = this.target;
    // Because target is nulled right after this check, a second unbind fails here instead of
    // touching already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.save_all = null;
    target.function_tv = null;
    target.region_bg_v = null;

    saveAllView.setOnClickListener(null);
    saveAllView = null;
    functionTvView.setOnClickListener(null);
    functionTvView = null;
    returnBackView.setOnClickListener(null);
    returnBackView = null;
  }
}
