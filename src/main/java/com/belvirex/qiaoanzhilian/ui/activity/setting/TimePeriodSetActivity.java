/*
 * Edits one time plan, a start and stop time with a set of weekdays, and returns the whole
 * schedule rebuilt with that plan. initData reads the existing plans, the mode and the schedule
 * kind from the intent; initView shows the times, a title and seven day toggles. On save, the
 * times are checked and the chosen days collected. Then getAddData or getModifyData merges the
 * plan and rebuilds the per-day lists of "start-stop" strings and the list of days in use.
 * setRecordTime packs these into a ScheduleBean, which exitActivity returns with result 123.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz_dm.adapter.WeekSelectAdapter;
import com.belvirex.common.bean.base.TimePlanBean;
import com.belvirex.common.bean.base.WeekBean;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ScheduleBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimePeriodSetActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.recyclerview_week_select)
    RecyclerView recyclerview_week_select;

    /**
     * 0, 1 and 2 pick the video, alarm or light title; any other value leaves the title unset.
     */
    int schedule_type;

    ScheduleBean scheduleBean;

    /**
     * The plans already saved, and the same plans keyed by "start-stop", for example
     * "08:00:00-09:00:59". Add mode appends to the list and uses the map only to find duplicates;
     * modify mode updates the map and rebuilds the list from it.
     */
    List<TimePlanBean> timeList;
    Map<String, TimePlanBean> timeListMaps;
    WeekSelectAdapter adapter;
    /**
     * Defaults for add mode; modify mode replaces them with the edited plan's times.
     */
    String startTimeStrNew = "00:00:00";
    String stopTimeStrNew = "23:59:59";
    @BindView(R.id.tx_start_time)
    TextView tx_start_time;
    @BindView(R.id.tx_end_time)
    TextView tx_end_time;
    private TimePlanBean modifyTimePlan;
    /**
     * 1 表示添加时间
     * 2 表示更改时间 时间still can  have same
     */
    private int type;
    public final static int ADD_TIME = 1;
    public final static int MODIFY_TIME = 2;

    /**
     * current_weeks holds the days ticked at save time, and week_lists holds seven lists where
     * index d - 1 belongs to day d. weeks lists each day used by any plan once, in first-seen
     * order.
     */
    List<Integer> current_weeks = new ArrayList<>();
    List<List<String>> week_lists = new ArrayList<>();
    List<Integer> weeks = new ArrayList<>();
    List<String> week1 = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_period_set;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData must run first, because initUI and initWeekData read type, schedule_type, the
        // times and modifyTimePlan.
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        initUI();
        initWeekData();
        adapter = new WeekSelectAdapter(this, weeklist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_week_select.setLayoutManager(linearLayoutManager);
        recyclerview_week_select.setAdapter(adapter);
    }

    private void initUI() {

        tx_start_time.setText(startTimeStrNew);
        tx_end_time.setText(stopTimeStrNew);
        switch (schedule_type) {
            case 0:
                if (type == ADD_TIME) {
                    title_tv.setText(R.string.add_video_time);
                } else {
                    title_tv.setText(R.string.modify_video_time);
                }
                break;
            case 1:
                if (type == ADD_TIME) {
                    title_tv.setText(R.string.add_alarm_time_period);
                } else {
                    title_tv.setText(R.string.modify_alarm_time_period);
                }
                break;
            case 2:
                if (type == ADD_TIME) {
                    title_tv.setText(R.string.add_light_time_period);
                } else {
                    title_tv.setText(R.string.modify_light_time_period);
                }
                break;
        }
    }

    private void initData() {
        timeList = (List<TimePlanBean>) getIntent().getSerializableExtra("timeList");
        type = getIntent().getIntExtra("type", ADD_TIME);
        /**
         * 存到结果集
         */
        timeListMaps = (Map<String, TimePlanBean>) getIntent().getSerializableExtra("timeListMaps");
        schedule_type = getIntent().getIntExtra("schedule_type", 0);
        // In modify mode the "TimePlanBean" extra must be present; its times replace the defaults.
        if (type == MODIFY_TIME) {
            modifyTimePlan = (TimePlanBean) getIntent().getSerializableExtra("TimePlanBean");
            startTimeStrNew = modifyTimePlan.getStartTime();
            stopTimeStrNew = modifyTimePlan.getEndTime();
        }
    }

    /**
     * Seven toggles for days 1 to 7, shown by the adapter and read back through getSelectWeeks on
     * save.
     */
    List<WeekBean> weeklist = new ArrayList<>();

    /**
     * Also creates the seven empty per-day lists that setRecordTime reads. Modify mode pre-ticks
     * the plan's own days; add mode ticks all seven.
     */
    private void initWeekData() {
        for (int index = 0; index < 7; index++) {
            week_lists.add(new ArrayList<String>());
            if (type == MODIFY_TIME) {
                //已有的鉴别
                if (modifyTimePlan.getWeek().contains(index + 1)) {
                    weeklist.add(new WeekBean(true, index + 1));
                } else {
                    weeklist.add(new WeekBean(false, index + 1));
                }
            } else {
                //全部替换的鉴别
                weeklist.add(new WeekBean(true, index + 1));
            }
        }
    }


    @OnClick({R.id.return_back, R.id.tx_start_time
            , R.id.tx_end_time, R.id.btn_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                finish();
                break;
            case R.id.tx_start_time:
                showTimePickerDialog("starttime", TimeUtil.getIntHourFromTimeStr(startTimeStrNew), TimeUtil.getIntMinuteFromTimeStr(startTimeStrNew));
                break;
            case R.id.tx_end_time:
                showTimePickerDialog("stoptime", TimeUtil.getIntHourFromTimeStr(stopTimeStrNew), TimeUtil.getIntMinuteFromTimeStr(stopTimeStrNew));
                break;
            case R.id.btn_save:

                // Seconds are dropped: 08:00:00 and 08:10:59 give 480 and 490.
                int starttime = TimeUtil.getIntHourFromTimeStr(startTimeStrNew) * 60 + TimeUtil.getIntMinuteFromTimeStr(startTimeStrNew);
                int stoptime = TimeUtil.getIntHourFromTimeStr(stopTimeStrNew) * 60 + TimeUtil.getIntMinuteFromTimeStr(stopTimeStrNew);
                // Start after stop is refused. A gap of 10 minutes or less is also refused, so the
                // example above (gap 10) fails and a stop of 08:11:59 (gap 11) passes.
                if (starttime > stoptime) {
                    ToastUtil.showShort(R.string.end_time_greater_than_start_time);
                } else if (starttime == stoptime || (stoptime - starttime) <= 10) {
                    ToastUtil.showShort(R.string.time_interval_no_less_than_10_minute);
                } else {

                    // Collects the day numbers of ticked toggles, in adapter order.
                    current_weeks.clear();
                    List<WeekBean> weeklist = adapter.getSelectWeeks();
                    for (int index = 0; index < weeklist.size(); index++) {
                        if (weeklist.get(index).isSelect()) {
                            current_weeks.add(weeklist.get(index).getWeek());
                        }
                    }
                    if (type == ADD_TIME) {

                        // Only add mode requires a day. A duplicate is matched only on the exact
                        // "start-stop" key, so the same times with other days still count as
                        // existing.
                        if (current_weeks.size() <= 0) {
                            ToastUtil.showShort(R.string.no_select_week);
                        } else {
                            //判重
                            if (timeListMaps.get(startTimeStrNew + "-" + stopTimeStrNew) != null) {
                                ToastUtil.showShort(R.string.time_already_exist);

                            } else {
                                // Appends the plan and rebuilds the per-day lists; setRecordTime
                                // then returns the result and finishes.
                                getAddData(new TimePlanBean(startTimeStrNew, stopTimeStrNew, current_weeks));
                                setRecordTime();
                            }

                        }
                    } else {
                        // Modify mode does no duplicate check: if the new key matches another
                        // plan's key, the map put replaces that plan.
                        getModifyData(new TimePlanBean(startTimeStrNew, stopTimeStrNew, current_weeks));
                        setRecordTime();
                    }

                }
                break;
        }
    }

    /**
     * week_lists index 0 becomes week1 (day 1), and so on up to index 6 as week7; weeks goes in as
     * the list of days in use.
     */
    private void setRecordTime() {
        /**
         *
         * 返回数据
         *
         */
        scheduleBean = new ScheduleBean();
        scheduleBean.setWeek(weeks);
        scheduleBean.setWeek1(week_lists.get(0));
        scheduleBean.setWeek2(week_lists.get(1));
        scheduleBean.setWeek3(week_lists.get(2));
        scheduleBean.setWeek4(week_lists.get(3));
        scheduleBean.setWeek5(week_lists.get(4));
        scheduleBean.setWeek6(week_lists.get(5));
        scheduleBean.setWeek7(week_lists.get(6));
        exitActivity();
    }

    private void exitActivity() {
        Intent intent = new Intent();
        intent.putExtra("set_plan_time", scheduleBean);
        setResult(123, intent);
        finish();
    }

    /**
     * Rebuilds from timeList plus the new plan. Each plan's key is added once to the list of each
     * of its days, and each day number is added once to weeks. Example: 08:00:00-09:00:59 on days
     * [1, 3] and 20:00:00-21:00:59 on [3] give day 1 the first key, day 3 both keys, and weeks [1,
     * 3]. Day numbers must be 1 to 7 or week_lists.get fails.
     */
    private void getAddData(TimePlanBean bean) {
        /**
         *
         * 清理集合
         *
         */
        for (int index = 0; index < week_lists.size(); index++) {
            week_lists.get(index).clear();
        }
        // This changes the list object that came from the intent; nothing is copied first.
        timeList.add(bean);

        weeks.clear();

        for (int index = 0; index < timeList.size(); index++) {
            String timestr = timeList.get(index).getStartTime() + "-" + timeList.get(index).getEndTime();
            List<Integer> weekList = timeList.get(index).getWeek();
            for (int i = 0; i < weekList.size(); i++) {
                int weekNum = weekList.get(i);
                if (!week_lists.get(weekNum - 1).contains(timestr)) {
                    week_lists.get(weekNum - 1).add(timestr);
                }
                if (!weeks.contains(weekNum)) {
                    weeks.add(weekNum);
                }
            }
        }

    }

    /**
     * Swaps the old plan's key for the new one in the map, then rebuilds the day lists the same
     * way as getAddData. Plan order follows the map's iteration order.
     */
    private void getModifyData(TimePlanBean bean) {
        /**
         *
         * 清理集合
         *
         */
        for (int index = 0; index < week_lists.size(); index++) {
            week_lists.get(index).clear();
        }

        timeListMaps.remove(modifyTimePlan.getStartTime() + "-" + modifyTimePlan.getEndTime());
        String newTimeKey = bean.getStartTime() + "-" + bean.getEndTime();
        timeListMaps.put(newTimeKey, bean);
        //新时间的列表
        List<TimePlanBean> newBeans = new ArrayList<>(timeListMaps.values());
        // timeList now points to the rebuilt list instead of the list from the intent.
        timeList = newBeans;

        weeks.clear();

        for (int index = 0; index < newBeans.size(); index++) {
            String timestr = newBeans.get(index).getStartTime() + "-" + newBeans.get(index).getEndTime();
            List<Integer> weekList = newBeans.get(index).getWeek();
            for (int i = 0; i < weekList.size(); i++) {
                int weekNum = weekList.get(i);
                if (!week_lists.get(weekNum - 1).contains(timestr)) {
                    week_lists.get(weekNum - 1).add(timestr);
                }
                if (!weeks.contains(weekNum)) {
                    weeks.add(weekNum);
                }
            }
        }

    }

    /**
     * Unlike the other time screen, the pickers open at the current picks. Start seconds are fixed
     * at "00" and stop seconds at "59", so a stop at 09:00 covers up to 09:00:59.
     */
    private void showTimePickerDialog(final String tag, int hour, int minute) {
        new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {

                        if (tag.equals("starttime")) {
                            startTimeStrNew = TimeUtil.getStrIsAdd0(hourOfDay) + ":" + TimeUtil.getStrIsAdd0(minuteOfHour) + ":" + "00";
                            tx_start_time.setText(startTimeStrNew);
                        } else if (tag.equals("stoptime")) {
                            stopTimeStrNew = TimeUtil.getStrIsAdd0(hourOfDay) + ":" + TimeUtil.getStrIsAdd0(minuteOfHour) + ":" + "59";
                            tx_end_time.setText(stopTimeStrNew);
                        }

                    }
                }, hour, minute, true).show();
    }

}
