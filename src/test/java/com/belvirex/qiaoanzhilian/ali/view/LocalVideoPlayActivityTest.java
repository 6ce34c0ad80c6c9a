/*
 * Tests the local player by writing a 1 KB clip into the record folder and registering it with
 * Robolectric's media player as 5 seconds long with no preparation delay. It then opens the player
 * with that path as "videoPath". Tests move the main looper clock forward to reach the end of
 * playback, and use the media controller's bar of buttons to check replay, mute, full screen,
 * sharing and seek-bar progress.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.belvirex.common.config.PathConfig;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoPlayActivityTest {

    private File mClip;
    private LocalVideoPlayActivity mActivity;

    @Before
    public void openAClip() throws IOException {
        // The hosts are started before the folder is created and the activity built, because the
        // activity is built at the end of this method.
        TestHosts.start();
        new File(PathConfig.PATH_RECORD).mkdirs();
        mClip = new File(PathConfig.PATH_RECORD, "1700000001000.mp4");
        try (FileOutputStream out = new FileOutputStream(mClip)) {
            out.write(new byte[1024]);
        }
        // The `MediaInfo` arguments are the duration (5000 ms) and the preparation delay (0), so
        // playback can start as soon as the activity is set up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mClip.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPlayActivity.class)
                .putExtra("videoPath", mClip.getPath());
        mActivity = Robolectric.buildActivity(LocalVideoPlayActivity.class, intent).setup().get();
        TestHosts.idle();
    }

    /** The control bar's buttons: play/pause, seek bar, sound, full screen. */
    private View controlButton(int index) {
        // The buttons are found by their index in the controller's first child, so reordering the
        // bar breaks this mapping: 0 play/pause, 1 seek bar, 2 sound, 3 full screen.
        return ((ViewGroup) mActivity.mMediaController.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void playsTheClipAndReplaysItWhenItEnds() {
        assertTrue(mActivity.mijkVideoView.isPlaying());
        assertEquals(View.GONE, mActivity.mPlayRestart.getVisibility());

        // Six seconds of main-looper time passes the 5-second clip's end, so playback completes
        // and the replay button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(mActivity.mijkVideoView.isPlaying());
        assertEquals(View.VISIBLE, mActivity.mPlayRestart.getVisibility());

        // Replay hides the button again and restarts playback from the same clip.
        mActivity.mPlayRestart.performClick();
        TestHosts.idle();
        assertTrue(mActivity.mijkVideoView.isPlaying());
        assertEquals(View.GONE, mActivity.mPlayRestart.getVisibility());
    }

    @Test
    public void muteAndFullScreen() {
        AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 7 first, so the second sound click can be checked to restore that
        // exact value rather than some default.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        controlButton(2).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controlButton(2).performClick();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Full screen asks for landscape and sets the window's full-screen flag. The second click
        // goes back to sensor portrait and clears the flag.
        controlButton(3).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
        assertTrue((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        controlButton(3).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, mActivity.getRequestedOrientation());
        assertEquals(0, mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void shareHandsTheClipToTheSystemChooser() {
        mActivity.findViewById(R.id.iv_share).performClick();

        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(mClip), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theShownControlBarsSeekBarFollowsThePlayback() {
        // A touch on the video view shows the control bar; the seek bar's value is read right
        // after it appears.
        mActivity.mijkVideoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TestHosts.idle();
        SeekBar seek = (SeekBar) controlButton(1);
        int shown = seek.getProgress();
        // Two seconds of playback must move the bar forward while it stays shown, so the bar has
        // to keep updating on a timer rather than only when it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(mActivity.mMediaController.isShowing());
        assertTrue(seek.getProgress() > shown);
    }
}
