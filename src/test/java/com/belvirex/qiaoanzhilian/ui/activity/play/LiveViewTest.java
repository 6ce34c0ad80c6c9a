/*
 * Covers live view opened the way a device-list row tap opens it. The P2P channel connects, frames
 * reach the soft monitor, and the device's settings are requested. A camera that sends no frames
 * is dropped after 20 seconds, the support_play_stop feature stops viewing after 15 minutes with a
 * continue dialog, and a device with no P2P camera makes the player finish. Time moves through the
 * main looper's idleFor, so timers fire without real waiting.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.belvirex.p2p.P2PManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Live view from a row tap of the device list. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /** Runs what the last clicks posted (ButterKnife's click debounce re-enables itself there), closes the cameras. */
    @After
    public void close() {
        PlayerScreen.close();
    }

    @Test
    public void connectsStartsAndShowsTheCamerasPictures() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        assertTrue(screen.camera.isChannelConnected(0));
        assertEquals(View.VISIBLE, player.mSoftMonitor.getVisibility());
        assertEquals(320, player.mSoftMonitor.getVideoWidth());
        // the device's settings asked for on opening: time zone, zoom, flip, device and SD info
        assertTrue(screen.cam.requests.containsAll(java.util.Arrays.asList(5024, 69635, 66418, 66352)));
    }

    @Test
    public void aCameraSendingNoPicturesIsStoppedAfter20Seconds() {
        PlayerScreen screen = new PlayerScreen().listed();
        // With frames off only the session and channel come up, so open is used here; live would
        // wait for pictures that never arrive.
        screen.cam.sendsFrames = false;
        CameraPlayerActivity player = screen.open();
        TestHosts.waitFor("the channel", () -> screen.camera.isChannelConnected(0));
        // Nineteen seconds of looper time: one second short of the limit, the session must still
        // be up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(screen.camera.isSessionConnected());
        // The twentieth second fires the no-frame timeout; the disconnect is polled for rather
        // than asserted at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHosts.waitFor("the disconnect", () -> !screen.camera.isSessionConnected());
        // The play button showing again marks live view as stopped.
        assertEquals(View.VISIBLE, player.mPlayBtn.getVisibility());
    }

    @Test
    public void liveViewStopsAfter15UnattendedMinutesWhereTheDeviceSaysSo() {
        // support_play_stop has no "=", so it becomes the device feature support_play_stop with
        // the value Y.
        PlayerScreen screen = new PlayerScreen("support_play_stop").listed();
        CameraPlayerActivity player = screen.live();
        // Fifteen minutes of looper time with no input must bring up the stop dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, player.mPlayBtn.getVisibility());
        // "continue watching" starts live view again
        dialog.findViewById(R.id.bt_confirm).performClick();
        // A hidden play button means live view has resumed.
        TestHosts.waitFor("pictures again", () -> player.mPlayBtn.getVisibility() == View.GONE);
    }

    @Test
    public void withoutTheSettingLiveViewGoesOnAfter15Minutes() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // Without the feature, the same fifteen minutes leaves live view running.
        assertEquals(View.GONE, player.mPlayBtn.getVisibility());
    }

    @Test
    public void aDeviceWithoutItsP2PCameraInTheListFinishes() {
        PlayerScreen screen = new PlayerScreen().listed();
        // Clearing the P2P list after listing leaves the row's device with no camera to connect
        // to.
        P2PManager.mP2PCameraList.clear();
        assertTrue(screen.open().isFinishing());
        // The simulated camera got no requests, so the player finished before it sent any.
        assertTrue(screen.cam.requests.isEmpty());
    }
}
