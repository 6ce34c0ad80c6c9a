/*
 * Binds CloudVideoBackupDeviceListActivity's annotated fields to views looked up by id and routes
 * clicks on return_back to its back() method. The constructor does all lookups at once, and unbind
 * reverses them; an instance can be unbound only once.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.backup;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class CloudVideoBackupDeviceListActivity_ViewBinding implements Unbinder {
  private CloudVideoBackupDeviceListActivity target;

  private View returnBackView;

  @UiThread
  public CloudVideoBackupDeviceListActivity_ViewBinding(
      CloudVideoBackupDeviceListActivity target) {
    // With no explicit root the activity's decor view is searched, so the content layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudVideoBackupDeviceListActivity_ViewBinding(CloudVideoBackupDeviceListActivity target,
      View source) {
    this.target = target;

    // Each required lookup fails if the id is missing or has the wrong type, and the quoted field
    // name appears in the error message.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    target.tx_empty = Utils.findRequiredViewAsType(source, R.id.tv_data_retry, "field 'tx_empty'", TextView.class);
    target.videoCapacityText = Utils.findRequiredViewAsType(source, R.id.videoCapacityText, "field 'videoCapacityText'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.return_back, "method 'back'");
    returnBackView = view;
    // The debouncing listener ignores clicks that follow too closely, so a burst of taps calls
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudVideoBackupDeviceListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.recyclerView = null;
    target.rl_empty = null;
    target.tx_empty = null;
    target.videoCapacityText = null;

    // Clearing the listener removes its reference to the activity, which it held through target.
    returnBackView.setOnClickListener(null);
    returnBackView = null;
  }
}
