/*
 * Exercises the live player for a two-channel gun-ball camera, set up through GunBallScreen
 * against the simulated camera and hosts. Most tests call screen.live(), which opens the player
 * and waits until both monitors have a picture, then press a control and check the camera, the
 * files written or the next started activity. phone() grants storage and audio permissions and
 * fakes a mounted card before each test, and idle() drains the main looper after it so posted
 * click work finishes. pause() sleeps on the real clock before taps that the player rate-limits.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.lib_common_ui.dialog.WhistlingNoiseDialog;
import com.belvirex.p2p.P2PManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.NewShareDeviceActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

/** The gun-ball live player, opened from a row tap of the device list. */
@RunWith(RobolectricTestRunner.class)
public class GunBallCameraPlayerActivityTest {

    @Before
    public void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // a mounted card with 1 GB free on the phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 262144 blocks of Robolectric's default 4096-byte block size make 1 GiB, given as total,
        // free and available alike.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    /** Runs what the last clicks posted (ButterKnife's click debounce re-enables itself there). */
    @After
    public void idle() {
        TestHosts.idle();
    }

    /**
     * A folder that does not exist yet gives an empty array instead of null, so a missing file
     * fails the count as 0 rather than with a NullPointerException.
     */
    private static File[] files(String folder, String suffix) {
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    /**
     * Sleeps on the real clock, not the looper's, then runs what became due; an interrupt turns
     * into a test failure.
     */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestHosts.idle();
    }

    /**
     * Clicks the view, lets the click's posted work run, and returns the next activity the player
     * started for a result, or null if none.
     */
    private static ShadowActivity.IntentForResult started(GunBallCameraPlayerActivity player, int viewId) {
        player.findViewById(viewId).performClick();
        TestHosts.idle();
        return shadowOf(player).getNextStartedActivityForResult();
    }

    @Test
    public void theDeviceListOpensThisPlayerForAGunBallCameraWithBothChannels() {
        // Creates the owner, device and simulated camera; the device list below builds its own P2P
        // camera, hence the cleared list.
        GunBallScreen screen = new GunBallScreen();
        P2PManager.mP2PCameraList.clear();
        NewMainDeviceListActivity main = TestHosts.openDeviceList(1);
        // Drains what the list started on opening, so that nextStarted returns the player opened
        // by the row tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the list's own requests (permissions)
        }
        RecyclerView rows = main.findViewById(R.id.recycler_view_device_list);
        // Robolectric does no layout by itself; without this measure and layout at 1080 by 2000 no
        // view holder exists for position 0 and the lookup returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roundiv_bg).performClick();
        Intent intent = TestHosts.nextStarted(main);
        assertEquals(GunBallCameraPlayerActivity.class.getName(), intent.getComponent().getClassName());
        GunBallCameraPlayerActivity player = Robolectric.buildActivity(GunBallCameraPlayerActivity.class, intent).setup().get();
        // Both monitors must report a video width, showing the intent built by the list is enough
        // to connect both channels.
        TestHosts.waitFor("both channels' pictures", () -> player.mSoftMonitor.getVideoWidth() > 0
                && player.mSoftMonitor2.getVideoWidth() > 0);
    }

    @Test
    public void showsBothChannelsOfTheCameraAndItsQuality() {
        GunBallScreen screen = new GunBallScreen();
        // Seeds the camera's quality with 1 so the player labels it HD; unseeded, the label reads
        // as flow, as the next test shows.
        screen.cam.state.put(PlayerIoctrls.QUALITY, 1);
        GunBallCameraPlayerActivity player = screen.live();
        assertTrue(screen.camera.isChannelConnected(0) && screen.camera.isChannelConnected(1));
        assertEquals(320, player.mSoftMonitor.getVideoWidth());
        assertEquals(320, player.mSoftMonitor2.getVideoWidth());
        // The label is set asynchronously, so it is polled rather than asserted.
        TestHosts.waitFor("the quality", () -> player.getString(R.string.hd).contentEquals(player.mButtonDefinition.getText()));
    }

    @Test
    public void theQualityChosenGoesToTheCamera() {
        GunBallScreen screen = new GunBallScreen();
        GunBallCameraPlayerActivity player = screen.live();
        // Waits for the initial flow label first, so the later HD label can only come from the
        // popup choice.
        TestHosts.waitFor("the quality", () -> player.getString(R.string.flow).contentEquals(player.mButtonDefinition.getText()));
        player.mButtonDefinition.performClick();
        // The definition button opens a PopupWindow, fetched from the application shadow since it
        // is not part of the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.high_definition).performClick();
        TestHosts.waitFor("HD", () -> player.getString(R.string.hd).contentEquals(player.mButtonDefinition.getText()));
        // PlayerIoctrls.num reads back 1 for QUALITY, the same value that gives the HD label in
        // showsBothChannelsOfTheCameraAndItsQuality.
        assertEquals(1, PlayerIoctrls.num(screen.cam, PlayerIoctrls.QUALITY, 0));
        // After the quality change the test waits for channel 0 to deliver a frame again.
        TestHosts.waitFor("pictures again", () -> screen.camera.getLastFrame(0) != null);
    }

    @Test
    public void listenAndTalkAfterTheNoiseWarning() {
        GunBallScreen screen = new GunBallScreen();
        GunBallCameraPlayerActivity player = screen.live();
        pause(650);   // the player takes one listen/talk/snapshot tap per 600 ms (wall clock), whichever screen had the last
        player.mButtonVolume.performClick();
        // Also waits for the button to be enabled again, so the next tap is not dropped.
        TestHosts.waitFor("listening", () -> player.mVolumeOn && player.mButtonVolume.isEnabled());

        // The first talk tap shows only the noise warning; talking starts on the tap after the
        // warning is dismissed.
        player.findViewById(R.id.intercom_port_iv_new).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof WhistlingNoiseDialog && warning.isShowing());
        warning.dismiss();
        // Another real-clock pause, since the talk tap above counts toward the same tap limit.
        pause(650);
        player.findViewById(R.id.intercom_port_iv_new).performClick();
        // Talk is confirmed at both ends: the player's flag and audio bytes counted by the
        // simulated camera.
        TestHosts.waitFor("talk sound at the camera", () -> player.mSpeaking && screen.cam.talkAudioBytes.get() > 0);
    }

    @Test
    public void aSnapshotSavesBothChannels() {
        GunBallScreen screen = new GunBallScreen();
        GunBallCameraPlayerActivity player = screen.live();
        pause(650);
        // One tap saves a picture of each channel: one under PATH_SCREENSHOT and one under its gun
        // subfolder.
        player.findViewById(R.id.iv_screenshot).performClick();
        assertEquals(1, files(PathConfig.PATH_SCREENSHOT, ".jpg").length);
        assertEquals(1, files(PathConfig.PATH_SCREENSHOT + "gun", ".jpg").length);
    }

    @Test
    public void recordingWritesAClipUnderTheRecordFolder() {
        GunBallScreen screen = new GunBallScreen();
        GunBallCameraPlayerActivity player = screen.live();
        player.findViewById(R.id.record_vertical_iv_new).performClick();
        // The button text doubles as the record timer; 00:01 means a second of clip has been
        // recorded.
        TestHosts.waitFor("one second recorded", () -> "00:01".contentEquals(player.record_vertical_iv_new.getText()));
        File[] clips = files(PathConfig.PATH_RECORD, ".mp4");
        assertEquals(1, clips.length);
        // The clip must already hold data while recording, not only after stop.
        assertTrue(clips[0].length() > 0);
        player.findViewById(R.id.record_vertical_iv_new).performClick();
        TestHosts.idle();
        assertEquals(player.getString(R.string.live_record_end), ShadowToast.getTextOfLatestToast());
        // Stopping shows the end toast and clears the timer text.
        assertEquals("", player.record_vertical_iv_new.getText().toString());
    }

    @Test
    public void fullScreenTurnsToTheLandscapeControlsAndBack() {
        GunBallScreen screen = new GunBallScreen();
        // Keeps the controller because configurationChange has to be driven through it.
        ActivityController<GunBallCameraPlayerActivity> controller = screen.open(GunBallCameraPlayerActivity.class);
        GunBallCameraPlayerActivity player = controller.get();
        TestHosts.waitFor("both channels' pictures", () -> player.mSoftMonitor2.getVideoWidth() > 0);
        player.fullscreen_iv.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // Requesting landscape does not rotate the test device; the qualifier together with
        // configurationChange makes the rotation happen.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, player.title_landscape_rl.getVisibility());
        assertEquals(View.GONE, player.rl_camera_play.getVisibility());
        // The second channel stays connected across the configuration change.
        assertTrue(screen.camera.isChannelConnected(1));
        player.iv_landscape_cancel.performClick();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Cancel asks for sensor portrait, not fixed portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.rl_camera_play.getVisibility());
    }

    @Test
    public void messagesSdSettingsAndShareOpenForTheCamera() {
        GunBallScreen screen = new GunBallScreen();
        GunBallCameraPlayerActivity player = screen.live();
        // Messages, SD playback, settings and share each start for the same camera, with the
        // request codes the player sends.
        ShadowActivity.IntentForResult messages = started(player, R.id.img_news);
        assertEquals(MessageListActivity.class.getName(), messages.intent.getComponent().getClassName());
        assertEquals(GunBallScreen.UID, messages.intent.getStringExtra("dev_uid"));
        assertEquals(23, messages.requestCode);
        Intent sd = started(player, R.id.rl_card_record).intent;
        assertEquals(GunBallSdPlaybackPlayerActivity.class.getName(), sd.getComponent().getClassName());
        // SD playback gets the whole device info, while the message list gets only the uid.
        assertEquals(GunBallScreen.UID, ((NewDeviceInfo) sd.getSerializableExtra("DEVICE_INFO")).getUId());
        ShadowActivity.IntentForResult settings = started(player, R.id.setting_iv);
        assertEquals(NewDeviceSettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(2, settings.requestCode);
        ShadowActivity.IntentForResult share = started(player, R.id.share_iv);
        assertEquals(NewShareDeviceActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(22, share.requestCode);
    }

    @Test
    public void aCameraWithAPrivacyCoverIsAskedForItsStateOverMqtt() {
        // The feature flag makes the player show its privacy overlay; withMqtt connects MQTT
        // first, since the play tap's request goes out over it.
        GunBallScreen screen = new GunBallScreen("device_feature.physical_privacy_cover", "Y").withMqtt();
        GunBallCameraPlayerActivity player = screen.live();
        assertEquals(View.VISIBLE, player.fl_privacy_mode.getVisibility());
        player.findViewById(R.id.play_btn).performClick();
        // Polls the commands the MQTT host received until one carries cmd code 0x103B0.
        TestHosts.waitFor("the privacy state asked", () -> screen.hosts.mqtt.received.stream()
                .anyMatch(c -> c.get("cmd").getAsInt() == 0x103B0));
    }

    @Test
    public void aDeviceMissingFromTheListsFinishes() {
        GunBallScreen screen = new GunBallScreen();
        // Emptying the P2P list after set-up leaves the device in the device list but with no
        // camera object.
        P2PManager.mP2PCameraList.clear();
        assertTrue(screen.open(GunBallCameraPlayerActivity.class).get().isFinishing());
        // The player finishes and the simulated camera received no request.
        assertTrue(screen.cam.requests.isEmpty());
    }

    @Test
    public void aCameraSendingNoPicturesIsStoppedAfter20Seconds() {
        GunBallScreen screen = new GunBallScreen();
        // The camera connects its channels but never sends a frame.
        screen.cam.sendsFrames = false;
        screen.open(GunBallCameraPlayerActivity.class);
        TestHosts.waitFor("the channels", () -> screen.camera.isChannelConnected(1));
        // Advances the looper clock 19 seconds past the channels' connection; the session must
        // still be up then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(screen.camera.isSessionConnected());
        // One more second reaches 20, which stops the session; the wait lets the disconnect
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHosts.waitFor("the disconnect", () -> !screen.camera.isSessionConnected());
        // The session and channel 0 are both closed.
        assertFalse(screen.camera.isChannelConnected(0));
    }
}
