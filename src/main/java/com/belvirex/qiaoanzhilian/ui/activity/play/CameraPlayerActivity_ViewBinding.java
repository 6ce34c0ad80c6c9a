/*
 * Connects CameraPlayerActivity to its layout. The constructor looks up each view under the root,
 * stores it in the activity's field, and attaches click or touch listeners that forward to the
 * activity's handler methods. unbind removes these in the same order. The lookups are of two
 * kinds: required lookups throw when the id is absent, while optional ones leave the field null,
 * so the activity has to null-check the optional fields before using them. Every view that
 * receives a listener is also kept in a private field here, so its listener can be removed later.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.lib_common_ui.view.VerticalSeekBar;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomRuleView;

/**
 * Binds CameraPlayerActivity's views (94 fields) and its 24 handlers; a binding can be unbound once.
 */
public class CameraPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind nulls it and uses that null to refuse a second call.
   */
  private CameraPlayerActivity target;

  /**
   * Each field in this run keeps one view that received a listener, so unbind can detach the
   * listener even for views the activity holds no field for.
   */
  private View viewIvPtzControl;

  private View viewFlZoom;

  private View viewIvPtzControlTop;

  private View viewIvPtzControlRight;

  private View viewIvPtzControlBottom;

  private View viewIvPtzControlLeft;

  private View viewIvLandPtzControlTop;

  private View viewIvLandPtzControlRight;

  private View viewIvLandPtzControlBottom;

  private View viewIvLandPtzControlLeft;

  private View viewSettingIv;

  private View viewRecordVerticalIv;

  private View viewRecordVerticalIvNew;

  private View viewIvVideoLive;

  private View viewJidianqi1Iv;

  private View viewJidianqi2Iv;

  private View viewRlPresetPosition;

  private View viewIvSetting;

  private View viewIvShare;

  private View viewIvSettingShare;

  private View viewNoMoreDataTv;

  private View viewStartPlayTv;

  private View viewPlayBtn;

  private View viewIvPortShotscreen;

  private View viewLandBackPort;

  private View viewIvVedioClose;

  private View viewIvVedioOpen;

  /**
   * The fields named view2131297574 through view2131297068 are named after the literal numeric id
   * their view was found by. The activity has no field for these eight views.
   */
  private View view2131297574;

  private View view2131297577;

  private View view2131297575;

  private View view2131297576;

  private View view2131297059;

  private View view2131297058;

  private View view2131297064;

  private View view2131297068;

  private View viewZoomSet;

  private View viewZoomSetClose;

  private View viewCruiseSet;

  private View viewFlLandPtz;

  @UiThread
  public CameraPlayerActivity_ViewBinding(CameraPlayerActivity target) {
    // The decor view as the root makes the lookups search the whole window. The activity's content
    // view must therefore be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraPlayerActivity_ViewBinding(final CameraPlayerActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, naming the quoted field, if the id is
    // missing or the view cannot be cast to ConstraintLayout.
    target.cl_zoom = Utils.findRequiredViewAsType(source, R.id.cl_zoom, "field 'cl_zoom'", ConstraintLayout.class);
    target.constraintLayout_zoom = Utils.findRequiredViewAsType(source, R.id.constraintLayout_zoom, "field 'constraintLayout_zoom'", ConstraintLayout.class);
    target.fl_iv_port_talks = Utils.findRequiredViewAsType(source, R.id.fl_iv_port_talks, "field 'fl_iv_port_talks'", FrameLayout.class);
    // The field name and the id differ here: flPtzControlland is bound to fl_ptz_land_control.
    // Search by the id, not the field name, when you edit the layout.
    target.flPtzControlland = Utils.findRequiredViewAsType(source, R.id.fl_ptz_land_control, "field 'flPtzControlland'", FrameLayout.class);
    target.flPtzControl = Utils.findRequiredViewAsType(source, R.id.fl_ptz_control, "field 'flPtzControl'", FrameLayout.class);
    // The same view fills ivPtzControl and receives the ptzControlClick listener. castView throws
    // if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_ptz_control, "field 'ivPtzControl' and method 'ptzControlClick'");
    target.ivPtzControl = Utils.castView(view, R.id.iv_ptz_control, "field 'ivPtzControl'", ImageView.class);
    viewIvPtzControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ptzControlClick();
      }
    });
    // fl_zoom is both stored and clickable. Its clicks go to zoom(), with rapid repeats dropped by
    // the debouncing listener.
    view = Utils.findRequiredView(source, R.id.fl_zoom, "field 'fl_zoom' and method 'zoom'");
    target.fl_zoom = Utils.castView(view, R.id.fl_zoom, "field 'fl_zoom'", FrameLayout.class);
    viewFlZoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoom();
      }
    });
    // findOptionalViewAsType returns null when the id is absent, so fl_screenshot and
    // iv_screenshot may be null after binding. A view that exists but has another type still
    // throws.
    target.fl_screenshot = Utils.findOptionalViewAsType(source, R.id.fl_screenshot, "field 'fl_screenshot'", FrameLayout.class);
    target.iv_screenshot = Utils.findOptionalViewAsType(source, R.id.iv_screenshot, "field 'iv_screenshot'", ImageView.class);
    target.seebar_zoom = Utils.findRequiredViewAsType(source, R.id.seebar_zoom, "field 'seebar_zoom'", VerticalSeekBar.class);
    target.zoom_rule_view = Utils.findRequiredViewAsType(source, R.id.zoom_rule_view, "field 'zoom_rule_view'", ZoomRuleView.class);
    target.iv_zoom = Utils.findRequiredViewAsType(source, R.id.iv_zoom, "field 'iv_zoom'", ImageView.class);
    // The four direction arrows use a plain OnTouchListener instead of a debounced click listener.
    // ptzControlOperateTouch therefore gets every MotionEvent (down, move, up), and its boolean
    // result decides whether the event is consumed.
    view = Utils.findRequiredView(source, R.id.iv_ptz_control_top, "field 'iv_ptz_control_top' and method 'ptzControlOperateTouch'");
    target.iv_ptz_control_top = Utils.castView(view, R.id.iv_ptz_control_top, "field 'iv_ptz_control_top'", ImageView.class);
    viewIvPtzControlTop = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    // All four portrait arrows share one handler. It receives the touched view as its first
    // argument, alongside the event.
    view = Utils.findRequiredView(source, R.id.iv_ptz_control_right, "field 'iv_ptz_control_right' and method 'ptzControlOperateTouch'");
    target.iv_ptz_control_right = Utils.castView(view, R.id.iv_ptz_control_right, "field 'iv_ptz_control_right'", ImageView.class);
    viewIvPtzControlRight = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ptz_control_bottom, "field 'iv_ptz_control_bottom' and method 'ptzControlOperateTouch'");
    target.iv_ptz_control_bottom = Utils.castView(view, R.id.iv_ptz_control_bottom, "field 'iv_ptz_control_bottom'", ImageView.class);
    viewIvPtzControlBottom = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ptz_control_left, "field 'iv_ptz_control_left' and method 'ptzControlOperateTouch'");
    target.iv_ptz_control_left = Utils.castView(view, R.id.iv_ptz_control_left, "field 'iv_ptz_control_left'", ImageView.class);
    viewIvPtzControlLeft = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    // iv_ptz_land_control is only stored. The four landscape arrows that follow repeat the
    // portrait touch wiring and use the same ptzControlOperateTouch.
    target.iv_ptz_land_control = Utils.findRequiredViewAsType(source, R.id.iv_ptz_land_control, "field 'iv_ptz_land_control'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_land_ptz_control_top, "field 'iv_land_ptz_control_top' and method 'ptzControlOperateTouch'");
    target.iv_land_ptz_control_top = Utils.castView(view, R.id.iv_land_ptz_control_top, "field 'iv_land_ptz_control_top'", ImageView.class);
    viewIvLandPtzControlTop = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_ptz_control_right, "field 'iv_land_ptz_control_right' and method 'ptzControlOperateTouch'");
    target.iv_land_ptz_control_right = Utils.castView(view, R.id.iv_land_ptz_control_right, "field 'iv_land_ptz_control_right'", ImageView.class);
    viewIvLandPtzControlRight = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_ptz_control_bottom, "field 'iv_land_ptz_control_bottom' and method 'ptzControlOperateTouch'");
    target.iv_land_ptz_control_bottom = Utils.castView(view, R.id.iv_land_ptz_control_bottom, "field 'iv_land_ptz_control_bottom'", ImageView.class);
    viewIvLandPtzControlBottom = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_ptz_control_left, "field 'iv_land_ptz_control_left' and method 'ptzControlOperateTouch'");
    target.iv_land_ptz_control_left = Utils.castView(view, R.id.iv_land_ptz_control_left, "field 'iv_land_ptz_control_left'", ImageView.class);
    viewIvLandPtzControlLeft = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    target.landscape_title_tv = Utils.findRequiredViewAsType(source, R.id.landscape_title_tv, "field 'landscape_title_tv'", TextView.class);
    // mSettingBtn is bound to the id setting_iv and calls toSetting. iv_setting further down is a
    // second trigger for the same method.
    view = Utils.findRequiredView(source, R.id.setting_iv, "field 'mSettingBtn' and method 'toSetting'");
    target.mSettingBtn = Utils.castView(view, R.id.setting_iv, "field 'mSettingBtn'", ImageView.class);
    viewSettingIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    // mShareBtn gets no listener here. Sharing is wired only through iv_share and iv_setting_share
    // further down.
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareBtn'", ImageView.class);
    target.iv_privavy_mask = Utils.findRequiredViewAsType(source, R.id.iv_privavy_mask, "field 'iv_privavy_mask'", ImageView.class);
    target.rl_privavy_mask = Utils.findRequiredViewAsType(source, R.id.rl_privavy_mask, "field 'rl_privavy_mask'", RelativeLayout.class);
    // The field name does not match the id: fl_msg_list is bound to warning_fl.
    target.fl_msg_list = Utils.findRequiredViewAsType(source, R.id.warning_fl, "field 'fl_msg_list'", FrameLayout.class);
    // record_vertical_iv and iv_video_live both call playbackRecordBtnClick.
    // record_vertical_iv_new calls the separate playbackRecordBtnClick1.
    view = Utils.findRequiredView(source, R.id.record_vertical_iv, "field 'record_vertical_iv' and method 'playbackRecordBtnClick'");
    target.record_vertical_iv = Utils.castView(view, R.id.record_vertical_iv, "field 'record_vertical_iv'", TextView.class);
    viewRecordVerticalIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playbackRecordBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_vertical_iv_new, "field 'record_vertical_iv_new' and method 'playbackRecordBtnClick1'");
    target.record_vertical_iv_new = Utils.castView(view, R.id.record_vertical_iv_new, "field 'record_vertical_iv_new'", TextView.class);
    viewRecordVerticalIvNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playbackRecordBtnClick1();
      }
    });
    target.tx_share = Utils.findRequiredViewAsType(source, R.id.tx_share, "field 'tx_share'", TextView.class);
    target.tx_set = Utils.findRequiredViewAsType(source, R.id.tx_set, "field 'tx_set'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_live, "field 'iv_video_live' and method 'playbackRecordBtnClick'");
    target.iv_video_live = Utils.castView(view, R.id.iv_video_live, "field 'iv_video_live'", TextView.class);
    viewIvVideoLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playbackRecordBtnClick();
      }
    });
    // Most lookups in this run are optional, so any of these fields, for example the four
    // mSoftMonitor fields or the rl_four views, can be null when the layout in use omits them.
    target.tv_open_cloud_services = Utils.findOptionalViewAsType(source, R.id.tv_open_cloud_services, "field 'tv_open_cloud_services'", TextView.class);
    target.mJiDianQiLayout = Utils.findOptionalViewAsType(source, R.id.jidianqi_layout, "field 'mJiDianQiLayout'", LinearLayout.class);
    target.timeRuleViewPort = Utils.findRequiredViewAsType(source, R.id.timeRuleViewPort, "field 'timeRuleViewPort'", TimeRuleView.class);
    target.timeRuleViewLand = Utils.findRequiredViewAsType(source, R.id.timeRuleViewLand, "field 'timeRuleViewLand'", TimeRuleView.class);
    target.img_bg_sd_card_error = Utils.findOptionalViewAsType(source, R.id.img_bg_sd_card_error, "field 'img_bg_sd_card_error'", ImageView.class);
    target.rl_four1 = Utils.findOptionalViewAsType(source, R.id.rl_four1, "field 'rl_four1'", RelativeLayout.class);
    target.tv_four1_offline = Utils.findOptionalViewAsType(source, R.id.tv_four1_offline, "field 'tv_four1_offline'", TextView.class);
    target.img_four1 = Utils.findOptionalViewAsType(source, R.id.img_four1, "field 'img_four1'", ImageView.class);
    target.tv_four2_offline = Utils.findOptionalViewAsType(source, R.id.tv_four2_offline, "field 'tv_four2_offline'", TextView.class);
    target.rl_four2 = Utils.findOptionalViewAsType(source, R.id.rl_four2, "field 'rl_four2'", RelativeLayout.class);
    target.rl_four3 = Utils.findOptionalViewAsType(source, R.id.rl_four3, "field 'rl_four3'", RelativeLayout.class);
    target.rl_four4 = Utils.findOptionalViewAsType(source, R.id.rl_four4, "field 'rl_four4'", RelativeLayout.class);
    target.img_four2 = Utils.findOptionalViewAsType(source, R.id.img_four2, "field 'img_four2'", ImageView.class);
    target.tv_four3_offline = Utils.findOptionalViewAsType(source, R.id.tv_four3_offline, "field 'tv_four3_offline'", TextView.class);
    target.img_four3 = Utils.findOptionalViewAsType(source, R.id.img_four3, "field 'img_four3'", ImageView.class);
    target.tv_four4_offline = Utils.findOptionalViewAsType(source, R.id.tv_four4_offline, "field 'tv_four4_offline'", TextView.class);
    target.img_four4 = Utils.findOptionalViewAsType(source, R.id.img_four4, "field 'img_four4'", ImageView.class);
    target.rl_four_view = Utils.findOptionalViewAsType(source, R.id.rl_four_view, "field 'rl_four_view'", RelativeLayout.class);
    target.rl_sdorcloud_offline = Utils.findOptionalViewAsType(source, R.id.rl_sdorcloud_offline, "field 'rl_sdorcloud_offline'", RelativeLayout.class);
    target.tv_sdorcloud_content = Utils.findOptionalViewAsType(source, R.id.tv_sdorcloud_content, "field 'tv_sdorcloud_content'", TextView.class);
    target.tv_open_recharge_now = Utils.findOptionalViewAsType(source, R.id.tv_open_recharge_now, "field 'tv_open_recharge_now'", TextView.class);
    target.tv_cloud_title1 = Utils.findOptionalViewAsType(source, R.id.tv_cloud_title1, "field 'tv_cloud_title1'", TextView.class);
    target.tv_cloud_title2 = Utils.findOptionalViewAsType(source, R.id.tv_cloud_title2, "field 'tv_cloud_title2'", TextView.class);
    target.view_hor = Utils.findOptionalViewAsType(source, R.id.view_hor, "field 'view_hor'", View.class);
    target.view_cen = Utils.findOptionalViewAsType(source, R.id.view_cen, "field 'view_cen'", View.class);
    target.view_select = Utils.findOptionalViewAsType(source, R.id.view_select, "field 'view_select'", View.class);
    target.iv_four_pictures = Utils.findOptionalViewAsType(source, R.id.iv_four_pictures, "field 'iv_four_pictures'", ImageView.class);
    // The field rb_cloud_storage is bound to the id rb_sd_cloud_video, and a missing id throws.
    // Rename carefully in both places.
    target.rb_cloud_storage = Utils.findRequiredViewAsType(source, R.id.rb_sd_cloud_video, "field 'rb_cloud_storage'", RadioButton.class);
    target.rb_sd_card_video = Utils.findRequiredViewAsType(source, R.id.rb_sd_card_video, "field 'rb_sd_card_video'", RadioButton.class);
    target.tv_cloud_error = Utils.findOptionalViewAsType(source, R.id.tv_cloud_error, "field 'tv_cloud_error'", TextView.class);
    target.mSoftMonitor1 = Utils.findOptionalViewAsType(source, R.id.soft_monitor1, "field 'mSoftMonitor1'", SoftMonitor.class);
    target.mSoftMonitor2 = Utils.findOptionalViewAsType(source, R.id.soft_monitor2, "field 'mSoftMonitor2'", SoftMonitor.class);
    target.mSoftMonitor3 = Utils.findOptionalViewAsType(source, R.id.soft_monitor3, "field 'mSoftMonitor3'", SoftMonitor.class);
    target.mSoftMonitor4 = Utils.findOptionalViewAsType(source, R.id.soft_monitor4, "field 'mSoftMonitor4'", SoftMonitor.class);
    target.fl_four_pictures = Utils.findOptionalViewAsType(source, R.id.fl_four_pictures, "field 'fl_four_pictures'", FrameLayout.class);
    target.fl_privacy_mode = Utils.findOptionalViewAsType(source, R.id.fl_privacy_mode, "field 'fl_privacy_mode'", FrameLayout.class);
    target.iv_playback = Utils.findRequiredViewAsType(source, R.id.iv_playback, "field 'iv_playback'", ImageView.class);
    target.iv_playback_fast = Utils.findRequiredViewAsType(source, R.id.iv_playback_fast, "field 'iv_playback_fast'", ImageView.class);
    target.iv_playback_fast_land = Utils.findRequiredViewAsType(source, R.id.iv_playback_fast_land, "field 'iv_playback_fast_land'", ImageView.class);
    target.iv_playback_land = Utils.findRequiredViewAsType(source, R.id.iv_playback_land, "field 'iv_playback_land'", ImageView.class);
    target.iv_privacy_mode = Utils.findOptionalViewAsType(source, R.id.iv_privacy_mode, "field 'iv_privacy_mode'", ImageView.class);
    target.iv_ptz_control_reset = Utils.findRequiredViewAsType(source, R.id.iv_ptz_control_reset, "field 'iv_ptz_control_reset'", ImageView.class);
    target.iv_ptz_land_control_reset = Utils.findRequiredViewAsType(source, R.id.iv_ptz_land_control_reset, "field 'iv_ptz_land_control_reset'", ImageView.class);
    // jidianqi1_iv and jidianqi2_iv each have their own handler, jidianqi1Click and
    // jidianqi2Click, with no argument passed.
    view = Utils.findRequiredView(source, R.id.jidianqi1_iv, "field 'jidianqi1_iv' and method 'jidianqi1Click'");
    target.jidianqi1_iv = Utils.castView(view, R.id.jidianqi1_iv, "field 'jidianqi1_iv'", ImageView.class);
    viewJidianqi1Iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jidianqi1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.jidianqi2_iv, "field 'jidianqi2_iv' and method 'jidianqi2Click'");
    target.jidianqi2_iv = Utils.castView(view, R.id.jidianqi2_iv, "field 'jidianqi2_iv'", ImageView.class);
    viewJidianqi2Iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jidianqi2Click();
      }
    });
    // ll_port_speak is required, but ll_port_speak_new on the next line is optional and may be
    // null.
    target.ll_port_speak = Utils.findRequiredViewAsType(source, R.id.ll_port_speak, "field 'll_port_speak'", RelativeLayout.class);
    target.ll_port_speak_new = Utils.findOptionalViewAsType(source, R.id.ll_port_speak_new, "field 'll_port_speak_new'", RelativeLayout.class);
    target.rlPtzControl = Utils.findRequiredViewAsType(source, R.id.rl_ptz_control, "field 'rlPtzControl'", RelativeLayout.class);
    target.rl_land_ptz_contorl = Utils.findRequiredViewAsType(source, R.id.rl_land_ptz_contorl, "field 'rl_land_ptz_contorl'", ConstraintLayout.class);
    target.rl_playback = Utils.findRequiredViewAsType(source, R.id.rl_playback, "field 'rl_playback'", FrameLayout.class);
    target.rl_playback_fast = Utils.findRequiredViewAsType(source, R.id.rl_playback_fast, "field 'rl_playback_fast'", FrameLayout.class);
    target.rl_playback_fast_land = Utils.findRequiredViewAsType(source, R.id.rl_playback_fast_land, "field 'rl_playback_fast_land'", FrameLayout.class);
    target.rl_playback_land = Utils.findRequiredViewAsType(source, R.id.rl_playback_land, "field 'rl_playback_land'", FrameLayout.class);
    // rl_preset_position is both stored and the trigger for preset().
    view = Utils.findRequiredView(source, R.id.rl_preset_position, "field 'rl_preset_position' and method 'preset'");
    target.rl_preset_position = Utils.castView(view, R.id.rl_preset_position, "field 'rl_preset_position'", RelativeLayout.class);
    viewRlPresetPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preset();
      }
    });
    target.select_date_time_rl = Utils.findRequiredViewAsType(source, R.id.select_date_time_rl, "field 'select_date_time_rl'", RelativeLayout.class);
    // title_tv is optional here and may stay null. The tx_ text views that follow are all required
    // and get no listeners.
    target.title_tv = Utils.findOptionalViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.tv_no_video_time = Utils.findRequiredViewAsType(source, R.id.tv_no_video_time, "field 'tv_no_video_time'", TextView.class);
    target.tx_cruise_set = Utils.findRequiredViewAsType(source, R.id.tx_cruise_set, "field 'tx_cruise_set'", TextView.class);
    target.tx_playback_multiple = Utils.findRequiredViewAsType(source, R.id.tx_playback_multiple, "field 'tx_playback_multiple'", TextView.class);
    target.tx_preset_point = Utils.findRequiredViewAsType(source, R.id.tx_preset_point, "field 'tx_preset_point'", TextView.class);
    target.tx_zoom = Utils.findRequiredViewAsType(source, R.id.tx_zoom, "field 'tx_zoom'", TextView.class);
    target.tx_zoom_set = Utils.findRequiredViewAsType(source, R.id.tx_zoom_set, "field 'tx_zoom_set'", TextView.class);
    // Only the method is bound for iv_setting, so this view lives only in viewIvSetting. Both it
    // and setting_iv call toSetting.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'toSetting'");
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    // iv_share and iv_setting_share both call toShare. Neither view has an activity field.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'toShare'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_share, "method 'toShare'");
    viewIvSettingShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    // Tapping no_more_data_tv calls historyAndLiveClick. The view is kept only so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.no_more_data_tv, "method 'historyAndLiveClick'");
    viewNoMoreDataTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyAndLiveClick();
      }
    });
    // start_play_tv and play_btn both call startPlayClick. The handler is not told which of the
    // two was tapped.
    view = Utils.findRequiredView(source, R.id.start_play_tv, "method 'startPlayClick'");
    viewStartPlayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_btn, "method 'startPlayClick'");
    viewPlayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayClick();
      }
    });
    // iv_port_shotscreen calls shotScreenClick1. No other view here is wired to it.
    view = Utils.findRequiredView(source, R.id.iv_port_shotscreen, "method 'shotScreenClick1'");
    viewIvPortShotscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shotScreenClick1();
      }
    });
    // land_back_port calls returnBackClick with no argument.
    view = Utils.findRequiredView(source, R.id.land_back_port, "method 'returnBackClick'");
    viewLandBackPort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBackClick();
      }
    });
    // iv_vedio_close and iv_vedio_open both call soundVolumeClick with no argument, so the call
    // itself does not tell the method which of the two views was tapped.
    view = Utils.findRequiredView(source, R.id.iv_vedio_close, "method 'soundVolumeClick'");
    viewIvVedioClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundVolumeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vedio_open, "method 'soundVolumeClick'");
    viewIvVedioOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundVolumeClick();
      }
    });
    // This id is a literal number, not an R.id name, so searching the layouts by name will not
    // find this binding. The view must still exist under exactly this id, or the lookup throws.
    view = Utils.findRequiredView(source, 2131297574, "method 'playBackPauseContinue'");
    view2131297574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playBackPauseContinue();
      }
    });
    view = Utils.findRequiredView(source, 2131297577, "method 'playBackPauseContinue'");
    view2131297577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playBackPauseContinue();
      }
    });
    // Unlike the other click handlers, playBackFast receives the clicked view p0. One method thus
    // serves both numeric-id views and gets the one that was tapped.
    view = Utils.findRequiredView(source, 2131297575, "method 'playBackFast'");
    view2131297575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playBackFast(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297576, "method 'playBackFast'");
    view2131297576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playBackFast(p0);
      }
    });
    // The two numeric-id views here go to two different methods, privacyMask and privacyMask1, not
    // to one shared handler.
    view = Utils.findRequiredView(source, 2131297059, "method 'privacyMask'");
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyMask();
      }
    });
    view = Utils.findRequiredView(source, 2131297058, "method 'privacyMask1'");
    view2131297058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyMask1();
      }
    });
    // Two numeric-id views both call ptzControlReset with no argument.
    view = Utils.findRequiredView(source, 2131297064, "method 'ptzControlReset'");
    view2131297064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ptzControlReset();
      }
    });
    view = Utils.findRequiredView(source, 2131297068, "method 'ptzControlReset'");
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ptzControlReset();
      }
    });
    // zoom_set opens zoomSet and zoom_set_close calls zoomSetClose. Each has its own listener and
    // kept reference.
    view = Utils.findRequiredView(source, R.id.zoom_set, "method 'zoomSet'");
    viewZoomSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_set_close, "method 'zoomSetClose'");
    viewZoomSetClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomSetClose();
      }
    });
    // cruise_set and fl_land_ptz are each bound only for a method, calling cruiseSet and landPtz
    // respectively.
    view = Utils.findRequiredView(source, R.id.cruise_set, "method 'cruiseSet'");
    viewCruiseSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cruiseSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_land_ptz, "method 'landPtz'");
    viewFlLandPtz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.landPtz();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayerActivity target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any views are touched, and the local copy is used for the rest, so
    // any later call already sees null at the check above.
    this.target = null;

    target.cl_zoom = null;
    target.constraintLayout_zoom = null;
    target.fl_iv_port_talks = null;
    target.flPtzControlland = null;
    target.flPtzControl = null;
    target.ivPtzControl = null;
    // Removing the listener drops the anonymous class, which holds the final target reference, so
    // the view stops keeping the activity reachable.
    viewIvPtzControl.setOnClickListener(null);
    viewIvPtzControl = null;
    target.fl_zoom = null;
    viewFlZoom.setOnClickListener(null);
    viewFlZoom = null;
    target.fl_screenshot = null;
    target.iv_screenshot = null;
    target.seebar_zoom = null;
    target.zoom_rule_view = null;
    target.iv_zoom = null;
    target.iv_ptz_control_top = null;
    // Touch-wired views are cleared with setOnTouchListener(null). Calling
    // setOnClickListener(null) on them would leave the touch listener, and its reference to the
    // activity, in place.
    viewIvPtzControlTop.setOnTouchListener(null);
    viewIvPtzControlTop = null;
    target.iv_ptz_control_right = null;
    viewIvPtzControlRight.setOnTouchListener(null);
    viewIvPtzControlRight = null;
    target.iv_ptz_control_bottom = null;
    viewIvPtzControlBottom.setOnTouchListener(null);
    viewIvPtzControlBottom = null;
    target.iv_ptz_control_left = null;
    viewIvPtzControlLeft.setOnTouchListener(null);
    viewIvPtzControlLeft = null;
    target.iv_ptz_land_control = null;
    target.iv_land_ptz_control_top = null;
    viewIvLandPtzControlTop.setOnTouchListener(null);
    viewIvLandPtzControlTop = null;
    target.iv_land_ptz_control_right = null;
    viewIvLandPtzControlRight.setOnTouchListener(null);
    viewIvLandPtzControlRight = null;
    target.iv_land_ptz_control_bottom = null;
    viewIvLandPtzControlBottom.setOnTouchListener(null);
    viewIvLandPtzControlBottom = null;
    target.iv_land_ptz_control_left = null;
    viewIvLandPtzControlLeft.setOnTouchListener(null);
    viewIvLandPtzControlLeft = null;
    target.landscape_title_tv = null;
    target.mSettingBtn = null;
    viewSettingIv.setOnClickListener(null);
    viewSettingIv = null;
    target.mShareBtn = null;
    target.iv_privavy_mask = null;
    target.rl_privavy_mask = null;
    target.fl_msg_list = null;
    target.record_vertical_iv = null;
    viewRecordVerticalIv.setOnClickListener(null);
    viewRecordVerticalIv = null;
    target.record_vertical_iv_new = null;
    viewRecordVerticalIvNew.setOnClickListener(null);
    viewRecordVerticalIvNew = null;
    target.tx_share = null;
    target.tx_set = null;
    target.iv_video_live = null;
    viewIvVideoLive.setOnClickListener(null);
    viewIvVideoLive = null;
    // Optional fields are nulled unconditionally. Assigning null to a field that is already null
    // is harmless.
    target.tv_open_cloud_services = null;
    target.mJiDianQiLayout = null;
    target.timeRuleViewPort = null;
    target.timeRuleViewLand = null;
    target.img_bg_sd_card_error = null;
    target.rl_four1 = null;
    target.tv_four1_offline = null;
    target.img_four1 = null;
    target.tv_four2_offline = null;
    target.rl_four2 = null;
    target.rl_four3 = null;
    target.rl_four4 = null;
    target.img_four2 = null;
    target.tv_four3_offline = null;
    target.img_four3 = null;
    target.tv_four4_offline = null;
    target.img_four4 = null;
    target.rl_four_view = null;
    target.rl_sdorcloud_offline = null;
    target.tv_sdorcloud_content = null;
    target.tv_open_recharge_now = null;
    target.tv_cloud_title1 = null;
    target.tv_cloud_title2 = null;
    target.view_hor = null;
    target.view_cen = null;
    target.view_select = null;
    target.iv_four_pictures = null;
    target.rb_cloud_storage = null;
    target.rb_sd_card_video = null;
    target.tv_cloud_error = null;
    target.mSoftMonitor1 = null;
    target.mSoftMonitor2 = null;
    target.mSoftMonitor3 = null;
    target.mSoftMonitor4 = null;
    target.fl_four_pictures = null;
    target.fl_privacy_mode = null;
    target.iv_playback = null;
    target.iv_playback_fast = null;
    target.iv_playback_fast_land = null;
    target.iv_playback_land = null;
    target.iv_privacy_mode = null;
    target.iv_ptz_control_reset = null;
    target.iv_ptz_land_control_reset = null;
    target.jidianqi1_iv = null;
    viewJidianqi1Iv.setOnClickListener(null);
    viewJidianqi1Iv = null;
    target.jidianqi2_iv = null;
    viewJidianqi2Iv.setOnClickListener(null);
    viewJidianqi2Iv = null;
    target.ll_port_speak = null;
    target.ll_port_speak_new = null;
    target.rlPtzControl = null;
    target.rl_land_ptz_contorl = null;
    target.rl_playback = null;
    target.rl_playback_fast = null;
    target.rl_playback_fast_land = null;
    target.rl_playback_land = null;
    target.rl_preset_position = null;
    viewRlPresetPosition.setOnClickListener(null);
    viewRlPresetPosition = null;
    target.select_date_time_rl = null;
    target.title_tv = null;
    target.tv_no_video_time = null;
    target.tx_cruise_set = null;
    target.tx_playback_multiple = null;
    target.tx_preset_point = null;
    target.tx_zoom = null;
    target.tx_zoom_set = null;
    // From here on, the views have no activity field, so only their listeners and the references
    // kept in this binding are cleared.
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvSettingShare.setOnClickListener(null);
    viewIvSettingShare = null;
    viewNoMoreDataTv.setOnClickListener(null);
    viewNoMoreDataTv = null;
    viewStartPlayTv.setOnClickListener(null);
    viewStartPlayTv = null;
    viewPlayBtn.setOnClickListener(null);
    viewPlayBtn = null;
    viewIvPortShotscreen.setOnClickListener(null);
    viewIvPortShotscreen = null;
    viewLandBackPort.setOnClickListener(null);
    viewLandBackPort = null;
    viewIvVedioClose.setOnClickListener(null);
    viewIvVedioClose = null;
    viewIvVedioOpen.setOnClickListener(null);
    viewIvVedioOpen = null;
    // The numeric-id views are cleared the same way, through the fields named after their ids.
    view2131297574.setOnClickListener(null);
    view2131297574 = null;
    view2131297577.setOnClickListener(null);
    view2131297577 = null;
    view2131297575.setOnClickListener(null);
    view2131297575 = null;
    view2131297576.setOnClickListener(null);
    view2131297576 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297058.setOnClickListener(null);
    view2131297058 = null;
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    viewZoomSet.setOnClickListener(null);
    viewZoomSet = null;
    viewZoomSetClose.setOnClickListener(null);
    viewZoomSetClose = null;
    viewCruiseSet.setOnClickListener(null);
    viewCruiseSet = null;
    // After this last step the binding holds no views or target and cannot be used again. Binding
    // again needs a new instance.
    viewFlLandPtz.setOnClickListener(null);
    viewFlLandPtz = null;
  }
}
