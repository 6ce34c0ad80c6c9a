package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.util.Buglys;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.OnAudioListener;
import com.zyyoona7.popup.EasyPopup;
import java.util.List;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {


    /**
     * 获取流量剩余量
     */
    @Override
    public void querySuccess(QueryFlowPkgResponese queryFlowPkgResponse) {
        // The out-of-traffic state is entered only when the remaining usage is exactly the string
        // "0" and the network type is "2". Any other value, including null, falls through to the
        // resume branch.
        if (queryFlowPkgResponse != null && mDeviceInfo != null) {
            if ("0".equals(queryFlowPkgResponse.getLeft_usage()) && "2".equals(mDeviceInfo.getNetworkType())) {
                mDeviceInfo.setLeftUsage(queryFlowPkgResponse.getLeft_usage());
                stopPlay();
                if (outOfTrafficView != null) {
                    outOfTrafficView.setVisibility(View.VISIBLE);
                }

                // This stops the periodic quota polling while the overlay is up. The poll restarts
                // from the resume branch via queryFlowPkg().
                if (mP2PHandler != null && queryFlowPkgRunnable != null) {
                    mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                }
            } else {
                // Playback resumes only if the out-of-traffic overlay is currently showing, so a
                // normal nonzero result while streaming does nothing. After resuming, the query
                // runs again to restart polling.
                if(outOfTrafficView != null && outOfTrafficView.getVisibility()==View.VISIBLE&&!"0".equals(queryFlowPkgResponse.getLeft_usage())){
                    mDeviceInfo.setLeftUsage(queryFlowPkgResponse.getLeft_usage());
                    outOfTrafficView.setVisibility(View.GONE);
                    livePlayClick();
                    queryFlowPkg();
                }
            }
        }
    }

    @Override
    public void queryFail(String code) {
        // Only the token-expired code sends the user back to login. Every other failure code is
        // ignored and playback state is left unchanged.
        if (!TextUtils.isEmpty(code) && "E_000_003".equals(code)) {
            tokenErrorToLogin();
        }
    }

    /**
     * 获取阿里流量剩余量
     */
    @Override
    public void queryAliCardSuccess(QueryAliCardInfoResponse response) {
        if (response != null && mDeviceInfo != null) {
            if (response.getFlow_card_info() != null && response.getFlow_card_info().size() > 0) {
                QueryAliCardInfoResponse.FlowCardInfo flowCardInfo = response.getFlow_card_info().get(0);
                String rest_of_flow = flowCardInfo.getFlow_info().getRest_of_flow();
                // The Ali card reports the remainder as text, so only the exact string "0.0"
                // counts as exhausted; "0" or "0.00" would not match. Only the first card in the
                // list is checked.
                if ("0.0".equals(rest_of_flow) && "2".equals(mDeviceInfo.getNetworkType())) {
                    mDeviceInfo.setLeftUsage(rest_of_flow);
                    stopPlay();
                    if (outOfTrafficView != null) {
                        outOfTrafficView.setVisibility(View.VISIBLE);
                    }
                    mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                } else {
                    if(outOfTrafficView != null && outOfTrafficView.getVisibility()==View.VISIBLE&&!"0.0".equals(rest_of_flow)){
                        try {
                            mDeviceInfo.setLeftUsage(rest_of_flow);
                            outOfTrafficView.setVisibility(View.GONE);
                            livePlayClick();
                            queryFlowPkg();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    @Override
    public void queryAliCardFail(String code) {
        if (!TextUtils.isEmpty(code) && "E_000_003".equals(code)) {
            tokenErrorToLogin();
        }
    }


    private TextView tv_scan_time;

    private View voice_view;
    private OutOfTrafficView outOfTrafficView;
    private Button mButtonDefinition;
    protected FrameLayout mFrameLayoutStream;

    int currentVolume;
    private boolean mCheckingPermission;
    private Runnable mAudioStartOvertime;

    Runnable queryFlowPkgRunnable;

    @BindView(R.id.tx_playback_multiple)
    TextView tx_playback_multiple;
    public boolean isOnClickFourImg;
    private PrivacyHideView privacyHideView;

    @BindView(R.id.timeRuleViewLand)
    public TimeRuleView timeRuleViewLand;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    EasyPopup popWindow;
    List<TimeRuleView.TimePart> timePartLists;
    private List<NewDeviceInfo> mNewDeviceInfoListSelect;


    /**
     * Type of version
     * 1、true :   platform
     * 2、false: own
     */
    private void updateMonitorPlatformControl() {
        if (mDeviceInfo.selfDevice()) {
            if (DeviceConfig.notSupportCloudPlatform(mDeviceInfo)) {
                openPlatformControl(false);
            } else {
                openPlatformControl(true);
            }
        } else {
            updatePlatformControl();
        }
    }

    private void openPlatformControl(boolean isPlatform) {
        if (mSoftMonitor != null) {
            mSoftMonitor.setShareType(isPlatform);
        }
    }


    /**
     * Search results arrive over several packets, and each one is appended into mPlaybackBeanList.
     * An empty searchDate ignores the packet entirely. Any exception, such as a packet shorter
     * than 10 bytes, is swallowed and logged.
     */
    private void searchPlayBackVideo(byte[] data) {
        try {
            if (!TextUtils.isEmpty(searchDate)) {
                long timeStamp = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
                // Converts the day's zero-hour timestamp from milliseconds to seconds. Each entry
                // is placed relative to this day start.
                long startTime = timeStamp / 1000;

                mPlaybackBeanList = PlayerUtil.getPlayBackVideo(mPlaybackBeanList, data, startTime);
                // Byte 9 of the packet is the search status. Only 1 ends the search and refreshes
                // the UI, so partial packets never redraw the time rule.
                byte status = data[9];
                if (status == 1) {//搜索完成
                    LogUtil.e("searchPlayBackVideo: " + status + ",总文件大小:" + mPlaybackBeanList.size());
                    if (mPlaybackBeanList.size() <= 0) {
                        ToastUtil.showToast(getString(R.string.txtNoResultFound));
                    } else {
                        // Sorting happens only on the final packet. The merge step and the "latest
                        // time" lookup in updatePlaybackVideoUI run on the sorted list.
                        PlayerUtil.sort(mPlaybackBeanList);
                    }

                    updatePlaybackVideoUI();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void updatePlaybackVideoUI() {
        int size = mPlaybackBeanList.size();

            for (int i = 0; i < size; i++) {
                if (0 == i) {
                    continue;
                }

                //两段时间间隔大于0且不大于5时合并
                long endTime = mPlaybackBeanList.get(i).startTime - mPlaybackBeanList.get(i - 1).endTime;
                if (endTime > 0 && endTime <= 5) {
                    mPlaybackBeanList.get(i - 1).endTime = mPlaybackBeanList.get(i - 1).endTime + endTime;
                }
            }

        long maxEndTime = 0;
        if (size > 0) {
            // The scan time defaults to the end of the last entry. With an empty list it stays 0,
            // and the label and cursor are not updated.
            maxEndTime = mPlaybackBeanList.get(size - 1).endTime;
        }

        //获取时间分段列表
        timePartLists = PlayerUtil.getTimePartListByPlayBackVideo(mPlaybackBeanList);
        timeRuleViewPort.setTimePartList(timePartLists);
        timeRuleViewLand.setTimePartList(timePartLists);

        if (maxEndTime > 0) {
            tv_scan_time.setVisibility(View.VISIBLE);
            //有搜索回放视频列表时，扫描时间默认是最新时间
            tv_scan_time.setText(TimeUtil.formatTimeHHmmss((int) maxEndTime));
            timeRuleViewPort.setCurrentTime((int) maxEndTime);
            timeRuleViewLand.setCurrentTime((int) maxEndTime);
        }


    }

    private void handlePlaybackCallback(byte[] data) {//处理回放命令返回

        // Reply layout: bytes 0-3 hold the command id and bytes 4-7 hold the AV channel, both
        // little-endian.
        int commandId = P2PPacket.byteArrayToInt_Little(data, 0);
        int avChannel = P2PPacket.byteArrayToInt_Little(data, 4);

        LogUtil.e("hwq handlePlaybackCallback command = " + commandId + ", channel = " + avChannel);

        switch (commandId) {
            case 1: // stop to live
                playbackStop();
                Buglys.LogInString("info", "实时播放界面（3001）", "回放停止");
                break;
            case 0://播放暂停
                // mPlaybackState 2 means paused and 1 means playing. The volume and definition
                // handlers test these same values.
                mPlaybackState = 2;
                setPlayBackUIStatus();
                Buglys.LogInString("info", "实时播放界面（3001）", "回放暂停");
                break;
            case 20://播放继续
                mPlaybackState = 1;
                setPlayBackUIStatus();
                break;
            case 511: //all done
                playbackEndToLiving();
                break;
            case 7://播放结束
                Buglys.LogInString("info", "实时播放界面（3001）", "回放播放结束");
                playbackEnd();
                break;
            case 16: // preparing
                playbackStart(avChannel);
                break;
            case 4://2倍速
                isPlayBackFast = true;
                tx_playback_multiple.setText("2X");
                setPlayBackFastUIStatus();
                break;
            case 5://正常播放
                // Returning to normal speed leaves the old multiplier text in place.
                // setPlayBackFastUIStatus() decides what is shown based on isPlayBackFast.
                isPlayBackFast = false;
                setPlayBackFastUIStatus();
                break;
            case 22://4倍速
                isPlayBackFast = true;
                tx_playback_multiple.setText("4X");
                setPlayBackFastUIStatus();
                break;
            case 23://16倍速
                isPlayBackFast = true;
                tx_playback_multiple.setText("16X");
                setPlayBackFastUIStatus();
                break;
            case 19:
                ToastUtil.showToast(getResources().getString(R.string.file_not_find));
                break;
            case 21://SD卡读取失败
                ToastUtil.showLong(getString(R.string.playback_sd_error));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_vedio_close, R.id.iv_vedio_open})
    void soundVolumeClick() {
        if (is4GDataRunsOut()) {
            return;
        }
        if(privacyHideView.getVisibility()== View.VISIBLE){
            return;
        }
        // Audio cannot be toggled during fast playback.
        if (isPlayBackFast) {
            return;
        }

        // Audio is allowed only while live or while playback is actually playing. A paused
        // playback gets its own message.
        if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
            mCheckingPermission = true;
            changeSoundVolume(false);
        } else if (mPlaybackState == 2) {
            ToastUtil.showToast(getResources().getString(R.string.playback_pause));
        } else {
            ToastUtil.showToast(getResources().getString(R.string.network_poor));
        }
    }

    protected void changeSoundVolume(boolean isWaitPermission) {
        mCheckingPermission = false;

        // Nothing happens unless CommonUiHelper.interruptOverClick() returns true.
        if (CommonUiHelper.interruptOverClick()) {
            if (mVolumeOn) {
                if (!isWaitPermission) {
                    ToastUtil.showToast(getString(R.string.stopping));
                }

                stopListening(mSelectedChannel);

                if (mPlaybackState == 1) {
                    // Command 18 is sent when audio stops during playback, and command 17 when it
                    // starts. The device is told either way.
                    sendPlaybackCommand(18);
                }
            } else {
                if (!isWaitPermission) {
                    ToastUtil.showToast(getString(R.string.opennig));
                }

                // mVolumeOn is set before the device confirms. audioVolumeCallback needs it to
                // still be true to accept the success.
                mVolumeOn = true;
                openSoundVolume(mCamera, mSelectedChannel, mVolumeOn);
            }
        }
    }

    public void openSoundVolume(P2PCamera camera, int avChannel, boolean listening) {
        LogUtil.i("开始监听, avChannel = " + avChannel + ", isListening = " + listening);

        camera.TK_startSoundToPhone(avChannel,listening);

        if (mPlaybackState == 1) {
            sendPlaybackCommand(17);
        }

        // Both volume buttons stay disabled until a successful audioVolumeCallback re-enables
        // them. A failed callback leaves them disabled.
        mButtonVolume.setEnabled(false);
        mButtonVolumeLandscape.setEnabled(false);

        if (mP2PHandler != null) {
            // A 7000 ms timeout is armed. removeAudioOvertime() cancels it when the audio start
            // succeeds.
            mP2PHandler.postDelayed(mAudioStartOvertime, 7000);
        }
    }

    private void audioVolumeCallback(Boolean flag) {
        // Callbacks that arrive after live view or playback has stopped are ignored.
        if (mStatusManager.getLivingStatus() ||
                (mPlaybackState == 1)) {
            if (flag && mVolumeOn) {
                setupPlayingUI();

                mButtonVolume.setEnabled(true);
                mButtonVolumeLandscape.setEnabled(true);

                removeAudioOvertime();

                LogUtil.w("音频开启成功," + flag);
                mButtonVolume.setBackgroundResource(R.drawable.audio_on);//此处更换图片
                mButtonVolumeLandscape.setBackgroundResource(R.drawable.landscape_audio_on);//此处更换图片
                mVolumeOn = true;
            } else {
                LogUtil.w("音频开启失败," + flag);
            }
        }
    }

    private void removeAudioOvertime() {
        if (mAudioStartOvertime != null) {
            LogUtil.i("==== mAudioStartOvertime ====");
            mP2PHandler.removeCallbacks(mAudioStartOvertime);
        }
    }

    private void previewDefinitionClick(View view) {
        if (is4GDataRunsOut()) {
            return;
        }
        if(privacyHideView.getVisibility()== View.VISIBLE){
            return;
        }
        // Switching definition is not offered while playback is playing or paused.
        if (mPlaybackState == 1 || mPlaybackState == 2) {
            ToastUtil.showToast(getString(R.string.feature_not_support_in_playback), 0);
            return;
        }

        if (mStatusManager.getLivingStatus()) {
            if (mDeviceInfo != null) {
                popupDefinition(view);
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.network_poor), 0);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void popupDefinition(View view) {
        final View layController = LayoutInflater.from(this).inflate(R.layout.popup_menu_small, null);
        final TextView superDefinition = layController.findViewById(R.id.super_definition);
        final TextView highDefinition = layController.findViewById(R.id.high_definition);
        final TextView standardDefinition = layController.findViewById(R.id.standard_definition);
        // In single view, the super option is hidden when this device does not support clarity 3.
        // In the four-image view, getSlingle() values 1 to 4 pick list entries 0 to 3. If
        // getSlingle() is 0 or the list is too short, the option keeps its layout visibility.
        if (!isOnClickFourImg) {
            // 三代超清
            if (!DeviceConfig.supportClarity3(mDeviceInfo)) {
                superDefinition.setVisibility(View.GONE);
            }
        } else {
            if (getSlingle() > 0) {
                if (getSlingle() == 1) {
                    if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 0) {
                        if (!DeviceConfig.supportClarity3(mNewDeviceInfoListSelect.get(0))) {
                            superDefinition.setVisibility(View.GONE);
                        } else {
                            superDefinition.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (getSlingle() == 2) {
                    if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 1) {
                        if (!DeviceConfig.supportClarity3(mNewDeviceInfoListSelect.get(1))) {
                            superDefinition.setVisibility(View.GONE);
                        } else {
                            superDefinition.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (getSlingle() == 3) {
                    if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 2) {
                        if (!DeviceConfig.supportClarity3(mNewDeviceInfoListSelect.get(2))) {
                            superDefinition.setVisibility(View.GONE);
                        } else {
                            superDefinition.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (getSlingle() == 4) {
                    if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 3) {
                        if (!DeviceConfig.supportClarity3(mNewDeviceInfoListSelect.get(3))) {
                            superDefinition.setVisibility(View.GONE);
                        } else {
                            superDefinition.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Definition codes are 3 for super, 1 for high and 2 for standard. The current one is
        // highlighted.
        if (mPreviewDefinition == 3) {
            superDefinition.setTextColor(Color.parseColor("#0099ff"));
        } else if (mPreviewDefinition == 1) {
            highDefinition.setTextColor(Color.parseColor("#0099ff"));
        } else if (mPreviewDefinition == 2) {
            standardDefinition.setTextColor(Color.parseColor("#0099ff"));
        }


        //创建并显示popWindow
        popWindow = EasyPopup.create()
                .setContentView(layController)
                .setFocusAndOutsideEnable(true)
                .apply();
        superDefinition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 3) {
                    setPreviewDefinition(3);
                    // mTmpDefinition holds the requested level until handlerPreview learns whether
                    // the switch succeeded.
                    mTmpDefinition = 3;
                }
            }
        });

        highDefinition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 1) {
                    setPreviewDefinition(1);
                    mTmpDefinition = 1;
                }
            }
        });
        standardDefinition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 2) {
                    setPreviewDefinition(2);
                    mTmpDefinition = 2;
                }
            }
        });

        popWindow.showAtAnchorView(
                view,
                1,
                0,
                0,
                0);

    }

    private void hideDefinitionPopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    public void setPreviewDefinition(int tmpDefinition) {
        mButtonDefinition.setEnabled(false);
        mFrameLayoutStream.setEnabled(false);

        // Zero width and height mean no stream has arrived yet, so no switch request is sent.
        if (mVideoWidth == 0 && mVideoHeight == 0) {
            // 码流无返回，无法切换
            ToastUtil.showToast(getResources().getString(R.string.network_poor), 0);
        } else {
            ToastUtil.showToast(getString(R.string.switching));

            if (mCamera != null) {
                setupLoadingWidget();
                Log.e("CameraPlayerActivityNew", "TK_stopShowbbbb");
                // The current display is stopped before the stream request is sent for the new
                // level.
                mCamera.TK_stopShow(mSelectedChannel);
                mCamera.commandSetStreamReq(mSelectedChannel, (byte) tmpDefinition);
            }

            detachCameraMonitor();
        }

        // The controls are re-enabled right away here, whatever the outcome. handlerPreview
        // re-enables them again when the reply comes.
        mButtonDefinition.setEnabled(true);
        mFrameLayoutStream.setEnabled(true);
    }

    private void handlerPreview(int res) {
        // A result of 0 means the switch succeeded. A device with clarity 3 takes the requested
        // level as is.
        if (res == 0) {
            //三代返回超清说明支持超清
            if (mDeviceInfo != null && DeviceConfig.supportClarity3(mDeviceInfo)) {
                mPreviewDefinition = mTmpDefinition;
            } else {
                //清晰或者流畅
                if (mPreviewDefinition == 1) {
                    mPreviewDefinition = 2;
                } else {
                    mPreviewDefinition = 1;
                }
            }

            getVideoQualitySwitch(mPreviewDefinition);

        } else {
            ToastUtil.showToast(getString(R.string.code_stream_switch_fail));
        }

        mButtonDefinition.setEnabled(true);
        mFrameLayoutStream.setEnabled(true);
    }


    private void setSilent(boolean isSilent, View view) {
        voice_view = view;
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (null != mAudioManager) {
            if (isSilent) {

                // The music-stream volume is saved before muting so that unmuting can restore it.
                // If unmute runs before any mute, currentVolume is still 0 and the stream stays
                // silent.
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                view.setBackgroundResource(R.drawable.audio_off);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
                view.setBackgroundResource(R.drawable.audio_on);
            }
        }
    }

    @Override
    public void onRecvVideoFrame(Camera camera, int avChannel, int sync, long avChnel, boolean AvFrameNO, byte[] msg) {
        // This only logs the frame bytes and does not render anything.
        Log.e("CameraPlayerActivity","视频数据回调流1111:bytes："+new String(msg));
    }
}
