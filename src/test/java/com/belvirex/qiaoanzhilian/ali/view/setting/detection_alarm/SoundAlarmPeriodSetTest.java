/*
 * Tests the siren switch and the sound-alarm period plan, each on a child screen of the
 * detection-alarm screen. The changes are checked in the MQTT state. Each child's result code and
 * intent are passed by hand to its parent, from plan to siren screen to detection screen. In the
 * end the detection screen's DEVICE_INFO must carry both the buzzer value and the saved schedule.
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
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The siren switch and its sound-alarm periods, from the detection-alarm screen, over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class SoundAlarmPeriodSetTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;
    /**
     * Kept so the test can register its device with the feature flags it needs.
     */
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        PlayerStatus.devVersion = "mqtt";
    }

    @Test
    public void sirenAndItsPeriodsAreSetOnTheCameraAndGoBackToTheDetectionScreen() {
        // sound_alarm_period_set "Y" is what makes the period row visible on the siren screen, and
        // the buzzer starts at 0 so the switch has something to turn on.
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.sound_alarm_period_set", "Y",
                "properties.buzzer", "0");
        Intent toDetection = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        NewDetectionAlarmActivity detection = TestHosts.voicesLoaded(Robolectric.buildActivity(NewDetectionAlarmActivity.class, toDetection).setup().get());
        TestHosts.click(detection.findViewById(R.id.rl_sirens_alarm));
        Intent toSiren = TestHosts.nextStarted(detection);
        SoundAlarmPeriodSetActivity siren = Robolectric.buildActivity(SoundAlarmPeriodSetActivity.class, toSiren).setup().get();
        assertEquals(View.VISIBLE, siren.findViewById(R.id.rl_alarm_sound_period_set).getVisibility());

        TestHosts.click(siren.findViewById(R.id.v_voice_warm_switch));
        // The tap must set buzzer to 1 on the camera, and the switch then changes its drawable to
        // show_turn.
        TestHosts.waitFor("siren on", () -> mHosts.mqtt.state(UID).get("buzzer").getAsInt() == 1);
        TestHosts.waitFor("the switch", () -> shadowOf(siren.findViewById(R.id.v_voice_warm_switch).getBackground())
                .getCreatedFromResId() == R.drawable.show_turn);

        TestHosts.click(siren.findViewById(R.id.rl_alarm_sound_period_set));
        Intent toPlan = TestHosts.nextStarted(siren);
        // The plan screen is opened with type 1 in its intent.
        assertEquals(1, toPlan.getIntExtra("type", 0));
        TimePeriodPlanSetActivity plan = Robolectric.buildActivity(TimePeriodPlanSetActivity.class, toPlan).setup().get();
        // The first tx_edit tap enters editing; after a cell is picked, the second tap saves, and
        // the screen then finishes.
        TestHosts.click(plan.findViewById(R.id.tx_edit));
        RecyclerView grid = plan.findViewById(R.id.recyclerview);
        // Measured and laid out by hand so findViewHolderForAdapterPosition finds a bound holder
        // for the cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        // Adapter position 22 * 7 = 154 is the cell that the save turns into week7
        // "22:00:00-23:00:00".
        TestHosts.click(grid.findViewHolderForAdapterPosition(22 * 7).itemView.findViewById(R.id.bt_time));
        TestHosts.click(plan.findViewById(R.id.tx_edit));
        TestHosts.waitFor("the plan saved", plan::isFinishing);
        assertEquals("[\"22:00:00-23:00:00\"]",
                mHosts.mqtt.state(UID).getAsJsonObject("alarm_sound_schedule").get("week7").toString());
        // Hands the plan's result to the siren screen, which is needed before the siren screen's
        // own result can carry the schedule.
        shadowOf(siren).receiveResult(toPlan, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());

        TestHosts.click(siren.findViewById(R.id.return_back));
        shadowOf(detection).receiveResult(toSiren, shadowOf(siren).getResultCode(), shadowOf(siren).getResultIntent());
        TestHosts.click(detection.findViewById(R.id.return_back));
        NewDeviceInfo returned = (NewDeviceInfo) shadowOf(detection).getResultIntent().getSerializableExtra("DEVICE_INFO");
        assertEquals(1, returned.getBuzzer());
        // The bean's week7 list prints without the JSON quotes that the MQTT state has.
        assertEquals("[22:00:00-23:00:00]", returned.getAlarmSoundSchedule().getWeek7().toString());
    }
}
