/*
 * Connects an activity's fields and click handlers to views found under a root view, and releases
 * them again. The constructor looks up each required view by id, assigns four view fields and
 * wires four clickable views. return_back goes to returnBack, and the high, low and middle frames
 * all go to modeClick with the clicked view. unbind clears the fields and listeners, and a second
 * call throws.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds NewMotionDetectSenseActivity's views (4 fields) and its 2 handlers; a binding can be unbound once.
 */
public class NewMotionDetectSenseActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. Null here also marks the binding as already cleared.
   */
  private NewMotionDetectSenseActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewReturnBack;

  private View viewSelectHighModuFl;

  private View viewSelectLowModuFl;

  private View viewSelectMiddleModuFl;

  @UiThread
  public NewMotionDetectSenseActivity_ViewBinding(NewMotionDetectSenseActivity target) {
    // With the window's decor view as root, ids are looked up across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMotionDetectSenseActivity_ViewBinding(final NewMotionDetectSenseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or has the wrong type. The quoted text names the
    // field in the error message.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.select_high_modu_v = Utils.findRequiredViewAsType(source, R.id.select_high_modu_v, "field 'select_high_modu_v'", View.class);
    target.select_low_modu_v = Utils.findRequiredViewAsType(source, R.id.select_low_modu_v, "field 'select_low_modu_v'", View.class);
    target.select_middle_modu_v = Utils.findRequiredViewAsType(source, R.id.select_middle_modu_v, "field 'select_middle_modu_v'", View.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'returnBack'");
    viewReturnBack = view;
    // The debouncing listener ignores repeat clicks until the main thread resets its shared flag,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_high_modu_fl, "method 'modeClick'");
    viewSelectHighModuFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three frames share one handler; the clicked view p0 lets modeClick tell which level
        // was chosen.
        target.modeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_low_modu_fl, "method 'modeClick'");
    viewSelectLowModuFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_middle_modu_fl, "method 'modeClick'");
    viewSelectMiddleModuFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMotionDetectSenseActivity target = this.target;
    // A second unbind fails here instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is reset, so a later call hits the guard above.
    this.target = null;

    target.mTitleTV = null;
    target.select_high_modu_v = null;
    target.select_low_modu_v = null;
    target.select_middle_modu_v = null;
    // Removing each listener drops the anonymous classes' reference to the target.
    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
    viewSelectHighModuFl.setOnClickListener(null);
    viewSelectHighModuFl = null;
    viewSelectLowModuFl.setOnClickListener(null);
    viewSelectLowModuFl = null;
    viewSelectMiddleModuFl.setOnClickListener(null);
    viewSelectMiddleModuFl = null;
  }
}
