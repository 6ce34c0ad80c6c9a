/*
 * Binds a ProbationActivity's views and click handlers from a view tree, and releases them again.
 * The constructor looks up five required TextViews and assigns them to the activity's fields. It
 * then attaches debounced click listeners that forward to onConfirm and onClickBack, and keeps
 * those two views so unbind can detach the listeners. unbind clears the activity's fields and the
 * listeners, and calling it a second time throws IllegalStateException.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class ProbationActivity_ViewBinding implements Unbinder {
    private ProbationActivity target;

    /**
     * Held only so unbind can remove the click listener from this view.
     */
    private View view2131297511;
    private View view2131298334;

    @UiThread
    public ProbationActivity_ViewBinding(ProbationActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProbationActivity_ViewBinding(final ProbationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
        // quoted text names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
        target.mTv_service_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_probation_effectiveDate, "field 'mTv_service_expire_time'", TextView.class);
        target.tv_cloud_probation_title = Utils.findRequiredViewAsType(source, R.id.tv_cloud_probation_title, "field 'tv_cloud_probation_title'", TextView.class);
        target.tv_probation_time = Utils.findRequiredViewAsType(source, R.id.tv_probation_time, "field 'tv_probation_time'", TextView.class);
        target.tv_item_cloud_bind_device = Utils.findRequiredViewAsType(source, R.id.tv_item_cloud_bind_device, "field 'tv_item_cloud_bind_device'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cloud_probation_confirm, "method 'onConfirm'");
        view2131297511 = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables
        // itself on the main thread, so a quick double tap calls onConfirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.return_back, "method 'onClickBack'");
        view2131298334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProbationActivity target = this.target;
        // The field is read into a local and nulled first, so a repeated unbind fails fast instead
        // of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mTv_service_expire_time = null;
        target.tv_cloud_probation_title = null;
        target.tv_probation_time = null;
        target.tv_item_cloud_bind_device = null;

        // Removing the listeners drops the anonymous classes' references to the activity held by
        // these views.
        view2131297511.setOnClickListener(null);
        view2131297511 = null;
        view2131298334.setOnClickListener(null);
        view2131298334 = null;
    }
}
