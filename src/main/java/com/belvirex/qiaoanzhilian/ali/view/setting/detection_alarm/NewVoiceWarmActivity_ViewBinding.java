/*
 * Binds five view fields of NewVoiceWarmActivity and routes two handlers. cl_record is stored as a
 * field and also gets a touch listener that passes every touch event to record. leaveBtn's click
 * goes to returnBack. unbind clears the fields and listeners once; a second call throws.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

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

/**
 * Binds NewVoiceWarmActivity's views (5 fields) and its 2 handlers; a binding can be unbound once.
 */
public class NewVoiceWarmActivity_ViewBinding implements Unbinder {
  private NewVoiceWarmActivity target;

  /**
   * Both views are kept only so that unbind can remove their listeners.
   */
  private View viewClRecord;

  private View viewLeaveBtn;

  @UiThread
  public NewVoiceWarmActivity_ViewBinding(NewVoiceWarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewVoiceWarmActivity_ViewBinding(final NewVoiceWarmActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tv_title'", TextView.class);
    target.voice_warm_recycleView = Utils.findRequiredViewAsType(source, R.id.voice_warm_recycleView, "field 'voice_warm_recycleView'", RecyclerView.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    // One lookup serves both the cl_record field and its touch handler. castView then checks that
    // the view is a ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.cl_record, "field 'cl_record' and method 'record'");
    target.cl_record = Utils.castView(view, R.id.cl_record, "field 'cl_record'", ConstraintLayout.class);
    viewClRecord = view;
    // Touch events are not debounced, so record sees each event of a gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // record's return value tells Android whether the touch event was consumed.
        return target.record(p0, p1);
      }
    });
    target.tx_record = Utils.findRequiredViewAsType(source, R.id.tx_record, "field 'tx_record'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leaveBtn, "method 'returnBack'");
    viewLeaveBtn = view;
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
    NewVoiceWarmActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.voice_warm_recycleView = null;
    target.iv_record = null;
    target.cl_record = null;
    // Removing the touch listener drops the anonymous class's reference to the target.
    viewClRecord.setOnTouchListener(null);
    viewClRecord = null;
    target.tx_record = null;
    viewLeaveBtn.setOnClickListener(null);
    viewLeaveBtn = null;
  }
}
