package com.belvirex.qiaoanzhilian.ui.activity.play.pano;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Live view of a panorama (fisheye) camera. The player is CameraPlayerActivity's, which already
 * renders these devices through the panorama monitor; this screen adds the portrait / landscape
 * view-mode switch and its own record, capture and replay buttons.
 * Launched with DEVICE_INFO and position (plus dev_uid, dev_version, isOnTouchCall from a call).
 */
public class PanoramaPlayerActivity extends CameraPlayerActivity {

    @BindView(R.id.pano_mode_port_btn)
    ImageView mPortModeBtn;
    @BindView(R.id.land_pano_mode_btn)
    ImageView mLandModeBtn;
    @BindView(R.id.fl_play_land_stream)
    FrameLayout mLandFrameLayout;
    @BindView(R.id.fl_play_portrait_definition)
    FrameLayout mPortraitFrameLayout;
    @BindView(R.id.bt_play_portrait_definition)
    Button mPortraitDefinitionButton;
    @BindView(R.id.warning_fl)
    FrameLayout mMsgFrameLayout;
    @BindView(R.id.bt_play_land_stream)
    TextView mLandDefinition;
    @BindView(R.id.pano_record_btn)
    TextView mPanoRecordBtn;
    @BindView(R.id.pano_capture_btn)
    TextView mPanoCaptureBtn;
    @BindView(R.id.replay_iv)
    ImageView mReplayImage;
    @BindView(R.id.replay_layout)
    FrameLayout mReplayLayout;
    @BindView(R.id.btn_PanoTime)
    TextView mBtnPanoTime;
    @BindView(R.id.tv_no_video_time)
    TextView tv_no_video_time;

    /** Whether the landscape (expanded) view mode is selected. */
    private boolean mLandMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_panorama_player;
    }

    @OnClick({R.id.pano_mode_port_layout, R.id.pano_mode_land_layout})
    void panoModeClick(View view) {
        mLandMode = view.getId() == R.id.pano_mode_land_layout;
        mPortModeBtn.setSelected(!mLandMode);
        mLandModeBtn.setSelected(mLandMode);
    }

    @OnClick(R.id.pano_record_btn)
    void panoRecordBtnClick() {
        videoClick();
    }

    /**
     * The replay button toggles playback / live like the parent's; declared here so this
     * package's binding can call it.
     */
    @OnClick(R.id.replay_iv)
    @Override
    protected void historyAndLiveClick() {
        super.historyAndLiveClick();
    }

    @OnClick(R.id.pano_capture_btn)
    void panoCaptureBtnClick() {
        shotScreenClick();
    }
}
