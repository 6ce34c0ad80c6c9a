/*
 * Robolectric tests drive the time-plan screen against local test hosts, for each plan type the
 * screen is opened with. Setup signs in, registers one online camera with push enabled, and seeds
 * its MQTT state with a push schedule: days 1 and 2, one period on day 1 and two on day 2. Each
 * test opens the screen through `open`, may add a period through `addPeriod`, and checks the
 * listed rows. It also checks what reaches the camera's MQTT state or comes back in the result's
 * DEVICE_INFO. `open` comes after the device list is loaded, because it reads the camera's bean
 * from `MainPageHelper` by id.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The alarm-push plan of a camera, its periods listed, one added and sent to the camera. */
@RunWith(RobolectricTestRunner.class)
public class TimePlanSetActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;

    @Before
    public void hosts() {
        // Each test starts fresh hosts, so MQTT state and server devices seeded here do not carry
        // over between tests.
        mHosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, UID, "nick_name", "Hall", "online_status", "1", "properties.msgpush_enable", "1");
        // The screen lists one row per distinct period, with the days it falls on. These three
        // periods therefore become two rows: 08:00–12:59 on days 1 and 2, and 14:00–18:59 on day
        // 2.
        mHosts.mqtt.state(UID).add("newmsg_push_schedule", JsonParser.parseString("{\"week\":[1,2],"
                + "\"week1\":[\"08:00:00-12:00:59\"],\"week2\":[\"08:00:00-12:00:59\",\"14:00:00-18:00:59\"]}"));
    }

    /** Picks a time in the picker the tapped time opens. */
    public static void pickTime(Activity screen, int id, int hour, int minute) {
        // The tapped time view opens a `TimePickerDialog`; the latest shown dialog is taken to be
        // that picker.
        TestHosts.click(screen.findViewById(id));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button, not just updating the time, is what hands the chosen time
        // to the screen. `idle` then runs whatever the listener posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHosts.idle();
    }

    /** Adds a period (every day) through the period editor the plan screen opens. */
    /** The plan screen for the listed camera, opened as its caller opens it with schedule_type. */
    private static TimePlanSetActivity open(int scheduleType) {
        // The device list is loaded first, so the bean read by id on the next lines is there to
        // put in the intent.
        TestHosts.openDeviceList(1);
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", MainPageHelper.getNewDeviceBeanById(UID));
        intent.putExtra("schedule_type", scheduleType);
        // `setup()` runs create, start and resume, so the screen has already loaded its plan when
        // returned.
        return Robolectric.buildActivity(TimePlanSetActivity.class, intent).setup().get();
    }

    /** The plan's period list, laid out so that its rows are there. */
    private static RecyclerView periods(TimePlanSetActivity plan) {
        RecyclerView periods = plan.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // `findViewHolderForAdapterPosition` returns null. The 2000 px height fits every row these
        // tests expect.
        periods.measure(0, 0);
        periods.layout(0, 0, 1080, 2000);
        return periods;
    }

    /**
     * Adds a period through the editor the add button starts for a result, then hands the editor's
     * result back by hand, since Robolectric does not deliver it between separately built
     * activities. The start time is always on the hour, and the seconds are filled in by the app.
     * For example, 20, 22, 30 becomes "20:00:00-22:30:59" in the schedule sent to the camera.
     */
    private static void addPeriod(TimePlanSetActivity plan, int startHour, int endHour, int endMinute) {
        TestHosts.click(plan.findViewById(R.id.tx_add_time));
        Intent add = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(TimePeriodSetActivity.class.getName(), add.getComponent().getClassName());
        TimePeriodSetActivity period = Robolectric.buildActivity(TimePeriodSetActivity.class, add).setup().get();
        pickTime(period, R.id.tx_start_time, startHour, 0);
        pickTime(period, R.id.tx_end_time, endHour, endMinute);
        TestHosts.click(period.findViewById(R.id.btn_save));
        // The editor must finish with result code 123, or the plan screen's result handling would
        // not get the data this test feeds it.
        assertEquals(123, shadowOf(period).getResultCode());
        // The original request intent is passed back, so the plan screen matches the result to its
        // add request.
        shadowOf(plan).receiveResult(add, 123, shadowOf(period).getResultIntent());
    }

    @Test
    public void listsThePeriodsAddsOneAndSendsThePlanToTheCamera() {
        TimePlanSetActivity plan = open(1);   // as the alarm push settings open it
        RecyclerView periods = periods(plan);
        assertEquals(2, periods.getAdapter().getItemCount());
        // Two spaces separate the period from its day list in the row text.
        assertEquals("08:00:00-12:00:59  [1, 2]", ((TextView) periods.findViewHolderForAdapterPosition(0).itemView).getText());

        addPeriod(plan, 20, 22, 30);

        // Week 7 had no period before, so its key appearing shows the new every-day period was
        // sent. The wait is needed because the send is asynchronous.
        TestHosts.waitFor("the camera's plan", () -> mHosts.mqtt.state(UID).getAsJsonObject("newmsg_push_schedule").has("week7"));
        JsonObject sent = mHosts.mqtt.state(UID).getAsJsonObject("newmsg_push_schedule");
        // The new period is appended after day 2's two existing ones, in that order.
        assertEquals("[\"08:00:00-12:00:59\",\"14:00:00-18:00:59\",\"20:00:00-22:30:59\"]", sent.get("week2").toString());
        assertEquals(3, periods.getAdapter().getItemCount());

        TestHosts.click(plan.findViewById(R.id.return_back));
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        // The returned DEVICE_INFO carries the updated schedule. Day 7 holds only the new period,
        // having been empty.
        ScheduleBean returned = ((NewDeviceInfo) shadowOf(plan).getResultIntent().getSerializableExtra("DEVICE_INFO")).getNewMsgPushSchedule();
        assertEquals(Arrays.asList("20:00:00-22:30:59"), returned.getWeek7());
    }

    @Test
    public void aRecordingPlanFromTheSdCardSettingsGoesToTheCamera() {
        // Type 0 writes `newrecord_schedule`, which setup did not seed, so the test waits for the
        // key to appear rather than for a day inside it.
        TimePlanSetActivity plan = open(0);
        addPeriod(plan, 1, 5, 0);
        TestHosts.waitFor("the camera's recording plan", () -> mHosts.mqtt.state(UID).has("newrecord_schedule"));
        assertEquals("[\"01:00:00-05:00:59\"]", mHosts.mqtt.state(UID).getAsJsonObject("newrecord_schedule").get("week1").toString());
    }

    @Test
    public void theLightPlanListsTheCamerasLightWindow() {
        // The light window is read from the server's device properties, not from MQTT state, so it
        // is seeded there before the screen opens.
        mHosts.server.devices.get(UID).info.getAsJsonObject("properties").add("light_schedule", JsonParser.parseString(
                "{\"start_time\":\"18:00:00\",\"stop_time\":\"06:00:59\",\"week\":[1,2,3,4,5,6,7]}"));
        TimePlanSetActivity plan = open(2);   // as the light mode screen opens it
        RecyclerView periods = periods(plan);
        assertEquals(1, periods.getAdapter().getItemCount());
        // A window running past midnight, 18:00:00 to 06:00:59, stays one row with all seven days.
        assertEquals("18:00:00-06:00:59  [1, 2, 3, 4, 5, 6, 7]", ((TextView) periods.findViewHolderForAdapterPosition(0).itemView).getText());
    }

    @Test
    public void aLightPeriodSetComesBackAsTheCamerasLightWindow() {
        TimePlanSetActivity plan = open(2);
        addPeriod(plan, 19, 23, 0);
        TestHosts.click(plan.findViewById(R.id.return_back));
        CommonScheduleBean light = ((NewDeviceInfo) shadowOf(plan).getResultIntent().getSerializableExtra("DEVICE_INFO")).getLightSchedule();
        // The light plan comes back as a single start/stop pair with all seven days. The test
        // joins it with one space, unlike the row text.
        assertEquals("19:00:00-23:00:59 [1, 2, 3, 4, 5, 6, 7]", light.getStart_time() + "-" + light.getStop_time() + " " + light.getWeek());
    }
}
