package com.belvirex.qiaoanzhilian.ui.activity.play.pano;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirex.pano.FishGLSurfaceRender;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Live view of a panorama (fisheye) camera. The player is CameraPlayerActivity's, which shows these
 * devices with a YUV show on the panorama monitor; this screen draws that monitor (the fisheye
 * renderer fed with the camera's raw frames) and adds the portrait / landscape view-mode switch and
 * its own record, capture and replay buttons.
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
    /** The lens type handed to the fisheye renderer with the first frame. */
    private static final int FISH_TYPE = 0;
    /** The fisheye picture: a GL view the fisheye renderer draws from the camera's raw (YUV) frames. */
    private GLSurfaceView mPanoMonitor;
    FishGLSurfaceRender mRender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing() || mCamera == null) {
            return;
        }
        mRender = new FishGLSurfaceRender(this);
        mPanoMonitor = findViewById(R.id.pano_monitor);
        mPanoMonitor.setEGLContextClientVersion(2);
        mPanoMonitor.setRenderer(mRender);
        mPanoMonitor.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // the live show of a panorama device is a YUV show (no monitor): its frames come here
        mCamera.registerVideoDataListeners(this);
    }

    @Override
    public void onReceiveVideoData(Camera camera, int sessionChannel, byte[] yuvdata, byte[] videoInfo, long timestamp, boolean keyFrame) {
        if (camera != mCamera || videoInfo == null || videoInfo.length < 8) {
            return;
        }
        mRender.setFrameData(Packet.byteArrayToInt_Little(videoInfo, 0), Packet.byteArrayToInt_Little(videoInfo, 4),
                yuvdata, FISH_TYPE);
        mPanoMonitor.requestRender();
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            mCamera.unregisterVideoDataListeners(this);
        }
        if (mRender != null) {
            mRender.onDestroy();
        }
        super.onDestroy();
    }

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
