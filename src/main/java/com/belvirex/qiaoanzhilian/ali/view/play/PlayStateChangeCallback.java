/*
 * Events a player passes back to its host: live, playback and cloud state changes as int codes,
 * first frames, bit rate, taps, errors, data running out, and record or alarm time queries as
 * timeline segments.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;

import java.util.List;

public interface PlayStateChangeCallback {
    // 直播播放状态
    void onLivePlayStateChange(int state);
    //直播播放首帧
    void onLivePlayFirstFrame();

    //直播码率
    void onBitRate(int bitRate);

    //直播或回放单击事件
    void onLiveOrPlayBackSingleTapClick();

    //云录之单击事件
    void onCloudSingleTapClick();

    //回放首帧
    void onPlayBackFirstFrame();

    void startLiveError();

    // 回放播放状态
    void onPlaybackStateChange(int state);

    // 回放播放结束
    void onPlayBackEnd();

    //云录播放状态回调
    void onCloudPLayStateChange(int state);


    void startLivePlay();

    void on4gDataRunsOut();


    /**
     * Hands over the record segments found by a record-list query, in a form a TimeRuleView can
     * draw.
     */
    void queryRecordListEnd(List<TimeRuleView.TimePart> recordParts);

    void queryAlarmRedListEnd(List<TimeRuleView.TimePart> recordParts);
}
