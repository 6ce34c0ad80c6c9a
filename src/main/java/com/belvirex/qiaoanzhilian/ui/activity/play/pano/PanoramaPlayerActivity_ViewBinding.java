/*
 * Binds the panorama player's views and click handlers on top of the camera player bindings, and
 * releases them again. The constructor lets the parent binding run first, then looks up each
 * required view in the source tree and stores it into the activity's fields. For five clickable
 * views it installs a debouncing listener that forwards to an activity method. Each of those five
 * views is also kept in a field of this binding, so unbind can detach its listener. unbind clears
 * the activity fields, detaches the listeners and then lets the parent release its own bindings;
 * it can succeed only once.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.pano;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity_ViewBinding;

public class PanoramaPlayerActivity_ViewBinding extends CameraPlayerActivity_ViewBinding {
    /**
     * Activity whose fields are filled here; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private PanoramaPlayerActivity target;

    /**
     * Record button view, kept only so unbind can remove its click listener.
     */
    private View view7f090446;

    /**
     * Capture button view, kept only so unbind can remove its click listener.
     */
    private View view7f090441;

    /**
     * Replay image view, kept only so unbind can remove its click listener.
     */
    private View view7f0904a6;

    /**
     * Landscape mode layout, which has no activity field; kept only for unbinding its listener.
     */
    private View view7f090442;

    /**
     * Portrait mode layout, which has no activity field; kept only for unbinding its listener.
     */
    private View view7f090445;

    @UiThread
    public PanoramaPlayerActivity_ViewBinding(PanoramaPlayerActivity target) {
        // Searches the whole window through the decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PanoramaPlayerActivity_ViewBinding(final PanoramaPlayerActivity target, View source) {
        // The parent binds the shared camera-player views first, so the panorama fields below are
        // filled after them.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so the
        // layout must contain every view looked up here.
        target.mPortModeBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pano_mode_port_btn, "field 'mPortModeBtn'", ImageView.class);
        target.mLandModeBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.land_pano_mode_btn, "field 'mLandModeBtn'", ImageView.class);
        target.mLandFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_play_land_stream, "field 'mLandFrameLayout'", FrameLayout.class);
        target.mPortraitFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_play_portrait_definition, "field 'mPortraitFrameLayout'", FrameLayout.class);
        target.mPortraitDefinitionButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bt_play_portrait_definition, "field 'mPortraitDefinitionButton'", Button.class);
        target.mMsgFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.warning_fl, "field 'mMsgFrameLayout'", FrameLayout.class);
        target.mLandDefinition = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bt_play_land_stream, "field 'mLandDefinition'", TextView.class);
        // For views that are both a field and a click target, the view is found once, cast for the
        // field and reused for the listener; the description names both for the error message.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.pano_record_btn, "field 'mPanoRecordBtn' and method 'panoRecordBtnClick'");
        target.mPanoRecordBtn = butterknife.internal.Utils.castView(view, R.id.pano_record_btn, "field 'mPanoRecordBtn'", TextView.class);
        view7f090446 = view;
        // DebouncingOnClickListener ignores clicks that follow each other too quickly, then calls
        // doClick, which forwards to the activity.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.panoRecordBtnClick();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.pano_capture_btn, "field 'mPanoCaptureBtn' and method 'panoCaptureBtnClick'");
        target.mPanoCaptureBtn = butterknife.internal.Utils.castView(view, R.id.pano_capture_btn, "field 'mPanoCaptureBtn'", TextView.class);
        view7f090441 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.panoCaptureBtnClick();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.replay_iv, "field 'mReplayImage' and method 'historyAndLiveClick'");
        target.mReplayImage = butterknife.internal.Utils.castView(view, R.id.replay_iv, "field 'mReplayImage'", ImageView.class);
        view7f0904a6 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.historyAndLiveClick();
            }
        });
        target.mReplayLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.replay_layout, "field 'mReplayLayout'", FrameLayout.class);
        target.mBtnPanoTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_PanoTime, "field 'mBtnPanoTime'", TextView.class);
        target.tv_no_video_time = Utils.findRequiredViewAsType(source, R.id.tv_no_video_time, "field 'tv_no_video_time'", TextView.class);
        // Both mode layouts route to panoModeClick with the clicked view, so the handler can tell
        // landscape from portrait by the view it receives.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.pano_mode_land_layout, "method 'panoModeClick'");
        view7f090442 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.panoModeClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.pano_mode_port_layout, "method 'panoModeClick'");
        view7f090445 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.panoModeClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PanoramaPlayerActivity target = this.target;
        // A null target means unbind already ran; the exception stops a second release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPortModeBtn = null;
        target.mLandModeBtn = null;
        target.mLandFrameLayout = null;
        target.mPortraitFrameLayout = null;
        target.mPortraitDefinitionButton = null;
        target.mMsgFrameLayout = null;
        target.mLandDefinition = null;
        target.mPanoRecordBtn = null;
        target.mPanoCaptureBtn = null;
        target.mReplayImage = null;
        target.mReplayLayout = null;
        target.mBtnPanoTime = null;
        target.tv_no_video_time = null;

        // Removing the listeners drops the anonymous listener objects, which hold a reference back
        // to the activity.
        view7f090446.setOnClickListener(null);
        view7f090446 = null;
        view7f090441.setOnClickListener(null);
        view7f090441 = null;
        view7f0904a6.setOnClickListener(null);
        view7f0904a6 = null;
        view7f090442.setOnClickListener(null);
        view7f090442 = null;
        view7f090445.setOnClickListener(null);
        view7f090445 = null;

        // The parent is released last, reversing the order used in the constructor.
        super.unbind();
    }
}
