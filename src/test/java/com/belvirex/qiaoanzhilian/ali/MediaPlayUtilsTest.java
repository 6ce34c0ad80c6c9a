/*
 * Checks MediaPlayUtils' voice prompt in a Chinese locale. The LAN-timeout screen must start it
 * and stop it when the screen stops. The loop must replay a 2 s clip about three seconds after it
 * ends, until stopped. Setup stops any earlier voice and registers the clip's length with
 * ShadowMediaPlayer. The tests read the static mMediaPlayer field to see what is playing and
 * whether the player is gone.
 */
package com.belvirex.qiaoanzhilian.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.HasBeenBoundActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class MediaPlayUtilsTest {

    private Uri mVoice;

    @Before
    public void voice() {
        TestHosts.start();
        // A voice left over from an earlier test is stopped first, so mMediaPlayer starts out
        // cleared.
        MediaPlayUtils.getInstance().stopPlayVoice();
        Application app = RuntimeEnvironment.getApplication();
        // The LAN-timeout prompt, as the add-device screens name it: raw resource 2131689477.
        mVoice = Uri.parse("android.resource://" + app.getPackageName() + "/2131689477");
        // The id is checked against its entry name, so a changed resource table fails here rather
        // than in playback.
        assertEquals("lan_connect_timeout", app.getResources().getResourceEntryName(2131689477));
        // ShadowMediaPlayer plays only sources it has media info for. Here that is a 2000 ms clip
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, mVoice), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void theLanTimeoutScreenPlaysThePromptUntilItStops() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasBeenBoundActivity.class)
                .putExtra("phone", "")
                .putExtra("time_out_type", HasBeenBoundActivity.TIME_OUT_LAN)
                .putExtra("deviceId", "UID-LAN-1");
        ActivityController<HasBeenBoundActivity> screen = Robolectric.buildActivity(HasBeenBoundActivity.class, intent).setup();

        assertTrue(MediaPlayUtils.mMediaPlayer.isPlaying());
        // Pausing and stopping the screen must release the player and set the static field back to
        // null.
        screen.pause().stop();
        assertNull(MediaPlayUtils.mMediaPlayer);
    }

    @Test
    public void theLoopRepeatsThePromptEveryThreeSecondsUntilStopped() {
        MediaPlayUtils.getInstance().playVoiceLoop(RuntimeEnvironment.getApplication(), mVoice);
        assertTrue(MediaPlayUtils.mMediaPlayer.isPlaying());

        // Tracing the clock: at 2100 ms the 2 s clip has ended, and at 4900 ms it is still silent.
        // At 5200 ms it plays again, so the restart falls 3 s after the end at 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(MediaPlayUtils.mMediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertFalse(MediaPlayUtils.mMediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(MediaPlayUtils.mMediaPlayer.isPlaying());

        MediaPlayUtils.getInstance().stopPlayVoice();
        // stopPlayVoice both ends the loop and releases the player, leaving the field null.
        assertNull(MediaPlayUtils.mMediaPlayer);
    }
}
