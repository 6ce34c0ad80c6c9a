/*
 * Picks one concrete player wrapper when initWrapper is called, then forwards the
 * PlayerAdapterInterface calls to it. The wrapper depends on the platform and local-mode flags
 * given to the constructor, and only platform 1 yields one. Without a wrapper, each forwarding
 * method does nothing or returns its fallback: -1, 0, false or null. On top of forwarding, the
 * class keeps the current play type in a static field, which snapshot reads to choose how to
 * capture a frame. In non-local mode it also skips stopping a live stream that already reports the
 * ended state.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomV2;
import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;
import com.aliyun.iotx.linkvisual.media.video.beans.StreamConnectType;
import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.basic.arch.ext.BaseWrapper;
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
 * 视频播放的适配器
 */
public class PlayerAdapter extends BasePlatformAdapter implements PlayerAdapterInterface {
    /**
     * Wrapper chosen in initWrapper. While it is null, every forwarding method takes its fallback
     * branch, so calls made before initWrapper have no effect.
     */
    private PlayerAdapterInterface mAdapter;
    //直播播放状态
    public static int LIVE_STATE_IDLE = 1;
    public static int LIVE_STATE_BUFFERING = 2;
    public static int LIVE_STATE_READY = 3;
    public static int LIVE_STATE_ENDED = 4;

    //回放播放状态
    public static int VOD_STATE_IDLE = 1;
    public static int VOD_STATE_BUFFERING = 2;
    public static int VOD_STATE_READY = 3;
    public static int VOD_STATE_ENDED = 4;

    //云录播放状态
    public static int CLOUD_STATE_IDLE = 1;
    public static int CLOUD_STATE_BUFFERING = 2;
    public static int CLOUD_STATE_READY = 3;
    public static int CLOUD_STATE_ENDED = 4;

    /**
     * Values stored in mCurrentPlayType. This class assigns only LIVE and CLOUD itself, so
     * PLAYBACK can only arrive through setCurrentPlayType.
     */
    public static final int PLAY_TYPE_LIVE = 1;
    public static final int PLAY_TYPE_PLAYBACK = 2;

    public static final int PLAY_TYPE_CLOUD = 3;
    /**
     * Static and public, so one value is shared by all PlayerAdapter instances and may be changed
     * from outside. It starts at 0, which matches no play type, and snapshot reads it to pick a
     * capture path.
     */
    public static int mCurrentPlayType;
    /**
     * Only the value 1 makes initWrapper create a wrapper.
     */
    private int mPlatform;
    /**
     * Picks between the local and the non-local wrapper, and changes how stopLivePlay behaves.
     */
    private boolean mLocalMode;

    @Override
    public void setCurrentPlayType(int playType) {
        // Writes the shared static field, so the change is seen by every instance, not only this
        // one.
        mCurrentPlayType = playType;
    }

    /**
     * Only stores the flags. The wrapper is created later in initWrapper.
     */
    public PlayerAdapter(int platform, boolean localMode) {
        mPlatform = platform;
        mLocalMode = localMode;
    }

    @Override
    protected BaseWrapper initWrapper() {
        // Example: platform 1 with localMode true gives AliLocalPlayerWrapper, and with false
        // gives AliPlayerWrapper. Platform 2 leaves mAdapter null, so null is returned.
        if (mPlatform == 1) {
            if (mLocalMode) {
                mAdapter = new AliLocalPlayerWrapper();
            } else {
                mAdapter = new AliPlayerWrapper();
            }
        }
        // The cast requires the chosen wrapper to be a BaseWrapper as well as a
        // PlayerAdapterInterface. A null mAdapter casts to null without error.
        return (BaseWrapper) mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the type to live. A snapshot taken right after resuming therefore
        // uses the live path, even if playback was showing before.
        setCurrentPlayType(PlayerAdapter.PLAY_TYPE_LIVE);
    }

    @Override
    public void initLivePlayer(NewDeviceInfo deviceInfo, AliZoomableTextureView liveTextureView, PlayStateChangeCallback callback, PresetPositionCallBack mAliPresetPositionCallBack, MyGLSurfaceView liveGLSurfaceView, boolean isExtRender) {
        if (mAdapter != null) {
            mAdapter.initLivePlayer(deviceInfo, liveTextureView, callback, mAliPresetPositionCallBack, liveGLSurfaceView, isExtRender);
        }
    }

    @Override
    public void startLivePlay() {
        if (mAdapter != null) {
            // The type is set only when a wrapper exists. startCloudPlay, by contrast, sets its
            // type before checking.
            mCurrentPlayType = PLAY_TYPE_LIVE;
            mAdapter.startLivePlay();
        }
    }

    @Override
    public void stopLivePlay() {
        if (mAdapter != null) {
            if (!mLocalMode) {

                // Non-local mode reads the state first and skips the stop when it equals
                // LIVE_STATE_ENDED (4). Local mode always forwards the stop, whatever the state.
                if (getLivePlayState() != LIVE_STATE_ENDED)
                    mAdapter.stopLivePlay();
            } else {
                mAdapter.stopLivePlay();
            }
        }
    }

    @Override
    public void initVodPlayer(Context context, AliZoomableTextureView playBackTextureView) {
        if (mAdapter != null) {
            mAdapter.initVodPlayer(context, playBackTextureView);
        }
    }

    @Override
    public void changeDefinition(int code) {
        if (mAdapter != null) {
            mAdapter.changeDefinition(code);
        }
    }

    @Override
    public void interCommStart() {
        if (mAdapter != null) {
            mAdapter.interCommStart();
        }
    }

    @Override
    public void interCommStop() {
        if (mAdapter != null) {
            mAdapter.interCommStop();
        }
    }

    @Override
    public boolean snapshot(File file) {
        if (mAdapter != null) {
            // Live type uses the wrapper's snapshot, and playback type goes through
            // snapShotToFile. Cloud type or the initial 0 falls through to false without capturing
            // anything.
            if (mCurrentPlayType == PLAY_TYPE_LIVE) {
                return mAdapter.snapshot(file);
            } else if (mCurrentPlayType == PLAY_TYPE_PLAYBACK) {
                return snapShotToFile(file);
            }
        }
        return false;
    }

    @Override
    public boolean snapShotToFile(File file) {
        if (mAdapter != null) {
            return mAdapter.snapShotToFile(file);
        }
        return false;
    }

    @Override
    public int getLivePlayState() {
        if (mAdapter != null) {
            return mAdapter.getLivePlayState();
        }
        // -1 means no wrapper and cannot be confused with the state codes 1 to 4. The same
        // fallback is used by getVodPlayState and getCloudPlayState.
        return -1;
    }

    @Override
    public int getVodPlayState() {
        if (mAdapter != null) {
            return mAdapter.getVodPlayState();
        }
        return -1;
    }

    @Override
    public float getLiveVolume() {
        if (mAdapter != null) {
            return mAdapter.getLiveVolume();
        }
        // With no wrapper, live and playback volume report -1, while getCloudVolume reports 0.
        return -1;
    }

    @Override
    public float getVodVolume() {
        if (mAdapter != null) {
            return mAdapter.getVodVolume();
        }
        return -1;
    }

    @Override
    public void setVodVolume(float volume) {
        if (mAdapter != null) {
            mAdapter.setVodVolume(volume);
        }
    }

    @Override
    public void seekTo(long timestamp) {
        if (mAdapter != null) {
            mAdapter.seekTo(timestamp);
        }
    }


    @Override
    public void stopVodPlay() {
        if (mAdapter != null) {
            mAdapter.stopVodPlay();
        }
    }

    @Override
    public void queryAndPlayVideoByTime(long l) {
        if (mAdapter != null) {
            // The long is passed through unchanged; this class does not interpret it as any
            // particular time unit.
            mAdapter.queryAndPlayVideoByTime(l);
        }
    }

    @Override
    public void queryPlayBackList(long l) {
        if (mAdapter != null) {
            mAdapter.queryPlayBackList(l);
        }
    }

    @Override
    public void queryAlarmTimeList(long l) {
        if (mAdapter != null) {
            mAdapter.queryAlarmTimeList(l);
        }
    }

    @Override
    public Calendar initCalendar() {
        if (mAdapter != null) {
            return mAdapter.initCalendar();
        }
        // With no wrapper this returns null, so callers must check before using the Calendar.
        return null;
    }

    @Override
    public void initTimeRuleView(TimeRuleView rulerView, TimeRuleView videoRulerView, TextView tv_select_time) {
        if (mAdapter != null) {
            mAdapter.initTimeRuleView(rulerView, videoRulerView, tv_select_time);
        }
    }

    @Override
    public boolean isSelectTimeValid(long time) {
        if (mAdapter != null) {
            return mAdapter.isSelectTimeValid(time);
        }
        // With no wrapper, every selected time counts as invalid.
        return false;
    }

    @Override
    public void vodPause() {
        if (mAdapter != null) {
            mAdapter.vodPause();
        }
    }

    @Override
    public void vodStart() {
        if (mAdapter != null) {
            mAdapter.vodStart();
        }
    }

    @Override
    public void setPlaybackSpeed(float value) {
        if (mAdapter != null) {
            mAdapter.setPlaybackSpeed(value);
        }
    }

    @Override
    public void setLiveVolume(float volume) {
        if (mAdapter != null) {
            mAdapter.setLiveVolume(volume);
        }
    }

    @Override
    public void initInterComV2(LiveIntercomV2Listener liveIntercomV2Listener, LiveIntercomV2.LiveIntercomMode liveIntercomMode) {
        if (mAdapter != null) {
            mAdapter.initInterComV2(liveIntercomV2Listener, liveIntercomMode);
        }
    }

    @Override
    public void setMute(boolean bMute) {
        if (mAdapter != null) {
            mAdapter.setMute(bMute);
        }
    }

    @Override
    public void release() {
        if (mAdapter != null) {
            mAdapter.release();
        }
    }

    @Override
    public void initCloudPLayer(AliZoomableTextureView textureView) {
        if (mAdapter != null) {
            mAdapter.initCloudPLayer(textureView);
        }
    }

    @Override
    public void startCloudPlay(String url) {
        // The type becomes cloud even when there is no wrapper. A later snapshot then returns
        // false until the type is changed again.
        mCurrentPlayType = PlayerAdapter.PLAY_TYPE_CLOUD;
        if (mAdapter != null) {
            mAdapter.startCloudPlay(url);
        }
    }


    @Override
    public void cloudPlayseekTo(long timestamp) {
        // cloudPlayseekTo and cloudSeekTo forward to two separate wrapper methods. Either one only
        // works once a wrapper exists.
        if (mAdapter != null) {
            mAdapter.cloudPlayseekTo(timestamp);
        }
    }

    @Override
    public void stopCloudPlay() {
        if (mAdapter != null) {
            mAdapter.stopCloudPlay();
        }
    }

    @Override
    public int getCloudPlayState() {
        if (mAdapter != null) {
            return mAdapter.getCloudPlayState();
        }
        return -1;
    }

    @Override
    public long getCloudPlayDuration() {
        if (mAdapter != null) {
            return mAdapter.getCloudPlayDuration();
        }
        // With no wrapper, duration and position fall back to 0, which cannot be told apart from a
        // real zero.
        return 0;
    }

    @Override
    public float getCloudVolume() {
        if (mAdapter != null) {
            return mAdapter.getCloudVolume();
        }
        return 0;
    }

    @Override
    public void setCloudVolume(float volume) {
        if (mAdapter != null) {
            mAdapter.setCloudVolume(volume);
        }
    }

    @Override
    public void cloudSeekTo(long timestamp) {
        if (mAdapter != null) {
            mAdapter.cloudSeekTo(timestamp);
        }
    }

    @Override
    public long getCloudCurrentPosition() {
        if (mAdapter != null) {
            return mAdapter.getCloudCurrentPosition();
        }
        return 0;
    }

    @Override
    public void initLocalLivePlayer(NewDeviceInfo deviceInfo, Activity activity, IjkVideoViewAp mVideoView, AliLocalPlayCallBack localCallback, PresetPositionCallBack callBack) {
        if (mAdapter != null) {
            // Local-mode setup; it is expected to reach AliLocalPlayerWrapper, the wrapper
            // initWrapper picks when localMode is true.
            mAdapter.initLocalLivePlayer(deviceInfo, activity, mVideoView, localCallback, callBack);
        }
    }

    @Override
    public void aliLocalClaritySetSuccess() {
        if (mAdapter != null) {
            mAdapter.aliLocalClaritySetSuccess();
        }
    }

    @Override
    public boolean isLive() {
        if (mAdapter != null) {
            return mAdapter.isLive();
        }
        return false;
    }

    @Override
    public boolean isPlayBack() {
        if (mAdapter != null) {
            return mAdapter.isPlayBack();
        }
        return false;
    }

    @Override
    public void getPresetPosition(String deviceId) {
        if (mAdapter != null) {
            mAdapter.getPresetPosition(deviceId);
        }
    }

    @Override
    public void addPresetPosition(String deviceId, String presetName) {
        if (mAdapter != null) {
            mAdapter.addPresetPosition(deviceId, presetName);
        }
    }

    @Override
    public void deletePresetPosition(String deviceId, List<DeletePresetPositionParam.CoordinateIdBean> coordinateIdBeans) {
        if (mAdapter != null) {
            mAdapter.deletePresetPosition(deviceId, coordinateIdBeans);
        }
    }

    @Override
    public void modifyPresetPositon(String deviceId, int index, String name) {
        if (mAdapter != null) {
            mAdapter.modifyPresetPositon(deviceId, index, name);
        }
    }

    @Override
    public void seePresetPosition(String deviceId, int index) {
        if (mAdapter != null) {
            mAdapter.seePresetPosition(deviceId, index);
        }
    }

    @Override
    public void setDeviceInfo(NewDeviceInfo newDeviceInfo) {
        if (mAdapter != null) {
            mAdapter.setDeviceInfo(newDeviceInfo);
        }

    }

    @Override
    public void setWhiteLightSwitch(String uuid, int on) {
        if (mAdapter != null) {
            mAdapter.setWhiteLightSwitch(uuid, on);
        }
    }

    @Override
    public boolean startLiveRecordingContent(File file) throws IOException {
        if (mAdapter != null) {
            // An IOException from the wrapper passes straight to the caller. With no wrapper the
            // method returns false without throwing.
            return mAdapter.startLiveRecordingContent(file);
        }
        return false;
    }

    @Override
    public boolean stopLiveRecordingContent() {
        if (mAdapter != null) {
            return mAdapter.stopLiveRecordingContent();
        }
        return false;
    }

    @Override
    public boolean startVodRecordingContent(File file) throws IOException {
        if (mAdapter != null) {
            return mAdapter.startVodRecordingContent(file);
        }
        return false;
    }

    @Override
    public boolean stopVodRecordingContent() {
        if (mAdapter != null) {
            return mAdapter.stopVodRecordingContent();
        }
        return false;
    }

    @Override
    public StreamConnectType getLiveStreamConnectType() {
        if (mAdapter != null) {
            return mAdapter.getLiveStreamConnectType();
        }
        // Returns null with no wrapper; getVodStreamConnectType does the same.
        return null;
    }

    @Override
    public void ptzActionControl(int ptzAction, int speed) {
        if (mAdapter != null) {
            mAdapter.ptzActionControl(ptzAction, speed);
        }
    }

    @Override
    public int getLiveBitRate() {
        if (mAdapter != null) {
            // With no wrapper, bit rate reads 0, the same as for the playback bit rate.
            return mAdapter.getLiveBitRate();
        }

        return 0;
    }

    @Override
    public void fullScreen() {
    }

    @Override
    public StreamConnectType getVodStreamConnectType() {
        if (mAdapter != null) {
            return mAdapter.getVodStreamConnectType();
        }

        return null;
    }

    @Override
    public long getCurrentRecordingContentDuration() {
        if (mAdapter != null) {
            // Forwards without checking the play type, so the wrapper decides which recording the
            // duration belongs to.
            return mAdapter.getCurrentRecordingContentDuration();
        }

        return 0;
    }

    @Override
    public int getVodBitRate() {
        if (mAdapter != null) {
            return mAdapter.getVodBitRate();
        }

        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mAdapter != null) {
            return mAdapter.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public void jumpToMsgList() {

    }
}
