package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomRuleView;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.raldatro.lib_video.ijk.AndroidMediaController;
import com.raldatro.lib_video.ijk.IjkVideoView;
import com.tutk.IOTC.OnAudioListener;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener,
        IRegisterVideoDataListener {

    public static boolean isDefaulthead;

    protected LinearLayout mLl_sdcard_video_picture_show, mLinearDefaultCloudButtonLayout;
    protected RelativeLayout bottom_portrait_ll;
    protected FrameLayout cloudSurfaceView;
    protected IjkVideoView mIjkVideoView;
    private AndroidMediaController mMediaController;
    protected String mCloudUrl;
    protected boolean mPlaybackPanelOpened;
    protected boolean mShowItemSDCard = true;
    protected boolean mShowCloudPlayMonitor = false;
    protected RelativeLayout mRl_sdCard_error, mRl_cloud_error;
    protected LinearLayout mLl_show_storage_cloud_file, mLl_default;
    protected ConstraintLayout cl_cloud_video;

    private TextView mTv_check_history, mSelectedDateTextView, tv_scan_time;
    private TextView mTv_more;
    private TextView tv_port_talk_new, tv_port_talk;
    private ImageView mSpeakingPortraitImgView;
    private ImageView mSpeakingPortraitImgViewNew;
    private ImageView mSpeakingLandImgView;
    private TableLayout mHudView;

    @BindView(R.id.tv_no_video_time)
    TextView tv_no_video_time;

    private boolean mIsSDCardReady = false;
    private ImageView mIv_change_model;

    private CloudVideoURLModelImpl mCloudVideoMsgModelImpl;
    private List<CloudThumbnailListRsp.EventImageInfo> mListData;

    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;

    @BindView(R.id.zoom_rule_view)
    ZoomRuleView zoom_rule_view;

    @BindView(R.id.constraintLayout_zoom)
    ConstraintLayout constraintLayout_zoom;

    @BindView(R.id.rl_ptz_control)
    RelativeLayout rlPtzControl;


    @BindView(R.id.tv_cloud_error)
    @Nullable
    TextView tv_cloud_error;

    @BindView(R.id.tv_cloud_title1)
    @Nullable
    TextView tv_cloud_title1;

    @BindView(R.id.tv_cloud_title2)
    @Nullable
    TextView tv_cloud_title2;

    private ImageView mIv_cloud_restart;

    private int initCloudVideoHeight;
    private boolean initGetValue = false;
    private boolean mCloudPlaying = false;

    AudioManager audioManager;
    int currentVolume;
    private boolean isNullUrl;

    boolean isLoadCloudVideo;
    private int cloudScreenWidth;
    private int cloudScreenHeight;

    Handler handler;

    Runnable runnable;


    /**
     * 是否默认显示云存储回放
     */
    private boolean defaultShowCloud() {
        // These checks run before ownership is considered. Local mode, cloud storage turned off,
        // devices without cloud V2, and panorama devices never default to cloud.
        if (mDeviceInfo.isLocalMode()) {
            return false;
        }
        if (!CommonManager.isOpenCloudStorage()) {
            return false;
        }
        if (DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)) {//针对几款设备屏蔽掉云存储V2
            return false;
        }

        if (DeviceConfig.panoDevice(mDeviceInfo)) {
            return false;
        }

        if (mDeviceInfo.selfDevice()) {
            return CommonManager.isDefaultShowCloudStorage(getPackageName());
        } else { //分享设备判断是否支持分享设备回放
            if (mDeviceInfo.hasCloudStoragePermission()) {
                if (CommonManager.isDefaultShowCloudStorage(getPackageName())) { //是否默认回放的云存储
                    return true;
                } else {
                    // A shared device with cloud permission but no cloud default opens cloud
                    // playback only when sharedDeviceCanPlaybackVideo is false. Otherwise the SD
                    // card is the default.
                    return !sharedDeviceCanPlaybackVideo; //true为默认回放SD卡
                }
            } else {
                return false;
            }
        }
    }

    protected void updateBtnUI() {
        if (mPlaybackPanelOpened) {
            // Leaving playback while the no-video notice is showing clears that state and restarts
            // the live stream, so live view does not stay blank.
            if (tv_no_video_time.getVisibility() == View.VISIBLE) {
                isNoTimeVideo = false;
                tv_no_video_time.setVisibility(View.GONE);
                restartLivePlay();
            }
            mIv_change_model.setBackgroundResource(R.drawable.icon_camera_live_bottom);
            mTv_check_history.setText(R.string.view_historical_video);
            mLl_show_storage_cloud_file.setVisibility(View.GONE);
            constraintLayout_zoom.setVisibility(View.GONE);
            // isDefaulthead chooses between the PTZ panel and the default layout. The PTZ panel
            // appears only outside full screen.
            if (isDefaulthead) {
                bottom_portrait_ll.setVisibility(View.GONE);
                if (!isFullScreen) {
                    rlPtzControl.setVisibility(View.VISIBLE);
                }
                Log.e("CameraPlayerActivity", "rlPtzControl22222");
            } else {
                mLl_default.setVisibility(View.VISIBLE);
            }

            // The zoom ruler is shown only on live view and only for devices that support zoom.
            if (DeviceConfig.supportZoom(mDeviceInfo)) {
                zoom_rule_view.setVisibility(View.VISIBLE);
            }
        } else {
            mIv_change_model.setBackgroundResource(R.drawable.icon_camera_live_top);
            mLl_default.setVisibility(View.GONE);
            constraintLayout_zoom.setVisibility(View.GONE);
            mTv_check_history.setText(R.string.enter_live_play);
            mLl_show_storage_cloud_file.setVisibility(View.VISIBLE);

            zoom_rule_view.setVisibility(View.GONE);
            // Panorama devices get neither the SD card item nor the cloud item in the playback
            // panel.
            if (!DeviceConfig.panoDevice(mDeviceInfo)) {
                if (mShowItemSDCard) {
                    mSelectedDateTextView.setText(searchDate);
                    showItemSDCard();
                } else {
                    // The cloud item also requests its data list, while the SD card item only
                    // shows its date.
                    showItemCloud();
                    getCloudDataList();
                }
            }
        }
        updateSpeakingUI(mSpeaking);
        // The flag flips only after both branches have run, so each branch reads the old value.
        // True means the playback panel was open and is now closing back to live view. False means
        // it is opening.
        mPlaybackPanelOpened = !mPlaybackPanelOpened;
    }

    private void updateSpeakingUI(boolean speaking) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs later on the UI thread. Device info may be gone by then, so the update
                // is skipped.
                if (mDeviceInfo == null) {
                    return;
                }
                //半双工设备不切换对讲按钮状态
                if (!DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                    if (speaking) {
                        mSpeakingPortraitImgView.setBackgroundResource(R.drawable.intercoming_port_img);
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.intercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(R.drawable.intercoming_land_img);
                        tv_port_talk.setText(getText(R.string.stop_intercom));
                        tv_port_talk_new.setText(getText(R.string.stop_intercom));
                    } else {
                        mSpeakingPortraitImgView.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(R.drawable.unintercoming_land_img);
                        tv_port_talk.setText(getText(R.string.start_intercom));
                        tv_port_talk_new.setText(getText(R.string.start_intercom));
                    }

                }
            }
        });
    }

    private void showItemSDCard() {
        mTv_more.setVisibility(View.GONE);
        mLl_sdcard_video_picture_show.setVisibility(View.VISIBLE);
        mLinearDefaultCloudButtonLayout.setVisibility(View.GONE);
        cl_cloud_video.setVisibility(View.GONE);
        mRl_cloud_error.setVisibility(View.GONE);
        timeRuleViewPort.setVisibility(View.VISIBLE);
        recordBtnClickable(true);
        if (mIsSDCardReady) {
            // If a cloud video is still playing, the IJK monitor stays on screen instead of
            // switching to the hard or soft decoder monitor.
            if (mCloudPlaying) {
                showMonitor(PlayerStatus.MonitorType.IJK);
            } else {
                showHardOrSoftMonitor();
            }
            tv_scan_time.setVisibility(View.VISIBLE);
            mRl_sdCard_error.setVisibility(View.GONE);
        } else {
            mRl_sdCard_error.setVisibility(View.VISIBLE);
            tv_scan_time.setVisibility(View.GONE);
        }
    }

    protected void showItemCloud() {
        tv_scan_time.setVisibility(View.GONE);
        mLl_sdcard_video_picture_show.setVisibility(View.GONE);
        // INVISIBLE keeps the layout space of the button row, unlike GONE.
        mLinearDefaultCloudButtonLayout.setVisibility(View.INVISIBLE);
        timeRuleViewPort.setVisibility(View.GONE);
        cl_cloud_video.setVisibility(View.VISIBLE);
        mRl_sdCard_error.setVisibility(View.GONE);
    }


    // 获取云存储的数据列表
    public void getCloudDataList() {
        // Only an opened value-added service fetches today's list. Every other state shows the
        // error panel instead.
        if (DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)) {
            mRl_cloud_error.setVisibility(View.VISIBLE);
        } else if (CSDisplay.vasOpened(mDeviceInfo.getCSDisplay())) {
            getTodayDataCloudDataList();
            mRl_cloud_error.setVisibility(View.GONE);
        } else if ("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {//到期
            mRl_cloud_error.setVisibility(View.VISIBLE);
            tv_cloud_title1.setText(Html.fromHtml(getString(R.string.cloud_storage_service) + "<font color=red>" + getString(R.string.expire) + "</font>"));
            tv_cloud_title2.setText(getString(R.string.no_video));
            tv_cloud_error.setText(getString(R.string.renew_now));
        }
        // 没开通云存储，显示去开通
        else {
            mRl_cloud_error.setVisibility(View.VISIBLE);
            tv_cloud_title1.setText(getString(R.string.automatic_video_storage_in_the_cloud));
            tv_cloud_title2.setText(getString(R.string.safe_convenient_and_guaranteed));
        }
    }


    //点击云存储事件：获取云存储视频地址并播放
    private void onCloudItemCLick(int position) {
        // A flag of "0" or "-1" only shows a toast and requests no URL. Any other flag fetches the
        // play URL.
        if ("0".equalsIgnoreCase(mListData.get(position).getFlag())) {
            ToastUtil.showLong(getResources().getString(R.string.not_open_cant_watch));
        } else if ("-1".equalsIgnoreCase(mListData.get(position).getFlag())) {
            ToastUtil.showLong(getResources().getString(R.string.vas_upload_failed));
        } else {
            // Every callback path dismisses this dialog. On success with no index_info, the dialog
            // closes but nothing plays.
            NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading), true);
            mCloudVideoMsgModelImpl.getVideoURLByEventId(mListData.get(position), mDeviceInfo.getUId(), new CloudVideoURLModel.URLCallback() {
                @Override
                public void onGetURLSuccess(EventVideoRsp eventVideoRsp) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            if (eventVideoRsp.getIndex_info() != null) {
                                mCloudUrl = eventVideoRsp.getIndex_info().getPlay_url();
                                startShowCloudVideo(mCloudUrl);
                            }
                        }
                    });
                }

                @Override
                public void onGetURLFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(getResources().getString(R.string.toast_get_data_failed));
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    });

                }

                @Override
                public void onGetURLFailedResult(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For this result code, the device owner gets a dialog leading to the
                            // purchase page and everyone else gets a toast. Other codes, apart
                            // from the one below, are only logged.
                            if ("E_008_031".equalsIgnoreCase(result)) {
                                if (mDeviceInfo != null && mDeviceInfo.selfDevice()) {
                                    CommonOptionDialog optionDialog = new CommonOptionDialog(CameraPlayerActivity.this);
                                    optionDialog.setContent(CameraPlayerActivity.this.getResources().getString(R.string.E_008_031_MSG));
                                    optionDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
                                        @Override
                                        public void okClick() {
                                            optionDialog.dismissDialog();
                                            // The device is looked up again by mDevUID. If it is
                                            // not found, the purchase page is not opened.
                                            NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(mDevUID);
                                            if (deviceInfo != null) {
                                                VasProvisionModelImpl.getInstance().goCloudStoragePurchasePage(CameraPlayerActivity.this, deviceInfo);
                                            }
                                        }
                                    });
                                    optionDialog.showDialog();
                                } else {
                                    ToastUtil.showShort(R.string.expired_main_account_renew);
                                }
                            } else if ("E_012_001".equalsIgnoreCase(result)) {
                                ToastUtil.showShort(R.string.E_012_001);
                            }

                            LogUtil.i(" onGetURLFailedResult = " + result);
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    });

                }
            });
        }
    }

    public void switchCloudScreen() {
        //按屏幕方向调整云视频播放区域尺寸
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        cloudScreenWidth = outSize.x;
        cloudScreenHeight = outSize.y;

        if (mIjkVideoView != null) {
            cloudSurfaceView = mIjkVideoView;
        }
        if (cloudSurfaceView == null) return;
        // A square screen (height equal to width) is treated as portrait. The portrait height
        // comes back from initCloudVideoHeight, which the first playCloudVideo call sets.
        if (cloudScreenHeight >= cloudScreenWidth) {
            // A zero measured height means the view has not been laid out yet. Skipping it keeps
            // mMonitorHeight from being overwritten with 0.
            if (cloudSurfaceView != null && cloudSurfaceView.getMeasuredHeight() != 0) {
                mMonitorHeight = cloudSurfaceView.getMeasuredHeight();
            }
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = initCloudVideoHeight;
        } else {
            //判断  列优先还是  行优先
            if (cloudSurfaceView.getLayoutParams().width > cloudScreenWidth) {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_COL_MAJOR;//列优先
            } else {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_ROW_MAJOR;
            }
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = cloudScreenHeight;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Changing the fields of LayoutParams does not trigger a relayout. Passing the
                // same object back to setLayoutParams does, and it is done on the UI thread.
                cloudSurfaceView.setLayoutParams(cloudSurfaceView.getLayoutParams());
            }
        });
    }


    public void playCloudVideo(String filePath) {
        mCloudPlaying = true;
        mIjkVideoView.setHudView(mHudView);
        if (audioManager != null) {
            // Music stream volume is set back to currentVolume before cloud playback starts.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        // A null path skips setVideoPath, and start() is still called.
        if (filePath != null) {
            LogUtil.e("leleTest", "videoPath=" + filePath);
            mIjkVideoView.setVideoPath(filePath);
        }
        // The status manager is switched out of live mode while cloud video plays.
        mStatusManager.setupLivingStatus(false);
        if (mCloudPlayMonitorLayout != null) {
            // On every layout pass the video view is resized to match the cloud monitor container.
            // A listener is added on each call.
            mCloudPlayMonitorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mIjkVideoView.getLayoutParams().width = mCloudPlayMonitorLayout.getMeasuredWidth();
                    mIjkVideoView.getLayoutParams().height = mCloudPlayMonitorLayout.getMeasuredHeight();
                }
            });
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIjkVideoView.setLayoutParams(mIjkVideoView.getLayoutParams());
            }
        });
        mIjkVideoView.start();

        mVideoType = PlayerStatus.VideoType.CLOUD_PLAY;
        setGestureDetector();
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                isLoadCloudVideo = false;
                mIv_cloud_restart.setVisibility(View.GONE);
                // The restart button stays visible after preparing only when isNullUrl is set.
                // Otherwise it appears again only on completion.
                if (isNullUrl) {
                    mIv_cloud_restart.setVisibility(View.VISIBLE);
                }
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                mIv_cloud_restart.setVisibility(View.VISIBLE);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });

        // The height is captured only once, right after start(). It is the height the view has at
        // that moment and is later reused as the portrait height.
        if (!initGetValue) {
            initGetValue = true;
            initCloudVideoHeight = mIjkVideoView.getHeight();
        }
    }

    /**
     * The waiting dialog is shown before the live stream stops. The prepared and completion
     * listeners set in playCloudVideo dismiss it.
     */
    protected void startShowCloudVideo(String url) {
        hidePtzBtn();
        NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.video_acquisition), true);
        // The live stream is stopped before the IJK monitor is shown and the cloud source starts.
        stopPlay();
        isNullUrl = false;
        mCloudPlaying = true;
        isLoadCloudVideo = true;

        showMonitor(PlayerStatus.MonitorType.IJK);
        mShowCloudPlayMonitor = false;
        playCloudVideo(url);
    }

    protected void stopCloudPlay() {
        // The guard makes repeated calls do nothing once playback has already stopped.
        if (!mCloudPlaying) {
            return;
        }
        mCloudPlaying = false;
        mMediaController.hide();
        mIjkVideoView.stopPlayback();
    }

    // 真正开始直播播放

    private void startLivePlay() {
        LogUtil.i("hwq startLivePlay 开始直播");
        mP2PConnecting = false;
        // The work runs on the P2P handler, not the UI thread. If device info is missing, the
        // activity closes instead of starting the stream.
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDeviceInfo == null) {
                    finish();
                    return;
                }
                // Panorama devices use the YUV show path and the PANO monitor. All other devices
                // use the hard or soft decoder chosen by isRunSoft. Both always use channel 0.
                if (DeviceConfig.panoDevice(mDeviceInfo)) {
                    mCamera.setNoMonitorFlag(true);
                    Log.e("CameraPlayerActivityNew", "TK_startShow6666");
                    mCamera.TK_startShowWithYUV(0, true, true, false);
                    showMonitor(PlayerStatus.MonitorType.PANO);
                    LogUtil.e("hwq LIVE_START_SHOW_WITH_YUV mSelectedChannel = " + 0);
                } else {
                    Log.e("CameraPlayerActivityNew", "TK_startShow5555");
                    mCamera.TK_startShow(0, true, isRunSoft, false);
                    mCamera.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);

                    LogUtil.e("hwq LIVE_START_SHOW mSelectedChannel = " + 0 + ", isRunSoft = " + isRunSoft);
                }
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                if (DeviceConfig.supportPlayStop(mDeviceInfo)) {
                    // Only devices that support play-stop schedule the runnable, after 15 × 60 ×
                    // 1000 = 900000 ms.
                    handler.postDelayed(runnable, 15 * 60 * 1000);
                }
            }
        });
    }

}
