/*
 * Connects GunBallSdPlaybackPlayerActivity to its layout: the constructor looks up each required
 * view under source, stores it in the activity's matching field and gives the clickable ones a
 * debouncing listener that calls the activity. Several handlers are reached from two different
 * views, so changing one of those handlers changes what both views do. unbind() undoes the
 * bindings exactly once: it clears the binding's target, nulls every activity field, detaches
 * every listener and drops the stored views; a second call throws.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;

/**
 * Binds GunBallSdPlaybackPlayerActivity's views (38 fields) and its 7 handlers; a binding can be unbound once.
 */
public class GunBallSdPlaybackPlayerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; the guard in unbind() depends on this being null only after the
   * binding has been released.
   */
  private GunBallSdPlaybackPlayerActivity target;

  /**
   * These view* fields hold only the views that received a listener, eleven in all, so unbind()
   * can detach them; the other bound views are reachable only through the activity's fields.
   */
  private View viewSettingIv;

  private View viewShareIv;

  private View viewRecordVerticalIvNew;

  private View viewTxSet;

  private View viewRlPlayback;

  private View viewRlPlaybackFast;

  private View viewRlPlaybackLand;

  private View viewRlPlaybackFastLand;

  private View viewTxShare;

  private View viewPlayBtn;

  private View viewReturnBack;

  @UiThread
  public GunBallSdPlaybackPlayerActivity_ViewBinding(GunBallSdPlaybackPlayerActivity target) {
    // Uses the decor view as the search root, so every id below must be found somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GunBallSdPlaybackPlayerActivity_ViewBinding(final GunBallSdPlaybackPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the field, if the id is missing or the view
    // has a different type, so the layout and the declared field types must agree.
    target.fullscreen_iv = Utils.findRequiredViewAsType(source, R.id.fullscreen_iv, "field 'fullscreen_iv'", ImageView.class);
    target.iv_privacy_mode = Utils.findRequiredViewAsType(source, R.id.iv_privacy_mode, "field 'iv_privacy_mode'", ImageView.class);
    target.tv_no_video_time = Utils.findRequiredViewAsType(source, R.id.tv_no_video_time, "field 'tv_no_video_time'", TextView.class);
    target.tv_scan_time = Utils.findRequiredViewAsType(source, R.id.tv_scan_time, "field 'tv_scan_time'", TextView.class);
    target.iv_screenshot = Utils.findRequiredViewAsType(source, R.id.iv_screenshot, "field 'iv_screenshot'", ImageView.class);
    // Ids and field names differ here: bt_play_portrait_definition feeds mButtonDefinition, and
    // the two FrameLayouts below follow the same pattern.
    target.mButtonDefinition = Utils.findRequiredViewAsType(source, R.id.bt_play_portrait_definition, "field 'mButtonDefinition'", Button.class);
    target.mFrameLayoutDefinition = Utils.findRequiredViewAsType(source, R.id.fl_play_portrait_definition, "field 'mFrameLayoutDefinition'", FrameLayout.class);
    target.mFrameLayoutStream = Utils.findRequiredViewAsType(source, R.id.fl_play_land_stream, "field 'mFrameLayoutStream'", FrameLayout.class);
    target.mPlayerLandController = Utils.findRequiredViewAsType(source, R.id.fl_play_land_control, "field 'mPlayerLandController'", RelativeLayout.class);
    target.mSelectedDateTextView = Utils.findRequiredViewAsType(source, R.id.selected_date_tv, "field 'mSelectedDateTextView'", TextView.class);
    // Looked up once for both uses: findRequiredView fetches it, castView checks that it is an
    // ImageView for mSettingBtn, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.setting_iv, "field 'mSettingBtn' and method 'toSetting'");
    target.mSettingBtn = Utils.castView(view, R.id.setting_iv, "field 'mSettingBtn'", ImageView.class);
    viewSettingIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Also reached from tx_set below; both views call toSetting().
        target.toSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'mShareBtn' and method 'toShare'");
    target.mShareBtn = Utils.castView(view, R.id.share_iv, "field 'mShareBtn'", ImageView.class);
    viewShareIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Also reached from tx_share below.
        target.toShare();
      }
    });
    // The field type is TextView, so the layout's view with this id must be a TextView or a
    // subclass of it, or castView throws.
    view = Utils.findRequiredView(source, R.id.record_vertical_iv_new, "field 'record_vertical_iv_new' and method 'playbackRecordBtnClick1'");
    target.record_vertical_iv_new = Utils.castView(view, R.id.record_vertical_iv_new, "field 'record_vertical_iv_new'", TextView.class);
    viewRecordVerticalIvNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playbackRecordBtnClick1();
      }
    });
    // Two TimeRuleView instances are bound, one per id, and both must exist in the layout.
    target.timeRuleViewLand = Utils.findRequiredViewAsType(source, R.id.timeRuleViewLand, "field 'timeRuleViewLand'", TimeRuleView.class);
    target.timeRuleViewPort = Utils.findRequiredViewAsType(source, R.id.timeRuleViewPort, "field 'timeRuleViewPort'", TimeRuleView.class);
    target.title_landscape_rl = Utils.findRequiredViewAsType(source, R.id.title_landscape_rl, "field 'title_landscape_rl'", RelativeLayout.class);
    // title_portrait_rl is cast to ConstraintLayout while title_landscape_rl is cast to
    // RelativeLayout; each cast must match the layout.
    target.title_portrait_rl = Utils.findRequiredViewAsType(source, R.id.title_portrait_rl, "field 'title_portrait_rl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tx_set, "field 'tx_set' and method 'toSetting'");
    target.tx_set = Utils.castView(view, R.id.tx_set, "field 'tx_set'", TextView.class);
    viewTxSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    target.iv_playback = Utils.findRequiredViewAsType(source, R.id.iv_playback, "field 'iv_playback'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_playback, "field 'rl_playback' and method 'playBackPauseContinue'");
    target.rl_playback = Utils.castView(view, R.id.rl_playback, "field 'rl_playback'", FrameLayout.class);
    viewRlPlayback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // rl_playback and rl_playback_land both call playBackPauseContinue(), which takes no view,
        // so the handler gets no indication of which view was tapped.
        target.playBackPauseContinue();
      }
    });
    target.iv_playback_fast = Utils.findRequiredViewAsType(source, R.id.iv_playback_fast, "field 'iv_playback_fast'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_playback_fast, "field 'rl_playback_fast' and method 'playBackFast'");
    target.rl_playback_fast = Utils.castView(view, R.id.rl_playback_fast, "field 'rl_playback_fast'", FrameLayout.class);
    viewRlPlaybackFast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, playBackFast receives the tapped view, so rl_playback_fast
        // and rl_playback_fast_land share one method while each passes its own view.
        target.playBackFast(p0);
      }
    });
    target.tx_playback_multiple = Utils.findRequiredViewAsType(source, R.id.tx_playback_multiple, "field 'tx_playback_multiple'", TextView.class);
    target.iv_playback_land = Utils.findRequiredViewAsType(source, R.id.iv_playback_land, "field 'iv_playback_land'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_playback_land, "field 'rl_playback_land' and method 'playBackPauseContinue'");
    target.rl_playback_land = Utils.castView(view, R.id.rl_playback_land, "field 'rl_playback_land'", FrameLayout.class);
    viewRlPlaybackLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playBackPauseContinue();
      }
    });
    target.iv_playback_fast_land = Utils.findRequiredViewAsType(source, R.id.iv_playback_fast_land, "field 'iv_playback_fast_land'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_playback_fast_land, "field 'rl_playback_fast_land' and method 'playBackFast'");
    target.rl_playback_fast_land = Utils.castView(view, R.id.rl_playback_fast_land, "field 'rl_playback_fast_land'", FrameLayout.class);
    viewRlPlaybackFastLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playBackFast(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_share, "field 'tx_share' and method 'toShare'");
    target.tx_share = Utils.castView(view, R.id.tx_share, "field 'tx_share'", TextView.class);
    viewTxShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    target.rl_sd_card_record = Utils.findRequiredViewAsType(source, R.id.rl_sd_card_record, "field 'rl_sd_card_record'", RelativeLayout.class);
    // mSoftMonitor2 is typed as the p2p SoftMonitor, so the view declared with id soft_monitor2
    // must be of that class.
    target.mSoftMonitor2 = Utils.findRequiredViewAsType(source, R.id.soft_monitor2, "field 'mSoftMonitor2'", SoftMonitor.class);
    // view_line and view_line_hor are typed as plain View, so any view class in the layout passes
    // the cast.
    target.view_line = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'view_line'", View.class);
    target.view_line_hor = Utils.findRequiredViewAsType(source, R.id.view_line_hor, "field 'view_line_hor'", View.class);
    target.img_ball_bg = Utils.findRequiredViewAsType(source, R.id.img_ball_bg, "field 'img_ball_bg'", ImageView.class);
    target.img_gun_bg = Utils.findRequiredViewAsType(source, R.id.img_gun_bg, "field 'img_gun_bg'", ImageView.class);
    target.bt_play_land_stream = Utils.findRequiredViewAsType(source, R.id.bt_play_land_stream, "field 'bt_play_land_stream'", TextView.class);
    target.iv_landscape_cancel = Utils.findRequiredViewAsType(source, R.id.iv_landscape_cancel, "field 'iv_landscape_cancel'", ImageView.class);
    target.iv_landscape_shotscreen = Utils.findRequiredViewAsType(source, R.id.iv_landscape_shotscreen, "field 'iv_landscape_shotscreen'", ImageView.class);
    target.fl_privacy_mode = Utils.findRequiredViewAsType(source, R.id.fl_privacy_mode, "field 'fl_privacy_mode'", FrameLayout.class);
    // play_btn and return_back have handlers but no activity field, so the stored view is their
    // only reference.
    view = Utils.findRequiredView(source, R.id.play_btn, "method 'startPlayClick'");
    viewPlayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_back, "method 'returnBackClick'");
    viewReturnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the activity's fields can still be cleared after this.target is
    // nulled.
    GunBallSdPlaybackPlayerActivity target = this.target;
    // A second unbind() finds target null and throws rather than touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the rest so the binding no longer refers to the activity even if a later step
    // fails.
    this.target = null;

    target.fullscreen_iv = null;
    target.iv_privacy_mode = null;
    target.tv_no_video_time = null;
    target.tv_scan_time = null;
    target.iv_screenshot = null;
    target.mButtonDefinition = null;
    target.mFrameLayoutDefinition = null;
    target.mFrameLayoutStream = null;
    target.mPlayerLandController = null;
    target.mSelectedDateTextView = null;
    // For views that have both a field and a listener, the activity field is cleared, then the
    // listener is removed from the stored view, then the stored view is dropped.
    target.mSettingBtn = null;
    // Detaching matters because each anonymous listener captures the activity; left attached, the
    // view would keep the activity reachable after unbind().
    viewSettingIv.setOnClickListener(null);
    viewSettingIv = null;
    target.mShareBtn = null;
    viewShareIv.setOnClickListener(null);
    viewShareIv = null;
    target.record_vertical_iv_new = null;
    viewRecordVerticalIvNew.setOnClickListener(null);
    viewRecordVerticalIvNew = null;
    target.timeRuleViewLand = null;
    target.timeRuleViewPort = null;
    target.title_landscape_rl = null;
    target.title_portrait_rl = null;
    target.tx_set = null;
    viewTxSet.setOnClickListener(null);
    viewTxSet = null;
    target.iv_playback = null;
    target.rl_playback = null;
    viewRlPlayback.setOnClickListener(null);
    viewRlPlayback = null;
    target.iv_playback_fast = null;
    target.rl_playback_fast = null;
    viewRlPlaybackFast.setOnClickListener(null);
    viewRlPlaybackFast = null;
    target.tx_playback_multiple = null;
    target.iv_playback_land = null;
    target.rl_playback_land = null;
    viewRlPlaybackLand.setOnClickListener(null);
    viewRlPlaybackLand = null;
    target.iv_playback_fast_land = null;
    target.rl_playback_fast_land = null;
    viewRlPlaybackFastLand.setOnClickListener(null);
    viewRlPlaybackFastLand = null;
    target.tx_share = null;
    viewTxShare.setOnClickListener(null);
    viewTxShare = null;
    target.rl_sd_card_record = null;
    target.mSoftMonitor2 = null;
    target.view_line = null;
    target.view_line_hor = null;
    target.img_ball_bg = null;
    target.img_gun_bg = null;
    target.bt_play_land_stream = null;
    target.iv_landscape_cancel = null;
    target.iv_landscape_shotscreen = null;
    target.fl_privacy_mode = null;
    // These two views had no activity field, so only the listener and the stored reference are
    // cleared.
    viewPlayBtn.setOnClickListener(null);
    viewPlayBtn = null;
    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
  }
}
