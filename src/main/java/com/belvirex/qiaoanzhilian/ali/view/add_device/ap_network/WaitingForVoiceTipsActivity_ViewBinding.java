/*
 * Connects WaitingForVoiceTipsActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up each view by id in the given root, which defaults to the
 * window's decor view. It assigns the fields and attaches debouncing click listeners that call the
 * activity's methods. The four clickable views are kept in fields so unbind can detach their
 * listeners. unbind clears the activity's view fields and listeners and may be called only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class WaitingForVoiceTipsActivity_ViewBinding implements Unbinder {
  private WaitingForVoiceTipsActivity target;

  private View view7f0906e4;

  private View view7f090077;

  private View view7f09033d;

  private View view7f09040d;

  @UiThread
  public WaitingForVoiceTipsActivity_ViewBinding(WaitingForVoiceTipsActivity target) {
    // Uses the whole window's decor view as the search root, so the layout must already be set on
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitingForVoiceTipsActivity_ViewBinding(final WaitingForVoiceTipsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change that drops one of these ids fails at bind time rather than later.
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_include_camera, "field 'iv_camera'", ImageView.class);
    target.tv_middle = Utils.findRequiredViewAsType(source, R.id.tv_include_ap_middle, "field 'tv_middle'", TextView.class);
    target.include_ap_title = Utils.findRequiredViewAsType(source, R.id.include_view, "field 'include_ap_title'", ConstraintLayout.class);
    target.include_local_ap = Utils.findRequiredViewAsType(source, R.id.include_local_ap, "field 'include_local_ap'", ConstraintLayout.class);
    // One lookup serves both the nextStep field and its click handler.
    view = Utils.findRequiredView(source, R.id.tv_hear_voice_next_step, "field 'nextStep' and method 'onStartActivity'");
    target.nextStep = Utils.castView(view, R.id.tv_hear_voice_next_step, "field 'nextStep'", TextView.class);
    view7f0906e4 = view;
    // DebouncingOnClickListener ignores a click that follows the previous one too closely, which
    // keeps a double tap from starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.already_hear_camera_online_tips, "field 'txHearTips' and method 'hearOnline'");
    target.txHearTips = Utils.castView(view, R.id.already_hear_camera_online_tips, "field 'txHearTips'", TextView.class);
    view7f090077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView for hearOnline's parameter, which is the
        // tip view itself.
        target.hearOnline(Utils.<TextView>castParam(p0, "doClick", 0, "hearOnline", 0, TextView.class));
      }
    });
    // These are click-only bindings: the views are not stored on the activity, only here so that
    // unbind can detach them.
    view = Utils.findRequiredView(source, R.id.iv_return_back, "method 'onReturn'");
    view7f09033d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_hear_tip_voices, "method 'noHearVoice'");
    view7f09040d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noHearVoice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingForVoiceTipsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_camera = null;
    target.tv_middle = null;
    target.include_ap_title = null;
    target.include_local_ap = null;
    target.nextStep = null;
    target.txHearTips = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    view7f0906e4.setOnClickListener(null);
    view7f0906e4 = null;
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f09033d.setOnClickListener(null);
    view7f09033d = null;
    view7f09040d.setOnClickListener(null);
    view7f09040d = null;
  }
}
