package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.base.PlaybackBean;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.suspension.SuspensionHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.OnAudioListener;
import com.tutk.IOTC.Packet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera live view and playback screen: playback controls, landscape and portrait
 * layout switching, zoom and playback timeline handling.
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener,
        CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener,
        UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener,
        IRegisterVideoDataListener {
    public static boolean isDefaulthead = false;
    protected RelativeLayout bottom_portrait_ll;
    @Nullable
    @BindView(R.id.ll_port_speak_new)
    RelativeLayout ll_port_speak_new;
    @BindView(R.id.ll_port_speak)
    RelativeLayout ll_port_speak;
    @BindView(R.id.fl_iv_port_talks)
    FrameLayout fl_iv_port_talks;
    //滑动焦距的显示控件
    @BindView(R.id.fl_zoom)
    FrameLayout fl_zoom;
    @BindView(R.id.cl_zoom)
    ConstraintLayout cl_zoom;
    @BindView(R.id.constraintLayout_zoom)
    ConstraintLayout constraintLayout_zoom;
    // 四画面
    @Nullable
    @BindView(R.id.fl_four_pictures)
    FrameLayout fl_four_pictures;
    //预置点、巡航布局
    @BindView(R.id.rl_preset_position)
    RelativeLayout rl_preset_position;
    //云台控制布局
    @BindView(R.id.rl_ptz_control)
    RelativeLayout rlPtzControl;
    @BindView(R.id.timeRuleViewLand)
    public TimeRuleView timeRuleViewLand;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    //该字段标识是否正在播放云录像
    private boolean mCloudPlaying = false;
    //订阅键源界面专用标识
    protected boolean mShowItemCloud = false;
    private Timer timer;
    private TextView tv_scan_time;
    //该标识用于判断设备是否安装sd卡
    private boolean mIsSDCardReady = false;
    //该标识是用来判断是局域网的监控还是外网的监控，或者是分享给他人的监控（true:local,false:network or share）
    public boolean isLocalMonitor;
    protected boolean mPlaybackPanelOpened;
    //画面分辨率定义及UI变量
    private Button mButtonDefinition;
    private TextView bt_play_land_stream;
    protected FrameLayout mFrameLayoutDefinition;
    protected FrameLayout mFrameLayoutStream;
    @BindView(R.id.tv_no_video_time)
    TextView tv_no_video_time;
    //监测历史录像按钮
    protected RelativeLayout mRl_camera_player_check_history;
    protected RelativeLayout mPlayerLandController;
    protected FrameLayout middle_control_fl;
    protected LinearLayout middle_portrait_ll;
    protected RelativeLayout title_landscape_rl;
    protected ConstraintLayout title_portrait_rl;
    private OutOfTrafficView outOfTrafficView;
    boolean isLoadCloudVideo;
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler;
    private boolean isTimeChangedListener;
    public Runnable mSupportPlayblackCursorRunnable;
    String selectMultiple;
    public boolean isFourPicture;
    public boolean isFourPictureStatus;

    /**
     * 选择画面分辨率和流畅均在这里设置
     *
     * @param size 清晰度类型
     */
    private void getVideoQualitySwitch(int size) {
        // 1 is HD, 2 is flow, 3 is super clear, and any other value is shown as flow. Both buttons
        // always carry the same text.
        switch (size) {
            case 1:
                mButtonDefinition.setText(R.string.hd);
                bt_play_land_stream.setText(R.string.hd);
                break;
            case 2:
                mButtonDefinition.setText(R.string.flow);
                bt_play_land_stream.setText(R.string.flow);
                break;
            case 3:
                mButtonDefinition.setText(R.string.super_clear);
                bt_play_land_stream.setText(R.string.super_clear);
                break;
            default:
                mButtonDefinition.setText(R.string.flow);
                bt_play_land_stream.setText(R.string.flow);
                break;

        }
    }


    /**
     * 点击画面时切换控制栏和焦距的显示
     */
    @Override
    public void OnClick() {
        super.OnClick();
        // In landscape a tap toggles the control bar, except in four-picture state. In portrait a
        // tap toggles zoom, but only while living.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFourPictureStatus) {
                //点击画面后在对讲和抓拍等按钮的显示与隐藏之间切换
                if (mPlayerLandController != null) {
                    if (mPlayerLandController.getVisibility() == View.GONE) {
                        showVideoControlBar();
                    } else {
                        hideVideoControlBar();
                    }
                }
                //横屏点击后隐藏焦距
                if (cl_zoom.getVisibility() == View.VISIBLE) {
                    hideZoomUI();
                }
            }
        } else {
            if (mStatusManager.getLivingStatus()) {
                //点击后，焦距显示与隐藏之间切换
                if (cl_zoom.getVisibility() == View.VISIBLE) {
                    hideZoomUI();
                } else {
                    showZoomUI();
                }
            }
        }
    }

    /**
     * 设置时间轴监听，并定时检查回放游标
     */
    private void setScalePanelListener() {
        // Both rulers share one listener, so a drag on either ruler reaches the same playback
        // logic.
        timeRuleViewPort.setOnTimeChangedListener(timeChangedListener);
        timeRuleViewLand.setOnTimeChangedListener(timeChangedListener);
        timer = new Timer();
        // The TimerTask runs on the Timer's own thread every 1000 ms after a 1000 ms delay. It
        // posts to mLocalHandler so the runnable runs on that handler's thread, about one more
        // second later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 是否支持回放游标功能
                if (DeviceConfig.supportPlayblackCursor(mDeviceInfo) && mIsSDCardReady &&
                        isTimeChangedListener && (mPlaybackState == 1)) {
                    mLocalHandler.postDelayed(mSupportPlayblackCursorRunnable, 1000);
                }
            }
        }, 1000L, 1000L);
    }


    long timestamp;
    //时间选中事件监听
    TimeRuleView.OnTimeChangedListener timeChangedListener;

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {
        if (DeviceConfig.supportPlayblackCursor(mDeviceInfo) && mIsSDCardReady &&
                isTimeChangedListener && (mPlaybackState == 1)) {
            // Reads a little-endian int at byte offset 12 of frameInfo, so frameInfo must hold at
            // least 16 bytes. It is updated only under the same conditions the cursor timer
            // checks.
            timestamp = Packet.byteArrayToInt_Little(frameInfo, 12);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session results are handled only when four-picture mode is present and currently on.
        if (isFourPicture) {
            if (!isFourPictureStatus) {
                return;
            }
            Log.e("CameraPlayerActivity", "dev ==== receiveSessionInfo ==== stat = " + resultCode);
            // Only result codes 4, 6 and 8 are forwarded. The camera slot picks the message:
            // mCamera1 gives 10001, and so on up to mCamera4 with 10004. The first match returns.
            if (resultCode == 4 || resultCode == 6 || resultCode == 8) {
                if (mCamera1 == camera) {
                    Log.e("CameraPlayerActivity", "10001");
                    Message message = new Message();
                    message.what = 10001;
                    mP2PHandler.sendMessage(message);
                    return;
                }

                if (mCamera2 == camera) {
                    Log.e("CameraPlayerActivity", "10002");
                    Message message = new Message();
                    message.what = 10002;
                    mP2PHandler.sendMessage(message);
                    return;
                }

                if (mCamera3 == camera) {
                    Log.e("CameraPlayerActivity", "10003");
                    Message message = new Message();
                    message.what = 10003;
                    mP2PHandler.sendMessage(message);
                    return;
                }

                if (mCamera4 == camera) {
                    Log.e("CameraPlayerActivity", "10004");
                    Message message = new Message();
                    message.what = 10004;
                    mP2PHandler.sendMessage(message);
                    return;
                }


            }
        }
    }


    /**
     * 时间戳换算成时间函数
     *
     * @param timestamp 我们要转义的时间戳
     * @return 指定格式的时间
     */
    public static String stampToDate(String timestamp) {
        /*
        注意服务器返回的时间戳，如果是10位的，则要加3位，毫秒的位数
         */
        if (timestamp.length() == 10) {
            // A 10-digit value is taken as seconds and padded to milliseconds: "1700000000"
            // becomes "1700000000000". Any other length is used as milliseconds as given.
            // Non-numeric text throws NumberFormatException.
            timestamp = timestamp + "000";
        }
        String res;
        // The result is formatted in the default time zone of the JVM.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        long lt = new Long(timestamp);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 返回String类型的时间所对应的秒数
     *
     * @param time HH:mm:ss 格式的时间
     * @return 秒数
     */
    public long formatTurnSecond(String time) {
        // Two colons are required. Without them indexOf returns -1 and substring throws.
        // "01:02:03" gives 3600 + 120 + 3 = 3723.
        int firstComma = time.indexOf(":");
        int secondComma = time.indexOf(":", firstComma + 1);
        int hourTo = Integer.parseInt(time.substring(0, firstComma)) * 60 * 60;
        int minuteTo = Integer.parseInt(time.substring(firstComma + 1, secondComma)) * 60;
        int secondTo = Integer.parseInt(time.substring(secondComma + 1));
        return hourTo + minuteTo + secondTo;
    }


    /**
     * 扫描时间消失
     */
    protected void hideScanTime() {
        tv_scan_time.setVisibility(View.GONE);
    }

    private void enterPlayback(long timestamp) {
        for (int i = 0; i < mPlaybackBeanList.size(); i++) {
            PlaybackBean playbackBean = mPlaybackBeanList.get(i);

            if (playbackBean != null) {
                if (timestamp >= playbackBean.startTime && timestamp < playbackBean.endTime) {
                    // When the no-video hint is showing, live play is restarted first, and then
                    // playback is started at the new time.
                    if (tv_no_video_time.getVisibility() == View.VISIBLE) {
                        isNoTimeVideo = false;
                        tv_no_video_time.setVisibility(View.GONE);
                        livePlayClick();
                    }

                    // The ruler value is an offset within the searched day; adding the day's zero
                    // timestamp (divided by 1000) gives the absolute value sent to the device. The
                    // segment test above runs on the offset, so bean start and end times share its
                    // unit.
                    timestamp = timestamp + CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime) / 1000;
                    startPlayback(timestamp);
                    // Runs after startPlayback so the ruler that was not dragged follows the one
                    // that was.
                    resetScalePanelOffset();
                    break;
                }else {
                    // This branch checks whether the chosen time falls in a gap between this
                    // record and the next, or before the first record. At the last entry, index is
                    // clamped back to i so get() stays in range.
                    if (i < mPlaybackBeanList.size()){
                        int index  = i+1;
                        if (index == mPlaybackBeanList.size()){
                            index = i;
                        }
                       PlaybackBean playbackBean1  = mPlaybackBeanList.get(index);
                        if ((timestamp > playbackBean.endTime && timestamp < playbackBean1.startTime) ||  (timestamp < mPlaybackBeanList.get(0).startTime)){
                            Log.e("CameraPlayerActivity", "无数据提示111：" + tv_no_video_time.getVisibility());
                            // Clearing this flag stops both the cursor timer and frame timestamp
                            // capture until playback starts again.
                            isTimeChangedListener = false;
                            // Playback is stopped only on the first entry into a gap. While the
                            // no-video hint is already shown, further drags into gaps do not stop
                            // again.
                            if (tv_no_video_time.getVisibility() == View.GONE) {
                                stopPlay();
                            }
                            isNoTimeVideo = true;

                            tv_no_video_time.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }
    }

    //重置滚动刻度尺的偏移量
    private void resetScalePanelOffset() {
        if (isFullScreen) {
            timeRuleViewPort.setCurrentTime(timeRuleViewLand.getCurrentTime());
        } else {
            timeRuleViewLand.setCurrentTime(timeRuleViewPort.getCurrentTime());
        }
    }

    private void startPlayback(long timestamp) {
        //回放的时候，云台消失
        hidePtzBtn();

        //回放时隐藏四画面
        if (isFourPicture) {
            fl_four_pictures.setVisibility(View.GONE);
        }
        // When 4G data has run out, this returns after hiding the PTZ and four-picture views but
        // before any playback state changes.
        if (is4GDataRunsOut()) {
            outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        hideZoomUI();
        /**
         * 回放的时候隐藏对焦
         *
         */
        fl_zoom.setVisibility(View.GONE);
        //停止播放后关闭清晰度
        mFrameLayoutDefinition.setVisibility(View.GONE);
        mFrameLayoutStream.setVisibility(View.GONE);
        stopC9ETalkingThread();
        this.startTimeMillis = timestamp;
        setupLoadingWidget();
        //换成新的回放界面
        if (DeviceConfig.supportPlaybackPause(mDeviceInfo)) {
            newPlayBackUIShow();
        }
        // mPlaybackState as used here is 0 before any playback, 3 right after the first start, 1
        // after a seek or resume, and 2 when paused. The cursor timer and the pause toggle act
        // only on 1 and 2.
        if (mPlaybackState == 0) {
            if (DeviceConfig.supportFastPlayback(mDeviceInfo)) {
                playBackFastUIShow();
            }


            //首次回放初始化回放倍速
            initPlayBackFastMultiple();
            //首次回放切换UI为回放UI
            switchToPlayback();
            //修改回放状态
            mPlaybackState = 3;
            mVideoType = PlayerStatus.VideoType.PLAYBACK;
            //发送开始回放指令
            sendPlaybackCommand(16);
            //发送语音指令
            sendPlaybackCommand(18);
            LogUtil.e("dev, startPlayback, 第一次开始回放时间：" + this.startTimeMillis);
            //关闭直播解码渲染
            stopLiveRender();

        } else {
            // On a seek, the fast-playback UI is shown again only for devices that support only
            // 2x.
            if (DeviceConfig.supportFastPlayback(mDeviceInfo) && DeviceConfig.onlySupport2XFastPlayBack(mDeviceInfo)) {
                playBackFastUIShow();
            }
            // Later calls reuse the open playback session and send command 6 with the new
            // startTimeMillis. This puts the state into 1.
            sendPlaybackCommand(6);
            mPlaybackState = 1;
            LogUtil.e("dev, startPlayback, 进度回放时间,SEEK_TIME：" + this.startTimeMillis);
        }
        isStartPlay = true;
        //切换成播放状态时指向回放的UI，再开启移动的滑动事件
        isTimeChangedListener = true;
    }

    private void initPlayBackFastMultiple() {
        //初始化录像回放的倍速
        selectMultiple = "1X";
    }


    /**
     * 根据屏幕旋转切换固定视频的布局
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = this.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Entering landscape while living with no playback records posts message 517.
            if (mVideoType == PlayerStatus.VideoType.LIVING && (mPlaybackBeanList.size() <= 0)) {
                if (mLocalHandler != null) {
                    mLocalHandler.sendEmptyMessage(517);
                }
            }
            mSoftMonitor.setFullScreen(true);
            showLandPortUI(false);
            //横屏
            switchLandAndPort();
            //替换成正确的云录像的播放样式
            switchCloudScreen();
            //横屏时码率显示区域的大小
            mTxBitRate.getLayoutParams().width = 250;
            mTxBitRate.getLayoutParams().height = 90;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTxBitRate.getLayoutParams().width = 180;
            mTxBitRate.getLayoutParams().height = 80;

            // Rotating to portrait clears the no-video hint and returns to live play.
            if (tv_no_video_time.getVisibility() == View.VISIBLE) {
                isNoTimeVideo = false;
                tv_no_video_time.setVisibility(View.GONE);
                livePlayClick();
            }
            mSoftMonitor.setFullScreen(false);
            showLandPortUI(true);
            //竖屏（单独控制竖屏逻辑
            switchLandAndPort();
            // 竖屏逻辑
            if (mPlaybackState == 1) {//如果在播放
                // In portrait, a running playback closes the panel flag, and the play button UI is
                // refreshed to match.
                mPlaybackPanelOpened = false;
                updateBtnUI();//正常更新播放按钮UI
            }

            if (!isLocalMonitor) {
                if (!mDeviceInfo.selfDevice()) {
                    //更新云录像界面UI
                    updateVideoPlaybackUI();
                }
            }
            //接着播放云录像（竖屏）
            if (mCloudPlaying) {
                if (isLoadCloudVideo) {
                    NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.video_acquisition), true);
                }
            }
        }

        if (mShowItemCloud) {
            tv_scan_time.setVisibility(View.GONE);
        }
        //以云录像的形式播放视频，竖屏点击全屏第二步不显示对应的播放控制栏
        if (mCloudPlaying && (mPlayerPortController != null)) {
            mPlayerPortController.setVisibility(View.GONE);
        } else {
            if (!isFullScreen) {
                mPlayerPortController.setVisibility(View.VISIBLE);
            }
        }
        //控制UI转屏之后同步
        if (isFullScreen) {
            //如果是全屏，说明竖屏在滚动，所以更新全屏的偏移量
            timeRuleViewLand.setCurrentTime(timeRuleViewPort.getCurrentTime());
        } else {
            timeRuleViewPort.setCurrentTime(timeRuleViewLand.getCurrentTime());
        }

    }

    protected void showLandPortUI(boolean vertical) {
        // isDefaulthead is static, so its value is shared by every instance of this screen. With
        // the playback panel open, PTZ is hidden and the bottom bar follows orientation. Otherwise
        // the bar is hidden and PTZ follows orientation.
        if (isDefaulthead) {
            if (mPlaybackPanelOpened) {
                rlPtzControl.setVisibility(View.GONE);

                bottom_portrait_ll.setVisibility(vertical ? View.VISIBLE : View.GONE);
            } else {
                bottom_portrait_ll.setVisibility(View.GONE);
                rlPtzControl.setVisibility(vertical ? View.VISIBLE : View.GONE);
                Log.e("CameraPlayerActivity", "rlPtzControl3333");
            }
        } else {
            if (!vertical) {
                bottom_portrait_ll.setVisibility(View.GONE);
            } else {
                bottom_portrait_ll.setVisibility(View.VISIBLE);
            }
        }
        constraintLayout_zoom.setVisibility(View.GONE);
        title_portrait_rl.setVisibility(vertical ? View.VISIBLE : View.GONE);
        middle_portrait_ll.setVisibility(vertical ? View.VISIBLE : View.GONE);
        mPlayerPortController.setVisibility(vertical ? View.VISIBLE : View.GONE);
        mRl_camera_player_check_history.setVisibility(vertical ? View.VISIBLE : View.GONE);
        middle_control_fl.setVisibility(View.GONE);

        title_landscape_rl.setVisibility(vertical ? View.GONE : View.VISIBLE);
        mPlayerLandController.setVisibility(vertical ? View.GONE : View.VISIBLE);
        rl_preset_position.setVisibility(View.GONE);
        if (vertical){
            //视频播放竖屏的时候隐藏回播倍速
            hidePlaybackMultiplePopupWindow();
            //视频播放竖屏的时候隐藏云台
            hideLandPtz();
        }else {
            //横屏的时候隐藏焦距
            hideZoomUI();
            // 横竖屏控制云台显示逻辑
            if (mStatusManager.getLivingStatus()) {
                if(DeviceConfig.supportWheelControlPtz(mDeviceInfo)) {
                       /* 如果是支持滚轮云台的设备直接显示在视频界面中间 */
                    showPtzBtn();
                }else {
                    hidePtzBtn();
                }
            }else {
                hidePtzBtn();
            }
        }
        // The bit-rate text and the connection status button are never shown together. The
        // connection status button appears only in landscape.
        if (CommonManager.isShowBitRate(getPackageName())) {
            mTxBitRate.setVisibility(View.VISIBLE);
            btn_ConnectionStatus.setVisibility(View.GONE);
        } else {
            mTxBitRate.setVisibility(View.GONE);
            btn_ConnectionStatus.setVisibility(vertical ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示设备播放视频横屏时候的控制栏
     */
    private void showVideoControlBar() {
        /*
        先下后上逻辑
         */
        if ((mPlayerLandController != null) && (mPlayerLandController.getVisibility() != View.VISIBLE)) {
            // Slides the bar in from 90 dp below over 200 ms. The title slides in from 45 dp
            // above.
            TranslateAnimation bottomIn = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, MainUtil.dip2px(this, 90),
                    Animation.ABSOLUTE, 0);
            bottomIn.setDuration(200);
            mPlayerLandController.startAnimation(bottomIn);
            mPlayerLandController.setVisibility(View.VISIBLE);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation topIn = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, -MainUtil.dip2px(this, 45),
                    Animation.ABSOLUTE, 0);
            topIn.setDuration(200);
            if (title_landscape_rl != null) {
                title_landscape_rl.startAnimation(topIn);
                title_landscape_rl.setVisibility(View.VISIBLE);
            }
        } else {
            if (title_landscape_rl != null) {
                title_landscape_rl.setVisibility(View.VISIBLE);
            }
        }
        //10s之后隐藏对应回放按钮
        if (mLocalHandler != null) {
            //移除10s消失的任务
            mLocalHandler.removeMessages(513);
            mLocalHandler.sendEmptyMessageDelayed(513, 10000);

        }
    }

    private void hideVideoControlBar() {
        /*
        先上后下逻辑
         */
        if ((mPlayerLandController != null) && (mPlayerLandController.getVisibility() != View.GONE)) {
            TranslateAnimation bottomOut = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, MainUtil.dip2px(this, 90));
            bottomOut.setDuration(200);
            mPlayerLandController.startAnimation(bottomOut);


            mPlayerLandController.setVisibility(View.GONE);
            //隐藏回放倍速
            hidePlaybackMultiplePopupWindow();
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation topout = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, -MainUtil.dip2px(this, 45));
            topout.setDuration(200);
            if (title_landscape_rl != null) {
                title_landscape_rl.startAnimation(topout);
                title_landscape_rl.setVisibility(View.GONE);
            }
        }
        if (mLocalHandler != null) {
            // A manual hide cancels the pending auto-hide.
            mLocalHandler.removeMessages(513);
        }
    }

    /**
     * 设置暂停播放或者播放状态下的UI改变
     */
    private void setPlayPauseUI() {
        // Nothing changes without a selected channel and a camera.
        if (mSelectedChannel < 0 || mCamera == null) {
            return;
        }
        // Only states 1 and 2 toggle. Other states pass through unchanged, but both decoders are
        // still refreshed.
        if (mPlaybackState == 2) {
            mPlaybackState = 1;
        } else if (mPlaybackState == 1) {
            mPlaybackState = 2;
        }
        //更新软解播放器渲染
        updateSoftDecode();
        //更新硬解播放器渲染
        updateHardDecode();

    }

    /**
     * 软解的更新
     */
    private void updateSoftDecode() {
        //软解逻辑
        if (mSoftMonitor != null) {
            // When paused, the monitor is detached and channel listening stops. In any other state
            // both are restarted on mSelectedChannel.
            if (mPlaybackState == 2) {
                stopListening(mSelectedChannel);
                mSoftMonitor.TK_deattachCamera();
            } else {
                mCamera.startListening(mSelectedChannel, true);
                mSoftMonitor.TK_attachCamera(mCamera, mSelectedChannel);
            }
        }
    }

    private void prepareLiving() {
        LogUtil.i("dev prepareLiving()");
        SuspensionHelper.clearIPCService();
        mCamera.registerIOTCListener(this);
        //如果设备为空，回到设备列表
        if (mDeviceInfo == null) {
            finish();
        } else {
            if (DeviceConfig.panoDevice(mDeviceInfo)) {
                // Panoramic devices always use software decoding.
                isRunSoft = true;
            }
            attachCameraMonitor(0);
            openSoundVolume();
        }
    }

    private void openSoundVolume() {
        // Sound is opened whenever mVolumeOn is set, whatever the screen mode. Otherwise only the
        // button is shown as off.
        if (mVolumeOn && mScreenMode == PlayerStatus.ScreenMode.PORTRAIT) {
            openSoundVolume(mCamera, mSelectedChannel, mVolumeOn);
        } else if (mVolumeOn && mScreenMode != PlayerStatus.ScreenMode.PORTRAIT) {
            openSoundVolume(mCamera, mSelectedChannel, mVolumeOn);
        } else {
            if (mButtonVolume != null)
                mButtonVolume.setBackgroundResource(R.drawable.audio_off);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Shared devices on the network path only refresh shared state. Own devices and local
        // monitoring set platform control from device support and hide the talk views when talk is
        // unsupported.
        if (!isLocalMonitor) {
            if (!mDeviceInfo.selfDevice()) {
                updateSharedDeviceState();
            } else {
                //开启平台控制使能
                if (DeviceConfig.notSupportCloudPlatform(mDeviceInfo)) {

                    openPlatformControl(false);

                } else {

                    openPlatformControl(true);
                }
                if (DeviceConfig.notSupportTalk(mDeviceInfo)) {
                    ll_port_speak.setVisibility(View.GONE);
                    ll_port_speak_new.setVisibility(View.GONE);
                    fl_iv_port_talks.setVisibility(View.GONE);

                }


            }
        } else {

            if (DeviceConfig.notSupportCloudPlatform(mDeviceInfo)) {

                openPlatformControl(false);
            } else {
                openPlatformControl(true);
            }
            if (DeviceConfig.notSupportTalk(mDeviceInfo)) {
                ll_port_speak.setVisibility(View.GONE);
                ll_port_speak_new.setVisibility(View.GONE);
                fl_iv_port_talks.setVisibility(View.GONE);
            }

        }
    }

}
