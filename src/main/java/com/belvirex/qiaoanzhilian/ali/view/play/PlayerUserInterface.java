/*
 * Holds the views of the player layout as package-visible fields, which the binding class in this
 * package fills and later clears. Each click and touch handler forwards straight to the
 * PlayerInteractor given in setInteractor, so the interface keeps no playback state of its own.
 * initView and initOutOfTrafficView add the loading, privacy and out-of-data covers to
 * liveMonitorLayout at run time. They use the bound views, so they must run after binding.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.os.Bundle;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BaseUserInterface;
import com.belvirex.lib_common_ui.view.CircleProgress;
import com.belvirex.lib_common_ui.view.VerticalSeekBar;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.extrender.MyGLSurfaceView;
import com.belvirex.qiaoanzhilian.ali.local_mode.media.widget.IjkVideoViewAp;
import com.belvirex.qiaoanzhilian.ali.original.widget.AliZoomableTextureView;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.BatteryView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PlayLoadingView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomRuleView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

/**
 * Views of the Aliyun player screen (activity_camera_player), bound by
 * PlayerUserInterface_ViewBinding. Clicks go to PlayerInteractor; the loading, privacy and
 * out-of-data covers are created here over the live picture.
 */
public class PlayerUserInterface extends BaseUserInterface {

    /**
     * Left package-private rather than private because PlayerUserInterface_ViewBinding assigns
     * these fields directly; making one private would stop that class from compiling. Each field
     * is looked up by the id on its annotation and must exist in the layout with a matching type,
     * or binding throws.
     */
    @BindView(R.id.ali_live_textureview)
    AliZoomableTextureView aliLiveTextureview;
    @BindView(R.id.ali_local_live_view)
    IjkVideoViewAp aliLocalLiveView;
    @BindView(R.id.batteryview)
    BatteryView batteryview;
    @BindView(R.id.bottom_portrait_ll)
    LinearLayout bottomPortraitLl;
    @BindView(R.id.bt_play_land_stream)
    TextView btPlayLandStream;
    @BindView(R.id.bt_play_portrait_definition)
    Button btPlayPortraitDefinition;
    @BindView(R.id.btn_connection_status)
    TextView btnConnectionStatus;
    @BindView(R.id.card_player_texture_view)
    AliZoomableTextureView cardPlayerTextureView;
    @BindView(R.id.cl_cloud_video)
    ConstraintLayout cl_cloud_video;
    @BindView(R.id.cl_zoom)
    ConstraintLayout cl_zoom;
    @BindView(R.id.cloud_player_texture_view)
    AliZoomableTextureView cloudPlayerTextureView;
    @BindView(R.id.constraintLayout_zoom)
    ConstraintLayout constraintLayout_zoom;
    @BindView(R.id.fl_iv_port_talks)
    FrameLayout flIvPortTalks;
    @BindView(R.id.fl_play_land_control)
    RelativeLayout flPlayLandControl;
    @BindView(R.id.fl_play_land_stream)
    FrameLayout flPlayLandStream;
    @BindView(R.id.fl_play_portrait_definition)
    FrameLayout flPlayPortraitDefinition;
    @BindView(R.id.fl_ptz_land_control)
    FrameLayout flPtzLandControl;
    @BindView(R.id.fl_privacy_mode)
    FrameLayout fl_privacy_mode;
    @BindView(R.id.fl_screenshot)
    FrameLayout fl_screenshot;
    @BindView(R.id.fl_zoom)
    FrameLayout fl_zoom;
    @BindView(R.id.img_bg_sd_card_error)
    ImageView img_bg_sd_card_error;
    @BindView(R.id.intercom_land_iv)
    ImageView intercomLandIv;
    @BindView(R.id.intercom_port_iv)
    ImageView intercomPortIv;
    @BindView(R.id.intercom_port_iv_new)
    ImageView intercomPortIvNew;
    @BindView(R.id.iv_change_play_model)
    ImageView ivChangePlayModel;
    @BindView(R.id.iv_cloud_play_voice)
    ImageView ivCloudPlayVoice;
    @BindView(R.id.iv_landscape_audio)
    ImageView ivLandscapeAudio;
    @BindView(R.id.iv_playback)
    ImageView ivPlayback;
    @BindView(R.id.iv_playback_fast)
    ImageView ivPlaybackFast;
    @BindView(R.id.iv_playback_fast_land)
    ImageView ivPlaybackFastLand;
    @BindView(R.id.iv_playback_land)
    ImageView ivPlaybackLand;
    @BindView(R.id.iv_port_stream)
    ImageView ivPortStream;
    @BindView(R.id.iv_privavy_mask)
    ImageView ivPrivavyMask;
    @BindView(R.id.iv_ptz_control)
    ImageView ivPtzControl;
    @BindView(R.id.iv_ptz_land_control)
    ImageView ivPtzLandControl;
    @BindView(R.id.iv_video_live)
    TextView ivVideoLive;
    @BindView(R.id.iv_land_ptz_control_bottom)
    ImageView iv_land_ptz_control_bottom;
    @BindView(R.id.iv_land_ptz_control_left)
    ImageView iv_land_ptz_control_left;
    @BindView(R.id.iv_land_ptz_control_right)
    ImageView iv_land_ptz_control_right;
    @BindView(R.id.iv_land_ptz_control_top)
    ImageView iv_land_ptz_control_top;
    @BindView(R.id.iv_light_switch)
    ImageView iv_light_switch;
    @BindView(R.id.iv_privacy_mode)
    ImageView iv_privacy_mode;
    @BindView(R.id.iv_ptz_control_bottom)
    ImageView iv_ptz_control_bottom;
    @BindView(R.id.iv_ptz_control_left)
    ImageView iv_ptz_control_left;
    @BindView(R.id.iv_ptz_control_reset)
    ImageView iv_ptz_control_reset;
    @BindView(R.id.iv_ptz_control_right)
    ImageView iv_ptz_control_right;
    @BindView(R.id.iv_ptz_control_top)
    ImageView iv_ptz_control_top;
    @BindView(R.id.landscape_title_tv)
    TextView landscapeTitleTv;
    @BindView(R.id.live_monitor_layout)
    RelativeLayout liveMonitorLayout;
    @BindView(R.id.ll_default_cloud_button)
    LinearLayout llDefaultCloudButton;
    @BindView(R.id.ll_default_live_button)
    LinearLayout llDefaultLiveButton;
    @BindView(R.id.ll_port_speak)
    RelativeLayout llPortSpeak;
    @BindView(R.id.ll_port_speak_new)
    RelativeLayout llPortSpeakNew;
    @BindView(R.id.ll_sdcard_video_picture_show)
    LinearLayout llSdcardVideoPictureShow;
    @BindView(R.id.ll_show_storage_cloud_file)
    LinearLayout llShowStorageCloudFile;
    @BindView(R.id.ll_small_set_show)
    LinearLayout llSmallSetShow;
    @BindView(R.id.circle_progress)
    CircleProgress mCircleProgress;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.my_gl_surface_view)
    MyGLSurfaceView myGLSurfaceView;
    @BindView(R.id.play_btn)
    ImageView playBtn;
    @BindView(R.id.play_cloud_restart)
    ImageView playCloudRestart;
    @BindView(R.id.player_bg)
    ImageView playerBg;
    @BindView(R.id.rb_sd_card_video)
    RadioButton rbSdCardVideo;
    @BindView(R.id.rb_sd_cloud_video)
    RadioButton rbSdCloudVideo;
    @BindView(R.id.record_vertical_iv)
    TextView recordVerticalIv;
    @BindView(R.id.record_vertical_iv_new)
    TextView recordVerticalIvNew;
    @BindView(R.id.rl_camera_player_check_history)
    RelativeLayout rlCameraPlayerCheckHistory;
    @BindView(R.id.rl_cloud_control)
    RelativeLayout rlCloudControl;
    @BindView(R.id.rl_cloud_error)
    RelativeLayout rlCloudError;
    @BindView(R.id.rl_cloud_live_show)
    RelativeLayout rlCloudLiveShow;
    @BindView(R.id.rl_land_ptz_contorl)
    ConstraintLayout rlLandPtzContorl;
    @BindView(R.id.rl_playback)
    FrameLayout rlPlayback;
    @BindView(R.id.rl_playback_fast)
    FrameLayout rlPlaybackFast;
    @BindView(R.id.rl_playback_fast_land)
    FrameLayout rlPlaybackFastLand;
    @BindView(R.id.rl_playback_land)
    FrameLayout rlPlaybackLand;
    @BindView(R.id.rl_privavy_mask)
    RelativeLayout rlPrivavyMask;
    @BindView(R.id.rl_ptz_control)
    RelativeLayout rlPtzControl;
    @BindView(R.id.rl_sd_card_error)
    RelativeLayout rlSdCardError;
    @BindView(R.id.rl_preset_position)
    RelativeLayout rl_preset_position;
    @BindView(R.id.rl_sdorcloud_offline)
    RelativeLayout rl_sdorcloud_offline;
    @BindView(R.id.sb_cloud_progress)
    SeekBar sbCloudProgress;
    @BindView(R.id.seebar_zoom)
    VerticalSeekBar seebar_zoom;
    @BindView(R.id.selected_date_tv)
    TextView selectedDateTv;
    @BindView(R.id.setting_iv)
    ImageView settingIv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.timeRuleViewLand)
    TimeRuleView timeRuleViewLand;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    @BindView(R.id.title_landscape_rl)
    RelativeLayout titleLandscapeRl;
    @BindView(R.id.title_portrait_rl)
    ConstraintLayout titlePortraitRl;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_camera_player_check_history)
    TextView tvCameraPlayerCheckHistory;
    @BindView(R.id.tv_get_more_video)
    TextView tvGetMoreVideo;
    @BindView(R.id.tv_port_talk)
    TextView tvPortTalk;
    @BindView(R.id.tv_port_talk_new)
    TextView tvPortTalkNew;
    @BindView(R.id.tv_scan_time)
    TextView tvScanTime;
    @BindView(R.id.tv_sdcard_error)
    TextView tvSdcardError;
    @BindView(R.id.tv_cloud_error)
    TextView tv_cloud_error;
    @BindView(R.id.tv_cloud_title1)
    TextView tv_cloud_title1;
    @BindView(R.id.tv_cloud_title2)
    TextView tv_cloud_title2;
    @BindView(R.id.tv_no_video_time)
    TextView tv_no_video_time;
    @BindView(R.id.tv_open_cloud_services)
    TextView tv_open_cloud_services;
    @BindView(R.id.tv_open_recharge_now)
    TextView tv_open_recharge_now;
    @BindView(R.id.tv_sdorcloud_content)
    TextView tv_sdorcloud_content;
    @BindView(R.id.tx_bit_rate)
    TextView txBitRate;
    @BindView(R.id.tx_cloud_current_time)
    TextView txCloudCurrentTime;
    @BindView(R.id.tx_cloud_total_time)
    TextView txCloudTotalTime;
    @BindView(R.id.tx_debug)
    TextView txDebug;
    @BindView(R.id.tx_offline)
    TextView txOffline;
    @BindView(R.id.tx_cruise_set)
    TextView tx_cruise_set;
    @BindView(R.id.tx_playback_multiple)
    TextView tx_playback_multiple;
    @BindView(R.id.tx_preset_point)
    TextView tx_preset_point;
    @BindView(R.id.tx_set)
    TextView tx_set;
    @BindView(R.id.tx_share)
    TextView tx_share;
    @BindView(R.id.tx_zoom)
    TextView tx_zoom;
    @BindView(R.id.tx_zoom_set)
    TextView tx_zoom_set;
    @BindView(R.id.voice_view)
    View voice_view;
    @BindView(R.id.warning_fl)
    FrameLayout warningFl;
    @BindView(R.id.zoom_rule_view)
    ZoomRuleView zoomRuleView;

    /**
     * Not bound from the layout: these covers are built in code by initView and
     * initOutOfTrafficView and stay null until those run.
     */
    PlayLoadingView mPlayerLoadingView;
    OutOfTrafficView outOfTrafficView;
    PrivacyHideView privacyHideView;

    /**
     * Null until setInteractor runs; every handler below calls it, so a click before that would
     * throw a NullPointerException.
     */
    private PlayerInteractor mInteractor;

    @Override
    public void setInteractor(Activity activity, BaseInteractor interactor) {
        // The cast ties this interface to PlayerInteractor; any other BaseInteractor ends in a
        // ClassCastException here.
        mInteractor = (PlayerInteractor) interactor;
    }

    /**
     * Adds the loading cover of the camera over the live picture.
     */
    public void initView(Activity activity, P2PCamera camera) {
        // Added as the newest child, so it is drawn over the children already in
        // liveMonitorLayout; calling this twice adds a second cover, and the field then points
        // only to the new one.
        mPlayerLoadingView = new PlayLoadingView(activity, camera);
        liveMonitorLayout.addView(mPlayerLoadingView);
    }

    /**
     * Adds the privacy cover and the out-of-data cover (a tap opens the data recharge page).
     */
    public void initOutOfTrafficView(final Activity activity, final PlayerEntity entity) {
        // The privacy cover is added before the out-of-data cover, so the out-of-data cover is
        // drawn on top when both are visible; both start GONE and this method never shows them.
        privacyHideView = new PrivacyHideView(activity);
        liveMonitorLayout.addView(privacyHideView);
        privacyHideView.setVisibility(View.GONE);
        // Dereferences entity.mDeviceInfo, so the entity must carry a device before this call.
        outOfTrafficView = new OutOfTrafficView(activity, entity.mDeviceInfo.selfDevice());
        liveMonitorLayout.addView(outOfTrafficView);
        outOfTrafficView.setVisibility(View.GONE);
        // The listener closes over activity and entity, so the cover keeps both reachable for as
        // long as it stays in the layout.
        outOfTrafficView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle is built at tap time from whatever device the entity holds then, with
                // the traffic recharge text used twice and the device's flow card service type.
                Bundle bundle = VasProvisionModelImpl.getBundle(entity.mDeviceInfo,
                        activity.getString(R.string.traffic_recharge), "0",
                        activity.getString(R.string.traffic_recharge), entity.mDeviceInfo.getFlowCardVasType());
                // Hands the bundle to the shared BuyCloudModelImpl instance, which opens the
                // value-added page from this activity.
                BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, activity, null);
            }
        });
    }

    @OnClick({R.id.setting_iv})
    void toSetting() {
        mInteractor.toSetting();
    }

    /**
     * The play button reaches the interactor through the debounced listener, so a second tap that
     * lands before the debounce is re-enabled is dropped.
     */
    @OnClick({R.id.play_btn})
    void startPlayClick() {
        mInteractor.startPlayClick();
    }

    /**
     * Two views share this handler, so iv_video_live and record_vertical_iv trigger the same
     * interactor call, and the interactor cannot tell them apart.
     */
    @OnClick({R.id.iv_video_live, R.id.record_vertical_iv})
    void aliVideo() {
        mInteractor.aliVideo();
    }

    @OnClick({R.id.iv_light_switch})
    void lightSwithClick() {
        mInteractor.lightSwithClick();
    }

    @OnClick({R.id.iv_ptz_control})
    void ptzControlClick() {
        // The portrait and landscape PTZ toggles have separate handlers, so they are told apart by
        // which handler runs, without reading the view.
        mInteractor.ptzControlClick();
    }

    @OnClick({R.id.iv_ptz_land_control})
    void ptzLandControlClick() {
        mInteractor.ptzLandControlClick();
    }

    @OnClick({R.id.rl_preset_position})
    void presetSet() {
        mInteractor.presetSet();
    }

    @OnClick({R.id.tx_cruise_set})
    void cruiseSet() {
        mInteractor.cruiseSet();
    }

    @OnClick({R.id.fl_zoom})
    void zoomClick() {
        mInteractor.zoomClick();
    }

    @OnClick({R.id.play_cloud_restart})
    void playCloudRestart() {
        // playCloudRestart is both a field name and a handler name; Java keeps them apart, and the
        // binding uses each.
        mInteractor.playCloudRestart();
    }

    @OnClick({R.id.tv_get_more_video})
    void onCloudVideoSeeMoreClick() {
        mInteractor.onCloudVideoSeeMoreClick();
    }

    @OnClick({R.id.selected_date_tv})
    void selectDateClick() {
        mInteractor.selectDateClick();
    }

    @OnClick({R.id.iv_cloud_play_voice})
    void cloudPlayVoiceSet() {
        // cloudPlayVoiceSet and soundVolumeClick below are distinct relays for iv_cloud_play_voice
        // and voice_view, so the two sound controls reach different interactor methods.
        mInteractor.cloudPlayVoiceSet();
    }

    @OnClick({R.id.tv_open_cloud_services})
    void buyCloudStorage() {
        mInteractor.buyCloudStorage();
    }

    @OnClick({R.id.rl_camera_player_check_history})
    void historyAndLiveClick() {
        mInteractor.historyAndLiveClick();
    }

    @OnClick({R.id.voice_view})
    void soundVolumeClick() {
        mInteractor.soundVolumeClick();
    }

    @OnClick({R.id.intercom_port_iv})
    void interComClick() {
        mInteractor.interComClick();
    }

    @OnClick({R.id.rl_sd_card_error})
    void toSdStatus() {
        mInteractor.toSdStatus();
    }

    @OnClick({R.id.fl_screenshot})
    void aliLiveScreenshot() {
        mInteractor.aliLiveScreenshot();
    }

    /**
     * The tapped view is passed on so the interactor can tell the portrait definition button from
     * the landscape stream text, which share this handler.
     */
    @OnClick({R.id.bt_play_portrait_definition, R.id.bt_play_land_stream})
    void switchClarity(View v) {
        mInteractor.switchClarity(v);
    }

    /**
     * Holding a PTZ arrow turns the camera until it is let go.
     */
    @OnTouch({R.id.iv_ptz_control_left, R.id.iv_ptz_control_right, R.id.iv_ptz_control_top, R.id.iv_ptz_control_bottom,
            R.id.iv_land_ptz_control_left, R.id.iv_land_ptz_control_right, R.id.iv_land_ptz_control_top,
            R.id.iv_land_ptz_control_bottom})
    boolean ptzControlOperateTouch(View v, MotionEvent event) {
        // Every event of the gesture is forwarded with its view, so the interactor gets the press
        // and the release separately and knows which of the eight arrows, portrait or landscape,
        // was touched.
        mInteractor.ptzControlOperateClick(v, event);
        // Returning true marks the event as consumed, so the arrow stays the touch target and this
        // listener also gets the later move and up events of the hold.
        return true;
    }

    @OnClick({R.id.title_tv})
    void toTitleActivity() {
        mInteractor.toTitleActivity();
    }
}
