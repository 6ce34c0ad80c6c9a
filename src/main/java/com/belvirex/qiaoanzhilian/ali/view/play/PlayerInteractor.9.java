package com.belvirex.qiaoanzhilian.ali.view.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.zyyoona7.popup.EasyPopup;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class PlayerInteractor extends BaseInteractor implements
        CameraPlayerView,
        View.OnTouchListener,
        PlayStateChangeCallback,
        QueryFlowPkgView,
        ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack,
        UploadUserHabitsView,
        AliLocalPlayCallBack,
        QueryAliCardInfoView,
        PresetPositionCallBack {


    private PlayerUserInterface mInterface;
    private PlayerAdapter mAdapter;
    private PlayerEntity mEntity;

    private Activity mActivity;

    private boolean mShowItemSDCard = true; //是否显示本地录像

    boolean mIsSDCardReady = false;//存储卡状态  默认为false；
    private boolean mIsSDCardNotDetected = false;
    boolean isQueryRecordList = false;

    EasyPopup popWindow;  //视频质量选择弹窗;

    // 隐藏缩放界面
    Runnable zoomHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideZoomUI();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("PlayerInteractor", "PlayerInteractor" );

        // Pending runnables are removed so none of them touches views or the adapter after the
        // screen is destroyed.
        if (mLocalHandler != null) {
            mLocalHandler.removeCallbacks(mStreamConnectTypeRunnable);
            mLocalHandler.removeCallbacks(recordRunnable);
            mLocalHandler.removeCallbacks(cloudProRunnable);
            mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
            mLocalHandler.removeCallbacks(zoomHideRunnable);
            mLocalHandler.removeCallbacks(stopRemoveRunnable);
        }
        EventBus.getDefault().unregister(this);
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }


    public void setAudio(int volume) {
        // The UI is updated before the range check below, so an out-of-range step still shows the
        // volume ring and the audio-on icon, but leaves the system volume unchanged.
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);// 获取系统音频服务，根据Context。AUDIO_SERVICE获取的音频管理器AudioManager;
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取多媒体音量
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int chageVolume = currentVolume + volume;
        mInterface.mCircleProgress.setText(mActivity.getString(R.string.volume));
        // Scales the stream volume to a 0–100 ring, e.g. 15 × 6.67 = 100.05 → 100; a result of 16
        // gives 106, which is capped at 100.
        int temp = (int) (chageVolume * 6.67f);
        if (temp > 100) {
            mInterface.mCircleProgress.setProgress(100);
        } else {
            mInterface.mCircleProgress.setProgress(temp);
        }
        mNetworkHandler.sendEmptyMessage(33);
        if (mInterface.voice_view != null) {
            mInterface.voice_view.setBackgroundResource(R.drawable.audio_on);
        }
        // Only a result within 0..maxVolume reaches the system; anything else is dropped after the
        // UI update.
        if (chageVolume < 0 || chageVolume > maxVolume) {
            return;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, chageVolume, AudioManager.FLAG_PLAY_SOUND);//这个方法是设置多媒体的音量；
    }

    /**
     * 切换清晰度
     *
     * @param v
     */
    public void switchClarity(View v) {
        if (is4GDataRunsOut()) {
            return;
        }
        // 只有直播的时候才能切换码流：
        if (PlayerAdapter.mCurrentPlayType == 1) {
            popupDefinition(v);
        } else if (PlayerAdapter.mCurrentPlayType == 2) {
            ToastUtil.showShort(R.string.feature_not_support_in_playback);
        }
    }

    /*画质弹窗*/
    @SuppressLint("ResourceAsColor")
    private void popupDefinition(View v) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_menu_small, null);  //视频质量弹窗布局文件；
        TextView super_definition = view.findViewById(R.id.super_definition);
        TextView high_definition = view.findViewById(R.id.high_definition);
        TextView standard_definition = view.findViewById(R.id.standard_definition);
        //根据设备支持的画质展示对应的按钮
        if (!DeviceConfig.supportClarity3(mEntity.mDeviceInfo)) {
            super_definition.setVisibility(View.GONE);
        }
        if (mEntity.mPreviewDefinition == 2) {
            super_definition.setTextColor(Color.parseColor("#0099ff"));  //当前画质高亮；
        } else if (mEntity.mPreviewDefinition == 1) {
            high_definition.setTextColor(Color.parseColor("#0099ff"));
        } else if (mEntity.mPreviewDefinition == 0) {
            standard_definition.setTextColor(Color.parseColor("#0099ff"));
        }

        popWindow = EasyPopup.create()
                .setContentView(view).setFocusAndOutsideEnable(true).apply();
        super_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                // Tapping the level already in use only closes the popup. mPreviewDefinition and
                // getVideoQualitySwitch are updated here only in local mode; otherwise only the
                // adapter is told.
                if (mEntity.mPreviewDefinition != 2) {
                    mAdapter.changeDefinition(2);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        mEntity.mPreviewDefinition = 2;
                        getVideoQualitySwitch(mEntity.mPreviewDefinition);
                    }
                }
            }
        });
        high_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (mEntity.mPreviewDefinition != 1) {
                    mAdapter.changeDefinition(1);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        mEntity.mPreviewDefinition = 1;
                        getVideoQualitySwitch(mEntity.mPreviewDefinition);
                    }
                }
            }
        });
        standard_definition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (mEntity.mPreviewDefinition != 0) {
                    mAdapter.changeDefinition(0);
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        mEntity.mPreviewDefinition = 0;
                        getVideoQualitySwitch(mEntity.mPreviewDefinition);
                    }
                }
            }
        });
        popWindow.showAtAnchorView(v, 1, 0, 0, 0);
    }


    /*隐藏画质弹窗*/
    private void hideDefinitionPopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * 跳转设置
     */
    public void toSetting() {
        // The fast-click guard keeps a double tap from opening settings twice. A running intercom
        // is stopped before leaving; the result comes back with request code 2.
        if (!CommonUtil.isFastClick2()) {
            if (PlayerEntity.mIsInterComing) {
                mAdapter.interCommStop();
            }
            Intent intent = new Intent(mActivity, NewDeviceSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DEVICE_INFO", mEntity.mDeviceInfo);
            bundle.putBoolean("isLocalMonitor", mEntity.mLocalMode);
            intent.putExtras(bundle);
            mActivity.startActivityForResult(intent, 2);
        }
    }


    public void historyAndLiveClick() {
        LogUtil.e("PlayerInteractor","mPlaybackPanelOpened="+mEntity.mPlaybackPanelOpened);
        hidePtzControl();

        // Toggles between panels: closed playback opens it through the SD card query, and open
        // playback switches back to live.
        if (!mEntity.mPlaybackPanelOpened) {// 如果未打开回放，则打开回放
            querySdCard(true);

            hidePtzBtn();
        } else { // 如果已打开回放，则打开直播
            if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
                showPtzBtn();
            } else {
                hidePtzBtn();
            }
            if (mEntity.mLocalMode) {
                if (!mAdapter.isLive()) {
                    mAdapter.startLivePlay();
                }
            } else {
                // When 4G data is used up, this returns before updateBtnUI, so the button state is
                // left as it was.
                if (is4GDataRunsOut()) {
                    mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
                    return;
                }
                // Live play is restarted only when it isn't already ready, so a repeated tap
                // doesn't reconnect a running stream.
                if (mAdapter.getLivePlayState() != PlayerAdapter.LIVE_STATE_READY) {
                    // 如果当前在录像状态则关闭录像
                    if (PlayerEntity.mIsPlaybackRecording) {
                        aliVodVideoRecord(mActivity);
                    }
                    if (mEntity.misShowCloudPlayMonitor) {
                        hidePlayCloudVideoShowLiveUI();
                    }
                    mAdapter.stopVodPlay();
                    mAdapter.stopCloudPlay();

                    setupLoadingWidget();

                    mAdapter.startLivePlay();
                }
            }
        }
        updateBtnUI();
    }


    /**
     * 更新各View显示
     */
    private void showNoOrErrorSdCardUI() {
        mInterface.tvScanTime.setVisibility(View.GONE);
        mInterface.rlSdCardError.setVisibility(View.VISIBLE);
        mInterface.rlCloudError.setVisibility(View.GONE);
    }

    private void showSdCardUI() {
        mInterface.tvScanTime.setVisibility(View.VISIBLE);
        mInterface.rlSdCardError.setVisibility(View.GONE);
        mInterface.rlCloudError.setVisibility(View.GONE);
    }

    /**
     * 查询设备本地录像列表
     */
    private void querPlayBackList() {
        // The day is taken in the device's time zone with its DST flag, so "today" and its
        // midnight timestamp follow the camera, not the phone.
        String timeZone = SharePreferenceManager.getInstance().getTimeZone();
        int isDLS = SharePreferenceManager.getInstance().getIsDls();
        Date date = CommonUtil.getCurrentDateByTimeZone(timeZone, isDLS);
        String d = MainUtil.getLocalDate(date.getTime());  //yyyy-MM-dd

        mEntity.mCalendar.setTime(date);
        long dat = CommonUtil.getZeroTimestamp(d, timeZone, isDLS);
        updateSearchDateUI(d); //设置标题时间

        mEntity.searchDate = d;
        mAdapter.queryPlayBackList(dat);

        // Old red alarm marks are cleared on both rulers first; they are refilled only if the
        // device supports red video marks.
        mInterface.timeRuleViewPort.setTimePartRedList(new ArrayList<>());
        mInterface.timeRuleViewLand.setTimePartRedList(new ArrayList<>());

        if (DeviceConfig.isVideoMarkRed(mEntity.mDeviceInfo)) {
            mAdapter.queryAlarmTimeList(dat);
        }
    }

    /**
     * 查询SD卡状态
     */
    private void querySdCard(boolean b) {
        // b is stored and passed on: true means a ready card should also trigger the record list
        // query.
        this.isQueryRecordList = b;
        // In local mode the capacity is asked through the local settings control, and the cloud
        // query below is skipped.
        if (mEntity.mLocalMode) {
            AliLocalModeSettingsCtrl.getInstance().getSdCapacity();
            return;
        }
        IPCManager.getInstance().getDevice(mEntity.mDeviceInfo.getUId()).getSdCardInfo(
                new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object obj) {
                        LogUtil.d("PlayerInteractor", "querySDCard:" + success + "  obj:" + (obj != null ? String.valueOf(obj) : "null"));
                        // A failed call or null result leaves the SD card UI and flags as they
                        // were.
                        if (success && obj != null) {
                            try {
                                JSONObject object = JSON.parseObject(obj.toString());
                                JSONObject data = object.getJSONObject("data");
                                // getInteger returns an Integer, so a missing capacity field
                                // throws on unboxing; the catch swallows it and nothing on screen
                                // changes.
                                int total = data.getInteger("StorageTotalCapacity");
                                int remain = data.getInteger("StorageRemainCapacity");

                                // The status-based overload is used only when both status fields
                                // are present; otherwise the state is read from the capacity
                                // values alone.
                                if (data.containsKey("sdcard_status") && data.containsKey("sdcard_excepreason")) {
                                    int status = data.getInteger("sdcard_status");
                                    int exceptReason = data.getInteger("sdcard_excepreason");

                                    // The panel callback may arrive off the main thread, so the
                                    // view updates are posted to the UI thread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getSdCardCallBack(total, remain, b, status, exceptReason);
                                        }
                                    });

                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getSdCardCallBack(total, remain, b);
                                        }
                                    });

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The state is encoded in total: above 0 ready, 0 no card, −1 error, −2 formatting. Any other
     * negative value marks the card not ready and keeps the previous error text.
     */
    private void getSdCardCallBack(int total, int remain, boolean b) {
        if (total > 0) {
            // 存储卡准备就绪
            mIsSDCardReady = true;
            mIsSDCardNotDetected = false;
            if (b) {
                querPlayBackList();
            }
        } else {
            // 存储卡异常时、正在格式化时，以及未插入SD卡时，按钮均置灰
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            // 0没插卡，-1错误，-2正在格式化
            if (total == 0) {
                mIsSDCardNotDetected = true;
                mInterface.tvSdcardError.setText(R.string.sd_card_not_detected);
            } else if (total == -1) {
                // 存储卡异常 ||  请更换电源适配器
                if (remain == 2 || remain == 20) {
                    showSdErrorDialog();
                    mInterface.tvSdcardError.setText(R.string.please_replace_the_power_supply);
                } else {
                    mInterface.tvSdcardError.setText(R.string.memory_card_error_format_card);
                }
            } else if (total == -2) {
                // 正在格式化
                mInterface.tvSdcardError.setText(R.string.formatting_memory_card);
            }
        }

        if (mShowItemSDCard) {
            if (mIsSDCardReady) {
                showSdCardUI();
            } else {
                showNoOrErrorSdCardUI();
            }
        }
        // The cloud service and recharge prompts are changed only when no card is detected. They
        // are made visible only for Chinese and are never hidden here in other states.
        if (mIsSDCardNotDetected) {
            if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo)) {
                mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                mInterface.tv_open_recharge_now.setVisibility(View.GONE);
            } else {
                if (CSDisplay.vasOpenedTure(mEntity.mDeviceInfo.getCSDisplay())) {
                    mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                    mInterface.tv_open_recharge_now.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(mEntity.mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mEntity.mDeviceInfo.getCSDisplay())) {
                    if (CommonUtil.isZhLanguage()) {
                        mInterface.tv_open_cloud_services.setVisibility(View.VISIBLE);
                        mInterface.tv_open_recharge_now.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * total and remain are unused here; only status and exceptReason drive the state. A status
     * outside 0–4 leaves both flags at their previous values.
     */
    public void getSdCardCallBack(int total, int remain, boolean b, int status, int exceptReason) {
        // 状态：0、3 就绪，1 正在格式化，2 异常，4 未检测到存储卡
        if (status == 0 || status == 3) {
            // 存储卡准备就绪
            mIsSDCardReady = true;
            mIsSDCardNotDetected = false;
            if (b) {
                querPlayBackList();
            }
        } else if (status == 1) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            mInterface.tvSdcardError.setText(R.string.formatting_memory_card);
        } else if (status == 2) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            // Exception reasons 1 and 7 point to the power supply and also show the dialog.
            if (exceptReason == 1 || exceptReason == 7) {
                showSdErrorDialog();
                mInterface.tvSdcardError.setText(R.string.please_replace_the_power_supply);
            } else {
                mInterface.tvSdcardError.setText(R.string.sd_card_exception);
            }
        } else if (status == 4) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = true;
            mInterface.tvSdcardError.setText(R.string.sd_card_not_detected);
        }

        if (mShowItemSDCard) {
            if (mIsSDCardReady) {
                showSdCardUI();
            } else {
                showNoOrErrorSdCardUI();
            }
        }
        if (mIsSDCardNotDetected) {
            if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo)) {
                mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                mInterface.tv_open_recharge_now.setVisibility(View.GONE);
            } else {
                if (CSDisplay.vasOpenedTure(mEntity.mDeviceInfo.getCSDisplay())) {
                    mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                    mInterface.tv_open_recharge_now.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(mEntity.mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mEntity.mDeviceInfo.getCSDisplay())) {
                    if (CommonUtil.isZhLanguage()) {
                        mInterface.tv_open_cloud_services.setVisibility(View.VISIBLE);
                        mInterface.tv_open_recharge_now.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Same parameter types as the public overload but in a different order, so argument order
     * decides which one is called. Unlike the public one, an unknown status resets both flags to
     * false.
     */
    private void getSdCardCallBack(int total, int remain, int status, int exceptReason, boolean b) {
        // 状态：0、3 就绪，1 正在格式化，2 异常，4 未检测到存储卡
        if (status == 0 || status == 3) {
            // 存储卡准备就绪
            mIsSDCardReady = true;
            mIsSDCardNotDetected = false;
            if (b) {
                querPlayBackList();
            }
        } else if (status == 4) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = true;
            mInterface.tvSdcardError.setText(R.string.sd_card_not_detected);
        } else if (status == 2) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            if (exceptReason == 1 || exceptReason == 7) {
                showSdErrorDialog();
                mInterface.tvSdcardError.setText(R.string.please_replace_the_power_supply);
            } else {
                mInterface.tvSdcardError.setText(R.string.sd_card_exception);
            }
        } else if (status == 1) {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
            mInterface.tvSdcardError.setText(R.string.formatting_memory_card);
        } else {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
        }

        if (mShowItemSDCard) {
            if (mIsSDCardReady) {
                showSdCardUI();
            } else {
                showNoOrErrorSdCardUI();
            }
        }
        if (mIsSDCardNotDetected) {
            if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo)) {
                mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                mInterface.tv_open_recharge_now.setVisibility(View.GONE);
            } else {
                if (CSDisplay.vasOpenedTure(mEntity.mDeviceInfo.getCSDisplay())) {
                    mInterface.tv_open_cloud_services.setVisibility(View.GONE);
                    mInterface.tv_open_recharge_now.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(mEntity.mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mEntity.mDeviceInfo.getCSDisplay())) {
                    if (CommonUtil.isZhLanguage()) {
                        mInterface.tv_open_cloud_services.setVisibility(View.VISIBLE);
                        mInterface.tv_open_recharge_now.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }



    /**
     * 设备离线时显示离线提示，在线时显示存储卡错误界面
     */
    private void isSdCardDeviceIsOffLine() {
        // When offline, the offline panel replaces the card error panel. mShowItemSDCard chooses
        // between the card video text and the cloud storage text.
        if (!mEntity.mDeviceInfo.isDeviceOnline()) {
            mInterface.rlSdCardError.setVisibility(View.GONE);
            mInterface.rl_sdorcloud_offline.setVisibility(View.VISIBLE);
            if (mShowItemSDCard) {
                mInterface.img_bg_sd_card_error.setVisibility(View.VISIBLE);
                mInterface.tv_sdorcloud_content.setText(R.string.please_reconnect_and_view_the_card_video);
            } else {
                mInterface.img_bg_sd_card_error.setVisibility(View.INVISIBLE);
                mInterface.tv_sdorcloud_content.setText(R.string.Please_reconnect_and_activate_cloud_storage);
            }
        } else {
            mInterface.rl_sdorcloud_offline.setVisibility(View.GONE);
            mInterface.rlSdCardError.setVisibility(View.VISIBLE);
        }
    }

}
