package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.DateUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.lib_common_ui.view.PopupWindowListView;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.PopupWindowAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Drives the player screen: live, local playback and cloud playback. It reacts to player state
 * codes and keeps the portrait and landscape controls in step.
 */
public class PlayerInteractor extends BaseInteractor implements CameraPlayerView,
        View.OnTouchListener, PlayStateChangeCallback, QueryFlowPkgView,
        ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack,
        UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView, PresetPositionCallBack {

    private PlayerAdapter mAdapter;
    private PlayerUserInterface mInterface;
    private PlayerEntity mEntity;
    private Activity mActivity;

    private boolean isPLaying = false;

    PopupWindow popupWindow;
    String selectMultiple = "1X";
    int pwWith;
    int pwHeigh;

    PopupWindowAdapter adapter;

    private int mItemClickedTimes = 0;

    /**
     * Built lazily on first use. Its size depends on how many speeds the device supports.
     */
    private void initPopWindow() {
        List<String> playbackMultipleList = DeviceConfig.getSupportFastPlaybackMultipleList(mEntity.mDeviceInfo);
        //加载整个布局在popwindow中
        View popview = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.popupwindow_playback_multiple, null);
        popview.setBackgroundColor(mActivity.getResources().getColor(R.color.C_3E_3E_3E));
        pwWith = CommonUtil.dp2px(mActivity, 60);
        // 35dp per entry so every speed fits without scrolling. An empty list gives a zero-height
        // popup.
        pwHeigh = CommonUtil.dp2px(mActivity, 35) * playbackMultipleList.size();
        popupWindow = new PopupWindow(mActivity.findViewById(R.id.ll_player), pwWith, pwHeigh);
        popupWindow.setContentView(popview);
        PopupWindowListView lv = popview.findViewById(R.id.list);
        adapter = new PopupWindowAdapter(mActivity, playbackMultipleList, selectMultiple);
        lv.setAdapter(adapter);
        popupWindow.setFocusable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
                popupWindow.dismiss();
                // Guards against an index outside the speed list.
                if (index < playbackMultipleList.size()) {
                    selectMultiple = playbackMultipleList.get(index);
                    adapter.setSelectText(selectMultiple);
                    adapter.notifyDataSetChanged();
                    mInterface.tx_playback_multiple.setText(selectMultiple);
                    // Only these four labels change the speed. Any other label updates the text
                    // but leaves the speed and isPlayBackFast as they were.
                    switch (selectMultiple) {
                        case "16X":
                            mEntity.isPlayBackFast = true;
                            mAdapter.setPlaybackSpeed(16);
                            mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "4X":
                            mEntity.isPlayBackFast = true;
                            mAdapter.setPlaybackSpeed(4);
                            mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "2X":
                            mEntity.isPlayBackFast = true;
                            mAdapter.setPlaybackSpeed(2);
                            mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "1X":
                            mEntity.isPlayBackFast = false;
                            mAdapter.setPlaybackSpeed(1);
                            mInterface.tx_playback_multiple.setVisibility(View.GONE);
                            break;
                    }

                    setPlayBackFastUIStatus();
                }
            }
        });
    }

    private void showPlaybackMultiplePopupWindow(View v) {
        if (popupWindow == null) {
            initPopWindow();
        }
        // playBackPauseUIHide resets selectMultiple to "1X" without telling the adapter, so sync
        // the highlighted item each time the popup is shown.
        if (adapter != null && !adapter.getSelectText().equals(selectMultiple)) {
            adapter.setSelectText(selectMultiple);
            adapter.notifyDataSetChanged();
        }
        int location[] = new int[2];
        v.getLocationInWindow(location);
        // Centre the popup over the anchor and put it right above it. For an anchor at x=100 that
        // is 80 wide and a popup 120 wide: 100 + 40 - 60 = 80. y is the anchor top minus the popup
        // height.
        int x = location[0] + v.getWidth() / 2 - pwWith / 2;
        int y = location[1] - pwHeigh;
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, y);
    }

    private void hidePlaybackMultiplePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setPlayBackFastUIStatus() {
        if (mEntity.isPlayBackFast) {
            mInterface.ivPlaybackFast.setBackgroundResource(R.drawable.icon_fast_forward);
            mInterface.ivPlaybackFastLand.setBackgroundResource(R.drawable.icon_fast_forward);
        } else {
            mInterface.ivPlaybackFast.setBackgroundResource(R.drawable.icon_un_fast_forward);
            mInterface.ivPlaybackFastLand.setBackgroundResource(R.drawable.icon_un_fast_forward);
        }
    }

    public void playBackFastUIShow() {
        setPlayBackFastUIStatus();
        mInterface.rlPlaybackFast.setVisibility(View.VISIBLE);
        mInterface.rlPlaybackFastLand.setVisibility(View.VISIBLE);
    }

    public void playBackPauseUIHide() {
        mInterface.rlPlayback.setVisibility(View.GONE);
        mInterface.rlPlaybackLand.setVisibility(View.GONE);
        mInterface.rlPlaybackFast.setVisibility(View.GONE);
        mInterface.rlPlaybackFastLand.setVisibility(View.GONE);
        // Leaving playback always drops the speed choice back to 1X.
        selectMultiple = "1X";
        mInterface.tx_playback_multiple.setText(selectMultiple);
        mInterface.tx_playback_multiple.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        hidePlaybackMultiplePopupWindow();
    }

    boolean isPlayBackEnd = false;
    boolean isPlayBackAudio = false;

    /**
     * Moves the calendar to the given day, shows it and queries that day's recordings.
     */
    public void changeDay(Calendar calendar, int dayOfMonth) {
        String timeZone = SharePreferenceManager.getInstance().getTimeZone();
        int isDls = SharePreferenceManager.getInstance().getIsDls();
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String searchDate = DateUtil.getDateStr(calendar, "-", "-", "");
        // Midnight of the chosen day in the stored time zone and DST setting. Both the record
        // query and the alarm query use it.
        long zeroTimestamp = CommonUtil.getZeroTimestamp(searchDate, timeZone, isDls);
        mInterface.selectedDateTv.setText(searchDate);
        mEntity.searchDate = searchDate;
        mAdapter.queryPlayBackList(zeroTimestamp);
        //防止切换日期时看到上一天的红色时间轴
        mInterface.timeRuleViewPort.setTimePartRedList(new ArrayList<>());
        mInterface.timeRuleViewLand.setTimePartRedList(new ArrayList<>());

        if (DeviceConfig.isVideoMarkRed(mEntity.mDeviceInfo)) {
            mAdapter.queryAlarmTimeList(zeroTimestamp);
        }
    }

    public void setupPlayingUI() {
        if (mInterface.mPlayerLoadingView != null) {
            mInterface.mPlayerLoadingView.setVisibility(View.GONE);
        }
        mInterface.playBtn.setVisibility(View.GONE);
    }

    public void liveReadyUI() {
        setupPlayingUI();
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.aliLiveTextureview.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the other player's view in the layout while the live
        // view is shown.
        mInterface.cardPlayerTextureView.setVisibility(View.INVISIBLE);

        // The volume flag follows the player: any volume above zero counts as on.
        if (mAdapter.getLiveVolume() > 0.0f) {
            mEntity.mVolumeOn = true;
        } else {
            mEntity.mVolumeOn = false;
        }
        updateVolumeUI();
    }

    /**
     * 更新回放的界面
     */
    public void playbackReadyUI() {
        if (mAdapter.getVodVolume() > 0.0f) {
            mEntity.mVolumeOn = true;
        } else {
            mEntity.mVolumeOn = false;
        }
        updateVolumeUI();

        setupPlayingUI();
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.cardPlayerTextureView.setVisibility(View.VISIBLE);
        // The live view stays laid out but hidden while recorded video plays.
        mInterface.aliLiveTextureview.setVisibility(View.INVISIBLE);
        if (DeviceConfig.supportPlaybackPause(mEntity.mDeviceInfo)) {
            playBackPauseUIShow();
        }
        if (DeviceConfig.supportFastPlayback(mEntity.mDeviceInfo)) {
            playBackFastUIShow();
        }
        // Turn audio on once for this playback. soundVolumeClick is only called while audio is
        // off, and the request is then cleared so later ready states leave the user's choice
        // alone.
        if (isPlayBackAudio && !mEntity.mVolumeOn) {
            Log.e("PlayerInteractor", "回放默认打开音频");
            soundVolumeClick();
            isPlayBackAudio = false;
        }
    }

    public void getVideoQualitySwitch(int definitionIndex) {
        // Only 0, 1 and 2 have their own label; any other index shows the same text as 0.
        switch (definitionIndex) {
            case 0:
                mInterface.btPlayPortraitDefinition.setText(R.string.flow);
                mInterface.btPlayLandStream.setText(R.string.flow);
                break;
            case 1:
                mInterface.btPlayPortraitDefinition.setText(R.string.hd);
                mInterface.btPlayLandStream.setText(R.string.hd);
                break;
            case 2:
                mInterface.btPlayPortraitDefinition.setText(R.string.super_clear);
                mInterface.btPlayLandStream.setText(R.string.super_clear);
                break;
            default:
                mInterface.btPlayPortraitDefinition.setText(R.string.flow);
                mInterface.btPlayLandStream.setText(R.string.flow);
                break;
        }
    }

    public void updateSearchDateUI(String date) {
        mInterface.selectedDateTv.setText(date);
    }


    /**
     * Without device info the screen cannot work, so the activity is closed.
     */
    public void handlePrivacy(boolean init) {
        if (mEntity.mDeviceInfo == null) {
            mActivity.finish();
        } else if (mEntity.mDeviceInfo.selfDevice()) {
            //自己设备不用判断隐私遮蔽状态
            mInterface.privacyHideView.setVisibility(View.GONE);
        } else {
            privavyHide(mEntity.mDeviceInfo.getPtzCoverState(), init);
        }
    }

    public void privavyHide(String coverState, boolean init) {
        // An empty cover state changes nothing. "1" turns the privacy cover on; any other value
        // turns it off.
        if (!TextUtils.isEmpty(coverState)) {
            if ("1".equals(coverState)) {
                mEntity.isPrivavyHide = true;
                showPrivacyHidUI();
                openPlatformControl(false);
            } else {
                mEntity.isPrivavyHide = false;
                updateMonitorPlatformControl(init);
            }
        }
    }

    public void updateMonitorPlatformControl(boolean first) {
        if (mEntity.mDeviceInfo.selfDevice()) {
            // With no device model, control is enabled.
            if (mEntity.mDeviceInfo.getDeviceModel() != null && DeviceConfig.notSupportCloudPlatform(mEntity.mDeviceInfo)) {
                openPlatformControl(false);
            } else {
                openPlatformControl(true);
            }
        } else {
            updatePlatformControl(first);
        }
    }

    public void updatePlatformControl(boolean first) {
        if (mEntity.mDeviceInfo.getDeviceModel() != null && DeviceConfig.notSupportCloudPlatform(mEntity.mDeviceInfo)) {
            openPlatformControl(false);
        } else {
            openPlatformControl(true);
        }
    }

    public void showPrivacyHidUI() {
        mInterface.mPlayerLoadingView.setVisibility(View.GONE);
        mInterface.playBtn.setVisibility(View.GONE);
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.privacyHideView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onLivePlayStateChange(int playerState) {
        Log.e("PlayerInteractor", "playerState:" + playerState);
        switch (playerState) {
            case 3:
                liveReadyUI();

                break;
            case 4:
                // A live stop resets the UI only when the current play type is not 2. Playback
                // (below) does the reverse, so a stop from the stream that is not on screen leaves
                // the UI alone.
                if (mAdapter.mCurrentPlayType != 2) {
                    setupIdleUI();
                }

                if (mEntity.mIsLiveRecording) {
                    aliLiveVideo(mActivity);
                }
                break;
        }
    }

    public void stopScreenLight() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void keepScreenLight() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPlaybackStateChange(int playerState) {

        LogUtil.e("PlayerInteractor", "playback playerState=" + playerState);
        switch (playerState) {
            case 2:
                //仅在录像播放时才设置屏幕常亮
                keepScreenLight();
                break;
            case 3:
                isPlayBackEnd = false;
                playbackReadyUI();

                break;
            case 4:
                // onPlayBackEnd sets isPlayBackEnd before the player reports state 4, so the
                // teardown here is skipped once playback has run to its end. State 3 clears the
                // flag again.
                if(!isPlayBackEnd){
                    stopScreenLight();
                    // Only reset to idle when play type 2 is current; see the live handler for the
                    // opposite check.
                    if (mAdapter.mCurrentPlayType == 2) {
                        setupIdleUI();
                    }
                    if (mEntity.mIsPlaybackRecording) {
                        aliVodVideoRecord(mActivity);
                    }
                    playBackPauseUIHide();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCloudPLayStateChange(int playerState) {
        switch (playerState) {
            case 3: {
                NormalDialog.getInstance().dismissWaitingDialog();
                // Total length comes from the cloud player as soon as it is ready, before progress
                // polling starts.
                mInterface.txCloudTotalTime.setText(com.belvirex.biz.msg_list.TimeUtil.longTimeToStringMs(mAdapter.getCloudPlayDuration()));
                startGetProgress();
                cloudPlayReadyUI();
                break;
            }
            case 4: {
                // Each end state (4) uses up one pending click count. The restart button and
                // hidden controls appear only once the count reaches zero or below, so an end
                // state from an earlier item does not cover a newer one.
                mItemClickedTimes--;
                if (mItemClickedTimes <= 0) {
                    mInterface.playCloudRestart.setVisibility(View.VISIBLE);
                    mInterface.rlCloudControl.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    public void cloudPlayReadyUI() {
        setupPlayingUI();
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.playCloudRestart.setVisibility(View.GONE);
        mInterface.cardPlayerTextureView.setVisibility(View.VISIBLE);
        mInterface.aliLiveTextureview.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onLiveOrPlayBackSingleTapClick() {
        // Landscape: a tap toggles the control bar and closes zoom. Portrait: a tap toggles zoom,
        // live only.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mInterface.flPlayLandControl != null) {
                if (mInterface.flPlayLandControl.getVisibility() == View.GONE) {
                    showVideoControlBar();
                } else {
                    hideVideoControlBar();
                }
            }
            if (mInterface.cl_zoom.getVisibility() == View.VISIBLE) {
                hideZoomUI();
            }
        } else {
            //如果是回放不用处理
            if (mAdapter.isLive()) {
                if (mInterface.cl_zoom.getVisibility() == View.VISIBLE) {
                    hideZoomUI();
                } else {
                    showZoomUI();
                }
            }
        }
    }



    @Override
    public void queryRecordListEnd(List<TimeRuleView.TimePart> timePartlist) {
        // Posted to the UI thread so views are only touched there, whatever thread delivers the
        // result.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The time bar jumps to the end time of the last part in the list. With no records
                // it resets to 0.
                if (timePartlist.size() > 0) {
                    mInterface.timeRuleViewPort.setTimePartListAndCurrentTime(timePartlist, timePartlist.get(timePartlist.size() - 1).getEndTime());
                    mInterface.timeRuleViewLand.setTimePartListAndCurrentTime(timePartlist, timePartlist.get(timePartlist.size() - 1).getEndTime());
                    mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(timePartlist.get(timePartlist.size() - 1).getEndTime()));
                } else {
                    mInterface.timeRuleViewPort.setCurrentTime(0);
                    mInterface.timeRuleViewLand.setCurrentTime(0);
                    mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(0));
                }
            }
        });
    }

    @Override
    public void queryAlarmRedListEnd(final List<TimeRuleView.TimePart> timePartlist) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread like the record list.
                mInterface.timeRuleViewPort.setTimePartRedList(timePartlist);
                mInterface.timeRuleViewLand.setTimePartRedList(timePartlist);
            }
        });
    }

    @Override
    public void onCloudSingleTapClick() {
        if (mInterface.rlCloudControl.getVisibility() == View.VISIBLE) {
            mInterface.rlCloudControl.setVisibility(View.GONE);
        } else {
            mInterface.rlCloudControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 本地直播开始播放
     */
    @Override
    public void startLivePlay() {
        setupLoadingWidget();
        setDefinitionSwitchVisible(true);
        if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
            showPtzBtn();
        } else {
            hidePtzBtn();
        }

        supportZoomUI();
    }

    @Override
    public void startLiveError() {
        // The error resets the UI only while play type 1 is current.
        if (mAdapter.mCurrentPlayType == 1) {
            setupIdleUI();
        }
    }

    @Override
    public void onBitRate(int index) {
        // Integer division by 1024 and then by 8, e.g. 81920 gives 80, then 10, shown as "10KB/S".
        // Any value below 8192 shows as 0.
        mInterface.txBitRate.setText(index / 1024 / 8 + "KB/S");
    }

    @Override
    public void on4gDataRunsOut() {
        if (mInterface.outOfTrafficView != null) {
            setupPlayingUI();
            mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayBackEnd() {
        // Set before the UI is hidden so the state 4 that follows skips its own teardown.
        isPlayBackEnd = true;
        playBackPauseUIHide();
        updateBtnUI();
    }

    /**
     * 本地播放，视频第一帧传回之后，开始 15 分钟计时
     */
    @Override
    public void onPlayBackFirstFrame() {
        // isPLaying lets only the first frame start the timer. removeCallbacks first keeps a
        // single pending run; 15 * 60 * 1000 = 900000 ms.
        if (!isPLaying) {
            isPLaying = true;

            mLocalHandler.removeCallbacks(stopRemoveRunnable);
            mLocalHandler.postDelayed(stopRemoveRunnable, 15 * 60 * 1000);
        }
    }

    @Override
    public void aliStartLocalLivePlay() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
                    showPtzBtn();
                } else {
                    hidePtzBtn();
                }
                playBackPauseUIHide();
                setupLoadingWidget();
                mInterface.playerBg.setVisibility(View.VISIBLE);
                setDefinitionSwitchVisible(true);

                supportZoomUI();
            }
        });
    }

    @Override
    public void aliLocalLiveReady() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Live view never runs in fast playback.
                mEntity.isPlayBackFast = false;
                // Ready UI is applied 2000 ms later. aliLocalPlayError cancels it so it cannot run
                // after a failure.
                mLocalHandler.postDelayed(localReadyRunnable, 2000);

                // Zoom is reset to X1 for each new live start.
                mInterface.seebar_zoom.setProgress(0);
                mInterface.tx_zoom.setText("X1");
            }
        });
    }

    @Override
    public void aliStartPlayBack() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupLoadingWidget();
                mInterface.playerBg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void aliLocalPlayError() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupIdleUI();
                // Checked for null before cancelling the delayed ready runnable.
                if (mLocalHandler != null) {
                    mLocalHandler.removeCallbacks(localReadyRunnable);
                }
            }
        });
    }


}
