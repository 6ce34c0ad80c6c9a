/*
 * Finds the add button and the share bar by id, under the window's decor view or a given root, and
 * assigns them to the activity's fields; the one-argument constructor passes the decor view on.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.share;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class NewShareDeviceActivity_ViewBinding implements Unbinder {
    private NewShareDeviceActivity target;

    @UiThread
    public NewShareDeviceActivity_ViewBinding(NewShareDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewShareDeviceActivity_ViewBinding(NewShareDeviceActivity target, View source) {
        this.target = target;

        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'btnAdd'", Button.class);
        target.llShareButton = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'llShareButton'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewShareDeviceActivity target = this.target;
        // After the first unbind the target is cleared, so a second call throws; unbind then nulls
        // both view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAdd = null;
        target.llShareButton = null;
    }
}
