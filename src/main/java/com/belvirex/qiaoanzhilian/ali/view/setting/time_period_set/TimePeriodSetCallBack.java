package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set;

import com.raldatro.lib_common_data.bean.ScheduleBean;

/**
 * Results of saving a time-period plan (alarm sound, record, alarm push, flash alarm).
 */
public interface TimePeriodSetCallBack {

    void setAlarmSoundTimePeriodSuccess(ScheduleBean scheduleBean);

    void setAlarmSoundTimePeriodFail();

    void setVideoTimePeriodSuccess(ScheduleBean scheduleBean);

    void setVideoTimePeriodFail();

    void setAlarmPushTimePeriodSuccess(ScheduleBean scheduleBean);

    void setAlarmPushTimePeriodFail();

    void setFlashAlarmTimePeriodSuccess(ScheduleBean scheduleBean);

    void setFlashAlarmTimePeriodFail();
}
