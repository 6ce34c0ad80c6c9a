/*
 * Binds TrafficPacketActivity's view fields from a root view and attaches its three click
 * handlers: back, recharge and history. Each lookup is required, so a missing id or wrong type
 * fails at bind time. unbind clears the fields and listeners, and the activity null-checks its
 * views in callbacks for that reason.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.flow_card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.biz_vas.widget.PercentArcView;
import com.belvirex.qiaoanzhilian.R;

public class TrafficPacketActivity_ViewBinding implements Unbinder {
    private TrafficPacketActivity target;

    /**
     * The clickable views are kept here so unbind can detach their listeners.
     */
    private View view7f0904b1;
    private View view7f0907cd;
    private View view7f090825;

    @UiThread
    public TrafficPacketActivity_ViewBinding(TrafficPacketActivity target) {
        // With no root view given, the activity's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrafficPacketActivity_ViewBinding(final TrafficPacketActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted field name if the id is absent or the view
        // has another type.
        target.traffic_pkg_list = Utils.findRequiredViewAsType(source, R.id.traffic_pkg_list, "field 'traffic_pkg_list'", RecyclerView.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.percent_view = Utils.findRequiredViewAsType(source, R.id.percent_view, "field 'percent_view'", PercentArcView.class);
        target.tx_total_flow_value = Utils.findRequiredViewAsType(source, R.id.tx_total_flow_value, "field 'tx_total_flow_value'", TextView.class);
        target.tx_remaining_flow_value = Utils.findRequiredViewAsType(source, R.id.tx_remaining_flow_value, "field 'tx_remaining_flow_value'", TextView.class);
        target.tx_iccid = Utils.findRequiredViewAsType(source, R.id.tx_iccid, "field 'tx_iccid'", TextView.class);
        target.tx_current_package = Utils.findRequiredViewAsType(source, R.id.tx_current_package, "field 'tx_current_package'", TextView.class);
        // tx_history_package is both a bound field and a click target, so it is found once and
        // then cast for the field.
        view7f0907cd = Utils.findRequiredView(source, R.id.tx_history_package, "field 'tx_history_package' and method 'historyPackage'");
        target.tx_history_package = Utils.castView(view7f0907cd, R.id.tx_history_package, "field 'tx_history_package'", TextView.class);
        // DebouncingOnClickListener drops rapid repeat taps before calling historyPackage.
        view7f0907cd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.historyPackage();
            }
        });
        target.iv_no_packages_available = Utils.findRequiredViewAsType(source, R.id.iv_no_packages_available, "field 'iv_no_packages_available'", ImageView.class);
        target.tx_no_packages_available = Utils.findRequiredViewAsType(source, R.id.tx_no_packages_available, "field 'tx_no_packages_available'", TextView.class);

        // return_back and tx_recharge only trigger methods and are not stored on the activity.
        view7f0904b1 = Utils.findRequiredView(source, R.id.return_back, "method 'back'");
        view7f0904b1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view7f090825 = Utils.findRequiredView(source, R.id.tx_recharge, "method 'recharge'");
        view7f090825.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recharge();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrafficPacketActivity target = this.target;
        // A second unbind is rejected, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.traffic_pkg_list = null;
        target.title_tv = null;
        target.percent_view = null;
        target.tx_total_flow_value = null;
        target.tx_remaining_flow_value = null;
        target.tx_iccid = null;
        target.tx_current_package = null;
        target.tx_history_package = null;
        target.iv_no_packages_available = null;
        target.tx_no_packages_available = null;

        // Listeners are removed so the views no longer call into the activity.
        view7f0907cd.setOnClickListener(null);
        view7f0907cd = null;
        view7f0904b1.setOnClickListener(null);
        view7f0904b1 = null;
        view7f090825.setOnClickListener(null);
        view7f090825 = null;
    }
}
