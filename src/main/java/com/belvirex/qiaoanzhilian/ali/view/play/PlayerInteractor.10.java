package com.belvirex.qiaoanzhilian.ali.view.play;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_am.person_info.UserHabitsPresenter;
import com.belvirex.biz_am.person_info.UserHabitsPresenterImpl;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.WhistlingNoiseDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.bean.TimeZoneInfo;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard.NewSDCardActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.AliProperties;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerInteractor extends BaseInteractor implements CameraPlayerView, View.OnTouchListener, PlayStateChangeCallback, QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack, UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView,PresetPositionCallBack {
    long lastInterComStartErrorTime;
    private Activity mActivity;
    private PlayerAdapter mAdapter;
    private PlayerUserInterface mInterface;
    private PlayerEntity mEntity;
    NormalDialog sdErrorDialog;
    ConfirmOrCancelDialog sdFormatDialog;
    private UserHabitsPresenter userHabitsPresenter;
    WhistlingNoiseDialog whistlingNoiseDialog;

    boolean isSwitchingChannel = false;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No intercom while the data package is used up.
            if (is4GDataRunsOut()) {
                return;
            }
            interComClick();
        }
    };

    boolean isSetRcordPlayTime = true;

    String fileName = "";

    public void initFeaturesAndStatus() {
        // The light switch is shown only for devices supporting low-power night mode, and its
        // state is refreshed before it becomes visible.
        if (DeviceConfig.supportLowPowerNightMode(mEntity.mDeviceInfo)) {
            updateWhiteLightSwitchUI();
            mInterface.iv_light_switch.setVisibility(View.VISIBLE);
        } else {
            mInterface.iv_light_switch.setVisibility(View.GONE);
        }
    }

    public void initPlayers() {
        initLivePlayer();
        initVodPlayer();
        initCloudPlay();
        initView();
        ImgPtzControlSize();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        ailiUpdatePortraitSize();
        guardCtrlDialog();
        queryFlowPkg();
        syncPhoneTime();
        querySdCard(false);
        getPresetposition();
    }

    private void showSdFormatDialog() {
        // Returns early so repeated triggers never stack a second format dialog.
        if (sdFormatDialog != null && sdFormatDialog.isShowing()) {
            return;
        }
        sdFormatDialog = new ConfirmOrCancelDialog(mActivity, mActivity.getString(R.string.tips), mActivity.getString(R.string.format_tips)
                , mActivity.getString(R.string.format_sd), mActivity.getString(R.string.cancel), true);

        sdFormatDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                sdFormatDialog.dismiss();
                Intent intent = new Intent(mActivity, NewSDCardActivity.class);
                intent.putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(mEntity.mDeviceInfo));
                intent.putExtra("IsFormatSD", true);
                mActivity.startActivity(intent);
            }

            @Override
            public void onRightBtnClick() {
                sdFormatDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        // Not cancelable and onKeyBack does nothing, so only the two buttons close the dialog.
        sdFormatDialog.setCancelable(false);
        sdFormatDialog.showCountdownDialog(false);
    }

    private void showSdErrorDialog() {
        if (sdErrorDialog != null && sdErrorDialog.isShowFunctionDialog()) {    //dialog不为空且是显示的
            return;
        }
        // The key joins user id and device uid, so "no longer remind" applies per account and per
        // device. It defaults to true, so the dialog shows until the user opts out.
        boolean isShowSdErrorDialog = SharedPrefsManager
                .getBoolean("sd_error_remind" + AccountManager.getUserId()
                        + mEntity.mDeviceInfo.getUId(), true);  //默认弹框
        if (!isShowSdErrorDialog) {
            return;
        }
        sdErrorDialog = NormalDialog.getInstance();
        sdErrorDialog.showFunctionDialog(mActivity, mActivity.getString(R.string.tips)
                , mActivity.getString(R.string.please_replace_the_power_supply)
                , mActivity.getString(R.string.no_longer_remind)
                , mActivity.getString(R.string.cancel), true);
        sdErrorDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The OK button is the "no longer remind" action; cancel leaves the preference as
                // it is.
                SharedPrefsManager
                        .putBoolean("sd_error_remind" + AccountManager.getUserId()
                                + mEntity.mDeviceInfo.getUId(), false);
            }
        });
    }

    public void startPlayClick() {
        if (is4GDataRunsOut()) {
            mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        mAdapter.stopVodPlay();
        mAdapter.stopLivePlay();
        // The live restart runs 500 ms after both stops rather than at once. new Handler() binds
        // to the calling thread's Looper, so this must be called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupLoadingWidget();
                mAdapter.startLivePlay();
            }
        }, 500L);
    }

    public void returnBackClick() {
        closeLightSwith();
        // Pending flow-package and cloud runnables are removed so they cannot run after the
        // activity finishes.
        if (mLocalHandler != null) {
            mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
            mLocalHandler.removeCallbacks(cloudProRunnable);
        }
        restoreVolume();
        exitLivePlay();
        // In local mode the shared device list is cleared on exit.
        if (mEntity != null && mEntity.mDeviceInfo != null && mEntity.mDeviceInfo.isLocalMode()) {
            MainPageHelper.getDeviceListData().clear();
        }
        mActivity.finish();
    }

    public void interComClick() {
        // Intercom acts only for play type 1; type 2 shows a playback toast and any other value is
        // ignored.
        if (PlayerAdapter.mCurrentPlayType == 1) {
            // ignore taps for a while after the intercom failed to start
            if (System.currentTimeMillis() - lastInterComStartErrorTime <= 8000L) {
                return;
            }
            boolean showWhistlingNoise = SharedPrefsManager.getBoolean("is_show_whistling_noise_dialog", true);
            // Simplex-talk devices never get the whistling-noise warning.
            if (!DeviceConfig.isTalkSimplex(mEntity.mDeviceInfo) && showWhistlingNoise) {
                showWhistlingNoiseDialog();
                return;
            }
            if (PermissionUtil.checkPermissionsWithCode(mActivity, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2)) {
                handleInterComClick();
            }
        } else if (PlayerAdapter.mCurrentPlayType == 2) {
            ToastUtil.showShort(R.string.feature_not_support_in_playback);
        }
    }

    private void showWhistlingNoiseDialog() {
        if (whistlingNoiseDialog != null && whistlingNoiseDialog.isShowing()) {
            return;
        }
        // The flag is cleared before the dialog shows, so the warning appears at most once. The
        // tap that opens it does not start intercom; the next tap goes straight to the permission
        // check.
        SharedPrefsManager.putBoolean("is_show_whistling_noise_dialog", false);
        whistlingNoiseDialog = new WhistlingNoiseDialog(mActivity);
        whistlingNoiseDialog.show();
    }

    public void aliLiveScreenshot() {
        if (is4GDataRunsOut()) {
            return;
        }
        aliLiveScreenshot(mActivity);
    }

    public void aliVideo() {
        if (mEntity.mDeviceInfo.isLocalMode()) {
            if (!PlayerEntity.mIsLiveRecording) {
                // Recording forces sound on if it was off. The stop branch then turns sound off
                // whenever it is on, so a stream that had sound before recording ends muted.
                if (!mEntity.mVolumeOn) {
                    soundVolumeClick();
                }
                // fileName is kept in a field so the stop branch can rebuild the same path. The
                // name is the current epoch millis plus ".mp4".
                fileName = System.currentTimeMillis() + ".mp4";
                if (mInterface.aliLocalLiveView.startRecording(PathConfig.PATH_RECORD, fileName)) {
                    PlayerEntity.mIsLiveRecording = true;
                    recordBtnClickable(false);
                    mLocalHandler.sendEmptyMessage(512);
                } else {
                    ToastUtil.showShort(R.string.ipc_main_record_fail);
                }
            } else {
                if (mInterface.aliLocalLiveView.stopRecord()) {
                    if (mEntity.mVolumeOn) {
                        soundVolumeClick();
                    }
                    File file = new File(PathConfig.PATH_RECORD + fileName);
                    if (file.exists()) {
                        SnapshotHelper.handleMsgSnapshotMp4(mActivity, file);
                    }
                    ToastUtil.showShort(R.string.live_record_end);
                }
                // The recording flag and UI are reset even when stopRecord fails, so the button
                // never stays stuck in the recording state.
                PlayerEntity.mIsLiveRecording = false;
                stopVideoUI();
            }
        } else {
            if (is4GDataRunsOut()) {
                return;
            }
            aliVideo(mActivity);
        }
    }

    public void reduceOneDay() {
        isSetRcordPlayTime = true;
        if (mInterface.mRadioGroup.getCheckedRadioButtonId() == R.id.rb_sd_card_video) {
            // The day value may become 0 or go past the month's length; it is passed to changeDay
            // as is.
            changeDay(mEntity.mCalendar, mEntity.mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        } else if (mInterface.mRadioGroup.getCheckedRadioButtonId() == R.id.rb_sd_cloud_video) {
            cloudChangeDay(mEntity.mCalendar, mEntity.mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        }
    }

    public void addOneDay() {
        isSetRcordPlayTime = true;
        if (mInterface.mRadioGroup.getCheckedRadioButtonId() == R.id.rb_sd_card_video) {
            changeDay(mEntity.mCalendar, mEntity.mCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if (mInterface.mRadioGroup.getCheckedRadioButtonId() == R.id.rb_sd_cloud_video) {
            cloudChangeDay(mEntity.mCalendar, mEntity.mCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        }
    }

    public void selectDateClick() {
        TimeDownUtil.getInstance().selectDateClick(mActivity, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String date, String dateStr, Calendar calendar) {
                if (mInterface.rbSdCardVideo.isChecked()) {
                    isSetRcordPlayTime = true;
                    mEntity.mCalendar = calendar;
                    updateSearchDateUI(date);
                    // The day's zero timestamp uses the stored timezone and DST flag, not the
                    // phone's. The red alarm marks on both rulers are cleared first, so the
                    // previous day's marks never remain. Alarm times are queried only for devices
                    // that support red marking.
                    long zeroTimestamp = CommonUtil.getZeroTimestamp(date,
                            SharePreferenceManager.getInstance().getTimeZone(),
                            SharePreferenceManager.getInstance().getIsDls());
                    mAdapter.queryPlayBackList(zeroTimestamp);
                    mInterface.timeRuleViewPort.setTimePartRedList(new ArrayList<>());
                    mInterface.timeRuleViewLand.setTimePartRedList(new ArrayList<>());
                    if (DeviceConfig.isVideoMarkRed(mEntity.mDeviceInfo)) {
                        mAdapter.queryAlarmTimeList(zeroTimestamp);
                    }
                } else if (mInterface.rbSdCloudVideo.isChecked()) {
                    mEntity.mCalendar = calendar;
                    getCloudVideoListByDate();
                }
            }
        });
    }

    public void batteryWorkRemind() {
        showLowPowerElectricDialog();
    }

    private void syncPhoneTime() {
        if (mEntity.mDeviceInfo.isLocalMode()) {
            // Seconds since epoch as int; an int holds values up to 2147483647.
            int time = (int) (System.currentTimeMillis() / 1000);
            AliLocalModeSettingsCtrl.getInstance().setDeviceTime(time);
        }
    }

    @Override
    public void querySuccess(QueryFlowPkgResponese queryFlowPkgResponese) {
        if (queryFlowPkgResponese != null && mEntity.mDeviceInfo != null) {
            // Out of traffic only when left usage is exactly "0" and network type is "2". Both
            // players stop and the flow-package polling runnable is removed, so no further queries
            // run until play restarts.
            if ("0".equals(queryFlowPkgResponese.getLeft_usage()) && "2".equals(mEntity.mDeviceInfo.getNetworkType())) {
                mEntity.mDeviceInfo.setLeftUsage(queryFlowPkgResponese.getLeft_usage());
                mAdapter.stopLivePlay();
                mAdapter.stopVodPlay();
                setupPlayingUI();
                if (mInterface.outOfTrafficView != null) {
                    mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
                }
                mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
            } else {
                // Recovery only happens while the out-of-traffic overlay is visible, so a normal
                // poll result never restarts play. Restarting also calls queryFlowPkg again.
                if (mInterface.outOfTrafficView != null && mInterface.outOfTrafficView.getVisibility() == View.VISIBLE && !"0".equals(queryFlowPkgResponese.getLeft_usage())) {
                    mEntity.mDeviceInfo.setLeftUsage(queryFlowPkgResponese.getLeft_usage());
                    mInterface.outOfTrafficView.setVisibility(View.GONE);
                    startPlayClick();
                    queryFlowPkg();
                }
            }
        }
    }

    // moves the last watched device to the front of the list and uploads the new order
    private void upLoadDeviceListSort() {
        userHabitsPresenter = new UserHabitsPresenterImpl(this);
        String last_live_device_id = SharedPrefsManager.getString("last_live_device_id" + AccountManager.getUserId(), "");
        // The list is reordered only when the stored last-watched id already equals this device,
        // so a device moves to the front only when it is opened twice in a row. For example, list
        // A,B,C with last id B while viewing B becomes B,A,C and orderInfo "B|A|C". Any other
        // entries with the same uid are dropped.
        if (!TextUtils.isEmpty(last_live_device_id) && last_live_device_id.equals(mEntity.mDeviceInfo.getUId())) {
            List<NewDeviceInfo> newList = new ArrayList<>();
            newList.add(mEntity.mDeviceInfo);
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (!last_live_device_id.equals(MainPageHelper.getDeviceListData().get(i).getUId())) {
                    newList.add(MainPageHelper.getDeviceListData().get(i));
                }
            }
            MainPageHelper.getDeviceListData().clear();
            MainPageHelper.getDeviceListData().addAll(newList);
            sendLiveViewBroadcast();
            String orderInfo = "";
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (i == 0) {
                    orderInfo += MainPageHelper.getDeviceListData().get(i).getUId();
                } else {
                    orderInfo += ("|" + MainPageHelper.getDeviceListData().get(i).getUId());
                }

            }
            if (!TextUtils.isEmpty(orderInfo)) {
                UserHabitInfoBean mUserHabitInfoBean = OldDeviceConfig.mHabitInfoBeanList.get("device_list_sort");
                // Upload is skipped when the joined order equals the cached "device_list_sort"
                // habit value, so reopening the same device twice does not upload again.
                if (mUserHabitInfoBean == null || !orderInfo.equals(mUserHabitInfoBean.getHabit_value())) {
                    UserHabitInfoBean bean = new UserHabitInfoBean("device_list_sort", orderInfo, "0");
                    userHabitsPresenter.uploadUserHabits(bean);
                }
            }
        }
        // The current device is always stored as last watched, whether or not a reorder happened,
        // so the next visit compares against it.
        SharedPrefsManager.putString("last_live_device_id" + AccountManager.getUserId(), mEntity.mDeviceInfo.getUId());
    }

    protected void sendLiveViewBroadcast() {
        Intent intent1 = new Intent("IpcLiveViewReceiver");
        mActivity.sendBroadcast(intent1);
    }

    public void getAliDeviceProperties(final NewDeviceInfo deviceInfo) {

        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("iotId", deviceInfo.getUId());
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/properties/get").setScheme(Scheme.HTTPS).setApiVersion("1.0.2").setAuthType("iotAuth")
                .setParams(objectMap)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.d("getAliDeviceProperties, onFailure");
            }

            @Override
            public void onResponse(IoTRequest ioRequest, IoTResponse response) {
                LogUtil.d("getAliDeviceProperties, onResponse, code = " + response.getCode());
                // The response code is compared as a string, so both numeric and string codes of
                // 200 match.
                if ("200".equals("" + response.getCode()) && response.getData() != null) {
                    try {
                        org.json.JSONObject jsonObject = (org.json.JSONObject) response.getData();
                        LogUtil.d("getAliDeviceProperties, onResponse, Properties = " + jsonObject.toString());
                        AliProperties properties = new com.google.gson.Gson().fromJson(jsonObject.toString(), AliProperties.class);
                        // Properties and timezone are applied only when aliInfo is present;
                        // otherwise the response is discarded.
                        if (deviceInfo.getAliInfo() != null) {
                            deviceInfo.getAliInfo().setAliProperties(properties);
                            mEntity.mDeviceInfo = deviceInfo;
                            mEntity.setDeviceInfo(mEntity.mDeviceInfo);
                            mAdapter.setDeviceInfo(mEntity.mDeviceInfo);
                            setALiTimezone(deviceInfo.getUId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setALiTimezone(String deviceId) {
        Map<String, Object> properties = new HashMap<>();
        List<String> stringList = CommonUtil.getDstStartTimeAndEndTime();

        // The DST start and end are sent only when exactly two entries come back; any other size
        // sends empty strings with the zone and id.
        properties.put("TimeZoneInfo", stringList.size() == 2 ? new TimeZoneInfo(CommonUtil.getPhoneTimeZone(), stringList.get(0)
                , stringList.get(1), CommonUtil.getTimeZoneId()) : new TimeZoneInfo(CommonUtil.getPhoneTimeZone(), "", "", CommonUtil.getTimeZoneId()));

        SettingsCtrl.getInstance().updateSettings(deviceId, properties);
    }

    private void initVodPlayer() {
        // The playback player, time rulers and calendar are set up only outside local mode, so
        // mCalendar is assigned only on that path.
        if (!mEntity.mLocalMode) {
            mAdapter.initVodPlayer(mActivity.getApplicationContext(), mInterface.cardPlayerTextureView);
            mAdapter.initTimeRuleView(mInterface.timeRuleViewPort, mInterface.timeRuleViewLand, mInterface.tvScanTime);
            mEntity.mCalendar = mAdapter.initCalendar();
        }
    }

    private void initLivePlayer() {
        if (mEntity.mLocalMode) {
            mAdapter.initLocalLivePlayer(mEntity.mDeviceInfo, mActivity, mInterface.aliLocalLiveView, this, this);
        } else {
            mAdapter.initLivePlayer(mEntity.mDeviceInfo, mInterface.aliLiveTextureview, this, this, mInterface.myGLSurfaceView, isSwitchingChannel);
            initInterComV2();
        }
    }

    private void initCloudPlay() {
        mAdapter.initCloudPLayer(mInterface.cloudPlayerTextureView);
    }

    private void getPresetposition(){
        if (DeviceConfig.supportPresetPosition(mEntity.mDeviceInfo)) {
            mAdapter.getPresetPosition(mEntity.mDeviceInfo.getUId());
        }
    }
}
