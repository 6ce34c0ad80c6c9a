package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui;

/**
 * One cell of the weekly plan grid: an hour slot ("HH:00:00-HH:00:00") on a week day (1..7),
 * its row (the hour) and whether it is selected.
 */
public class TimePeriodPlanData {

    private final String time;
    private boolean select;
    private final int week;
    private final String row;

    public TimePeriodPlanData(String time, boolean select, int week, String row) {
        this.time = time;
        this.select = select;
        this.week = week;
        this.row = row;
    }

    public String getTime() {
        return time;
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

    public String getRow() {
        return row;
    }
}
