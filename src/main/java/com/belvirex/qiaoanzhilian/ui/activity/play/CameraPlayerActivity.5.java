package com.belvirex.qiaoanzhilian.ui.activity.play;
import android.content.res.Configuration;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

import butterknife.BindView;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.Buglys;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.SDCardUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.OtherUtil;
import com.tutk.IOTC.OnAudioListener;
import java.util.List;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {
    private String tmpOldPassword = "";
    //是否从本地搜索
    public boolean isLocalMonitor;
    private boolean isExitPlayBackEnterLive;
    protected IRegisterVideoDataListener mRegisterPlaybackProgressCallback;
    public boolean isFourPicture;
    @Nullable
    @BindView(R.id.fl_four_pictures)
    FrameLayout fl_four_pictures;
    public @BindView(R.id.timeRuleViewLand)
    TimeRuleView timeRuleViewLand;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;

    int endFlag;
    private boolean mSpeakingInited;
    /**
     * 回放面板是否打开
     */
    protected boolean mPlaybackPanelOpened;

    protected FrameLayout mFrameLayoutStream;

    /**
     * 隐私保护
     */
    private boolean isPrivavyHide;

    /**
     * 处理报警录像列表
     *
     * @param data
     */
    private synchronized void handleAlarmRecord(byte[] data) {
        // A packet of 16 bytes or fewer counts as carrying no records. Only the portrait rule is
        // then repainted from the list already held.
        if (data != null && data.length > 16) {
            try {
                if (mP2PHandler != null) {
                    // Parsing runs on the P2P handler thread. If the handler is null the packet is
                    // dropped, and the method's lock covers only the posting, not the parsing.
                    mP2PHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An end flag of 1 left by the previous packet means the last list was
                            // finished, so this packet starts a new list and the old entries are
                            // cleared before appending.
                            if (endFlag == 1) {
                                mAlarmRecordBeanList.clear();
                            }
                            if (!TextUtils.isEmpty(searchDate)) {
                                // 将时间转换成秒（10位）
                                long startTimeSecond = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime) / 1000L;
                                // 解析报警录像列表
                                mAlarmRecordBeanList = PlayerUtil.getAlarmRecordList(mAlarmRecordBeanList, data, startTimeSecond, searchDate);

                                // Byte 9 of the packet is the end flag. Only the final packet
                                // (flag 1) repaints the red alarm spans, so partial lists are
                                // never drawn.
                                endFlag = data[9];
                                if (endFlag == 1) {
                                    LogUtil.e("AlarmRecordTime list: " + endFlag + ",总长度:" + mAlarmRecordBeanList.size());
                                    List<TimeRuleView.TimePart> timePartListRedByAlarmRecordList = PlayerUtil.getTimePartListRedByAlarmRecordList(mAlarmRecordBeanList);
                                    timeRuleViewPort.setTimePartRedList(timePartListRedByAlarmRecordList);
                                    timeRuleViewLand.setTimePartRedList(timePartListRedByAlarmRecordList);
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            List<TimeRuleView.TimePart> timePartListRedByAlarmRecordList = PlayerUtil.getTimePartListRedByAlarmRecordList(mAlarmRecordBeanList);
            timeRuleViewPort.setTimePartRedList(timePartListRedByAlarmRecordList);
        }
    }

    /**
     * 显示软解还是硬解监控画面
     */
    protected void showHardOrSoftMonitor() {
        // Only the soft monitor is ever shown here.
        showMonitor(PlayerStatus.MonitorType.SOFT);

        // The portrait controller is hidden in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerPortController.setVisibility(View.GONE);
        } else {
            mPlayerPortController.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理隐藏网络画面
     */
    private void handleMsgSetSurface() {
        // The placeholder background is cleared once and the counter reset, so this runs again
        // only after the flag is set again.
        if (isSetSurface) {
            if (mTextureView != null) {
                mTextureView.setBackground(null);
            }
            isSetSurface = false;
            isSetCount = 0;
        }
    }
    /**
     * 处理视频事件列表
     *
     * @param data
     */
    private void handleVideoEventList(byte[] data) {
        if (data != null && data.length > 16) {

            if (mP2PHandler != null) {
                mP2PHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        searchPlayBackVideo(data);
                    }
                });
            }

        } else {

            Log.e("CameraPlayerActivity","mPlaybackBeanList---时间段null:" + mPlaybackBeanList);

            // With no usable packet, the portrait rule is drawn from the existing list, or cleared
            // if that list is empty.
            if (mPlaybackBeanList != null && mPlaybackBeanList.size() > 0) {
                List<TimeRuleView.TimePart> timePartList = PlayerUtil.getTimePartListByPlayBackVideo(mPlaybackBeanList);
                timeRuleViewPort.setTimePartList(timePartList);
            } else {
                timeRuleViewPort.clearTimePartLists();
            }
        }
    }

    /**
     * 处理音频输出流
     *
     * @param data
     */
    private void handleAudioOutputStream(byte[] data) {
        // The format is a little-endian int at bytes 4–7, so the packet must hold at least 8
        // bytes.
        audioFormat = P2PPacket.byteArrayToInt_Little(data, 4);
        mSpeakingInited = initAudioFormat(audioFormat);
        startTalking();
    }
    private void startTalking() {
        LogUtil.e("hwq mC9ESpeaking = " + mC9ESpeaking);
        // This guard keeps talking from being started twice.
        if (mC9ESpeaking) {
            return;
        }

        // Without device info there is nothing to talk to, so the screen closes.
        if (mDeviceInfo == null) {
            finish();
        } else if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
            LogUtil.e("hwq mC9ESpeakingInited = " + mSpeakingInited);
            if (mSpeakingInited) {
                LogUtil.e("hwq start >>>> TALKING THREAD >>>> ");
                // Only simplex-talk devices set the flag here, and only when the audio format was
                // set up without error.
                mC9ESpeaking = true;
            }
        }
    }

    /**
     * 处理视频分辨率
     *
     * @param data
     */
    private void handleVideoDefinition(byte[] data) {
        if (data != null && data.length > 3) {
            // The first four bytes are read little-endian. A shorter packet skips the preview
            // change but still restarts the show below.
            handlerPreview(P2PPacket.byteArrayToInt_Little(data, 0));
        }
        if (mCamera != null) {
            attachCameraMonitor(mSelectedChannel);
            Log.e("CameraPlayerActivityNew","TK_startShow1111");
            mCamera.TK_startShow(mSelectedChannel, true, isRunSoft, false);
            setupPlayingUI();
        }
    }

    /**
     * Sid 命令处理
     *
     * @param msg
     */
    private void handleSidCmd(Message msg) {
        // Only these two codes are acted on, and play stops only while a P2P reconnect is in
        // progress.
        if (msg.arg1 == -20027 || msg.arg1 == -23) {
            if (mCamera != null) {
                LogUtil.i("hwq handleSidCmd, command = " + msg.arg1);
                if (mP2PConnecting) {
                    stopPlay();
                }
            }
        }
    }

    /**
     * 回放结束
     */
    private void playbackEnd() {
        isPlayBackFast = false;
        // States 1 and 3 mean playback is running or starting. Any other state only closes the
        // separate playback channel.
        if (mPlaybackState == 1 || mPlaybackState == 3) {

            sendPlaybackCommand(1);
            // Devices that share one channel for live and playback keep the channel open and only
            // stop the show. Other devices also stop the channel.
            if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                Log.e("CameraPlayerActivityNew","TK_stopShow2222");
                mCamera.TK_stopShow(mSelectedChannel);
            } else {
                Log.e("CameraPlayerActivityNew","TK_stopShow3333");
                mCamera.TK_stopShow(mSelectedChannel);
                mCamera.TK_stop(mSelectedChannel);
            }

            // The state is cleared before the live show restarts, so later callbacks do not treat
            // the stream as playback.
            mPlaybackState = 0;

            // If the active camera is one of the four split-screen cameras, live view resumes on
            // its channel 0 with the same filter used for playback. Otherwise the regular live
            // path is taken.
            if (mCamera == mCamera1) {
                mCamera1.TK_startShow(0, true, isRunSoft, false);
                mCamera1.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                newPlayBackUIHide();
                mFrameLayoutStream.setVisibility(View.VISIBLE);
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                Log.e("CameraPlayerActivityNew","TK_startShow5555---aaa");
            } else if (mCamera == mCamera2) {
                mCamera2.TK_startShow(0, true, isRunSoft, false);
                mCamera2.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                newPlayBackUIHide();
                mFrameLayoutStream.setVisibility(View.VISIBLE);
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                Log.e("CameraPlayerActivityNew","TK_startShow5555---aaa");
            } else if (mCamera == mCamera3) {
                mCamera3.TK_startShow(0, true, isRunSoft, false);
                mCamera3.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                newPlayBackUIHide();
                mFrameLayoutStream.setVisibility(View.VISIBLE);
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                Log.e("CameraPlayerActivityNew","TK_startShow5555---bbb");
            } else if (mCamera == mCamera4) {
                mCamera4.TK_startShow(0, true, isRunSoft, false);
                mCamera4.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                newPlayBackUIHide();
                mFrameLayoutStream.setVisibility(View.VISIBLE);
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                Log.e("CameraPlayerActivityNew","TK_startShow5555---ccc");
            } else {
                if (mCamera != null && mVolumeOn) {
                    stopListening(mSelectedChannel);
                }
                livePlayClick();
                mPlaybackPanelOpened = true;

                updateBtnUI();

                // Live view always uses channel 0.
                mSelectedChannel = 0;

                Buglys.LogInString("info", "实时播放界面（3001）", "回放播放或打开");
                if (isFourPicture) {
                    if (fl_four_pictures.getVisibility() == View.GONE) {
                        fl_four_pictures.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Same-channel devices need nothing here. Others stop the playback channel and go back
            // to channel 0.
            if (!DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                Buglys.LogInString("info", "实时播放界面（3001）", "回放停止");
                mCamera.TK_stop(mSelectedChannel);
                LogUtil.e("hwq, PLAYBACK_END, STOP_CHANNEL = " + mSelectedChannel);
                mSelectedChannel = 0;
            }
        }
    }

    protected void unregisterVideoDataListeners() {
        // mCamera is not checked for null here.
        if (mRegisterPlaybackProgressCallback != null) {
            mCamera.unregisterVideoDataListeners(mRegisterPlaybackProgressCallback);
        }
    }

    /**
     * 回放停止
     */
    private void playbackStop() {
        LogUtil.e("hwq PLAYBACK_STOPPED()");
        mPlaybackState = 0;
        updateMonitorPlatformControl();
    }

    /**
     * 回放开始
     *
     * @param msg
     */
    private void playbackStart(int msg) {
        if (mPlaybackState == 3) {
            // Only channel indexes 0–31 start playback. Anything else is logged and ignored.
            if (msg >= 0 && msg <= 31) {
                handleRecordPlay(msg);
            } else {
                LogUtil.i("channel index out of range.");
            }
        } else if (mPlaybackState == 2) {
            // State 2 is paused playback, which only needs the UI switched.
            setPlayPauseUI();
            LogUtil.i("hwq 回放暂停,切换UI");
        }
    }

    /**
     * 处理监控播放
     */
    private void handleRecordPlay(int msg) {
        stopCloudPlay();
        stopLiveOperation();
        LogUtil.i("hwq isSessionConnected() = " + mCamera.isSessionConnected());
        LogUtil.i("hwq isPlaybackChannelConnected() = " + mCamera.isChannelConnected(1));

        // 回放与直播使用同一条通道
        if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
            mPlaybackState = 1;
        } else {
            mSelectedChannel = 1;
            if (isLocalMonitor) {
                mCamera.start(1, "user", mDeviceInfo.getDevicePasswd());
            } else {
                mCamera.start(1, "admin", mDeviceInfo.getDevicePasswd());
            }
            LogUtil.e("hwq handleRecordPlay START channel = " + 1);
        }

        LogUtil.e("hwq handleRecordPlay START channel = " + 1);
        // Sound is switched on for playback if it was muted.
        if (!mVolumeOn) {
            changeSoundVolume(true);
        }
        setupLoadingWidget();
    }

    /**
     * 处理密码错误
     */
    private void handlePasswordError() {
        if (!tmpOldPassword.equals("admin123")) {
            stopPlay();
        }
    }

    /**
     * 处理断开连接
     */
    private void handleDisconnected() {
        LogUtil.i("断开连接" + mStatusManager.getLivingStatus());
        // The flag makes the reconnect run once until it is cleared. Channel 0 is torn down in the
        // order show, channel, session before live play restarts.
        if (!mP2PConnecting) {
            mP2PConnecting = true;
            if (mCamera != null) {
                firstStopPlay();
                Log.e("CameraPlayerActivityNew","TK_stopShow4444");
                mCamera.TK_stopShow(0);
                mCamera.TK_stop(0);
                mCamera.TK_disconnect();
            }
            restartLivePlay();
        }
    }

    /**
     * 停止播放并断开连接
     */
    private void stopPlayAndDisconnect() {
        if (mCamera != null) {
            stopPlay();
            Log.e("CameraPlayerActivityNew","TK_stopShow5555");
            mCamera.TK_stopShow(0);
            mCamera.TK_stop(0);
            mCamera.TK_disconnect();
        }
    }

    /**
     * 处理睡眠（待机）连接
     */
    private void handleConnectSleep() {
        LogUtil.i("hwq handleConnectSleep()");
        if (mP2PHandler != null) {
            // The disconnect runs 500 ms later. The camera is checked when it runs because it may
            // be gone by then.
            mP2PHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.disconnect();
                    }
                }
            }, 500L);
        }
    }

    /**
     * 接收到截取主图指令
     */
    protected void receiveSnapshotCommand() {
        LogUtil.i("hwq receiveSnapshotCommand, 收到截取主图指令");

        // Under privacy protection no main picture is taken.
        if (isPrivavyHide) {
            return;
        }

        if (SDCardUtil.isSDCardValid()) {
            // 主图
            mItemBgPath = PathConfig.getMainSnapshotPath(mDevUID);
            // The file is created before the command is sent, so the snapshot has a target path.
            OtherUtil.createNewFile(mItemBgPath);
            sendSnapshotCommand(mItemBgPath, false);

            LogUtil.i("hwq 截取主图路径: " + mItemBgPath);
        } else {
            LogUtil.i("hwq 请授予读写手机存储权限");
            ToastUtil.showToast(this.getString(R.string.please_grant_read_write_permission));
        }
    }

    /**
     * 处理对讲回调事件
     *
     * @param ret
     */
    private void handleSpeakingCallback(int ret) {
        LogUtil.i("hwq ==== " + "开启对讲回调 handleSpeakingCallback" + " ====" + " ret = " + ret);
        setupPlayingUI();

        // A negative result means talk failed. The button is re-enabled either way.
        if (ret < 0) {
            LogUtil.i("hwq ==== 对讲开启失败 ===== ");
            mSpeaking = false;
            updateSpeakingUI(mSpeaking);
        } else {
            LogUtil.i("hwq ==== 对讲开启成功 ===== ");
            mSpeaking = true;
            updateSpeakingUI(mSpeaking);
        }

        enableSpeakingBtn(true);
    }

    /**
     * 处理连接成功
     */
    private void handleConnected(int msg) {
        if (mCamera != null) {
            LogUtil.e("hwq handleConnected avChannel=" + msg + ", mSelectedChannel=" + mSelectedChannel);
            if (mCamera.isSessionConnected()) {
                // Callbacks for channels other than the selected one, or for a channel not yet
                // connected, are ignored.
                if (msg == mSelectedChannel && mCamera.isChannelConnected(msg)) {
                    initAudioFormat(audioFormat);
                    // Device settings are queried only in live view. A device in local mode also
                    // gets the phone's time.
                    if (mStatusManager.getLivingStatus()) {
                        mP2PCommander.getTimeZone(mDeviceInfo);
                        mP2PCommander.getZoom();
                        mP2PCommander.getSDCardState();
                        mP2PCommander.getClarity();
                        mP2PCommander.getFlip();

                        if (mDeviceInfo.isLocalMode()) {
                            mP2PCommander.syncPhoneTime();
                        }
                    }
                    // State 3 means playback was requested and was waiting for this channel.
                    if (mPlaybackState == 3) {
                        startShowPlayback(msg);
                    }
                }
            }
        }
    }

    /**
     * 开始显示回放画面
     *
     * @param avChannel
     */
    private void startShowPlayback(int avChannel) {
        LogUtil.i("hwq startShowPlayback, avChannel = " + avChannel);
        if (mCamera != null) {
            attachCameraMonitor(avChannel);
            // Pano devices render YUV frames with the no-monitor flag set. Others render normally,
            // with the filter applied on channel 0.
            if (DeviceConfig.panoDevice(mDeviceInfo)) {
                mCamera.setNoMonitorFlag(true);
                Log.e("CameraPlayerActivityNew","TK_startShow2222");
                mCamera.TK_startShowWithYUV(avChannel, true, true, false);
                showMonitor(PlayerStatus.MonitorType.PANO);
                LogUtil.e("hwq PLAYBACK_START_SHOW mSelectedChannel = " + avChannel);
            } else {
                Log.e("CameraPlayerActivityNew","TK_startShow3333");
                mCamera.TK_startShow(avChannel, true, true, false);
                mCamera.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                LogUtil.e("hwq PLAYBACK_START_SHOW mSelectedChannel = " + avChannel + ", isRunSoft = " + isRunSoft);
                showHardOrSoftMonitor();
            }

            // State 1 marks playback as showing, which stopPlayback relies on.
            mPlaybackState = 1;

            LogUtil.e("hwq PLAYBACK_START_SHOW, isRunSoft = " + isRunSoft);
        }

        if (mDeviceInfo.selfDevice()) {
            openPlatformControl(false);
        }

        ToastUtil.showToast(R.string.enter_playback, 0);
    }

    /**
     * 处理正在连接
     */
    private void handleConnecting() {
        if (mCamera != null) {
            if (!mCamera.isSessionConnected()
                    || !mCamera.isChannelConnected(mSelectedChannel)) {
                // This sleeps 5 ms on the calling thread while not connected and does not retry.
                SystemClock.sleep(5);
            }
        }
    }

    private void playbackEndToLiving() {
        stopPlayback();
        setupLoadingWidget();

        // Live view always returns to channel 0, with the same user name choice as playback.
        mSelectedChannel = 0;

        if (isLocalMonitor) {
            mCamera.start(mSelectedChannel, "user", mDeviceInfo.getDevicePasswd());
        } else {
            mCamera.start(mSelectedChannel, "admin", mDeviceInfo.getDevicePasswd());
        }
        attachCameraMonitor(mSelectedChannel);
        Log.e("CameraPlayerActivityNew","TK_startShow4444");
        mCamera.TK_startShow(mSelectedChannel, true, isRunSoft, false);
        mStatusManager.setupLivingStatus(true);
    }

    /**
     * 停止回放
     */
    protected void stopPlayback() {
        LogUtil.i("hwq, mPlaybackState = " + mPlaybackState);
        stopRecord();
        stopListening(mSelectedChannel);

        // Only playing (1) or paused (2) playback gets a stop command. A start still pending in
        // state 3 is left alone.
        if (mPlaybackState == 1 || mPlaybackState == 2) {
            LogUtil.e("hwq, stopPlayback, SEND_PLAYBACK_COMMAND: AVIOCTRL_RECORD_PLAY_STOP");
            if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                sendPlaybackCommand(1);
                // On a shared channel the show is stopped only when leaving playback for live
                // view. The flag is reset at the end of every call.
                if(isExitPlayBackEnterLive){
                    Log.e("CameraPlayerActivityNew","TK_stopShow6666");
                    mCamera.TK_stopShow(mSelectedChannel);
                }
            } else {
                // With separate channels, channel 0 is live, so a stop is sent only for another
                // channel.
                if (mSelectedChannel != 0) {
                    sendPlaybackCommand(1);
                    Log.e("CameraPlayerActivityNew","TK_stopShow7777");
                    mCamera.TK_stopShow(mSelectedChannel);
                    LogUtil.e("hwq, stopPlayback, STOP_SHOW ");
                }
                isPlayBackFast = false;
            }
        }
        isExitPlayBackEnterLive = false;
    }

}
