/*
 * Connects NewLightModelActivity's annotated fields and click methods to the views in its layout,
 * and later disconnects them. The constructor looks up each view by id, requires it to exist with
 * the expected type, and stores it in the activity. For clickable views it attaches a
 * DebouncingOnClickListener that calls the matching activity method. The six clickable views are
 * also kept here so unbind can remove their listeners. unbind works once: it clears the target,
 * sets the activity's view fields to null and detaches every listener.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.light_mode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class NewLightModelActivity_ViewBinding implements Unbinder {
    /**
     * This is null after unbind, which is how a second unbind call is detected.
     */
    private NewLightModelActivity target;

    /**
     * These clickable views are held only so unbind can remove their listeners.
     */
    private View view7f0906fd;
    private View view7f0904b1;
    private View view7f090117;
    private View view7f0905cc;
    private View view7f0906fb;
    private View view7f090116;

    @UiThread
    public NewLightModelActivity_ViewBinding(NewLightModelActivity target) {
        // The window's decor view is used as the search root, so ids are looked up across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewLightModelActivity_ViewBinding(final NewLightModelActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // text names the field so the error points to it.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tv_title'", TextView.class);
        target.tv_light_control_select = Utils.findRequiredViewAsType(source, R.id.tv_light_control_select, "field 'tv_light_control_select'", TextView.class);
        target.cl_time_show = Utils.findRequiredViewAsType(source, R.id.cl_time_show, "field 'cl_time_show'", ConstraintLayout.class);
        // Looking the view up once as a plain View lets the same object serve as the field,
        // through castView, and as the click source.
        view = Utils.findRequiredView(source, R.id.tv_light_tart_time, "field 'start_time_tv' and method 'onStartTime'");
        target.start_time_tv = Utils.castView(view, R.id.tv_light_tart_time, "field 'start_time_tv'", TextView.class);
        view7f0906fd = view;
        // DebouncingOnClickListener drops clicks that follow another too quickly, so one tap
        // cannot open two time pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_light_end_time, "field 'end_time_tv' and method 'onEndTime'");
        target.end_time_tv = Utils.castView(view, R.id.tv_light_end_time, "field 'end_time_tv'", TextView.class);
        view7f0906fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEndTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_light_plan, "field 'cl_light_plan' and method 'lightModePlan'");
        target.cl_light_plan = Utils.castView(view, R.id.cl_light_plan, "field 'cl_light_plan'", ConstraintLayout.class);
        view7f090117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lightModePlan();
            }
        });
        // The back arrow has only a click method and no field in the activity.
        view = Utils.findRequiredView(source, R.id.return_back, "method 'onExit'");
        view7f0904b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_time_for_set_light, "method 'onSaveTime'");
        view7f0905cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_light_model, "method 'showPopWindow'");
        view7f090116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPopWindow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewLightModelActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields makes code that checks for null, such as setLightModeUI, skip work
        // once unbind has run.
        target.tv_title = null;
        target.tv_light_control_select = null;
        target.cl_time_show = null;
        target.start_time_tv = null;
        target.end_time_tv = null;
        target.cl_light_plan = null;

        // Removing each listener stops the views from keeping references back to the activity.
        view7f0906fd.setOnClickListener(null);
        view7f0906fd = null;
        view7f0906fb.setOnClickListener(null);
        view7f0906fb = null;
        view7f090117.setOnClickListener(null);
        view7f090117 = null;
        view7f0904b1.setOnClickListener(null);
        view7f0904b1 = null;
        view7f0905cc.setOnClickListener(null);
        view7f0905cc = null;
        view7f090116.setOnClickListener(null);
        view7f090116 = null;
    }
}
