package com.belvirex.qiaoanzhilian.ali.view.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.enums.ActionTypeEnum;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.bean.PresetPositionBean;
import com.tutk.IOTC.MoniterScaleChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the playback screen: it reads state from mEntity, issues player commands through mAdapter
 * and updates the views held in mInterface. It also takes callbacks for playback, flow packages,
 * cloud video, preset positions and local play.
 */
public class PlayerInteractor extends BaseInteractor implements CameraPlayerView, View.OnTouchListener, PlayStateChangeCallback, QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack, UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView, PresetPositionCallBack {
    private String cloudPlayUrl;
    private Activity mActivity;
    private PlayerAdapter mAdapter;
    private PlayerUserInterface mInterface;
    private PlayerEntity mEntity;
    private boolean isNoTimeVideo = false;
    private boolean isTimeChangedListener = false;
    private long mNewTimeValue = 0;
    private QueryFlowPkgPresenter mPresenter;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    public TimeRuleView.OnTimeChangedListener timeChangedListener = new TimeRuleView.OnTimeChangedListener() {

        @Override
        public void onTimeChanged(long newTimeValue) {
            mNewTimeValue = newTimeValue;
            Log.e("PlayerInteractor", "newTimeValue:" + newTimeValue);
            mInterface.tvScanTime.setVisibility(View.VISIBLE);
            mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(newTimeValue));
        }

        // Playback starts only when the drag ends; onTimeChanged just moves the time label. An
        // exhausted 4G data allowance blocks it entirely.
        @Override
        public void onTimeChangeEnd(final long newTimeValue) {
            if (is4GDataRunsOut()) return;
            if (mAdapter.isSelectTimeValid(newTimeValue)) {
                if (mInterface.tv_no_video_time.getVisibility() == View.VISIBLE) {
                    mInterface.tv_no_video_time.setVisibility(View.GONE);
                    isNoTimeVideo = false;
                }
                isTimeChangedListener = true;
                // In local mode the recording is queried and played on the device directly.
                // Definition switching, PTZ and zoom are hidden because they apply only to live
                // view.
                if (mEntity.mDeviceInfo.isLocalMode()) {
                    mAdapter.queryAndPlayVideoByTime(newTimeValue);
                    setDefinitionSwitchVisible(false);
                    if (DeviceConfig.supportPlaybackPause(mEntity.mDeviceInfo)) {
                        playBackPauseUIShow();
                    }
                    if (DeviceConfig.supportFastPlayback(mEntity.mDeviceInfo)) {
                        playBackFastUIShow();
                    }
                    hidePtzBtn();
                    hideZoomUI();
                    mInterface.fl_zoom.setVisibility(View.GONE);
                } else {
                    // A running live recording is handled through aliLiveVideo before live view is
                    // left for playback.
                    if (mEntity.mIsLiveRecording) {
                        aliLiveVideo(mActivity);
                    }

                    if (mEntity.misShowCloudPlayMonitor) {
                        hidePlayCloudVideoShowPlayBackUI();
                    }
                    // Cloud and live playback are both stopped before the query, so only one
                    // stream plays.
                    mAdapter.stopCloudPlay();
                    mAdapter.stopLivePlay();
                    setDefinitionSwitchVisible(false);
                    hidePtzBtn();
                    hideZoomUI();
                    mInterface.fl_zoom.setVisibility(View.GONE);
                    queryAndPlayVideo(newTimeValue);
                }
            } else {
                mInterface.tv_no_video_time.setVisibility(View.VISIBLE);
                isNoTimeVideo = true;
                isTimeChangedListener = false;
                mAdapter.setVodVolume(0.0f);
                mEntity.mVolumeOn = false;
                updateVolumeUI();
                mAdapter.stopLivePlay();
            }
        }

        @Override
        public void beforeDayClick() {
            reduceOneDay();
        }

        @Override
        public void afterDayClick() {
            addOneDay();
        }
    };
    /**
     * isSetRcordPlayTime starts out true.
     */
    boolean isSetRcordPlayTime = true;
    boolean isPlayBackAudio = false;

    /**
     * Marks whether the first up press in fake PTZ mode has already shifted the texture view.
     */
    private boolean FIRST_PTZ_CONTROL_TOP = false;
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 501 to 504 pan left, right, up and down at speed 5. When the device supports
                // image flip and getFlipMirror() is non-zero, each direction is swapped with its
                // opposite so the camera moves the way the flipped picture shows.
                case 501:
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                            AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_LEFT);
                        } else {
                            if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_LEFT);
                            } else {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_RIGHT);
                            }
                        }
                    } else {
                        if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                            mAdapter.ptzActionControl(ActionTypeEnum.LEFT.getCode(), 5);
                        } else {
                            if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                mAdapter.ptzActionControl(ActionTypeEnum.LEFT.getCode(), 5);
                            } else {
                                mAdapter.ptzActionControl(ActionTypeEnum.RIGHT.getCode(), 5);
                            }

                        }
                    }

                    break;
                case 502:
                    if (mEntity.mDeviceInfo.isLocalMode()) {
                        if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                            AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_RIGHT);
                        } else {
                            if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_RIGHT);
                            } else {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_LEFT);
                            }
                        }
                    } else {
                        Log.e("PlayerInteractor", "mEntity.mDeviceInfo.getFlipMirror():" + mEntity.mDeviceInfo.getFlipMirror());
                        if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                            mAdapter.ptzActionControl(ActionTypeEnum.RIGHT.getCode(), 5);
                        } else {
                            if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                mAdapter.ptzActionControl(ActionTypeEnum.RIGHT.getCode(), 5);
                            } else {
                                mAdapter.ptzActionControl(ActionTypeEnum.LEFT.getCode(), 5);
                            }
                        }
                    }

                    break;
                case 503:
                    // With fake PTZ, the first up press only shifts the live texture view by -110,
                    // -110. Every later up press goes to setFakePTZControl.
                    if (DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)) {
                        if (!FIRST_PTZ_CONTROL_TOP) {
                            setMarginAliLiveTextureview(-110, -110);
                            FIRST_PTZ_CONTROL_TOP = true;
                        } else {
                            setFakePTZControl(503);
                        }
                    } else {
                        if (mEntity.mDeviceInfo.isLocalMode()) {
                            if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_UP);
                            } else {
                                if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                    AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_UP);
                                } else {
                                    AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_DOWN);
                                }
                            }
                        } else {
                            Log.e("PlayerInteractor", "mEntity.mDeviceInfo.getFlipMirror()" + mEntity.mDeviceInfo.getFlipMirror());
                            if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                                mAdapter.ptzActionControl(ActionTypeEnum.UP.getCode(), 5);
                            } else {
                                if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                    mAdapter.ptzActionControl(ActionTypeEnum.UP.getCode(), 5);
                                } else {
                                    mAdapter.ptzActionControl(ActionTypeEnum.DOWN.getCode(), 5);
                                }
                            }
                        }
                    }
                    break;
                case 504:
                    // Fake PTZ down has no first-press step like up does.
                    if (DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)) {
                        setFakePTZControl(504);
                    } else {
                        if (mEntity.mDeviceInfo.isLocalMode()) {
                            if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                                AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_DOWN);
                            } else {
                                if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                    AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_DOWN);
                                } else {
                                    AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_UP);
                                }
                            }
                        } else {
                            if (DeviceConfig.notSupportImageFlip(mEntity.mDeviceInfo)) {
                                mAdapter.ptzActionControl(ActionTypeEnum.DOWN.getCode(), 5);
                            } else {
                                if (mEntity.mDeviceInfo.getFlipMirror() == 0) {
                                    mAdapter.ptzActionControl(ActionTypeEnum.DOWN.getCode(), 5);
                                } else {
                                    mAdapter.ptzActionControl(ActionTypeEnum.UP.getCode(), 5);
                                }
                            }
                        }
                    }

                    break;
                case 513:
                    hideVideoControlBar();
                    hideDefinitionPopWindow();
                    break;
                case 512:
                    createTimer();
                    break;
                case 514:
                    // Pending 514 messages are removed, so bursts collapse into one run.
                    mLocalHandler.removeMessages(514);
                    CommonUtil.getZeroTimestamp(mEntity.searchDate, mEntity.gmtTimeZone, mEntity.isDayLightTime);
                    break;
                case 516:
                    guardCtrlDialog();
                    break;
                case 517:
                    handleGetPlaybackListMsg();
                    break;
                case 518: {
                    Bundle data = msg.getData();
                    long recordTime = data.getLong("recordTime");
                    String showStr = data.getString("showStr");
                    mInterface.recordVerticalIv.setText(showStr);
                    mInterface.recordVerticalIvNew.setText(showStr);
                    mInterface.ivVideoLive.setText(showStr);
                    // The record button becomes clickable again once recordTime reaches 1500. The
                    // same text goes to all three record labels.
                    if (recordTime >= 1500) {
                        recordBtnClickable(true);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    private Runnable mStreamConnectTypeRunnable = new Runnable() {
        @Override
        public void run() {
            // The label and ruler cursor follow playback only while the VOD player is ready, the
            // device supports a playback cursor, and playback was started from the ruler.
            if (mAdapter.getVodPlayState() == PlayerAdapter.VOD_STATE_READY) {
                Log.e("PlayerInteractor", "DeviceConfig.supportPlayblackCursor(mEntity.mDeviceInfo):" + DeviceConfig.supportPlayblackCursor(mEntity.mDeviceInfo));
                if (DeviceConfig.supportPlayblackCursor(mEntity.mDeviceInfo) && isTimeChangedListener) {
                    Log.e("PlayerInteractor", "selectData:" + mInterface.selectedDateTv.getText().toString());
                    // getCurrentPosition is in milliseconds. Dividing by 1000 gives seconds of the
                    // day, the unit that formatTimeHHmmss and the time ruler take.
                    long currTime = mAdapter.getCurrentPosition() / 1000;
                    Log.e("PlayerInteractor", "currtime:" + currTime);
                    // This branch runs only while the position is below one day (86400 s). At
                    // 86400 s or beyond, the cursor stops moving and the view may switch back to
                    // live.
                    if (currTime != 24 * 3600 && currTime <= 24 * 3600) {
                        TextView tvScanTime = mInterface.tvScanTime;
                        long shownTime = (int) currTime;
                        tvScanTime.setText(TimeUtil.formatTimeHHmmss(shownTime));
                        mInterface.timeRuleViewPort.setCurrentTime(shownTime);
                    } else {
                        // Falls back to live only if a time above 10 was picked on the ruler.
                        if (mNewTimeValue > 10) {
                            historyAndLiveClick();
                        }
                    }
                }
            }
            // The runnable reposts itself every second whatever the player state is, so it keeps
            // polling until it is removed from mLocalHandler.
            mLocalHandler.postDelayed(this, 1000);
        }
    };
    boolean isQueryRecordList = false;
    String fileName = "";

    /**
     * Counts DeviceTimeZoneChange events, so only one is acted on while it stays non-zero.
     */
    private int DeviceTimeZoneChangeCount = 0;
    ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {

        @Override
        public void onCommand(String topic, String msg) {
            LogUtil.e("PlayerInteractor", "阿里--topic=" + topic + "msg=" + msg);
            // Views and mEntity are touched below, so the device message is handled on the UI
            // thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        JSONObject object = (JSONObject) JSON.parseObject(msg).get("items");
                        if (object != null) {
                            JSONObject jsonObject = (JSONObject) object.get("StreamVideoQuality");
                            if (jsonObject != null) {
                                // StreamVideoQuality "value" must be an integer. It is stored in
                                // mEntity, in the device info and in preferences, so all three
                                // agree.
                                mEntity.mPreviewDefinition = (Integer) jsonObject.get("value");
                                mEntity.mDeviceInfo.setStreamVideoQuality((Integer) jsonObject.get("value"));
                                SharePreferenceManager.getInstance().setStreamVideoQuality(mEntity.mPreviewDefinition);
                                getVideoQualitySwitch(mEntity.mPreviewDefinition);
                                LogUtil.e("aliTest", "StreamVideoQuality:" + mEntity.mPreviewDefinition);
                            }
                            boolean containsKey = object.containsKey("LightAttr");
                            if (containsKey) {
                                JSONObject lightAttrJsonObject = (JSONObject) object.get("LightAttr");
                                if (lightAttrJsonObject != null) {
                                    NormalDialog.getInstance().dismissWaitingDialog();
                                    JSONObject value = (JSONObject) lightAttrJsonObject.get("value");
                                    // The LightAttr "value" object must carry WhiteLightOn as an
                                    // integer.
                                    int WhiteLightOn = (Integer) value.get("WhiteLightOn");
                                    mEntity.mDeviceInfo.setWhiteLightSwitch(WhiteLightOn);
                                    updateWhiteLightSwitchUI();
                                }
                            }

                        }
                    } else if ("/thing/events".equals(topic)) {
                        try {
                            JSONObject alarmAlert = JSON.parseObject(msg);
                            String identifier = alarmAlert.getString("identifier");
                            if ("DeviceTimeZoneChange".equals(identifier)) {
                                LogUtil.e("PlayerInteractor", "修改夏令时区--DeviceTimeZoneChange");
                                // Only an event arriving while the counter is zero posts message
                                // 2. Repeated DeviceTimeZoneChange events are ignored until the
                                // counter is reset.
                                if (DeviceTimeZoneChangeCount == 0) {
                                    DeviceTimeZoneChangeCount++;
                                    Message message = new Message();
                                    message.what = 2;
                                    handler.sendMessageDelayed(message, 0l);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

        }
    };
    private int times = 0;
    /**
     * Polls the data package of a 4G card every 10 minutes (10 * 60 * 1000 = 600000 ms). On the CU
     * path, polling continues even when the inner checks skip the query. On the other path, it
     * continues only while the carrier is "CT". Polling stops for good once mDeviceInfo is null.
     */
    private Runnable queryFlowPkgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mEntity.mDeviceInfo != null) {
                if (DeviceConfig.isCUQueryFlowPkg(mEntity.mDeviceInfo)) {
                    if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getUId())) {
                        if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                            if ("2".equals(mEntity.mDeviceInfo.getNetworkType())) {
                                // This path treats left usage "0" as used up, while the CT path
                                // below checks "0.0". Each value is compared as an exact string.
                                if (!"0".equals(mEntity.mDeviceInfo.getLeftUsage())) {
                                    // times counts the queries actually sent and is passed to
                                    // queryFlowPkg on each call.
                                    times++;
                                    mPresenter.queryFlowPkg(mEntity.mDeviceInfo.getUId(), mEntity.mDeviceInfo.getICCID(), times);
                                }
                            }
                        }
                    }
                    mLocalHandler.postDelayed(this, 10 * 60 * 1000);
                } else {
                    if ("CT".equals(mEntity.mDeviceInfo.getNetworkCarrier())) {
                        if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getUId())) {
                            if (!TextUtils.isEmpty(mEntity.mDeviceInfo.getICCID())) {
                                if ("2".equals(mEntity.mDeviceInfo.getNetworkType())) {
                                    if (!"0.0".equals(mEntity.mDeviceInfo.getLeftUsage())) {
                                        queryAliCardInfoPresenter.queryAliCardInfo(mEntity.mDeviceInfo.getUId());
                                    }
                                }
                            }
                        }
                        mLocalHandler.postDelayed(this, 10 * 60 * 1000);
                    }
                }
            }
        }
    };
    /**
     * The URL is kept in cloudPlayUrl only when mAdapter exists. The waiting dialog is dismissed
     * in every case.
     */
    ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack aligetCloudVideoUrlCallBack = new ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack() {
        @Override
        public void getCloudVideoUrlSuccess(String VideoUrl, String UUID, int VLength) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (mAdapter != null) {
                cloudPlayUrl = VideoUrl;
                mAdapter.startCloudPlay(VideoUrl);
            }
        }

        @Override
        public void getCloudVideoUrlFail() {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(mActivity.getResources().getString(R.string.toast_get_data_failed));
        }
    };
    boolean isShowPtzControl = false;
    boolean isShowPtzLandControl = false;
    Runnable zoomHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideZoomUI();
        }
    };
    MoniterScaleChangeListener moniterScaleChangeListener = new MoniterScaleChangeListener() {
        @Override
        public void onScaleChange(float scale) {
            // Maps a pinch scale to the 1-based zoom seek bar step, three steps per 1.0 of scale,
            // truncated toward zero. For example, scale 1.0 gives 1, scale 1.5 gives 2 (from 2.5),
            // and scale 2.0 gives 4.
            int seebarZoomProgress = (int) (1 + (scale - 1) * 3);
            if (mInterface.seebar_zoom != null) {
                mInterface.seebar_zoom.setProgress(seebarZoomProgress);
            }
            if (mInterface.tx_zoom != null) {
                mInterface.tx_zoom.setText("X" + seebarZoomProgress);
            }
        }
    };
    boolean isGetPresetPosition = false;
    List<PresetPositionBean> presetPositionList = new ArrayList<>();
}
