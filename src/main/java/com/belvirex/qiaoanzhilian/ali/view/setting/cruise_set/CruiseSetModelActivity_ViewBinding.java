/*
 * Wires CruiseSetModelActivity to its layout by looking up five views into the activity's fields.
 * It attaches click listeners so that four views call back, setPanoramicCruise, setPresetCruise
 * and save. The clickable views are kept in fields so unbind can detach their listeners and drop
 * every reference to the activity. unbind can succeed only once.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class CruiseSetModelActivity_ViewBinding implements Unbinder {
  private CruiseSetModelActivity target;

  private View returnBackView;
  private View rlItem1View;
  private View rlItem2View;
  private View txSaveView;

  @UiThread
  public CruiseSetModelActivity_ViewBinding(CruiseSetModelActivity target) {
    // Uses the window's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CruiseSetModelActivity_ViewBinding(final CruiseSetModelActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given type, so
    // the layout must contain all of these ids.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'txTitle'", TextView.class);
    target.tx_mode1 = Utils.findRequiredViewAsType(source, R.id.tx_item1, "field 'tx_mode1'", TextView.class);
    target.tx_mode2 = Utils.findRequiredViewAsType(source, R.id.tx_item2, "field 'tx_mode2'", TextView.class);
    target.select1 = Utils.findRequiredViewAsType(source, R.id.iv_select1, "field 'select1'", ImageView.class);
    target.select2 = Utils.findRequiredViewAsType(source, R.id.iv_select2, "field 'select2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'back'");
    returnBackView = view;
    // Debouncing listeners ignore further clicks until the main thread has re-enabled them after
    // the first, so a quick double tap runs save or back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item1, "method 'setPanoramicCruise'");
    rlItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPanoramicCruise();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item2, "method 'setPresetCruise'");
    rlItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPresetCruise();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_save, "method 'save'");
    txSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CruiseSetModelActivity target = this.target;
    // A second unbind call throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.tx_mode1 = null;
    target.tx_mode2 = null;
    target.select1 = null;
    target.select2 = null;

    // Removing the listeners stops the views' anonymous classes from keeping the activity
    // reachable.
    returnBackView.setOnClickListener(null);
    returnBackView = null;
    rlItem1View.setOnClickListener(null);
    rlItem1View = null;
    rlItem2View.setOnClickListener(null);
    rlItem2View = null;
    txSaveView.setOnClickListener(null);
    txSaveView = null;
  }
}
