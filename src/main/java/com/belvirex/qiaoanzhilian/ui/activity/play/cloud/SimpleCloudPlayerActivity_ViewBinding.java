/*
 * Attaches SimpleCloudPlayerActivity's extra views and click handlers after the parent binding has
 * attached the inherited ones. The constructor looks up each id, stores typed views into the
 * activity's fields, and for clickable views keeps the View in a view field and sets a listener
 * that calls the matching activity method. The previous and next actions each have two views, an
 * icon and a text, both calling the same method. unbind undoes this in reverse: it clears the
 * activity fields, removes every listener, and then lets the parent unbind.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity_ViewBinding;

public class SimpleCloudPlayerActivity_ViewBinding extends CameraPlayerActivity_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind; a second unbind finds it null and throws.
     */
    private SimpleCloudPlayerActivity target;

    /**
     * Each view field holds one clicked view so unbind can remove its listener later.
     */
    private View view2131297521;

    private View view2131296953;

    private View view2131296952;

    private View view2131298208;

    private View view2131298207;

    private View view2131296574;

    private View view2131297054;

    private View view2131297053;

    @UiThread
    public SimpleCloudPlayerActivity_ViewBinding(SimpleCloudPlayerActivity target) {
        // The window's decor view is the root in which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimpleCloudPlayerActivity_ViewBinding(final SimpleCloudPlayerActivity target, View source) {
        // The parent binds first, so its inherited fields are set before this class adds its own.
        super(target, source);

        this.target = target;

        View view;
        // A missing or wrongly typed view makes these lookups throw, and the quoted text names the
        // field or method in that error.
        target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'mRecordLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_favorite, "field 'rl_favorite' and method 'favorite'");
        target.rl_favorite = Utils.castView(view, R.id.rl_favorite, "field 'rl_favorite'", RelativeLayout.class);
        view2131297521 = view;
        // DebouncingOnClickListener drops further clicks until its re-enable post runs on the main
        // thread, so a quick double tap calls favorite only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.favorite();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cloud_play_previous, "field 'iv_cloud_play_previous' and method 'playPrevious'");
        target.iv_cloud_play_previous = Utils.castView(view, R.id.iv_cloud_play_previous, "field 'iv_cloud_play_previous'", ImageView.class);
        view2131296953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playPrevious();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cloud_play_next, "field 'iv_cloud_play_next' and method 'playNext'");
        target.iv_cloud_play_next = Utils.castView(view, R.id.iv_cloud_play_next, "field 'iv_cloud_play_next'", ImageView.class);
        view2131296952 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playNext();
            }
        });
        // The text label is bound to the same playPrevious method as the icon above.
        view = Utils.findRequiredView(source, R.id.tx_cloud_play_previous, "field 'tx_cloud_play_previous' and method 'playPrevious'");
        target.tx_cloud_play_previous = Utils.castView(view, R.id.tx_cloud_play_previous, "field 'tx_cloud_play_previous'", TextView.class);
        view2131298208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playPrevious();
            }
        });
        view = Utils.findRequiredView(source, R.id.tx_cloud_play_next, "field 'tx_cloud_play_next' and method 'playNext'");
        target.tx_cloud_play_next = Utils.castView(view, R.id.tx_cloud_play_next, "field 'tx_cloud_play_next'", TextView.class);
        view2131298207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playNext();
            }
        });
        // These two share views are bound as fields only and get no listener.
        target.iv_time_photo_album_share = Utils.findRequiredViewAsType(source, R.id.iv_time_photo_album_share, "field 'iv_time_photo_album_share'", ImageView.class);
        target.tx_time_photo_album_share = Utils.findRequiredViewAsType(source, R.id.tx_time_photo_album_share, "field 'tx_time_photo_album_share'", TextView.class);
        // Only a click method is bound here, so no activity field is set.
        view = Utils.findRequiredView(source, R.id.cloud_vertical_iv, "method 'videoBtnClick'");
        view2131296574 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_port_download, "method 'downloadBtnClick'");
        view2131297054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_port_cloud_shotscreen, "method 'snapshotBtnClick'");
        view2131297053 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.snapshotBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        SimpleCloudPlayerActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecordLayout = null;
        target.rl_favorite = null;
        target.iv_cloud_play_previous = null;
        target.iv_cloud_play_next = null;
        target.tx_cloud_play_previous = null;
        target.tx_cloud_play_next = null;
        target.iv_time_photo_album_share = null;
        target.tx_time_photo_album_share = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbinding.
        view2131297521.setOnClickListener(null);
        view2131297521 = null;
        view2131296953.setOnClickListener(null);
        view2131296953 = null;
        view2131296952.setOnClickListener(null);
        view2131296952 = null;
        view2131298208.setOnClickListener(null);
        view2131298208 = null;
        view2131298207.setOnClickListener(null);
        view2131298207 = null;
        view2131296574.setOnClickListener(null);
        view2131296574 = null;
        view2131297054.setOnClickListener(null);
        view2131297054 = null;
        view2131297053.setOnClickListener(null);
        view2131297053 = null;

        // The parent's fields are cleared last, reversing the order of the constructor.
        super.unbind();
    }
}
