/*
 * Shows and edits a weekly plan of one-hour slots for one of four device schedules, picked by the
 * "type" intent extra (alarm sound, new record, new message push or flash alarm time). On create
 * it reads the device, builds a 7-column grid of 168 hour cells plus 25 hour labels, and marks the
 * cells covered by the device's stored ScheduleBean. In edit mode, taps, drags, clear and
 * select-all toggle the cells. Done groups the selected cells by weekday, merges adjacent hours
 * into ranges and passes the result to TimePeriodFunctionSetAdapter. Results arrive through the
 * TimePeriodSetCallBack methods, which on success store the schedule on the device and return it
 * to the caller.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.TimePeriodFunctionSetAdapter;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.TimePeriodSetCallBack;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the result callback for TimePeriodFunctionSetAdapter and as the drag listener for
 * SlidingCheckLayout, so both feed into the same cell list.
 */
public class TimePeriodPlanSetActivity extends BaseActivity implements TimePeriodSetCallBack, SlidingCheckLayout.OnSlidingPositionListener {
    private String TAG = "TimePeriodPlanSetActivity";
    @BindView(R.id.iv_return_back)
    ImageView iv_return_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.tx_cancel)
    TextView tx_cancel;
    @BindView(R.id.tx_edit)
    TextView tx_edit;
    @BindView(R.id.tx_edit_select)
    TextView tx_edit_select;
    @BindView(R.id.tx_edit_unselect)
    TextView tx_edit_unselect;
    @BindView(R.id.tx_empty)
    TextView tx_empty;
    @BindView(R.id.tx_select_all)
    TextView tx_select_all;
    @BindView(R.id.tx_unedit_select)
    TextView tx_unedit_select;
    @BindView(R.id.tx_unedit_unselect)
    TextView tx_unedit_unselect;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.scl)
    SlidingCheckLayout mSlidingCheckLayout;
    @BindView(R.id.line_edit)
    TextView line_edit;
    @BindView(R.id.time_recyclerview)
    RecyclerView time_recyclerview;
    TimePeriodPlanSetAdapter mAdapter;
    GridLayoutManager mGridLayoutManager;
    /**
     * All 168 cells in grid order, row by row: index i is hour i / 7 and column i % 7. The grid
     * adapter is built on this same list object, so it is filled in place after the adapter
     * exists.
     */
    List<TimePeriodPlanData> list = new ArrayList<>();
    /**
     * Holds the same cell objects as list, keyed by time string plus week number, so marking a
     * cell found here also marks it in the grid.
     */
    Map<String, TimePeriodPlanData> map = new ArrayMap<>();

    /**
     * Labels for the hour column, "00:00" through "24:00".
     */
    List<String> timeList = new ArrayList<>();

    TimePeriodAdapter timeAdapter;
    private NewDeviceInfo mDevice;
    /**
     * Gates every selection change: drag callbacks do nothing while this is false.
     */
    boolean isEdit = false;
    /**
     * Chooses which schedule is read and written; 1 when the intent has no "type" extra.
     */
    private int type;
    private TimePeriodFunctionSetAdapter timePeriodFunctionSetAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_period_plan_set;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initRecyclerview();
        timePeriodFunctionSetAdapter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        type = getIntent().getIntExtra("type", 1);
        timePeriodFunctionSetAdapter = new TimePeriodFunctionSetAdapter(mDevice, type, this);
    }

    private void initRecyclerview() {

        // 24 hours times 7 columns gives 168 cells, laid out row by row so each grid row is one
        // hour across the week.
        for (int i = 0; i < 168; i++) {
            String time = "";
            int hour = i / 7;
            int day = i % 7;
            // Pads single-digit hours so every slot reads "HH:00:00-HH:00:00"; for example hour 9
            // gives "09:00:00-10:00:00" and hour 23 gives "23:00:00-24:00:00". save and
            // getTimeList depend on these exact strings.
            if (hour < 10) {
                if (hour + 1 < 10) {
                    time = "0" + hour + ":00:00-" + "0" + (hour + 1) + ":00:00";
                } else {
                    if (hour == 9) {
                        time = "0" + hour + ":00:00-" + (hour + 1) + ":00:00";
                    } else {
                        time = hour + ":00:00-" + (hour + 1) + ":00:00";
                    }
                }
            } else {
                time = hour + ":00:00-" + (hour + 1) + ":00:00";
            }
            // Column 0 holds week 7 and columns 1 to 6 hold weeks 1 to 6, so the first column of
            // each row is week 7.
            if (day == 0) {
                TimePeriodPlanData data = new TimePeriodPlanData(time, false,
                        7, String.valueOf(hour));
                list.add(data);
                // The key joins the time string and the week, e.g. "09:00:00-10:00:00" and week 7
                // give "09:00:00-10:00:007"; initWeekData builds the same keys to find cells.
                map.put(time + 7, data);
            } else {
                TimePeriodPlanData data = new TimePeriodPlanData(time, false,
                        day, String.valueOf(hour));
                list.add(data);
                map.put(time + day, data);
            }
        }

        // Inclusive bound gives 25 labels, so the last label "24:00" closes the final hour row.
        for (int i = 0; i <= 24; i++) {
            if (i < 10) {
                timeList.add("0" + i + ":00");
            } else {
                timeList.add(i + ":00");
            }
        }

        // Marks the cells from the stored schedule and then redraws the grid with them.
        initAllWeek();
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Reloads the selection from the device's stored schedule; cancel relies on this after
     * clearing all cells to throw away unsaved edits.
     */
    private void initAllWeek() {
        ScheduleBean scheduleBean = null;
        if (type == 1) {
            scheduleBean = mDevice.getAlarmSoundSchedule();
        } else if (type == 2) {
            scheduleBean = (ScheduleBean) mDevice.getNewRecordSchedule();
        } else if (type == 3) {
            scheduleBean = mDevice.getNewMsgPushSchedule();
        } else if (type == 4) {
            scheduleBean = mDevice.getFlashAlarmTimeSchedule();
        }
        // A missing schedule, or a type outside 1 to 4, leaves every cell unselected.
        if (scheduleBean != null) {
            initWeekData(scheduleBean.getWeek1(), 1);
            initWeekData(scheduleBean.getWeek2(), 2);
            initWeekData(scheduleBean.getWeek3(), 3);
            initWeekData(scheduleBean.getWeek4(), 4);
            initWeekData(scheduleBean.getWeek5(), 5);
            initWeekData(scheduleBean.getWeek6(), 6);
            initWeekData(scheduleBean.getWeek7(), 7);
        }
    }

    /**
     * Each entry must have the form "start-end" with hours before the first ':' on each side. Only
     * hours are read, so minutes and seconds are ignored. Cells are only ever set, never cleared,
     * so callers clear first if needed.
     */
    public void initWeekData(List<String> list, int week) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                String[] split = s.split("-");
                String startTime = split[0];
                String[] startTimes = startTime.split(":");
                String endTime = split[1];
                String[] endTimes = endTime.split(":");
                int startHour = stringHourToInt(startTimes[0]);
                int endHour = stringHourToInt(endTimes[0]);

                // Marks the hours from start up to but not including end; e.g. "08:00:00-11:00:00"
                // for week 2 marks hours 8, 9 and 10 in column 2. An end hour not above the start
                // marks nothing.
                for (int j = startHour; j < endHour; j++) {
                    String time = "";
                    if (j < 10) {
                        if (j + 1 < 10) {
                            time = "0" + j + ":00:00-" + "0" + (j + 1) + ":00:00";
                        } else {
                            if (j == 9) {
                                time = "0" + j + ":00:00-" + (j + 1) + ":00:00";
                            } else {
                                time = j + ":00:00-" + (j + 1) + ":00:00";
                            }
                        }
                    } else {
                        time = j + ":00:00-" + (j + 1) + ":00:00";
                    }

                    // Hours with no cell, such as 24 or above, give no match and are skipped.
                    TimePeriodPlanData data = map.get(time + week);
                    if (data != null) {
                        data.setSelect(true);
                    }
                }


            }
        }
    }

    /**
     * Null or empty input gives 0. Otherwise one leading '0' is dropped before parsing, so "08"
     * gives 8; text that is not a number throws NumberFormatException.
     */
    public int stringHourToInt(String hour) {
        if (!TextUtils.isEmpty(hour)) {
            if (hour.startsWith("0")) {
                hour = hour.substring(1);
                return Integer.parseInt(hour);
            } else {
                return Integer.parseInt(hour);
            }

        } else {
            return 0;
        }
    }

    private void initView() {
        title_tv.setText(R.string.edit_set_time);
        mSlidingCheckLayout.setOnSlidingPositionListener(this);
        mAdapter = new TimePeriodPlanSetAdapter(list, this);
        mGridLayoutManager = new GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        /*分隔线*/
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(7, dip2px(this, 0), true));  //item 间隔设置
        mRecyclerView.setAdapter(mAdapter);

        timeAdapter = new TimePeriodAdapter(this, timeList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        time_recyclerview.setLayoutManager(linearLayoutManager);
        time_recyclerview.setAdapter(timeAdapter);
    }

    @OnClick(R.id.iv_return_back)
    void back() {
        finish();
    }

    /**
     * Drops unsaved edits by clearing every cell and reloading the stored schedule, then returns
     * to view mode.
     */
    @OnClick(R.id.tx_cancel)
    void cancel() {
        isEdit = false;
        clearEmpty();
        initAllWeek();
        mAdapter.notifyDataSetChanged();
        showUnEditUI();
    }

    @OnClick(R.id.tx_edit)
    void editOrSave() {
        // The first tap enters edit mode. A later tap saves but leaves isEdit true, so after a
        // failure the user stays in edit mode and can retry.
        if (!isEdit) {
            isEdit = true;
            showEditUI();
        } else {
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.setting), true);
            save();
        }
    }

    private void showEditUI() {
        mAdapter.setEdit(isEdit);
        mSlidingCheckLayout.setEdit(isEdit);
        iv_return_back.setVisibility(View.GONE);
        tx_cancel.setVisibility(View.VISIBLE);
        tx_edit.setText(R.string.vsaas_txt_done);
        line_edit.setVisibility(View.VISIBLE);
        tx_edit_select.setVisibility(View.VISIBLE);
        tx_edit_unselect.setVisibility(View.VISIBLE);
        tx_empty.setVisibility(View.VISIBLE);
        tx_select_all.setVisibility(View.VISIBLE);
        tx_unedit_select.setVisibility(View.GONE);
        tx_unedit_unselect.setVisibility(View.GONE);
    }

    private void showUnEditUI() {
        mAdapter.setEdit(isEdit);
        mSlidingCheckLayout.setEdit(isEdit);
        iv_return_back.setVisibility(View.VISIBLE);
        tx_cancel.setVisibility(View.GONE);
        tx_edit.setText(R.string.edit);
        line_edit.setVisibility(View.GONE);
        tx_edit_select.setVisibility(View.GONE);
        tx_edit_unselect.setVisibility(View.GONE);
        tx_empty.setVisibility(View.GONE);
        tx_select_all.setVisibility(View.GONE);
        tx_unedit_select.setVisibility(View.VISIBLE);
        tx_unedit_unselect.setVisibility(View.VISIBLE);
    }


    /**
     * Builds a new ScheduleBean from the selected cells only; weeks with no selection keep their
     * unset lists, and weekList names only the weeks that have at least one slot.
     */
    private void save() {

        ScheduleBean scheduleBean = new ScheduleBean();
        List<Integer> weekList = new ArrayList<>();
        List<String> week1 = new ArrayList<>();
        List<String> week2 = new ArrayList<>();
        List<String> week3 = new ArrayList<>();
        List<String> week4 = new ArrayList<>();
        List<String> week5 = new ArrayList<>();
        List<String> week6 = new ArrayList<>();
        List<String> week7 = new ArrayList<>();

        // Cells come back in grid order, so each week's slots are added in rising hour order.
        // getTimeList needs this order to merge neighbours.
        List<TimePeriodPlanData> selectTimeList = getSelectTimeData();
        for (int j = 0; j < selectTimeList.size(); j++) {

            TimePeriodPlanData data = selectTimeList.get(j);
            if (!weekList.contains(data.getWeek())) {
                weekList.add(data.getWeek());
            }

            if (data.getWeek() == 1) {
                week1.add(data.getTime());
            } else if (data.getWeek() == 2) {
                week2.add(data.getTime());
            } else if (data.getWeek() == 3) {
                week3.add(data.getTime());
            } else if (data.getWeek() == 4) {
                week4.add(data.getTime());
            } else if (data.getWeek() == 5) {
                week5.add(data.getTime());
            } else if (data.getWeek() == 6) {
                week6.add(data.getTime());
            } else if (data.getWeek() == 7) {
                week7.add(data.getTime());
            }

        }
        // Sorting gives ascending week numbers whatever order the cells were found in; for example
        // weeks 7 and 1 are stored as [1, 7].
        Collections.sort(weekList);
        scheduleBean.setWeek(weekList);
        if (week1.size() > 0)
            scheduleBean.setWeek1(getTimeList(week1));
        if (week2.size() > 0)
            scheduleBean.setWeek2(getTimeList(week2));
        if (week3.size() > 0)
            scheduleBean.setWeek3(getTimeList(week3));
        if (week4.size() > 0)
            scheduleBean.setWeek4(getTimeList(week4));
        if (week5.size() > 0)
            scheduleBean.setWeek5(getTimeList(week5));
        if (week6.size() > 0)
            scheduleBean.setWeek6(getTimeList(week6));
        if (week7.size() > 0)
            scheduleBean.setWeek7(getTimeList(week7));

        // The reply comes later through the matching success or fail callback below, which also
        // closes the waiting dialog.
        timePeriodFunctionSetAdapter.setTimePeriod(scheduleBean);
    }

    /**
     * Merges runs of back-to-back slots where one slot's end equals the next slot's start. For
     * example ["08:00:00-09:00:00", "09:00:00-10:00:00", "13:00:00-14:00:00"] becomes
     * ["08:00:00-10:00:00", "13:00:00-14:00:00"].
     */
    private List<String> getTimeList(List<String> selectTimeList) {
        List<String> list = new ArrayList<>();
        // With zero or one slot there is nothing to merge, so the input list itself is returned.
        if (selectTimeList != null && selectTimeList.size() > 1) {
            // Start of the run being built; it is reset when a gap is found.
            String mSt = null;
            for (int i = 0; i < selectTimeList.size(); i++) {
                if (i == 0) {
                    mSt = selectTimeList.get(i).split("-")[0];
                } else {
                    // The slot continues the run; the run is only written out when the last slot
                    // is reached.
                    if (selectTimeList.get(i).split("-")[0].equals(selectTimeList.get(i - 1).split("-")[1])) {
                        if (i == selectTimeList.size() - 1) {
                            String lastTime = mSt + "-" + selectTimeList.get(i).split("-")[1];
                            list.add(lastTime);
                        }
                    } else {
                        // A gap ends the run at the previous slot's end. If this is the last slot
                        // it is added alone; otherwise it starts a new run.
                        if (i == selectTimeList.size() - 1) {
                            String time = mSt + "-" + selectTimeList.get(i - 1).split("-")[1];
                            list.add(time);
                            list.add(selectTimeList.get(i));
                        } else {
                            String time = mSt + "-" + selectTimeList.get(i - 1).split("-")[1];
                            list.add(time);
                            mSt = selectTimeList.get(i).split("-")[0];
                        }

                    }
                }
            }
            return list;
        }
        return selectTimeList;
    }

    /**
     * Walks the full grid in order, so the result keeps the hour-then-column order that save
     * relies on.
     */
    private List<TimePeriodPlanData> getSelectTimeData() {
        List<TimePeriodPlanData> selectList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TimePeriodPlanData data = list.get(i);
            if (data.isSelect()) {
                selectList.add(data);
            }
        }
        return selectList;
    }

    @OnClick(R.id.tx_empty)
    void clearEmpty() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tx_select_all)
    void selectAll() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(true);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Adds spacing around items in a grid of spanCount columns, splitting each gap between the two
     * neighbouring items so all columns get the same width.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;


        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            // Column comes from the adapter position, which assumes every item takes a single
            // span.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, each gap between neighbours is exactly spacing: the right of column
                // c plus the left of column c + 1 is (c+1)*s/n + s - (c+1)*s/n = s. For s = 14 and
                // n = 7, column 0 gets 14 left and 2 right, and column 3 gets 8 and 8.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0 and inner gaps still add up to spacing; only
                // rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timePeriodFunctionSetAdapter.onDestroy();
    }

    @Override
    public void setAlarmSoundTimePeriodSuccess(ScheduleBean scheduleBean) {
        // The work is posted to the UI thread because it touches the dialog, toasts and finish, so
        // the callback may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.set_success);
                // The device is updated only on success, so quit returns the new schedule.
                mDevice.setAlarmSoundSchedule(scheduleBean);
                quit();
            }
        });
    }

    @Override
    public void setAlarmSoundTimePeriodFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.set_fail);
            }
        });
    }

    @Override
    public void setVideoTimePeriodSuccess(ScheduleBean scheduleBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The record type is sent before the device is updated and the screen closes; see
                // saveRecordType.
                saveRecordType(3);
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.set_success);
                mDevice.setNewRecordSchedule(scheduleBean);
                quit();
            }
        });
    }

    @Override
    public void setVideoTimePeriodFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.set_fail);
            }
        });
    }

    @Override
    public void setAlarmPushTimePeriodSuccess(ScheduleBean scheduleBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.set_success);
                mDevice.setNewMsgPushSchedule(scheduleBean);
                quit();
            }
        });
    }

    @Override
    public void setAlarmPushTimePeriodFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.set_fail);
            }
        });
    }

    @Override
    public void setFlashAlarmTimePeriodSuccess(ScheduleBean scheduleBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.set_success);
                mDevice.setFlashAlarmTimeSchedule(scheduleBean);
                quit();
            }
        });
    }

    @Override
    public void setFlashAlarmTimePeriodFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.set_fail);
            }
        });
    }

    /**
     * Returns the device, with its updated schedule, under the same "DEVICE_INFO" key it was read
     * from, so the caller can refresh from the result.
     */
    private void quit() {
        Intent it = new Intent();
        it.putExtra("DEVICE_INFO", mDevice);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    public void onSlidingPosition(int position) {
        if (isEdit) {
            Log.e(TAG, "position:" + position);
            TimePeriodPlanData data = mAdapter.getEntityByPosition(position);
            boolean isSelect = data.isSelect();
            data.setSelect(!isSelect);
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSlidingRangePosition(int firstPosition, int lastPosition) {
        if (isEdit) {
            Log.e(TAG, "startPosition:" + firstPosition + "   endPosition:" + lastPosition);
            // Each cell in the inclusive range flips on its own, so a range holding both states
            // ends up inverted, not uniform.
            for (int i = firstPosition; i <= lastPosition; i++) {
                TimePeriodPlanData data = mAdapter.getEntityByPosition(i);
                boolean isSelect = data.isSelect();
                data.setSelect(!isSelect);
            }
            // The count includes both ends; for example positions 7 to 13 refresh 7 items.
            mAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1);
        }
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The parameter shadows the type field. It sends the record type by one of three routes:
     * local-mode control, an Ali settings update with "StorageRecordMode", or otherwise setting
     * the global CameraStatus.UID to this device and dispatching a command.
     */
    private void saveRecordType(int type) {
        if (mDevice.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().setRecordType(type);
        } else if (mDevice.isPlatformAli()) {
            Map<String, Object> map = new HashMap<>();
            map.put("StorageRecordMode", type);
            SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), map);
        } else {
            CameraStatus.UID = mDevice.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.setRecordType(type));
        }
    }
}
