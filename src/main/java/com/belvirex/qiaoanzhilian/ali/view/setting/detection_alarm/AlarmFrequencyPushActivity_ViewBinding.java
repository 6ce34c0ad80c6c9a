/*
 * Connects AlarmFrequencyPushActivity to its layout by filling the six check-image fields. It
 * sends clicks from the back view and the six rate rows to onButtonClick, passing the clicked view
 * so the activity can switch on its id. Each clickable view is kept in its own field, which lets
 * unbind remove exactly the listeners it added. unbind clears the image fields and listeners, then
 * refuses a second call.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class AlarmFrequencyPushActivity_ViewBinding implements Unbinder {
  private AlarmFrequencyPushActivity target;

  private View returnBackView;
  private View rlAlwaysView;
  private View rlPush1MinuteView;
  private View rlPush5MinuteView;
  private View rlPush10MinuteView;
  private View rlPush30MinuteView;
  private View rlPush1HourView;

  @UiThread
  public AlarmFrequencyPushActivity_ViewBinding(AlarmFrequencyPushActivity target) {
    // The decor view covers the whole window, so ids from the activity's content layout are found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmFrequencyPushActivity_ViewBinding(final AlarmFrequencyPushActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not an ImageView, makes this lookup throw when binding.
    target.iv_always = Utils.findRequiredViewAsType(source, R.id.iv_always, "field 'iv_always'", ImageView.class);
    target.iv_push_1_minute = Utils.findRequiredViewAsType(source, R.id.iv_push_1_minute, "field 'iv_push_1_minute'", ImageView.class);
    target.iv_push_5_minute = Utils.findRequiredViewAsType(source, R.id.iv_push_5_minute, "field 'iv_push_5_minute'", ImageView.class);
    target.iv_push_10_minute = Utils.findRequiredViewAsType(source, R.id.iv_push_10_minute, "field 'iv_push_10_minute'", ImageView.class);
    target.iv_push_30_minute = Utils.findRequiredViewAsType(source, R.id.iv_push_30_minute, "field 'iv_push_30_minute'", ImageView.class);
    target.iv_push_1_hour = Utils.findRequiredViewAsType(source, R.id.iv_push_1_hour, "field 'iv_push_1_hour'", ImageView.class);
    // The description string names the method that needs the view, so a lookup failure points at
    // onButtonClick rather than at a field.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onButtonClick'");
    returnBackView = view;
    // All seven listeners forward the same way. p0 is the clicked view, whose id onButtonClick
    // uses to tell back from each rate row, so a row added here also needs a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_always, "method 'onButtonClick'");
    rlAlwaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_push_1_minute, "method 'onButtonClick'");
    rlPush1MinuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_push_5_minute, "method 'onButtonClick'");
    rlPush5MinuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_push_10_minute, "method 'onButtonClick'");
    rlPush10MinuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_push_30_minute, "method 'onButtonClick'");
    rlPush30MinuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_push_1_hour, "method 'onButtonClick'");
    rlPush1HourView = view;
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
    AlarmFrequencyPushActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, any later use of the images in the activity throws a
    // NullPointerException instead of touching detached views.
    target.iv_always = null;
    target.iv_push_1_minute = null;
    target.iv_push_5_minute = null;
    target.iv_push_10_minute = null;
    target.iv_push_30_minute = null;
    target.iv_push_1_hour = null;

    // Listeners are removed before the fields are cleared, since each field is the only handle
    // this class keeps to its view.
    returnBackView.setOnClickListener(null);
    returnBackView = null;
    rlAlwaysView.setOnClickListener(null);
    rlAlwaysView = null;
    rlPush1MinuteView.setOnClickListener(null);
    rlPush1MinuteView = null;
    rlPush5MinuteView.setOnClickListener(null);
    rlPush5MinuteView = null;
    rlPush10MinuteView.setOnClickListener(null);
    rlPush10MinuteView = null;
    rlPush30MinuteView.setOnClickListener(null);
    rlPush30MinuteView = null;
    rlPush1HourView.setOnClickListener(null);
    rlPush1HourView = null;
  }
}
