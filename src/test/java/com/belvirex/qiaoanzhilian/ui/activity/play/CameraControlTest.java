/*
 * Checks the live-view camera controls of CameraPlayerActivity against a simulated camera set up
 * through PlayerScreen. Each test builds a PlayerScreen with the property names it needs, calls
 * listed and then live to get a running player, and drives views with clicks or synthetic touch
 * events. It then waits on state the fake camera records through PlayerIoctrls: quality, the last
 * PTZ command number, the PTZ_MOVES list and zoom. Commands arrive asynchronously, so checks go
 * through TestHosts.waitFor. PlayerScreen.close runs after every test.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Stream quality, PTZ, zoom and the low-battery banner. */
@RunWith(RobolectricTestRunner.class)
public class CameraControlTest {

    /** Runs what the last clicks posted (ButterKnife's click debounce re-enables itself there), closes the cameras. */
    @After
    public void close() {
        PlayerScreen.close();
    }

    /**
     * Builds a single-pointer event with down time 0 and event time time, at x and a fixed y of
     * 50. Every gesture is therefore horizontal and steps differ only in x and timestamp.
     */
    private static void touch(View view, int action, float x, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 50, 0));
    }

    /**
     * Reads the PTZ direction codes the fake camera has recorded, in order of arrival. Before the
     * first move it returns an empty list, so size and isEmpty checks work.
     */
    private static List<Integer> moves(PlayerScreen screen) {
        List<Integer> moves = (List<Integer>) screen.cam.state.get(PlayerIoctrls.PTZ_MOVES);
        return moves == null ? java.util.Collections.emptyList() : moves;
    }

    @Test
    public void qualityIsReadFromTheCameraAndSetOnIt() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        Button definition = player.findViewById(R.id.bt_play_portrait_definition);
        // The button shows the camera's current quality, so the flow label appearing means the
        // player has read it from the camera.
        TestHosts.waitFor("the camera's quality", () -> player.getString(R.string.flow).contentEquals(definition.getText()));
        definition.performClick();
        // The quality choices open in a PopupWindow, taken from Robolectric's record of the latest
        // one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.high_definition).performClick();
        TestHosts.waitFor("HD", () -> player.getString(R.string.hd).contentEquals(definition.getText()));
        // Choosing HD sets the camera's quality to 1; 0 is only the default num returns if nothing
        // was set.
        assertEquals(1, PlayerIoctrls.num(screen.cam, PlayerIoctrls.QUALITY, 0));
        // Changing the quality interrupts the picture, so the test waits until the play button
        // hides and frames arrive again.
        TestHosts.waitFor("pictures again", () -> player.mPlayBtn.getVisibility() == View.GONE && screen.camera.getLastFrame(0) != null);
    }

    @Test
    public void heldArrowsPanUntilReleasedAndSwapOnAFlippedPicture() {
        PlayerScreen screen = new PlayerScreen("support_wheel_control_ptz", "image_rollovers").listed();
        CameraPlayerActivity player = screen.live();
        View left = player.findViewById(R.id.iv_ptz_control_left);
        // With these properties the arrow pad is shown.
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_ptz_control).getVisibility());
        touch(left, MotionEvent.ACTION_DOWN, 5, 0);
        // Holding left makes the player send moves again and again until release; two recorded
        // moves show the repetition.
        TestHosts.waitFor("the head turning left, repeated", () -> moves(screen).size() >= 2);
        // On a picture that is not flipped, left arrives as direction 6.
        assertEquals(6, (int) moves(screen).get(0));
        assertEquals(6, (int) moves(screen).get(1));
        touch(left, MotionEvent.ACTION_UP, 5, 100);
        // After release the last PTZ command number is 0; -1 is only the default if none arrived.
        TestHosts.waitFor("stopped", () -> PlayerIoctrls.num(screen.cam, PlayerIoctrls.PTZ, -1) == 0);
        // The first player is torn down before the device info changes, so the second one starts
        // from the new properties.
        screen.controller.pause().stop().destroy();

        // flip_mirror 1 is added to the properties, and listed runs again so the device list
        // carries it.
        screen.device.info.add("properties", JsonParser.parseString("{\"flip_mirror\":1}"));
        screen.listed();
        // Clears the earlier moves so the first entry belongs to the flipped player.
        screen.cam.state.remove(PlayerIoctrls.PTZ_MOVES);
        CameraPlayerActivity flipped = screen.live();
        touch(flipped.findViewById(R.id.iv_ptz_control_left), MotionEvent.ACTION_DOWN, 5, 0);
        TestHosts.waitFor("the head turning, swapped", () -> !moves(screen).isEmpty());
        // The same left arrow now sends 3, not 6, on the flipped picture.
        assertEquals(3, (int) moves(screen).get(0));
        touch(flipped.findViewById(R.id.iv_ptz_control_left), MotionEvent.ACTION_UP, 5, 100);
    }

    @Test
    public void aSwipeOnThePictureTurnsTheHeadOneStep() {
        PlayerScreen screen = new PlayerScreen("yuntai_control").listed();
        CameraPlayerActivity player = screen.live();
        // A 120-pixel drag to the right over 150 ms across the picture view.
        touch(player.mSoftMonitor, MotionEvent.ACTION_DOWN, 100, 0);
        touch(player.mSoftMonitor, MotionEvent.ACTION_MOVE, 160, 50);
        touch(player.mSoftMonitor, MotionEvent.ACTION_MOVE, 220, 100);
        touch(player.mSoftMonitor, MotionEvent.ACTION_UP, 220, 150);
        TestHosts.waitFor("a step", () -> !moves(screen).isEmpty());
        // The swipe sends a single move with direction 6.
        assertEquals(6, (int) moves(screen).get(0));
        // Advancing the main looper by 500 ms lets the delayed stop run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestHosts.waitFor("the stop", () -> PlayerIoctrls.num(screen.cam, PlayerIoctrls.PTZ, -1) == 0);
    }

    @Test
    public void theZoomRuleShowsTheCamerasZoomAndSetsIt() {
        PlayerScreen screen = new PlayerScreen("zoom").listed();
        // The camera reports zoom 3 before the player opens, and the rule must show that value.
        screen.cam.state.put(PlayerIoctrls.ZOOM, 3);
        CameraPlayerActivity player = screen.live();
        TestHosts.waitFor("the zoom", () -> player.zoom_rule_view.getVisibility() == View.VISIBLE
                && player.zoom_rule_view.getCurrentValue() == 3);
        // 37 dp converted to pixels. The drag covers two such steps leftward, and the camera is
        // then expected at 5, two above the starting 3.
        float step = player.getResources().getDisplayMetrics().density * 37;
        touch(player.zoom_rule_view, MotionEvent.ACTION_DOWN, 200, 0);
        touch(player.zoom_rule_view, MotionEvent.ACTION_MOVE, 200 - step, 1000);
        touch(player.zoom_rule_view, MotionEvent.ACTION_MOVE, 200 - 2 * step, 2000);
        touch(player.zoom_rule_view, MotionEvent.ACTION_UP, 200 - 2 * step, 3000);
        TestHosts.waitFor("the camera zoomed", () -> PlayerIoctrls.num(screen.cam, PlayerIoctrls.ZOOM, 0) == 5);
    }

    @Test
    public void theLowBatteryBannerFollowsTheCamerasReport() {
        PlayerScreen screen = new PlayerScreen("battery_management").listed();
        CameraPlayerActivity player = screen.live();
        assertEquals(View.GONE, player.cl_low_battery.getVisibility());
        // A report of 10 shows the banner; the later report of 80 hides it again.
        PlayerIoctrls.battery(screen.cam, 10);
        TestHosts.waitFor("the banner", () -> player.cl_low_battery.getVisibility() == View.VISIBLE);
        PlayerIoctrls.battery(screen.cam, 80);
        TestHosts.waitFor("no banner", () -> player.cl_low_battery.getVisibility() == View.GONE);
        // The battery reports do not drop channel 0.
        assertTrue(screen.camera.isChannelConnected(0));
    }
}
