/*
 * Tests the motion-sensitivity path from the detection-alarm screen. Depending on the device's
 * features, a tap opens either NewMotionDetectSenseActivity or LowSensitivityActivity. The chosen
 * level is checked in the MQTT state under md_sensitivity, and the child's result is handed back
 * by hand with receiveResult so the detection label updates. Each test registers its own device
 * with a starting level before it opens any screen.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving.LowSensitivityActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving.ThridSwitchSeekBar;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Detection sensitivity, opened from the detection-alarm screen, over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class SensitivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;
    /**
     * Kept because each test registers its device itself, with its own starting properties.
     */
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // Static and shared across tests, so it is set again before each one.
        PlayerStatus.devVersion = "mqtt";
    }

    /**
     * Builds the detection screen for UID and passes it through TestHosts.voicesLoaded before the
     * tests use it.
     */
    private NewDetectionAlarmActivity openDetection() {
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        return TestHosts.voicesLoaded(Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get());
    }

    @Test
    public void aLevelPickedIsSetOnTheCameraAndShownBack() {
        // Starting level 3 is shown as the high choice, which the visibility check below confirms.
        TestHosts.device(mAccount, UID, "online_status", "1", "properties.md_sensitivity", "3");
        NewDetectionAlarmActivity detection = openDetection();
        TestHosts.click(detection.findViewById(R.id.move_sense_tv));
        Intent toSense = TestHosts.nextStarted(detection);
        NewMotionDetectSenseActivity sense = Robolectric.buildActivity(NewMotionDetectSenseActivity.class, toSense).setup().get();
        assertEquals(View.VISIBLE, sense.findViewById(R.id.select_high_modu_v).getVisibility());

        TestHosts.click(sense.findViewById(R.id.select_low_modu_fl));
        // Picking low writes md_sensitivity 1, so here low is 1 and high is 3.
        TestHosts.waitFor("the camera's level", () -> mHosts.mqtt.state(UID).get("md_sensitivity").getAsInt() == 1);
        TestHosts.waitFor("the screen", () -> sense.findViewById(R.id.select_low_modu_v).getVisibility() == View.VISIBLE);
        sense.findViewById(R.id.return_back).performClick();
        // Going back sets result code 100, which is passed to the detection screen by hand so that
        // it relabels the row as low.
        assertEquals(100, shadowOf(sense).getResultCode());
        shadowOf(detection).receiveResult(toSense, 100, shadowOf(sense).getResultIntent());
        assertEquals(detection.getString(R.string.low), ((TextView) detection.findViewById(R.id.move_sense_tv)).getText().toString());

        // Opening a fresh detection screen checks that the new level is read back and shown as
        // selected.
        TestHosts.click(openDetection().findViewById(R.id.move_sense_tv));
        NewMotionDetectSenseActivity again = Robolectric.buildActivity(NewMotionDetectSenseActivity.class,
                TestHosts.nextStarted(detection)).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.select_low_modu_v).getVisibility());
    }

    @Test
    public void aLowPowerCameraTakesNearMiddleOrFarFromTheSlider() {
        // With support_low_power_detection_sensitivity "Y", the tap opens the slider screen
        // instead of the radio list.
        TestHosts.device(mAccount, UID, "online_status", "1", "properties.md_sensitivity", "1",
                "device_feature.support_low_power_detection_sensitivity", "Y");
        NewDetectionAlarmActivity detection = openDetection();
        // Level 1 is labelled near and puts the slider at progress 0.
        assertEquals(detection.getString(R.string.near), ((TextView) detection.findViewById(R.id.move_sense_tv)).getText().toString());
        TestHosts.click(detection.findViewById(R.id.move_sense_tv));
        Intent toSense = TestHosts.nextStarted(detection);
        assertEquals(LowSensitivityActivity.class.getName(), toSense.getComponent().getClassName());
        LowSensitivityActivity sense = Robolectric.buildActivity(LowSensitivityActivity.class, toSense).setup().get();
        ThridSwitchSeekBar slider = sense.findViewById(R.id.third_switch_seekBar);
        assertEquals(0, slider.getProgress());

        slider.setProgress(100);
        // onStopTrackingTouch is called directly because setProgress alone does not count as the
        // end of a drag. Moving from 0 to 100 must send level 3.
        slider.onStopTrackingTouch(slider);
        TestHosts.waitFor("the camera's level", () -> mHosts.mqtt.state(UID).get("md_sensitivity").getAsInt() == 3);
        // newProgress is the slider's own record of the position it settled on after the camera
        // answered.
        TestHosts.waitFor("the screen", () -> slider.newProgress == 100);
        sense.onBackPressed();
        shadowOf(detection).receiveResult(toSense, 100, shadowOf(sense).getResultIntent());
        // Level 3 comes back labelled far, so the mapping is near 1 / progress 0 and far 3 /
        // progress 100.
        assertEquals(detection.getString(R.string.far), ((TextView) detection.findViewById(R.id.move_sense_tv)).getText().toString());
    }
}
