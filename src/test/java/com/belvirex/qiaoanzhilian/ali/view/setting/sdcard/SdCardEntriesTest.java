/*
 * Checks each entry on the SD card screen by seeding one device's feature and property fields,
 * opening the screen and passing through the entry's child screen. through() builds the child from
 * the started intent, lets the test act on it and hands its result code and intent back to the SD
 * card screen, as a real return would. Assertions then look at the side that took the change (the
 * MQTT state, the account's habits) and at the SD card screen's label, and often at a freshly
 * opened screen to show that the new value survives a reload of the listing. devVersion is set to
 * "mqtt" in each setup.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.hosts.Hosts;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving.LowPowerPowerSavingModeActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_mode.RecordModeSetActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_clarity.NewRecordClaritySetActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_plan.NewRecordPlanActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui.TimePeriodPlanSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.qiaoanzhilian.ui.activity.setting.SetTimeSlotActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.TimePlanSetActivityTest;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonParser;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Record clarity, red mark, low-power and the other record mode, and the record plans, from the SD card screen. */
@RunWith(RobolectricTestRunner.class)
public class SdCardEntriesTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // A static read by the screens, reset on every run.
        PlayerStatus.devVersion = "mqtt";
    }

    private NewSDCardActivity openSdCard() {
        NewDeviceInfo device = TestHosts.listed(UID);
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(device))
                .putExtra("DEVICE_INFO", device);
        return Robolectric.buildActivity(NewSDCardActivity.class, intent).setup().get();
    }

    /** Taps entry on the SD card screen, runs the screen it opens through use, and hands its result back. */
    private <T extends Activity> void through(NewSDCardActivity sd, int entry, Class<T> type, Use<T> use) {
        // The started intent is kept so that receiveResult can match the reply to the same
        // request.
        TestHosts.click(sd.findViewById(entry));
        Intent intent = TestHosts.nextStarted(sd);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        use.use(screen);
        // Hands the child's result code and intent to the SD card screen as its activity result.
        shadowOf(sd).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * The callback acts on the child once, after setup and before its result is handed back.
     */
    private interface Use<T> {
        void use(T screen);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordClarityIsSetOnTheCameraAndShownOnTheSdCardScreen() {
        // record_quality 0 shows hd_mode; picking the middle option sets 1 on the camera, and the
        // label becomes sd_mode.
        TestHosts.device(mAccount, UID, "online_status", "1", "properties.record_quality", "0");
        NewSDCardActivity sd = openSdCard();
        assertEquals(sd.getString(R.string.hd_mode), text(sd, R.id.record_mode_tv));
        through(sd, R.id.record_time_rl, NewRecordClaritySetActivity.class, clarity -> {
            TestHosts.click(clarity.findViewById(R.id.select_middle_modu_fl));
            // The camera side is waited on before returning, so the result the screen gets follows
            // the saved value.
            TestHosts.waitFor("the clarity", () -> mHosts.mqtt.state(UID).get("record_quality").getAsInt() == 1);
            TestHosts.click(clarity.findViewById(R.id.return_back));
        });
        assertEquals(sd.getString(R.string.sd_mode), text(sd, R.id.record_mode_tv));
        // A second screen opened from the listing shows the same value.
        assertEquals(sd.getString(R.string.sd_mode), text(openSdCard(), R.id.record_mode_tv));
    }

    @Test
    public void redMarkGoesToTheCameraThatTakesTheCommand() {
        // Red-mark feature on with the property 0, so the label starts at close.
        RestServer.Device device = TestHosts.device(mAccount, UID, "online_status", "1",
                "device_feature.video_standard_red", "Y", "properties.video_standard_red", "0");
        // With feature_list [2049] the change lands in the MQTT state; the next test, with no
        // feature_list, finds it in the account's habits instead.
        device.info.add("feature_list", JsonParser.parseString("[2049]"));
        NewSDCardActivity sd = openSdCard();
        assertEquals(sd.getString(R.string.close), text(sd, R.id.tx_video_mark_red));
        through(sd, R.id.rl_video_mark_red, VideoMarkRedSetActivity.class, mark -> {
            TestHosts.click(mark.findViewById(R.id.rl_open));
            TestHosts.click(mark.findViewById(R.id.tx_save));
            TestHosts.waitFor("the camera's answer", () -> !NormalDialog.getInstance().isShowWaitingDialog());
            assertEquals("1", mHosts.mqtt.state(UID).get("video_standard_red").getAsString());
            TestHosts.click(mark.findViewById(R.id.return_back));
        });
        assertEquals(sd.getString(R.string.open), text(sd, R.id.tx_video_mark_red));
        assertEquals(sd.getString(R.string.open), text(openSdCard(), R.id.tx_video_mark_red));
    }

    @Test
    public void redMarkOfAnOlderCameraIsKeptAsTheUsersHabit() {
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.video_standard_red", "Y");
        NewSDCardActivity sd = openSdCard();
        through(sd, R.id.rl_video_mark_red, VideoMarkRedSetActivity.class, mark -> {
            TestHosts.click(mark.findViewById(R.id.rl_open));
            TestHosts.click(mark.findViewById(R.id.tx_save));
            TestHosts.waitFor("the server's answer", () -> !NormalDialog.getInstance().isShowWaitingDialog());
            // The habit is stored under "video_mark_red@" plus the UID, with value "1".
            assertEquals("1", mAccount.habits.get("video_mark_red@" + UID));
            TestHosts.click(mark.findViewById(R.id.return_back));
        });
        assertEquals(sd.getString(R.string.open), text(sd, R.id.tx_video_mark_red));
    }

    @Test
    public void lowPowerRecordModeIsSetOnTheCamera() {
        // With the low-power feature, record_type 2 reads as intelligent power saving; choosing
        // super power saving writes 1.
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.support_low_power_power_saving_mode", "Y",
                "device_feature.event_video_full_day_video_options", "Y", "properties.record_type", "2");
        NewSDCardActivity sd = openSdCard();
        assertEquals(sd.getString(R.string.intelligent_power_saving_mode), text(sd, R.id.tx_record_mode));
        through(sd, R.id.rl_record_mode, LowPowerPowerSavingModeActivity.class, mode -> {
            TestHosts.click(mode.findViewById(R.id.super_power_saving_mode_rl));
            TestHosts.waitFor("the mode", () -> mode.findViewById(R.id.select_middle_modu_v).getVisibility() == View.VISIBLE);
            TestHosts.click(mode.findViewById(R.id.return_back));
        });
        assertEquals(1, mHosts.mqtt.state(UID).get("record_type").getAsInt());
        assertEquals(sd.getString(R.string.super_power_saving_mode), text(sd, R.id.tx_record_mode));
    }

    @Test
    public void recordModeIsSetOnTheCamera() {
        // Without the low-power feature the same record_type 2 reads as all_day_video and the
        // plain record-mode screen opens.
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.event_video_full_day_video_options", "Y",
                "properties.record_type", "2");
        NewSDCardActivity sd = openSdCard();
        assertEquals(sd.getString(R.string.all_day_video), text(sd, R.id.tx_record_mode));
        through(sd, R.id.rl_record_mode, RecordModeSetActivity.class, mode -> {
            TestHosts.click(mode.findViewById(R.id.rl_detect_video));
            TestHosts.click(mode.findViewById(R.id.return_back));
        });
        // The write is waited on after the child returns, since the callback does not wait for it.
        TestHosts.waitFor("the mode", () -> mHosts.mqtt.state(UID).get("record_type").getAsInt() == 1);
        assertEquals(sd.getString(R.string.detect_video), text(sd, R.id.tx_record_mode));
        assertEquals(sd.getString(R.string.detect_video), text(openSdCard(), R.id.tx_record_mode));
    }

    @Test
    public void theRecordPlanIsSetOnTheCameraWithTimedRecording() {
        // newvideo_time_setting routes the plan row to TimePeriodPlanSetActivity.
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.newvideo_time_setting", "Y",
                "properties.record_type", "2");
        NewSDCardActivity sd = openSdCard();
        through(sd, R.id.rl_record_plan, TimePeriodPlanSetActivity.class, plan -> {
            TestHosts.click(plan.findViewById(R.id.tx_edit));
            RecyclerView grid = plan.findViewById(R.id.recyclerview);
            // Measuring and laying out the grid makes it create view holders; without this
            // findViewHolderForAdapterPosition returns null.
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 4000);
            // Cell 7 + 5 is the one the assertion reads back as week5 01:00:00-02:00:00.
            TestHosts.click(grid.findViewHolderForAdapterPosition(7 + 5).itemView.findViewById(R.id.bt_time));
            // The first tx_edit tap enters editing; the second saves, and the screen finishes.
            TestHosts.click(plan.findViewById(R.id.tx_edit));
            TestHosts.waitFor("the plan saved", plan::isFinishing);
        });
        assertEquals("[\"01:00:00-02:00:00\"]", mHosts.mqtt.state(UID).getAsJsonObject("newrecord_schedule").get("week5").toString());
        // Saving a plan also switches record_type to 3.
        TestHosts.waitFor("timed recording", () -> mHosts.mqtt.state(UID).get("record_type").getAsInt() == 3);
    }

    /** Picks 09:15 as the start on the time-slot screen the plan screen opens, and hands the slot back. */
    private static void startAtQuarterPastNine(NewRecordPlanActivity plan) {
        // Opens the time-slot screen from the plan screen and builds it from the started intent.
        TestHosts.click(plan.findViewById(R.id.rl_record_plan));
        Intent slot = TestHosts.nextStarted(plan);
        SetTimeSlotActivity time = Robolectric.buildActivity(SetTimeSlotActivity.class, slot).setup().get();
        // Uses the shared picker helper to set 09:15 as the start time.
        TimePlanSetActivityTest.pickTime(time, R.id.rl_start_time_set_time, 9, 15);
        TestHosts.click(time.findViewById(R.id.set_time_for_set_record));
        // Feeds the slot back to the plan screen as its result.
        shadowOf(plan).receiveResult(slot, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
    }

    @Test
    public void theDailyRecordPlanOfAnOlderOwnCameraGoesToTheCameraOverMqtt() {
        RestServer.Device camera = TestHosts.device(mAccount, UID, "online_status", "1");
        // An existing daily schedule of 08:00:00-18:00:59 on every day 1 to 7.
        camera.info.add("properties", JsonParser.parseString(
                "{\"record_schedule\":{\"start_time\":\"08:00:00\",\"stop_time\":\"18:00:59\",\"week\":[1,2,3,4,5,6,7]}}"));
        through(openSdCard(), R.id.rl_record_plan, NewRecordPlanActivity.class, plan -> {
            assertEquals("08:00:00-18:00:59", text(plan, R.id.tx_record_plan));
            startAtQuarterPastNine(plan);
            // Waits until the MQTT record_schedule shows the new start time of 09:15:00.
            TestHosts.waitFor("the camera's plan", () -> "09:15:00".equals(RestServer.string(
                    mHosts.mqtt.state(UID).getAsJsonObject("record_schedule"), "start_time")));
            TestHosts.click(plan.findViewById(R.id.return_back));
        });
        // Only the start changes: the week list stays [1,2,3,4,5,6,7], and the stop 18:00:59 comes
        // back on reopen.
        assertEquals("[1,2,3,4,5,6,7]", mHosts.mqtt.state(UID).getAsJsonObject("record_schedule").get("week").toString());
        through(openSdCard(), R.id.rl_record_plan, NewRecordPlanActivity.class,
                plan -> assertEquals("09:15:00-18:00:59", text(plan, R.id.tx_record_plan)));
    }

    @Test
    public void aFirstDailyPlanIsShownOnReturn() {
        TestHosts.device(mAccount, UID, "online_status", "1");
        through(openSdCard(), R.id.rl_record_plan, NewRecordPlanActivity.class, plan -> {
            startAtQuarterPastNine(plan);
            // With no schedule seeded, only the start part of the label is checked.
            assertTrue(text(plan, R.id.tx_record_plan).startsWith("09:15:00-"));
        });
    }
}
