/*
 * Looks up the activity's list and two text views by id, writes them into its fields, and wires
 * two clicks to its methods through debouncing listeners. unbind reverses each step: it nulls the
 * fields, detaches both listeners and drops the stored views and target.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.wifi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;

/**
 * Binds NewWifiListActivity's views (3 fields) and its 2 handlers; a binding can be unbound once.
 */
public class NewWifiListActivity_ViewBinding implements Unbinder {
  private NewWifiListActivity target;

  private View viewUpdateTv;

  private View viewReturnRl;

  @UiThread
  public NewWifiListActivity_ViewBinding(NewWifiListActivity target) {
    // Uses the window's decor view as the root, so the views are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewWifiListActivity_ViewBinding(final NewWifiListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.notWifiPromptTv = Utils.findRequiredViewAsType(source, R.id.not_wifi_prompt_tv, "field 'notWifiPromptTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_tv, "method 'updateWifi'");
    // The view is kept so that unbind can remove its listener.
    viewUpdateTv = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the first one is
    // handled, so a double tap starts updateWifi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_rl, "method 'ReturnBack'");
    viewReturnRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ReturnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWifiListActivity target = this.target;
    // The target is nulled first, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.notWifiPromptTv = null;
    target.titleTv = null;
    viewUpdateTv.setOnClickListener(null);
    viewUpdateTv = null;
    viewReturnRl.setOnClickListener(null);
    viewReturnRl = null;
  }
}
