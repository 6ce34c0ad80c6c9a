package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_am.person_info.UserHabitsPresenter;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.SpeakDialog;
import com.belvirex.lib_common_ui.view.CircleProgress;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.privacy_mask.NewPrivacyModeActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.CloudPlayGestureDetector;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.raldatro.lib_mqtt.bean.privacy_mask.PrivacyMaskGetResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCapacityResponseEvent;
import com.tutk.IOTC.OnAudioListener;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener,
        UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {

    private GestureDetector gestureDetector;
    @BindView(R.id.rl_playback)
    FrameLayout rl_playback;
    @BindView(R.id.iv_playback)
    ImageView iv_playback;
    @BindView(R.id.rl_playback_fast)
    FrameLayout rl_playback_fast;
    @BindView(R.id.iv_playback_fast)
    ImageView iv_playback_fast;

    @BindView(R.id.rl_sdorcloud_offline)
    @Nullable
    RelativeLayout rl_sdorcloud_offline;
    @BindView(R.id.tv_open_cloud_services)
    @Nullable
    TextView tv_open_cloud_services;
    @BindView(R.id.tv_open_recharge_now)
    @Nullable
    TextView tv_open_recharge_now;
    @BindView(R.id.rl_playback_land)
    FrameLayout rl_playback_land;
    @BindView(R.id.iv_playback_land)
    ImageView iv_playback_land;
    @BindView(R.id.rl_playback_fast_land)
    FrameLayout rl_playback_fast_land;
    @BindView(R.id.iv_playback_fast_land)
    ImageView iv_playback_fast_land;
    @BindView(R.id.tx_playback_multiple)
    TextView tx_playback_multiple;
    @BindView(R.id.iv_privavy_mask)
    ImageView iv_privavy_mask;
    @BindView(R.id.rl_privavy_mask)
    RelativeLayout rl_privavy_mask;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    private QueryFlowPkgPresenter queryFlowPkgPresenter;

    private CircleProgress mCircleProgress;

    private TextView mTv_sdCard_error;
    protected RelativeLayout mRl_cloud_error, mRl_sdCard_error;

    private View voice_view;

    SpeakDialog speakDialog;
    NormalDialog sdErrorDialog;
    @BindView(R.id.fl_privacy_mode)
    @Nullable
    FrameLayout fl_privacy_mode;
    @BindView(R.id.iv_privacy_mode)
    @Nullable
    ImageView iv_privacy_mode;
    private PrivacyHideView privacyHideView;
    protected boolean mShowItemSDCard = true;
    private boolean mIsSDCardReady = false, mIsSDCardNotDetected = false;
    private boolean isOnTouchCall;


    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;

    private boolean isExitPlayBackEnterLive;
    private UserHabitsPresenter userHabitsPresenter;

    private TextView tv_scan_time;

    private Handler mNetworkHandler;

    private boolean mCloudPlaying = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every finger lift posts message 44 with a 5 ms delay, whether or not the gesture
            // detector consumes the event. mNetworkHandler must already exist before touches
            // arrive.
            mNetworkHandler.sendEmptyMessageDelayed(44, 5);
        }
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setGestureDetector() {
        CloudPlayGestureDetector imp = new CloudPlayGestureDetector();
        imp.setGestureCallback(this);
        // This GestureDetector constructor creates its handler on the calling thread, so it must
        // be called on a thread with a Looper, normally the main thread.
        gestureDetector = new GestureDetector(imp);
    }

    @Override
    public void setLightness(float lightness) {
        // Window brightness can start at -1, Android's "follow system" value. Any small delta then
        // lands below 0.2 and is raised to 0.2. The result is always kept within 0.2..1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        float f = (float) (params.screenBrightness);
        // The delta is taken as a 0..255 step. For example, +25.5 moves brightness by 0.1, and 0.5
        // becomes 0.6, shown as 60 on the progress bar.
        f += lightness / 255;
        if (f > 1) {
            f = 1;
        } else if (f < 0.2) {
            f = (float) 0.2;
        }
        params.screenBrightness = f;
        mNetworkHandler.sendEmptyMessage(33);


        mCircleProgress.setText(getString(R.string.brightness));
        mCircleProgress.setProgress((int) (f * 100));
        // The brightness change only reaches the screen here, after the params are edited.
        getWindow().setAttributes(params);
    }


    @Override
    public void setAudio(int lightness) {

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The gesture delta is added before any range check. The progress bar below still shows
        // the raw sum, but setStreamVolume only runs when the sum lies within 0..maxVolume. An
        // out-of-range step is dropped, not clamped.
        volume += lightness;

       // 界面圆形进度条：

        mCircleProgress.setText(getString(R.string.volume));
/**
 * 1/15 * 100 = 6.67
 */
        if ((int) (volume * 6.67f) > 100) {
            // The progress scale assumes 15 volume steps (100 / 15 = 6.67). At volume 10 the bar
            // shows 66, at 15 it shows 100 (100.05 truncated), and at 16 the 106 is capped to 100.
            mCircleProgress.setProgress(100);
        } else {
            mCircleProgress.setProgress((int) (volume * 6.67f));
        }

        mNetworkHandler.sendEmptyMessage(33);
        if (null != voice_view) {
            voice_view.setBackgroundResource(R.drawable.audio_on);
        }
        if (volume >= 0 && volume <= maxVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }




    /**
     * 接收sd卡状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SdCapacityResponseEvent response) {
        // A total above 0 means the card is ready. A total of -1 is shown as a card exception, and
        // any other value as "not detected". mIsSDCardNotDetected only becomes true inside the
        // mShowItemSDCard branch.
        if (response.getSdcard_total() > 0) {
            mIsSDCardReady = true;
            mIsSDCardNotDetected = false;
        } else {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
        }


        if (mShowItemSDCard) {

            if (mIsSDCardReady) {

                tv_scan_time.setVisibility(View.VISIBLE);
                timeRuleViewPort.setVisibility(View.VISIBLE);

                mRl_sdCard_error.setVisibility(View.GONE);
                rl_sdorcloud_offline.setVisibility(View.GONE);
                mRl_cloud_error.setVisibility(View.GONE);
                    // When the card is ready, playback picks the IJK monitor while cloud video is
                    // playing, and otherwise lets showHardOrSoftMonitor choose.
                    if (!mCloudPlaying){
                        showHardOrSoftMonitor();
                    }else{
                        showMonitor(PlayerStatus.MonitorType.IJK);
                    }


            } else {



                tv_scan_time.setVisibility(View.GONE);

                mRl_sdCard_error.setVisibility(View.VISIBLE);
                mRl_cloud_error.setVisibility(View.GONE);
                if (response.getSdcard_total() == -1) {
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                } else {
                    mIsSDCardNotDetected=true;
                    mTv_sdCard_error.setText(getString(R.string.sd_card_not_detected));
                }
            }
        }
        if (mIsSDCardNotDetected){
            // The cloud-service and recharge prompts are hidden when the device lacks cloud
            // support or the service is already open. They are shown only for Chinese UI when the
            // service is claimable or not yet opened. In every other case their visibility is left
            // as it was.
            if (DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)){
                tv_open_cloud_services.setVisibility(View.GONE);
                tv_open_recharge_now.setVisibility(View.GONE);
            }else if (CSDisplay.vasOpenedTure(mDeviceInfo.getCSDisplay())){
                tv_open_cloud_services.setVisibility(View.GONE);
                tv_open_recharge_now.setVisibility(View.GONE);
            }else if ("true".equalsIgnoreCase(mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mDeviceInfo.getCSDisplay())){
                if (CommonUtil.isZhLanguage()){
                    tv_open_cloud_services.setVisibility(View.VISIBLE);
                    tv_open_recharge_now.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void searchCloud() {
        getCloudData();
    }




    @Override
    public void Unavailable() {
        unavailable();
    }


    private void showSpeakDialog() {
        if (speakDialog != null && speakDialog.isShowing()) {
            return;
        }
        speakDialog = new SpeakDialog(this);
        speakDialog.show();
    }

    private void stopC9ETalkingThread() {
        if (mC9ESpeaking) {

        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isExitPlayBackEnterLive = true;
            // Pending battery and flow-package queries are removed before finishing, so none of
            // them fires after the screen closes. super.onKeyDown still runs afterwards.
            if (mP2PHandler != null) {
                mP2PHandler.removeCallbacks(batteryRunnable);
                mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                removeStopPLayRunnable();
            }
            EventBus.getDefault().unregister(this);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    @OnClick({2131297574, 2131297577})
    void playBackPauseContinue() {

        // Clicks are ignored while the loading view is visible. State 1 sends command 0, state 2
        // sends command 20, and any other state sends nothing.
        if (mPlayerLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mPlaybackState == 1) {
            sendPlaybackCommand(0);
        } else if (mPlaybackState == 2) {
            sendPlaybackCommand(20);
        }
    }


    @OnClick({2131297575, 2131297576})
    void playBackFast(View v) {
        Log.e("CameraPlayerActivity", "点击回放快进");
        if (mPlayerLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        // With more than two supported speed multiples the user picks one from a popup. Otherwise
        // the button just toggles between commands 4 and 5 according to isPlayBackFast.
        if (DeviceConfig.getSupportFastPlaybackMultipleList(mDeviceInfo).size() > 2) {
            showPlaybackMultiplePopupWindow(v);
        } else {
            if (!isPlayBackFast) {
                sendPlaybackCommand(4);
            } else {
                sendPlaybackCommand(5);
            }
        }

    }


    private void setPlayBackUIStatus() {
        // Only state 2 shows the play icon; every other state shows pause. The portrait and
        // landscape buttons are always set together.
        if (mPlaybackState == 2) {
            iv_playback.setBackgroundResource(R.drawable.icon_playback_play);
            iv_playback_land.setBackgroundResource(R.drawable.icon_playback_play);
        } else {
            iv_playback.setBackgroundResource(R.drawable.icon_playback_pause);
            iv_playback_land.setBackgroundResource(R.drawable.icon_playback_pause);
        }
    }

    private void setPlayBackFastUIStatus() {
        if (isPlayBackFast) {
            iv_playback_fast.setBackgroundResource(R.drawable.icon_fast_forward);
            iv_playback_fast_land.setBackgroundResource(R.drawable.icon_fast_forward);
        } else {
            iv_playback_fast.setBackgroundResource(R.drawable.icon_un_fast_forward);
            iv_playback_fast_land.setBackgroundResource(R.drawable.icon_un_fast_forward);
        }
    }

    private void newPlayBackUIShow() {
        iv_playback.setBackgroundResource(R.drawable.icon_playback_pause);
        iv_playback_land.setBackgroundResource(R.drawable.icon_playback_pause);
        rl_playback.setVisibility(View.VISIBLE);
        rl_playback_land.setVisibility(View.VISIBLE);
    }

    private void playBackFastUIShow() {
        iv_playback_fast.setBackgroundResource(R.drawable.icon_un_fast_forward);
        iv_playback_fast_land.setBackgroundResource(R.drawable.icon_un_fast_forward);
        rl_playback_fast.setVisibility(View.VISIBLE);
        rl_playback_fast_land.setVisibility(View.VISIBLE);
    }

    private void newPlayBackUIHide() {
        rl_playback.setVisibility(View.GONE);
        rl_playback_land.setVisibility(View.GONE);
        rl_playback_fast.setVisibility(View.GONE);
        rl_playback_fast_land.setVisibility(View.GONE);
        tx_playback_multiple.setVisibility(View.GONE);
        // Hiding the playback controls also resets the fast-play multiple, so the next session
        // starts from the default speed.
        initPlayBackFastMultiple();
    }

    /**
     * 电量不足弹窗
     */
    private void showSdErrorDialog() {
        // The reminder is keyed per user and per device and defaults to true, so it appears until
        // the user presses "no longer remind" for that device.
        if (sdErrorDialog != null && sdErrorDialog.isShowFunctionDialog()) {
            return;
        }
        if (!SharedPrefsManager.getBoolean("sd_error_remind" + AccountManager.getUserId() + mDeviceInfo.getUId(), true)) {
            return;
        }
        sdErrorDialog = NormalDialog.getInstance();
        sdErrorDialog.showFunctionDialog(this, getString(R.string.tips), getString(R.string.please_replace_the_power_supply), getString(R.string.no_longer_remind), getString(R.string.cancel), true);

        sdErrorDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                SharedPrefsManager.putBoolean("sd_error_remind" + AccountManager.getUserId() + mDeviceInfo.getUId(), false);

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(PrivacyMaskGetResponseEvent response) {
        if (isFinishing()) {
            return;
        }
        // Non-zero statuses and events arriving while finishing are ignored. The value is stored
        // on mDeviceInfo before the UI is updated, because showClosePrivacyHideDialog later reads
        // the stored string.
        final int responseCode = response.getStatus();
        if (responseCode != 0) {
            return;
        }

        final int value = response.getValue();
        mDeviceInfo.setPtzCovreStatus(String.valueOf(value));
        privacyHide(String.valueOf(value));
    }

    /**
     * 0 对应值 不隐藏； 1 对应值 隐藏。
     */
    private void privacyHide(String value) {
        // An empty value changes nothing. "1" hides the picture and disables platform control. Any
        // other non-empty value counts as not hidden.
        if (!TextUtils.isEmpty(value)) {
            if ("1".equals(value)) {
                isPrivavyHide = true;
                showPrivacyHidUI();
                openPlatformControl(false);

            } else {
                isPrivavyHide = false;
                updateMonitorPlatformControl();
                if (DeviceConfig.supportWheelControlPtz(mDeviceInfo)){
                    showPtzBtn();
                }else {
                    hidePtzBtn();
                }
            }
        }
    }

    private void setPrivacyMaskStatusUI() {
        // Modes 1, 2 and 3 pick the open, closed and timed icons. Any other mode keeps the current
        // icons.
        switch (mDeviceInfo.getPtzHideMode()) {
            case 1:
                iv_privavy_mask.setBackgroundResource(R.drawable.icon_privavy_mask_open);
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_open_new);
                break;
            case 2:
                iv_privavy_mask.setBackgroundResource(R.drawable.icon_privavy_mask_close);
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_close_new);

                break;
            case 3:
                iv_privavy_mask.setBackgroundResource(R.drawable.icon_privavy_mask_timing_time);
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_timing_time_new);
                break;
            default:
                break;
        }

        // Visibility of the privacy-mask entries is only changed for the user's own device.
        if (mDeviceInfo.selfDevice()) {
            if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
                rl_privavy_mask.setVisibility(View.VISIBLE);
                fl_privacy_mode.setVisibility(View.VISIBLE);
            } else {
                rl_privavy_mask.setVisibility(View.GONE);
                fl_privacy_mode.setVisibility(View.GONE);
            }

        }
    }


    private boolean isPrivavyHide;

    /**
     * 显示
     */
    private void showPrivacyHidUI() {
        mPlayerLoadingView.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.GONE);
        mPlayerBg.setVisibility(View.GONE);
        privacyHideView.setVisibility(View.VISIBLE);
        LogUtil.e("CameraPlayerActivity", "已经开始直播");
    }

    /**
     * 关闭
     */
    private void hidePrivacyHidUI() {
        privacyHideView.setVisibility(View.GONE);
    }

    @OnClick({2131297059})
    void privacyMask() {
        Intent intent = new Intent(this, NewPrivacyModeActivity.class);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        startActivityForResult(intent, 3);
    }

    @Optional
    @OnClick({2131297058})
    void privacyMask1() {
        Intent intent = new Intent(this, NewPrivacyModeActivity.class);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        startActivityForResult(intent, 3);
    }

    /**
     * 点击了隱私模式弹出关闭隐私模式
     */
    private void showClosePrivacyHideDialog() {
        // The dialog only appears for a touch-triggered call on the user's own device, when the
        // mask is supported and the stored cover status is exactly "1".
        if (!isOnTouchCall || !mDeviceInfo.selfDevice()) {
            return;
        }
        if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
            if ("1".equals(mDeviceInfo.getPtzCovreStatus())) {
                final NormalDialog dialog = NormalDialog.getInstance();
                dialog.showFunctionDialog(this, getString(R.string.tips), getString(R.string.close_privacy_hide), getString(R.string.confirm),
                        getString(R.string.cancel), true);
                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CameraPlayerActivity.this, NewPrivacyModeActivity.class);
                        intent.putExtra("DEVICE_INFO", mDeviceInfo);
                        startActivityForResult(intent, 3);
                    }
                });
            }
        }
    }


    Runnable batteryRunnable;

    private void getBatteryPower() {
        // This is a single delayed post of 120000 ms (2 minutes). Any repetition has to come from
        // batteryRunnable itself.
        mP2PHandler.postDelayed(batteryRunnable, 2 * 60 * 1000);
    }


    private void upLoadDeviceListSort() {
        // The stored id is read before it is overwritten at the end. So the list is only reordered
        // when the previously viewed device is this same device.
        String last_live_key = "last_live_device_id" + AccountManager.getUserId();
        String last_live_device_id = SharedPrefsManager.getString(last_live_key, "");
        if (!TextUtils.isEmpty(last_live_device_id) && last_live_device_id.equals(mDeviceInfo.getUId())) {
            List<NewDeviceInfo> newDeviceInfoList = new ArrayList<>();
            newDeviceInfoList.add(mDeviceInfo);
            // 把当前设备放在第一位，然后上传
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (!last_live_device_id.equals(MainPageHelper.getDeviceListData().get(i).getUId())) {
                    newDeviceInfoList.add(MainPageHelper.getDeviceListData().get(i));
                }
            }

            MainPageHelper.getDeviceListData().clear();
            MainPageHelper.getDeviceListData().addAll(newDeviceInfoList);

            sendLiveViewBroadcast();

            String allDeviceSort = "";
            // 遍历所有设备的顺序拼接成字符串
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (i == 0) {
                    allDeviceSort = allDeviceSort + MainPageHelper.getDeviceListData().get(i).getUId();
                } else {
                    allDeviceSort = allDeviceSort + "|" + MainPageHelper.getDeviceListData().get(i).getUId();
                }
            }
            if (!TextUtils.isEmpty(allDeviceSort)) {
                // 读取本地顺序信息
                UserHabitInfoBean localDeviceListSort = OldDeviceConfig.mHabitInfoBeanList.get("device_list_sort");
                // 如果与本地顺序信息一致，没有调整顺序时，不上传至服务器
                if (localDeviceListSort == null || !allDeviceSort.equals(localDeviceListSort.getHabit_value())) {
                    UserHabitInfoBean habitInfoBean = new UserHabitInfoBean("device_list_sort", allDeviceSort, "0");

                    userHabitsPresenter.uploadUserHabits(habitInfoBean);
                }
            }
        }
        SharedPrefsManager.putString(last_live_key, mDeviceInfo.getUId());
    }

    int times;

    private void queryFlowPkg() {
        if (mDeviceInfo != null) {
            if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                    // The times counter grows by one on every CU query and is passed to the
                    // presenter. Both carrier paths need a UId and an ICCID, and each reschedules
                    // itself after 600000 ms (10 minutes).
                    times++;
                    queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID(), times);
                    mP2PHandler.postDelayed(queryFlowPkgRunnable, 10 * 60 * 1000);
                }
            } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {

                    queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                    mP2PHandler.postDelayed(queryFlowPkgRunnable, 10 * 60 * 1000);
                }
            }
        }
    }


    /**
     * 4G 用完
     */
    private boolean is4GDataRunsOut() {
        // Data counts as used up only for CU or CT carriers with network type "2" and a remaining
        // usage of exactly "0" or "0.0". Other spellings such as "0.00" do not match.
        return mDeviceInfo != null
                && ("CU".equals(mDeviceInfo.getNetworkCarrier()) || "CT".equals(mDeviceInfo.getNetworkCarrier()))
                && "2".equals(mDeviceInfo.getNetworkType())
                && ("0".equals(mDeviceInfo.getLeftUsage()) || "0.0".equals(mDeviceInfo.getLeftUsage()));
    }

    Runnable queryFlowPkgRunnable;



}
