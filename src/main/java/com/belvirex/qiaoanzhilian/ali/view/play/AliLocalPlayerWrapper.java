/*
 * Connects the player screen to a camera in local mode. Live and playback streams are requested
 * through the AliLocalModeSettingsCtrl singleton, and the URL it returns is loaded into an
 * IjkVideoViewAp on the UI thread. For the time ruler, one day of recordings and one day of alarms
 * are fetched page by page. Each page is converted into TimePart offsets in seconds from the day's
 * start, and the finished lists go to AliLocalPlayCallBack when the last page arrives. The shared
 * fields startTime, endTime, playType and isPlaying tie these paths together, so
 * initLocalLivePlayer must run before any play call and queryPlayBackList before
 * queryAndPlayVideoByTime. Preset-position commands go straight to the controller, and their
 * replies come back as EventBus events on the main thread.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomV2;
import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;
import com.aliyun.iotx.linkvisual.media.video.beans.StreamConnectType;
import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.qiaoanzhilian.ali.extrender.MyGLSurfaceView;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.local_mode.data.AlarmTimeListData;
import com.belvirex.qiaoanzhilian.ali.local_mode.data.RecordListData;
import com.belvirex.qiaoanzhilian.ali.local_mode.belvirex.LogUtil;
import com.belvirex.qiaoanzhilian.ali.local_mode.media.widget.IjkVideoViewAp;
import com.belvirex.qiaoanzhilian.ali.local_mode.media.widget.TextureRenderView;
import com.belvirex.qiaoanzhilian.ali.original.widget.AliZoomableTextureView;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.preset_position.AddPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.ModifyPresetPositonNameResponseEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AliLocalPlayerWrapper extends BaseWrapper implements PlayerAdapterInterface {

    /**
     * Mode markers compared against playType. Live is 0, which matches playType's initial value,
     * so a fresh wrapper reports isLive() as true until a playback is requested.
     */
    private static int                PLAY_TYPE_PLAYBACK = 1;
    private static int                PLAY_TYPE_LIVE     = 0;
    private        Activity           mActivity;
    private        IjkVideoViewAp     mAliLocalLiveView;
    private        AliLocalPlayCallBack mCallBack;
    private        NewDeviceInfo      mNewDeviceInfo;
    private PresetPositionCallBack mPositionCallBack;

    private TimeRuleView             timeRuleViewPort;
    private TimeRuleView             timeRuleViewLand;
    /**
     * Record parts last published through aliQueryRecordListEnd. isSelectTimeValid also reads this
     * list, so a selection only counts as valid after a full record query has finished.
     */
    private List<TimeRuleView.TimePart> timePartlist          = new ArrayList<>();
    private List<TimeRuleView.TimePart> alarmTimePartlist     = new ArrayList<>();
    /**
     * Accumulates converted parts across paged replies. The published lists above are replaced
     * from these only when the final page arrives, so the ruler never shows a half-loaded day.
     */
    private List<TimeRuleView.TimePart> tempTimePartlist      = new ArrayList<>();
    private List<TimeRuleView.TimePart> tempAlarmTimePartlist = new ArrayList<>();

    /**
     * Set once a stream URL has been loaded into the view, and cleared on resume and on play
     * errors. The playback success handler only loads a new URL while this is false.
     */
    private boolean isPlaying          = false;
    private int     playType           = 0;


    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first lets the playback success handler reload a fresh URL. Without
        // it, a resumed playback would send the request but never hand the returned stream to the
        // view.
        isPlaying = false;
        if (playType == PLAY_TYPE_PLAYBACK) {
            // Replays from the last requested offset. That offset is added to the startTime of the
            // most recent queryPlayBackList.
            queryAndPlayVideoByTime(lastPlayBackTime);
        } else {
            startLivePlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onCreate() {
        // Registering here is what lets the @Subscribe preset-position handlers below receive
        // replies. onDestroy must unregister, or EventBus keeps a reference to this wrapper.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startLivePlay() {
        playType = PLAY_TYPE_LIVE;
        // Returning to live resets the remembered playback speed, so a later vodStart on a new
        // playback runs at 1x instead of the old speed.
        lastPlaybackSpeed = 1;
        if (mCallBack != null) {
            mCallBack.aliStartLocalLivePlay();
        }
        AliLocalModeSettingsCtrl.getInstance().requestLivePlay(new AliLocalModeSettingsCtrl.OnStartLiveCallBack() {
            @Override
            public void startLiveSuccess(String liveUrl) {
                // The controller's callback thread is not assumed to be the UI thread, so view and
                // flag updates are posted with runOnUiThread. This uses mActivity, which
                // initLocalLivePlayer must have set.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isPlaying = true;
                        if (mAliLocalLiveView != null) {
                            mAliLocalLiveView.setVideoURI(Uri.parse(liveUrl));
                            // The argument 2 is passed unchanged to the view's render selection.
                            // The playback path uses the same value.
                            mAliLocalLiveView.setRender(2);
                            mAliLocalLiveView.start();
                        }
                        if (mCallBack != null) {
                            mCallBack.aliLocalLiveReady();
                        }
                    }
                });
            }

            @Override
            public void startLiveFail() {

            }
        });
    }

    @Override
    public void stopLivePlay() {
        if (mAliLocalLiveView != null) {
            mAliLocalLiveView.stopPlayback();
        }
    }

    /**
     * Offset in seconds from startTime of the last requested playback position. onResume uses it
     * to restart playback at the same point.
     */
    long lastPlayBackTime;

    @Override
    public void queryAndPlayVideoByTime(long time) {
        lastPlayBackTime = time;
        playType = PLAY_TYPE_PLAYBACK;
        // mCallBack is dereferenced here without a null check, so initLocalLivePlayer must come
        // first. When a stream is already playing, the start notification is skipped.
        if (!isPlaying) {
            mCallBack.aliStartPlayBack();
        }
        // time is a seconds offset into the day loaded by queryPlayBackList. For example, with
        // startTime 86400 and time 3600, the device is asked for absolute second 90000.
        AliLocalModeSettingsCtrl.getInstance().requestPlayback(startTime + time, new AliLocalModeSettingsCtrl.OnPlaybackCallBack() {
            @Override
            public void playBackSuccess(String playBackUrl) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If isPlaying is already true, only the device request above takes
                        // effect. The returned URL is ignored, and aliPlayBackReady is not called.
                        if (!isPlaying && mAliLocalLiveView != null) {
                            isPlaying = true;
                            mAliLocalLiveView.setVideoURI(Uri.parse(playBackUrl));
                            mAliLocalLiveView.setRender(2);
                            mAliLocalLiveView.start();
                            if (mCallBack != null) {
                                mCallBack.aliPlayBackReady();
                            }
                        }
                    }
                });
            }

            @Override
            public void playBackFail() {

            }
        });


    }

    @Override
    public void queryPlayBackList(long time) {
        // Only the record accumulator is cleared. alarm parts are cleared by queryAlarmTimeList.
        tempTimePartlist.clear();
        // The input is in milliseconds and the device works in seconds. For example, time
        // 86_400_000 gives startTime 86400 and endTime 172800, a 24*60*60 second window that the
        // paging callback also reads.
        startTime = time / 1000;
        endTime = startTime + 24 * 60 * 60;
        AliLocalModeSettingsCtrl.getInstance().getRecordList(startTime, endTime, onGetRecordListCallBack);
    }

    long startTime;
    long endTime;

    /**
     * Handles one page of records. The page is converted first, then either the next page is
     * requested or the finished list is published. The same instance is passed again, so paging
     * continues until the device sets endflag.
     */
    AliLocalModeSettingsCtrl.OnGetRecordListCallBack onGetRecordListCallBack = new AliLocalModeSettingsCtrl.OnGetRecordListCallBack() {
        @Override
        public void getRecordListSuccess(RecordListData recordListBean) {
            try {
                recordListToTimePartList(recordListBean, startTime, endTime);
                if (recordListBean.getEndflag() == 0) {
                    List<RecordListData.ListInfoBean> listInfo = recordListBean.getListInfo();
                    // The next page starts one second after the last entry's start time, so that
                    // entry is not fetched again. An empty page with endflag 0 throws here, and
                    // the catch below ends the query without calling aliQueryRecordListEnd.
                    long lastStartTime = listInfo.get(listInfo.size() - 1).getStartTime();
                    lastStartTime++;
                    AliLocalModeSettingsCtrl.getInstance().getRecordList(lastStartTime, endTime, onGetRecordListCallBack);
                } else {
                    //结束获取录像
                    timePartlist.clear();
                    // Copies instead of aliasing, because tempTimePartlist is cleared and may be
                    // replaced by the merge helper on the next query.
                    timePartlist.addAll(tempTimePartlist);
                    mCallBack.aliQueryRecordListEnd(timePartlist);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getRecordListFail() {

        }
    };

    /**
     * Mirrors the record paging for alarms. It converts against the startTime and endTime fields
     * set by queryPlayBackList, not the local values in queryAlarmTimeList.
     */
    AliLocalModeSettingsCtrl.OnGetAlarmTimeListCallBack onGetAlarmTimeListCallBack = new AliLocalModeSettingsCtrl.OnGetAlarmTimeListCallBack() {
        @Override
        public void getAlarmTimeListSuccess(AlarmTimeListData alarmTimeListData) {
            try {
                alarmTimeListToTimePartList(alarmTimeListData, startTime, endTime);
                if (alarmTimeListData.getEndflag() == 0) {
                    List<AlarmTimeListData.AlarmTime> listInfo = alarmTimeListData.getStAlarm();
                    long lastStartTime = listInfo.get(listInfo.size() - 1).getStartTime();
                    lastStartTime++;
                    AliLocalModeSettingsCtrl.getInstance().getAlarmTimeList(lastStartTime, endTime, onGetAlarmTimeListCallBack);
                } else {
                    //结束获取报警时间
                    if (mCallBack != null) {
                        alarmTimePartlist.clear();
                        alarmTimePartlist.addAll(tempAlarmTimePartlist);
                        mCallBack.aliQueryAlarmRedListEnd(alarmTimePartlist);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getAlarmTimeListFail() {

        }
    };

    /**
     * Keeps only records whose start lies in [startTime, endTime) and whose end lies in
     * (startTime, endTime]. A record running past the window end is dropped completely. Times
     * become int offsets from startTime. For example, with startTime 86400, a record starting at
     * 90000 lasting 600 becomes part 3600..4200.
     */
    public void recordListToTimePartList(RecordListData recordListData, long startTime, long endTime) {
        if (recordListData != null && recordListData.getListInfo() != null) {

            for (int i = 0; i < recordListData.getListInfo().size(); i++) {
                RecordListData.ListInfoBean rifo = recordListData.getListInfo().get(i);
                long newStartTime = rifo.getStartTime();
                long newEndTime = newStartTime + rifo.getRecordeDuration();
                //将录像开始时间在一天的范围内的录像加入列表
                if (rifo.getStartTime() >= startTime && rifo.getStartTime() < endTime) {
                    if (newEndTime > startTime && newEndTime <= endTime) {
                        TimeRuleView.TimePart newPart = new TimeRuleView.TimePart();
                        newPart.setStartTime((int) (rifo.getStartTime() - startTime));
                        newPart.setEndTime((int) (rifo.getStartTime() - startTime + rifo.getRecordeDuration()));
                        // Duplicate detection depends on TimePart equality. Pages overlap by
                        // design at the boundary entry, so this guard keeps repeated records out.
                        if (!tempTimePartlist.contains(newPart)) {
                            tempTimePartlist.add(newPart);
                        }
                    }
                }
            }
        }
        if (tempTimePartlist.size() > 0) {
            // The accumulator is merged after every page, and the field may be reassigned to the
            // list the helper returns. Later pages then add to that merged list.
            tempTimePartlist = PlayerUtil.getTimePartListMerge(tempTimePartlist);
        }
    }

    @Override
    public void queryAlarmTimeList(long time) {
        // Only the alarm accumulator is cleared. The published alarm list is replaced when the
        // last page arrives.
        tempAlarmTimePartlist.clear();
        // These locals shadow the startTime and endTime fields. They only bound the device
        // request, while part conversion in the callback uses the fields.
        long startTime = time / 1000;
        long endTime = startTime + 24 * 60 * 60;
        AliLocalModeSettingsCtrl.getInstance().getAlarmTimeList(startTime, endTime, onGetAlarmTimeListCallBack);
    }

    private void alarmTimeListToTimePartList(AlarmTimeListData alarmTimeListData, long startTime, long endTime) {
        if (alarmTimeListData != null && alarmTimeListData.getStAlarm() != null) {
            for (int i = 0; i < alarmTimeListData.getStAlarm().size(); i++) {
                AlarmTimeListData.AlarmTime alarmTime = alarmTimeListData.getStAlarm().get(i);
                // Unlike records, the window end is inclusive here, and each alarm becomes a fixed
                // 90-second part. For example, an alarm at startTime+7200 becomes 7200..7290.
                // Alarm parts are not merged.
                if (alarmTime.getStartTime() >= startTime && alarmTime.getStartTime() <= endTime) {
                    TimeRuleView.TimePart newPart = new TimeRuleView.TimePart();
                    newPart.setStartTime((int) (alarmTime.getStartTime() - startTime));
                    newPart.setEndTime((int) (alarmTime.getStartTime() - startTime) + 90);
                    if (!tempAlarmTimePartlist.contains(newPart)) {
                        tempAlarmTimePartlist.add(newPart);
                    }
                }
            }
        }
    }

    @Override
    public void initTimeRuleView(TimeRuleView timeRuleViewPort, TimeRuleView timeRuleViewLand, TextView selectTimeTextView) {
        // Both ruler views are stored. The selection text view argument is not kept.
        this.timeRuleViewPort = timeRuleViewPort;
        this.timeRuleViewLand = timeRuleViewLand;
    }

    /**
     * time is a seconds offset like the parts. Each part is half-open: with part 3600..4200, 4199
     * is valid and 4200 is not. An empty timePartlist always gives false.
     */
    @Override
    public boolean isSelectTimeValid(long time) {
        boolean flag = false;
        for (int i = 0; i < timePartlist.size(); i++) {
            TimeRuleView.TimePart timePart = timePartlist.get(i);
            if (time >= timePart.getStartTime() && time < timePart.getEndTime()) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    @Override
    public void vodPause() {
        // A fast multiple of 0 is used to pause playback on the device. vodStart restores the
        // remembered speed.
        AliLocalModeSettingsCtrl.getInstance().setPlaybackFastMultiple(0);
    }

    @Override
    public void vodStart() {
        AliLocalModeSettingsCtrl.getInstance().setPlaybackFastMultiple(lastPlaybackSpeed);
    }

    int lastPlaybackSpeed = 1;

    @Override
    public void setPlaybackSpeed(float speed) {
        // The float is truncated toward zero. 2.0 becomes 2, 1.5 becomes 1, and 0.5 becomes 0,
        // which is the same value vodPause sends.
        lastPlaybackSpeed = (int) speed;
        AliLocalModeSettingsCtrl.getInstance().setPlaybackFastMultiple((int) speed);
    }

    @Override
    public void changeDefinition(int level) {
        // Only levels 0, 1 and 2 reach the device. Any other level is ignored without notice.
        if (level == 2 || level == 1) {
            AliLocalModeSettingsCtrl.getInstance().setClarity(level);
        } else if (level == 0) {
            AliLocalModeSettingsCtrl.getInstance().setClarity(level);
        }
    }

    /**
     * Must run before live or playback starts. It supplies the activity used for UI-thread
     * posting, the view that receives stream URLs, and the callbacks. videoViewAp must be
     * non-null, because listeners are attached to it at once.
     */
    @Override
    public void initLocalLivePlayer(NewDeviceInfo newDeviceInfo, Activity context, IjkVideoViewAp videoViewAp, AliLocalPlayCallBack callBacks, PresetPositionCallBack callBack) {
        mNewDeviceInfo = newDeviceInfo;
        mActivity = context;
        mAliLocalLiveView = videoViewAp;
        mCallBack = callBacks;
        mPositionCallBack = callBack;
        mAliLocalLiveView.setOnZoomableTextureListener(onZoomableTextureListener);
        mAliLocalLiveView.setPlayCallBack(playCallBack);
    }

    @Override
    public void aliLocalClaritySetSuccess() {

    }


    IjkVideoViewAp.PlayCallBack playCallBack = new IjkVideoViewAp.PlayCallBack() {

        // Clearing isPlaying lets the next queryAndPlayVideoByTime load a fresh URL into the view
        // instead of skipping it.
        @Override
        public void onPlayError() {
            isPlaying = false;
            if (mCallBack != null) {
                mCallBack.aliLocalPlayError();
            }
        }
    };

    TextureRenderView.OnZoomableTextureListener onZoomableTextureListener = new TextureRenderView.OnZoomableTextureListener() {
        @Override
        public void onScaleChanged(TextureRenderView renderView, float scaleFactor) {

        }

        @Override
        public boolean onDoubleTap(TextureRenderView renderView, MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(TextureRenderView renderView, MotionEvent e) {
        }

        // Gesture codes 1 to 4 mean up, down, left and right. When the device supports image flip
        // and its flipMirror value is non-zero, both axes are inverted so the camera moves the way
        // the flipped picture suggests. Other codes send nothing.
        @Override
        public void onPtzControl(int control) {
            LogUtil.e("leleTest", "control=" + control);
            // 1 up, 2 down, 3 left, 4 right; directions are swapped when the image is flipped
            switch (control) {
                case 1:
                    if (!DeviceConfig.notSupportImageFlip(mNewDeviceInfo) && mNewDeviceInfo.getFlipMirror() != 0) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_DOWN);
                    } else {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_UP);
                    }
                    break;
                case 2:
                    if (!DeviceConfig.notSupportImageFlip(mNewDeviceInfo) && mNewDeviceInfo.getFlipMirror() != 0) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_UP);
                    } else {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_DOWN);
                    }
                    break;
                case 3:
                    if (!DeviceConfig.notSupportImageFlip(mNewDeviceInfo) && mNewDeviceInfo.getFlipMirror() != 0) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_RIGHT);
                    } else {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_LEFT);
                    }
                    break;
                case 4:
                    if (!DeviceConfig.notSupportImageFlip(mNewDeviceInfo) && mNewDeviceInfo.getFlipMirror() != 0) {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_LEFT);
                    } else {
                        AliLocalModeSettingsCtrl.getInstance().ptzControl(AliLocalModeSettingsCtrl.PTZ_RIGHT);
                    }
                    break;
            }
        }

        @Override
        public boolean onSingleTapConfirmed(TextureRenderView renderView, MotionEvent e) {
            // Forwarded without a null check, so taps before initLocalLivePlayer has set the
            // callback are not handled here.
            mCallBack.onAliLocalSingleTapClick();
            return false;
        }
    };


    @Override
    public boolean isLive() {
        // Any playType other than playback counts as live, so the two checks below are always
        // opposites.
        return playType != PLAY_TYPE_PLAYBACK;
    }

    @Override
    public boolean isPlayBack() {
        return playType == PLAY_TYPE_PLAYBACK;
    }

    /**
     * The deviceId parameters of the preset methods are not passed on. The controller singleton
     * acts on its own current device, and replies arrive in the onResponse handlers below.
     */
    @Override
    public void getPresetPosition(String deviceId) {
        AliLocalModeSettingsCtrl.getInstance().getPresetPosition();
    }

    @Override
    public void addPresetPosition(String deviceId, String coordinateName) {
        AliLocalModeSettingsCtrl.getInstance().addPresetPosition(coordinateName);
    }

    @Override
    public void deletePresetPosition(String deviceId, List<DeletePresetPositionParam.CoordinateIdBean> coordinateId) {
        AliLocalModeSettingsCtrl.getInstance().deletePresetPosition(coordinateId);
    }

    @Override
    public void modifyPresetPositon(String deviceId, int coordinateId, String patchName) {
        AliLocalModeSettingsCtrl.getInstance().modifyPresetPositon(coordinateId, patchName);
    }

    @Override
    public void seePresetPosition(String deviceId, int coordinateId) {
        AliLocalModeSettingsCtrl.getInstance().seePresetPosition(coordinateId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(GetPresetPositionResponseEvent event) {
        // Only a status of 0 is delivered. On failure, no callback runs and no waiting dialog is
        // dismissed.
        if (event != null && event.getStatus() == 0) {
            List<GetPresetPositionResponseEvent.PtzCoordinateBean> coordinateBeans = event.getPtz_coordinate();
            mPositionCallBack.getPresetSuccess(coordinateBeans);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(AddPresetPositionResponseEvent event) {
        try {
            // The waiting dialog is dismissed before the null check, so even a null event clears
            // it. Non-zero status codes are passed to addPresetFail so the caller can tell failure
            // kinds apart.
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event != null) {
                if (event.getStatus() == 0) {
                    mPositionCallBack.addPresetSuccess(event.getCoordinateID(), event.getName());
                } else {
                    mPositionCallBack.addPresetFail(event.getStatus());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeletePresetPositionResponseEvent event) {
        if (event != null) {
            // Here the dialog is dismissed only for a non-null event. On success, the deleted ids
            // from the reply are passed on, and a failure carries no status.
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus() == 0) {
                List<DeletePresetPositionResponseEvent.CoordinateIdBean> coordinateIdBeans = event.getPtz_coordinate();
                mPositionCallBack.deletePresetSuccess(coordinateIdBeans);
            } else {
                mPositionCallBack.deletePresetFail();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(ModifyPresetPositonNameResponseEvent event) {
        if (event != null) {
            // Same pattern as delete. Success passes the coordinate id and new name from the
            // reply, not the values that were sent.
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus() == 0) {
                mPositionCallBack.modifyPresetSuccess(event.getCoordinateID(), event.getName());
            } else {
                mPositionCallBack.modifyPresetFail();
            }
        }
    }


    @Override
    public void setDeviceInfo(NewDeviceInfo newDeviceInfo) {
        // Replaces the device info that PTZ flip handling reads, so direction inversion follows
        // the latest flipMirror setting.
        mNewDeviceInfo = newDeviceInfo;
    }

    @Override
    public void initVodPlayer(Context context, AliZoomableTextureView voiceTexture) {
    }

    @Override
    public void jumpToMsgList() {

    }

    @Override
    public void cloudPlayseekTo(long time) {
    }

    @Override
    public int getCloudPlayState() {
        return 0;
    }

    @Override
    public void startCloudPlay(String playAuth) {
    }

    @Override
    public void stopCloudPlay() {
    }

    @Override
    public void interCommStart() {
    }

    @Override
    public void setLiveVolume(float volume) {
    }

    @Override
    public void setWhiteLightSwitch(String deviceId, int onOff) {

    }

    @Override
    public float getLiveVolume() {
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public Calendar initCalendar() {
        return null;
    }

    @Override
    public float getVodVolume() {
        return 0;
    }

    @Override
    public int getLiveBitRate() {
        return 0;
    }

    @Override
    public void ptzActionControl(int ptzCommand, int ptzFlag) {
    }

    @Override
    public boolean snapshot(File file) {
        return false;
    }

    @Override
    public boolean snapShotToFile(File file) {
        return false;
    }

    @Override
    public void initInterComV2(LiveIntercomV2Listener listener, LiveIntercomV2.LiveIntercomMode mMode) {
    }

    @Override
    public void initCloudPLayer(AliZoomableTextureView voiceTexture) {
    }

    @Override
    public void initLivePlayer(NewDeviceInfo newDeviceInfo, AliZoomableTextureView glSurfaceView, PlayStateChangeCallback callBack, PresetPositionCallBack positionCallBack, MyGLSurfaceView mAliZoomableTextureView, boolean isPanprint) {
    }

    @Override
    public void seekTo(long time) {
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setVodVolume(float vodVolume) {
    }

    @Override
    public long getCloudCurrentPosition() {
        return 0;
    }

    @Override
    public float getCloudVolume() {
        return 0;
    }

    @Override
    public void setCloudVolume(float cloudVolume) {
    }

    @Override
    public long getCloudPlayDuration() {
        return 0;
    }

    @Override
    public void interCommStop() {
    }

    @Override
    public void stopVodPlay() {
    }

    @Override
    public void cloudSeekTo(long time) {
    }

    @Override
    public void setCurrentPlayType(int currentPlayType) {
    }

    @Override
    public StreamConnectType getLiveStreamConnectType() {
        return null;
    }

    @Override
    public StreamConnectType getVodStreamConnectType() {
        return null;
    }

    @Override
    public boolean startLiveRecordingContent(File recordingContentFile) {
        return false;
    }

    @Override
    public boolean stopVodRecordingContent() {
        return false;
    }

    @Override
    public boolean stopLiveRecordingContent() {
        return false;
    }

    @Override
    public int getLivePlayState() {
        return 0;
    }

    @Override
    public void fullScreen() {
    }

    @Override
    public int getVodPlayState() {
        return 0;
    }

    @Override
    public int getVodBitRate() {
        return 0;
    }

    @Override
    public boolean startVodRecordingContent(File recordingContentFile) {
        return false;
    }

    @Override
    public long getCurrentRecordingContentDuration() {
        return 0;
    }
}
