/*
 * Connects Config4GDetailActivity to its layout. The constructor looks up each required view by
 * id, stores it in the matching activity field, and attaches click listeners that call returnBack
 * and iccidCopyClick. unbind reverses all of it, clearing the fields and listeners so the activity
 * no longer holds the views. unbind may run only once; a second call throws.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class Config4GDetailActivity_ViewBinding implements Unbinder {
    private Config4GDetailActivity target;

    private View returnBackView;
    private View iccidCopyView;

    @UiThread
    public Config4GDetailActivity_ViewBinding(Config4GDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Config4GDetailActivity_ViewBinding(final Config4GDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a wrong type fails here, and the string names
        // the field in the error.
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
        target.mTvIccid = Utils.findRequiredViewAsType(source, R.id.tv_iccid, "field 'mTvIccid'", TextView.class);
        target.mTvImei = Utils.findRequiredViewAsType(source, R.id.tv_imei, "field 'mTvImei'", TextView.class);
        target.mTv4GSig = Utils.findRequiredViewAsType(source, R.id.tv_4g_sig, "field 'mTv4GSig'", TextView.class);
        target.mTvCopyIccid = Utils.findRequiredViewAsType(source, R.id.tx_iccid_click_coply, "field 'mTvCopyIccid'", TextView.class);
        target.mTvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'mTvOperator'", TextView.class);
        view = Utils.findRequiredView(source, R.id.return_back, "method 'returnBack'");
        returnBackView = view;
        // DebouncingOnClickListener drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_high_modu_fl, "method 'iccidCopyClick'");
        // The clicked views are kept so that unbind can detach their listeners.
        iccidCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iccidCopyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Config4GDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what makes a second unbind hit the exception
        // above.
        this.target = null;

        target.mTitleTV = null;
        target.mTvIccid = null;
        target.mTvImei = null;
        target.mTv4GSig = null;
        target.mTvCopyIccid = null;
        target.mTvOperator = null;

        returnBackView.setOnClickListener(null);
        returnBackView = null;
        iccidCopyView.setOnClickListener(null);
        iccidCopyView = null;
    }
}
