/*
 * Connects LocalVideoBelvirexActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up each view in the given root and stores it in the activity. It
 * also attaches click listeners that call DeleteVideos, FunctionFl and ReturnBack. unbind later
 * nulls those fields and detaches the listeners, and it can run only once per binding.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class LocalVideoBelvirexActivity_ViewBinding implements Unbinder {
    private LocalVideoBelvirexActivity target;

    /**
     * The views that carry click listeners are kept so unbind can detach them. return_back has no
     * field in the activity, so this is the only reference to it.
     */
    private View view2131297457;
    private View view2131296625;
    private View view2131296769;

    @UiThread
    public LocalVideoBelvirexActivity_ViewBinding(LocalVideoBelvirexActivity target) {
        // With only the activity given, its window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalVideoBelvirexActivity_ViewBinding(final LocalVideoBelvirexActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, so every bound view must
        // exist in activity_local_video_belvirex.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.editTv = Utils.findRequiredViewAsType(source, R.id.function_tv, "field 'editTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.delete_videos_tv, "field 'delete_videos_tv' and method 'DeleteVideos'");
        target.delete_videos_tv = Utils.castView(view, R.id.delete_videos_tv, "field 'delete_videos_tv'", TextView.class);
        view2131296625 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap does not open two delete dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DeleteVideos();
            }
        });
        target.rl_hasno = Utils.findRequiredViewAsType(source, R.id.rl_hasno_video, "field 'rl_hasno'", RelativeLayout.class);
        target.mListVeiw = Utils.findRequiredViewAsType(source, R.id.lv_record_view, "field 'mListVeiw'", RecyclerView.class);
        // function_fl is bound both to a field and to FunctionFl, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.function_fl, "field 'functionFl' and method 'FunctionFl'");
        target.functionFl = Utils.castView(view, R.id.function_fl, "field 'functionFl'", FrameLayout.class);
        view2131296769 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.FunctionFl();
            }
        });
        view = Utils.findRequiredView(source, R.id.return_back, "method 'ReturnBack'");
        view2131297457 = view;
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
        LocalVideoBelvirexActivity target = this.target;
        // target is cleared first, so a second unbind fails fast with IllegalStateException
        // instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.editTv = null;
        target.delete_videos_tv = null;
        target.rl_hasno = null;
        target.mListVeiw = null;
        target.functionFl = null;

        // The listeners are removed so these views no longer hold the anonymous classes that
        // reference the activity.
        view2131296625.setOnClickListener(null);
        view2131296625 = null;
        view2131296769.setOnClickListener(null);
        view2131296769 = null;
        view2131297457.setOnClickListener(null);
        view2131297457 = null;
    }
}
