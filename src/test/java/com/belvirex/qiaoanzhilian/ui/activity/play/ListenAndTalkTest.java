/*
 * Tests listening to a camera and holding to talk in the player. A Robolectric AudioTrack listener
 * counts the bytes of each written buffer that equals the simulated camera's tone, so mPlayed
 * grows only with the camera's sound. The simulated camera counts the microphone bytes it receives
 * in talkAudioBytes. The tests compare these counters across short real-time pauses to tell
 * whether audio is flowing or has stopped.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.belvirex.lib_common_ui.dialog.WhistlingNoiseDialog;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/** Listen and talk. */
@RunWith(RobolectricTestRunner.class)
public class ListenAndTalkTest {

    /** Runs what the last clicks posted (ButterKnife's click debounce re-enables itself there), closes the cameras. */
    @After
    public void close() {
        PlayerScreen.close();
    }

    /**
     * Total bytes of camera tone written to any AudioTrack; it is atomic because the listener runs
     * on whichever thread writes the track.
     */
    private final AtomicLong mPlayed = new AtomicLong();

    private void listenToSpeaker(PlayerScreen screen) {
        // The tone is fetched once; a written buffer counts only if it matches the tone byte for
        // byte, so any other audio is ignored.
        byte[] tone = screen.cam.sound();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            if (Arrays.equals(tone, data)) {
                mPlayed.addAndGet(data.length);
            }
        });
    }

    private static void pause(long ms) {
        try {
            // A real sleep lets the player's audio and network threads run; idle then runs what
            // they posted to the main looper.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        TestHosts.idle();
    }

    @Test
    public void listenPlaysTheCamerasSoundUntilSwitchedOff() {
        PlayerScreen screen = new PlayerScreen().listed();
        listenToSpeaker(screen);
        CameraPlayerActivity player = screen.live();
        player.findViewById(R.id.iv_vedio_open).performClick();
        // Needs the volume flag on, the volume button enabled again, and at least one tone buffer
        // played.
        TestHosts.waitFor("the camera's sound", () -> player.mVolumeOn && player.mButtonVolume.isEnabled() && mPlayed.get() > 0);
        // Because pause idles after sleeping, posted main-looper work such as the click debounce's
        // re-enable runs before the next click.
        pause(650);
        player.findViewById(R.id.iv_vedio_close).performClick();
        TestHosts.waitFor("sound off", () -> !player.mVolumeOn);
        // Buffers already queued may still play just after sound is turned off; the 250 ms settle
        // lets them drain, then the next 300 ms must add nothing.
        pause(250);
        long played = mPlayed.get();
        pause(300);
        assertEquals(played, mPlayed.get());
    }

    @Test
    public void holdToTalkMutesASimplexCameraAndSendsTheMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The constructor splits "intercom_model=single" at the first "=", so the device gets the
        // feature intercom_model with the value single.
        PlayerScreen screen = new PlayerScreen("intercom_model=single").listed();
        listenToSpeaker(screen);
        CameraPlayerActivity player = screen.live();
        player.findViewById(R.id.iv_vedio_open).performClick();
        TestHosts.waitFor("the camera's sound", () -> mPlayed.get() > 0);
        View talk = player.findViewById(R.id.intercom_port_iv);
        // A raw ACTION_DOWN at (1,1) is sent instead of a click, because talking lasts while the
        // finger is held and ends on the matching ACTION_UP below.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TestHosts.waitFor("talk sound at the camera", () -> screen.cam.talkAudioBytes.get() > 0);
        pause(250);
        // With a simplex camera the phone stops playing while talking: after a 250 ms settle, the
        // next 300 ms must add no tone bytes.
        long played = mPlayed.get();
        pause(300);
        assertEquals("the phone is muted while talking", played, mPlayed.get());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Releasing the button must resume listening; played is the count taken while muted.
        TestHosts.waitFor("the camera's sound again", () -> mPlayed.get() > played);
        // After release the microphone stream must stop too, so talkAudioBytes has to stay frozen
        // over 300 ms.
        long talked = screen.cam.talkAudioBytes.get();
        pause(300);
        assertEquals(talked, screen.cam.talkAudioBytes.get());
    }

    @Test
    public void theFirstTalkTapWarnsOfNoiseOnceThenTalks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        View talk = player.findViewById(R.id.intercom_port_iv);
        // Microphone permission is already granted, so the only thing holding back the first tap
        // is the noise warning, and talking does not start.
        talk.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof WhistlingNoiseDialog && warning.isShowing());
        assertFalse(player.mSpeaking);
        warning.dismiss();
        // Lets posted work and the click debounce finish so that the second tap registers.
        pause(650);
        talk.performClick();
        TestHosts.waitFor("talking", () -> player.mSpeaking && screen.cam.talkAudioBytes.get() > 0);
        // The latest dialog is still the same object, so the second tap showed no new warning.
        assertTrue(ShadowDialog.getLatestDialog() == warning);
    }
}
