/*
 * Covers playback of SD-card recordings in the live player against the camera kept by
 * PlayerIoctrls. camera() seeds recordings and an alarm at times counted from screen.day(n),
 * history() opens the history panel and waits for the day's parts, and drag() moves the time rule
 * to a second of the day to start playback. The tests then follow the player's playback state and
 * selected channel along with the camera's playback position, pause flag and speed, the return to
 * live when a recording ends, and stepping back to earlier days.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** SD-card playback from the camera's recordings. */
@RunWith(RobolectricTestRunner.class)
public class SdPlaybackTest {

    /** Runs what the last clicks posted (ButterKnife's click debounce re-enables itself there), closes the cameras. */
    @After
    public void close() {
        PlayerScreen.close();
    }

    /**
     * A camera with five recordings today (two packets of the list), one yesterday, none the day before, and an
     * alarm during the second recording, marked red where the device says so.
     */
    private static PlayerScreen camera(String... features) {
        PlayerScreen screen = new PlayerScreen(features);
        // Times are epoch seconds: today's recordings run from hour h to h plus 60 s for h 1 to 5,
        // yesterday's from 36000 to 37800, and the alarm from 7210 to 7240, inside the 7200 to
        // 7260 recording.
        screen.device.info.add("properties", JsonParser.parseString("{\"video_standard_red\":\"1\"}"));
        long today = screen.day(0);
        for (int hour = 1; hour <= 5; hour++) {
            PlayerIoctrls.addRecording(screen.cam, today + hour * 3600, today + hour * 3600 + 60);
        }
        PlayerIoctrls.addRecording(screen.cam, screen.day(1) + 36000, screen.day(1) + 37800);
        PlayerIoctrls.addAlarm(screen.cam, today + 7210, today + 7240);
        return screen.listed();
    }

    /** The live view with its history panel open and the day's recordings drawn. */
    private static CameraPlayerActivity history(PlayerScreen screen) {
        CameraPlayerActivity player = screen.live();
        // no_more_data_tv opens the history panel; timePartLists is null until the day's list
        // arrives, which is what the wait checks.
        player.findViewById(R.id.no_more_data_tv).performClick();
        TestHosts.waitFor("the day's recordings", () -> player.timePartLists != null);
        return player;
    }

    /** Drags the time rule so that it points at second of the day. */
    private static void drag(TimeRuleView rule, int second) {
        // One pixel of drag is taken as 60 seconds and dragging right moves the time back; from
        // 18060 to 10830 gives dx = 7230 / 60 = 120.5.
        float dx = (rule.getCurrentTime() - second) / 60f;
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500 + dx, 10, 0));
    }

    @Test
    public void theDaysRecordingsAreDrawnAndADragPlaysFromThere() {
        PlayerScreen screen = camera("playback_suspended", "playback_fast_forward=2X|4X|16X", "support_video_red");
        CameraPlayerActivity player = history(screen);
        // Parts are seconds of the day, so part 1 starts at 7200.
        assertEquals(5, player.timePartLists.size());
        assertEquals(2 * 3600, player.timePartLists.get(1).startTime);
        TestHosts.waitFor("the alarm mark", () -> player.mAlarmRecordBeanList.size() == 1);
        assertEquals(7210, player.mAlarmRecordBeanList.get(0).startTime);
        // The rule starts at the end of the last recording, 5 * 3600 + 60 = 18060.
        assertEquals(5 * 3600 + 60, player.timeRuleViewPort.getCurrentTime());

        drag(player.timeRuleViewPort, 3 * 3600 + 30);
        // Playback shows as state 1 on channel 1 with the loading view gone; the camera's position
        // in ms must be at or past today plus 10830 s.
        TestHosts.waitFor("playback pictures", () -> player.mPlaybackState == 1 && player.mSelectedChannel == 1
                && player.mPlayerLoadingView.getVisibility() == View.GONE);
        PlayerIoctrls.Playback playback = PlayerIoctrls.playback(screen.cam);
        assertTrue(playback.positionMs / 1000 >= screen.day(0) + 3 * 3600 + 30);

        player.findViewById(R.id.rl_playback).performClick();
        // State 2 with the camera paused means pause; idle runs the posted work before the second
        // press resumes.
        TestHosts.waitFor("paused", () -> player.mPlaybackState == 2 && playback.paused);
        TestHosts.idle();
        player.findViewById(R.id.rl_playback).performClick();
        TestHosts.waitFor("resumed", () -> player.mPlaybackState == 1 && !playback.paused);

        player.findViewById(R.id.rl_playback_fast).performClick();
        ListView multiples = player.popupWindow.getContentView().findViewById(R.id.list);
        assertEquals(4, multiples.getCount());
        // Entry 0 of the multiples list is expected to set speed 16 and the 16X label.
        multiples.performItemClick(multiples.getChildAt(0), 0, 0);
        TestHosts.waitFor("16x", () -> playback.speed == 16 && "16X".contentEquals(player.tx_playback_multiple.getText()));
    }

    @Test
    public void theEndOfTheRecordingReturnsToLiveView() {
        PlayerScreen screen = camera();
        CameraPlayerActivity player = history(screen);
        // Dragging to 18058 leaves two seconds of the last recording, so playback starts and soon
        // ends; the player is then back on live at state 0, channel 0, and the camera has no
        // playback.
        drag(player.timeRuleViewPort, 5 * 3600 + 58);
        TestHosts.waitFor("playback", () -> player.mPlaybackState == 1);
        TestHosts.waitFor("the end of the recording", () -> player.mPlaybackState == 0
                && player.mVideoType == PlayerStatus.VideoType.LIVING && player.mSelectedChannel == 0);
        assertTrue(PlayerIoctrls.playback(screen.cam) == null);
    }

    @Test
    public void otherDaysShowTheirRecordingsOrNone() {
        PlayerScreen screen = camera();
        CameraPlayerActivity player = history(screen);
        // Each left arrow steps one day back; yesterday holds the single part starting at 36000.
        player.findViewById(R.id.iv_camera_player_calendar_left).performClick();
        TestHosts.waitFor("yesterday's recording", () -> player.timePartLists.size() == 1);
        assertEquals(10 * 3600, player.timePartLists.get(0).startTime);
        // Requests are counted first so only those sent after the second step are searched for
        // 66328.
        int asked = screen.cam.requests.size();
        player.findViewById(R.id.iv_camera_player_calendar_left).performClick();
        TestHosts.waitFor("the day before", () -> {
            List<Integer> requests = new ArrayList<>(screen.cam.requests);
            return requests.subList(asked, requests.size()).contains(66328);
        });
        // With nothing to observe, 300 ms of wall clock are allowed for the answer before the list
        // is checked empty.
        long replied = System.currentTimeMillis() + 300;
        TestHosts.waitFor("the camera's answer", () -> System.currentTimeMillis() > replied);
        assertTrue(player.mPlaybackBeanList.isEmpty());
    }
}
