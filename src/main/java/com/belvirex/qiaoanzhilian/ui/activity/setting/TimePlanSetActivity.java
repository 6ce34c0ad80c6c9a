/*
 * Edits one of a device's three weekly plans, chosen by the schedule_type extra, as a list of time
 * periods. The chosen ScheduleBean holds up to seven day lists of "HH:mm-HH:mm" strings. readPlans
 * regroups these into one TimePlanBean per distinct period, carrying the days it occurs on, and
 * the adapter draws one row for each. Adding or tapping a row opens TimePeriodSetActivity with the
 * current plans. The ScheduleBean it returns is stored on mDevice by saveSchedule, which then
 * rebuilds the list. Only leaving the screen hands mDevice back to the caller.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.common.bean.base.TimePlanBean;
import com.belvirex.lib_common_ui.view.ScheduleView;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Weekly time plan of a device: schedule_type 0 recording, 1 alarm push, 2 light. Lists the
 * periods ("HH:mm-HH:mm" on week days 1..7), adds or edits one through TimePeriodSetActivity and
 * keeps the result on the device (the push and recording plans are also sent to the device over MQTT). Returns
 * the device as DEVICE_INFO.
 */
public class TimePlanSetActivity extends BelvirexBaseActivity {

    public static final int SCHEDULE_RECORD = 0;
    public static final int SCHEDULE_PUSH = 1;
    public static final int SCHEDULE_LIGHT = 2;
    /**
     * Request code for TimePeriodSetActivity.
     */
    private static final int REQUEST_PERIOD = 1;
    /**
     * Result code the period screen must return; onActivityResult ignores RESULT_OK and any other
     * code.
     */
    private static final int RESULT_PERIOD = 123;

    @BindView(R.id.title_tv)
    TextView tx_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_plan_table)
    ScheduleView scheduleView;
    @BindView(R.id.tx_schedule)
    TextView tx_schedule;
    @BindView(R.id.tx_note)
    TextView tx_note;
    @BindView(R.id.tx_add_time)
    TextView tx_add_time;
    @BindView(R.id.view_line2)
    View view_line2;

    private NewDeviceInfo mDevice;
    private int mScheduleType;
    private ScheduleBean mSchedule;
    /** Periods keyed "start-end", as TimePeriodSetActivity expects. */
    private final Map<String, TimePlanBean> mPlans = new LinkedHashMap<>();
    private final PlanAdapter mAdapter = new PlanAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_plan_set;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Without a device there is nothing to edit, so the screen closes before any view work.
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        mScheduleType = getIntent().getIntExtra("schedule_type", SCHEDULE_RECORD);
        if (mDevice == null) {
            finish();
            return;
        }
        switch (mScheduleType) {
            case SCHEDULE_PUSH:
                tx_title.setText(R.string.alarm_push_time_period);
                mSchedule = mDevice.getNewMsgPushSchedule();
                break;
            case SCHEDULE_LIGHT:
                tx_title.setText(R.string.light_time_period);
                // The light keeps a single start/stop window plus a list of week days. It is
                // turned into a ScheduleBean so the same list code can show it. If the bean or its
                // week is null, mSchedule stays null and the empty note is shown.
                CommonScheduleBean light = mDevice.getLightSchedule();
                if (light != null && light.getWeek() != null) {
                    // the light's one window, on each of its week days
                    List<String> window = Collections.singletonList(light.getStart_time() + "-" + light.getStop_time());
                    List<Integer> week = light.getWeek();
                    mSchedule = new ScheduleBean();
                    // The same one-element list is shared by every selected day. For week [1,3]
                    // and 20:00-06:00, days 1 and 3 get ["20:00-06:00"] and the others get null.
                    mSchedule.setWeek1(week.contains(1) ? window : null);
                    mSchedule.setWeek2(week.contains(2) ? window : null);
                    mSchedule.setWeek3(week.contains(3) ? window : null);
                    mSchedule.setWeek4(week.contains(4) ? window : null);
                    mSchedule.setWeek5(week.contains(5) ? window : null);
                    mSchedule.setWeek6(week.contains(6) ? window : null);
                    mSchedule.setWeek7(week.contains(7) ? window : null);
                }
                break;
            default:
                tx_title.setText(R.string.record_time_period);
                mSchedule = mDevice.getNewRecordSchedule();
                break;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // readPlans accepts null and then shows the empty state.
        readPlans(mSchedule);
    }

    /**
     * Rebuilds the period list from a schedule's week lists.
     */
    private void readPlans(ScheduleBean schedule) {
        // Periods on different days that share the same text merge into one plan. For example,
        // week1 ["08:00-12:00"] and week3 ["08:00-12:00","14:00-18:00"] give 08:00-12:00 on [1,3]
        // and 14:00-18:00 on [3]. Insertion order keeps plans in the order they are first seen,
        // scanning days 1 to 7.
        mPlans.clear();
        if (schedule != null) {
            List<List<String>> days = Arrays.asList(schedule.getWeek1(), schedule.getWeek2(), schedule.getWeek3(),
                    schedule.getWeek4(), schedule.getWeek5(), schedule.getWeek6(), schedule.getWeek7());
            for (int day = 1; day <= 7; day++) {
                List<String> periods = days.get(day - 1);
                if (periods == null) {
                    continue;
                }
                for (String period : periods) {
                    // Text that does not split into exactly two parts is skipped. "08:00-" yields
                    // one part because Java drops trailing empty strings.
                    String[] times = period.split("-");
                    if (times.length != 2) {
                        continue;
                    }
                    // The period string itself is the key, so a second occurrence on another day
                    // only appends that day.
                    TimePlanBean plan = mPlans.get(period);
                    if (plan == null) {
                        plan = new TimePlanBean(times[0], times[1], new ArrayList<Integer>());
                        mPlans.put(period, plan);
                    }
                    plan.getWeek().add(day);
                }
            }
        }
        // With no plans the note replaces the separator line.
        boolean empty = mPlans.isEmpty();
        tx_note.setVisibility(empty ? View.VISIBLE : View.GONE);
        view_line2.setVisibility(empty ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.return_back)
    void returnBack() {
        onBackPressedSupport();
    }

    @OnClick({R.id.tx_add_time, R.id.iv_add})
    void add() {
        startPeriodScreen(TimePeriodSetActivity.ADD_TIME, null);
    }

    private void startPeriodScreen(int type, TimePlanBean plan) {
        Intent intent = new Intent(this, TimePeriodSetActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("schedule_type", mScheduleType);
        // Both extras are fresh copies of the current plans: a list of values and the ordered map
        // keyed "start-end".
        intent.putExtra("timeList", new ArrayList<>(mPlans.values()));
        intent.putExtra("timeListMaps", new LinkedHashMap<>(mPlans));
        if (plan != null) {
            intent.putExtra("TimePlanBean", plan);
        }
        startActivityForResult(intent, REQUEST_PERIOD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The schedule arrives under "set_plan_time". A missing extra or null data leaves
        // everything unchanged.
        if (requestCode == REQUEST_PERIOD && resultCode == RESULT_PERIOD && data != null) {
            ScheduleBean schedule = (ScheduleBean) data.getSerializableExtra("set_plan_time");
            if (schedule != null) {
                saveSchedule(schedule);
            }
        }
    }

    private void saveSchedule(ScheduleBean schedule) {
        mSchedule = schedule;
        // Push and record plans are written onto the device bean. The command is dispatched only
        // when the device reports isPlatformBelvirex.
        if (mScheduleType == SCHEDULE_PUSH) {
            mDevice.setNewMsgPushSchedule(schedule);
            if (mDevice.isPlatformBelvirex()) {
                // The static CameraStatus.UID is set to this device just before dispatch.
                CameraStatus.UID = mDevice.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.getPushPlanTimePeriod(1, schedule));
            }
        } else if (mScheduleType == SCHEDULE_RECORD) {
            mDevice.setNewRecordSchedule(schedule);
            if (mDevice.isPlatformBelvirex()) {
                CameraStatus.UID = mDevice.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.setSchedule(CommandFactory.CMD_RECORD_SCHEDULE, schedule));
            }
        }
        // This must run before the light branch, which reads the rebuilt mPlans.
        readPlans(schedule);
        if (mScheduleType == SCHEDULE_LIGHT) {
            // the light keeps one window: the first period, on its week days
            CommonScheduleBean light = null;
            if (!mPlans.isEmpty()) {
                // Only the first plan in insertion order becomes the light window; any other
                // periods are not stored. If there are no plans, the light schedule is set to
                // null.
                TimePlanBean plan = mPlans.values().iterator().next();
                light = new CommonScheduleBean();
                light.setStart_time(plan.getStartTime());
                light.setStop_time(plan.getEndTime());
                light.setWeek(plan.getWeek());
            }
            mDevice.setLightSchedule(light);
        }
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDevice);
        // RESULT_OK with the device is returned whether or not anything was saved; the title's
        // back button also lands here.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Rows "HH:mm-HH:mm" with their week days; a tap edits the period.
     */
    private class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // 12dp is converted to pixels, so at density 3.0 the padding is 36px.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The empty anonymous subclass exists because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row position indexes into the map's insertion order, which is the same order
            // readPlans built.
            final TimePlanBean plan = new ArrayList<>(mPlans.values()).get(position);
            ((TextView) holder.itemView).setText(plan.getStartTime() + "-" + plan.getEndTime() + "  " + plan.getWeek());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPeriodScreen(TimePeriodSetActivity.MODIFY_TIME, plan);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPlans.size();
        }
    }
}
