package com.belvirex.common.bean.base;

import java.io.Serializable;

/**
 * A weekday (1 to 7) of a schedule picker and whether it is selected.
 */
public class WeekBean implements Serializable {

    private boolean select;
    private int week;

    public WeekBean(boolean select, int week) {
        this.select = select;
        this.week = week;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
