package com.belvirex.qiaoanzhilian.ali.view.play;
import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import androidx.core.app.ActivityCompat;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomV2;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.SDCardUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.CommonUiHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.ThreadTimer;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.raldatro.lib_common_data.OtherUtil;

import java.io.File;

public class PlayerInteractor extends BaseInteractor implements CameraPlayerView, View.OnTouchListener,
        PlayStateChangeCallback, QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack,
        UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView, PresetPositionCallBack {
    public AudioManager audioManager;
    private int currentVolume;
    private Activity mActivity;
    private PlayerAdapter mAdapter;
    private PlayerEntity mEntity;
    private PlayerUserInterface mInterface;
    private ThreadTimer mThreadShowRecordTime;
    String videoPath = "";

    /**
     * Toggles audio for the current view. It does nothing when 4G data has run out, during fast
     * playback, or, for remote devices, when taps come too fast or the player is not ready.
     */
    public void soundVolumeClick() {
        if (is4GDataRunsOut()) return;
        if (mEntity.isPlayBackFast) return;
        if (mEntity.mDeviceInfo.isLocalMode()) {
            if (audioManager != null) {
                if (mEntity.mVolumeOn) {
                    mEntity.mVolumeOn = false;
                    // In local mode the system music stream is changed directly; unmuting restores
                    // currentVolume, not a value read from the stream.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                } else {
                    mEntity.mVolumeOn = true;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
                }
                updateVolumeUI();
            }
        } else {
            if (CommonUiHelper.interruptOverClick()) {
                if (mAdapter.mCurrentPlayType == 1 && mAdapter.getLivePlayState() == PlayerAdapter.LIVE_STATE_READY) {
                    // In duplex intercom the live volume is held at 0 by handleInterComClick, so
                    // sound is toggled through mute instead of volume; changing the volume here
                    // would fight that state.
                    if (mEntity.mIsInterComing && !DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
                        if (mEntity.mVolumeOn) {
                            mEntity.mVolumeOn = false;
                            mAdapter.setMute(true);
                        } else {
                            mEntity.mVolumeOn = true;
                            mAdapter.setMute(false);
                        }
                        updateVolumeUI();
                        return;
                    }
                    if (mAdapter.getLiveVolume() > 0) {
                        mAdapter.setLiveVolume(0.0f);
                        mEntity.mVolumeOn = false;
                    } else {
                        // A simplex device cannot talk and listen at once, so turning sound on
                        // ends any running intercom first.
                        if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
                            if (mEntity.mIsInterComing) {
                                mAdapter.interCommStop();
                            }
                        }
                        mAdapter.setLiveVolume(1.0f);
                        mEntity.mVolumeOn = true;
                    }
                    updateVolumeUI();
                } else if (mAdapter.mCurrentPlayType == 2 && mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                    if (mAdapter.getVodVolume() > 0) {
                        mAdapter.setVodVolume(0.0f);
                        mEntity.mVolumeOn = false;
                    } else {
                        mAdapter.setVodVolume(1.0f);
                        mEntity.mVolumeOn = true;
                    }
                    updateVolumeUI();
                }
            }
        }
    }

    public void updateVolumeUI() {
        if (mEntity.mVolumeOn) {
            mInterface.ivPortStream.setBackgroundResource(R.drawable.audio_on);
            mInterface.ivLandscapeAudio.setBackgroundResource(R.drawable.landscape_audio_on);
        } else {
            mInterface.ivPortStream.setBackgroundResource(R.drawable.audio_off);
            mInterface.ivLandscapeAudio.setBackgroundResource(R.drawable.landscape_audio_off);
        }
    }

    public void updateWhiteLightSwitchUI() {
        if (mEntity.mDeviceInfo.getWhiteLightSwitch() == 1) {
            mInterface.iv_light_switch.setImageResource(R.drawable.icon_light_open);
        } else {
            mInterface.iv_light_switch.setImageResource(R.drawable.icon_light_off);
        }
    }


    /**
     * Takes a silent snapshot to the given path: no click throttling, no toast and no resolution
     * post-processing, unlike aliLiveScreenshot.
     */
    public void presetSnapshot(String path) {
        if (SDCardUtil.isSDCardValid()) {
            if (!mEntity.mLocalMode) {
                // A ready state of either live or VOD playback is enough, whichever type is
                // currently shown.
                if (mAdapter.getLivePlayState() == PlayerAdapter.LIVE_STATE_READY
                        || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                    if (hasWriteExternalStoragePermission(mActivity)) {
                        File file = new File(path);
                        mAdapter.snapshot(file);
                    }
                }
            } else {
                if (hasWriteExternalStoragePermission(mActivity)) {
                    mInterface.aliLocalLiveView.screenShot(path);
                }
            }
        }
    }

    public void aliLiveScreenshot(Activity activity) {
        if (SDCardUtil.isSDCardValid()) {
            if (CommonUiHelper.interruptOverClick()) {
                if (!mEntity.mLocalMode) {
                    if (mAdapter.getLivePlayState() == PlayerAdapter.LIVE_STATE_READY
                            || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                        if (hasWriteExternalStoragePermission(activity)) {
                            String savePath = SnapshotHelper.getSnapshotPath();
                            File file = new File(savePath);
                            if (mAdapter.snapshot(file)) {
                                ToastUtil.showShort(R.string.tips_snapshot_ok);
                                // The 5-megapixel check comes first, so a device supporting both
                                // sizes gets the 5-megapixel handling.
                                if (DeviceConfig.supportScreenshot5MillionPixels(mEntity.mDeviceInfo)) {
                                    SnapshotHelper.modify5millonPictureResolution(mActivity, file.getAbsolutePath());
                                } else {
                                    if (DeviceConfig.supportScreenshot3MillionPixels(mEntity.mDeviceInfo)) {
                                        SnapshotHelper.modifyPictureResolution(mActivity, file.getAbsolutePath());
                                    } else {
                                        SnapshotHelper.handleMsgSnapshotPic(mActivity, file);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (hasWriteExternalStoragePermission(activity)) {
                        String savePath = SnapshotHelper.getSnapshotPath();
                        if (mInterface.aliLocalLiveView.screenShot(savePath)) {
                            ToastUtil.showShort(R.string.tips_snapshot_ok);
                            File file = new File(savePath);
                            if (DeviceConfig.supportScreenshot5MillionPixels(mEntity.mDeviceInfo)) {
                                SnapshotHelper.modify5millonPictureResolution(mActivity, file.getAbsolutePath());
                            } else {
                                if (DeviceConfig.supportScreenshot3MillionPixels(mEntity.mDeviceInfo)) {
                                    SnapshotHelper.modifyPictureResolution(mActivity, file.getAbsolutePath());
                                } else {
                                    SnapshotHelper.handleMsgSnapshotPic(mActivity, file);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false right after asking for the permission. The caller's action is dropped, so the
     * user must tap again once permission is granted.
     */
    private boolean hasWriteExternalStoragePermission(Activity activity) {
        boolean hasPer = PermissionUtil.checkPermissions(activity, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS);
        if (hasPer) {
            return true;
        } else {
            requestPermission();
            return false;
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is requested, on mActivity rather than the activity passed to
     * the check. The result arrives in that activity's permission callback with request code 257.
     */
    private void requestPermission() {
        String[] permsNeedGrant = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        int reqCode = 257;
        ActivityCompat.requestPermissions(mActivity, permsNeedGrant, reqCode);
    }


    public void aliLiveVideo(Activity activity) {
        if (hasWriteExternalStoragePermission(activity)) {
            if (mEntity.mIsLiveRecording == false) {
                //判断播放状态是否是播放中
                if (mAdapter.getLivePlayState() == 3) {
                    long aSize = PlayerUtil.getAvailableSize();
                    // Requires more than 300 units as reported by PlayerUtil.getAvailableSize,
                    // otherwise a low-space toast is shown.
                    if (aSize > 300) {
                        // 点击录制时判断声音
                        if (mEntity.mVolumeOn == false) {
                            soundVolumeClick();
                        }
                        // videoPath is shared by live and VOD recording; the stop branch reads
                        // whatever path the last start wrote.
                        videoPath = PathConfig.PATH_RECORD + System.currentTimeMillis() + ".mp4";
                        OtherUtil.createNewFile(videoPath);
                        File file = new File(videoPath);
                        try {
                            if (mAdapter.startLiveRecordingContent(file)) {
                                mEntity.mIsLiveRecording = true;
                                recordBtnClickable(false);
                                mLocalHandler.sendEmptyMessage(512);
                            } else {
                                ToastUtil.showShort(R.string.ipc_main_record_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showShort(R.string.recording_tips_size);
                    }
                }
            } else {
                if (mAdapter.stopLiveRecordingContent()) {
                    // 关闭的时候静音
                    if (mEntity.mVolumeOn) {
                        soundVolumeClick();
                    }
                    File file = new File(videoPath);
                    if (file.exists()) {
                        SnapshotHelper.handleMsgSnapshotMp4(mActivity, file);
                    }
                    ToastUtil.showShort(R.string.live_record_end);
                }
                // The flag and UI are reset even when stopping fails, so the next tap always tries
                // to start a new recording.
                mEntity.mIsLiveRecording = false;
                stopVideoUI();
            }
        }
    }

    public void recordBtnClickable(boolean enable) {
        if (mInterface.recordVerticalIv != null) {
            mInterface.recordVerticalIv.setEnabled(enable);
        }
        if (mInterface.recordVerticalIvNew != null) {
            mInterface.recordVerticalIvNew.setEnabled(enable);
        }
        if (mInterface.ivVideoLive != null) {
            mInterface.ivVideoLive.setEnabled(enable);
        }
    }


    /**
     * Each call starts a new timer thread and replaces the reference, so only the latest one can
     * be stopped later.
     */
    public void createTimer() {
        mThreadShowRecordTime = new ThreadTimer(mLocalHandler);
        mThreadShowRecordTime.start();
    }

    /**
     * join blocks the calling thread until the timer thread exits.
     */
    public void stopVideoUI() {
        mInterface.recordVerticalIv.setText("");
        mInterface.recordVerticalIvNew.setText("");
        mInterface.ivVideoLive.setText("");
        if (mThreadShowRecordTime != null) {
            try {
                mThreadShowRecordTime.stopThread();
                mThreadShowRecordTime.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopTimer() {
        if (mThreadShowRecordTime != null) {
            try {
                mThreadShowRecordTime.stopThread();
                mThreadShowRecordTime.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void aliVodVideoRecord(Activity activity) {
        if (hasWriteExternalStoragePermission(activity)) {
            if (mEntity.mIsPlaybackRecording == false) {
                //判断播放状态是否是播放中
                if (mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                    long aSize = PlayerUtil.getAvailableSize();
                    if (aSize > 300) {
                        if (mEntity.mVolumeOn == false) {
                            soundVolumeClick();
                        }
                        videoPath = PathConfig.PATH_RECORD + System.currentTimeMillis() + ".mp4";
                        OtherUtil.createNewFile(videoPath);
                        File file = new File(videoPath);
                        try {
                            if (mAdapter.startVodRecordingContent(file)) {
                                NormalDialog.getInstance().setDismissListener(dismissListener);
                                NormalDialog.getInstance()
                                        .showWaitingDialog(mActivity, mActivity.getString(R.string.video_is_on_please_wait), true);
                                mEntity.mIsPlaybackRecording = true;
                                // A delay of 0 runs recordRunnable on the next handler loop, after
                                // the waiting dialog is shown.
                                mLocalHandler.postDelayed(recordRunnable, 0);
                            } else {
                                ToastUtil.showShort(R.string.ipc_main_record_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showShort(R.string.recording_tips_size);
                    }
                }
            } else {
                // The runnable is removed before stopping so it cannot fire during or after the
                // stop.
                mLocalHandler.removeCallbacks(recordRunnable);
                if (mAdapter.stopVodRecordingContent()) {
                    // 关闭的时候静音
                    if (mEntity.mVolumeOn) {
                        soundVolumeClick();
                    }
                    File file = new File(videoPath);
                    if (file.exists()) {
                        SnapshotHelper.handleMsgSnapshotMp4(mActivity, file);
                    }
                    ToastUtil.showShort(R.string.live_record_end);
                }
                mEntity.mIsPlaybackRecording = false;
                stopVideoUI();
            }
        }
    }


    public void aliVideo(Activity activity) {
        if (mAdapter.mCurrentPlayType == 1) {
            aliLiveVideo(activity);
        } else if (mAdapter.mCurrentPlayType == 2) {
            aliVodVideoRecord(activity);
        }
    }

    /**
     * Dismissing the waiting dialog cancels any pending recordRunnable so it does not run after
     * the dialog is gone.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mLocalHandler.removeCallbacks(recordRunnable);
        }
    };

    public void handleInterComClick() {
        if (CommonUiHelper.interruptOverClick()) {
            if (mEntity.mIsInterComing == false) {
                // The button stays disabled on both start and stop, so repeat taps cannot issue
                // overlapping start and stop calls.
                enableInterComBtn(false);
                if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
                    // In simplex mode the current live volume is saved and playback is silenced
                    // while talking.
                    closeLiveVolume();
                } else {
                    // In duplex mode the live volume is forced to 0 for the whole talk and
                    // audibility is carried by mute, matching mVolumeOn; soundVolumeClick relies
                    // on this pairing.
                    mAdapter.setLiveVolume(0);
                    if (mEntity.mVolumeOn) {
                        mAdapter.setMute(false);
                    } else {
                        mAdapter.setMute(true);
                    }
                }

                mAdapter.interCommStart();
            } else {
                enableInterComBtn(false);
                mAdapter.interCommStop();
                if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
                    // lastLiveVolum keeps the value saved by the last closeLiveVolume call, so
                    // sound is restored only if it was audible before talking began.
                    if (lastLiveVolum > 0) {
                        openLiveVolume();
                    }
                } else {
                    // Duplex only restores full volume when the user had sound on; it does not
                    // clear the mute set at start.
                    if (mEntity.mVolumeOn) {
                        mAdapter.setLiveVolume(1);
                    }
                }
            }
        }
    }

    /**
     * Live volume saved when a simplex intercom starts; it is 0 until the first save.
     */
    float lastLiveVolum = 0;

    private void closeLiveVolume() {
        lastLiveVolum = mAdapter.getLiveVolume();
        mAdapter.setLiveVolume(0.0f);
        mEntity.mVolumeOn = false;
        updateVolumeUI();
    }

    private void openLiveVolume() {
        mAdapter.setLiveVolume(lastLiveVolum);
        mEntity.mVolumeOn = true;
        updateVolumeUI();
    }

    public void enableInterComBtn(boolean enable) {
        mInterface.intercomPortIv.setEnabled(enable);
        mInterface.intercomPortIvNew.setEnabled(enable);
        mInterface.intercomLandIv.setEnabled(enable);
    }

    LiveIntercomV2.LiveIntercomMode intercomMode;

    /**
     * Simplex devices use single-talk mode and all others double-talk; the same isTalkSimplex
     * check drives the volume handling in handleInterComClick.
     */
    public void initInterComV2() {
        if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
            intercomMode = LiveIntercomV2.LiveIntercomMode.SingleTalk;
        } else {
            intercomMode = LiveIntercomV2.LiveIntercomMode.DoubleTalk;
        }
        mAdapter.initInterComV2(mInterComV2Listener, intercomMode);
    }

    /**
     * Only logs the code; every code falls to the default branch and returns.
     */
    private void handleInterComError(LiveIntercomException e) {
        Log.e("PlayerInteractor", "handleInterComError:" + e.getCode());
        switch (e.getCode()) {
            default:
                return;
        }
    }

    public void updateInterComUI(boolean interComing) {
        mInterface.intercomPortIv.setBackgroundResource(interComing ? R.drawable.intercoming_port_img : R.drawable.unintercoming_port_img);
        mInterface.intercomPortIvNew.setBackgroundResource(!interComing ? R.drawable.unintercoming_port_img : R.drawable.intercoming_port_img);
        mInterface.intercomLandIv.setBackgroundResource(interComing ? R.drawable.intercoming_land_img : R.drawable.unintercoming_land_img);
        mInterface.tvPortTalk.setText(interComing ? mActivity.getText(R.string.stop_intercom) : mActivity.getText(R.string.start_intercom));
        mInterface.tvPortTalkNew.setText(interComing ? mActivity.getText(R.string.stop_intercom) : mActivity.getText(R.string.start_intercom));
    }

    //=====================================回放相关=====================================//

    public void playBackPauseUIShow() {
        // Resets the pause flag to false so it matches the pause icon shown.
        mEntity.isPlaybackPause = false;
        mInterface.ivPlayback.setBackgroundResource(R.drawable.icon_playback_pause);
        mInterface.ivPlaybackLand.setBackgroundResource(R.drawable.icon_playback_pause);
        mInterface.rlPlayback.setVisibility(View.VISIBLE);
        mInterface.rlPlaybackLand.setVisibility(View.VISIBLE);
    }

    public void playBackPauseContinue() {
        if (is4GDataRunsOut()) return;
        // In local mode pause and resume are allowed without checking the VOD play state.
        if (mEntity.mDeviceInfo.isLocalMode() || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
            if (mEntity.isPlaybackPause) {
                mAdapter.vodStart();
                mEntity.isPlaybackPause = false;
            } else {
                mAdapter.vodPause();
                mEntity.isPlaybackPause = true;
            }
            updatePlayBackPauseUI();
        }
    }

    /**
     * The icon shows the action a tap will perform: while paused, the play icon.
     */
    public void updatePlayBackPauseUI() {
        if (mEntity.isPlaybackPause) {
            mInterface.ivPlayback.setBackgroundResource(R.drawable.icon_playback_play);
            mInterface.ivPlaybackLand.setBackgroundResource(R.drawable.icon_playback_play);
        } else {
            mInterface.ivPlayback.setBackgroundResource(R.drawable.icon_playback_pause);
            mInterface.ivPlaybackLand.setBackgroundResource(R.drawable.icon_playback_pause);
        }
    }

    public void playBackFast(View anchorView) {
        // Taps are ignored while the loading view is visible.
        if (mInterface.mPlayerLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mEntity.mDeviceInfo.isLocalMode() || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
            // 支持多于两种倍速时弹出倍速选择
            if (DeviceConfig.getSupportFastPlaybackMultipleList(mEntity.mDeviceInfo).size() > 2) {
                // With more than two supported speeds a selection popup is shown; otherwise the
                // button toggles between 4x and 1x.
                showPlaybackMultiplePopupWindow(anchorView);
            } else {
                if (mEntity.isPlayBackFast == false) {
                    mAdapter.setPlaybackSpeed(4.0f);
                    mEntity.isPlayBackFast = true;
                    setPlayBackFastUIStatus();
                } else {
                    mAdapter.setPlaybackSpeed(1.0f);
                    mEntity.isPlayBackFast = false;
                    setPlayBackFastUIStatus();
                }
            }

        }
    }


}
