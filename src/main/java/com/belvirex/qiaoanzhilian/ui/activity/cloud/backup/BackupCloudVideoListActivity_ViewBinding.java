/*
 * Binds BackupCloudVideoListActivity's views and click handlers from a view tree, and releases
 * them again. It fills seven view fields. iv_edit, tx_cancel, tx_delete and return_back all get
 * debounced listeners that call the activity's single onClick(View), which chooses its action from
 * the view id. mRefreshLayout and the adapter are not touched here, because the activity sets them
 * up itself. unbind nulls the fields and detaches the four listeners, and calling it a second time
 * throws IllegalStateException.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.backup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class BackupCloudVideoListActivity_ViewBinding implements Unbinder {
    private BackupCloudVideoListActivity target;

    /**
     * The four clickable views are kept only so unbind can detach their listeners.
     */
    private View view2131298229;
    private View view2131297457;
    private View view2131298190;
    private View view2131296967;

    @UiThread
    public BackupCloudVideoListActivity_ViewBinding(BackupCloudVideoListActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BackupCloudVideoListActivity_ViewBinding(final BackupCloudVideoListActivity target, View source) {
        this.target = target;

        View view;
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.rv_backup_list = Utils.findRequiredViewAsType(source, R.id.rv_backup_list, "field 'rv_backup_list'", RecyclerView.class);
        // For a view that is both a field and a click target, the view is looked up once, castView
        // checks its type for the field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
        target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
        view2131298229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, because onClick switches on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tx_cancel, "field 'tx_cancel' and method 'onClick'");
        target.tx_cancel = Utils.castView(view, R.id.tx_cancel, "field 'tx_cancel'", TextView.class);
        view2131297457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tx_delete, "field 'tx_delete' and method 'onClick'");
        target.tx_delete = Utils.castView(view, R.id.tx_delete, "field 'tx_delete'", TextView.class);
        view2131298190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
        // The field tx_empty is filled from id tv_data_retry; the names differ, so search by id
        // when tracing it.
        target.tx_empty = Utils.findRequiredViewAsType(source, R.id.tv_data_retry, "field 'tx_empty'", TextView.class);
        // return_back has no field and only gets the listener.
        view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
        view2131296967 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BackupCloudVideoListActivity target = this.target;
        // The field is read into a local and nulled first, so a second unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_tv = null;
        target.rv_backup_list = null;
        target.iv_edit = null;
        target.tx_cancel = null;
        target.tx_delete = null;
        target.rl_empty = null;
        target.tx_empty = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        view2131298229.setOnClickListener(null);
        view2131298229 = null;
        view2131297457.setOnClickListener(null);
        view2131297457 = null;
        view2131298190.setOnClickListener(null);
        view2131298190 = null;
        view2131296967.setOnClickListener(null);
        view2131296967 = null;
    }
}
