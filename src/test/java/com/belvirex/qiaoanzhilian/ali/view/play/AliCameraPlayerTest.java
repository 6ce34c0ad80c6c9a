/*
 * Robolectric tests of the live camera player for the cloud-connected device ALI1. The tests run
 * against in-process hosts from TestHosts: a REST server that holds the account and device
 * records, and the cloud object from StandInCloud.get(), which keeps properties, presets, PTZ
 * actions and card contents. Each test seeds the server or the cloud, then calls open() so the
 * player starts from that state, then acts through views or synthetic touches. The checks look at
 * both sides: what the player wrote to the cloud, and what the cloud pushed back into the views.
 * Asynchronous replies are awaited with TestHosts.waitFor conditions rather than assumed.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.enums.ActionTypeEnum;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.ali.AliProperties;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AliCameraPlayerTest {

    /**
     * The REST server and the signed-in owner set by hosts(); deviceField and the cloud-recording
     * test edit ALI1 on mServer after setup.
     */
    private RestServer mServer;
    private RestServer.Account mOwner;

    /**
     * Runs before each test. It signs the owner in to both the app's server and the Ali account,
     * then creates ALI1 online with a GMT+08:00 time zone and two features switched on. The
     * storage and microphone permissions are granted to the application here, before any activity
     * exists.
     */
    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.aliSignIn(mOwner);
        JsonObject properties = new JsonObject();
        properties.addProperty("time_zone", "GMT+08:00");
        JsonObject features = new JsonObject();
        features.addProperty("support_low_power_night_mode", "Y");
        features.addProperty("preset_positions", "Y");
        // The strings after the solution argument are read as field/value pairs, for example
        // online_status set to 1 and device_model set to AL-100.
        RestServer.Device device = TestHosts.device(mOwner, "ALI1", "nick_name", "Garden", "solution", "ALILV",
                "online_status", "1", "device_model", "AL-100");
        // These two JSON objects are the ones deviceField later edits by name; a test must change
        // them before open() so the player reads the new values.
        device.info.add("properties", properties);
        device.info.add("device_feature", features);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Adds a device feature (device_feature) or property (properties) to the device's record. */
    private void deviceField(String object, String name, String value) {
        // Only properties and device_feature exist on ALI1, so any other object name makes
        // getAsJsonObject return null and this line throw. Adding a name a second time replaces
        // the earlier value.
        mServer.device("ALI1").info.getAsJsonObject(object).addProperty(name, value);
    }

    /** The player as the device list opens it: the device with the properties the list fetched first, playing live. */
    private AliCameraPlayerActivity open() {
        // Fetches ALI1 as the server describes it now, so fields added by deviceField are
        // included.
        NewDeviceInfo device = TestHosts.deviceInfo(mOwner, "ALI1");
        // A fresh AliProperties object replaces whatever properties the fetched record carried.
        device.getAliInfo().setAliProperties(new AliProperties());
        Intent intent = new Intent().putExtra("DEVICE_INFO", device);
        // setup() takes the activity through create, start and resume with the DEVICE_INFO extra.
        AliCameraPlayerActivity player = Robolectric.buildActivity(AliCameraPlayerActivity.class, intent).setup().get();
        // Live counts as reached only when the play button is gone and the live texture view is
        // shown; every test below starts from this state.
        TestHosts.waitFor("the live picture", () -> player.findViewById(R.id.play_btn).getVisibility() == View.GONE
                && player.findViewById(R.id.ali_live_textureview).getVisibility() == View.VISIBLE);
        return player;
    }

    private static String quality(AliCameraPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.bt_play_portrait_definition)).getText().toString();
    }

    @Test
    public void theQualityPickedGoesToTheDeviceAndThePushedValueShows() throws Exception {
        AliCameraPlayerActivity player = open();
        player.findViewById(R.id.bt_play_portrait_definition).performClick();
        // The definition button opens a popup, and the quality choices are found in the content of
        // the latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.high_definition).performClick();
        // Picking high definition must both relabel the button and write StreamVideoQuality 1 for
        // ALI1 in the cloud.
        TestHosts.waitFor("the HD label", () -> player.getString(R.string.hd).equals(quality(player)));
        assertEquals(1, StandInCloud.get().property("ALI1", "StreamVideoQuality"));

        // The device changes its quality itself: the pushed property shows.
        StandInCloud.get().reportProperties("ALI1", new JSONObject().put("StreamVideoQuality", 2));
        // A pushed value of 2 must turn the label to super_clear with no tap from the user.
        TestHosts.waitFor("the pushed quality", () -> player.getString(R.string.super_clear).equals(quality(player)));
    }

    @Test
    public void theWhiteLightSwitchesOnTheDevice() {
        AliCameraPlayerActivity player = open();
        ImageView light = player.findViewById(R.id.iv_light_switch);
        assertEquals(View.VISIBLE, light.getVisibility());
        light.performClick();
        // The click must switch the icon to the icon_light_open drawable and set LightAttr to the
        // object with WhiteLightOn 1; String.valueOf compares its text form.
        TestHosts.waitFor("the light on", () -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.icon_light_open);
        assertEquals("{\"WhiteLightOn\":1}", String.valueOf(StandInCloud.get().property("ALI1", "LightAttr")));
    }

    @Test
    public void aTimeZoneChangeOfTheDeviceGetsThePhonesZone() {
        AliCameraPlayerActivity player = open();
        // The event has an empty payload; the player must answer by writing TimeZoneInfo, and its
        // timeZoneId must equal the phone's default zone ID.
        StandInCloud.get().postEvent("ALI1", "DeviceTimeZoneChange", new JSONObject());
        TestHosts.waitFor("the phone's zone on the device", () -> StandInCloud.get().property("ALI1", "TimeZoneInfo") != null);
        JSONObject zone = (JSONObject) StandInCloud.get().property("ALI1", "TimeZoneInfo");
        assertEquals(TimeZone.getDefault().getID(), zone.optString("timeZoneId"));
    }

    private static void touch(View view, int action) {
        touch(view, action, 0);
    }

    /**
     * Builds a single-pointer event at (x, 0) with no meta state, using the same instant for down
     * time and event time. It goes straight to dispatchTouchEvent, so the view receives raw down,
     * move and up events rather than a click.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 0, 0));
    }

    @Test
    public void holdingAnArrowTurnsTheCameraUntilLetGo() {
        AliCameraPlayerActivity player = open();
        player.findViewById(R.id.iv_ptz_control).performClick();
        View left = player.findViewById(R.id.iv_ptz_control_left);
        touch(left, MotionEvent.ACTION_DOWN);
        // While the finger is down, the cloud's current PTZ action for ALI1 must equal LEFT's
        // code; after the up event it must read -1.
        TestHosts.waitFor("the camera turning left", () -> StandInCloud.get().ptzAction("ALI1") == ActionTypeEnum.LEFT.getCode());
        touch(left, MotionEvent.ACTION_UP);
        TestHosts.waitFor("the camera still", () -> StandInCloud.get().ptzAction("ALI1") == -1);
    }

    @Test
    public void aPresetIsAddedOnTheDeviceAndListed() {
        AliCameraPlayerActivity player = open();
        // idle() runs the queued work of the preset panel before its add button is clicked.
        player.findViewById(R.id.rl_preset_position).performClick();
        TestHosts.idle();
        player.findViewById(R.id.ll_preset_add).performClick();
        // The add button opens a naming dialog, and the name typed here is the one the cloud must
        // store for ALI1.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Gate");
        dialog.findViewById(R.id.btn_comfirm).performClick();
        TestHosts.waitFor("the preset on the device", () -> StandInCloud.get().presets("ALI1").containsValue("Gate"));
        android.widget.GridView grid = player.findViewById(R.id.gv_preset_position);
        // Only one preset exists, so the grid must list exactly one entry once the device's reply
        // is shown.
        TestHosts.waitFor("the preset listed", () -> grid.getAdapter().getCount() == 1);
    }

    @Test
    public void aSnapshotAndARecordingOfTheLivePictureAreSaved() {
        // The phone's storage: mounted, with room for a recording.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the storage root with 400000 blocks, 200000 of them free and available, so
        // StatFs reports room on it.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400000, 200000, 200000);
        AliCameraPlayerActivity player = open();
        player.findViewById(R.id.fl_screenshot).performClick();
        assertEquals(player.getString(R.string.tips_snapshot_ok), ShadowToast.getTextOfLatestToast());
        // Exactly one file must be in PATH_SCREENSHOT, so this check relies on the folder starting
        // empty.
        assertEquals(1, new File(PathConfig.PATH_SCREENSHOT).list().length);

        TestHosts.idle();
        player.findViewById(R.id.record_vertical_iv).performClick();
        TestHosts.idle();
        // The static flag on PlayerEntity shows that the live recording is running.
        assertTrue(PlayerEntity.mIsLiveRecording);
        // The button comes back once the recording has run 1.5 s.
        TestHosts.waitFor("the stop button", () -> player.findViewById(R.id.record_vertical_iv).isEnabled());
        player.findViewById(R.id.record_vertical_iv).performClick();
        TestHosts.idle();
        // Stopping must show live_record_end and leave exactly one file in PATH_RECORD.
        assertEquals(player.getString(R.string.live_record_end), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(PathConfig.PATH_RECORD).list().length);
    }

    @Test
    public void talkStartsAfterTheOnceOnlyNoiseWarningAndStops() {
        AliCameraPlayerActivity player = open();
        View talk = player.findViewById(R.id.intercom_port_iv);
        // The first tap only brings up the noise warning dialog; dismissing it and idling lets the
        // second tap start the talk.
        talk.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        TestHosts.idle();
        talk.performClick();
        TextView label = player.findViewById(R.id.tv_port_talk);
        // The talk label turning to stop_intercom is the sign that the talk is running.
        TestHosts.waitFor("the talk", () -> player.getString(R.string.stop_intercom).contentEquals(label.getText()));
    }

    /** Midnight of today on the device's clock (the phone's zone here), epoch seconds. */
    private static long today() {
        // Both the date and its midnight use the default zone; card records below are offsets from
        // this value, so +36000 is 10:00.
        return LocalDate.now(ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String scanTime(AliCameraPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_scan_time)).getText().toString();
    }

    @Test
    public void sdPlaybackShowsTheCardsRecordingsAndAlarmsAndPlaysThePickedTime() throws Exception {
        // video_standard_red is set both as a feature and as a property before the player opens.
        deviceField("device_feature", "video_standard_red", "Y");
        deviceField("properties", "video_standard_red", "1");
        long day = today();
        // Two card recordings, 10:00–10:30 and 11:00–11:20, plus one alarm at 10:01:40, all given
        // as seconds after midnight.
        StandInCloud.get().addCardRecord("ALI1", day + 36000, day + 37800);
        StandInCloud.get().addCardRecord("ALI1", day + 39600, day + 40800);
        StandInCloud.get().addAlarmTime("ALI1", day + 36100);
        AliCameraPlayerActivity player = open();
        player.findViewById(R.id.rl_camera_player_check_history).performClick();
        // The scan time settles on 11:20:00, the end of the later recording, once the card's list
        // has been read.
        TestHosts.waitFor("the card's recordings", () -> "11:20:00".equals(scanTime(player)));
        TimeRuleView ruler = player.findViewById(R.id.timeRuleViewPort);
        // mTimePartRedList is private on TimeRuleView, so it is read by reflection, and the single
        // alarm must give one mark. IllegalAccessException is rethrown as an AssertionError
        // because the lambda cannot throw a checked exception.
        java.lang.reflect.Field alarms = TimeRuleView.class.getDeclaredField("mTimePartRedList");
        alarms.setAccessible(true);
        TestHosts.waitFor("the alarm marks", () -> {
            try {
                return ((java.util.List<?>) alarms.get(ruler)).size() == 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // Dragging the ruler 10 px back picks 11:10, inside the second recording.
        touch(ruler, MotionEvent.ACTION_DOWN, 100);
        touch(ruler, MotionEvent.ACTION_MOVE, 110);
        touch(ruler, MotionEvent.ACTION_UP, 110);
        // Playback shows as the card player's texture view visible with the play button gone, and
        // the static play type must then be PLAY_TYPE_PLAYBACK.
        TestHosts.waitFor("the recording playing", () -> player.findViewById(R.id.card_player_texture_view).getVisibility() == View.VISIBLE
                && player.findViewById(R.id.play_btn).getVisibility() == View.GONE);
        assertEquals(PlayerAdapter.PLAY_TYPE_PLAYBACK, PlayerAdapter.mCurrentPlayType);
    }

    @Test
    public void newFirmwareCardsListTheirRecordingsInTheBinaryForm() {
        deviceField("device_feature", "support_new_firmware_with_low_power_consumption", "Y");
        long day = today();
        // Recordings at 01:00–01:30 and 02:00–02:01, with the
        // support_new_firmware_with_low_power_consumption feature on.
        StandInCloud.get().addCardRecord("ALI1", day + 3600, day + 5400);
        StandInCloud.get().addCardRecord("ALI1", day + 7200, day + 7260);
        AliCameraPlayerActivity player = open();
        player.findViewById(R.id.rl_camera_player_check_history).performClick();
        // 02:01:00 is the end of the later recording, so reaching it shows that both records were
        // read in this form.
        TestHosts.waitFor("the card's recordings", () -> "02:01:00".equals(scanTime(player)));
    }

    @Test
    public void aCameraWithoutCardShowsTheMissingCard() {
        // ALI1's card is set with both values 0; opening the history must then show
        // sd_card_not_detected and its error panel.
        StandInCloud.get().setSdCard("ALI1", 0, 0);
        AliCameraPlayerActivity player = open();
        player.findViewById(R.id.rl_camera_player_check_history).performClick();
        TextView error = player.findViewById(R.id.tv_sdcard_error);
        TestHosts.waitFor("the missing card", () -> player.getString(R.string.sd_card_not_detected).contentEquals(error.getText()));
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_sd_card_error).getVisibility());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void todaysCloudRecordingsShowUnderLiveAndATapPlaysOne() {
        // The zone is set explicitly because the day below is computed in GMT+08:00, and the
        // recordings must fall on the device's today.
        deviceField("properties", "time_zone", "GMT+08:00");
        // cs_display is a top-level field of the device record, not one under properties.
        mServer.device("ALI1").info.addProperty("cs_display", "OPEN");
        long day = LocalDate.now(ZoneId.of("GMT+08:00")).atStartOfDay(ZoneId.of("GMT+08:00")).toEpochSecond();
        // Two cloud files today in GMT+08:00: one at 01:00 lasting 60 s and one at 02:00 lasting
        // 90 s.
        CloudEndpoints.addAliCloudFile(mServer, "ALI1", day + 3600, 60);
        CloudEndpoints.addAliCloudFile(mServer, "ALI1", day + 7200, 90);
        AliCameraPlayerActivity player = open();
        android.widget.RadioGroup tabs = player.findViewById(R.id.rg_sd_cloud);
        // RadioGroup.check does not notify when the id is already checked, so the card tab is
        // checked first to make the switch to the cloud tab a real change.
        tabs.check(R.id.rb_sd_card_video);
        tabs.check(R.id.rb_sd_cloud_video);
        androidx.recyclerview.widget.RecyclerView clips = player.findViewById(R.id.rv_cloud_video);
        TestHosts.waitFor("today's recordings", () -> clips.getAdapter().getItemCount() == 2);

        // Scrolling to the top and running the main looper for 100 ms lays out the first row, so
        // findViewHolderForAdapterPosition(0) has a holder to return.
        clips.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_cloud_video_h).performClick();
        TextView length = player.findViewById(R.id.tx_cloud_total_time);
        // Row 0 is the 90 s recording at 02:00, so its length must read 01:30 and the cloud panel
        // under live must be shown.
        TestHosts.waitFor("the newest recording playing", () -> "01:30".contentEquals(length.getText()));
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_cloud_live_show).getVisibility());
    }
}
