/*
 * Wires an SDCardUserInterface to its layout. The constructor finds each required view under the
 * source view, casts it and stores it in a field of the target. Five views also get debouncing
 * click listeners that call a method on the target. Those five views are kept in private fields
 * only so that unbind can take the listeners off again. unbind clears the target's fields and the
 * listeners, and it may run only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.lib_common_ui.view.MyProgressView;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds SDCardUserInterface's views (20 fields) and its 5 handlers; a binding can be unbound once.
 */
public class SDCardUserInterface_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null from construction until unbind, null afterwards.
   */
  private SDCardUserInterface target;

  /**
   * Kept for unbind so it can detach the listener; the view itself is also stored in
   * target.record_switch.
   */
  private View viewRecordSwitch;

  private View viewRecordTimeRl;

  private View viewRlVideoMarkRed;

  private View viewRlRecordMode;

  private View viewTitleBackLl;

  /**
   * Must run on the UI thread with a source that already holds the inflated layout; all lookups
   * happen here, once.
   */
  @UiThread
  public SDCardUserInterface_ViewBinding(final SDCardUserInterface target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the text only labels the resulting
    // error message.
    view = Utils.findRequiredView(source, R.id.record_switch, "field 'record_switch' and method 'setRecordSwitch'");
    target.record_switch = Utils.castView(view, R.id.record_switch, "field 'record_switch'", View.class);
    viewRecordSwitch = view;
    // The debouncing listener collapses rapid repeat taps, so a double tap toggles the switch
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRecordSwitch();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for fields that have no
    // click handler.
    target.myProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'myProgressView'", MyProgressView.class);
    target.record_mode_tv = Utils.findRequiredViewAsType(source, R.id.record_mode_tv, "field 'record_mode_tv'", TextView.class);
    target.sd_total_capacity_tv = Utils.findRequiredViewAsType(source, R.id.sd_total_capacity_tv, "field 'sd_total_capacity_tv'", TextView.class);
    target.sd_residual_capacity_tv = Utils.findRequiredViewAsType(source, R.id.sd_residual_capacity_tv, "field 'sd_residual_capacity_tv'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleName'", TextView.class);
    target.sd_use_capacity_tv = Utils.findRequiredViewAsType(source, R.id.sd_use_capacity_tv, "field 'sd_use_capacity_tv'", TextView.class);
    target.pbTotalCapacity = Utils.findRequiredViewAsType(source, R.id.pb_total_capacity, "field 'pbTotalCapacity'", ProgressBar.class);
    target.pbRemainingCapacity = Utils.findRequiredViewAsType(source, R.id.pb_remaining_capacity, "field 'pbRemainingCapacity'", ProgressBar.class);
    // The row handler is gotoRecordModel, not a method of the same name as the field.
    view = Utils.findRequiredView(source, R.id.record_time_rl, "field 'record_time_rl' and method 'gotoRecordModel'");
    target.record_time_rl = Utils.castView(view, R.id.record_time_rl, "field 'record_time_rl'", RelativeLayout.class);
    viewRecordTimeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRecordModel();
      }
    });
    target.bt_format = Utils.findRequiredViewAsType(source, R.id.bt_format, "field 'bt_format'", Button.class);
    view = Utils.findRequiredView(source, R.id.rl_video_mark_red, "field 'rl_video_mark_red' and method 'videoMarkRedSet'");
    target.rl_video_mark_red = Utils.castView(view, R.id.rl_video_mark_red, "field 'rl_video_mark_red'", RelativeLayout.class);
    viewRlVideoMarkRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoMarkRedSet();
      }
    });
    target.tx_video_mark_red = Utils.findRequiredViewAsType(source, R.id.tx_video_mark_red, "field 'tx_video_mark_red'", TextView.class);
    target.tx_record_mode = Utils.findRequiredViewAsType(source, R.id.tx_record_mode, "field 'tx_record_mode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_record_mode, "field 'mRlRecordMode' and method 'setRecordMode'");
    target.mRlRecordMode = Utils.castView(view, R.id.rl_record_mode, "field 'mRlRecordMode'", RelativeLayout.class);
    viewRlRecordMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRecordMode();
      }
    });
    target.rl_sd_total_capacity = Utils.findRequiredViewAsType(source, R.id.rl_sd_total_capacity, "field 'rl_sd_total_capacity'", RelativeLayout.class);
    target.rl_sd_remaining_capacity = Utils.findRequiredViewAsType(source, R.id.rl_sd_remaining_capacity, "field 'rl_sd_remaining_capacity'", RelativeLayout.class);
    target.fl_progress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'fl_progress'", FrameLayout.class);
    target.rl_sd_status = Utils.findRequiredViewAsType(source, R.id.rl_sd_status, "field 'rl_sd_status'", RelativeLayout.class);
    target.tx_sd_status = Utils.findRequiredViewAsType(source, R.id.tx_sd_status, "field 'tx_sd_status'", TextView.class);
    // The back area is bound for its click only; no field of the target receives it.
    view = Utils.findRequiredView(source, R.id.title_back_ll, "method 'returnBackClick'");
    viewTitleBackLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local first because the field is cleared on the next lines and the fields below
    // are written through this copy.
    SDCardUserInterface target = this.target;
    // A second unbind finds target already null and fails here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_switch = null;
    // The listener is removed before the reference is dropped, so the view no longer holds a path
    // back to the target.
    viewRecordSwitch.setOnClickListener(null);
    viewRecordSwitch = null;
    target.myProgressView = null;
    target.record_mode_tv = null;
    target.sd_total_capacity_tv = null;
    target.sd_residual_capacity_tv = null;
    target.titleName = null;
    target.sd_use_capacity_tv = null;
    target.pbTotalCapacity = null;
    target.pbRemainingCapacity = null;
    target.record_time_rl = null;
    viewRecordTimeRl.setOnClickListener(null);
    viewRecordTimeRl = null;
    target.bt_format = null;
    target.rl_video_mark_red = null;
    viewRlVideoMarkRed.setOnClickListener(null);
    viewRlVideoMarkRed = null;
    target.tx_video_mark_red = null;
    target.tx_record_mode = null;
    target.mRlRecordMode = null;
    viewRlRecordMode.setOnClickListener(null);
    viewRlRecordMode = null;
    target.rl_sd_total_capacity = null;
    target.rl_sd_remaining_capacity = null;
    target.fl_progress = null;
    target.rl_sd_status = null;
    target.tx_sd_status = null;
    // The back view gets the same detach step even though it never had a target field.
    viewTitleBackLl.setOnClickListener(null);
    viewTitleBackLl = null;
  }
}
