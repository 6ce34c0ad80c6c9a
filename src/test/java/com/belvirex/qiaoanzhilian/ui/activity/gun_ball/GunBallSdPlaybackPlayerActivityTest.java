/*
 * Drives the SD-card playback screen of a gun-ball camera against test hosts that hold a fixed set
 * of recordings for today and yesterday. `camera()` seeds the recordings and `open()` waits until
 * the screen has turned them into time parts. The tests then drag the time rule, tap pause and
 * speed, switch days, and read the playback state that the hosts keep for the camera. Each test
 * leaves the hosts idle afterwards, so pending work does not leak into the next test.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PlayLoadingView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SD-card playback of the gun-ball camera, opened from its live player. */
@RunWith(RobolectricTestRunner.class)
public class GunBallSdPlaybackPlayerActivityTest {

    /**
     * Runs after every test so that background work the screen started ends before the next test's
     * hosts are used.
     */
    @After
    public void idle() {
        TestHosts.idle();
    }

    /**
     * A camera that plays back on its live channel, with pause and 2X/4X/16X: today recordings at 1:00 and at 2:00
     * (cut in two by a 3 s gap), then one 10 s later; yesterday one at 10:00.
     */
    private static GunBallScreen camera() {
        // Turns on the new playback, pausing during playback, and the three fast-forward multiples
        // that the speed list later shows.
        GunBallScreen screen = new GunBallScreen("device_feature.support_new_play_back", "Y",
                "device_feature.playback_suspended", "Y", "device_feature.playback_fast_forward", "2X|4X|16X");
        // Today's start, in seconds; the offsets below are seconds into the day, so 3600 is 1:00
        // and 7200 is 2:00.
        long today = screen.day(0);
        PlayerIoctrls.addRecording(screen.cam, today + 3600, today + 3660);
        PlayerIoctrls.addRecording(screen.cam, today + 7200, today + 7260);
        // Starts 3 s after the previous recording ends (7260 to 7263), so the screen joins it to
        // that one as a single 7200–7320 part.
        PlayerIoctrls.addRecording(screen.cam, today + 7263, today + 7320);
        // Starts 10 s after 7320, so it stays its own part; today therefore gives three parts.
        PlayerIoctrls.addRecording(screen.cam, today + 7330, today + 7380);
        // Yesterday's only recording, 36000 to 37800, which is 10:00 to 10:30.
        PlayerIoctrls.addRecording(screen.cam, screen.day(1) + 36000, screen.day(1) + 37800);
        return screen;
    }

    /** The player with the day's recordings drawn (asked for after the first picture). */
    private static GunBallSdPlaybackPlayerActivity open(GunBallScreen screen) {
        GunBallSdPlaybackPlayerActivity player = screen.open(GunBallSdPlaybackPlayerActivity.class).get();
        // The time parts are fetched after the first picture, so `timePartLists` stays null until
        // then and must be waited for.
        TestHosts.waitFor("the day's recordings", () -> player.timePartLists != null);
        return player;
    }

    /** Drags the time rule so that it points at second of the day. */
    private static void drag(TimeRuleView rule, int second) {
        // Treats one pixel of finger movement as 60 seconds on the rule. Moving right points
        // earlier: from 7380 to 7290, dx is 90 / 60 = 1.5 px.
        float dx = (rule.getCurrentTime() - second) / 60f;
        // A down, move and up at the same y count as one horizontal drag; only the x offset
        // changes the time.
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500 + dx, 10, 0));
    }

    /**
     * Finds the loading circle among the monitor layout's children and fails the test if there is
     * none.
     */
    private static View loading(GunBallSdPlaybackPlayerActivity player) {
        for (int i = 0; i < player.mLiveMonitorLayout.getChildCount(); i++) {
            if (player.mLiveMonitorLayout.getChildAt(i) instanceof PlayLoadingView) {
                return player.mLiveMonitorLayout.getChildAt(i);
            }
        }
        throw new AssertionError("no loading view");
    }

    private static int icon(View view) {
        // Gets the drawable resource that the view's background was inflated from, so the play or
        // pause icon can be compared by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theDaysRecordingsWithShortGapsJoinedPlayFromTheDraggedTime() {
        GunBallScreen screen = camera();
        GunBallSdPlaybackPlayerActivity player = open(screen);
        // The three parts are 3600–3660, the joined 7200–7320, and 7330–7380.
        assertEquals(3, player.timePartLists.size());
        assertEquals(7200, player.timePartLists.get(1).startTime);
        assertEquals(7320, player.timePartLists.get(1).endTime);
        // The rule first points at the end of the day's last recording, 7380.
        assertEquals(7380, player.timeRuleViewPort.getCurrentTime());

        drag(player.timeRuleViewPort, 7290);
        TestHosts.waitFor("playback", () -> PlayerIoctrls.playback(screen.cam) != null);
        PlayerIoctrls.Playback playback = PlayerIoctrls.playback(screen.cam);
        // The position is in milliseconds. Dividing it by 1000 gives seconds, which must reach at
        // least the dragged 7290 s into today.
        assertTrue(playback.positionMs / 1000 >= screen.day(0) + 7290);
        // the player takes pause and speed taps once the playback's pictures show (no loading circle)
        TestHosts.waitFor("playback pictures", () -> loading(player).getVisibility() == View.GONE);

        player.findViewById(R.id.rl_playback).performClick();
        TestHosts.waitFor("paused", () -> playback.paused && icon(player.iv_playback) == R.drawable.icon_playback_play);
        // Lets the pause finish settling before the next tap, so the resume is not lost in
        // between.
        TestHosts.idle();
        player.findViewById(R.id.rl_playback).performClick();
        TestHosts.waitFor("resumed", () -> !playback.paused && icon(player.iv_playback) == R.drawable.icon_playback_pause);
        TestHosts.idle();

        player.findViewById(R.id.rl_playback_fast).performClick();
        ListView multiples = player.popupWindow.getContentView().findViewById(R.id.list);
        // Four entries: the three fast-forward multiples plus normal speed.
        assertEquals(4, multiples.getCount());
        // Entry 0 is 16X, so the list runs from fastest to slowest.
        multiples.performItemClick(multiples.getChildAt(0), 0, 0);
        TestHosts.waitFor("16x", () -> playback.speed == 16 && "16X".contentEquals(player.tx_playback_multiple.getText()));
        // Entry 3, the last one, returns the playback to speed 1.
        multiples.performItemClick(multiples.getChildAt(3), 3, 0);
        TestHosts.waitFor("1x", () -> playback.speed == 1);
    }

    @Test
    public void openedFromTheLivePlayerLeftStoppedTheRecordingsAreListedAndPlay() {
        GunBallScreen screen = camera();
        GunBallCameraPlayerActivity live = screen.live();
        live.findViewById(R.id.rl_card_record).performClick();
        Intent sd = shadowOf(live).getNextStartedActivity();
        // Pausing the live screen before building the SD screen, and stopping it only after,
        // follows Android's own order when one activity starts another.
        screen.liveController.pause();   // as Android leaves it: paused, the SD player started, then stopped
        // Built from the Intent that the live screen's card-record button started, so it gets the
        // same extras that a real tap passes.
        GunBallSdPlaybackPlayerActivity player = Robolectric.buildActivity(GunBallSdPlaybackPlayerActivity.class, sd).setup().get();
        screen.liveController.stop();
        TestHosts.waitFor("the day's recordings", () -> player.timePartLists != null);
        assertEquals(3, player.timePartLists.size());
        drag(player.timeRuleViewPort, 3630);
        TestHosts.waitFor("playback", () -> PlayerIoctrls.playback(screen.cam) != null);
        // The recording at 3600–3660 holds 3630, so playback must start at or after 1:00:30 today.
        assertTrue(PlayerIoctrls.playback(screen.cam).positionMs / 1000 >= screen.day(0) + 3630);
    }

    @Test
    public void otherDaysShowTheirRecordings() {
        GunBallScreen screen = camera();
        GunBallSdPlaybackPlayerActivity player = open(screen);
        // The left arrow steps back one day, to yesterday with its single recording.
        player.findViewById(R.id.iv_camera_player_calendar_left).performClick();
        TestHosts.waitFor("yesterday's recording", () -> player.timePartLists.size() == 1);
        // 36000 s is 10:00, where yesterday's recording starts.
        assertEquals(36000, player.timePartLists.get(0).startTime);
        player.findViewById(R.id.iv_camera_player_calendar_right).performClick();
        TestHosts.waitFor("today's recordings", () -> player.timePartLists.size() == 3);
        // Coming back to today must still leave a date in the header.
        assertNotNull(player.mSelectedDateTextView.getText());
    }
}
