package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.HardMonitor;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PlayLoadingView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomAnimView;
import com.raldatro.lib_common_data.OtherUtil;
import com.tutk.IOTC.OnAudioListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 实时视频播放
 */
public class CameraPlayerActivity extends PlayerBaseActivity
        implements View.OnClickListener, CameraPlayerView,
        GestureCallback, VideoDataCallback, OnAudioListener
        , UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {

    @BindView(R.id.title_tv)
    @Nullable
    protected TextView title_tv;

    @BindView(R.id.warning_fl)
    FrameLayout fl_msg_list;

    @BindView(R.id.landscape_title_tv)
    TextView landscape_title_tv;

    @BindView(R.id.select_date_time_rl)
    RelativeLayout select_date_time_rl;

    @BindView(R.id.timeRuleViewLand)
    public TimeRuleView timeRuleViewLand;

    private TextView bt_play_land_stream;
    private ImageView iv_landscape_cancel;
    private ImageView iv_landscape_shotscreen;
    private ImageView iv_port_shotscreen;
    private ImageView mSpeakingPortraitImgView;
    private TextView tv_port_talk;
    private TextView tv_port_talk_new;
    @BindView(R.id.ll_port_speak)
    RelativeLayout ll_port_speak;
    @BindView(R.id.ll_port_speak_new)
    @Nullable
    RelativeLayout ll_port_speak_new;
    private Button mButtonDefinition;
    protected FrameLayout mFrameLayoutStream;

    protected FrameLayout middle_control_fl;
    protected RelativeLayout bottom_portrait_ll;
    protected LinearLayout middle_portrait_ll;
    protected ConstraintLayout title_portrait_rl;
    public boolean isLocalMonitor;
    private boolean isSwitchingChannel;
    private boolean videoQualityGetted = false;
    private ZoomAnimView zoomLoadingView;
    protected FrameLayout mFrameLayoutDefinition;
    private ImageView warning_iv;
    private ImageView fullscreen_iv;
    private ImageView selected_date_iv;
    private TextView mSelectedDateTextView;
    @BindView(R.id.record_vertical_iv)
    public TextView record_vertical_iv;
    @BindView(R.id.record_vertical_iv_new)
    @Nullable
    TextView record_vertical_iv_new;
    @BindView(R.id.iv_video_live)
    public TextView iv_video_live;
    /**
     * 播放背景图片
     */
    protected Bitmap mPlayerBgBitmap;
    protected RelativeLayout mPlayerLandController;
    protected RelativeLayout title_landscape_rl;
    @BindView(R.id.setting_iv)
    //视频播放设置按钮头部
    protected ImageView mSettingBtn;
    @BindView(R.id.share_iv)
    protected ImageView mShareBtn;
    @BindView(R.id.tx_share)
    protected TextView tx_share;
    @BindView(R.id.tx_set)
    protected TextView tx_set;
    private OutOfTrafficView outOfTrafficView;
    private PrivacyHideView privacyHideView;
    private ImageView mSpeakingLandImgView;
    private ImageView mSpeakingPortraitImgViewNew;
    protected ThreadTimer mThreadShowRecordTime;
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler;

    protected boolean mShowItemSDCard = true;

    /**
     * 查询当天的回放录像列表
     */
    protected void handleGetPlaybackListMsg() {
        // Drops any message 517 still queued, so a pending one cannot start a second list query
        // after this call.
        mLocalHandler.removeMessages(517);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
        try {
            // The query runs only while the SD card item is shown or the screen is in landscape.
            // Otherwise the date text and searchDate stay as they were.
            if (mShowItemSDCard || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Moves "now" from the phone's default zone into the device's gmtTimeZone, with
                // the daylight-saving flag applied. The day being queried is the camera's day, not
                // the phone's.
                Date currentDate = CommonUtil.transformTime(new Date(System.currentTimeMillis()), TimeZone.getDefault(), TimeZone.getTimeZone(gmtTimeZone), isDayLightTime);
                String currentDateStr = MainUtil.getLocalDate(currentDate.getTime());
                mSelectedDateTextView.setText(currentDateStr);
                searchDate = currentDateStr;
                // Start of searchDate (its midnight) in the device zone. This is the start time
                // for the list query.
                long time = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
                mCalendar.setTime(currentDate);
                LogUtil.e("playbackTime", "currentDate=" + currentDateStr + "time=" + time + "isDayLightTime=" + isDayLightTime);
                getVideoEventList(time, 0, mSelectedChannel, searchDate, isLocalMonitor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long recordingTime;

    /**
     * sync chooses between recording with audio and recording without audio. While living status
     * is set, the channel is forced to 0.
     */
    private void startRecord(final boolean sync) {
        if (mStatusManager.getLivingStatus()) {
            mSelectedChannel = 0;
        }
        // Recording only starts for video codec ids 78 or 80. For any other id the user gets a
        // toast and no state changes.
        if (mCamera.getVideoCodecId(mSelectedChannel) != 78 && mCamera.getVideoCodecId(mSelectedChannel) != 80) {
            ToastUtil.showToast(getText(R.string.video_not_started).toString());
        } else {
            // The buttons are disabled before the background start, so repeated taps cannot launch
            // a second recording while the first is still starting.
            recordBtnClickable(false);
            // mRecording is set before the result is known. A failed start posts 519 instead of
            // 512.
            mRecording = true;
            // The file name comes from the current millis, so every recording gets a new file.
            // recordPath keeps it for stopRecording.
            final String videoPath = PathConfig.PATH_RECORD + System.currentTimeMillis() + ".mp4";
            recordPath = videoPath;
            OtherUtil.createNewFile(videoPath);
            // The start call runs on a single-thread pool, off the UI thread.
            ThreadPool.Builder.single().setImmediatelyShutdown(true).builder().execute(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        boolean recordResult = false;
                        if (sync) {
                            recordResult = mCamera.TK_startRecordingForChannel(videoPath, true, mSelectedChannel, recordingTime);
                        } else {
                            try {
                                // An exception here leaves recordResult false, which takes the 519
                                // branch.
                                recordResult = mCamera.TK_startRecordingWithoutAudio(videoPath, true, mSelectedChannel, recordingTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (recordResult) {
                            // On success, the camera listener is cleared and the thumbnail path is
                            // bound to this activity before 512 is posted.
                            mCamera.setCameraListener(null);
                            mCamera.setThumbnailPath(videoPath, CameraPlayerActivity.this);
                            mLocalHandler.sendEmptyMessage(512);
                        } else {
                            if (mLocalHandler != null)
                                mLocalHandler.sendEmptyMessage(519);
                        }
                    }
                }
            });
            // This toast shows right away, before the background start has finished.
            ToastUtil.showToast(R.string.video_is_on_please_wait, Toast.LENGTH_SHORT);
        }

    }

    String recordPath;

    protected void recordBtnClickable(boolean clickable) {
        if (record_vertical_iv != null)
            record_vertical_iv.setEnabled(clickable);
        if (record_vertical_iv_new != null)
            record_vertical_iv_new.setEnabled(clickable);
        if (iv_video_live != null)
            iv_video_live.setEnabled(clickable);
    }

    /**
     * When volume is on, listening stops first. If the playback state is 1, command 18 is also
     * sent. The buttons are then disabled for the stop and re-enabled afterwards.
     */
    protected void initRecord() {
        if (mVolumeOn) {
            stopListening(mSelectedChannel);
            if (mPlaybackState == 1) {
                sendPlaybackCommand(18);
            }
        }
        recordBtnClickable(false);
        record_vertical_iv.setText("");
        record_vertical_iv_new.setText("");
        iv_video_live.setText("");
        stopRecording();
        recordBtnClickable(true);
    }

    private void stopRecording() {
        // Without a P2P handler this returns early and leaves mRecording and the timer untouched.
        if (mP2PHandler == null) {
            return;
        }
        // The camera stop is queued on the P2P handler thread. The code below does not wait for
        // it.
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mCamera.stopRecording(mSelectedChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (mThreadShowRecordTime != null) {
            try {
                // join blocks the caller until the timer thread ends, so no record-time updates
                // arrive after mRecording is cleared.
                mThreadShowRecordTime.stopThread();
                mThreadShowRecordTime.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mRecording = false;
        File file = new File(recordPath);
        // The file is passed to the snapshot helper and the end toast is shown only if the file
        // exists.
        if (file.exists()) {
            SnapshotHelper.handleMsgSnapshotMp4(this, file);
            ToastUtil.showToast(getText(R.string.live_record_end).toString());
        }
    }

    private boolean mCheckingPermission;

    /**
     * Runs as the granted result of permission request code 2. The pending-permission flag is
     * cleared first.
     */
    @PermissionUtil.PermissionHelper(permissionResult = true, requestCode = 2)
    private void startSpeaking() {
        mCheckingPermission = false;
        // Only full-duplex devices talk through this path. Simplex devices use the touch listeners
        // set up in initOldView.
        if (!DeviceConfig.isTalkSimplex(mDeviceInfo)) {
            // Talk starts only from a touch call or when the click passes the interruptOverClick
            // check. The buttons are re-enabled either way.
            if (isOnTouchCall || CommonUiHelper.interruptOverClick()) {
                ToastUtil.showToast(getString(R.string.opennig));
                mSpeaking = true;
                mCamera.TK_startSoundToDevice(0);
            }
            enableSpeakingBtn(true);
        }
    }

    private void enableSpeakingBtn(boolean state) {
        mSpeakingPortraitImgView.setEnabled(state);
        mSpeakingPortraitImgViewNew.setEnabled(state);
        mSpeakingLandImgView.setEnabled(state);
    }

    private boolean isOnTouchCall;

    /**
     * 旧界面的布局
     */
    protected void initOldView() {
        mHardMonitor = (HardMonitor) findViewById(R.id.hard_monitor);
        mSoftMonitor = (SoftMonitor) findViewById(R.id.soft_monitor);
        boolean isFlip = false;
        // The monitors are flipped only when the device supports flipping and flipMirror is
        // non-zero.
        if (!DeviceConfig.notSupportImageFlip(mDeviceInfo) && mDeviceInfo.getFlipMirror() != 0) {
            isFlip = true;
        }
        setHardSoftMonitorFlip(isFlip);
        ((TextView) findViewById(R.id.title_tv)).setText(mDeviceInfo.getNickName());
        ((TextView) findViewById(R.id.title_tv)).setOnClickListener(this);
        landscape_title_tv.setText(mDeviceInfo.getNickName());
        findViewById(R.id.landscape_return_back).setOnClickListener(this);
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        btn_ConnectionStatus = (TextView) findViewById(R.id.btn_ConnectionStatus);


        // For a device the user does not own, settings and share are hidden, and the alarm list
        // depends on the push-message permission. For an owned device, the settings icon reflects
        // pending firmware, and the text labels show only for Chinese.
        if (!mDeviceInfo.selfDevice()) {
            mSettingBtn.setVisibility(View.GONE);
            tx_set.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
            if (mDeviceInfo.hasAlarmPushMsgPermission()) {
                fl_msg_list.setVisibility(View.VISIBLE);
            } else {
                fl_msg_list.setVisibility(View.GONE);
            }
        } else {//有新的固件要更新
            if (mDeviceInfo.getHasNew()) {
                mSettingBtn.setBackgroundResource(R.drawable.setting_bg_up);
            } else {
                mSettingBtn.setBackgroundResource(R.drawable.setting_bg);
            }
            mSettingBtn.setVisibility(View.VISIBLE);
            mShareBtn.setVisibility(View.VISIBLE);
            fl_msg_list.setVisibility(View.VISIBLE);
            if (CommonManager.isZh()) {
                tx_set.setVisibility(View.VISIBLE);
                tx_share.setVisibility(View.VISIBLE);
            } else {
                tx_set.setVisibility(View.GONE);
                tx_share.setVisibility(View.GONE);
            }

        }

        findViewById(R.id.select_date_time_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.scalePanel_rl).setVisibility(View.VISIBLE);

        // The speak row is shown for owned devices, and also in local monitor mode below.
        if (mDeviceInfo.selfDevice()) {
            findViewById(R.id.ll_port_speak).setVisibility(View.VISIBLE);
            ll_port_speak_new.setVisibility(View.VISIBLE);
        }


        timeRuleViewLand.setVisibility(View.VISIBLE);
        if (isLocalMonitor) {
            ll_port_speak.setVisibility(View.VISIBLE);
            ll_port_speak_new.setVisibility(View.VISIBLE);
            timeRuleViewLand.setVisibility(View.VISIBLE);
            select_date_time_rl.setVisibility(View.VISIBLE);
        }

        //设置码流按钮
        mFrameLayoutStream = (FrameLayout) findViewById(R.id.fl_play_land_stream);
        mFrameLayoutStream.setOnClickListener(this);
        //设置分辨率按钮
        mFrameLayoutDefinition = (FrameLayout) findViewById(R.id.fl_play_portrait_definition);
        mFrameLayoutDefinition.setOnClickListener(this);
        /*********************在播放界面显示清晰度选择*******************/
        mButtonDefinition = (Button) findViewById(R.id.bt_play_portrait_definition);
        mButtonDefinition.setOnClickListener(this);
        bt_play_land_stream = (TextView) findViewById(R.id.bt_play_land_stream);
        mButtonVolume = (ImageView) findViewById(R.id.iv_port_stream);
        mButtonVolumeLandscape = (ImageView) findViewById(R.id.iv_landscape_audio);

        //报警消息按钮
        warning_iv = (ImageView) findViewById(R.id.warning_iv);
        warning_iv.setOnClickListener(this);

        //全屏按钮
        fullscreen_iv = (ImageView) findViewById(R.id.fullscreen_iv);
        fullscreen_iv.setOnClickListener(this);
        iv_landscape_cancel = (ImageView) findViewById(R.id.iv_landscape_cancel);
        iv_landscape_cancel.setOnClickListener(this);
        selected_date_iv = (ImageView) findViewById(R.id.selected_date_iv);
        selected_date_iv.setOnClickListener(this);
        mSelectedDateTextView = (TextView) findViewById(R.id.selected_date_tv);
        mSelectedDateTextView.setText(dateFormat.format(new Date()));
        mSelectedDateTextView.setOnClickListener(this);

        title_portrait_rl = (ConstraintLayout) findViewById(R.id.title_portrait_rl);
        middle_portrait_ll = (LinearLayout) findViewById(R.id.middle_portrait_ll);
        bottom_portrait_ll = (RelativeLayout) findViewById(R.id.bottom_portrait_ll);
        middle_control_fl = (FrameLayout) findViewById(R.id.middle_control_fl);

        mSpeakingPortraitImgView = (ImageView) findViewById(R.id.intercom_port_iv);
        mSpeakingPortraitImgViewNew = (ImageView) findViewById(R.id.intercom_port_iv_new);
        tv_port_talk = (TextView) findViewById(R.id.tv_port_talk);
        tv_port_talk_new = (TextView) findViewById(R.id.tv_port_talk_new);

        //截屏按钮
        iv_port_shotscreen = (ImageView) findViewById(R.id.iv_port_shotscreen);
        iv_port_shotscreen.setOnClickListener(this);
        iv_landscape_shotscreen = (ImageView) findViewById(R.id.iv_landscape_shotscreen);
        iv_landscape_shotscreen.setOnClickListener(this);
        mPlayerBg = findViewById(R.id.player_bg);
        mPlayerLandController = (RelativeLayout) findViewById(R.id.fl_play_land_control);
        title_landscape_rl = (RelativeLayout) findViewById(R.id.title_landscape_rl);
        mLiveMonitorLayout = (RelativeLayout) findViewById(R.id.live_monitor_layout);

        mSpeakingLandImgView = (ImageView) findViewById(R.id.intercom_land_iv);
        // Simplex devices use press-and-hold with touch listeners. Duplex devices use click
        // listeners and show the current mSpeaking state.
        if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
            mSpeakingPortraitImgView.setOnTouchListener(this);
            mSpeakingPortraitImgViewNew.setOnTouchListener(this);
            mSpeakingLandImgView.setOnTouchListener(this);
            tv_port_talk.setText(R.string.hold_the_intercom);
            tv_port_talk_new.setText(R.string.hold_the_intercom);
        } else {
            mSpeakingPortraitImgView.setOnClickListener(this);
            mSpeakingPortraitImgViewNew.setOnClickListener(this);
            mSpeakingLandImgView.setOnClickListener(this);
            tv_port_talk.setText(R.string.start_intercom);
            tv_port_talk_new.setText(R.string.start_intercom);
            updateSpeakingUI(mSpeaking);
        }
        // The loading view is created only on first setup. A channel switch does not add another
        // one.
        if (!isSwitchingChannel) {
            mPlayerLoadingView = new PlayLoadingView(this, mCamera);
            mLiveMonitorLayout.addView(mPlayerLoadingView);
        }
        // The zoom and privacy views are added hidden on every call.
        zoomLoadingView = new ZoomAnimView(this);
        mLiveMonitorLayout.addView(zoomLoadingView);
        zoomLoadingView.setVisibility(View.GONE);
        privacyHideView = new PrivacyHideView(this);
        mLiveMonitorLayout.addView(privacyHideView);
        privacyHideView.setVisibility(View.GONE);

        // 切换频道时先移除仍在显示的旧流量耗尽提示
        if (isSwitchingChannel) {
            if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE) {
                mLiveMonitorLayout.removeView(outOfTrafficView);
            }
        }

        // A new traffic view is added hidden on every call, whether or not an old one was removed
        // above.
        outOfTrafficView = new OutOfTrafficView(this, mDeviceInfo.selfDevice());
        mLiveMonitorLayout.addView(outOfTrafficView);
        outOfTrafficView.setVisibility(View.GONE);
        outOfTrafficView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到购买流量包界面
                Bundle bundle = VasProvisionModelImpl.getBundle(mDeviceInfo, getString(R.string.traffic_recharge),
                        "0", getString(R.string.traffic_recharge), mDeviceInfo.getFlowCardVasType());
                BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, CameraPlayerActivity.this, null);
            }
        });
        // Every touch is forwarded to the monitor and consumed, so parent views never receive it.
        mSoftMonitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor.onTouch(v, event);
                return true;
            }
        });
    }


    @OnClick({R.id.iv_video_live, R.id.record_vertical_iv})
    void playbackRecordBtnClick() {
        videoClick();
    }

    @Optional
    @OnClick(R.id.record_vertical_iv_new)
    void playbackRecordBtnClick1() {
        videoClick();
    }

    @Optional
    @OnClick(R.id.iv_port_shotscreen)
    void shotScreenClick1() {
        shotScreenClick();
    }


    private void initSoftMonitor() {
        mSoftMonitor.TK_attachCamera(mCamera, mSelectedChannel);
        mSoftMonitor.SetOnMonitorClickListener(this);
        initLiveMonitorSize();
        // The portrait size is computed in a post, after the layout pass, when the view sizes are
        // known.
        mLiveMonitorLayout.post(new Runnable() {
            @Override
            public void run() {
                initMonitorPortraitSize();
            }
        });
        mSoftMonitor.setSupportFakePtzControl(DeviceConfig.supportFakePtzControl(mDeviceInfo));
    }

    /**
     * 软解已经就绪，标记视频质量已获取
     */
    private void softMonitorPlaySuccess() {
        // The flag is only written on the P2P handler thread. Without a handler it is never set.
        if (mP2PHandler == null) {
            return;
        }
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoQualityGetted == false) {
                    videoQualityGetted = true;
                }
            }
        });
    }

    protected void showPlayerDefaultBg() {
        LogUtil.i("hwq showPlayerDefaultBg");
        // Uses the device's main snapshot, scaled to ComponentManager's width and height. If there
        // is no bitmap, the default drawable is used.
        mPlayerBgBitmap = MyBitmapUtil.getItemBg(PathConfig.getMainSnapshotParentPath(mDevUID), ComponentManager.mWidth, ComponentManager.mHeight);
        if (mPlayerBg != null) {
            if (mPlayerBgBitmap != null) {
                mPlayerBg.setBackground(new BitmapDrawable(mPlayerBgBitmap));
            } else {
                mPlayerBg.setBackgroundResource(R.drawable.menu_item_large_bg);
            }
        }
    }
}
