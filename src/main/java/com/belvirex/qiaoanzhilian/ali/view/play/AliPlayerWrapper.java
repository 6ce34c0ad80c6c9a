/*
 * Drives three LinkVisual SDK players for one camera (live view, on-card record playback and HLS
 * cloud playback) plus an audio intercom, and relays player events and bit rate to a
 * PlayStateChangeCallback. Each init method must run before the matching start, query or release
 * calls, because most methods use the player fields directly. A day's card records and alarm marks
 * are fetched page by page, turned into TimePart spans in seconds from the day's start, and handed
 * to the callback when paging ends. One repeating Handler task polls bit rate while a player is in
 * state 2 or 3. Presets, PTZ moves, picture quality and the white light go out as device panel
 * calls or settings updates.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.openaccount.util.safe.Base64;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.LinkVisualMedia;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomV2;
import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;
import com.aliyun.iotx.linkvisual.media.video.HardwareDecoderable;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayInfo;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.video.beans.StreamConnectType;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.player.HlsPlayer;
import com.aliyun.iotx.linkvisual.media.video.player.LivePlayer;
import com.aliyun.iotx.linkvisual.media.video.player.VodPlayer;
import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.SDCardUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.HexUtil;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.extrender.MyGLSurfaceView;
import com.belvirex.qiaoanzhilian.ali.local_mode.media.widget.IjkVideoViewAp;
import com.belvirex.qiaoanzhilian.ali.original.enums.ActionTypeEnum;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.widget.AliZoomableTextureView;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliPlayerWrapper extends BaseWrapper implements PlayerAdapterInterface {
    private static final String TAG = AliPlayerWrapper.class.getSimpleName();
    LinkVisualMedia linkVisualMedia;

    // 阿里直播
    private LivePlayer mLivePlayer;
    /**
     * Texture view the live player draws into. It is set only on an initLivePlayer call with
     * isFullupdate false, and the first-frame listener reads its height.
     */
    private AliZoomableTextureView mLiveTextureView;
    /**
     * Two-way audio session created by initInterComV2; release() releases it unconditionally, so
     * that init must run first.
     */
    private LiveIntercomV2 mInterComV2;
    //视频回放
    private VodPlayer mVodPlayer;
    /**
     * Texture view for card playback, bound to playbackListener so taps reach the callback.
     */
    private AliZoomableTextureView playerTextureView;
    //云播
    private HlsPlayer mHlsPlayer;
    /**
     * Texture view for HLS cloud playback, wired to cloudListener in initCloudPLayer.
     */
    private AliZoomableTextureView mHlsPlayerTextureView;

    /**
     * Device id taken from NewDeviceInfo.getUId() in initLivePlayer. It is the target of every
     * live, playback, intercom, record-list and alarm request, and setDeviceInfo does not change
     * it.
     */
    private String mIotId;
    /**
     * Device info read by the PTZ flip check and the 4G data check; setDeviceInfo can replace it.
     */
    private NewDeviceInfo mDeviceInfo;
    /**
     * Receiver of player events and query results. Several paths call it directly, so
     * initLivePlayer must set it before any player or query is used.
     */
    private PlayStateChangeCallback mCallback;
    private Calendar mCalendar;
    /**
     * Start of the day being browsed, in milliseconds, stored by queryPlayBackList.
     * queryAndPlayVideoByTime builds its one-day window from it, so the list query must come
     * first.
     */
    private long beginTimeOfThisDayInMS;
    PresetPositionCallBack mPresetPositionCallBack;
    /**
     * Values of playType. isLive treats anything other than PLAY_TYPE_PLAYBACK as live.
     */
    private static int PLAY_TYPE_LIVE = 0;
    private static int PLAY_TYPE_PLAYBACK = 1;

    MyGLSurfaceView myGLSurfaceViews;

    /**
     * Records requested per card-list page: 200 for low-power firmware, otherwise 100, chosen in
     * initLivePlayer. A page that comes back exactly this full triggers another request.
     */
    public int CARD_PAGE_SIZE = 100;
    /**
     * Alarm page size. The same value is used as the length in seconds of each alarm span drawn on
     * the timeline.
     */
    private final int ALARM_TIME_PAGE_SIZE = 90;
    /**
     * Stream type sent with card-list queries: 99 (Base64 binary list) for low-power firmware,
     * otherwise 0 (JSON RecordList). It selects the parsing branch in the response handlers.
     */
    public int CARD_STREAM_TYPE = 0;
    private int mMonitorPortInitHeight = 0; // 竖屏时监控视频播放窗口的原始高度
    /**
     * Recording spans for the current day, in seconds from the day start. The list is cleared per
     * day, filled across pages, and replaced by the merged list when paging ends;
     * isSelectTimeValid searches it.
     */
    private List<TimeRuleView.TimePart> timePartlist = new ArrayList<>();
    /**
     * Alarm spans for the current day, cleared in queryPlayBackList and filled across alarm pages.
     */
    private List<TimeRuleView.TimePart> alarmTimePartlist = new ArrayList<>();
    private TimeRuleView timeRuleViewPort;
    private TimeRuleView timeRuleViewLand;
    private TextView tv_scan_time;//时间轴上方的时间


    /**
     * Path of the last live snapshot written by snapShotHead. It stays null until the storage
     * checks pass once.
     */
    public String mItemBgPath = null;
    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the wrapper,
     * and the bit-rate task runs there.
     */
    private Handler handler = new Handler();

    /**
     * Last started mode. startLivePlay sets it to live and queryAndPlayVideoByTime sets it to
     * playback; onResume uses it to decide which player to restart.
     */
    private int playType = 0;

    /**
     * When the 4G data check fails, only tells the callback and returns, leaving the players
     * untouched. Otherwise card playback in state 3 is started again. In every other case, the
     * live player is restarted unless it already reports state 3, and card playback is stopped
     * first. Both players' states are read directly, so initLivePlayer and initVodPlayer must have
     * run.
     */
    public void onResume() {
        super.onResume();
        if (is4GDataRunsOut()) {
            if (mCallback != null) {
                mCallback.on4gDataRunsOut();
            }
            return;
        }
        if (playType == PLAY_TYPE_PLAYBACK && mVodPlayer.getPlayState() == 3) {
            if (mVodPlayer != null) {
                mVodPlayer.start();
            }
        } else {
            //正在播放中，避免刷新
            if (mLivePlayer.getPlayState() != 3) {
                stopVodPlay();
                startLivePlay();
                Log.e(TAG, "startPlayClick5555");
            }

        }

    }

    /**
     * Releases every player and the intercom after the base class handles destroy; see release for
     * what must be initialized.
     */
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Stores the device, callbacks and id and picks the card query mode before touching the
     * player. With isFullupdate false a new LivePlayer is created and bound to the given texture
     * view. With true the existing player and view are kept and the passed view is ignored, so the
     * first call must pass false. Listeners, scaling mode 1, keep-last-frame on stop and volume 0
     * are applied in both cases, so live audio always starts muted.
     */
    @Override
    public void initLivePlayer(NewDeviceInfo mDeviceInfo, AliZoomableTextureView mLiveTextureView, PlayStateChangeCallback callback, PresetPositionCallBack mPresetPositionCallBack, MyGLSurfaceView glSurfaceView, boolean isFullupdate) {
        LogUtil.e(TAG, "阿里直播  isSwitchingChannel：" + isFullupdate);
        this.mDeviceInfo = mDeviceInfo;
        mIotId = mDeviceInfo.getUId();
        this.mCallback = callback;
        this.mPresetPositionCallBack = mPresetPositionCallBack;
        // Low-power firmware gets the binary list (type 99) with pages of 200; other firmware gets
        // the JSON list (type 0) with pages of 100.
        if (DeviceConfig.supportNewFirmwareWithLowPowerConsumption(mDeviceInfo)) {
            CARD_STREAM_TYPE = 99;
            CARD_PAGE_SIZE = 200;
        } else {
            CARD_STREAM_TYPE = 0;
            CARD_PAGE_SIZE = 100;
        }
        if (!isFullupdate) {
            this.mLiveTextureView = mLiveTextureView;
            this.mLiveTextureView.setMaxScale(4);
            this.mLiveTextureView.setOnZoomableTextureListener(mZoomableTextureListener);
            mLivePlayer = new LivePlayer(BelvirexApplication.getAppContext());
            mLivePlayer.setTextureView(this.mLiveTextureView);
        }
        mLivePlayer.setOnPlayerStateChangedListener(mLiveStateChangedListener);
        mLivePlayer.setOnErrorListener(mLiveErrorListener);
        mLivePlayer.setOnRenderedFirstFrameListener(mFirstFrameListener);
        mLivePlayer.setVideoScalingMode(1);
        mLivePlayer.setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode.ALWAYS_KEEP_LAST_FRAME);
        mLivePlayer.setVolume(0);
    }


    /**
     * Opens channel 0 of the device, tells the callback, then prepares. The prepared listener
     * starts playback, so frames arrive asynchronously after this returns. The listener is
     * attached before prepare() so that it is in place when preparation completes.
     */
    @Override
    public void startLivePlay() {
        playType = PLAY_TYPE_LIVE;

        LogUtil.e(TAG, "阿里预连接:" + mIotId);
        mLivePlayer.setIPCLiveDataSource(mIotId, 0);

        mCallback.startLivePlay();
        mLivePlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mLivePlayer.start();
            }
        });
        mLivePlayer.prepare();
        // Removing before posting keeps a single polling chain alive, even when live and playback
        // starts alternate.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void stopLivePlay() {
        mLivePlayer.stop();
    }

    /**
     * Creates the card-playback player on the given texture and wires the playback listeners. Like
     * live, it starts muted, keeps the last frame after stop and starts itself once prepared. This
     * must run before onResume, onStop, the bit-rate task or any playback call, since those read
     * mVodPlayer.
     */
    @Override
    public void initVodPlayer(Context context, AliZoomableTextureView texture) {
        playerTextureView = texture;
        playerTextureView.setMaxScale(4);
        playerTextureView.setOnZoomableTextureListener(playbackListener);
        mVodPlayer = new VodPlayer(context);
        mVodPlayer.setVideoScalingMode(1);
        mVodPlayer.setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode.ALWAYS_KEEP_LAST_FRAME);
        mVodPlayer.setTextureView(playerTextureView);
        mVodPlayer.setOnErrorListener(aliPLaybackErrorListener);
        mVodPlayer.setOnPlayerStateChangedListener(aliPlaybackStateChangeListener);
        mVodPlayer.setOnRenderedFirstFrameListener(aliPlaybackFirstFrameListener);
        mVodPlayer.setOnCompletionListener(completionListener);
        mVodPlayer.setVolume(0);
        mVodPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVodPlayer.start();
            }
        });

    }

    /**
     * Both intercom calls require initInterComV2 to have created the session.
     */
    @Override
    public void interCommStart() {
        mInterComV2.start();
    }

    @Override
    public void interCommStop() {
        mInterComV2.stop();
    }

    /**
     * Captures the live picture; snapShotToFile below does the same for card playback.
     */
    @Override
    public boolean snapshot(File file) {
        return mLivePlayer.snapShotToFile(file);
    }

    @Override
    public boolean snapShotToFile(File file) {
        return mVodPlayer.snapShotToFile(file);
    }

    /**
     * Returns 0 when the live player has not been created yet.
     */
    @Override
    public int getLivePlayState() {
        if (mLivePlayer != null) {
            return mLivePlayer.getPlayState();
        } else {
            return 0;
        }
    }

    public HardwareDecoderable.DecoderType getDecoderTypes() {
        Log.e(TAG, "mLivePlayer.getDecoderType():" + mLivePlayer.getDecoderType());
        return mLivePlayer.getDecoderType();
    }

    @Override
    public int getVodPlayState() {
        return mVodPlayer.getPlayState();
    }

    @Override
    public float getLiveVolume() {
        return mLivePlayer.getVolume();
    }


    @Override
    public float getVodVolume() {
        return mVodPlayer.getVolume();
    }

    @Override
    public void setVodVolume(float volume) {
        mVodPlayer.setVolume(volume);
    }

    @Override
    public void seekTo(long time) {
        mVodPlayer.seekTo(time);
    }

    /**
     * Stops card playback unless the player already reports state 4, so a repeated call does not
     * stop it again.
     */
    @Override
    public void stopVodPlay() {
        if (mVodPlayer.getPlayState() != 4) {
            if (mVodPlayer != null) {
                mVodPlayer.stop();
            }
        }

    }

    /**
     * Plays card video at a given time within the day set by the last queryPlayBackList. The
     * window is that whole day in seconds: beginTimeOfThisDayInMS 1,600,000,000,000 gives
     * 1,600,000,000 to 1,600,086,399. time is passed multiplied by 1000 as the start position, and
     * the bit-rate task is restarted as it is for live.
     */
    @Override
    public void queryAndPlayVideoByTime(long time) {
        playType = PLAY_TYPE_PLAYBACK;
        int startTime = (int) (beginTimeOfThisDayInMS / 1000);
        int endTime = (int) (beginTimeOfThisDayInMS / 1000) + (24 * 60 * 60) - 1;
        mVodPlayer.setDataSourceByIPCRecordTime(mIotId, startTime, endTime, true, 0, time * 1000);

        mVodPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVodPlayer.start();
            }
        });
        mVodPlayer.prepare();

        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Sends one PTZ move with a speed level to the device through its panel. The reply only goes
     * to the log; nothing reaches the callback.
     */
    @Override
    public void ptzActionControl(int action, int controlSpeedLevel) {

        LogUtil.e(TAG, "ptzActionControl action =" + action);
        IPCManager.getInstance().getDevice(mIotId).PTZActionControl(action, controlSpeedLevel, new IPanelCallback() {

            @Override
            public void onComplete(boolean success, Object object) {
                Log.e(TAG, "PTZActionControl:" + success + "       o:" + (object != null ? object + "" : "null"));
                if (success && object != null) {
                    String json = object.toString();
                    JSONObject jsonObject = JSON.parseObject(json);
                    int code = jsonObject.getInteger("code");
                }
            }
        });
    }

    //基线码率：定时获取直播时的码率
    public int getLiveBitRate() {
        if (mLivePlayer != null) {
            PlayInfo mPlayInfo = mLivePlayer.getCurrentPlayInfo();
            if (mCallback != null) {
                mCallback.onBitRate(mPlayInfo.bitRate);
            }
            return mPlayInfo.bitRate;
        }
        return 0;
    }

    // 每秒刷新一次直播和回放的码率
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mLivePlayer.getPlayState() == 2 || mLivePlayer.getPlayState() == 3) {
                getLiveBitRate();
            }
            if (mVodPlayer.getPlayState() == 2 || mVodPlayer.getPlayState() == 3) {
                getVodBitRate();
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Saves a live frame as the device's main snapshot, but only when the SD card is valid and
     * external storage permission is granted. Otherwise nothing is written and mItemBgPath keeps
     * its old value. The file is created before the player writes into it.
     */
    private void snapShotHead() {
        if (SDCardUtil.isSDCardValid() && PermissionUtil.checkPermissions(BelvirexApplication.getAppContext(), PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            mItemBgPath = PathConfig.getMainSnapshotPath(mIotId);
            OtherUtil.createNewFile(mItemBgPath);
            File snapFile = new File(mItemBgPath);
            boolean ret = mLivePlayer.snapShotToFile(snapFile);
        }
    }


    /**
     * Creates a calendar set to the current time, keeps it in mCalendar and returns it.
     */
    @Override
    public Calendar initCalendar() {
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(System.currentTimeMillis()));
        return mCalendar;
    }

    /**
     * Starts loading a new day. It remembers the start in ms, clears the recording and alarm lists
     * and the portrait timeline's parts, then queries records using the start in seconds. Results
     * arrive later through queryRecordListEnd.
     */
    @Override
    public void queryPlayBackList(long beginOfDay) {

        beginTimeOfThisDayInMS = beginOfDay;
        if (timePartlist != null) {
            timePartlist.clear();
        }
        if (alarmTimePartlist != null) {
            alarmTimePartlist.clear();
        }
        if (timeRuleViewPort != null) {
            timeRuleViewPort.clearTimePartLists();
        }
        queryVideoForSomeday(beginOfDay / 1000);
    }

    /**
     * Converts ms to seconds and queries the day as [start, start + 86400]. For example, timeInMS
     * 1,600,000,000,000 gives 1,600,000,000 to 1,600,086,400. Spans are appended to
     * alarmTimePartlist, which this method does not clear.
     */
    @Override
    public void queryAlarmTimeList(long timeInMS) {
        long dayZeroTime = timeInMS / 1000;
        int duration = 24 * 60 * 60;
        long starttime = dayZeroTime;
        long endtime = dayZeroTime + duration;
        queryAlarmTimeList(dayZeroTime, starttime, endtime);
    }

    /**
     * Fetches one page of alarm timestamps and turns each into a span ALARM_TIME_PAGE_SIZE seconds
     * long, measured from dayZeroTime. A page with exactly 90 entries triggers another query.
     * Fewer or more entries end paging and hand the whole accumulated list to the callback. Failed
     * calls, non-200 codes, missing data and parse errors stop quietly with no callback.
     */
    private void queryAlarmTimeList(long dayZeroTime, long starttime, long endtime) {
        IPCManager.getInstance().getDevice(mIotId).queryAlarmTimeList(starttime, endtime, ALARM_TIME_PAGE_SIZE, new IPanelCallback() {
            //IPanelCallback返回回来的消息在这里，先判断是否调用成功，返回的消息json类型是什么，现在的解析是text
            @Override
            public void onComplete(boolean success, @Nullable Object object) {
                if (success && object != null) {
                    String json = object.toString();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(json);
                            if (jsonObject.containsKey("code")) {
                                int status = jsonObject.getInteger("code");
                                if (status == 200) {
                                    if (jsonObject.containsKey("data")) {
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        if (dataObj == null)
                                            return;
                                        int num = dataObj.getIntValue("num");
                                        String sbs = dataObj.getString("datalist");
                                        //datalist 后的格式为 1570506811,1570506812,1570506813,1570506814,1570506815,
                                        String[] arr = TextUtils.isEmpty(sbs) ? new String[0] : sbs.split(",");
                                        for (int i = 0; i < arr.length; i++) {
                                            long time = Long.parseLong(arr[i]);
                                            // Example: dayZeroTime 1,600,000,000 and entry
                                            // 1,600,003,600 give a span from 3600 to 3690.
                                            time -= dayZeroTime;
                                            TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                                            timePart.setStartTime((int) time);
                                            timePart.setEndTime((int) time + ALARM_TIME_PAGE_SIZE);
                                            alarmTimePartlist.add(timePart);
                                        }

                                        if (num < ALARM_TIME_PAGE_SIZE) {
                                            mCallback.queryAlarmRedListEnd(alarmTimePartlist);
                                        } else if (num == ALARM_TIME_PAGE_SIZE) {
                                            // The next page starts at the last timestamp returned,
                                            // so the window narrows from the front while endtime
                                            // stays fixed.
                                            long newStartTime = Long.parseLong(arr[arr.length - 1]);
                                            queryAlarmTimeList(dayZeroTime, newStartTime, endtime);
                                        } else {
                                            mCallback.queryAlarmRedListEnd(alarmTimePartlist);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Covers the day inclusively in seconds, [day, day + 86399], using the page size and stream
     * type chosen in initLivePlayer.
     */
    protected void queryVideoForSomeday(long dayZeroTime) {
        long startTime = dayZeroTime;
        int duration = 24 * 60 * 60;
        long endTime = dayZeroTime + duration - 1;
        getCardVideoList(dayZeroTime, startTime, endTime, CARD_PAGE_SIZE, CARD_STREAM_TYPE);
    }

    // 请求失败时会再重试一次
    private void getCardVideoList(final long dayZeroTime, final long startTime, final long endTime, final int pageSize, final int streamType) {
        Log.d(TAG, "getCardVideoList          startTime:" + startTime + "          endTime:" + endTime);
        boolean oneMoreTime = true; // 允许失败后重试一次
        getCardVideoListInter(dayZeroTime, startTime, endTime, pageSize, streamType, oneMoreTime);
    }

    /**
     * Queries one page of card records and dispatches on streamType: type 0 reads a JSON
     * RecordList, type 99 a Base64 binary list. Each branch adds spans, then loads the next page
     * when the page is exactly full, or merges and reports the list when it is short or over. A
     * code-200 response ends the attempt even when data or the list is missing, in which case
     * nothing is reported. Every other outcome falls through to the retry.
     */
    private void getCardVideoListInter(final long dayZeroTime, final long startTime, final long endTime, final int pageSize, final int streamType, final boolean oneMoreTime) {

        IPCManager.getInstance().getDevice(mIotId).queryCardRecordList(startTime, endTime, pageSize, streamType, new IPanelCallback() {
            //IPanelCallback返回回来的消息在这里，先判断是否调用成功，返回的消息json类型是什么，现在的解析是text
            @Override
            public void onComplete(boolean success, Object object) {
                LogUtil.e(TAG, "getCardVideoList startTime:" + startTime + " endTime:" + endTime + " isSucceed" + (success ? "true" : "false") + " response:" + (object != null ? object + "" : "null"));
                if (success && object != null) {
                    String json = object.toString();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(json);
                            if (jsonObject.containsKey("code")) {
                                int status = jsonObject.getInteger("code");
                                if (status == 200) {
                                    if (jsonObject.containsKey("data")) {
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        if (dataObj == null)
                                            return;
                                        if (streamType == 0) {
                                            JSONArray jArr = dataObj.getJSONArray("RecordList");
                                            if (jArr != null) {
                                                addPlaybackTimeList(jArr, dayZeroTime, startTime, endTime, streamType, null);
                                                int length = jArr.size();
                                                if (length < pageSize) {
                                                    setTimeRuleViewCurrentTime();
                                                } else if (length == pageSize) {
                                                    loadMorePlayBackTimeList(jArr, dayZeroTime, startTime, endTime, streamType, null);
                                                } else if (length > pageSize) {
                                                    setTimeRuleViewCurrentTime();
                                                }
                                            }
                                        } else if (streamType == 99) {
                                            String sbs = dataObj.getString("TimeListBase64V1");
                                            if (sbs != null) {
                                                addPlaybackTimeList(null, dayZeroTime, startTime, endTime, streamType, sbs);
                                                byte[] byteResult = Base64.decode(sbs);
                                                String hex = HexUtil.bytesToHexString(byteResult);
                                                // Each record takes 8 bytes (16 hex digits), and the
                                                // last 8-byte block is not counted. For example,
                                                // 1,608 decoded bytes give 3,216 digits, 201 blocks
                                                // and 200 records.
                                                int length = (hex.length() / 16 - 1);//每个文件占8个字节，即16个十六进制字符
                                                if (length < pageSize) {
                                                    Log.e(TAG, "加载11111111111");
                                                    setTimeRuleViewCurrentTime();
                                                } else if (length == pageSize) {
                                                    Log.e(TAG, "加载2222222222");
                                                    loadMorePlayBackTimeList(null, dayZeroTime, startTime, endTime, streamType, sbs);
                                                } else if (length > pageSize) {
                                                    Log.e(TAG, "加载333333333");
                                                    setTimeRuleViewCurrentTime();
                                                }
                                            }
                                        }

                                    }
                                    // Returning here skips the retry below.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(TAG, "processCardVideoListResponse json process error");
                        }
                    }
                }
                // Reached on any failure path, including a false success flag, empty text, a
                // missing code, a non-200 code or a parse exception. The retried call passes
                // false, so a page is requested at most twice.
                if (oneMoreTime) {
                    getCardVideoListInter(dayZeroTime, startTime, endTime, pageSize, streamType, false);
                }
            }
        });
    }

    @Override
    public void initTimeRuleView(TimeRuleView timeRuleViewPort, TimeRuleView timeRuleViewLand, TextView tv_scan_time) {
        this.timeRuleViewPort = timeRuleViewPort;
        this.timeRuleViewLand = timeRuleViewLand;
        this.tv_scan_time = tv_scan_time;
    }

    // 为时间轴添加回放区域
    private void addPlaybackTimeList(JSONArray jArr, long fixedTime, long startTime, long endTime, int streamType, String sbs) {

        if (streamType == 0) {
            int length = jArr.size();
            for (int i = 0; i < length; i++) {
                //循环遍历取出每条时间段。
                JSONObject object = jArr.getJSONObject(i);
                long objStartTime = Long.parseLong(object.getString("BeginTime"));
                long objEndTime = Long.parseLong(object.getString("EndTime"));
                if (objStartTime < endTime && objEndTime > startTime) {
                    TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                    timePart.startTime = (int) objStartTime - (int) fixedTime;
                    timePart.endTime = (int) objEndTime - (int) fixedTime;
                    if (!timePartlist.contains(timePart)) {
                        timePartlist.add(timePart);
                    }
                }
            }
            LogUtil.e(TAG, "timePartlist size" + timePartlist.size());
            LogUtil.e(TAG, "timePartlist=\n" + timePartlist.toString());
        } else if (streamType == 99) {
            byte[] byteResult = Base64.decode(sbs);
            String hex = HexUtil.bytesToHexString(byteResult);
            Log.e(TAG, "hex.length:" + hex.length() / 16 + "   base64解密：" + hex);
            Log.e(TAG, "Base64.decode(sbs)：" + Base64.decode(sbs).length);
            Log.e(TAG, "总共" + hex.length() / 16 + "个文件");
            // Reads records 0 through blocks minus 2, so the final 8-byte block never becomes a
            // span. Record k starts at byte k*8, with its start time in the first 4 bytes.
            for (int k = 0; k < hex.length() / 16 - 1; k++) {
                // 每条记录8字节：前4字节为开始时间，其后为时长
                int a = k * 8;
                int objStartTime = HexUtil.byteToInt(HexUtil.subBytes(Base64.decode(sbs), a, 4));
                short durationTime = HexUtil.byte2short(HexUtil.subBytes(Base64.decode(sbs), a, 8), 4);
                // End is start plus duration: start 1,600,000,000 with duration 600 ends at
                // 1,600,000,600. durationTime is a short, so it holds at most 32,767.
                int objEndTime = objStartTime + durationTime;
                Log.e(TAG, "第" + k + "个文件  objStartTime:" + objStartTime + "   objEndTime:" + objEndTime + "   durationTime:" + durationTime);
                if (objStartTime < (int) endTime && objEndTime > (int) startTime) {
                    TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                    timePart.startTime = (int) objStartTime - (int) fixedTime;
                    timePart.endTime = (int) objEndTime - (int) fixedTime;
                    if (!timePartlist.contains(timePart)) {
                        timePartlist.add(timePart);
                    }
                }
            }
        }
    }

    /**
     * Ends card-list paging. It merges the collected spans with PlayerUtil.getTimePartListMerge,
     * replacing the list (an empty list is passed on as is), and hands the result to
     * queryRecordListEnd. It does not update the time-rule views itself.
     */
    private void setTimeRuleViewCurrentTime() {
        if (timePartlist.size() > 0) {
            timePartlist = PlayerUtil.getTimePartListMerge(timePartlist);
        }
        mCallback.queryRecordListEnd(timePartlist);
    }

    /**
     * Requests the next page after a full one, working out the direction from the order of the
     * first two records. Ascending pages continue from a later point up to endTime; descending
     * pages continue from startTime up to an earlier point. Follow-up requests use the current
     * CARD_PAGE_SIZE and CARD_STREAM_TYPE fields. When there are fewer than two records, or the
     * new bound would not shrink the window, nothing is requested and the list is not reported.
     */
    private void loadMorePlayBackTimeList(JSONArray jArr, long fixedTime, long startTime, long endTime, int streamType, String sbs) {
        if (streamType == 0) {
            if (jArr == null || jArr.size() < 2) {
                return;
            }
            boolean isFirstNewer = jArr.getJSONObject(0).getLong("BeginTime") < jArr.getJSONObject(1).getLong("BeginTime");
            if (isFirstNewer) { // 向新最后一个时间点拉取
                // Example: a JSON page whose last record runs from 1,600,050,000 to 1,600,051,800
                // makes the next window start at 1,600,051,800.
                long newStartTime = jArr.getJSONObject(jArr.size() - 1).getLong("EndTime"); //拿最后一个录像的结束时间
                if (newStartTime < endTime) {
                    getCardVideoList(fixedTime, newStartTime, endTime, CARD_PAGE_SIZE, CARD_STREAM_TYPE);
                }
            } else { // 向旧的拉取

                // For descending order, the next window ends at the last record's BeginTime.
                long newEndTime = jArr.getJSONObject(jArr.size() - 1).getLong("BeginTime");//拿最后一个录像的开始时间
                if (newEndTime > startTime) {
                    getCardVideoList(fixedTime, startTime, newEndTime, CARD_PAGE_SIZE, CARD_STREAM_TYPE);
                }
            }
        } else if (streamType == 99) {
            byte[] byteResult = Base64.decode(sbs);
            String hex = HexUtil.bytesToHexString(byteResult);
            int num = (hex.length() / 16 - 1);
            // Byte offsets come from the record count. With num 200, latestPos is 1,600 (the final
            // 8-byte block) and oldestPos is 1,592 (the last counted record).
            int latestPos = (hex.length() / 16 - 1) * 8;
            int oldestPos = (hex.length() / 16 - 1 - 1) * 8;
            if (num < 2) {
                return;
            }
            // Compares the start values of the first two records, at bytes 0 and 8, to decide the
            // order.
            boolean isFirstNewer = HexUtil.byteToInt(HexUtil.subBytes(Base64.decode(sbs), 0, 4)) < HexUtil.byteToInt(HexUtil.subBytes(Base64.decode(sbs), 8, 4));
            if (isFirstNewer) { // 向新最后一个时间点拉取
                long newStartTime = HexUtil.byteToInt(HexUtil.subBytes(Base64.decode(sbs), latestPos, 4));  //拿最后一个录像的开始时间
                if (newStartTime < endTime) {
                    getCardVideoList(fixedTime, newStartTime, endTime, CARD_PAGE_SIZE, CARD_STREAM_TYPE);
                }
            } else { // 向旧的拉取

                long newEndTime = HexUtil.byteToInt(HexUtil.subBytes(Base64.decode(sbs), oldestPos, 4));//拿最后一个录像的开始时间
                if (newEndTime > startTime) {
                    getCardVideoList(fixedTime, startTime, newEndTime, CARD_PAGE_SIZE, CARD_STREAM_TYPE);
                }
            }
        }
    }

    /**
     * Returns true when selectTime, in seconds from the day start, lies in a span taken as [start,
     * end). With a span 3600–7200, 3600 is valid but 7200 is not. An empty list, as before any
     * query finishes, gives false.
     */
    @Override
    public boolean isSelectTimeValid(long selectTime) {
        int playbackListSize = timePartlist.size();
        for (int i = 0; i < playbackListSize; i++) {
            //循环遍历取出每条时间段。

            TimeRuleView.TimePart timePart = timePartlist.get(i);
            long startTime = timePart.getStartTime();
            long endTime = timePart.getEndTime();
            if (selectTime >= startTime && selectTime < endTime) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void vodPause() {
        mVodPlayer.pause();
    }


    @Override
    public void vodStart() {
        mVodPlayer.start();
    }


    @Override
    public void setPlaybackSpeed(float speed) {
        mVodPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public void setLiveVolume(float volume) {
        mLivePlayer.setVolume(volume);
    }

    /**
     * Creates the intercom for mIotId with AudioParams.AUDIOPARAM_MONO_8K_G711A and the given
     * mode, so initLivePlayer must have set the id first.
     */
    @Override
    public void initInterComV2(LiveIntercomV2Listener listener, LiveIntercomV2.LiveIntercomMode microPhoneState) {
        AudioParams param = AudioParams.AUDIOPARAM_MONO_8K_G711A;
        mInterComV2 = new LiveIntercomV2(BelvirexApplication.getAppContext(), mIotId, microPhoneState, param);
        mInterComV2.setLiveIntercomV2Listener(listener);
    }

    @Override
    public void setMute(boolean microPhone) {
        mInterComV2.setMute(microPhone);
    }

    /**
     * Releases the live, intercom, card and cloud components in turn, then stops the polling task.
     * Each is dereferenced directly, so all four init methods must have run.
     */
    @Override
    public void release() {

        mLivePlayer.release();
        mInterComV2.release();
        mVodPlayer.release();
        mHlsPlayer.release();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public boolean startLiveRecordingContent(File newFile) throws IOException {
        return mLivePlayer.startRecordingContent(newFile);
    }

    @Override
    public boolean stopLiveRecordingContent() {
        return mLivePlayer.stopRecordingContent();
    }

    /**
     * Recording of playback uses the card player; getCurrentRecordingContentDuration and
     * stopVodRecordingContent act on that same player.
     */
    @Override
    public boolean startVodRecordingContent(File newFile) throws IOException {
        return mVodPlayer.startRecordingContent(newFile);
    }

    @Override
    public long getCurrentRecordingContentDuration() {
        return mVodPlayer.getCurrentRecordingContentDuration();
    }

    //基线码率：定时获取回放时的码率
    public int getVodBitRate() {
        if (mVodPlayer != null) {
            PlayInfo mPlayInfo = mVodPlayer.getCurrentPlayInfo();
            if (mCallback != null) {
                mCallback.onBitRate(mPlayInfo.bitRate);
            }
            return mPlayInfo.bitRate;
        }
        return 0;
    }

    /**
     * Returns the card player's position, or 0 when that player was never created.
     */
    @Override
    public long getCurrentPosition() {
        if (mVodPlayer != null) {
            return mVodPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean stopVodRecordingContent() {
        return mVodPlayer.stopRecordingContent();
    }

    @Override
    public StreamConnectType getLiveStreamConnectType() {
        return mLivePlayer.getStreamConnectType();
    }

    @Override
    public StreamConnectType getVodStreamConnectType() {
        return mVodPlayer.getStreamConnectType();
    }

    /**
     * Accepts only 0 to 3 and ignores other values without any signal. The level is sent as the
     * device's StreamVideoQuality setting rather than applied to the player.
     */
    @Override
    public void changeDefinition(int definition) {
        if (definition >= 0 && definition <= 3) {
            Map<String, Object> streamSourceQuality = new HashMap<>();
            streamSourceQuality.put("StreamVideoQuality", definition);
            SettingsCtrl.getInstance().updateSettings(mIotId, streamSourceQuality);
        }
    }

    /**
     * Forwards every card-playback state to the callback, which must be set.
     */
    private OnPlayerStateChangedListener aliPlaybackStateChangeListener = new OnPlayerStateChangedListener() {
        @Override
        public void onPlayerStateChange(int i) {
            LogUtil.e("aliTest", "playback playerState=" + i);
            mCallback.onPlaybackStateChange(i);
        }

    };
    private OnRenderedFirstFrameListener aliPlaybackFirstFrameListener = new OnRenderedFirstFrameListener() {
        @Override
        public void onRenderedFirstFrame() {
            LogUtil.e(TAG, "playBack onRenderedFirstFrame");
            if (mCallback != null) {
                mCallback.onPlayBackFirstFrame();
            }
        }
    };
    /**
     * Only code 6 produces a message, a short offline toast. Other codes are only logged and do
     * not reach the callback.
     */
    private OnErrorListener aliPLaybackErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException e) {
            int errorCode = e.getCode();
            LogUtil.e(TAG, "ali playback " + e.getCode());
            if (errorCode == 6) {//设备不在线
                ToastUtil.showShort(R.string.ipc_video_device_offline);
            }
        }
    };


    /**
     * When card playback finishes, tells the callback and restarts live view, which also sets
     * playType back to live.
     */
    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion() {
            LogUtil.e(TAG, "playback onCompletion");
            if (mCallback != null) {
                mCallback.onPlayBackEnd();
            }
            startLivePlay();
        }

    };
    /**
     * On the playback view, single taps reach the callback; double tap returns false and the other
     * gestures do nothing.
     */
    private AliZoomableTextureView.OnZoomableTextureListener playbackListener = new AliZoomableTextureView.OnZoomableTextureListener() {

        @Override
        public boolean onSingleTapConfirmed(AliZoomableTextureView view, MotionEvent event) {
            mCallback.onLiveOrPlayBackSingleTapClick();
            return false;
        }

        @Override
        public boolean onDoubleTap(AliZoomableTextureView view, MotionEvent event) {
            return false;
        }

        @Override
        public void onScaleChanged(AliZoomableTextureView view, float scale) {

        }

        @Override
        public void onLongPress(AliZoomableTextureView view, MotionEvent event) {

        }

        @Override
        public void onPtzControl(int action) {

        }
    };
    /**
     * On the live view, single taps go to the callback and PTZ gestures become device moves.
     */
    AliZoomableTextureView.OnZoomableTextureListener mZoomableTextureListener = new AliZoomableTextureView.OnZoomableTextureListener() {

        @Override
        public boolean onSingleTapConfirmed(AliZoomableTextureView view, MotionEvent event) {

            mCallback.onLiveOrPlayBackSingleTapClick();
            return false;
        }

        @Override
        public boolean onDoubleTap(AliZoomableTextureView view, MotionEvent event) {
            return false;
        }

        @Override
        public void onScaleChanged(AliZoomableTextureView view, float scale) {

        }

        @Override
        public void onLongPress(AliZoomableTextureView view, MotionEvent event) {

        }

        // Maps gesture actions 1–4 to up, down, left and right at speed 5. The axis is reversed
        // when the device supports image flip and its flip-mirror value is not 0. For example,
        // with flip mirror 1, action 1 sends DOWN. Other action values are ignored.
        @Override
        public void onPtzControl(int action) {

            // 画面翻转时方向取反
            switch (action) {
                case 1: // 上
                    if (DeviceConfig.notSupportImageFlip(mDeviceInfo) || mDeviceInfo.getFlipMirror() == 0) {
                        ptzActionControl(ActionTypeEnum.UP.getCode(), 5);
                    } else {
                        ptzActionControl(ActionTypeEnum.DOWN.getCode(), 5);
                    }
                    break;

                case 2: // 下

                    if (DeviceConfig.notSupportImageFlip(mDeviceInfo) || mDeviceInfo.getFlipMirror() == 0) {
                        ptzActionControl(ActionTypeEnum.DOWN.getCode(), 5);
                    } else {
                        ptzActionControl(ActionTypeEnum.UP.getCode(), 5);
                    }
                    break;
                case 3: // 左
                    if (DeviceConfig.notSupportImageFlip(mDeviceInfo) || mDeviceInfo.getFlipMirror() == 0) {
                        ptzActionControl(ActionTypeEnum.LEFT.getCode(), 5);
                    } else {
                        ptzActionControl(ActionTypeEnum.RIGHT.getCode(), 5);
                    }

                    break;
                case 4: // 右

                    if (DeviceConfig.notSupportImageFlip(mDeviceInfo) || mDeviceInfo.getFlipMirror() == 0) {
                        ptzActionControl(ActionTypeEnum.RIGHT.getCode(), 5);
                    } else {
                        ptzActionControl(ActionTypeEnum.LEFT.getCode(), 5);
                    }

                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Forwards every live state change; mCallback must already be set.
     */
    private OnPlayerStateChangedListener mLiveStateChangedListener = new OnPlayerStateChangedListener() {

        @Override
        public void onPlayerStateChange(int playerState) {
            LogUtil.e(TAG, "playerState=" + playerState);
            mCallback.onLivePlayStateChange(playerState);
        }
    };
    /**
     * Every live error notifies the callback. For code 6, the network toast appears only when the
     * message mentions an unresolved host.
     */
    private OnErrorListener mLiveErrorListener = new OnErrorListener() {

        @Override
        public void onError(PlayerException playerException) {
            LogUtil.e(TAG, "ali live play " + playerException.getCode());
            mCallback.startLiveError();
            if (playerException.getCode() == 6) {//设备不在线
                String mContent = playerException.getMessage();
                if (mContent != null && mContent.contains("Unable to resolve host")) {
                    ToastUtil.showShort(R.string.please_check_network);
                }
            }
        }
    };

    /**
     * On the first live frame, records the view's height, saves a snapshot, then signals
     * onPlayBackFirstFrame, the same callback that card playback uses.
     */
    OnRenderedFirstFrameListener mFirstFrameListener = new OnRenderedFirstFrameListener() {

        @Override
        public void onRenderedFirstFrame() {
            mMonitorPortInitHeight = mLiveTextureView.getHeight();

            Log.e(TAG, "mInterface.aliLiveTextureview.getWidth():" + mLiveTextureView.getWidth() + "  mInterface.aliLiveTextureview.getHeight():" + mLiveTextureView.getHeight());
            snapShotHead();
            if (mCallback != null) {
                mCallback.onPlayBackFirstFrame();
            }
        }
    };

    private OnExternalRenderListener mLiveonExternalRenderListener = new OnExternalRenderListener() {
        @Override
        public void onVideoFrameUpdate(int width, int height, long timestamp) {
            Log.e(TAG, "onVideoFrameUpdate:--width：" + width + "  --height:" + height + "  ---timestamp:" + timestamp);
            myGLSurfaceViews.requestRender();
        }
    };

    /**
     * Cloud playback states go to onCloudPLayStateChange.
     */
    private OnPlayerStateChangedListener mhlsStateChangedListener = new OnPlayerStateChangedListener() {

        @Override
        public void onPlayerStateChange(int playerState) {
            LogUtil.e(TAG, "playback playerState=" + playerState);
            mCallback.onCloudPLayStateChange(playerState);
        }
    };
    private OnErrorListener mhlsErrorListener = new OnErrorListener() {

        @Override
        public void onError(PlayerException playerException) {

        }
    };

    private OnRenderedFirstFrameListener mhlsFirstFrameListener = new OnRenderedFirstFrameListener() {

        @Override
        public void onRenderedFirstFrame() {
            LogUtil.e(TAG, "cloud play onRenderedFirstFrame");
        }
    };
    /**
     * On the cloud view, single taps go to onCloudSingleTapClick; other gestures do nothing.
     */
    AliZoomableTextureView.OnZoomableTextureListener cloudListener = new AliZoomableTextureView.OnZoomableTextureListener() {

        @Override
        public boolean onSingleTapConfirmed(AliZoomableTextureView view, MotionEvent event) {
            mCallback.onCloudSingleTapClick();
            return false;
        }

        @Override
        public boolean onDoubleTap(AliZoomableTextureView view, MotionEvent event) {
            return false;
        }

        @Override
        public void onScaleChanged(AliZoomableTextureView view, float scale) {

        }

        @Override
        public void onLongPress(AliZoomableTextureView view, MotionEvent event) {

        }

        @Override
        public void onPtzControl(int action) {

        }
    };

    /**
     * Creates the HLS player with the application context on the given view, with the same
     * scaling, keep-last-frame and muted setup as the other players. This must run before
     * startCloudPlay and release.
     */
    @Override
    public void initCloudPLayer(AliZoomableTextureView cloudPlayTextureView) {
        mHlsPlayerTextureView = cloudPlayTextureView;

        mHlsPlayerTextureView.setMaxScale(4);
        mHlsPlayerTextureView.setOnZoomableTextureListener(cloudListener);
        mHlsPlayer = new HlsPlayer(BelvirexApplication.getAppContext());
        mHlsPlayer.setTextureView(mHlsPlayerTextureView);
        mHlsPlayer.setOnPlayerStateChangedListener(mhlsStateChangedListener);
        mHlsPlayer.setOnErrorListener(mhlsErrorListener);
        mHlsPlayer.setOnRenderedFirstFrameListener(mhlsFirstFrameListener);
        mHlsPlayer.setVideoScalingMode(1);
        mHlsPlayer.setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode.ALWAYS_KEEP_LAST_FRAME);
        mHlsPlayer.setVolume(0);
    }

    /**
     * Sets the stream source, arms start-on-prepare, then prepares. Unlike live and card playback,
     * this does not restart the bit-rate task and leaves playType unchanged.
     */
    @Override
    public void startCloudPlay(String dataSource) {
        mHlsPlayer.setDataSource(dataSource);
        mHlsPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mHlsPlayer.start();
            }
        });
        mHlsPlayer.prepare();

    }

    @Override
    public void cloudPlayseekTo(long seekTime) {
        mHlsPlayer.seekTo(seekTime);
    }

    @Override
    public void stopCloudPlay() {
        mHlsPlayer.stop();
    }

    /**
     * The cloud getters from here on return 0, and the setters do nothing, when the HLS player was
     * never created.
     */
    @Override
    public int getCloudPlayState() {
        if (mHlsPlayer != null) {
            return mHlsPlayer.getPlayState();
        } else
            return 0;
    }

    @Override
    public long getCloudPlayDuration() {
        if (mHlsPlayer != null) {
            return mHlsPlayer.getDuration();
        } else {
            return 0;
        }

    }

    @Override
    public float getCloudVolume() {
        if (mHlsPlayer != null) {
            return mHlsPlayer.getVolume();
        } else {
            return 0;
        }
    }

    @Override
    public void setCloudVolume(float volume) {
        if (mHlsPlayer != null) {
            mHlsPlayer.setVolume(volume);
        }
    }

    @Override
    public void cloudSeekTo(long seekTime) {
        if (mHlsPlayer != null) {
            mHlsPlayer.seekTo(seekTime);
        }
    }

    @Override
    public long getCloudCurrentPosition() {
        if (mHlsPlayer != null) {
            return mHlsPlayer.getCurrentPosition();
        }
        return 0;
    }


    /**
     * Returns false whenever mDeviceInfo is null. Remaining usage matches only the strings "0" or
     * "0.0", so a value such as "0.00" does not count as exhausted.
     */
    public boolean is4GDataRunsOut() {
        // 运营商为CU或CT、网络类型为"2"且剩余流量为0时视为流量耗尽
        return mDeviceInfo != null && (("CU".equals(mDeviceInfo.getNetworkCarrier()) || "CT".equals(mDeviceInfo.getNetworkCarrier())) && "2".equals(mDeviceInfo.getNetworkType()) && ("0".equals(mDeviceInfo.getLeftUsage()) || "0.0".equals(mDeviceInfo.getLeftUsage())));
    }

    /**
     * Pauses card playback if it reports state 3; live view is left running.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mVodPlayer.getPlayState() == 3) {
            if (mVodPlayer != null) {
                mVodPlayer.pause();
            }
        }

    }

    /**
     * True for every playType except playback, including the initial 0 before anything has
     * started.
     */
    @Override
    public boolean isLive() {
        return playType != PLAY_TYPE_PLAYBACK;

    }

    @Override
    public boolean isPlayBack() {
        return playType == PLAY_TYPE_PLAYBACK;
    }

    @Override
    public void setCurrentPlayType(int type) {

    }


    @Override
    public void aliLocalClaritySetSuccess() {
        //本地模式下不用实现

    }

    @Override
    public void initLocalLivePlayer(NewDeviceInfo mDeviceInfo, Activity activity, IjkVideoViewAp mVideoViewAp, AliLocalPlayCallBack mLocalPlayCallBack, PresetPositionCallBack mPresetPositionCallBack) {
        //本地模式下不用实现
    }

    /**
     * Reads data.OperationResult.ptz_coordinate into id-and-name beans and passes them to
     * getPresetSuccess. A failed call or a missing array gives no callback, and JSON syntax errors
     * are only logged.
     */
    @Override
    public void getPresetPosition(String iotId) {
        IPCManager.getInstance().getDevice(iotId).getPresetPosition(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object object) {
                LogUtil.d(TAG, "IPanelCallback:" + success + "  obj:" + (object != null ? object.toString() : "null"));
                if (success && object != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(object.toString());
                        JSONArray ptz_coordinateArr = jsonObject.getJSONObject("data").getJSONObject("OperationResult").getJSONArray("ptz_coordinate");
                        if (ptz_coordinateArr != null) {
                            List<GetPresetPositionResponseEvent.PtzCoordinateBean> list = new ArrayList<>();
                            for (int i = 0; i < ptz_coordinateArr.size(); i++) {
                                JSONObject object1 = ptz_coordinateArr.getJSONObject(i);
                                int coordinateID = object1.getInteger("coordinateID");
                                String name = object1.getString("name");
                                list.add(new GetPresetPositionResponseEvent.PtzCoordinateBean(coordinateID, name));
                            }
                            mPresetPositionCallBack.getPresetSuccess(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Status 0 in OperationResult reports the new preset's id and name; any other status is passed
     * to addPresetFail.
     */
    @Override
    public void addPresetPosition(String iotId, String name) {
        IPCManager.getInstance().getDevice(iotId).addPresetPosition(name, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object object) {
                LogUtil.d(TAG, "IPanelCallback:" + success + "  obj:" + (object != null ? object.toString() : "null"));
                if (success && object != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(object.toString());
                        JSONObject OperationResult = jsonObject.getJSONObject("data").getJSONObject("OperationResult");
                        int coordinateID = OperationResult.getInteger("coordinateID");
                        String name = OperationResult.getString("name");
                        int status = OperationResult.getInteger("status");
                        if (status == 0) {
                            mPresetPositionCallBack.addPresetSuccess(coordinateID, name);
                        } else {
                            mPresetPositionCallBack.addPresetFail(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Status 0 reports the deleted ids listed in ptz_coordinate. A nonzero status or a JSON syntax
     * error calls deletePresetFail. Status 0 without that array reports nothing.
     */
    @Override
    public void deletePresetPosition(String iotId, List<DeletePresetPositionParam.CoordinateIdBean> deleteList) {
        IPCManager.getInstance().getDevice(iotId).deletePresetPosition(deleteList, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object object) {
                LogUtil.d(TAG, "IPanelCallback:" + success + "  obj:" + (object != null ? object.toString() : "null"));
                if (success && object != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(object.toString());
                        JSONObject OperationResult = jsonObject.getJSONObject("data").getJSONObject("OperationResult");
                        int status = OperationResult.getInteger("status");
                        if (status==0){
                            JSONArray deleteList = OperationResult .getJSONArray("ptz_coordinate");
                            if (deleteList != null) {
                                List<DeletePresetPositionResponseEvent.CoordinateIdBean> list = new ArrayList<>();
                                for (int i = 0; i < deleteList.size(); i++) {
                                    JSONObject object1 = deleteList.getJSONObject(i);
                                    int coordinateID = object1.getInteger("coordinateID");
                                    list.add(new DeletePresetPositionResponseEvent.CoordinateIdBean(coordinateID));
                                }
                                mPresetPositionCallBack.deletePresetSuccess(list);

                            }
                        }else {
                            mPresetPositionCallBack.deletePresetFail();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mPresetPositionCallBack.deletePresetFail();
                    }
                }
            }
        });
    }

    /**
     * Status 0 reports the stored id and name; other statuses and JSON syntax errors call
     * modifyPresetFail.
     */
    @Override
    public void modifyPresetPositon(String iotId, int coordinateID, String name) {
        IPCManager.getInstance().getDevice(iotId).modifyPresetPosition(coordinateID, name, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object object) {
                LogUtil.d(TAG, "IPanelCallback:" + success + "  obj:" + (object != null ? object.toString() : "null"));
                if (success && object != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(object.toString());
                        JSONObject OperationResult = jsonObject.getJSONObject("data").getJSONObject("OperationResult");
                        int status = OperationResult.getInteger("status");
                        int coordinateID = OperationResult.getInteger("coordinateID");
                        String name = OperationResult.getString("name");
                        if (status == 0) {
                            mPresetPositionCallBack.modifyPresetSuccess(coordinateID, name);
                        } else {
                            mPresetPositionCallBack.modifyPresetFail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mPresetPositionCallBack.modifyPresetFail();
                    }
                }
            }
        });
    }

    /**
     * Moves the camera to a saved preset; the reply is only logged.
     */
    @Override
    public void seePresetPosition(String iotId, int coordinateID) {
        IPCManager.getInstance().getDevice(iotId).seePresetPosition(coordinateID, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object object) {
                LogUtil.d(TAG, "IPanelCallback:" + success + "  obj:" + (object != null ? object.toString() : "null"));
            }
        });
    }

    @Override
    public void jumpToMsgList() {
    }

    @Override
    public void fullScreen() {
    }

    /**
     * Replaces the info used by the flip and 4G checks. mIotId and the card query mode stay as
     * initLivePlayer set them.
     */
    @Override
    public void setDeviceInfo(NewDeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    /**
     * Sends a nested settings map, LightAttr holding WhiteLightOn set to opneOrClose, for the
     * given device. The value is passed on without checks.
     */
    @Override
    public void setWhiteLightSwitch(final String iotId, final int opneOrClose) {
        Map<String, Object> streamSourceQuality = new HashMap<>();
        Map<String, Integer> inputAttr = new HashMap<>();
        inputAttr.put("WhiteLightOn", opneOrClose);
        streamSourceQuality.put("LightAttr", inputAttr);
        SettingsCtrl.getInstance().updateSettings(iotId, streamSourceQuality);
    }
}
