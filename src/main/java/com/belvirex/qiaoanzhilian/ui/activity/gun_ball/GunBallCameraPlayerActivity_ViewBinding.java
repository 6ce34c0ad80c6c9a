/*
 * Binds the gun-ball camera player activity's views and click handlers by resource id. The
 * two-argument constructor finds each required view in source, casts it to the field's type and
 * stores it on the target. It also attaches debounced click listeners that call the target's
 * handler methods; the one-argument form uses the activity window's decor view as source. Views
 * that carry listeners are also kept here so unbind can detach them. unbind may run only once: it
 * nulls the target's fields, clears each listener and drops this object's references, and a second
 * call throws.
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
 * The target is held only between construction and unbind; a null target marks the binding as
 * cleared.
 */
public class GunBallCameraPlayerActivity_ViewBinding implements Unbinder {
  private GunBallCameraPlayerActivity target;

  /**
   * These nine fields keep each clicked view so unbind can remove its listener. Four of them
   * (play_btn, return_back, tx_preset_point, tx_cruise_set) have no matching field on the target.
   */
  private View recordVerticalIvNewView;

  private View settingIvView;

  private View txSetView;

  private View shareIvView;

  private View txShareView;

  private View playBtnView;

  private View returnBackView;

  private View txPresetPointView;

  private View txCruiseSetView;

  /**
   * Must run on the UI thread, because it reads and changes views.
   */
  @UiThread
  public GunBallCameraPlayerActivity_ViewBinding(GunBallCameraPlayerActivity target) {
    // The decor view spans the whole window, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GunBallCameraPlayerActivity_ViewBinding(final GunBallCameraPlayerActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or a listener alone.
    View view;
    // Each findRequired call throws if the id is missing from source, and the quoted text names
    // the field in that error. The AsType form also checks that the view has the expected class.
    target.title_portrait_rl = Utils.findRequiredViewAsType(source, R.id.title_portrait_rl, "field 'title_portrait_rl'", ConstraintLayout.class);
    // These two are stored as plain View, so no cast is applied.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line_hor = Utils.findRequiredView(source, R.id.view_line_hor, "field 'view_line_hor'");
    target.mFrameLayoutDefinition = Utils.findRequiredViewAsType(source, R.id.fl_play_portrait_definition, "field 'mFrameLayoutDefinition'", FrameLayout.class);
    target.mButtonDefinition = Utils.findRequiredViewAsType(source, R.id.bt_play_portrait_definition, "field 'mButtonDefinition'", Button.class);
    target.fullscreen_iv = Utils.findRequiredViewAsType(source, R.id.fullscreen_iv, "field 'fullscreen_iv'", ImageView.class);
    target.iv_screenshot = Utils.findRequiredViewAsType(source, R.id.iv_screenshot, "field 'iv_screenshot'", ImageView.class);
    target.fl_privacy_mode = Utils.findRequiredViewAsType(source, R.id.fl_privacy_mode, "field 'fl_privacy_mode'", FrameLayout.class);
    target.iv_privacy_mode = Utils.findRequiredViewAsType(source, R.id.iv_privacy_mode, "field 'iv_privacy_mode'", ImageView.class);
    target.title_landscape_rl = Utils.findRequiredViewAsType(source, R.id.title_landscape_rl, "field 'title_landscape_rl'", RelativeLayout.class);
    target.mPlayerLandController = Utils.findRequiredViewAsType(source, R.id.fl_play_land_control, "field 'mPlayerLandController'", RelativeLayout.class);
    target.timeRuleViewLand = Utils.findRequiredViewAsType(source, R.id.timeRuleViewLand, "field 'timeRuleViewLand'", TimeRuleView.class);
    target.mFrameLayoutStream = Utils.findRequiredViewAsType(source, R.id.fl_play_land_stream, "field 'mFrameLayoutStream'", FrameLayout.class);
    target.mSpeakingLandImgView = Utils.findRequiredViewAsType(source, R.id.intercom_land_iv, "field 'mSpeakingLandImgView'", ImageView.class);
    target.bt_play_land_stream = Utils.findRequiredViewAsType(source, R.id.bt_play_land_stream, "field 'bt_play_land_stream'", TextView.class);
    target.iv_landscape_shotscreen = Utils.findRequiredViewAsType(source, R.id.iv_landscape_shotscreen, "field 'iv_landscape_shotscreen'", ImageView.class);
    target.iv_landscape_cancel = Utils.findRequiredViewAsType(source, R.id.iv_landscape_cancel, "field 'iv_landscape_cancel'", ImageView.class);
    target.rl_camera_play = Utils.findRequiredViewAsType(source, R.id.rl_camera_play, "field 'rl_camera_play'", RelativeLayout.class);
    target.ll_port_speak_new = Utils.findRequiredViewAsType(source, R.id.ll_port_speak_new, "field 'll_port_speak_new'", RelativeLayout.class);
    target.mSpeakingPortraitImgViewNew = Utils.findRequiredViewAsType(source, R.id.intercom_port_iv_new, "field 'mSpeakingPortraitImgViewNew'", ImageView.class);
    target.tv_port_talk_new = Utils.findRequiredViewAsType(source, R.id.tv_port_talk_new, "field 'tv_port_talk_new'", TextView.class);
    target.rl_card_record = Utils.findRequiredViewAsType(source, R.id.rl_card_record, "field 'rl_card_record'", RelativeLayout.class);
    target.rl_preset_position = Utils.findRequiredViewAsType(source, R.id.rl_preset_position, "field 'rl_preset_position'", RelativeLayout.class);
    // A custom SoftMonitor view; the class check fails if the layout declares a different type
    // under this id.
    target.mSoftMonitor2 = Utils.findRequiredViewAsType(source, R.id.soft_monitor2, "field 'mSoftMonitor2'", SoftMonitor.class);
    target.img_ball_bg = Utils.findRequiredViewAsType(source, R.id.img_ball_bg, "field 'img_ball_bg'", ImageView.class);
    target.img_gun_bg = Utils.findRequiredViewAsType(source, R.id.img_gun_bg, "field 'img_gun_bg'", ImageView.class);
    // Found as a plain View first so the same instance can be both cast into the field and given a
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.record_vertical_iv_new, "field 'record_vertical_iv_new' and method 'playbackRecordBtnClick1'");
    target.record_vertical_iv_new = Utils.castView(view, R.id.record_vertical_iv_new, "field 'record_vertical_iv_new'", TextView.class);
    recordVerticalIvNewView = view;
    // The debounced listener ignores further clicks until ButterKnife re-enables clicks on a later
    // main-thread pass, so a quick double tap calls the handler once. That gate is shared by all
    // such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playbackRecordBtnClick1();
      }
    });
    target.img_news = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'img_news'", ImageView.class);
    target.img_cloud_storage = Utils.findRequiredViewAsType(source, R.id.img_cloud_storage, "field 'img_cloud_storage'", ImageView.class);
    // Both setting_iv and tx_set route to toSetting, so the icon and its label act alike.
    view = Utils.findRequiredView(source, R.id.setting_iv, "field 'mSettingBtn' and method 'toSetting'");
    target.mSettingBtn = Utils.castView(view, R.id.setting_iv, "field 'mSettingBtn'", ImageView.class);
    settingIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_set, "field 'tx_set' and method 'toSetting'");
    target.tx_set = Utils.castView(view, R.id.tx_set, "field 'tx_set'", TextView.class);
    txSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    // share_iv and tx_share likewise both call toShare.
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'mShareBtn' and method 'toShare'");
    target.mShareBtn = Utils.castView(view, R.id.share_iv, "field 'mShareBtn'", ImageView.class);
    shareIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_share, "field 'tx_share' and method 'toShare'");
    target.tx_share = Utils.castView(view, R.id.tx_share, "field 'tx_share'", TextView.class);
    txShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    // Bound only for its click method: no target field is set, and the reference is kept here
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.play_btn, "method 'startPlayClick'");
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayClick();
      }
    });
    // The back control calls returnBackClick through the same debounced path.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'returnBackClick'");
    returnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBackClick();
      }
    });
    // The preset-point and cruise-set texts each call their own handler, preset and cruiseSet.
    view = Utils.findRequiredView(source, R.id.tx_preset_point, "method 'preset'");
    txPresetPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_cruise_set, "method 'cruiseSet'");
    txCruiseSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cruiseSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GunBallCameraPlayerActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field writes, so the binding counts as released even if a later
    // step throws.
    this.target = null;

    // Nulls exactly the fields the constructor assigned, dropping the activity's references to the
    // bound views.
    target.title_portrait_rl = null;
    target.view_line = null;
    target.view_line_hor = null;
    target.mFrameLayoutDefinition = null;
    target.mButtonDefinition = null;
    target.fullscreen_iv = null;
    target.iv_screenshot = null;
    target.fl_privacy_mode = null;
    target.iv_privacy_mode = null;
    target.title_landscape_rl = null;
    target.mPlayerLandController = null;
    target.timeRuleViewLand = null;
    target.mFrameLayoutStream = null;
    target.mSpeakingLandImgView = null;
    target.bt_play_land_stream = null;
    target.iv_landscape_shotscreen = null;
    target.iv_landscape_cancel = null;
    target.rl_camera_play = null;
    target.ll_port_speak_new = null;
    target.mSpeakingPortraitImgViewNew = null;
    target.tv_port_talk_new = null;
    target.rl_card_record = null;
    target.rl_preset_position = null;
    target.mSoftMonitor2 = null;
    target.img_ball_bg = null;
    target.img_gun_bg = null;
    target.record_vertical_iv_new = null;
    target.img_news = null;
    target.img_cloud_storage = null;
    target.mSettingBtn = null;
    target.tx_set = null;
    target.mShareBtn = null;
    target.tx_share = null;

    // Each anonymous listener captures the target, so the listener is detached before the view
    // reference is dropped.
    recordVerticalIvNewView.setOnClickListener(null);
    recordVerticalIvNewView = null;
    settingIvView.setOnClickListener(null);
    settingIvView = null;
    txSetView.setOnClickListener(null);
    txSetView = null;
    shareIvView.setOnClickListener(null);
    shareIvView = null;
    txShareView.setOnClickListener(null);
    txShareView = null;
    // The method-only views are cleared in the same way.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    returnBackView.setOnClickListener(null);
    returnBackView = null;
    txPresetPointView.setOnClickListener(null);
    txPresetPointView = null;
    txCruiseSetView.setOnClickListener(null);
    txCruiseSetView = null;
  }
}
