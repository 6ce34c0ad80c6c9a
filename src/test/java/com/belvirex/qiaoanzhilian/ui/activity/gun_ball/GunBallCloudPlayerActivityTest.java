/*
 * Plays a two-lens cloud clip in GunBallCloudPlayerActivity, opened with the extras the cloud list
 * passes: play type, ball and gun URLs on the test server, caller name, device info and position.
 * Robolectric's media player shadow is told both streams last 6 s, so looper time alone drives
 * play, the end of the clip and replay. Tests then press buttons of the second video view's
 * control bar and send synthetic swipes to the activity, checking audio volume, window brightness
 * and requested orientation.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** A two-lens cloud clip, opened from the cloud list as it opens it (ball and gun URLs). */
@RunWith(RobolectricTestRunner.class)
public class GunBallCloudPlayerActivityTest {

    private GunBallScreen mScreen;
    private ActivityController<GunBallCloudPlayerActivity> mController;
    private GunBallCloudPlayerActivity mPlayer;

    @Before
    public void open() {
        mScreen = new GunBallScreen();
        String url = mScreen.hosts.server.url() + "files/ev1.m3u8";
        String gunUrl = mScreen.hosts.server.url() + "files/ev1-gun.m3u8";
        // the player engine's view of the two streams: 6 s each
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(6000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(gunUrl), new ShadowMediaPlayer.MediaInfo(6000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GunBallCloudPlayerActivity.class)
                .putExtra("cloud_play_type", 1).putExtra("url", url).putExtra("gun_url", gunUrl)
                .putExtra("activity", "CloudVideoList").putExtra("DEVICE_INFO", mScreen.info).putExtra("position", 0);
        mController = Robolectric.buildActivity(GunBallCloudPlayerActivity.class, intent).setup();
        mPlayer = mController.get();
        // Runs what set-up posted so both views are playing before any test looks.
        TestHosts.idle();
    }

    /** The control bar's buttons: play/pause, seek bar, sound, full screen. */
    private View controlButton(int index) {
        // Reaches into the view tree: child 1 of the second video view holds the bar as its first
        // child, so a change in that layout shifts every index.
        View bar = ((ViewGroup) mPlayer.mIjkVideoView2.getChildAt(1)).getChildAt(0);
        return ((ViewGroup) bar).getChildAt(index);
    }

    /**
     * Sends a down at y=300, four moves each a quarter of the distance 20 ms apart, and an up 100
     * ms after the down; pixels 100 gives moves at 275, 250, 225 and 200 and an up at 200. A
     * negative value swipes down, and x picks the screen side.
     */
    private void swipeUp(float x, float pixels) {
        long down = SystemClock.uptimeMillis();
        mPlayer.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 4; i++) {
            mPlayer.onTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, 300 - pixels * i / 4, 0));
        }
        mPlayer.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, 300 - pixels, 0));
    }

    @Test
    public void bothLensesPlayAndReplayWhenTheClipEnds() {
        assertTrue(mPlayer.mIjkVideoView.isPlaying());
        assertTrue(mPlayer.mIjkVideoView2.isPlaying());
        // No waiting dialog is left once both streams are playing.
        assertFalse(NormalDialog.getInstance().isShowWaitingDialog());

        // 7 s of looper time passes the 6 s end of both streams.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(mPlayer.mIjkVideoView2.isPlaying());
        View replay = mPlayer.findViewById(R.id.play_cloud_restart);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        TestHosts.idle();
        assertTrue(mPlayer.mIjkVideoView.isPlaying() && mPlayer.mIjkVideoView2.isPlaying());
        assertEquals(View.GONE, replay.getVisibility());
    }

    @Test
    public void muteAndLandscape() {
        AudioManager audio = (AudioManager) mPlayer.getSystemService(Context.AUDIO_SERVICE);
        // Volume 6 is the level mute must restore: the first press sets 0 and the second brings
        // back 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        controlButton(2).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controlButton(2).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        controlButton(3).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mPlayer.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // The landscape layout hides the portrait buttons while playback goes on.
        mController.configurationChange();
        assertEquals(View.GONE, mPlayer.findViewById(R.id.ll_default_cloud_button).getVisibility());
        assertTrue(mPlayer.mIjkVideoView.isPlaying());
        controlButton(3).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, mPlayer.getRequestedOrientation());
    }

    @Test
    public void swipesOnTheRightChangeTheVolumeAndOnTheLeftTheBrightness() {
        AudioManager audio = (AudioManager) mPlayer.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        swipeUp(width * 0.75f, 100);
        // A 100 px swipe on the right quarter raises the music volume from 5 to 7.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        View dial = mPlayer.findViewById(R.id.camera_player_circle_progress);
        assertEquals(View.VISIBLE, dial.getVisibility());
        // The volume dial hides again within 10 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.GONE, dial.getVisibility());

        // four steps of 25 px up (25/255 each) from the system's brightness (51 of 255)
        Settings.System.putInt(mPlayer.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        swipeUp(width * 0.25f, 100);
        // 51/255 is 0.2, and the 100 px upward swipe adds 100/255, for about 0.592.
        assertEquals(0.2f + 100f / 255f, mPlayer.getWindow().getAttributes().screenBrightness, 0.001f);
        // A 400 px downward swipe leaves the brightness at 0.2, the system value of 51/255.
        swipeUp(width * 0.25f, -400);
        assertEquals(0.2f, mPlayer.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
