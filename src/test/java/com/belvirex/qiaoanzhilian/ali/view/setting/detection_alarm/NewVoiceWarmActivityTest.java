/*
 * Drives the alarm-voice screen end to end on Robolectric against the test hosts. Each test
 * registers a camera on the REST server, opens the detection-alarm screen, taps its voice row and
 * builds NewVoiceWarmActivity from the intent that tap started. The tests then act on list rows
 * and the record button and wait for the results in three places: the MQTT state, the server's
 * voicePackets and voiceFiles, and the list on screen. The Microphone shadow covers the whole
 * class, and hosts() must run before any screen is built because it sets the static
 * PlayerStatus.devVersion and grants the permissions.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.Microphone;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The alarm voice, built-in or recorded by the user, from the detection-alarm screen, over MQTT. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class NewVoiceWarmActivityTest {

    /**
     * Device id used both to register the camera on the server and as the key of the MQTT state
     * the assertions read back.
     */
    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;
    /**
     * Kept so tests can seed and inspect this camera's voicePackets and voiceFiles on the server.
     */
    private RestServer.Device mDevice;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // The camera starts with alarm_sound_select 0, so the first test's change to 3 can be told
        // apart from the starting value.
        mDevice = TestHosts.device(account, UID, "online_status", "1", "device_feature.optional_voice_alarm", "Y",
                "properties.alarm_sound_select", "0");
        // feature_list is put into the device info as a JSON array, not as one of the string pairs
        // that device() takes.
        mDevice.info.add("feature_list", JsonParser.parseString("[2044]"));
        // devVersion is a static field, so it outlives a test; setting it here for each test keeps
        // the value from depending on test order.
        PlayerStatus.devVersion = "mqtt";
        // Granted before any activity exists, so the screens find the audio and storage
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private NewDetectionAlarmActivity mDetection;
    /**
     * The started intent is kept because receiveResult must be given the same intent the detection
     * screen started.
     */
    private Intent mToVoice;

    /**
     * Reaches the voice screen the way a user does, through the detection screen's row, and leaves
     * mDetection and mToVoice set for the caller.
     */
    private NewVoiceWarmActivity open() {
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        mDetection = Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get();
        TestHosts.click(mDetection.findViewById(R.id.rl_voice_warm_switch_f8e));
        // The next intent started by the detection screen carries the extras the voice screen is
        // then built from.
        mToVoice = TestHosts.nextStarted(mDetection);
        return Robolectric.buildActivity(NewVoiceWarmActivity.class, mToVoice).setup().get();
    }

    /**
     * The list is measured and laid out by hand into a 1080 x 4000 box so the RecyclerView has
     * child views for its rows before they are read. Because this happens on each call, the helper
     * also works inside polling lambdas, where rows can arrive later.
     */
    private static RecyclerView list(NewVoiceWarmActivity voice) {
        RecyclerView list = voice.findViewById(R.id.voice_warm_recycleView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Scans only the children that are laid out and matches tv_voice_name exactly. A missing row
     * throws AssertionError with the name, so the test fails and says which row was missing.
     */
    private static View row(NewVoiceWarmActivity voice, String name) {
        RecyclerView list = list(voice);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_voice_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Holds the record button down for 2.5 s (the screen times presses by the wall clock). */
    private static void record(NewVoiceWarmActivity voice) throws InterruptedException {
        touch(voice.findViewById(R.id.cl_record), MotionEvent.ACTION_DOWN);
        // Both clocks move by 2.5 s: the sleep covers wall-clock timing, and idleFor runs
        // main-looper tasks posted with delays up to 2.5 s before the release is sent.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        touch(voice.findViewById(R.id.cl_record), MotionEvent.ACTION_UP);
    }

    private static void touch(View view, int action) {
        // Single-pointer event at (1, 1) with zero down and event times; it is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aBuiltInVoiceAndAVoiceRecordedNamedAndUploadedAreSetOnTheCamera() throws InterruptedException {
        NewVoiceWarmActivity voice = open();
        // Tapping the row at index 3 must leave alarm_sound_select at 3 on the camera, so the test
        // relies on that row carrying sound 3.
        TestHosts.click(list(voice).getChildAt(3));
        TestHosts.waitFor("the built-in voice", () -> mHosts.mqtt.state(UID).get("alarm_sound_select").getAsInt() == 3);

        record(voice);
        Dialog name = ShadowDialog.getLatestDialog();
        // Confirming with an empty name only shows the enter-name toast and leaves the dialog open
        // for the second confirm.
        name.findViewById(R.id.bt_confirm).performClick();
        assertEquals(voice.getString(R.string.enter_voice_name_and_try_again), ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_input)).setText("My own voice");
        name.findViewById(R.id.bt_confirm).performClick();

        TestHosts.waitFor("the voice on the server", () -> mDevice.voicePackets.size() == 1);
        JsonObject added = mDevice.voicePackets.get(0);
        // "My own voice" has 12 characters but is stored as "My own v", its first 8, so the name
        // is cut at 8 characters before upload.
        assertEquals("My own v", added.get("alias").getAsString());
        String id = added.get("voice_packet_id").getAsString();
        // After the upload, the camera's selection holds the voice_packet_id that the server
        // assigned, compared as a string.
        TestHosts.waitFor("the voice set", () -> mHosts.mqtt.state(UID).get("alarm_sound_select").getAsString().equals(id));
        // Requires the uploaded recording to include a file longer than 6 bytes.
        assertTrue(mDevice.voiceFiles.values().stream().anyMatch(file -> file.length > 6));
        // The new voice shows up at index 0, the top of the list.
        TestHosts.waitFor("the list", () -> ((TextView) list(voice).getChildAt(0).findViewById(R.id.tv_voice_name))
                .getText().toString().equals("My own v"));

        TestHosts.click(voice.findViewById(R.id.leaveBtn));
        // Leaving gives result code 104, which the test hands to the detection screen by hand,
        // because Robolectric does not deliver results between activities built separately.
        assertEquals(104, shadowOf(voice).getResultCode());
        shadowOf(mDetection).receiveResult(mToVoice, 104, shadowOf(voice).getResultIntent());
        TestHosts.click(mDetection.findViewById(R.id.return_back));
        NewDeviceInfo returned = (NewDeviceInfo) shadowOf(mDetection).getResultIntent().getSerializableExtra("DEVICE_INFO");
        // The returned DEVICE_INFO holds the new id as an int, so this assertion also needs the
        // server's id to be numeric.
        assertEquals(Integer.parseInt(id), returned.getAlarmSoundSelect());
    }

    @Test
    public void threeOwnVoicesFillTheListUntilOneIsDeletedFromCameraAndServer() {
        for (int i = 1; i <= 3; i++) {
            // The ids are built as "90" + i, which gives 901, 902 and 903, so "Mine 2" is 902, the
            // value the delete command must carry.
            mDevice.voicePackets.add(JsonParser.parseString("{\"voice_packet_id\":\"90" + i + "\",\"device_id\":\"" + UID
                    + "\",\"alias\":\"Mine " + i + "\",\"download_url\":\"http://127.0.0.1/v" + i + "\"}").getAsJsonObject());
        }
        NewVoiceWarmActivity voice = open();
        assertEquals(voice.getString(R.string.custom_voice_is_full), ((TextView) voice.findViewById(R.id.tx_record)).getText().toString());
        // With three voices of its own the list is full, so pressing record shows the
        // long-press-to-delete hint instead of starting a recording.
        touch(voice.findViewById(R.id.cl_record), MotionEvent.ACTION_DOWN);
        assertEquals(voice.getString(R.string.long_press_delete_custom_voice), ShadowToast.getTextOfLatestToast());

        row(voice, "Mine 2").performLongClick();
        // tv_ok on the confirm dialog confirms the deletion that the long press asked for.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestHosts.waitFor("deleted on the server", () -> mDevice.voicePackets.size() == 2);
        // The deletion must also reach the camera: an MQTT command 66466 with action "del" and
        // value 902.
        assertTrue(mHosts.mqtt.received.stream().anyMatch(c -> c.get("cmd").getAsInt() == 66466
                && "del".equals(c.get("action").getAsString()) && c.get("value").getAsInt() == 902));
        TestHosts.waitFor("the list", () -> list(voice).getChildCount() == 2);
        // With a free slot again, the record label goes back to the press-to-record prompt.
        assertEquals(voice.getString(R.string.press_record_custom_voice),
                ((TextView) voice.findViewById(R.id.tx_record)).getText().toString());
    }

    @Test
    public void anAliyunCameraDeletesItsOwnVoiceThroughTheCloudsCustomizedVoice() {
        // The cloud client is reset and logged in again so no session or state is carried over
        // from an earlier test.
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
        // The second device goes to the first account in the server's map, and its solution ALILV
        // is what makes it the Aliyun camera in this test.
        RestServer.Device ali = TestHosts.device(mHosts.server.accounts.values().iterator().next(), "iot-hall",
                "solution", "ALILV", "online_status", "1", "device_feature.optional_voice_alarm", "Y");
        ali.info.add("feature_list", JsonParser.parseString("[2044]"));
        ali.voicePackets.add(JsonParser.parseString("{\"voice_packet_id\":\"901\",\"device_id\":\"iot-hall\","
                + "\"alias\":\"Mine\",\"download_url\":\"http://127.0.0.1/v1\"}").getAsJsonObject());
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed("iot-hall")));
        mDetection = Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get();
        TestHosts.click(mDetection.findViewById(R.id.rl_voice_warm_switch_f8e));
        // The screen is built here rather than through open(), because open() is fixed to UID.
        NewVoiceWarmActivity voice = Robolectric.buildActivity(NewVoiceWarmActivity.class, TestHosts.nextStarted(mDetection))
                .setup().get();

        row(voice, "Mine").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestHosts.waitFor("deleted on the server", () -> ali.voicePackets.isEmpty());
        // The list must end up empty once the server has dropped the only packet.
        TestHosts.waitFor("the list", () -> list(voice).getChildCount() == 0);
    }
}
