/*
 * Binds the views of the cloud-video list screen to fields of AliCloudVideoListActivity and routes
 * their clicks to its handler methods, following ButterKnife's Unbinder contract. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one does all the
 * work. For each required id it finds the view in source, casts it and stores it on the target.
 * Clickable views are also kept in private fields and given a debouncing listener. unbind nulls
 * the target's fields and removes every listener, and a second call throws.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.video_list;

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

public class AliCloudVideoListActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private AliCloudVideoListActivity target;

    /**
     * Clickable views are kept here as well as on the target so unbind can detach their listeners;
     * backView has no target field at all.
     */
    private View calendarView;
    private View internetErrorView;
    private View editView;
    private View cancelView;
    private View deleteView;
    private View selectAllView;
    private View backView;

    @UiThread
    public AliCloudVideoListActivity_ViewBinding(AliCloudVideoListActivity target) {
        // Searches the activity's whole window so any id in its layout can be found, which
        // requires the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AliCloudVideoListActivity_ViewBinding(final AliCloudVideoListActivity target,  View source) {
        this.target = target;

        // Each findRequired lookup throws if the id is absent from source or the view has a
        // different type; the quoted string only names the field or method in that error.
        target.rv_cloud_video_list = Utils.findRequiredViewAsType(source, R.id.rv_cloud_video_list, "field 'rv_cloud_video_list'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_video_time, "field 'tv_time'", TextView.class);
        View view;
        // Clickable views are found once as a plain View and then cast for the field, so the same
        // instance gets the listener and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_cloud_video_calendar, "field 'iv_calendar' and method 'onCalendarClick'");
        target.iv_calendar = Utils.castView(view, R.id.iv_cloud_video_calendar, "field 'iv_calendar'", ImageView.class);
        calendarView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not fire
        // onCalendarClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCalendarClick();
            }
        });

        target.rl_internet_error_include = Utils.findRequiredViewAsType(source, R.id.rl_internet_error_include, "field 'rl_internet_error_include'", RelativeLayout.class);
        target.mRlNoCloudVideo = Utils.findRequiredViewAsType(source, R.id.rl_data_error_include, "field 'mRlNoCloudVideo'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_internet_error, "field 'iv_internet_error' and method 'errorClick'");
        target.iv_internet_error = Utils.castView(view, R.id.iv_internet_error, "field 'iv_internet_error'", ImageView.class);
        internetErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.errorClick();
            }
        });

        target.iv_data_error = Utils.findRequiredViewAsType(source, R.id.iv_data_error, "field 'iv_data_error'", ImageView.class);
        target.tv_data_retry = Utils.findRequiredViewAsType(source, R.id.tv_data_retry, "field 'tv_data_retry'", TextView.class);
        target.tv_internet_retry = Utils.findRequiredViewAsType(source, R.id.tv_internet_retry, "field 'tv_internet_retry'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'editClick'");
        target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editClick();
            }
        });

        // Cancel calls the same editClick as the edit icon, so both taps go through one handler in
        // the activity.
        view = Utils.findRequiredView(source, R.id.tx_cancel, "field 'tx_cancel' and method 'editClick'");
        target.tx_cancel = Utils.castView(view, R.id.tx_cancel, "field 'tx_cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tx_delete, "field 'tx_delete' and method 'deleteClick'");
        target.tx_delete = Utils.castView(view, R.id.tx_delete, "field 'tx_delete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tx_select_all, "field 'tx_select_all' and method 'selectAll'");
        target.tx_select_all = Utils.castView(view, R.id.tx_select_all, "field 'tx_select_all'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAll();
            }
        });

        target.rl_renew_now = Utils.findRequiredViewAsType(source, R.id.rl_renew_now, "field 'rl_renew_now'", RelativeLayout.class);
        target.tv_renew_now = Utils.findRequiredViewAsType(source, R.id.tv_renew_now, "field 'tv_renew_now'", TextView.class);
        target.img_close_renew_now = Utils.findRequiredViewAsType(source, R.id.img_close_renew_now, "field 'img_close_renew_now'", ImageView.class);

        // The back button is bound only to a method and has no target field, so backView is its
        // only reference here.
        view = Utils.findRequiredView(source, R.id.iv_return_back, "method 'backClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Nulling this.target before anything else makes a second call fail at the check instead
        // of clearing again.
        AliCloudVideoListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the target's view references means the activity no longer holds these views
        // after teardown.
        target.rv_cloud_video_list = null;
        target.mTitle = null;
        target.tv_time = null;
        target.iv_calendar = null;
        target.rl_internet_error_include = null;
        target.mRlNoCloudVideo = null;
        target.iv_internet_error = null;
        target.iv_data_error = null;
        target.tv_data_retry = null;
        target.tv_internet_retry = null;
        target.iv_edit = null;
        target.tx_cancel = null;
        target.tx_delete = null;
        target.tx_select_all = null;
        target.rl_renew_now = null;
        target.tv_renew_now = null;
        target.img_close_renew_now = null;

        // Each listener captures target, so removing them stops the views from calling into or
        // retaining the activity after unbind.
        calendarView.setOnClickListener(null);
        calendarView = null;
        internetErrorView.setOnClickListener(null);
        internetErrorView = null;
        editView.setOnClickListener(null);
        editView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
