package com.belvirex.qiaoanzhilian.ali.view.play;

import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;

import java.util.List;

/**
 * Events of the Aliyun players (live, local AP mode and SD playback) for the player screen.
 */
public interface AliLocalPlayCallBack {

    void aliStartLocalLivePlay();

    void aliLocalLiveReady();

    void aliStartPlayBack();

    void aliPlayBackReady();

    void aliLocalPlayError();

    void onAliLocalSingleTapClick();

    void aliQueryRecordListEnd(List<TimeRuleView.TimePart> timePartlist);

    void aliQueryAlarmRedListEnd(List<TimeRuleView.TimePart> timePartList);
}
