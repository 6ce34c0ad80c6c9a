package com.belvirex.qiaoanzhilian.ali.view.play;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.DateUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.enums.ActionTypeEnum;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoInfo;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoListActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoPresenter;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.message.AliMessageListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard.NewSDCardActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.NewShareDeviceActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Drives the live-view screen: the cloud video list for a chosen day, cloud clip playback, full
 * screen, the portrait and landscape PTZ panels, and navigation to the share, SD card and message
 * screens.
 */
public class PlayerInteractor extends BaseInteractor implements CameraPlayerView,
        View.OnTouchListener,
        PlayStateChangeCallback,
        QueryFlowPkgView,
        ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack,
        UploadUserHabitsView,
        AliLocalPlayCallBack,
        QueryAliCardInfoView,
        PresetPositionCallBack {

    private Activity mActivity;
    /**
     * 调用者通过此接口更新界面
     */
    private PlayerUserInterface mInterface;
    /**
     * 业务逻辑处理部分
     */
    private PlayerAdapter mAdapter;
    /**
     * 业务逻辑处理的数据
     */
    private PlayerEntity mEntity;

    private AliCloudVideoPresenter aliCloudVideoPresenter;
    private LivePlayCloudVideoView mCloudVideoView;
    private ScheduledExecutorService scheduledExecutor;
    private String cloudPlayUrl;
    private int mItemClickedTimes = 0;

    private TokenErrorCallback mTokenErrorCallback;

    RefreshListCallback refreshListCallback;

    boolean isShowPtzControl = false;
    boolean isShowPtzLandControl = false;


    /**
     * Only devices that pass the CU check or report carrier "CT" are queried, and only when both
     * UId and ICCID are non-empty. The query runs once, 1000 ms later, on mLocalHandler. Nothing
     * happens when mDeviceInfo is null.
     */
    public void queryFlowPkg() {
        if (mEntity.mDeviceInfo != null) {
            if (DeviceConfig.isCUQueryFlowPkg(mEntity.mDeviceInfo)) {
                if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                    mLocalHandler.postDelayed(queryFlowPkgRunnable, 1000);
                }
            } else if ("CT".equals(mEntity.mDeviceInfo.getNetworkCarrier())) {
                if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getUId()) && !TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                    mLocalHandler.postDelayed(queryFlowPkgRunnable, 1000);
                }
            }
        }
    }

    @Override
    public void queryFail(String errorCode) {
        // Only error code "E_000_003" is treated as an expired token. Every other code, including
        // empty, is ignored. mTokenErrorCallback must be set before a query can fail this way.
        if (!TextUtils.isEmpty(errorCode) && "E_000_003".equals(errorCode)) {
            mTokenErrorCallback.onTokenError();
        }
    }

    public void toShareActivity() {
        Intent intent = new Intent(mActivity, NewShareDeviceActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        mActivity.startActivity(intent);
    }

    public void aliCloudClick() {
        showItemCloud();
        if (CSDisplay.vasOpened(mEntity.mDeviceInfo.getCSDisplay())) {

            // Midnight of today in the device's own time zone and DST setting, converted from ms
            // to seconds. The list covers a fixed 24 * 3600 = 86400 s window, e.g. start
            // 1,700,000,000 gives end 1,700,086,400.
            int startTime = (int) (CommonUtil.getZeroTimestamp(getTodayDate(), mEntity.mDeviceInfo.getTimeZone(), mEntity.mDeviceInfo.isIsDls()) / 1000);

            // This dialog is closed by getCloudVideoFirstSuccess or getCloudVideoFirstFail.
            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading_please_wait), true);
            mCloudVideoView.clearCloudData();
            refreshListCallback.refreshCloudVideoList();
            aliCloudVideoPresenter.getAliCloudVideoFirst(mEntity.mDeviceInfo, startTime, startTime + 24 * 3600);

            mInterface.rlCloudError.setVisibility(View.GONE);
        } else if ("EXPIRED".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
            mInterface.rlCloudError.setVisibility(View.VISIBLE);
            mInterface.tv_cloud_title1.setText(Html.fromHtml(mActivity.getString(R.string.cloud_storage_service) + "<font color=red>" + mActivity.getString(R.string.expire) + "</font>"));
            mInterface.tv_cloud_title2.setText(mActivity.getString(R.string.no_video));
            mInterface.tv_cloud_error.setText(mActivity.getString(R.string.renew_now));
        } else {
            //开通云存服务
            mInterface.rlCloudError.setVisibility(View.VISIBLE);
            mInterface.tv_cloud_title1.setText(mActivity.getString(R.string.automatic_video_storage_in_the_cloud));
            mInterface.tv_cloud_title2.setText(mActivity.getString(R.string.safe_convenient_and_guaranteed));
        }
    }

    private String getTodayDate() {
        // Side effects: mEntity.mCalendar is reset to today's date in the device time zone, and
        // the date label is updated. Later day changes and "see more" start from this calendar.
        mEntity.mCalendar = Calendar.getInstance();
        Date date1 = new Date(System.currentTimeMillis());
        // The current time is shifted from the phone's time zone to the device's, so "today" is
        // the device's day, not the phone's.
        Date date = CommonUtil.transformTime(date1, TimeZone.getDefault(), TimeZone.getTimeZone(mEntity.mDeviceInfo.getTimeZone()), 0);
        String today = MainUtil.getLocalDate(date.getTime());
        mEntity.mCalendar.setTime(date);
        mInterface.selectedDateTv.setText(today);
        return today;
    }

    /**
     * Only the calendar passed in gets the new day, but the list is reloaded from
     * mEntity.mCalendar. The caller has to pass that same calendar for the change to take effect.
     */
    public void cloudChangeDay(Calendar calendar, int dayOfMonth) {
        calendar.set(Calendar.DATE, dayOfMonth);
        getCloudVideoListByDate();
    }


    private void getCloudVideoListByDate() {
        // The day is formatted with "-" separators. The same string is used both as the label text
        // and for the midnight lookup.
        String timeStr = DateUtil.getDateStr(mEntity.mCalendar, "-", "-", "");
        long currentDayZeroIndexTime = CommonUtil.getZeroTimestamp(timeStr, mEntity.mDeviceInfo.getTimeZone(), mEntity.mDeviceInfo.isIsDls());
        mInterface.selectedDateTv.setText(timeStr);
        showItemCloud();
        if (CSDisplay.vasOpened(mEntity.mDeviceInfo.getCSDisplay())) {
            int startTime = (int) (currentDayZeroIndexTime / 1000);
            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading_please_wait), true);
            mCloudVideoView.clearCloudData();
            refreshListCallback.refreshCloudVideoList();
            aliCloudVideoPresenter.getAliCloudVideoFirst(mEntity.mDeviceInfo, startTime, startTime + 24 * 3600);
            mInterface.rlCloudError.setVisibility(View.GONE);
        } else {
            // Without cloud service, only the error panel is shown. Its texts are not changed
            // here, so it keeps whatever aliCloudClick last set.
            mInterface.rlCloudError.setVisibility(View.VISIBLE);
        }
    }


    protected void showItemCloud() {
        //sdcard相关布局隐藏
        mInterface.tvScanTime.setVisibility(View.GONE);
        mInterface.llSdcardVideoPictureShow.setVisibility(View.GONE);
        //单一的操作按钮布局隐藏
        mInterface.llDefaultCloudButton.setVisibility(View.INVISIBLE);
        mInterface.timeRuleViewPort.setVisibility(View.GONE);
        mInterface.rlSdCardError.setVisibility(View.GONE);

        mInterface.cl_cloud_video.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCloudVideoFirstSuccess(List<AliCloudVideoInfo> cloudVideoInfo) {

        // The result can arrive off the main thread, and the list and dialog are views. The work
        // is therefore posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                mCloudVideoView.updateCloudData(cloudVideoInfo);
                refreshListCallback.refreshCloudVideoList();
            }
        });

    }

    @Override
    public void getCloudVideoFirstFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
    }


    public void onCloudItemCLick(int position, Object object) {
        mItemClickedTimes++;
        // All three playback modes are stopped first, so the cloud clip never plays at the same
        // time as live or SD card video.
        mAdapter.stopLivePlay();
        mAdapter.stopVodPlay();
        mAdapter.stopCloudPlay();
        showPlayCloudVideoUI();
        initCloudPlayTime();
        NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
        // The item must be an AliCloudVideoInfo, otherwise this cast throws.
        AliCloudVideoInfo aliCloudVideoInfo = (AliCloudVideoInfo) object;
        aliCloudVideoPresenter.getCloudVideoUrl(mEntity.mDeviceInfo.getUId(), aliCloudVideoInfo.getFileName(), aligetCloudVideoUrlCallBack, 0);
    }

    private void showPlayCloudVideoUI() {
        //云回放视频相关
        mInterface.playCloudRestart.setVisibility(View.GONE);
        mInterface.rlCloudLiveShow.setVisibility(View.VISIBLE);
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.playBtn.setVisibility(View.GONE);
        mInterface.liveMonitorLayout.setVisibility(View.GONE);
        mInterface.llSmallSetShow.setVisibility(View.GONE);
        // True while the cloud playback overlay is shown. Both hide methods below reset it to
        // false.
        mEntity.misShowCloudPlayMonitor = true;

        // PTZ buttons and panels are hidden while a recorded cloud clip is on screen.
        hidePtzBtn();
    }

    private void hidePlayCloudVideoShowLiveUI() {
        mInterface.rlCloudLiveShow.setVisibility(View.GONE);
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.liveMonitorLayout.setVisibility(View.VISIBLE);
        mInterface.aliLiveTextureview.setVisibility(View.VISIBLE);
        mInterface.llSmallSetShow.setVisibility(View.VISIBLE);
        mEntity.misShowCloudPlayMonitor = false;
    }

    private void hidePlayCloudVideoShowPlayBackUI() {
        mInterface.rlCloudLiveShow.setVisibility(View.GONE);
        mInterface.playerBg.setVisibility(View.GONE);
        mInterface.liveMonitorLayout.setVisibility(View.VISIBLE);
        mInterface.cardPlayerTextureView.setVisibility(View.VISIBLE);
        mInterface.llSmallSetShow.setVisibility(View.VISIBLE);
        mEntity.misShowCloudPlayMonitor = false;
    }

    public void onCloudVideoSeeMoreClick() {
        Intent intent = new Intent();
        intent.setClass(mActivity, AliCloudVideoListActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        intent.putExtra("TIMEINMILLIS", mEntity.mCalendar.getTimeInMillis());
        mActivity.startActivity(intent);
    }


    public void fullScreen() {
        // Full screen is refused while the 4G data plan is used up.
        if (is4GDataRunsOut()) {
            return;
        }
        // play type 1: SD card playback
        if (PlayerAdapter.mCurrentPlayType == 1 && !mEntity.mPlaybackPanelOpened) {
            querySdCard(true);
        }
        // The portrait PTZ panel is closed before rotating, which also shows the portrait bottom
        // bar again.
        hidePtzControl();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        // Sensor portrait lets either portrait direction follow the device.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void buyCloudStorage() {
        // An own device eligible for the red packet goes to the offer first, whatever its cloud
        // state. For other non-supporting, non-expired devices, only Ali-platform devices open the
        // purchase page. All others do nothing.
        if (mEntity.mDeviceInfo.selfDevice() && showRedPkg(mEntity.mDeviceInfo)) {
            VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo, true, null, false);
        } else if ("NOT_SUPPORT".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
            ToastUtil.showShort(R.string.device_not_support_cloud_storage);
        } else {
            if ("EXPIRED".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
                showExpiredCloudStorageDialog(mEntity.mDeviceInfo);
            } else {
                if (mEntity.mDeviceInfo.isPlatformAli()) {
                    VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo, false, null, false);
                }
            }
        }
    }

    public void toSdStatus() {
        if (mEntity.mDeviceInfo == null) {
            return;
        }

        DeviceSettingEntity entity = new DeviceSettingEntity(mEntity.mDeviceInfo);
        Intent intent = new Intent();
        intent.putExtra("DEVICE_SETTING_ENTITY", entity);
        intent.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        intent.setClass(mActivity, NewSDCardActivity.class);
        mActivity.startActivity(intent);
    }

    public void toAlarmMsgList() {
        if (is4GDataRunsOut()) {
            return;
        }
        Intent intent = new Intent(mActivity, AliMessageListActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        mActivity.startActivity(intent);
    }

    private void initCloudPlayTime() {
        mInterface.txCloudCurrentTime.setText("00:00");
    }

    public void playCloudRestart() {
        NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
        // Progress polling starts before playback, so the time label counts from "00:00" again.
        mInterface.playCloudRestart.setVisibility(View.GONE);
        if (mAdapter == null) {
            return;
        }
        initCloudPlayTime();
        startGetProgress();
        mAdapter.startCloudPlay(cloudPlayUrl);
    }

    public void cloudPlayVoiceSet() {
        // Only a volume of exactly 0 counts as muted. Any other level goes to mute, and unmuting
        // always restores full volume 1.0.
        if (mAdapter.getCloudVolume() == 0) {
            mAdapter.setCloudVolume(1.0f);
            mInterface.ivCloudPlayVoice.setBackgroundResource(R.drawable.audio_on);
        } else {
            mAdapter.setCloudVolume(0f);
            mInterface.ivCloudPlayVoice.setBackgroundResource(R.drawable.audio_off);
        }
    }

    public void cloudPlayFullScreen() {
        // Toggles based on the current orientation, not on a stored flag, so it stays correct
        // after a sensor rotation.
        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    private void showPtzBtn() {
        mInterface.flPtzLandControl.setVisibility(View.VISIBLE);
    }

    private void hidePtzBtn() {
        mInterface.flPtzLandControl.setVisibility(View.GONE);
        hidePtzControl();
        hidePtzLandControl();
    }


    public void ptzControlClick() {
        if (isShowPtzControl) {
            hidePtzControl();
        } else {
            showPtzContorl();
        }
    }

    public void ptzLandControlClick() {
        if (isShowPtzLandControl) {
            hidePtzLandControl();
        } else {
            showPtzLandControl();
        }
    }

    private void showPtzLandControl() {
        isShowPtzLandControl = true;
        mInterface.ivPtzLandControl.setBackgroundResource(R.drawable.ic_ptz_control_return);
        mInterface.rlLandPtzContorl.setVisibility(View.VISIBLE);
    }

    private void hidePtzLandControl() {
        isShowPtzLandControl = false;
        mInterface.ivPtzLandControl.setBackgroundResource(R.drawable.icon_land_ptz_control);
        mInterface.rlLandPtzContorl.setVisibility(View.GONE);
    }

    private void showPtzContorl() {
        isShowPtzControl = true;
        mInterface.rlPtzControl.setVisibility(View.VISIBLE);
        mInterface.bottomPortraitLl.setVisibility(View.GONE);
        mInterface.ivPtzControl.setBackgroundResource(R.drawable.ic_ptz_control_return);
    }

    private void hidePtzControl() {
        isShowPtzControl = false;
        mInterface.rlPtzControl.setVisibility(View.GONE);
        mInterface.rl_preset_position.setVisibility(View.GONE);
        mInterface.bottomPortraitLl.setVisibility(View.VISIBLE);

        // Devices with wheel PTZ control keep the default live button row hidden when the panel
        // closes.
        if(DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)){
            mInterface.llDefaultLiveButton.setVisibility(View.GONE);
        }

        mInterface.ivPtzControl.setBackgroundResource(R.drawable.ic_ptz_control);
    }


    /**
     * Portrait and landscape arrows map to the same codes: 501 left, 502 right, 503 up, 504 down.
     * Any other view is ignored.
     */
    public void ptzControlOperateClick(View view, MotionEvent event) {
        int type = view.getId();
        switch (type) {
            case R.id.iv_land_ptz_control_left:
            case R.id.iv_ptz_control_left:
                action(501, event);
                break;
            case R.id.iv_land_ptz_control_right:
            case R.id.iv_ptz_control_right:
                action(502, event);
                break;
            case R.id.iv_land_ptz_control_top:
            case R.id.iv_ptz_control_top:
                action(503, event);
                break;
            case R.id.iv_land_ptz_control_bottom:
            case R.id.iv_ptz_control_bottom:
                action(504, event);
                break;
        }
    }

    /**
     * DOWN starts the repeated move. MOVE is ignored so a drag keeps it going. UP, CANCEL and any
     * other action stop it.
     */
    public void action(int direction, MotionEvent event) {
        updatePtzControlUI(direction, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateAddOrSubtract(direction);
        } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            stopAddOrSubtract();
        }
    }

    /**
     * Both portrait and landscape icons are switched, so the two panels stay in step. On release,
     * a STOP is sent: through the local-mode controller in local mode, otherwise through the
     * adapter with value 5.
     */
    private void updatePtzControlUI(int direction, MotionEvent event) {
        switch (direction) {
            case 501: //  左
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInterface.iv_ptz_control_left.setImageResource(R.drawable.ic_ptz_control_left_p);
                    mInterface.iv_land_ptz_control_left.setImageResource(R.drawable.ic_ptz_land_control_left_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    mInterface.iv_ptz_control_left.setImageResource(R.drawable.ic_ptz_control_left);
                    mInterface.iv_land_ptz_control_left.setImageResource(R.drawable.ic_ptz_land_control_left);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.STOP);
                    } else {
                        mAdapter.ptzActionControl(ActionTypeEnum.STOP.getCode(), 5);
                    }
                }
                break;
            case 502: //  右
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInterface.iv_ptz_control_right.setImageResource(R.drawable.ic_ptz_control_right_p);
                    mInterface.iv_land_ptz_control_right.setImageResource(R.drawable.ic_ptz_land_control_right_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    mInterface.iv_ptz_control_right.setImageResource(R.drawable.ic_ptz_control_right);
                    mInterface.iv_land_ptz_control_right.setImageResource(R.drawable.ic_ptz_land_control_right);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.STOP);
                    } else {
                        mAdapter.ptzActionControl(ActionTypeEnum.STOP.getCode(), 5);
                    }
                }
                break;
            case 503: //  上
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInterface.iv_ptz_control_top.setImageResource(R.drawable.ic_ptz_control_top_p);
                    mInterface.iv_land_ptz_control_top.setImageResource(R.drawable.ic_ptz_land_control_top_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    mInterface.iv_ptz_control_top.setImageResource(R.drawable.ic_ptz_control_top);
                    mInterface.iv_land_ptz_control_top.setImageResource(R.drawable.ic_ptz_land_control_top);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.STOP);
                    } else {
                        mAdapter.ptzActionControl(ActionTypeEnum.STOP.getCode(), 5);
                    }
                }
                break;
            case 504: //  下
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInterface.iv_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_control_bottom_p);
                    mInterface.iv_land_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_land_control_bottom_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    mInterface.iv_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_control_bottom);
                    mInterface.iv_land_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_land_control_bottom);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.STOP);
                    } else {
                        mAdapter.ptzActionControl(ActionTypeEnum.STOP.getCode(), 5);
                    }
                }
                break;
        }
    }

    private void updateAddOrSubtract(int direction) {
        // Any earlier repeater is cancelled first, so only one direction is ever being sent.
        stopAddOrSubtract();
        // A new single-thread executor is made for each press. It lives until stopAddOrSubtract
        // ends it.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // repeatedly post the direction to the handler while the button is held
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                // The direction code travels as message.what, so the handler knows which way to
                // move. The first message goes out at once, then one every 300 ms after the
                // previous send. Holding for one second sends about 4 messages, at 0, 300, 600 and
                // 900 ms.
                message.what = direction;
                mLocalHandler.sendMessage(message);
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

}
