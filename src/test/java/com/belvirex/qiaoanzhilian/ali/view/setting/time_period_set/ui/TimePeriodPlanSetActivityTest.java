/*
 * Exercises the weekly alarm-sound hour grid end to end. Setup signs in one online camera on the
 * MQTT path, and open() reaches the plan screen through the detection-alarm screen's period row.
 * The test then drives the grid with raw touch events on cells found by adapter position hour * 7
 * + column, so each hour is a row of seven day columns. After saving, it reads the schedule the
 * MQTT host stores and reopens the grid.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm.NewDetectionAlarmActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weekly hour grid, opened for the alarm sound from the detection-alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class TimePeriodPlanSetActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, UID, "online_status", "1");
        // A static flag that outlives each test, so it is set in every setup; "mqtt" sends the
        // save to the MQTT host whose state the test reads.
        PlayerStatus.devVersion = "mqtt";
    }

    private TimePeriodPlanSetActivity open() {
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        NewDetectionAlarmActivity detection = TestHosts.voicesLoaded(Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get());
        TestHosts.click(detection.findViewById(R.id.rl_alarm_sound_period_set));
        TimePeriodPlanSetActivity plan = Robolectric.buildActivity(TimePeriodPlanSetActivity.class,
                TestHosts.nextStarted(detection)).setup().get();
        RecyclerView grid = plan.findViewById(R.id.recyclerview);
        // An explicit 1080 x 4000 layout makes the grid bind view holders and give cells real
        // bounds; without it cell() can get null from findViewHolderForAdapterPosition.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        return plan;
    }

    private static View cell(TimePeriodPlanSetActivity plan, int hour, int column) {
        RecyclerView grid = plan.findViewById(R.id.recyclerview);
        // Hour 8, column 1 is position 8 * 7 + 1 = 57.
        return grid.findViewHolderForAdapterPosition(hour * 7 + column).itemView;
    }

    private static void touch(View layout, int action, View cell) {
        // The event targets the cell's centre in its parent's coordinates and is dispatched to the
        // scl layout, not to the cell.
        MotionEvent event = MotionEvent.obtain(0, 0, action, cell.getLeft() + cell.getWidth() / 2f,
                cell.getTop() + cell.getHeight() / 2f, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    private static boolean selected(View cell) {
        View time = cell.findViewById(R.id.bt_time);
        // A missing background counts as unselected.
        return time.getBackground() != null
                && shadowOf(time.getBackground()).getCreatedFromResId() == R.color.time_period_select_color;
    }

    @Test
    public void hoursDraggedAndTappedBecomeRangesPerWeekDayOnTheCamera() {
        TimePeriodPlanSetActivity plan = open();
        // The first tx_edit click enters editing; the second one below saves, and the screen
        // finishing is what waitFor watches.
        TestHosts.click(plan.findViewById(R.id.tx_edit));
        View layout = plan.findViewById(R.id.scl);
        // Press, move and release across days 1 to 3 at hour 8 marks three cells; the tap below
        // adds hour 9 on day 1 only.
        touch(layout, MotionEvent.ACTION_DOWN, cell(plan, 8, 1));
        touch(layout, MotionEvent.ACTION_MOVE, cell(plan, 8, 2));
        touch(layout, MotionEvent.ACTION_MOVE, cell(plan, 8, 3));
        touch(layout, MotionEvent.ACTION_UP, cell(plan, 8, 3));
        touch(layout, MotionEvent.ACTION_DOWN, cell(plan, 9, 1));
        touch(layout, MotionEvent.ACTION_UP, cell(plan, 9, 1));
        TestHosts.click(plan.findViewById(R.id.tx_edit));
        TestHosts.waitFor("the plan saved", plan::isFinishing);

        JsonObject stored = mHosts.mqtt.state(UID).getAsJsonObject("alarm_sound_schedule");
        // Day 1 has adjacent hours 8 and 9, which merge into one 08:00-10:00 range, while days 2
        // and 3 keep 08:00-09:00.
        assertEquals("[1,2,3]", stored.get("week").toString());
        assertEquals("[\"08:00:00-10:00:00\"]", stored.get("week1").toString());
        assertEquals("[\"08:00:00-09:00:00\"]", stored.get("week2").toString());
        assertEquals("[\"08:00:00-09:00:00\"]", stored.get("week3").toString());

        TimePeriodPlanSetActivity again = open();
        assertEquals(true, selected(cell(again, 9, 1)));
        assertEquals(false, selected(cell(again, 9, 2)));
    }
}
