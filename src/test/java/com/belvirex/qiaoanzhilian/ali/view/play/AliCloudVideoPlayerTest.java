/*
 * Robolectric tests of the cloud recording player, reached the way a user reaches it. The cloud
 * list activity opens first, a row is clicked, and the player is built from the intent the list
 * started. hosts() puts three recordings of ALI1 on the server, ten minutes apart, lasting 60, 90
 * and 120 s. mFiles keeps the value each addAliCloudFile call returned, and the download checks
 * compare it with the downloaded bytes. Each test starts from the middle recording via openSecond,
 * then seeks, steps to neighbours, downloads or takes a snapshot.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoListActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AliCloudVideoPlayerTest {

    /**
     * A fixed instant, 10:00 in GMT+08:00, in epoch seconds; the recordings start at TEN, TEN+600
     * and TEN+1200.
     */
    private static final long TEN = ZonedDateTime.of(2024, 5, 10, 10, 0, 0, 0, ZoneId.of("GMT+08:00")).toEpochSecond();

    private RestServer mServer;
    private RestServer.Account mOwner;
    /**
     * Indexed by start order: 0 is the oldest recording and 2 the newest.
     */
    private final String[] mFiles = new String[3];

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.aliSignIn(mOwner);
        JsonObject properties = new JsonObject();
        properties.addProperty("time_zone", "GMT+08:00");
        TestHosts.device(mOwner, "ALI1", "nick_name", "Garden", "solution", "ALILV").info.add("properties", properties);
        for (int i = 0; i < 3; i++) {
            // For i = 1: start TEN+600 and length 90 s, which shows as 01:30.
            mFiles[i] = CloudEndpoints.addAliCloudFile(mServer, "ALI1", TEN + i * 600, 60 + 30 * i);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The player as the cloud list opens it for its second recording (the list is newest first). */
    private AliCloudVideoPLayerActivity openSecond() {
        // The list receives TEN in milliseconds as TIMEINMILLIS.
        Intent intent = new Intent().putExtra("DEVICE_INFO", TestHosts.deviceInfo(mOwner, "ALI1"))
                .putExtra("TIMEINMILLIS", TEN * 1000);
        AliCloudVideoListActivity list = Robolectric.buildActivity(AliCloudVideoListActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_cloud_video_list);
        // The adapter reports four items for the three recordings.
        TestHosts.waitFor("the recordings", () -> grid.getAdapter().getItemCount() == 4);
        // Idling 100 ms lays out the rows so the holder at position 2 exists; that row holds the
        // 90 s recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // TestHosts.nextStarted(list) supplies the intent the list started on the click.
        AliCloudVideoPLayerActivity player = Robolectric.buildActivity(AliCloudVideoPLayerActivity.class,
                TestHosts.nextStarted(list)).setup().get();
        waitForPlaying(player, "01:30");
        return player;
    }

    /** Waits until the recording of the given length plays. */
    private static void waitForPlaying(AliCloudVideoPLayerActivity player, String length) {
        // Playing means the play icon is gone and the total time reads the expected length, for
        // example 01:30 for 90 s.
        TestHosts.waitFor("the recording playing", () -> player.findViewById(R.id.iv_play).getVisibility() == View.GONE
                && length.contentEquals(((TextView) player.findViewById(R.id.cloud_time_all)).getText()));
    }

    /** Where the player downloads a recording: the record folder, named by device, list and start. */
    private static File download(AliCloudVideoPLayerActivity player, long beginTime) {
        // The begin time is formatted in the default zone and turned back into a number by
        // TimeUtil.timeToLong; the expected name is PATH_RECORD + ALI1cloudlist + that number +
        // .mp4.
        String begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(beginTime * 1000));
        File file = new File(PathConfig.PATH_RECORD + "ALI1cloudlist" + com.belvirex.biz.msg_list.TimeUtil.timeToLong(begin) + ".mp4");
        player.findViewById(R.id.tv_download).performClick();
        // The file is returned once the success toast shows; callers then read it, so a wrong name
        // fails there with an I/O error.
        TestHosts.waitFor("the download", () -> player.getString(R.string.m3u_download_success).equals(ShadowToast.getTextOfLatestToast()));
        return file;
    }

    @Test
    public void aRecordingPlaysSeeksAndDownloads() throws Exception {
        AliCloudVideoPLayerActivity player = openSecond();
        SeekBar seekBar = player.findViewById(R.id.cloud_progress);
        // Setting progress to 50 and calling onStopTrackingTouch directly acts as releasing the
        // thumb. Playback may move the bar up to 53 within the one idle second, hence the range.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("progress " + seekBar.getProgress(), seekBar.getProgress() >= 50 && seekBar.getProgress() <= 53);

        File file = download(player, TEN + 600);
        // The downloaded body must be the segment served for mFiles[1], the recording that starts
        // at TEN+600.
        assertEquals("segment of " + mFiles[1], new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void previousAndNextPlayTheNeighboursUntilTheListEnds() throws Exception {
        AliCloudVideoPLayerActivity player = openSecond();
        // Next goes to the older neighbour in the newest-first list: from the 90 s recording to
        // the 60 s one at TEN.
        player.findViewById(R.id.iv_next_video).performClick();
        waitForPlaying(player, "01:00");
        assertEquals("segment of " + mFiles[0], new String(Files.readAllBytes(download(player, TEN).toPath()), "UTF-8"));

        player.findViewById(R.id.iv_next_video).performClick();
        // Past the oldest recording, next only shows no_next_file.
        TestHosts.waitFor("the end of the list", () -> player.getString(R.string.no_next_file).equals(ShadowToast.getTextOfLatestToast()));

        // Back up the list to its newest recording, and no further.
        player.findViewById(R.id.iv_previous_video).performClick();
        // Back from the oldest recording reaches the 90 s one, then the 120 s newest one; a third
        // step back shows no_previous_file.
        waitForPlaying(player, "01:30");
        player.findViewById(R.id.iv_previous_video).performClick();
        waitForPlaying(player, "02:00");
        player.findViewById(R.id.iv_previous_video).performClick();
        TestHosts.waitFor("the start of the list", () -> player.getString(R.string.no_previous_file).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSnapshotOfTheShownPictureIsSaved() {
        AliCloudVideoPLayerActivity player = openSecond();
        TextureView view = player.findViewById(R.id.cloud_player_textureview);
        // The texture view is given a SurfaceTexture before the snapshot button is pressed, so
        // there is a surface to capture from.
        view.setSurfaceTexture(new SurfaceTexture(0));
        player.findViewById(R.id.tx_shotscreen).performClick();
        assertEquals(player.getString(R.string.tips_snapshot_ok), ShadowToast.getTextOfLatestToast());
    }
}
