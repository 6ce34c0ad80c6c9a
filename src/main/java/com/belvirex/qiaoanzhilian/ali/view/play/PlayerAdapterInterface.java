/*
 * Operations a video page uses to drive live, local live, playback (vod) and cloud-recording
 * players. They also cover two-way talk, recording to file, snapshots, preset positions, PTZ
 * control and a white light switch. The init methods receive the views and callbacks each player
 * needs, and the other calls act on a player set up this way.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomV2;
import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;
import com.aliyun.iotx.linkvisual.media.video.beans.StreamConnectType;
import com.belvirex.qiaoanzhilian.ali.extrender.MyGLSurfaceView;
import com.belvirex.qiaoanzhilian.ali.local_mode.media.widget.IjkVideoViewAp;
import com.belvirex.qiaoanzhilian.ali.original.widget.AliZoomableTextureView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * 播放适配器接口
 */
public interface PlayerAdapterInterface {



    /**
     * Takes one of PlayerAdapter's PLAY_TYPE_ values. PlayerAdapter keeps it in a shared static
     * field that decides how snapshot captures.
     */
    void setCurrentPlayType(int type);

    /**
     * 初始化直播播放器
     */
    void initLivePlayer(NewDeviceInfo deviceInfo, AliZoomableTextureView liveTextureView, PlayStateChangeCallback callback, PresetPositionCallBack mAliPresetPositionCallBack, MyGLSurfaceView liveGLSurfaceView, boolean isExtRender);

    /**
     * 开始直播
     */
    void startLivePlay();

    /**
     * 停止直播
     */
    void stopLivePlay();

    /**
     * 初始化回放播放器
     */
    void initVodPlayer(Context context, AliZoomableTextureView playBackTextureView);

    /**
     * 切换清晰度
     */
    void changeDefinition(int code);

    /**
     * 开启双向通话
     */
    void interCommStart();

    /**
     * 关闭双向通话
     */
    void interCommStop();

    /**
     * 截图
     */
    boolean snapshot(File file);

    /**
     * 获取直播或回放截图 到指定文件
     */
    boolean snapShotToFile(File file);

    /**
     * State codes are compared against PlayerAdapter's LIVE_STATE_, VOD_STATE_ and CLOUD_STATE_
     * constants, all numbered 1 to 4. PlayerAdapter returns -1 when it has no wrapper.
     */
    int getLivePlayState();

    int getVodPlayState();

    float getLiveVolume();

    float getVodVolume();

    void setVodVolume(float value);

    void seekTo(long timeStamp);

    void stopVodPlay();

    void queryAndPlayVideoByTime(long time);

    void queryPlayBackList(long time);

    void queryAlarmTimeList(long time);

    /**
     * May return null; PlayerAdapter does so when it has no wrapper.
     */
    Calendar initCalendar();

    void initTimeRuleView(TimeRuleView rulerView, TimeRuleView videoRulerView, TextView tv_select_time);

    boolean isSelectTimeValid(long time);

    void vodPause();

    void vodStart();

    /**
     * 设置回放速度
     */
    void setPlaybackSpeed(float value);

    void setLiveVolume(float fLiveVolume);

    /**
     * 初始化对讲
     */
    void initInterComV2(LiveIntercomV2Listener liveIntercomV2Listener, LiveIntercomV2.LiveIntercomMode liveIntercomMode);

    /**
     * 设置是否静音
     */
    void setMute(boolean bMute);

    /**
     * 释放直播和回放资源
     */
    void release();

    /**
     * Must be given a texture view before startCloudPlay for the cloud player to have a surface.
     */
    void initCloudPLayer(AliZoomableTextureView cloudTextureView);

    void startCloudPlay(String cloudUrl);

    /**
     * Cloud playback has two seek entry points, and each is forwarded on its own.
     */
    void cloudPlayseekTo(long timestamp);

    void stopCloudPlay();

    int getCloudPlayState();

    long getCloudPlayDuration();


    float getCloudVolume();

    void setCloudVolume(float value);

    void cloudSeekTo(long timestamp);

    long getCloudCurrentPosition();

    /**
     * Local-mode counterpart of initLivePlayer. It takes an IjkVideoViewAp and an
     * AliLocalPlayCallBack in place of a texture view and a PlayStateChangeCallback.
     */
    void initLocalLivePlayer(NewDeviceInfo deviceInfo, Activity activity, IjkVideoViewAp mVideoView, AliLocalPlayCallBack localCallback, PresetPositionCallBack callBack);

    void aliLocalClaritySetSuccess();

    boolean isLive();

    boolean isPlayBack();


    void getPresetPosition(String deviceId);

    /**
     * 添加预置位的
     */
    void addPresetPosition(String deviceId, String coordinateName);

    void deletePresetPosition(String deviceId, List<DeletePresetPositionParam.CoordinateIdBean> coordinateIdBeans);

    void modifyPresetPositon(String deviceId, int coordinateId, String CoordinateName);

    void seePresetPosition(String deviceId, int coordinateId);

    void setDeviceInfo(NewDeviceInfo mNewDeviceInfo);
    /**
     * 设置白光灯开关
     */
    void setWhiteLightSwitch(String uuid, int whiteLightSwitch);

    /**
     * The start calls may throw IOException, which PlayerAdapter passes through to the caller.
     */
    boolean startLiveRecordingContent(File file) throws IOException;

    boolean stopLiveRecordingContent();

    boolean startVodRecordingContent(File file) throws IOException;

    boolean stopVodRecordingContent();

    /**
     * 当前直播流链接类型
     */
    StreamConnectType getLiveStreamConnectType();


    void ptzActionControl(int ptzAction, int speed);


    int getLiveBitRate();

    void jumpToMsgList();

    void fullScreen();

    /**
     * May return null, as PlayerAdapter does without a wrapper.
     */
    StreamConnectType getVodStreamConnectType();

    long getCurrentRecordingContentDuration();

    int getVodBitRate();

    /**
     * PlayerAdapter returns 0 for this when no wrapper is present.
     */
    long getCurrentPosition();
}
