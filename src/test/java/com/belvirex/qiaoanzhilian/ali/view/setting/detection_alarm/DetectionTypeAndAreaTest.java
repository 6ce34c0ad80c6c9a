/*
 * Covers the detection type and detection area settings for an MQTT camera. Each test registers
 * the device with the area values it needs and opens the detection screen. It taps into the type
 * screen or one of the area screens and waits for that screen to finish. The test then checks the
 * value in the camera's MQTT state and passes the result code and intent back to the detection
 * screen with receiveResult. The area label shows how many bits of the active area mask are set;
 * for example, md_area 7 shows "3" plus the area word, and pd_area 12 shows "2". A fresh detection
 * screen is then opened to check that the value holds when the server is read again.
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
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Detection type and detection area, from the detection-alarm screen, over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTypeAndAreaTest {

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
     * Builds the detection screen from the server's current listing of UID, so each call sees what
     * earlier steps saved.
     */
    private NewDetectionAlarmActivity openDetection() {
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        return TestHosts.voicesLoaded(Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get());
    }

    /**
     * Reads a TextView's text by id as a String.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void humanDetectionChosenIsSetOnTheCameraAndShownWithItsAreas() {
        // With detect_type 0, the area label counts md_area (7 has three bits set). Once face
        // detection is chosen, the label counts pd_area instead (12 has two bits set).
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.human_detection_two", "Y",
                "properties.detect_type", "0", "properties.md_area", "7", "properties.pd_area", "12");
        NewDetectionAlarmActivity detection = openDetection();
        assertEquals(detection.getString(R.string.motion_detection_item), text(detection, R.id.move_type_tv));
        assertEquals("3" + detection.getString(R.string.area), text(detection, R.id.move_detection_area_tv));

        TestHosts.click(detection.findViewById(R.id.motion_detection_rl));
        Intent toType = TestHosts.nextStarted(detection);
        MoveTypeSettingActivity type = Robolectric.buildActivity(MoveTypeSettingActivity.class, toType).setup().get();
        assertEquals(View.VISIBLE, type.findViewById(R.id.select_move_modu_v).getVisibility());
        TestHosts.click(type.findViewById(R.id.select_face_fl));
        TestHosts.click(type.findViewById(R.id.confirm));
        TestHosts.waitFor("the result", type::isFinishing);
        assertEquals(1, mHosts.mqtt.state(UID).get("detect_type").getAsInt());
        // The type screen finishes with result code 105, and the detection screen is handed that
        // same code.
        assertEquals(105, shadowOf(type).getResultCode());
        shadowOf(detection).receiveResult(toType, 105, shadowOf(type).getResultIntent());
        assertEquals(detection.getString(R.string.face_detection_item), text(detection, R.id.move_type_tv));
        assertEquals("2" + detection.getString(R.string.area), text(detection, R.id.move_detection_area_tv));

        // A freshly opened detection screen also shows face detection, read from the server.
        assertEquals(detection.getString(R.string.face_detection_item), text(openDetection(), R.id.move_type_tv));
    }

    @Test
    public void humanAreaCellsTappedOnTheSnapshotAreSetOnTheCamera() {
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.area_detection_and_alarm", "Y",
                "properties.detect_type", "1", "properties.pd_area", "12");
        NewDetectionAlarmActivity detection = openDetection();
        TestHosts.click(detection.findViewById(R.id.detect_area_setting));
        Intent toArea = TestHosts.nextStarted(detection);
        HumanMoveSenseAreaSettingActivity area = Robolectric.buildActivity(HumanMoveSenseAreaSettingActivity.class, toArea)
                .setup().get();
        // Before any change, human_area_1 shows the red region background.
        assertEquals(R.color.region_red_bg, shadowOf(area.findViewById(R.id.human_area_1).getBackground()).getCreatedFromResId());

        area.findViewById(R.id.human_area_4).performClick();
        TestHosts.click(area.findViewById(R.id.save_all));
        TestHosts.waitFor("the result", area::isFinishing);
        // One tap on human_area_4 changes pd_area from 12 to 13, which is one more bit set, so the
        // label goes from 2 areas to 3.
        assertEquals(13, mHosts.mqtt.state(UID).get("pd_area").getAsInt());
        // The human area screen finishes with result code 101.
        assertEquals(101, shadowOf(area).getResultCode());
        shadowOf(detection).receiveResult(toArea, 101, shadowOf(area).getResultIntent());
        assertEquals("3" + detection.getString(R.string.area), text(detection, R.id.move_detection_area_tv));
        assertEquals("3" + detection.getString(R.string.area), text(openDetection(), R.id.move_detection_area_tv));
    }

    @Test
    public void motionAreaCellsAreSetOnTheCameraAsItsMask() {
        // With detect_type 0, the area row opens the motion area grid, which edits md_area as a
        // bitmask over the grid's children.
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.area_detection_and_alarm", "Y",
                "properties.detect_type", "0", "properties.md_area", "3");
        NewDetectionAlarmActivity detection = openDetection();
        // md_area 3 has two bits set, so the label reads "2" plus the area word.
        assertEquals("2" + detection.getString(R.string.area), text(detection, R.id.move_detection_area_tv));
        TestHosts.click(detection.findViewById(R.id.detect_area_setting));
        Intent toArea = TestHosts.nextStarted(detection);
        NewMotionSenseAreaActivity area = Robolectric.buildActivity(NewMotionSenseAreaActivity.class, toArea).setup().get();
        android.view.ViewGroup grid = area.findViewById(R.id.motion_area_grid);
        // Child 24 starts with the red background, and md_area 3 does not have bit 24 set.
        assertEquals(R.color.region_red_bg, shadowOf(grid.getChildAt(24).getBackground()).getCreatedFromResId());

        grid.getChildAt(0).performClick();
        grid.getChildAt(24).performClick();
        area.findViewById(R.id.save_all).performClick();
        TestHosts.waitFor("the result", area::isFinishing);
        // Tapping children 0 and 24 turns md_area 3 into (1 << 24) | 2, which is 16777218: bit 0
        // is cleared and bit 24 is set, so the count stays at two.
        assertEquals((1 << 24) | 2, mHosts.mqtt.state(UID).get("md_area").getAsInt());
        shadowOf(detection).receiveResult(toArea, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("2" + detection.getString(R.string.area), text(detection, R.id.move_detection_area_tv));
        NewDetectionAlarmActivity again = openDetection();
        TestHosts.click(again.findViewById(R.id.detect_area_setting));
        NewMotionSenseAreaActivity reopened = Robolectric.buildActivity(NewMotionSenseAreaActivity.class,
                TestHosts.nextStarted(again)).setup().get();
        grid = reopened.findViewById(R.id.motion_area_grid);
        // On reopening, child 0, whose bit is now clear, shows the red background.
        assertEquals(R.color.region_red_bg, shadowOf(grid.getChildAt(0).getBackground()).getCreatedFromResId());
    }
}
