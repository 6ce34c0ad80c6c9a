package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.RequiresApi;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomV2;
import com.aliyun.iotx.linkvisual.media.video.beans.StreamConnectType;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.SharedPreferencesUtil;
import com.belvirex.lib_common_ui.dialog.GuideDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.status.StatusManager;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Drives the live view, playback, intercom and traffic screens of one device player. It receives
 * results from presenters and the player through the callback interfaces it implements.
 */
public class PlayerInteractor extends BaseInteractor implements CameraPlayerView, View.OnTouchListener, PlayStateChangeCallback,
        QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack, UploadUserHabitsView, AliLocalPlayCallBack,
        QueryAliCardInfoView, PresetPositionCallBack {
    public TextureView mTextureView;
    private Activity mActivity;
    private PlayerEntity mEntity;
    private PlayerDataRepo mRepo;
    private QueryFlowPkgPresenter mPresenter;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    protected StatusManager mStatusManager;
    protected boolean sharedDeviceCanCloudControl;
    boolean isSetRcordPlayTime = true;
    boolean isPlayBackAudio = false;
    private PlayerUserInterface mInterface;
    private PlayerAdapter mAdapter;
    LiveIntercomV2.LiveIntercomMode intercomMode;

    private void setMarginAliLiveTextureview(int left, int right) {
        // Margins change only for fake-PTZ devices. The first argument becomes the top margin and
        // the second the bottom margin.
        if (DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInterface.aliLiveTextureview.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.setMargins(0, left, 0, right);
        }


    }

    /**
     * The entity's video size is kept equal to the texture size set here.
     */
    private void updateTextureParams(int width, int height) {
        mTextureView.getLayoutParams().width = width;
        mTextureView.getLayoutParams().height = height;

        mEntity.mVideoWidth = width;
        mEntity.mVideoHeight = height;

        Log.e("PlayerInteractor", "mEntity.mVideoWidth:" + mEntity.mVideoWidth);
        Log.e("PlayerInteractor", " mEntity.mVideoHeight:" + mEntity.mVideoHeight);
    }


    public void ailiUpdatePortraitSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInterface.liveMonitorLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (DeviceConfig.is4Bi3PlayRatio(mEntity.mDeviceInfo)) {
            // Height 0 lets the weight decide the height. 4:3 devices get 2.667 and the others
            // 2.0.
            params.weight = 2.667f;
        } else {
            params.weight = 2.0f;
        }
        params.height = 0;
        mInterface.liveMonitorLayout.setLayoutParams(params);
        if (CommonManager.isShowBitRate(mActivity.getPackageName())) {
            mInterface.txBitRate.setVisibility(View.VISIBLE);
        } else {
            mInterface.txBitRate.setVisibility(View.INVISIBLE);
        }
    }

    public void ailiUpdateLandscapeSize() {
        //设置横屏模式，全屏显示
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInterface.liveMonitorLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // In landscape the layout takes the full screen height kept in the entity.
        params.height = mEntity.mScreenHeight;
        Log.e("PlayerInteractor", "params.width:" + params.width + "    params.height:" + params.height);
        mInterface.liveMonitorLayout.setLayoutParams(params);
    }

    public void initRecord() {
        // The record buttons are disabled while their texts are cleared, then enabled again.
        recordBtnClickable(false);
        mInterface.recordVerticalIv.setText("");
        mInterface.recordVerticalIvNew.setText("");
        mInterface.ivVideoLive.setText("");
        recordBtnClickable(true);

    }

    private void setScalePanelListener() {
        mInterface.timeRuleViewPort.setOnTimeChangedListener(timeChangedListener);
        mInterface.timeRuleViewLand.setOnTimeChangedListener(timeChangedListener);

    }

    private void setDefinitionSwitchVisible(boolean isVisible) {
        mInterface.flPlayPortraitDefinition.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mInterface.flPlayLandStream.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    private void queryAndPlayVideo(long timeSeconds) {
        // Set before loading so the static play type already reads 2 when playback starts.
        PlayerAdapter.mCurrentPlayType = 2;
        setupLoadingWidget();
        // A new position is reached by seeking only after the first query has run and the player
        // is ready or buffering. In every other state the playback is stopped and queried again
        // from the given time.
        if (!isSetRcordPlayTime && (mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY
                || mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_BUFFERING)) {
            // seekTo takes milliseconds, so 3661 s becomes an offset of 3661000.
            long offset = timeSeconds * 1000;
            mAdapter.seekTo(offset);
            Log.d("PlayerInteractor", "Seek To..." + offset + "," + TimeUtil.formatTimeHHmmss(offset / 1000));
        } else {
            PlayerEntity.isPlayBackFast = false;
            mAdapter.stopVodPlay();
            Log.d("PlayerInteractor", "mVodPlayer.stop");
            mAdapter.queryAndPlayVideoByTime(timeSeconds);
            // Clearing this flag lets later time changes seek within the current playback instead
            // of querying again.
            isSetRcordPlayTime = false;
            isPlayBackAudio = true;
            Log.d("PlayerInteractor", "queryAndPlayVideoByTime begin");
        }
    }


    public void showVideoControlBar() {
        if (mInterface.flPlayLandControl != null && mInterface.flPlayLandControl.getVisibility() != View.VISIBLE) {
            // The bar slides up from 90 dp below its place over 200 ms. The visibility is set
            // right after the animation starts.
            TranslateAnimation animation = new TranslateAnimation(0, 0, MainUtil.dip2px(mActivity, 90), 0);
            animation.setDuration(200);
            mInterface.flPlayLandControl.startAnimation(animation);
            mInterface.flPlayLandControl.setVisibility(View.VISIBLE);
        }
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the title slides down from 45 dp above. In portrait it is only made
            // visible.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -MainUtil.dip2px(mActivity, 45), 0);
            animation.setDuration(200);
            if (mInterface.titleLandscapeRl != null) {
                mInterface.titleLandscapeRl.startAnimation(animation);
                mInterface.titleLandscapeRl.setVisibility(View.VISIBLE);
            }
        } else {
            if (mInterface.titleLandscapeRl != null) {
                mInterface.titleLandscapeRl.setVisibility(View.VISIBLE);
            }
        }

        if (mLocalHandler != null) {
            // Removing before sending keeps a single pending 513. Each show therefore restarts the
            // 10000 ms timer.
            mLocalHandler.removeMessages(513);
            mLocalHandler.sendEmptyMessageDelayed(513, 10000);
        }
    }

    public void hideVideoControlBar() {
        if (mInterface.flPlayLandControl != null && mInterface.flPlayLandControl.getVisibility() != View.GONE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, MainUtil.dip2px(mActivity, 90));
            animation.setDuration(200);
            mInterface.flPlayLandControl.startAnimation(animation);
            mInterface.flPlayLandControl.setVisibility(View.GONE);
        }
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -MainUtil.dip2px(mActivity, 45));
            animation.setDuration(200);
            if (mInterface.titleLandscapeRl != null) {
                mInterface.titleLandscapeRl.startAnimation(animation);
                mInterface.titleLandscapeRl.setVisibility(View.GONE);
            }
        }
        if (mLocalHandler != null) {
            // Hiding cancels any pending 513 so no old timeout is left after the bar is gone.
            mLocalHandler.removeMessages(513);
        }
    }


    public void livePlayClick() {
        // An exhausted data plan shows the out-of-traffic view and stops here, before any live
        // state is checked.
        if (is4GDataRunsOut()) {
            mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        // Already living, so nothing is restarted.
        if (mStatusManager.getLivingStatus()) {
            return;
        }
        if (mEntity.mDeviceInfo == null) {
            mActivity.finish();
        }
        handlePrivacy(sharedDeviceCanCloudControl);

        if (DeviceConfig.supportPrivacyMaskMode(mEntity.mDeviceInfo)) {//获取隐私遮蔽状态
            // The global UID is set first, because the privacy-mask get command takes no UID of
            // its own.
            CameraStatus.UID = mEntity.mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPrivacyMaskGet());
        }
        startLivingCountDown();
        playBackPauseUIHide();
        setupLoadingWidget();
        mInterface.playerBg.setVisibility(View.VISIBLE);
    }

    protected void restartLivePlay() {
        LogUtil.e("abc RESTART_LIVE_PLAY");
        updateMonitorPlatformControl(sharedDeviceCanCloudControl);
    }


    private void setFakePTZControl(int from) {
        // 503 selects fake-PTZ mode 1 and 504 selects mode 2. Any other value changes nothing.
        if (from == 503) {
            if (null != mInterface) {
                mInterface.aliLiveTextureview.setFakePTZControl(1);
            }
        } else if (from == 504) {
            if (mInterface.aliLiveTextureview != null) {
                mInterface.aliLiveTextureview.setFakePTZControl(2);
            }
        }
    }

    protected void handleGetPlaybackListMsg() {
        // A pending 517 is dropped so the date is not set twice.
        mLocalHandler.removeMessages(517);
        if (mEntity.dateFormat == null) {
            // The format is created on first use and then reused.
            mEntity.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            if (mEntity.mShowItemSDCard) {
                // The phone's current time is shifted into the device's GMT zone, with its
                // daylight flag. The label and search date then show the device's local day.
                Date date = new Date(System.currentTimeMillis());
                date = CommonUtil.transformTime(date, TimeZone.getDefault(), TimeZone.getTimeZone(mEntity.gmtTimeZone), mEntity.isDayLightTime);
                String currentDate = MainUtil.getLocalDate(date.getTime());
                mInterface.selectedDateTv.setText(currentDate);
                mEntity.searchDate = currentDate;
                long time = CommonUtil.getZeroTimestamp(mEntity.searchDate, mEntity.gmtTimeZone, mEntity.isDayLightTime);
                mEntity.mCalendar.setTime(date);
                LogUtil.e("PlayerInteractor", "currentDate=" + currentDate + "time=" + time + "isDayLightTime=" + mEntity.isDayLightTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetPlayerBg() {
        // The idle UI is set first, then the background is shown if the entity and its view exist.
        setupIdleUI();
        if (mEntity != null) {
            if (mEntity.mPlayerBg != null) {
                mEntity.mPlayerBg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void guardCtrlDialog() {
        boolean isFirst = (Boolean) SharedPreferencesUtil.getInstance().getParam(mActivity,
                "QiaoAnZhiLian_liveView_first", "QiaoAnZhiLian_liveView_first", true);
        if (isFirst) {
            // Posting defers the dialog until after layout, so the measured width and height are
            // real sizes. The flag is written false only after show, so the guide appears once.
            mInterface.liveMonitorLayout.post(new Runnable() {
                @Override
                public void run() {
                    int width = mInterface.liveMonitorLayout.getMeasuredWidth();
                    int height = mInterface.liveMonitorLayout.getMeasuredHeight();
                    GuideDialog guideDialog = new GuideDialog(mActivity, width, height, mEntity.mDeviceInfo.selfDevice(), true);
                    guideDialog.show();
                    SharedPreferencesUtil.getInstance().setData(mActivity, "QiaoAnZhiLian_liveView_first",
                            "QiaoAnZhiLian_liveView_first", false);
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // 0 is Activity.RESULT_CANCELED, and it closes the player screen.
            if (resultCode == 0) {
                mActivity.finish();
            } else if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The device info is replaced only when the extra is present. The intercom
                    // check below runs either way, against whichever info is current.
                    NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (deviceInfo != null) {
                        mEntity.mDeviceInfo = deviceInfo;
                        mAdapter.setDeviceInfo(mEntity.mDeviceInfo);
                    }
                    updateInitInterComV2();
                    mEntity.mDevUID = data.getStringExtra("dev_uid");
                    String deviceTimeZone = data.getStringExtra("deviceTimeZone");
                    // The returned zone is matched against each entry's time value, ignoring case,
                    // and replaced by that entry's name. If nothing matches, the value is kept as
                    // received.
                    List<TimeZoneClass> timeZoneList = OtherUtil.getDateEn();
                    if (!TextUtils.isEmpty(deviceTimeZone) && timeZoneList != null) {
                        for (int i = 0; i < timeZoneList.size(); i++) {
                            TimeZoneClass timeZoneClass = timeZoneList.get(i);
                            if (deviceTimeZone.equalsIgnoreCase(timeZoneClass.getTime())) {
                                deviceTimeZone = timeZoneClass.getName();
                                break;
                            }
                        }
                        // A real change of time zone makes the cached playback list, the alarm
                        // list and the portrait time rule stale. They are cleared, and the
                        // daylight flag is reset to 0 along with the new GMT offset.
                        if (!deviceTimeZone.equalsIgnoreCase(mEntity.deviceTimeZone)) {
                            mEntity.deviceTimeZone = deviceTimeZone;
                            mEntity.gmtTimeZone = OtherUtil.getGMTByTimeZoneName(mEntity.deviceTimeZone);
                            mEntity.isDayLightTime = 0;
                            mEntity.mPlaybackBeanList.clear();
                            mEntity.mAlarmRecordBeanList.clear();
                            mInterface.timeRuleViewPort.clearTimePartLists();
                        }
                        if (mEntity.mVideoType == PlayerStatus.VideoType.PLAYBACK && !deviceTimeZone.equalsIgnoreCase(mEntity.deviceTimeZone)) {
                            mEntity.mVideoType = PlayerStatus.VideoType.LIVING;
                            mEntity.mPlaybackPanelOpened = true;
                            updateBtnUI();
                        }
                    }
                }
                setupIntercom();
                // The traffic query is made only while the out-of-traffic view is shown. The CU
                // query sends UID and ICCID. The CT query sends only the UID but still needs a
                // non-empty ICCID.
                if (mInterface.outOfTrafficView != null && mInterface.outOfTrafficView.getVisibility() == View.VISIBLE) {
                    if (mEntity.mDeviceInfo != null) {
                        //查询移动套餐
                        if (DeviceConfig.isCUQueryFlowPkg(mEntity.mDeviceInfo)) {
                            if (mPresenter != null && !TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                                mPresenter.queryFlowPkg(mEntity.mDeviceInfo.getUId(), mEntity.mDeviceInfo.getICCID());
                            }
                        } else if ("CT".equals(mEntity.mDeviceInfo.getNetworkCarrier())) {
                            if (queryAliCardInfoPresenter != null && !TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                                queryAliCardInfoPresenter.queryAliCardInfo(mEntity.mDeviceInfo.getUId());
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 514) {
            // Reached after returning from the overlay permission screen. canDrawOverlays needs
            // API 23, which is why the method carries the RequiresApi annotation.
            if (!Settings.canDrawOverlays(mActivity)) {
                ToastUtil.showToast(mActivity.getString(R.string.authorization_fail_please_setting_phone));
            }
        } else if (requestCode == 1210) {
            if (resultCode == 1211) {
                if (data != null) {
                    // 0 is the default when the extra is missing. A time equal to the current
                    // calendar needs no new search.
                    Long timeInMillis = data.getLongExtra("TIMEINMILLIS", 0);
                    if (timeInMillis == 0 || timeInMillis == mEntity.mCalendar.getTimeInMillis()) {
                        return;
                    }
                    mEntity.mCalendar.setTimeInMillis(timeInMillis);
                    searchCloud();
                }
            }
        } else if (requestCode == 3) {
            // The device is picked again from the main page list by UID, ignoring case. If nothing
            // matches, the current info is kept. mDevUID must not be null here.
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                NewDeviceInfo deviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
                if (mEntity.mDevUID.equalsIgnoreCase(deviceInfo.getUId())) {
                    mEntity.mDeviceInfo = deviceInfo;
                    break;
                }
            }
            setPrivacyMaskStatusUI();
        } else if (requestCode == 4) {
            if (mInterface.outOfTrafficView != null && mInterface.outOfTrafficView.getVisibility() == View.VISIBLE) {
                if (mEntity.mDeviceInfo != null) {
                    //查询移动套餐
                    if (DeviceConfig.isCUQueryFlowPkg(mEntity.mDeviceInfo)) {
                        if (mPresenter != null && !TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                            mPresenter.queryFlowPkg(mEntity.mDeviceInfo.getUId(), mEntity.mDeviceInfo.getICCID());
                        }
                    } else if ("CT".equals(mEntity.mDeviceInfo.getNetworkCarrier())) {
                        if (queryAliCardInfoPresenter != null && !TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                            queryAliCardInfoPresenter.queryAliCardInfo(mEntity.mDeviceInfo.getUId());
                        }
                    }
                }
            }
        } else if (requestCode == 5) {
            if (data != null) {
                NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (deviceInfo != null) {
                    mEntity.mDeviceInfo = deviceInfo;
                    // The new info is written both here and to the main page list, so the two stay
                    // the same.
                    MainPageHelper.updateNewDeviceInfo(deviceInfo);
                }
            }

        }
    }

    private void updateInitInterComV2() {
        // intercomMode starts as null, so the first call always initialises the intercom. After
        // that it is rebuilt only when the mode the device needs (single talk for simplex, double
        // talk otherwise) differs from the current one.
        if (DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo)) {
            //首次直接判断取反
            if (intercomMode != LiveIntercomV2.LiveIntercomMode.SingleTalk) {
                initInterComV2();
            }
        } else {
            //首次直接判断取反
            if (intercomMode != LiveIntercomV2.LiveIntercomMode.DoubleTalk) {
                initInterComV2();
            }
        }
    }


    private void searchCloud() {
        // This callback only works out and logs the midnight timestamp of the given date in the
        // device's zone.
        mRepo.getCloudData(new GetCloudDataCallback() {
            @Override
            public void getSDCardData(String date) {
                long time = CommonUtil.getZeroTimestamp(date, mEntity.gmtTimeZone, mEntity.isDayLightTime);
                LogUtil.e("PlayerInteractor", "currentDate=" + date + "time=" + time);
            }
        });
    }

    public void getStreamConnectionType() {
        // The connection-type runnable runs 2000 ms after this call.
        mLocalHandler.postDelayed(mStreamConnectTypeRunnable, 2000);
    }

    private void updateStreamTypeText(StreamConnectType type) {
        // Any other connection type leaves the debug text as it was.
        if (type == StreamConnectType.LOCAL) {
            mInterface.txDebug.setText("LOCAL");
        } else if (type == StreamConnectType.SRFLX) {
            mInterface.txDebug.setText("SRFLX");
        } else if (type == StreamConnectType.RELAY) {
            mInterface.txDebug.setText("RELAY");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("PlayerInteractor", "onStop");
        // Any playback recording is stopped first, then the pending stop runnable is removed and
        // live play is exited.
        if (PlayerEntity.mIsPlaybackRecording) {
            mAdapter.stopVodRecordingContent();
        }
        removeStopPLayRunnable();
        exitLivePlay();
    }

    public interface GetCloudDataCallback {
        void getSDCardData(String date);
    }
}
