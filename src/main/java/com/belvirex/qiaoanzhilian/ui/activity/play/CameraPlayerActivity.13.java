package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.SpeakDialog;
import com.belvirex.lib_common_ui.dialog.WhistlingNoiseDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.tutk.IOTC.OnAudioListener;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Player screen for one camera. mDeviceInfo, mCamera, mSelectedChannel and the device time zone
 * can all be replaced by results from other screens in onActivityResult, so code here must not
 * assume they stay fixed while the screen is open.
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback,
        VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView,
        View.OnTouchListener, IRegisterVideoDataListener {
    @BindView(R.id.title_tv)
    @Nullable
    protected TextView title_tv;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    @BindView(R.id.timeRuleViewLand)
    public TimeRuleView timeRuleViewLand;
    private ImageView mSpeakingLandImgView,mSpeakingPortraitImgView,mSpeakingPortraitImgViewNew;
    /**
     * Static, so the flag is shared by every instance of this screen.
     */
    private static boolean mPcmToggle = false;
    private Timer timer;
    private boolean isCloudPlayFullScreen = false;
    private boolean mCloudPlaying = false;
    protected Bitmap mPlayerBgBitmap;
    private QueryFlowPkgPresenter queryFlowPkgPresenter;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    private PrivacyHideView privacyHideView;
    private OutOfTrafficView outOfTrafficView;
    public boolean isLocalMonitor;

    /**
     * isSwitchingChannel selects how request codes 3 and 5 pick the device. It is reset in
     * onDestroy.
     */
    private boolean isSwitchingChannel, isExitPlayBackEnterLive;
    Handler handler;
    Runnable runnable;
    Runnable batteryRunnable;
    Runnable queryFlowPkgRunnable;
    boolean isSpeakC9E;
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler;
    protected boolean mPlaybackPanelOpened;

    /**
     * True while the record-audio permission request is outstanding.
     */
    private boolean mCheckingPermission;
    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_CANCELED) {
                stopC9ETalkingThread();
                finish();
            } else if (resultCode == RESULT_OK) {
                if (data != null) {
                    NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (deviceInfo != null) {
                        mDeviceInfo = deviceInfo;
                        MainPageHelper.updateNewDeviceInfo(deviceInfo);
                        // Only a device that is both in local mode and on the Belvirex platform is
                        // asked for its flip over P2P. Others use the stored flipMirror, and
                        // models that don't support flipping are forced to unflipped.
                        if (!mDeviceInfo.isLocalMode() || !mDeviceInfo.isPlatformBelvirex()) {
                            if (DeviceConfig.notSupportImageFlip(mDeviceInfo)) {
                                setHardSoftMonitorFlip(false);
                            } else {
                                setHardSoftMonitorFlip(mDeviceInfo.getFlipMirror() != 0);
                            }
                        } else {
                            mP2PCommander.getFlip();
                        }
                    }
                    mDevUID = data.getStringExtra("dev_uid");
                    String time_zoon = data.getStringExtra("deviceTimeZone");
                    // The returned zone is matched case-insensitively against each entry's
                    // getTime() and replaced by that entry's name. With no match the raw value is
                    // kept.
                    List<TimeZoneClass> timeZoneClasses = OtherUtil.getDateEn();
                    if (!TextUtils.isEmpty(time_zoon) && timeZoneClasses != null) {
                        for (int i = 0; i < timeZoneClasses.size(); i++) {
                            TimeZoneClass model = timeZoneClasses.get(i);
                            if (time_zoon.equalsIgnoreCase(model.getTime())) {
                                time_zoon = model.getName();
                                break;
                            }
                        }
                        // A changed zone invalidates cached playback and alarm records and the
                        // portrait timeline, because their times were laid out in the old zone.
                        // isDayLightTime is reset to 0 with it.
                        if (!time_zoon.equalsIgnoreCase(deviceTimeZone)) {
                            deviceTimeZone = time_zoon;
                            gmtTimeZone = OtherUtil.getGMTByTimeZoneName(deviceTimeZone);
                            isDayLightTime = 0;

                            mPlaybackBeanList.clear();
                            mAlarmRecordBeanList.clear();
                            timeRuleViewPort.clearTimePartLists();
                        }

                        if (mVideoType == PlayerStatus.VideoType.PLAYBACK) {
                            if (!time_zoon.equalsIgnoreCase(deviceTimeZone)) {
                                if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                                    Log.e("CameraPlayerActivityNew","TK_stopShowaaaa");
                                    mCamera.TK_stopShow(mSelectedChannel);

                                }
                                mVideoType = PlayerStatus.VideoType.LIVING;
                                mPlaybackPanelOpened = true;
                                updateBtnUI();
                            }
                        }
                    }
                }
                // The camera is re-bound from the shared P2P list by UID, and the channel is reset
                // to 0. If no UID matches, the previous mCamera stays in use.
                if (!TextUtils.isEmpty(mDevUID)) {
                    for (P2PCamera camera : P2PManager.mP2PCameraList) {
                        if (mDevUID.equalsIgnoreCase(camera.getUID())) {
                            mCamera = camera;
                            mSelectedChannel = 0;
                            break;
                        }
                    }
                }
                if (mDeviceInfo != null) {
                    ((TextView) findViewById(R.id.title_tv)).setText(mDeviceInfo.getNickName());//设置界面nickName
                    setPrivacyMaskStatusUI();
                    // Simplex talk is press-and-hold through onTouch; otherwise it is a click.
                    // Each branch clears the other listener so one gesture never drives both
                    // handlers.
                    if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                        mSpeakingPortraitImgView.setOnClickListener(null);
                        mSpeakingPortraitImgViewNew.setOnClickListener(null);
                        mSpeakingLandImgView.setOnClickListener(null);
                        mSpeakingPortraitImgView.setOnTouchListener(this);
                        mSpeakingPortraitImgViewNew.setOnTouchListener(this);
                        mSpeakingLandImgView.setOnTouchListener(this);
                    } else {
                        //Unbind the event
                        mSpeakingPortraitImgView.setOnTouchListener(null);
                        mSpeakingPortraitImgViewNew.setOnTouchListener(null);
                        mSpeakingLandImgView.setOnTouchListener(null);
                        //Rebind the click event
                        mSpeakingPortraitImgView .setOnClickListener(this);
                        mSpeakingPortraitImgViewNew .setOnClickListener(this);
                        mSpeakingLandImgView.setOnClickListener(this);
                    }
                }
                // Traffic is re-queried only while the out-of-traffic view is showing. The CU
                // query needs both UID and ICCID. The CT query sends only the UID but still
                // requires a non-empty ICCID.
                if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE) {
                    if (mDeviceInfo != null && DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                        if (queryFlowPkgPresenter != null && !TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                            queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID());
                        }
                    } else {
                        if (mDeviceInfo != null && ("CT".equals(mDeviceInfo.getNetworkCarrier())) &&
                                !TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                            if (queryAliCardInfoPresenter != null) {
                                queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                            }
                        }
                    }
                }

            }
        } else if (requestCode == 514) {
            // The overlay grant is read back from Settings and resultCode is ignored.
            // canDrawOverlays needs API 23, which the TargetApi(M) annotation covers.
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.showToast(getString(R.string.authorization_fail_please_setting_phone));
            } else {
                startSuspensionWinService();
            }
        } else if (requestCode == 1210) {
            // Only result code 1211 carries a date. A time of 0 or the one already shown triggers
            // no new cloud search.
            if (resultCode == 1211) {
                if (data != null) {
                    Long time = data.getLongExtra("TIMEINMILLIS", 0L);
                    if (time != 0L && time != mCalendar.getTimeInMillis()) {
                        mCalendar.setTimeInMillis(time);
                        searchCloud();
                    }
                }
            }
        }
        else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    // When not switching channel, the returned device is taken as is. When
                    // switching, the device list is searched by the nickname shown in the title.
                    // The last match wins, and no match keeps the current device.
                    if(!isSwitchingChannel){
                        NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                        if (deviceInfo != null) {
                            mDeviceInfo = deviceInfo;
                            MainPageHelper.updateNewDeviceInfo(deviceInfo);
                        }
                    }else{
                        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                            if (MainPageHelper.getDeviceListData().get(i).getNickName().equalsIgnoreCase(title_tv.getText().toString())) {
                                mDeviceInfo = MainPageHelper.getDeviceListData().get(i);
                                Log.e("CameraPlayerActivity","mDeviceInfo:--getNickName:"+mDeviceInfo.getNickName());
                            }
                        }
                    }
                    setPrivacyMaskStatusUI();
                }
            }
        }else if (requestCode == 4) {
            // Re-runs the same traffic query as the request 2 result, whatever resultCode is.
            if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE) {
                if (mDeviceInfo != null && DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                    if (queryFlowPkgPresenter != null && !TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                        queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID());
                    }
                } else {
                    if (mDeviceInfo != null && ("CT".equals(mDeviceInfo.getNetworkCarrier())) &&
                            !TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                        if (queryAliCardInfoPresenter != null) {
                            queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                        }
                    }
                }
            }
        }
        else if (requestCode == 5) {
            if (data != null) {
                if(!isSwitchingChannel){
                    NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (deviceInfo != null) {
                        mDeviceInfo = deviceInfo;
                        MainPageHelper.updateNewDeviceInfo(deviceInfo);
                    }
                }else{
                    for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                        // Same lookup as for request 3, but entries without a solution are
                        // skipped.
                        if(MainPageHelper.getDeviceListData().get(i).getSolution() != null && MainPageHelper.getDeviceListData().get(i).getNickName().equalsIgnoreCase(title_tv.getText().toString())) {
                            mDeviceInfo = MainPageHelper.getDeviceListData().get(i);
                            Log.e("CameraPlayerActivity","mDeviceInfo:--getNickName:"+mDeviceInfo.getNickName());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("hwq, CameraPlayerActivity onStop()");
        // Pending stop-play work is cancelled as soon as the screen is hidden, not only on
        // destroy.
        removeStopPLayRunnable();
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("hwq, CameraPlayerActivity onDestroy()");
        // Audio is stopped here while mCamera is still set, before releaseCamera runs.
        if (mCamera != null && mVolumeOn) {
           stopListening(mSelectedChannel); //关闭扬声器和录音开关
        }
        // 发送直播界面截屏应用内部广播
        sendLiveViewBroadcast();
        // The screenshot broadcasts are sent before recycleBitmaps releases mBitmap and
        // mPlayerBgBitmap.
        SnapshotHelper.sendImageUpdateBroadcast(this);
        recycleBitmaps();
        clearLooper();
        releaseCamera();
        if (mStatusManager != null) {
            mStatusManager.resetStatus();
        }
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacks(batteryRunnable);
            mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
        }
        if (handler != null) {
            handler.removeCallbacks(runnable, 200);
        }

        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        isSwitchingChannel = false;
    }

    @OnClick(R.id.land_back_port)
    void returnBackClick() {
        // Pending battery and traffic queries are removed and EventBus is unregistered before
        // finish, so none of them reach the closing screen.
        isExitPlayBackEnterLive = true;
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacks(batteryRunnable);
            mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
            removeStopPLayRunnable();
        }
        EventBus.getDefault().unregister(this);
        finish();
    }



    /**
     * Does nothing when no camera is bound. S1 devices are stopped and disconnected. Local
     * monitoring also clears the shared camera and device lists, so other screens see them empty
     * afterwards.
     */
    private void releaseCamera() {
        if (this.mCamera != null) {
            unregisterVideoDataListeners();
            if (null != mNetworkChangeReceiver) {
                unregisterReceiver(mNetworkChangeReceiver);
            }
            if (mDeviceInfo != null && DeviceConfig.isS1Device(mDeviceInfo.getDeviceModel())) {
                this.mCamera.stop(0);
                this.mCamera.disconnect();
            }
            this.mCamera.unregisterIOTCListener(this);

            if (this.isLocalMonitor) {
                LogUtil.e("leleTest", "releaseCamera P2PManager.mP2PCameraList.clear");
                this.mCamera.stop(0);
                this.mCamera.disconnect();
                P2PManager.mP2PCameraList.clear();
                MainPageHelper.getDeviceListData().clear();
            }
        }
    }

    private NetworkBroadcastReceiver mNetworkChangeReceiver;

    private void recycleBitmaps() { //每次释放bitmap都放到这里进行释放，统一管理
        MyBitmapUtil.recycleBitmap(mPlayerBgBitmap);
        MyBitmapUtil.recycleBitmap(mBitmap);
    }

    //  清空回调函数
    private void clearLooper() {
        // A null token removes every pending message and runnable. The fields are then nulled, so
        // later null checks skip them.
        if (this.mLocalHandler != null) {
            this.mLocalHandler.removeCallbacksAndMessages(null);
            this.mLocalHandler = null;
        }
        if (this.mP2PHandler != null) {
            this.mP2PHandler.removeCallbacksAndMessages(null); //移除所有runnable回调
            mP2PHandler = null;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // In landscape, Back returns to portrait instead of leaving. The landscape timeline
        // position is copied to the portrait one so the shown time is kept.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            cancelFullScreen(this);
            if ((timeRuleViewPort != null) && (timeRuleViewLand != null)) {
                this.timeRuleViewPort.setCurrentTime(timeRuleViewLand.getCurrentTime());
            }
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // During full-screen cloud playback, Back is consumed and only leaves full screen.
        // Returning true keeps it from closing the screen.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && isCloudPlayFullScreen && mCloudPlaying) {
            ToastUtil.showShort(R.string.cancel_full_screen_display);
            //退出全屏的状态
            isCloudPlayFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            cancelFullScreen(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the path of the noise capture file when PCM dumping is enabled.
     */
    @Override
    public void didSendAudioOutput(byte[] audioData, int offset, int length, int codec) {
        if (mPcmToggle) {
            String pcmFile = PathConfig.PATH_ROOT + "/noise.pcm";
        }
    }

    long lastUpTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.intercom_port_iv:
            case R.id.intercom_port_iv_new:
            case R.id.intercom_land_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Debounce of 1300 ms measured from the last finished talk. lastUpTime starts
                    // at 0 and is set only on a release that ended a talk, so the first press
                    // always passes.
                    if ((System.currentTimeMillis() - lastUpTime) <= 1300) {
                        ToastUtil.showShort(R.string.click_so_fast);
                        return true;
                    }
                    if (privacyHideView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    if ((mPlaybackState == 1) || (mPlaybackState == 2)) {
                        ToastUtil.showToast(getResources().getString(R.string.feature_not_support_in_playback), 0);
                        return true;
                    } else {
                        if (!mStatusManager.getLivingStatus()) {
                            ToastUtil.showToast(getResources().getString(R.string.network_poor), 0);
                            return true;
                        }
                        // Stays true when the permission is not granted at once; it is cleared
                        // only on the granted path just below.
                        mCheckingPermission = true;
                        if (PermissionUtil.checkPermissionsWithCode(CameraPlayerActivity.this,
                                PermissionConstant.RECORD_AUDIO_PERMISSIONS,
                                2)) {
                            mCheckingPermission = false;
                            // On simplex devices the sound to the phone is stopped for the talk
                            // and restarted on release, but only while mVolumeOn is set.
                            if (mVolumeOn) {
                                if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                                    mCamera.TK_stopSoundToPhone(mSelectedChannel);
                                }
                                if (mPlaybackState == 1) {
                                    sendPlaybackCommand(18);
                                }
                            }
                            // This marks a talk as started. ACTION_UP restores audio only when it
                            // is set, so releasing after a press that was blocked (debounce,
                            // privacy view, playback, no permission) only dismisses the dialog.
                            isSpeakC9E = true;

                            showSpeakDialog();

                            mSpeakingPortraitImgView.setBackgroundResource(com.belvirex.qiaoanzhilian.R.drawable.intercoming_port_img);
                            mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.intercoming_port_img);
                            mSpeakingLandImgView.setBackgroundResource(com.belvirex.qiaoanzhilian.R.drawable.intercoming_land_img);
                            mCamera.TK_startSoundToDevice(mSelectedChannel);
                        }
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (privacyHideView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    if (speakDialog != null && speakDialog.isShowing()) {
                        speakDialog.dismiss();
                    }
                    if (isSpeakC9E) {
                        lastUpTime = System.currentTimeMillis();
                        if (mVolumeOn) {
                            if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                                mCamera.TK_startSoundToPhone(mSelectedChannel, true);
                            }
                        }
                        mSpeakingPortraitImgView.setBackgroundResource(com.belvirex.qiaoanzhilian.R.drawable.unintercoming_port_img);
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(com.belvirex.qiaoanzhilian.R.drawable.unintercoming_land_img);

                        isSpeakC9E = false;
                        mCamera.TK_stopSoundToDevice(mSelectedChannel);
                    }
                    return true;
                }
                break;
            default:
        }
        // Every touch on these views is consumed, including moves, so no click listener fires for
        // them as well.
        return true;
    }

    private void showWhistlingNoiseDialog() {
        // Only one whistling-noise dialog is shown at a time. The preference flag is cleared each
        // time it is shown.
        if (this.whistlingNoiseDialog != null && this.whistlingNoiseDialog.isShowing()) {
            return;
        }
        SharedPrefsManager.putBoolean("is_show_whistling_noise_dialog", false);
        this.whistlingNoiseDialog = new WhistlingNoiseDialog(this);
        this.whistlingNoiseDialog.show();
    }

    SpeakDialog speakDialog;
    WhistlingNoiseDialog whistlingNoiseDialog;
}
