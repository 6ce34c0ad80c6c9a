/*
 * Covers the detection-alarm screen for an MQTT camera, opened either through the real chain from
 * the device list or directly from a DeviceSettingEntity. The setup method starts the hosts, signs
 * in, resets SettingsCallers and sets the player to MQTT; the teardown closes whatever
 * SettingsCallers opened. One test flips the motion, siren and push switches, waits for each value
 * in the camera's MQTT state, and checks the returned info and a fresh screen. The other test uses
 * the humanoid layout: turning human detection off needs a confirm in the dialog. The siren then
 * cannot be turned on while automatic tracking is on.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detection-alarm screen of an own-platform camera, over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class NewDetectionAlarmActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // SettingsCallers holds screens opened in earlier tests, so it is reset before each test
        // and closed after it.
        SettingsCallers.reset();
        PlayerStatus.devVersion = "mqtt";
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    /** The screen as the hub's detection row opens it from the list's settings entry. */
    private static NewDetectionAlarmActivity fromHub() {
        // Follows the same chain a user takes: the device list from SettingsCallers, the settings
        // intent for its position 0, the settings hub, and the hub's detection row.
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        NewDeviceSettingActivity hub = SettingsCallers.open(NewDeviceSettingActivity.class, SettingsCallers.settingsIntent(main, 0));
        hub.findViewById(R.id.rl_sense_warm_layout).performClick();
        // SettingsCallers.next(hub) returns the intent the row click started, and the detection
        // screen is built from that intent.
        return TestHosts.voicesLoaded(SettingsCallers.open(NewDetectionAlarmActivity.class, SettingsCallers.next(hub)));
    }

    /** The screen as the settings hub opens it: the list's entry in a DeviceSettingEntity. */
    private ActivityController<NewDetectionAlarmActivity> open() {
        NewDeviceInfo device = TestHosts.listed(UID);
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(device));
        // Returns the controller after setup rather than the activity, so a caller can still drive
        // its lifecycle.
        return Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void motionSirenAndPushSwitchesReachTheCameraAndShowWhenOpenedAgain() {
        // A nonzero md_sensitivity of 2 makes the motion switch show as on, so the first tap turns
        // it off.
        TestHosts.device(mAccount, UID, "online_status", "1", "properties.md_sensitivity", "2",
                "properties.buzzer", "0", "properties.msgpush_enable", "0");
        NewDetectionAlarmActivity screen = fromHub();
        assertEquals(R.drawable.show_turn, background(screen.findViewById(R.id.move_sense_switch)));

        TestHosts.click(screen.findViewById(R.id.move_sense_switch));
        // Turning motion off sends md_sensitivity 0 to the camera.
        TestHosts.waitFor("motion off", () -> mHosts.mqtt.state(UID).get("md_sensitivity").getAsInt() == 0);
        TestHosts.click(screen.findViewById(R.id.v_voice_warm_switch));
        TestHosts.waitFor("siren on", () -> mHosts.mqtt.state(UID).get("buzzer").getAsInt() == 1);
        TestHosts.click(screen.findViewById(R.id.v_warm_msg_push_switch));
        // The has() check keeps the predicate from calling getAsInt on null while msgpush_enable
        // is missing from the MQTT state.
        TestHosts.waitFor("push on", () -> mHosts.mqtt.state(UID).has("msgpush_enable")
                && mHosts.mqtt.state(UID).get("msgpush_enable").getAsInt() == 1);
        TestHosts.waitFor("the screen", () -> background(screen.findViewById(R.id.v_warm_msg_push_switch)) == R.drawable.show_turn);
        screen.findViewById(R.id.return_back).performClick();
        NewDeviceInfo returned = (NewDeviceInfo) shadowOf(screen).getResultIntent().getSerializableExtra("DEVICE_INFO");
        assertEquals(0, returned.getMdSensitivity());
        assertEquals(1, returned.getBuzzer());

        // The reopened screen reads the server again: motion shows off, while the siren and push
        // show on.
        NewDetectionAlarmActivity again = TestHosts.voicesLoaded(open().get());
        assertEquals(R.drawable.show_off, background(again.findViewById(R.id.move_sense_switch)));
        assertEquals(R.drawable.show_turn, background(again.findViewById(R.id.v_voice_warm_switch)));
        assertEquals(R.drawable.show_turn, background(again.findViewById(R.id.v_warm_msg_push_switch)));
    }

    @Test
    public void humanDetectionLayoutAsksBeforeOffAndTheSirenWaitsForTrackingToStop() {
        // humanoid_detection_switch changes what the motion row controls, and automatic_tracking
        // with auto_track 1 blocks the siren; person_detection starts on and buzzer off.
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.humanoid_detection_switch", "Y",
                "device_feature.automatic_tracking", "Y", "properties.person_detection", "1",
                "properties.auto_track", "1", "properties.buzzer", "0");
        NewDetectionAlarmActivity screen = TestHosts.voicesLoaded(open().get());
        assertEquals(screen.getString(R.string.humanoid_detection_switch),
                ((TextView) screen.findViewById(R.id.tv_move_sense)).getText().toString());

        TestHosts.click(screen.findViewById(R.id.move_sense_switch));
        // Turning human detection off asks first, and the change goes out only after tv_ok is
        // tapped in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestHosts.waitFor("human detection off", () -> mHosts.mqtt.state(UID).get("person_detection").getAsInt() == 0);
        TestHosts.waitFor("the screen", () -> background(screen.findViewById(R.id.move_sense_switch)) == R.drawable.show_off);

        TestHosts.click(screen.findViewById(R.id.v_voice_warm_switch));
        // The siren tap is refused at once with the auto-tracking toast, while tracking is still
        // on.
        assertEquals(screen.getString(R.string.auto_open_tracking_sound_alarm_not_set), ShadowToast.getTextOfLatestToast());
        // The MQTT host's list of received commands has none with cmd 66392, so the refused tap
        // sent nothing to the camera.
        assertFalse(mHosts.mqtt.received.stream().anyMatch(c -> c.get("cmd").getAsInt() == 66392));
    }
}
