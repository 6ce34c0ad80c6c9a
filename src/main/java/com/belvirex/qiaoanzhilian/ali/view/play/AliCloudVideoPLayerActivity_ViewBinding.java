/*
 * Butter Knife binding for the cloud video player screen. The constructor finds each view by id,
 * stores it in the activity's fields and wires click handlers; unbind undoes both. Each clickable
 * view is also kept in a private field so unbind can remove its listener, while views bound only
 * as fields, such as the seek bar and time labels, get none. Download, screenshot, previous and
 * next each have two views that call the same handler. DebouncingOnClickListener passes on one
 * click and ignores further clicks until it resets.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.widget.AliZoomableTextureView;

/**
 * Binds AliCloudVideoPLayerActivity's views (13 fields) and its 8 handlers; a binding can be unbound once.
 */
public class AliCloudVideoPLayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses null to detect a second call.
   */
  private AliCloudVideoPLayerActivity target;

  /**
   * Each of these private view fields is kept only so unbind can clear that view's click listener.
   */
  private View viewCloudPlayVoice;

  private View viewTvDownload;

  private View viewTxShotscreen;

  private View viewIvDownload;

  private View viewIvShotscreen;

  private View viewIvPlay;

  private View viewFullPlayScreen;

  private View viewCloudPlayBack;

  private View viewIvPreviousVideo;

  private View viewCloudPlayPreviousBtn;

  private View viewIvNextVideo;

  private View viewCloudPlayNextBtn;

  @UiThread
  public AliCloudVideoPLayerActivity_ViewBinding(AliCloudVideoPLayerActivity target) {
    // Binds against the window's decor view, so the layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AliCloudVideoPLayerActivity_ViewBinding(final AliCloudVideoPLayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change that drops or retypes a view fails here, at bind time.
    target.mHlsPlayerTextureView = Utils.findRequiredViewAsType(source, R.id.cloud_player_textureview, "field 'mHlsPlayerTextureView'", AliZoomableTextureView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    target.mRlControl = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'mRlControl'", RelativeLayout.class);
    // The description names both the field and the method, for the exception message if the view
    // is absent.
    view = Utils.findRequiredView(source, R.id.cloud_play_voice, "field 'mIvVoice' and method 'voiceSet'");
    target.mIvVoice = Utils.castView(view, R.id.cloud_play_voice, "field 'mIvVoice'", ImageView.class);
    viewCloudPlayVoice = view;
    // The listener calls the target captured by this constructor, not this.target, which is why
    // unbind must remove every listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'mTxDownload' and method 'downLoad'");
    target.mTxDownload = Utils.castView(view, R.id.tv_download, "field 'mTxDownload'", TextView.class);
    viewTvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downLoad();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_shotscreen, "field 'mTxShotscreen' and method 'screenshotClick'");
    target.mTxShotscreen = Utils.castView(view, R.id.tx_shotscreen, "field 'mTxShotscreen'", TextView.class);
    viewTxShotscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenshotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'mIvDown' and method 'downLoad'");
    target.mIvDown = Utils.castView(view, R.id.iv_download, "field 'mIvDown'", ImageView.class);
    viewIvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downLoad();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shotscreen, "field 'mIvShotscreen' and method 'screenshotClick'");
    target.mIvShotscreen = Utils.castView(view, R.id.iv_shotscreen, "field 'mIvShotscreen'", ImageView.class);
    viewIvShotscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenshotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPLayBtn' and method 'play'");
    target.mPLayBtn = Utils.castView(view, R.id.iv_play, "field 'mPLayBtn'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cloud_progress, "field 'mSeekBar'", SeekBar.class);
    target.mTxTime = Utils.findRequiredViewAsType(source, R.id.cloud_current_time, "field 'mTxTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.cloud_time_all, "field 'mTotalTime'", TextView.class);
    // A view bound only for its click gets no activity field, just the private one.
    view = Utils.findRequiredView(source, R.id.full_play_screen, "method 'fullScreen'");
    viewFullPlayScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_play_back, "method 'back'");
    viewCloudPlayBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_video, "method 'playPrevious'");
    viewIvPreviousVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_play_previous_btn, "method 'playPrevious'");
    viewCloudPlayPreviousBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_video, "method 'playNext'");
    viewIvNextVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_play_next_btn, "method 'playNext'");
    viewCloudPlayNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AliCloudVideoPLayerActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding already counts as unbound if a later step throws.
    this.target = null;

    target.mHlsPlayerTextureView = null;
    target.mRlTitle = null;
    target.mTitle = null;
    target.mRlControl = null;
    target.mIvVoice = null;
    // Removing the listener drops the view's path back to the activity through the captured
    // target.
    viewCloudPlayVoice.setOnClickListener(null);
    viewCloudPlayVoice = null;
    target.mTxDownload = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    target.mTxShotscreen = null;
    viewTxShotscreen.setOnClickListener(null);
    viewTxShotscreen = null;
    target.mIvDown = null;
    viewIvDownload.setOnClickListener(null);
    viewIvDownload = null;
    target.mIvShotscreen = null;
    viewIvShotscreen.setOnClickListener(null);
    viewIvShotscreen = null;
    target.mPLayBtn = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    target.mSeekBar = null;
    target.mTxTime = null;
    target.mTotalTime = null;
    viewFullPlayScreen.setOnClickListener(null);
    viewFullPlayScreen = null;
    viewCloudPlayBack.setOnClickListener(null);
    viewCloudPlayBack = null;
    viewIvPreviousVideo.setOnClickListener(null);
    viewIvPreviousVideo = null;
    viewCloudPlayPreviousBtn.setOnClickListener(null);
    viewCloudPlayPreviousBtn = null;
    viewIvNextVideo.setOnClickListener(null);
    viewIvNextVideo = null;
    viewCloudPlayNextBtn.setOnClickListener(null);
    viewCloudPlayNextBtn = null;
  }
}
