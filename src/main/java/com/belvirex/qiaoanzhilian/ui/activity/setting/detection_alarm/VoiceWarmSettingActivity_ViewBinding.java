/*
 * Binds a VoiceWarmSettingActivity's views into its fields and wires two inputs: a touch listener
 * on the record container and a click listener on the back button. The touch handler passes each
 * raw MotionEvent to the activity's record method and returns record's answer, so the activity
 * decides whether the touch is consumed. unbind clears the fields and both listeners, and it may
 * run only once.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class VoiceWarmSettingActivity_ViewBinding implements Unbinder {
  private VoiceWarmSettingActivity target;

  private View clRecordView;

  private View returnBackView;

  @UiThread
  public VoiceWarmSettingActivity_ViewBinding(VoiceWarmSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint suppression covers setting a touch listener on a view without a matching performClick
   * call.
   */
  @SuppressLint("ClickableViewAccessibility") @UiThread
  public VoiceWarmSettingActivity_ViewBinding(final VoiceWarmSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tv_title'", TextView.class);
    target.voice_warm_recycleView = Utils.findRequiredViewAsType(source, R.id.voice_warm_recycleView, "field 'voice_warm_recycleView'", RecyclerView.class);
    target.tx_record = Utils.findRequiredViewAsType(source, R.id.tx_record, "field 'tx_record'", TextView.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_record, "field 'cl_record' and method 'record'");
    target.cl_record = Utils.castView(view, R.id.cl_record, "field 'cl_record'", ConstraintLayout.class);
    clRecordView = view;
    // There is no debouncing here: every touch event, moves included, reaches record. If record
    // returns false for the down event, the rest of that gesture stops reaching this listener.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.record(p0, p1);
      }
    });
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
    VoiceWarmSettingActivity target = this.target;
    // target is null after the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.voice_warm_recycleView = null;
    target.tx_record = null;
    target.iv_record = null;
    target.cl_record = null;

    // The touch listener must be cleared through its own setter; clearing a click listener would
    // leave it in place.
    clRecordView.setOnTouchListener(null);
    clRecordView = null;
    returnBackView.setOnClickListener(null);
    returnBackView = null;
  }
}
