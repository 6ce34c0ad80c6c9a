/*
 * Connects TransferDeviceActivity's title and account fields to their views. It routes clicks on
 * the back view to back() and clicks on the transfer view to transferDevice(). Both clicked views
 * are kept so unbind() can detach their listeners and clear the activity's fields; a second
 * unbind() call fails.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class TransferDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null to mark the bindings as cleared.
   */
  private TransferDeviceActivity target;

  /**
   * Back view, kept only so unbind() can remove its listener.
   */
  private View view2131297457;

  /**
   * Transfer view, kept only so unbind() can remove its listener.
   */
  private View view2131298410;

  @UiThread
  public TransferDeviceActivity_ViewBinding(TransferDeviceActivity target) {
    // Searches from the window's decor view, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferDeviceActivity_ViewBinding(final TransferDeviceActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'txTitle'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'back'");
    view2131297457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_transfer_device, "method 'transferDevice'");
    view2131298410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second call hit the check above.
    this.target = null;

    target.txTitle = null;
    target.etAccount = null;

    view2131297457.setOnClickListener(null);
    view2131297457 = null;
    view2131298410.setOnClickListener(null);
    view2131298410 = null;
  }
}
