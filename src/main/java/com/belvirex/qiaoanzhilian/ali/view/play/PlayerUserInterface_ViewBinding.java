/*
 * Wires PlayerUserInterface to an inflated layout. The constructor looks up every annotated id
 * under source, casts it to the field's type, stores it on the target, and installs listeners that
 * call the target's handler methods. Views that carry a listener are also kept in private fields
 * here, because unbind first nulls the target's field and still needs the view to detach its
 * listener. unbind may be called once: it clears the target reference, nulls every bound field and
 * removes each listener, so the views no longer reach the interface through them.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvirex.lib_common_ui.view.CircleProgress;
import com.belvirex.lib_common_ui.view.VerticalSeekBar;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.extrender.MyGLSurfaceView;
import com.belvirex.qiaoanzhilian.ali.local_mode.media.widget.IjkVideoViewAp;
import com.belvirex.qiaoanzhilian.ali.original.widget.AliZoomableTextureView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.BatteryView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomRuleView;

/**
 * Binds PlayerUserInterface's views (118 fields) and its 22 handlers; a binding can be unbound once.
 */
public class PlayerUserInterface_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards is what marks the binding as
   * spent.
   */
  private PlayerUserInterface target;

  /**
   * One field per view that got a listener, kept so unbind can still reach the view after nulling
   * the target's field; views bound without a listener have no such field.
   */
  private View viewBtPlayPortraitDefinition;

  private View viewBtPlayLandStream;

  private View viewIvPtzControlLeft;

  private View viewIvPtzControlRight;

  private View viewIvPtzControlTop;

  private View viewIvPtzControlBottom;

  private View viewIvLandPtzControlLeft;

  private View viewIvLandPtzControlRight;

  private View viewIvLandPtzControlTop;

  private View viewIvLandPtzControlBottom;

  private View viewFlScreenshot;

  private View viewFlZoom;

  private View viewIntercomPortIv;

  private View viewIvCloudPlayVoice;

  private View viewIvPtzControl;

  private View viewIvPtzLandControl;

  private View viewIvVideoLive;

  private View viewIvLightSwitch;

  private View viewPlayBtn;

  private View viewPlayCloudRestart;

  private View viewRecordVerticalIv;

  private View viewRlCameraPlayerCheckHistory;

  private View viewRlSdCardError;

  private View viewRlPresetPosition;

  private View viewSelectedDateTv;

  private View viewSettingIv;

  private View viewTitleTv;

  private View viewTvGetMoreVideo;

  private View viewTvOpenCloudServices;

  private View viewTxCruiseSet;

  private View viewVoiceView;

  @UiThread
  public PlayerUserInterface_ViewBinding(final PlayerUserInterface target, View source) {
    // Stored so unbind can work on the same target. The anonymous listeners below capture the
    // final parameter instead of this field, so they keep calling the interface after this field
    // is cleared unless the listener itself is removed.
    this.target = target;

    // Reused scratch variable holding each view that gets a listener, between its lookup and its
    // cast.
    View view;
    // findRequiredViewAsType looks the id up under source and throws IllegalStateException with
    // the quoted field description if the view is missing or of another type, so a layout without
    // this id fails at bind time rather than later.
    target.aliLiveTextureview = Utils.findRequiredViewAsType(source, R.id.ali_live_textureview, "field 'aliLiveTextureview'", AliZoomableTextureView.class);
    // The cast goes through the class object, so the layout's view must be this class or a
    // subclass of it.
    target.aliLocalLiveView = Utils.findRequiredViewAsType(source, R.id.ali_local_live_view, "field 'aliLocalLiveView'", IjkVideoViewAp.class);
    target.batteryview = Utils.findRequiredViewAsType(source, R.id.batteryview, "field 'batteryview'", BatteryView.class);
    target.bottomPortraitLl = Utils.findRequiredViewAsType(source, R.id.bottom_portrait_ll, "field 'bottomPortraitLl'", LinearLayout.class);
    // For views with a handler, the lookup and the cast are split: findRequiredView fetches the
    // plain View, castView checks the type, and the same View object is kept for the listener
    // work.
    view = Utils.findRequiredView(source, R.id.bt_play_land_stream, "field 'btPlayLandStream' and method 'switchClarity'");
    target.btPlayLandStream = Utils.castView(view, R.id.bt_play_land_stream, "field 'btPlayLandStream'", TextView.class);
    // Saved in the private field before the listener is set, so unbind can detach it later.
    viewBtPlayLandStream = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by a post to the main thread after each click. A click on any debounced view before that
    // post runs is dropped, and doClick receives only the clicks that pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through here and in the portrait binding below; switchClarity
        // is the only click handler of the interface that takes an argument.
        target.switchClarity(p0);
      }
    });
    // Same handler as bt_play_land_stream; the two differ only in the cast type, TextView there
    // and Button here.
    view = Utils.findRequiredView(source, R.id.bt_play_portrait_definition, "field 'btPlayPortraitDefinition' and method 'switchClarity'");
    target.btPlayPortraitDefinition = Utils.castView(view, R.id.bt_play_portrait_definition, "field 'btPlayPortraitDefinition'", Button.class);
    viewBtPlayPortraitDefinition = view;
    // Its own listener instance rather than a shared one, so each saved view field later detaches
    // the listener on that view only.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClarity(p0);
      }
    });
    target.btnConnectionStatus = Utils.findRequiredViewAsType(source, R.id.btn_connection_status, "field 'btnConnectionStatus'", TextView.class);
    // Three AliZoomableTextureView fields are bound: ali_live_textureview,
    // card_player_texture_view and cloud_player_texture_view, each under its own id.
    target.cardPlayerTextureView = Utils.findRequiredViewAsType(source, R.id.card_player_texture_view, "field 'cardPlayerTextureView'", AliZoomableTextureView.class);
    target.cl_cloud_video = Utils.findRequiredViewAsType(source, R.id.cl_cloud_video, "field 'cl_cloud_video'", ConstraintLayout.class);
    target.cl_zoom = Utils.findRequiredViewAsType(source, R.id.cl_zoom, "field 'cl_zoom'", ConstraintLayout.class);
    target.cloudPlayerTextureView = Utils.findRequiredViewAsType(source, R.id.cloud_player_texture_view, "field 'cloudPlayerTextureView'", AliZoomableTextureView.class);
    target.constraintLayout_zoom = Utils.findRequiredViewAsType(source, R.id.constraintLayout_zoom, "field 'constraintLayout_zoom'", ConstraintLayout.class);
    target.flIvPortTalks = Utils.findRequiredViewAsType(source, R.id.fl_iv_port_talks, "field 'flIvPortTalks'", FrameLayout.class);
    target.flPlayLandControl = Utils.findRequiredViewAsType(source, R.id.fl_play_land_control, "field 'flPlayLandControl'", RelativeLayout.class);
    target.flPlayLandStream = Utils.findRequiredViewAsType(source, R.id.fl_play_land_stream, "field 'flPlayLandStream'", FrameLayout.class);
    target.flPlayPortraitDefinition = Utils.findRequiredViewAsType(source, R.id.fl_play_portrait_definition, "field 'flPlayPortraitDefinition'", FrameLayout.class);
    target.flPtzLandControl = Utils.findRequiredViewAsType(source, R.id.fl_ptz_land_control, "field 'flPtzLandControl'", FrameLayout.class);
    target.fl_privacy_mode = Utils.findRequiredViewAsType(source, R.id.fl_privacy_mode, "field 'fl_privacy_mode'", FrameLayout.class);
    // fl_screenshot is a FrameLayout, so a click anywhere inside it reaches aliLiveScreenshot.
    view = Utils.findRequiredView(source, R.id.fl_screenshot, "field 'fl_screenshot' and method 'aliLiveScreenshot'");
    target.fl_screenshot = Utils.castView(view, R.id.fl_screenshot, "field 'fl_screenshot'", FrameLayout.class);
    viewFlScreenshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each doClick calls the interface method by name, so renaming a handler in
        // PlayerUserInterface means changing the matching call here.
        target.aliLiveScreenshot();
      }
    });
    // fl_zoom is the only zoom-related view with a listener; cl_zoom, constraintLayout_zoom,
    // seebar_zoom, zoom_rule_view and the zoom texts are plain fields.
    view = Utils.findRequiredView(source, R.id.fl_zoom, "field 'fl_zoom' and method 'zoomClick'");
    target.fl_zoom = Utils.castView(view, R.id.fl_zoom, "field 'fl_zoom'", FrameLayout.class);
    viewFlZoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomClick();
      }
    });
    target.img_bg_sd_card_error = Utils.findRequiredViewAsType(source, R.id.img_bg_sd_card_error, "field 'img_bg_sd_card_error'", ImageView.class);
    target.intercomLandIv = Utils.findRequiredViewAsType(source, R.id.intercom_land_iv, "field 'intercomLandIv'", ImageView.class);
    // Only intercom_port_iv gets a listener; intercom_land_iv above and intercom_port_iv_new below
    // are bound as fields only.
    view = Utils.findRequiredView(source, R.id.intercom_port_iv, "field 'intercomPortIv' and method 'interComClick'");
    target.intercomPortIv = Utils.castView(view, R.id.intercom_port_iv, "field 'intercomPortIv'", ImageView.class);
    viewIntercomPortIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interComClick();
      }
    });
    target.intercomPortIvNew = Utils.findRequiredViewAsType(source, R.id.intercom_port_iv_new, "field 'intercomPortIvNew'", ImageView.class);
    target.ivChangePlayModel = Utils.findRequiredViewAsType(source, R.id.iv_change_play_model, "field 'ivChangePlayModel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cloud_play_voice, "field 'ivCloudPlayVoice' and method 'cloudPlayVoiceSet'");
    target.ivCloudPlayVoice = Utils.castView(view, R.id.iv_cloud_play_voice, "field 'ivCloudPlayVoice'", ImageView.class);
    viewIvCloudPlayVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudPlayVoiceSet();
      }
    });
    target.ivLandscapeAudio = Utils.findRequiredViewAsType(source, R.id.iv_landscape_audio, "field 'ivLandscapeAudio'", ImageView.class);
    target.ivPlayback = Utils.findRequiredViewAsType(source, R.id.iv_playback, "field 'ivPlayback'", ImageView.class);
    target.ivPlaybackFast = Utils.findRequiredViewAsType(source, R.id.iv_playback_fast, "field 'ivPlaybackFast'", ImageView.class);
    target.ivPlaybackFastLand = Utils.findRequiredViewAsType(source, R.id.iv_playback_fast_land, "field 'ivPlaybackFastLand'", ImageView.class);
    target.ivPlaybackLand = Utils.findRequiredViewAsType(source, R.id.iv_playback_land, "field 'ivPlaybackLand'", ImageView.class);
    target.ivPortStream = Utils.findRequiredViewAsType(source, R.id.iv_port_stream, "field 'ivPortStream'", ImageView.class);
    target.ivPrivavyMask = Utils.findRequiredViewAsType(source, R.id.iv_privavy_mask, "field 'ivPrivavyMask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_ptz_control, "field 'ivPtzControl' and method 'ptzControlClick'");
    target.ivPtzControl = Utils.castView(view, R.id.iv_ptz_control, "field 'ivPtzControl'", ImageView.class);
    viewIvPtzControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ptzControlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ptz_land_control, "field 'ivPtzLandControl' and method 'ptzLandControlClick'");
    target.ivPtzLandControl = Utils.castView(view, R.id.iv_ptz_land_control, "field 'ivPtzLandControl'", ImageView.class);
    viewIvPtzLandControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ptzLandControlClick();
      }
    });
    // iv_video_live and record_vertical_iv each get their own listener object, and both call
    // aliVideo.
    view = Utils.findRequiredView(source, R.id.iv_video_live, "field 'ivVideoLive' and method 'aliVideo'");
    target.ivVideoLive = Utils.castView(view, R.id.iv_video_live, "field 'ivVideoLive'", TextView.class);
    viewIvVideoLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliVideo();
      }
    });
    // The PTZ arrows get a plain View.OnTouchListener, not a debounced one, so every touch event
    // reaches the handler at once.
    view = Utils.findRequiredView(source, R.id.iv_land_ptz_control_bottom, "field 'iv_land_ptz_control_bottom' and method 'ptzControlOperateTouch'");
    target.iv_land_ptz_control_bottom = Utils.castView(view, R.id.iv_land_ptz_control_bottom, "field 'iv_land_ptz_control_bottom'", ImageView.class);
    viewIvLandPtzControlBottom = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's boolean is handed back unchanged, so what the interface returns decides
        // whether the arrow remains the touch target.
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    // Each landscape arrow gets its own touch listener instance calling the same handler; the view
    // argument p0 is what tells the arrows apart.
    view = Utils.findRequiredView(source, R.id.iv_land_ptz_control_left, "field 'iv_land_ptz_control_left' and method 'ptzControlOperateTouch'");
    target.iv_land_ptz_control_left = Utils.castView(view, R.id.iv_land_ptz_control_left, "field 'iv_land_ptz_control_left'", ImageView.class);
    viewIvLandPtzControlLeft = view;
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
    view = Utils.findRequiredView(source, R.id.iv_land_ptz_control_top, "field 'iv_land_ptz_control_top' and method 'ptzControlOperateTouch'");
    target.iv_land_ptz_control_top = Utils.castView(view, R.id.iv_land_ptz_control_top, "field 'iv_land_ptz_control_top'", ImageView.class);
    viewIvLandPtzControlTop = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_light_switch, "field 'iv_light_switch' and method 'lightSwithClick'");
    target.iv_light_switch = Utils.castView(view, R.id.iv_light_switch, "field 'iv_light_switch'", ImageView.class);
    viewIvLightSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lightSwithClick();
      }
    });
    // iv_privacy_mode and iv_ptz_control_reset are bound as fields only, with no listener, unlike
    // the four portrait arrows around them.
    target.iv_privacy_mode = Utils.findRequiredViewAsType(source, R.id.iv_privacy_mode, "field 'iv_privacy_mode'", ImageView.class);
    // The portrait arrows follow the landscape pattern: a view saved for unbind and an undebounced
    // touch listener.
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
    target.iv_ptz_control_reset = Utils.findRequiredViewAsType(source, R.id.iv_ptz_control_reset, "field 'iv_ptz_control_reset'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_ptz_control_right, "field 'iv_ptz_control_right' and method 'ptzControlOperateTouch'");
    target.iv_ptz_control_right = Utils.castView(view, R.id.iv_ptz_control_right, "field 'iv_ptz_control_right'", ImageView.class);
    viewIvPtzControlRight = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ptz_control_top, "field 'iv_ptz_control_top' and method 'ptzControlOperateTouch'");
    target.iv_ptz_control_top = Utils.castView(view, R.id.iv_ptz_control_top, "field 'iv_ptz_control_top'", ImageView.class);
    viewIvPtzControlTop = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzControlOperateTouch(p0, p1);
      }
    });
    target.landscapeTitleTv = Utils.findRequiredViewAsType(source, R.id.landscape_title_tv, "field 'landscapeTitleTv'", TextView.class);
    // liveMonitorLayout is the parent the interface later adds its covers to, so it has to be
    // bound before initView or initOutOfTrafficView runs.
    target.liveMonitorLayout = Utils.findRequiredViewAsType(source, R.id.live_monitor_layout, "field 'liveMonitorLayout'", RelativeLayout.class);
    target.llDefaultCloudButton = Utils.findRequiredViewAsType(source, R.id.ll_default_cloud_button, "field 'llDefaultCloudButton'", LinearLayout.class);
    target.llDefaultLiveButton = Utils.findRequiredViewAsType(source, R.id.ll_default_live_button, "field 'llDefaultLiveButton'", LinearLayout.class);
    target.llPortSpeak = Utils.findRequiredViewAsType(source, R.id.ll_port_speak, "field 'llPortSpeak'", RelativeLayout.class);
    target.llPortSpeakNew = Utils.findRequiredViewAsType(source, R.id.ll_port_speak_new, "field 'llPortSpeakNew'", RelativeLayout.class);
    target.llSdcardVideoPictureShow = Utils.findRequiredViewAsType(source, R.id.ll_sdcard_video_picture_show, "field 'llSdcardVideoPictureShow'", LinearLayout.class);
    target.llShowStorageCloudFile = Utils.findRequiredViewAsType(source, R.id.ll_show_storage_cloud_file, "field 'llShowStorageCloudFile'", LinearLayout.class);
    target.llSmallSetShow = Utils.findRequiredViewAsType(source, R.id.ll_small_set_show, "field 'llSmallSetShow'", LinearLayout.class);
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgress.class);
    // mRadioGroup and its two radio buttons are bound without listeners from this class.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.myGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.my_gl_surface_view, "field 'myGLSurfaceView'", MyGLSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'startPlayClick'");
    target.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
    viewPlayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayClick();
      }
    });
    // The field and the handler share the name playCloudRestart; the cast fills the field and the
    // listener calls the method.
    view = Utils.findRequiredView(source, R.id.play_cloud_restart, "field 'playCloudRestart' and method 'playCloudRestart'");
    target.playCloudRestart = Utils.castView(view, R.id.play_cloud_restart, "field 'playCloudRestart'", ImageView.class);
    viewPlayCloudRestart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playCloudRestart();
      }
    });
    // playerBg is the ImageView from the layout; the entity's mPlayerBg is a separate View
    // reference that this binding never sets.
    target.playerBg = Utils.findRequiredViewAsType(source, R.id.player_bg, "field 'playerBg'", ImageView.class);
    target.rbSdCardVideo = Utils.findRequiredViewAsType(source, R.id.rb_sd_card_video, "field 'rbSdCardVideo'", RadioButton.class);
    target.rbSdCloudVideo = Utils.findRequiredViewAsType(source, R.id.rb_sd_cloud_video, "field 'rbSdCloudVideo'", RadioButton.class);
    // This is the second view wired to aliVideo; its own saved field lets unbind detach it
    // separately from iv_video_live.
    view = Utils.findRequiredView(source, R.id.record_vertical_iv, "field 'recordVerticalIv' and method 'aliVideo'");
    target.recordVerticalIv = Utils.castView(view, R.id.record_vertical_iv, "field 'recordVerticalIv'", TextView.class);
    viewRecordVerticalIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliVideo();
      }
    });
    target.recordVerticalIvNew = Utils.findRequiredViewAsType(source, R.id.record_vertical_iv_new, "field 'recordVerticalIvNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_camera_player_check_history, "field 'rlCameraPlayerCheckHistory' and method 'historyAndLiveClick'");
    target.rlCameraPlayerCheckHistory = Utils.castView(view, R.id.rl_camera_player_check_history, "field 'rlCameraPlayerCheckHistory'", RelativeLayout.class);
    // The rl_camera_player_check_history container is the click target;
    // tv_camera_player_check_history is bound separately as a plain field.
    viewRlCameraPlayerCheckHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyAndLiveClick();
      }
    });
    target.rlCloudControl = Utils.findRequiredViewAsType(source, R.id.rl_cloud_control, "field 'rlCloudControl'", RelativeLayout.class);
    target.rlCloudError = Utils.findRequiredViewAsType(source, R.id.rl_cloud_error, "field 'rlCloudError'", RelativeLayout.class);
    target.rlCloudLiveShow = Utils.findRequiredViewAsType(source, R.id.rl_cloud_live_show, "field 'rlCloudLiveShow'", RelativeLayout.class);
    target.rlLandPtzContorl = Utils.findRequiredViewAsType(source, R.id.rl_land_ptz_contorl, "field 'rlLandPtzContorl'", ConstraintLayout.class);
    target.rlPlayback = Utils.findRequiredViewAsType(source, R.id.rl_playback, "field 'rlPlayback'", FrameLayout.class);
    target.rlPlaybackFast = Utils.findRequiredViewAsType(source, R.id.rl_playback_fast, "field 'rlPlaybackFast'", FrameLayout.class);
    target.rlPlaybackFastLand = Utils.findRequiredViewAsType(source, R.id.rl_playback_fast_land, "field 'rlPlaybackFastLand'", FrameLayout.class);
    target.rlPlaybackLand = Utils.findRequiredViewAsType(source, R.id.rl_playback_land, "field 'rlPlaybackLand'", FrameLayout.class);
    target.rlPrivavyMask = Utils.findRequiredViewAsType(source, R.id.rl_privavy_mask, "field 'rlPrivavyMask'", RelativeLayout.class);
    target.rlPtzControl = Utils.findRequiredViewAsType(source, R.id.rl_ptz_control, "field 'rlPtzControl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_sd_card_error, "field 'rlSdCardError' and method 'toSdStatus'");
    target.rlSdCardError = Utils.castView(view, R.id.rl_sd_card_error, "field 'rlSdCardError'", RelativeLayout.class);
    viewRlSdCardError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSdStatus();
      }
    });
    // rl_preset_position, not tx_preset_point, is the view whose click reaches presetSet.
    view = Utils.findRequiredView(source, R.id.rl_preset_position, "field 'rl_preset_position' and method 'presetSet'");
    target.rl_preset_position = Utils.castView(view, R.id.rl_preset_position, "field 'rl_preset_position'", RelativeLayout.class);
    viewRlPresetPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.presetSet();
      }
    });
    target.rl_sdorcloud_offline = Utils.findRequiredViewAsType(source, R.id.rl_sdorcloud_offline, "field 'rl_sdorcloud_offline'", RelativeLayout.class);
    // sbCloudProgress is a framework SeekBar and seebar_zoom is the library VerticalSeekBar;
    // neither gets a listener from this binding.
    target.sbCloudProgress = Utils.findRequiredViewAsType(source, R.id.sb_cloud_progress, "field 'sbCloudProgress'", SeekBar.class);
    target.seebar_zoom = Utils.findRequiredViewAsType(source, R.id.seebar_zoom, "field 'seebar_zoom'", VerticalSeekBar.class);
    // selected_date_tv is both shown text and the click target for selectDateClick.
    view = Utils.findRequiredView(source, R.id.selected_date_tv, "field 'selectedDateTv' and method 'selectDateClick'");
    target.selectedDateTv = Utils.castView(view, R.id.selected_date_tv, "field 'selectedDateTv'", TextView.class);
    viewSelectedDateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDateClick();
      }
    });
    // setting_iv reaches toSetting; share_iv and the tx_share and tx_set texts get no handler
    // here.
    view = Utils.findRequiredView(source, R.id.setting_iv, "field 'settingIv' and method 'toSetting'");
    target.settingIv = Utils.castView(view, R.id.setting_iv, "field 'settingIv'", ImageView.class);
    viewSettingIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'shareIv'", ImageView.class);
    // timeRuleViewLand and timeRuleViewPort are separate TimeRuleView instances, each under its
    // own id, both bound as plain fields.
    target.timeRuleViewLand = Utils.findRequiredViewAsType(source, R.id.timeRuleViewLand, "field 'timeRuleViewLand'", TimeRuleView.class);
    target.timeRuleViewPort = Utils.findRequiredViewAsType(source, R.id.timeRuleViewPort, "field 'timeRuleViewPort'", TimeRuleView.class);
    target.titleLandscapeRl = Utils.findRequiredViewAsType(source, R.id.title_landscape_rl, "field 'titleLandscapeRl'", RelativeLayout.class);
    target.titlePortraitRl = Utils.findRequiredViewAsType(source, R.id.title_portrait_rl, "field 'titlePortraitRl'", ConstraintLayout.class);
    // title_tv carries toTitleActivity, while landscape_title_tv was looked up earlier as a field
    // only.
    view = Utils.findRequiredView(source, R.id.title_tv, "field 'titleTv' and method 'toTitleActivity'");
    target.titleTv = Utils.castView(view, R.id.title_tv, "field 'titleTv'", TextView.class);
    viewTitleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTitleActivity();
      }
    });
    target.tvCameraPlayerCheckHistory = Utils.findRequiredViewAsType(source, R.id.tv_camera_player_check_history, "field 'tvCameraPlayerCheckHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_more_video, "field 'tvGetMoreVideo' and method 'onCloudVideoSeeMoreClick'");
    target.tvGetMoreVideo = Utils.castView(view, R.id.tv_get_more_video, "field 'tvGetMoreVideo'", TextView.class);
    viewTvGetMoreVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudVideoSeeMoreClick();
      }
    });
    target.tvPortTalk = Utils.findRequiredViewAsType(source, R.id.tv_port_talk, "field 'tvPortTalk'", TextView.class);
    target.tvPortTalkNew = Utils.findRequiredViewAsType(source, R.id.tv_port_talk_new, "field 'tvPortTalkNew'", TextView.class);
    target.tvScanTime = Utils.findRequiredViewAsType(source, R.id.tv_scan_time, "field 'tvScanTime'", TextView.class);
    target.tvSdcardError = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_error, "field 'tvSdcardError'", TextView.class);
    target.tv_cloud_error = Utils.findRequiredViewAsType(source, R.id.tv_cloud_error, "field 'tv_cloud_error'", TextView.class);
    target.tv_cloud_title1 = Utils.findRequiredViewAsType(source, R.id.tv_cloud_title1, "field 'tv_cloud_title1'", TextView.class);
    target.tv_cloud_title2 = Utils.findRequiredViewAsType(source, R.id.tv_cloud_title2, "field 'tv_cloud_title2'", TextView.class);
    target.tv_no_video_time = Utils.findRequiredViewAsType(source, R.id.tv_no_video_time, "field 'tv_no_video_time'", TextView.class);
    // tv_open_cloud_services calls buyCloudStorage; tv_open_recharge_now, bound just below, has no
    // handler here.
    view = Utils.findRequiredView(source, R.id.tv_open_cloud_services, "field 'tv_open_cloud_services' and method 'buyCloudStorage'");
    target.tv_open_cloud_services = Utils.castView(view, R.id.tv_open_cloud_services, "field 'tv_open_cloud_services'", TextView.class);
    viewTvOpenCloudServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCloudStorage();
      }
    });
    target.tv_open_recharge_now = Utils.findRequiredViewAsType(source, R.id.tv_open_recharge_now, "field 'tv_open_recharge_now'", TextView.class);
    target.tv_sdorcloud_content = Utils.findRequiredViewAsType(source, R.id.tv_sdorcloud_content, "field 'tv_sdorcloud_content'", TextView.class);
    target.txBitRate = Utils.findRequiredViewAsType(source, R.id.tx_bit_rate, "field 'txBitRate'", TextView.class);
    target.txCloudCurrentTime = Utils.findRequiredViewAsType(source, R.id.tx_cloud_current_time, "field 'txCloudCurrentTime'", TextView.class);
    target.txCloudTotalTime = Utils.findRequiredViewAsType(source, R.id.tx_cloud_total_time, "field 'txCloudTotalTime'", TextView.class);
    // txDebug is looked up as required like every other field, so the layout must contain tx_debug
    // even where it is not shown.
    target.txDebug = Utils.findRequiredViewAsType(source, R.id.tx_debug, "field 'txDebug'", TextView.class);
    target.txOffline = Utils.findRequiredViewAsType(source, R.id.tx_offline, "field 'txOffline'", TextView.class);
    // tx_cruise_set is a text view that calls cruiseSet directly; for the preset entry, the
    // container rather than its text is the click target.
    view = Utils.findRequiredView(source, R.id.tx_cruise_set, "field 'tx_cruise_set' and method 'cruiseSet'");
    target.tx_cruise_set = Utils.castView(view, R.id.tx_cruise_set, "field 'tx_cruise_set'", TextView.class);
    viewTxCruiseSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cruiseSet();
      }
    });
    target.tx_playback_multiple = Utils.findRequiredViewAsType(source, R.id.tx_playback_multiple, "field 'tx_playback_multiple'", TextView.class);
    target.tx_preset_point = Utils.findRequiredViewAsType(source, R.id.tx_preset_point, "field 'tx_preset_point'", TextView.class);
    target.tx_set = Utils.findRequiredViewAsType(source, R.id.tx_set, "field 'tx_set'", TextView.class);
    target.tx_share = Utils.findRequiredViewAsType(source, R.id.tx_share, "field 'tx_share'", TextView.class);
    target.tx_zoom = Utils.findRequiredViewAsType(source, R.id.tx_zoom, "field 'tx_zoom'", TextView.class);
    target.tx_zoom_set = Utils.findRequiredViewAsType(source, R.id.tx_zoom_set, "field 'tx_zoom_set'", TextView.class);
    // voice_view is cast to plain View, so any widget type under that id passes the type check.
    view = Utils.findRequiredView(source, R.id.voice_view, "field 'voice_view' and method 'soundVolumeClick'");
    target.voice_view = Utils.castView(view, R.id.voice_view, "field 'voice_view'", View.class);
    viewVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundVolumeClick();
      }
    });
    target.warningFl = Utils.findRequiredViewAsType(source, R.id.warning_fl, "field 'warningFl'", FrameLayout.class);
    // If any lookup above threw, the fields set before it stay on the target and no binding object
    // is returned, so unbind cannot be called for them.
    target.zoomRuleView = Utils.findRequiredViewAsType(source, R.id.zoom_rule_view, "field 'zoomRuleView'", ZoomRuleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is nulled right after the check, and the rest of the
    // method still writes through the local.
    PlayerUserInterface target = this.target;
    // Makes unbind one-shot: after the first call the field is null, and every later call stops
    // here without touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are touched, so the binding counts as spent even if a later step
    // throws.
    this.target = null;

    // Plain fields are only nulled; the views themselves stay in the layout.
    target.aliLiveTextureview = null;
    target.aliLocalLiveView = null;
    target.batteryview = null;
    target.bottomPortraitLl = null;
    // For each view with a listener the order is: the target field, then the listener through the
    // saved reference, then the saved reference itself. Setting the listener to null drops the
    // anonymous listener and with it its hold on the interface.
    target.btPlayLandStream = null;
    viewBtPlayLandStream.setOnClickListener(null);
    viewBtPlayLandStream = null;
    // The portrait definition button is detached the same way; although both buttons share the
    // handler, removing one listener leaves the other view wired until its own lines run.
    target.btPlayPortraitDefinition = null;
    viewBtPlayPortraitDefinition.setOnClickListener(null);
    viewBtPlayPortraitDefinition = null;
    target.btnConnectionStatus = null;
    target.cardPlayerTextureView = null;
    target.cl_cloud_video = null;
    target.cl_zoom = null;
    target.cloudPlayerTextureView = null;
    target.constraintLayout_zoom = null;
    target.flIvPortTalks = null;
    target.flPlayLandControl = null;
    target.flPlayLandStream = null;
    target.flPlayPortraitDefinition = null;
    target.flPtzLandControl = null;
    target.fl_privacy_mode = null;
    target.fl_screenshot = null;
    viewFlScreenshot.setOnClickListener(null);
    viewFlScreenshot = null;
    target.fl_zoom = null;
    viewFlZoom.setOnClickListener(null);
    viewFlZoom = null;
    target.img_bg_sd_card_error = null;
    target.intercomLandIv = null;
    // Only the portrait intercom view had a listener, so intercomLandIv just above and
    // intercomPortIvNew just below are only nulled.
    target.intercomPortIv = null;
    viewIntercomPortIv.setOnClickListener(null);
    viewIntercomPortIv = null;
    target.intercomPortIvNew = null;
    target.ivChangePlayModel = null;
    target.ivCloudPlayVoice = null;
    viewIvCloudPlayVoice.setOnClickListener(null);
    viewIvCloudPlayVoice = null;
    target.ivLandscapeAudio = null;
    target.ivPlayback = null;
    target.ivPlaybackFast = null;
    target.ivPlaybackFastLand = null;
    target.ivPlaybackLand = null;
    target.ivPortStream = null;
    target.ivPrivavyMask = null;
    // The two PTZ toggles are detached in turn; their arrows follow a few lines down with touch
    // listeners.
    target.ivPtzControl = null;
    viewIvPtzControl.setOnClickListener(null);
    viewIvPtzControl = null;
    target.ivPtzLandControl = null;
    viewIvPtzLandControl.setOnClickListener(null);
    viewIvPtzLandControl = null;
    target.ivVideoLive = null;
    viewIvVideoLive.setOnClickListener(null);
    viewIvVideoLive = null;
    target.iv_land_ptz_control_bottom = null;
    // Touch listeners are removed with setOnTouchListener(null); calling setOnClickListener here
    // would leave the PTZ touch listener and its reference to the interface in place.
    viewIvLandPtzControlBottom.setOnTouchListener(null);
    viewIvLandPtzControlBottom = null;
    target.iv_land_ptz_control_left = null;
    viewIvLandPtzControlLeft.setOnTouchListener(null);
    viewIvLandPtzControlLeft = null;
    target.iv_land_ptz_control_right = null;
    viewIvLandPtzControlRight.setOnTouchListener(null);
    viewIvLandPtzControlRight = null;
    target.iv_land_ptz_control_top = null;
    viewIvLandPtzControlTop.setOnTouchListener(null);
    viewIvLandPtzControlTop = null;
    target.iv_light_switch = null;
    viewIvLightSwitch.setOnClickListener(null);
    viewIvLightSwitch = null;
    target.iv_privacy_mode = null;
    target.iv_ptz_control_bottom = null;
    viewIvPtzControlBottom.setOnTouchListener(null);
    viewIvPtzControlBottom = null;
    target.iv_ptz_control_left = null;
    viewIvPtzControlLeft.setOnTouchListener(null);
    viewIvPtzControlLeft = null;
    target.iv_ptz_control_reset = null;
    target.iv_ptz_control_right = null;
    viewIvPtzControlRight.setOnTouchListener(null);
    viewIvPtzControlRight = null;
    target.iv_ptz_control_top = null;
    viewIvPtzControlTop.setOnTouchListener(null);
    viewIvPtzControlTop = null;
    target.landscapeTitleTv = null;
    // liveMonitorLayout is nulled, but the covers added to it by initView and initOutOfTrafficView
    // stay in the layout, and the interface's own cover fields are not touched here.
    target.liveMonitorLayout = null;
    target.llDefaultCloudButton = null;
    target.llDefaultLiveButton = null;
    target.llPortSpeak = null;
    target.llPortSpeakNew = null;
    target.llSdcardVideoPictureShow = null;
    target.llShowStorageCloudFile = null;
    target.llSmallSetShow = null;
    target.mCircleProgress = null;
    target.mRadioGroup = null;
    target.myGLSurfaceView = null;
    // play_btn and play_cloud_restart lose their click listeners here; after this, taps on them no
    // longer reach the interface.
    target.playBtn = null;
    viewPlayBtn.setOnClickListener(null);
    viewPlayBtn = null;
    target.playCloudRestart = null;
    viewPlayCloudRestart.setOnClickListener(null);
    viewPlayCloudRestart = null;
    target.playerBg = null;
    target.rbSdCardVideo = null;
    target.rbSdCloudVideo = null;
    // record_vertical_iv is detached through its own saved view, separate from iv_video_live
    // above, even though both called aliVideo.
    target.recordVerticalIv = null;
    viewRecordVerticalIv.setOnClickListener(null);
    viewRecordVerticalIv = null;
    target.recordVerticalIvNew = null;
    target.rlCameraPlayerCheckHistory = null;
    viewRlCameraPlayerCheckHistory.setOnClickListener(null);
    viewRlCameraPlayerCheckHistory = null;
    target.rlCloudControl = null;
    target.rlCloudError = null;
    target.rlCloudLiveShow = null;
    target.rlLandPtzContorl = null;
    target.rlPlayback = null;
    target.rlPlaybackFast = null;
    target.rlPlaybackFastLand = null;
    target.rlPlaybackLand = null;
    target.rlPrivavyMask = null;
    target.rlPtzControl = null;
    target.rlSdCardError = null;
    viewRlSdCardError.setOnClickListener(null);
    viewRlSdCardError = null;
    target.rl_preset_position = null;
    viewRlPresetPosition.setOnClickListener(null);
    viewRlPresetPosition = null;
    target.rl_sdorcloud_offline = null;
    target.sbCloudProgress = null;
    target.seebar_zoom = null;
    target.selectedDateTv = null;
    viewSelectedDateTv.setOnClickListener(null);
    viewSelectedDateTv = null;
    target.settingIv = null;
    viewSettingIv.setOnClickListener(null);
    viewSettingIv = null;
    target.shareIv = null;
    target.timeRuleViewLand = null;
    target.timeRuleViewPort = null;
    target.titleLandscapeRl = null;
    target.titlePortraitRl = null;
    target.titleTv = null;
    viewTitleTv.setOnClickListener(null);
    viewTitleTv = null;
    target.tvCameraPlayerCheckHistory = null;
    target.tvGetMoreVideo = null;
    viewTvGetMoreVideo.setOnClickListener(null);
    viewTvGetMoreVideo = null;
    target.tvPortTalk = null;
    target.tvPortTalkNew = null;
    target.tvScanTime = null;
    target.tvSdcardError = null;
    target.tv_cloud_error = null;
    target.tv_cloud_title1 = null;
    target.tv_cloud_title2 = null;
    target.tv_no_video_time = null;
    target.tv_open_cloud_services = null;
    viewTvOpenCloudServices.setOnClickListener(null);
    viewTvOpenCloudServices = null;
    target.tv_open_recharge_now = null;
    target.tv_sdorcloud_content = null;
    target.txBitRate = null;
    target.txCloudCurrentTime = null;
    target.txCloudTotalTime = null;
    target.txDebug = null;
    target.txOffline = null;
    target.tx_cruise_set = null;
    viewTxCruiseSet.setOnClickListener(null);
    viewTxCruiseSet = null;
    target.tx_playback_multiple = null;
    target.tx_preset_point = null;
    target.tx_set = null;
    target.tx_share = null;
    target.tx_zoom = null;
    target.tx_zoom_set = null;
    target.voice_view = null;
    // voice_view is the last listener to be removed; the two lines after it only null plain
    // fields.
    viewVoiceView.setOnClickListener(null);
    viewVoiceView = null;
    target.warningFl = null;
    // After this line the target holds none of the views from this binding, and any code that
    // still reads a bound field of the interface gets null.
    target.zoomRuleView = null;
  }
}
