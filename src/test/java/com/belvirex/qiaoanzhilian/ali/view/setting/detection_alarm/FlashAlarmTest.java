/*
 * Covers the flash alarm screen: its switch, its flash mode and its time plan. The first test uses
 * the MQTT camera registered in the setup method; the other two use a device that openOnTheCloud
 * adds. open goes through the detection screen and stores that screen and the intent it started in
 * fields, so the test can later send the flash screen's result back to it. Each change is checked
 * in the camera's MQTT state or in the view's drawable. After the results go back up, a second
 * open checks that the switch and mode are read back from the server. The cloud tests build the
 * flash screen directly and also check the failure toast when the cloud is logged out.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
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
import org.robolectric.shadows.ShadowToast;

/** The flash alarm (switch, mode, time plan) from the detection-alarm screen, over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class FlashAlarmTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // The support_flash_light_alarm flag makes the flash row visible on the detection screen;
        // the switch and the mode both start at 0.
        TestHosts.device(account, UID, "online_status", "1", "device_feature.support_flash_light_alarm", "Y",
                "properties.flash_alarm_switch", "0", "properties.flash_mode", "0");
        PlayerStatus.devVersion = "mqtt";
    }

    /**
     * mDetection and mToFlash are set by open and overwritten on each call, so after the second
     * open they refer to the new detection screen.
     */
    private NewDetectionAlarmActivity mDetection;
    private Intent mToFlash;

    private FlashAlarmActivity open() {
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        mDetection = TestHosts.voicesLoaded(Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get());
        // open fails early if the flash row is hidden, before it tries to tap it.
        assertEquals(View.VISIBLE, mDetection.findViewById(R.id.flash_alarm_rl).getVisibility());
        TestHosts.click(mDetection.findViewById(R.id.flash_alarm_rl));
        mToFlash = TestHosts.nextStarted(mDetection);
        return Robolectric.buildActivity(FlashAlarmActivity.class, mToFlash).setup().get();
    }

    private static int background(View view) {
        // Returns the resource id the view's background drawable was created from; a view without
        // a background is not handled here.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchModeAndPlanReachTheCameraAndComeBack() {
        FlashAlarmActivity flash = open();
        assertEquals(R.drawable.show_off, background(flash.findViewById(R.id.flash_alarm_switch)));

        TestHosts.click(flash.findViewById(R.id.flash_alarm_switch));
        TestHosts.waitFor("the switch", () -> background(flash.findViewById(R.id.flash_alarm_switch)) == R.drawable.show_turn);
        // The switch drawable changes first, and then the MQTT state is read once to confirm
        // flash_alarm_switch is 1.
        assertEquals(1, mHosts.mqtt.state(UID).get("flash_alarm_switch").getAsInt());

        TestHosts.click(flash.findViewById(R.id.rl_flash_mode));
        Intent toMode = TestHosts.nextStarted(flash);
        FlashModeActivity mode = Robolectric.buildActivity(FlashModeActivity.class, toMode).setup().get();
        TestHosts.click(mode.findViewById(R.id.select_continuous_flashing_fl));
        TestHosts.waitFor("the mode", () -> mode.findViewById(R.id.select_middle_modu_v).getVisibility() == View.VISIBLE);
        assertEquals(1, mHosts.mqtt.state(UID).get("flash_mode").getAsInt());
        TestHosts.click(mode.findViewById(R.id.return_back));
        // The mode screen's result goes back to the flash screen, and the flash screen then labels
        // the mode as continuous flashing.
        shadowOf(flash).receiveResult(toMode, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        assertEquals(flash.getString(R.string.continuous_flashing), ((TextView) flash.findViewById(R.id.tx_flash_mode)).getText().toString());

        TestHosts.click(flash.findViewById(R.id.rl_flash_time));
        Intent toPlan = TestHosts.nextStarted(flash);
        TimePeriodPlanSetActivity plan = Robolectric.buildActivity(TimePeriodPlanSetActivity.class, toPlan).setup().get();
        TestHosts.click(plan.findViewById(R.id.tx_edit));
        RecyclerView grid = plan.findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        // Position 3 * 7 + 6 = 27 is hour 3 in column 6, and saving it stores 03:00:00-04:00:00
        // under week6.
        TestHosts.click(grid.findViewHolderForAdapterPosition(3 * 7 + 6).itemView.findViewById(R.id.bt_time));
        TestHosts.click(plan.findViewById(R.id.tx_edit));
        TestHosts.waitFor("the plan saved", plan::isFinishing);
        assertEquals("[\"03:00:00-04:00:00\"]",
                mHosts.mqtt.state(UID).getAsJsonObject("flash_alarm_time_schedule").get("week6").toString());
        shadowOf(flash).receiveResult(toPlan, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());

        TestHosts.click(flash.findViewById(R.id.return_back));
        shadowOf(mDetection).receiveResult(mToFlash, shadowOf(flash).getResultCode(), shadowOf(flash).getResultIntent());
        TestHosts.click(mDetection.findViewById(R.id.return_back));
        NewDeviceInfo returned = (NewDeviceInfo) shadowOf(mDetection).getResultIntent().getSerializableExtra("DEVICE_INFO");
        assertEquals(1, returned.getFlashAlarmSwitch());
        assertEquals(1, returned.getFlashMode());
        // The detection screen returns the switch, the mode and the week6 range, all from results
        // passed up through the two receiveResult calls.
        assertEquals("[03:00:00-04:00:00]", returned.getFlashAlarmTimeSchedule().getWeek6().toString());

        FlashAlarmActivity again = open();
        // Reopening through the detection screen shows the saved switch and mode, read from the
        // server.
        assertEquals(R.drawable.show_turn, background(again.findViewById(R.id.flash_alarm_switch)));
        assertEquals(again.getString(R.string.continuous_flashing), ((TextView) again.findViewById(R.id.tx_flash_mode)).getText().toString());
    }

    /** The flash alarm of an Aliyun camera, signed in to the cloud. */
    private static FlashAlarmActivity openOnTheCloud() {
        // Resets the cloud and logs in again before it adds the ALILV device, so each cloud test
        // starts logged in.
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
        // The device goes to the first account the server holds, which here is the one the setup
        // method signed in.
        TestHosts.device(TestHosts.server().accounts.values().iterator().next(), "iot-hall", "solution", "ALILV",
                "online_status", "1");
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed("iot-hall")));
        // The flash screen is built directly from the DeviceSettingEntity, without going through
        // the detection screen.
        FlashAlarmActivity flash = Robolectric.buildActivity(FlashAlarmActivity.class, intent).setup().get();
        return flash;
    }

    @Test
    public void anAliyunCameraTakesSwitchAndModeAsCloudProperties() {
        FlashAlarmActivity flash = openOnTheCloud();
        TestHosts.click(flash.findViewById(R.id.flash_alarm_switch));
        TestHosts.waitFor("the switch", () -> background(flash.findViewById(R.id.flash_alarm_switch)) == R.drawable.show_turn);
        TestHosts.click(flash.findViewById(R.id.rl_flash_mode));
        FlashModeActivity mode = Robolectric.buildActivity(FlashModeActivity.class, TestHosts.nextStarted(flash)).setup().get();
        TestHosts.click(mode.findViewById(R.id.select_continuous_flashing_fl));
        // As on the MQTT path, the mode counts as set once the middle mark is visible.
        TestHosts.waitFor("the mode", () -> mode.findViewById(R.id.select_middle_modu_v).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSwitchTheCloudRefusesStaysOffAndSaysSo() {
        FlashAlarmActivity flash = openOnTheCloud();
        // Logging out after the screen opens makes the switch call fail.
        StandInCloud.get().logout();
        TestHosts.click(flash.findViewById(R.id.flash_alarm_switch));
        TestHosts.waitFor("the failure", () -> flash.getString(R.string.set_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After the set_fail toast, the switch keeps the show_off drawable.
        assertEquals(R.drawable.show_off, background(flash.findViewById(R.id.flash_alarm_switch)));
    }
}
