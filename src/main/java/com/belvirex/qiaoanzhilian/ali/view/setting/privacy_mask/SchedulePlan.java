package com.belvirex.qiaoanzhilian.ali.view.setting.privacy_mask;

import com.raldatro.lib_common_data.bean.ScheduleBean;

import java.io.Serializable;

/**
 * Privacy mask plan sent as the Aliyun property PtzCovrePlan: the mode (1 close, 2 open, 3 timed)
 * and, for timed, its weekly schedule.
 */
public class SchedulePlan implements Serializable {

    private int mode;
    private ScheduleBean bean;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ScheduleBean getBean() {
        return bean;
    }

    public void setBean(ScheduleBean bean) {
        this.bean = bean;
    }
}
