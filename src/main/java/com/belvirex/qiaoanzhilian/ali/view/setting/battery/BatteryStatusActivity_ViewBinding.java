/*
 * Butter Knife binding for BatteryStatusActivity. The constructor finds the title and grid views
 * in a source view and stores them on the activity. It also routes clicks on return_back through a
 * debouncing listener to the activity's back method. unbind reverses all of this and may run only
 * once.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.battery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class BatteryStatusActivity_ViewBinding implements Unbinder{
    private BatteryStatusActivity target;
    private View view11;

    @UiThread
    public BatteryStatusActivity_ViewBinding(BatteryStatusActivity target) {
        // This form binds against the activity window's decor view, so the layout must already be
        // set when it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatteryStatusActivity_ViewBinding(final BatteryStatusActivity target, View source) {
        this.target =target;

        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.rv_battery_status = Utils.findRequiredViewAsType(source, R.id.rv_battery_status, "field 'rv_battery_status'", RecyclerView.class);


        // Kept in a field so that unbind can detach the click listener later.
        view11 = Utils.findRequiredView(source, R.id.return_back, "method 'back'");
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        BatteryStatusActivity target=this.target;
        // target also marks whether binding is live: the first unbind clears it, so a second call
        // throws here.
        if (target ==null) throw new IllegalStateException("Bindings already cleared.");
        this.target=null;

        target.title_tv=null;
        target.rv_battery_status=null;

        view11.setOnClickListener(null);
        view11=null;

    }
}
