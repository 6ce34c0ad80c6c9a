/*
 * Covers the detection and alarm screens for a device whose "solution" is "ALILV". Before each
 * test, StandInCloud is reset and logged in with a code. Each test registers one online device
 * under IOT_ID with the properties it needs and opens the detection screen for it. The test then
 * taps a switch or opens a child screen and waits until the view reflects the value the cloud
 * sends back. Child screens are opened from the row tap's intent through child, and the results
 * are read from the NewDeviceInfo each screen returns as "DEVICE_INFO".
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The detection and alarm screens' Aliyun branches: each setting goes to the Aliyun cloud as a thing
 * property, and the screen takes the value the cloud pushes back on "/thing/properties".
 */
@RunWith(RobolectricTestRunner.class)
public class AliDetectionSettingsTest {

    private static final String IOT_ID = "iot-hall";

    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // The cloud object is shared by the tests, so it is reset and logged in again before each
        // one; the setting calls below go through this login.
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
    }

    /**
     * Takes extra key/value pairs and puts "solution"/"ALILV" and "online_status"/"1" in front of
     * them, so the server registers the device as an online camera of that solution. For example,
     * device("properties.buzzer", "0") passes a six-element array. The NewDeviceInfo returned is
     * the device as the server lists it.
     */
    private NewDeviceInfo device(String... fields) {
        String[] all = new String[fields.length + 4];
        all[0] = "solution";
        all[1] = "ALILV";
        all[2] = "online_status";
        all[3] = "1";
        System.arraycopy(fields, 0, all, 4, fields.length);
        TestHosts.device(mAccount, IOT_ID, all);
        return TestHosts.listed(IOT_ID);
    }

    private static NewDetectionAlarmActivity detection(NewDeviceInfo device) {
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(device));
        // voicesLoaded wraps the new screen, so the tests only touch its views after the voice
        // list step it stands for.
        return TestHosts.voicesLoaded(Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get());
    }

    /**
     * Taps the given row on the parent and then builds and sets up the activity of the given class
     * from the intent that tap started. It returns the controller, so a test can later pause, stop
     * and destroy that child.
     */
    private static <T extends Activity> ActivityController<T> child(Activity parent, int row, Class<T> type) {
        TestHosts.click(parent.findViewById(row));
        return Robolectric.buildActivity(type, TestHosts.nextStarted(parent)).setup();
    }

    private static int background(View view) {
        // A view with no background yields 0, which equals no drawable id, so polling predicates
        // can run before a background is set.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void detectionSwitchesAreCloudPropertiesEchoedToTheScreen() {
        // All three switches start at 0, so each tap below turns one on.
        NewDetectionAlarmActivity screen = detection(device("properties.md_sensitivity", "0", "properties.buzzer", "0",
                "properties.msgpush_enable", "0"));
        TestHosts.click(screen.findViewById(R.id.move_sense_switch));
        TestHosts.waitFor("motion on", () -> background(screen.findViewById(R.id.move_sense_switch)) == R.drawable.show_turn);
        // Turning motion detection on from 0 shows the "high" label, and the returned info then
        // holds sensitivity 3.
        assertEquals(screen.getString(R.string.high), ((TextView) screen.findViewById(R.id.move_sense_tv)).getText().toString());
        TestHosts.click(screen.findViewById(R.id.v_voice_warm_switch));
        TestHosts.waitFor("siren on", () -> background(screen.findViewById(R.id.v_voice_warm_switch)) == R.drawable.show_turn);
        TestHosts.click(screen.findViewById(R.id.v_warm_msg_push_switch));
        TestHosts.waitFor("push on", () -> background(screen.findViewById(R.id.v_warm_msg_push_switch)) == R.drawable.show_turn);

        TestHosts.click(screen.findViewById(R.id.return_back));
        NewDeviceInfo returned = (NewDeviceInfo) shadowOf(screen).getResultIntent().getSerializableExtra("DEVICE_INFO");
        assertEquals(3, returned.getMdSensitivity());
        assertEquals(1, returned.getBuzzer());
        assertEquals(1, returned.getMsgPushEnable());
    }

    @Test
    public void humanDetectionSwitchIsACloudProperty() {
        // With the humanoid detection feature flag, the same move_sense_switch controls
        // "person_detection" instead of motion sensitivity.
        NewDetectionAlarmActivity screen = detection(device("device_feature.humanoid_detection_switch", "Y",
                "properties.person_detection", "0"));
        TestHosts.click(screen.findViewById(R.id.move_sense_switch));
        TestHosts.waitFor("human detection on", () -> background(screen.findViewById(R.id.move_sense_switch)) == R.drawable.show_turn);
    }

    @Test
    public void sensitivityTypeAndHumanAreaAreCloudProperties() {
        // The sensitivity starts at 3, detect_type at 1 and pd_area at 8; the two feature flags
        // make the type row and the area row usable.
        NewDeviceInfo device = device("device_feature.human_detection_two", "Y", "device_feature.area_detection_and_alarm", "Y",
                "properties.md_sensitivity", "3", "properties.detect_type", "1", "properties.pd_area", "8");
        NewDetectionAlarmActivity screen = detection(device);

        TestHosts.click(screen.findViewById(R.id.move_sense_tv));
        NewMotionDetectSenseActivity sense = Robolectric.buildActivity(NewMotionDetectSenseActivity.class,
                TestHosts.nextStarted(screen)).setup().get();
        TestHosts.click(sense.findViewById(R.id.select_middle_modu_fl));
        // Picking the middle option counts as done only when its mark becomes visible, which the
        // screen does after the cloud echo.
        TestHosts.waitFor("middle", () -> sense.findViewById(R.id.select_middle_modu_v).getVisibility() == View.VISIBLE);

        MoveTypeSettingActivity type = child(screen, R.id.motion_detection_rl, MoveTypeSettingActivity.class).get();
        TestHosts.click(type.findViewById(R.id.select_move_fl));
        TestHosts.click(type.findViewById(R.id.confirm));
        TestHosts.waitFor("the type set", type::isFinishing);
        // detect_type goes from 1 to 0 after the select_move_fl option is chosen and confirmed.
        assertEquals(0, ((NewDeviceInfo) shadowOf(type).getResultIntent().getSerializableExtra("DEVICE_INFO")).getDetectionType());

        HumanMoveSenseAreaSettingActivity area = child(screen, R.id.detect_area_setting, HumanMoveSenseAreaSettingActivity.class).get();
        // The area cell is clicked directly with performClick rather than through TestHosts.click.
        area.findViewById(R.id.human_area_2).performClick();
        TestHosts.click(area.findViewById(R.id.save_all));
        TestHosts.waitFor("the area set", area::isFinishing);
        // Toggling human_area_2 on a pd_area of 8 (one bit set) saves 12 (two bits set).
        assertEquals(12, ((NewDeviceInfo) shadowOf(area).getResultIntent().getSerializableExtra("DEVICE_INFO")).getPdArea());
    }

    @Test
    public void pushSirenAndVoicesAreCloudProperties() {
        // optional_voice_alarm makes the voice row shown; push and buzzer start at 1, so the taps
        // below turn them off.
        NewDeviceInfo device = device("device_feature.optional_voice_alarm", "Y", "properties.msgpush_enable", "1",
                "properties.buzzer", "1");
        NewDetectionAlarmActivity screen = detection(device);
        ActivityController<AlarmInformationPushActivity> pushScreen = child(screen, R.id.alarm_information_push_rl,
                AlarmInformationPushActivity.class);
        AlarmInformationPushActivity push = pushScreen.get();
        TestHosts.click(push.findViewById(R.id.v_warm_msg_push_switch));
        TestHosts.waitFor("push off", () -> background(push.findViewById(R.id.v_warm_msg_push_switch)) == R.drawable.show_off);
        // The push screen is taken through pause, stop and destroy before the next child opens, so
        // only one child screen stays live.
        pushScreen.pause().stop().destroy();

        ActivityController<SoundAlarmPeriodSetActivity> sirenScreen = child(screen, R.id.rl_sirens_alarm,
                SoundAlarmPeriodSetActivity.class);
        SoundAlarmPeriodSetActivity siren = sirenScreen.get();
        TestHosts.click(siren.findViewById(R.id.v_voice_warm_switch));
        TestHosts.waitFor("siren off", () -> background(siren.findViewById(R.id.v_voice_warm_switch)) == R.drawable.show_off);
        // left, as a user does before opening the voices: it too toasts the voice's echo
        sirenScreen.pause().stop().destroy();

        NewVoiceWarmActivity voice = child(screen, R.id.rl_voice_warm_switch_f8e, NewVoiceWarmActivity.class).get();
        RecyclerView rows = voice.findViewById(R.id.voice_warm_recycleView);
        rows.measure(0, 0);
        // The voice list is laid out by hand, as with the plan grid, so that getChildAt(5) returns
        // a bound row.
        rows.layout(0, 0, 1080, 4000);
        TestHosts.click(rows.getChildAt(5));
        // the voice screen's "modifying" dialog, which the cloud's echo closes (the detection screen toasts it too)
        Dialog modifying = ShadowDialog.getLatestDialog();
        TestHosts.waitFor("the cloud's echo", () -> !modifying.isShowing());
        TestHosts.click(voice.findViewById(R.id.leaveBtn));
        // Leaving reports the chosen row's position as the alarm sound selection: row 5 gives 5.
        assertEquals(5, ((NewDeviceInfo) shadowOf(voice).getResultIntent().getSerializableExtra("DEVICE_INFO")).getAlarmSoundSelect());
    }
}
