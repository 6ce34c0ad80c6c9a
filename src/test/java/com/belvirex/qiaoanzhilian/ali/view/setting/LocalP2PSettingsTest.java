/*
 * hosts() adds camera UID to the TestHosts cameras with the initial password and builds the device
 * bean the AP login would build. It then puts a connected P2PCamera into the static
 * P2PManager.mP2PCameraList, waiting until channel 0 is connected. Each test builds a settings
 * activity with that device, changes a setting through its views and checks mCam.state. mCam.state
 * is the camera's settings map, keyed by AlarmSettingsIoctrls names or plain strings. Clearing the
 * static list makes the human-area screen finish at once, which shows that the screens find their
 * camera there.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvirex.biz_dm.util.LocalConnectUtil;
import com.belvirex.common.bean.device.LocalApResult;
import com.belvirex.hosts.AlarmSettingsIoctrls;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.SimCamera;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm.HumanMoveSenseAreaSettingActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm.MoveTypeSettingActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm.NewDetectionAlarmActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm.NewMotionDetectSenseActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm.NewMotionSenseAreaActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_clarity.NewRecordClaritySetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screens' local branches: with the phone on an own-platform camera's hotspot they read
 * and set the camera over P2P (IOCTRLs), each screen parsing the camera's replies itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalP2PSettingsTest {

    /**
     * The same UID is used for the camera host, the AP reply and the P2PCamera.
     */
    private static final String UID = "AAAA-000009-LOCAL";

    /**
     * Tests seed mCam.state before an activity reads it and assert on it after a change.
     */
    private SimCamera.Cam mCam;
    private NewDeviceInfo mDevice;

    @Before
    public void hosts() {
        Hosts hosts = TestHosts.start();
        mCam = hosts.cameras.add(UID, LocalConnectUtil.INITIAL_PWD);
        LocalApResult ap = new Gson().fromJson("{\"result\":\"successful\",\"device_id\":\"" + UID + "\"}", LocalApResult.class);
        // Turns the AP reply into the NewDeviceInfo the screens receive; the first argument is
        // null here.
        mDevice = LocalConnectUtil.localConnectDataCastDeviceBean(null, ap, "Hall");
        // The list is static, so it is cleared to drop any camera left by an earlier test before
        // the new one is added.
        P2PManager.mP2PCameraList.clear();
        P2PCamera camera = P2PManager.getInstance().createCamera(0, "Hall", UID, "admin", LocalConnectUtil.INITIAL_PWD);
        P2PManager.mP2PCameraList.add(camera);
        camera.TK_connect(UID, "admin", LocalConnectUtil.INITIAL_PWD);
        camera.TK_start(0);
        // Connecting and starting channel 0 are awaited here, so each test begins with a working
        // channel.
        TestHosts.waitFor("the camera's channel", () -> camera.isChannelConnected(0));
    }

    private Intent withDevice(String key) {
        // isLocalMonitor true marks the device as reached over the hotspot, alongside the device
        // under the given key.
        return new Intent().putExtra(key, mDevice).putExtra("isLocalMonitor", true);
    }

    private static int background(View view) {
        // Returns 0 when the view has no background, otherwise the resource id its drawable was
        // created from, for example R.drawable.show_off.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theDetectionScreenReadsAndSetsTheCameraOverP2P() {
        // Seeded state: sensitivity 2, buzzer 0, and a 32-byte motion area with its first two
        // bytes set.
        mCam.state.put(AlarmSettingsIoctrls.SENSITIVITY, 2);
        mCam.state.put("buzzer", 0);
        byte[] area = new byte[32];
        area[0] = 1;
        area[1] = 1;
        mCam.state.put(AlarmSettingsIoctrls.MOTION_AREA, area);
        // This screen takes a DeviceSettingEntity built from the device, without the
        // isLocalMonitor extra of withDevice.
        NewDetectionAlarmActivity detection = Robolectric.buildActivity(NewDetectionAlarmActivity.class,
                new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(mDevice))).setup().get();
        // Two set area bytes read as "2" followed by the area word, sensitivity 2 reads as medium,
        // and buzzer 0 shows the show_off background.
        TestHosts.waitFor("the camera's settings", () -> ((TextView) detection.findViewById(R.id.move_detection_area_tv))
                .getText().toString().equals("2" + detection.getString(R.string.area)));
        assertEquals(detection.getString(R.string.medium), ((TextView) detection.findViewById(R.id.move_sense_tv)).getText().toString());
        assertEquals(R.drawable.show_off, background(detection.findViewById(R.id.v_voice_warm_switch)));

        TestHosts.click(detection.findViewById(R.id.v_voice_warm_switch));
        // Tapping the siren switch must set buzzer to 1 on the camera, and then switch the
        // background to show_turn.
        TestHosts.waitFor("siren on", () -> Integer.valueOf(1).equals(mCam.state.get("buzzer")));
        TestHosts.waitFor("the switch", () -> background(detection.findViewById(R.id.v_voice_warm_switch)) == R.drawable.show_turn);
        TestHosts.click(detection.findViewById(R.id.move_sense_switch));
        // The motion switch turns detection off: sensitivity becomes 0 and the label reads close.
        TestHosts.waitFor("motion off", () -> Integer.valueOf(0).equals(mCam.state.get(AlarmSettingsIoctrls.SENSITIVITY)));
        TestHosts.waitFor("the label", () -> ((TextView) detection.findViewById(R.id.move_sense_tv)).getText().toString()
                .equals(detection.getString(R.string.close)));
    }

    @Test
    public void sensitivityAndTypeAreSetOverP2P() {
        NewMotionDetectSenseActivity sense = Robolectric.buildActivity(NewMotionDetectSenseActivity.class,
                withDevice("DEVICE_SETTING_ENTITY")).setup().get();
        TestHosts.click(sense.findViewById(R.id.select_high_modu_fl));
        TestHosts.waitFor("high", () -> sense.findViewById(R.id.select_high_modu_v).getVisibility() == View.VISIBLE);
        // High sensitivity is stored on the camera as 3.
        assertEquals(3, mCam.state.get(AlarmSettingsIoctrls.SENSITIVITY));

        // The screen starts with motionType 0; picking face and confirming must store detection
        // type 1 and return moveType 1 in the result intent.
        MoveTypeSettingActivity type = Robolectric.buildActivity(MoveTypeSettingActivity.class,
                withDevice("DEVICE_INFO").putExtra("motionType", 0)).setup().get();
        TestHosts.click(type.findViewById(R.id.select_face_fl));
        TestHosts.click(type.findViewById(R.id.confirm));
        TestHosts.waitFor("the type set", type::isFinishing);
        assertEquals(1, mCam.state.get(AlarmSettingsIoctrls.DETECT_TYPE));
        assertEquals(1, shadowOf(type).getResultIntent().getIntExtra("moveType", -1));
    }

    @Test
    public void theHumanAreaOfOlderFirmwareIsReadAndSetOverP2P() {
        // PlayerStatus.devVersion is static and is set to an empty string before the screen opens.
        PlayerStatus.devVersion = "";
        mCam.state.put(AlarmSettingsIoctrls.HUMAN_AREA, 0b1000);
        // reserved is passed as seven zero bytes.
        HumanMoveSenseAreaSettingActivity human = Robolectric.buildActivity(HumanMoveSenseAreaSettingActivity.class,
                new Intent().putExtra("DEVICE_INFO", mDevice).putExtra("reserved", new byte[7])).setup().get();
        // Stored area 0b1000 shows area 1 red. Selecting area 4 and saving must give 0b1001, so
        // area 4 adds the lowest bit while area 1 stays.
        TestHosts.waitFor("the camera's areas", () -> background(human.findViewById(R.id.human_area_1)) == R.color.region_red_bg);
        human.findViewById(R.id.human_area_4).performClick();
        TestHosts.click(human.findViewById(R.id.save_all));
        TestHosts.waitFor("the areas set", human::isFinishing);
        assertEquals(0b1001, mCam.state.get(AlarmSettingsIoctrls.HUMAN_AREA));
    }

    @Test
    public void theHumanAreaOfACameraNotConnectedClosesWithoutACrash() {
        P2PManager.mP2PCameraList.clear();
        // With no P2PCamera in the static list, the screen must be finishing by the end of setup
        // instead of throwing.
        assertTrue(Robolectric.buildActivity(HumanMoveSenseAreaSettingActivity.class, withDevice("DEVICE_INFO")).setup().get().isFinishing());
    }

    @Test
    public void humanAndMotionAreasAreReadAndSetOverP2P() {
        mCam.state.put(AlarmSettingsIoctrls.HUMAN_AREA, 0b1000);
        HumanMoveSenseAreaSettingActivity human = Robolectric.buildActivity(HumanMoveSenseAreaSettingActivity.class,
                withDevice("DEVICE_INFO").putExtra("reserved", new byte[7])).setup().get();
        TestHosts.waitFor("the camera's areas", () -> background(human.findViewById(R.id.human_area_1)) == R.color.region_red_bg);
        human.findViewById(R.id.human_area_4).performClick();
        TestHosts.click(human.findViewById(R.id.save_all));
        TestHosts.waitFor("the areas set", human::isFinishing);
        assertEquals(0b1001, mCam.state.get(AlarmSettingsIoctrls.HUMAN_AREA));

        // 25 cell flags with only the first set; clicking grid child 1 then selects a second cell.
        byte[] flags = new byte[25];
        flags[0] = 1;
        NewMotionSenseAreaActivity motion = Robolectric.buildActivity(NewMotionSenseAreaActivity.class,
                withDevice("DEVICE_INFO").putExtra("area_enable", flags).putExtra("reserved", new byte[7])).setup().get();
        ((ViewGroup) motion.findViewById(R.id.motion_area_grid)).getChildAt(1).performClick();
        motion.findViewById(R.id.save_all).performClick();
        TestHosts.waitFor("the areas set", motion::isFinishing);
        // The saved 32-byte area has bytes 23 and 24 set for the two cells, and nextCount reports
        // the two selected.
        byte[] stored = (byte[]) mCam.state.get(AlarmSettingsIoctrls.MOTION_AREA);
        byte[] expected = new byte[32];
        expected[24] = 1;
        expected[23] = 1;
        assertArrayEquals(expected, stored);
        assertEquals(2, shadowOf(motion).getResultIntent().getIntExtra("nextCount", -1));
    }

    @Test
    public void recordClarityIsSetOverP2P() {
        DeviceSettingEntity entity = new DeviceSettingEntity(mDevice);
        NewRecordClaritySetActivity clarity = Robolectric.buildActivity(NewRecordClaritySetActivity.class,
                new Intent().putExtra("DEVICE_SETTING_ENTITY", entity)).setup().get();
        TestHosts.click(clarity.findViewById(R.id.select_middle_modu_fl));
        // Middle clarity must be stored on the camera as record quality 1.
        TestHosts.waitFor("the camera's answer", () -> Integer.valueOf(1).equals(mCam.state.get(AlarmSettingsIoctrls.RECORD_QUALITY)));
    }
}
