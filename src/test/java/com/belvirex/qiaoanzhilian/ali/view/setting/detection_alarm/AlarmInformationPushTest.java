/*
 * Drives the alarm information push flow for a camera reached over MQTT, starting from the
 * detection-alarm screen. The test opens the detection screen, taps through to the push screen and
 * turns push on, then edits the push period plan on the time-plan grid. After each step it checks
 * the camera state that the MQTT host records. Results are handed back by hand: the plan's result
 * goes to the push screen, and the push screen's result goes to the detection screen. That chain
 * lets the final NewDeviceInfo returned by the detection screen carry both the switch and the
 * edited schedule.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui.TimePeriodPlanSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Alarm information push (switch and push periods), from the detection-alarm screen, over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class AlarmInformationPushTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        PlayerStatus.devVersion = "mqtt";
    }

    /**
     * Finds the button in the plan grid's cell for one hour and one weekday column. The adapter
     * positions run seven to a row, so hour 9 in column 1 is position 9 * 7 + 1 = 64.
     */
    private static View cell(TimePeriodPlanSetActivity plan, int hour, int column) {
        RecyclerView grid = plan.findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        // Robolectric does not lay views out by itself; measuring and laying out a tall 1080x4000
        // box makes the RecyclerView bind enough rows for findViewHolderForAdapterPosition to
        // return a holder rather than null.
        grid.layout(0, 0, 1080, 4000);
        return grid.findViewHolderForAdapterPosition(hour * 7 + column).itemView.findViewById(R.id.bt_time);
    }

    @Test
    public void pushSwitchAndPeriodsAreSetOnTheCameraAndComeBackToTheDetectionScreen() {
        // The two device_feature flags set to "Y" make the push screen show its period rows;
        // msgpush_enable starts at "0", so the first tap turns push on.
        RestServer.Device device = TestHosts.device(mAccount, UID, "online_status", "1",
                "device_feature.setting_the_time_period_for_pushing_alarm_messages", "Y",
                "device_feature.newalarm_message_push_time_setting", "Y", "properties.msgpush_enable", "0");
        // An existing schedule of 08:00-09:00 on week1 is written straight into the server's
        // properties, so the plan screen opens with that hour already chosen.
        device.info.getAsJsonObject("properties").add("newmsg_push_schedule",
                JsonParser.parseString("{\"week\":[1],\"week1\":[\"08:00:00-09:00:00\"]}"));
        Intent toDetection = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        NewDetectionAlarmActivity detection = TestHosts.voicesLoaded(Robolectric.buildActivity(NewDetectionAlarmActivity.class, toDetection).setup().get());
        TestHosts.click(detection.findViewById(R.id.alarm_information_push_rl));
        Intent toPush = TestHosts.nextStarted(detection);
        AlarmInformationPushActivity push = Robolectric.buildActivity(AlarmInformationPushActivity.class, toPush).setup().get();

        TestHosts.click(push.findViewById(R.id.v_warm_msg_push_switch));
        // The camera's MQTT state is polled until msgpush_enable reads 1, and then the switch
        // drawable is polled separately, since the screen updates after the command goes out.
        TestHosts.waitFor("push on", () -> mHosts.mqtt.state(UID).get("msgpush_enable").getAsInt() == 1);
        TestHosts.waitFor("the switch", () -> shadowOf(push.findViewById(R.id.v_warm_msg_push_switch).getBackground())
                .getCreatedFromResId() == R.drawable.show_turn);

        TestHosts.click(push.findViewById(R.id.rl_alarm_push_period_set));
        Intent toPlan = TestHosts.nextStarted(push);
        // The push period row starts the plan screen with a "type" extra of 3; the assertion pins
        // that value.
        assertEquals(3, toPlan.getIntExtra("type", 0));
        TimePeriodPlanSetActivity plan = Robolectric.buildActivity(TimePeriodPlanSetActivity.class, toPlan).setup().get();
        TestHosts.click(plan.findViewById(R.id.tx_edit));
        // Between the two taps on tx_edit the grid is editable: the first tap enters edit mode,
        // the second saves and finishes the screen. Tapping hour 9 next to the existing
        // 08:00-09:00 block gives the stored range 08:00-10:00.
        TestHosts.click(cell(plan, 9, 1));
        TestHosts.click(plan.findViewById(R.id.tx_edit));
        TestHosts.waitFor("the plan saved", plan::isFinishing);
        JsonObject stored = mHosts.mqtt.state(UID).getAsJsonObject("newmsg_push_schedule");
        // The MQTT state holds week1 as a JSON array, so its toString keeps the quotes; the
        // NewDeviceInfo list checked at the end prints the same range without them.
        assertEquals("[\"08:00:00-10:00:00\"]", stored.get("week1").toString());
        // Saving the plan leaves msgpush_enable at 1, so the schedule write does not reset the
        // switch.
        assertEquals(1, mHosts.mqtt.state(UID).get("msgpush_enable").getAsInt());
        // Robolectric does not deliver activity results between separately built activities, so
        // each child's result code and intent are passed to its parent with receiveResult before
        // the parent's own back button is tapped.
        shadowOf(push).receiveResult(toPlan, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());

        TestHosts.click(push.findViewById(R.id.return_back));
        shadowOf(detection).receiveResult(toPush, shadowOf(push).getResultCode(), shadowOf(push).getResultIntent());
        TestHosts.click(detection.findViewById(R.id.return_back));
        NewDeviceInfo returned = (NewDeviceInfo) shadowOf(detection).getResultIntent().getSerializableExtra("DEVICE_INFO");
        assertEquals(1, returned.getMsgPushEnable());
        // The returned device info carries both the push switch and the edited week1 range, which
        // shows that the detection screen merged what came back from the push screen.
        assertEquals("[08:00:00-10:00:00]", returned.getNewMsgPushSchedule().getWeek1().toString());
    }
}
