/*
 * Checks what the live CameraPlayerActivity of a listed PlayerScreen writes to the phone: a tapped
 * snapshot, the main-list picture taken when live view starts, a recording with its thumbnail, and
 * nothing when the camera's video codec is refused. Each test opens a fresh screen on the storage
 * that storage() sets up. It then reads the outcome from the PathConfig folders, the latest toast
 * and the broadcasts the application sent.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.belvirex.common.config.PathConfig;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Snapshot and record to the phone. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotAndRecordTest {

    /** Runs what the last clicks posted (ButterKnife's click debounce re-enables itself there), closes the cameras. */
    @After
    public void close() {
        PlayerScreen.close();
    }

    /**
     * Runs before each test so every screen it opens sees storage permission and a mounted card.
     */
    @Before
    public void storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a mounted card with 1 GB free on the phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    /**
     * Returns the earliest broadcast with that action the application has sent, or null when there
     * is none; the waiting test uses null as not yet.
     */
    private static Intent broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static File[] files(String folder, String suffix) {
        // listFiles gives null for a folder that does not exist; the empty array lets tests count
        // zero files there.
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    @Test
    public void aSnapshotSavesTheShownPictureToTheScreenshotFolder() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        player.findViewById(R.id.iv_port_shotscreen).performClick();
        File[] shots = files(PathConfig.PATH_SCREENSHOT, ".jpg");
        assertEquals(1, shots.length);
        Bitmap picture = BitmapFactory.decodeFile(shots[0].getPath());
        // The shot keeps the shown picture's width of 320 pixels.
        assertEquals(320, picture.getWidth());
        int pixel = picture.getPixel(10, 10);
        // JPEG does not keep colours exactly, so the pixel only has to be within a summed red,
        // green and blue difference of 12 from the camera's colour.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(screen.cam.color)) + Math.abs(Color.green(pixel)
                - Color.green(screen.cam.color)) + Math.abs(Color.blue(pixel) - Color.blue(screen.cam.color)) < 12);
        assertEquals(player.getString(R.string.tips_snapshot_ok), ShadowToast.getTextOfLatestToast());
        // The saved shot is handed to the media scanner by a broadcast whose data path is the
        // file's own path.
        assertEquals(shots[0].getPath(), broadcast(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).getData().getPath());
    }

    @Test
    public void liveViewTakesTheMainListPictureSilentlyAndTellsTheList() {
        PlayerScreen screen = new PlayerScreen().listed();
        screen.live();
        // No tap is made: the main picture is taken on its own once live view runs, so the test
        // waits for the broadcast.
        TestHosts.waitFor("the main picture", () -> broadcast("changeMainBitmap") != null);
        Intent changed = broadcast("changeMainBitmap");
        assertEquals(PlayerScreen.UID, changed.getStringExtra("dev_uid"));
        // The default of -1 makes a missing position extra fail instead of passing as 0.
        assertEquals(0, changed.getIntExtra("position", -1));
        File[] pictures = files(PathConfig.getMainSnapshotParentPath(PlayerScreen.UID), ".jpg");
        assertEquals(1, pictures.length);
        assertNotNull(BitmapFactory.decodeFile(pictures[0].getPath()));
    }

    @Test
    public void recordingWritesAFileUnderTheRecordFolderAndShowsTheTime() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        player.findViewById(R.id.record_vertical_iv).performClick();
        // While recording, the record button's text shows the elapsed time, and 00:01 means a
        // second has been written.
        TestHosts.waitFor("one second recorded", () -> "00:01".contentEquals(player.record_vertical_iv.getText()));
        File[] recordings = files(PathConfig.PATH_RECORD, ".mp4");
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].length() > 0);
        player.findViewById(R.id.record_vertical_iv).performClick();
        // Stopping writes a .jpg thumbnail into the record folder, toasts live_record_end and
        // clears the elapsed time from the button.
        TestHosts.waitFor("the recording's thumbnail", () -> files(PathConfig.PATH_RECORD, ".jpg").length == 1);
        assertEquals(player.getString(R.string.live_record_end), ShadowToast.getTextOfLatestToast());
        assertEquals("", player.record_vertical_iv.getText().toString());
    }

    @Test
    public void aCodecTheRecorderRefusesRecordsNothing() {
        PlayerScreen screen = new PlayerScreen().listed();
        // The simulated camera's video codec is changed before live() opens the player.
        screen.cam.videoCodec = 79;
        CameraPlayerActivity player = screen.live();
        player.findViewById(R.id.record_vertical_iv).performClick();
        assertEquals(player.getString(R.string.video_not_started), ShadowToast.getTextOfLatestToast());
        assertEquals(0, files(PathConfig.PATH_RECORD, ".mp4").length);
    }
}
