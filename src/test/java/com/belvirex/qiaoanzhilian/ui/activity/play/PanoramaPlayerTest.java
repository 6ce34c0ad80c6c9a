/*
 * Exercises the panorama player from start to finish. Frames from the simulated camera reach its
 * fisheye renderer. The landscape and portrait mode controls switch which button is selected.
 * Capture writes a JPEG, recording writes an MP4 and then a JPEG, and replay sends a new request
 * to the camera. The Before step grants storage permissions and mounts external storage with room
 * so these files can be written; files lists a folder by suffix.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.belvirex.common.config.PathConfig;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.PanoramaPlayerActivity;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The panorama (fisheye) player (PanoramaPlayerActivity, whose state is CameraPlayerActivity's). */
@RunWith(RobolectricTestRunner.class)
public class PanoramaPlayerTest {

    @Before
    public void storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 262144 blocks in total, free and available for the external storage directory,
        // so a free-space check there sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    @After
    public void close() {
        PlayerScreen.close();
    }

    /** The player of a panorama camera, opened as the device list opens it. */
    private static PanoramaPlayerActivity open(PlayerScreen screen) {
        // The sticky connectivity state is what the player's network receiver gets when it
        // registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Opens on screen.info at position 0, the first row that listed put in the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanoramaPlayerActivity.class)
                .putExtra("DEVICE_INFO", screen.info).putExtra("position", 0);
        return Robolectric.buildActivity(PanoramaPlayerActivity.class, intent).setup().get();
    }

    private static File[] files(String folder, String suffix) {
        // listFiles returns null when the folder is missing or cannot be read; returning an empty
        // array keeps the callers' length checks simple.
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    @Test
    public void theFisheyeRendererDrawsTheCamerasFramesAndTheModesRecordCaptureAndReplayWork() {
        // degree360_panoramic has no "=", so it becomes a device feature with the value Y.
        PlayerScreen screen = new PlayerScreen("degree360_panoramic").listed();
        PanoramaPlayerActivity player = open(screen);
        // The renderer's state is read by reflection: mRender on the activity, then frameBuffer,
        // initialized and videoWidth on the renderer.
        Object renderer = ReflectionHelpers.getField(player, "mRender");
        TestHosts.waitFor("frames in the fisheye renderer", () -> player.mPlayBtn.getVisibility() == View.GONE
                && ReflectionHelpers.getField(renderer, "frameBuffer") != null);
        assertTrue(ReflectionHelpers.<Boolean>getField(renderer, "initialized"));
        // The renderer's width must equal the width of the last frame the camera delivered on
        // channel 0.
        assertEquals(screen.camera.getLastFrame(0).getWidth(), (int) ReflectionHelpers.<Integer>getField(renderer, "videoWidth"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.pano_monitor).getVisibility());

        // The landscape layout selects the landscape button and clears the portrait one; the
        // portrait layout then selects the portrait button again.
        TestHosts.click(player.findViewById(R.id.pano_mode_land_layout));
        assertTrue(player.findViewById(R.id.land_pano_mode_btn).isSelected());
        assertFalse(player.findViewById(R.id.pano_mode_port_btn).isSelected());
        TestHosts.click(player.findViewById(R.id.pano_mode_port_layout));
        assertTrue(player.findViewById(R.id.pano_mode_port_btn).isSelected());

        TestHosts.click(player.findViewById(R.id.pano_capture_btn));
        // One capture writes exactly one .jpg to the screenshot folder.
        assertEquals(1, files(PathConfig.PATH_SCREENSHOT, ".jpg").length);

        TestHosts.click(player.findViewById(R.id.pano_record_btn));
        // The first record tap must produce one .mp4 that is not empty, since frames are written
        // over time.
        TestHosts.waitFor("a recording", () -> files(PathConfig.PATH_RECORD, ".mp4").length == 1
                && files(PathConfig.PATH_RECORD, ".mp4")[0].length() > 0);
        TestHosts.click(player.findViewById(R.id.pano_record_btn));
        // Stopping the recording leaves a .jpg in the record folder, which the test uses as the
        // sign that recording ended.
        TestHosts.waitFor("the recording ended", () -> files(PathConfig.PATH_RECORD, ".jpg").length == 1);

        // Records how many requests were made before the tap; only later requests are searched, so
        // an earlier identical request cannot satisfy the wait.
        int asked = screen.cam.requests.size();
        TestHosts.click(player.findViewById(R.id.replay_iv));
        TestHosts.waitFor("the camera's recordings asked for", () -> {
            // requests is copied into a List so it can be sliced from index asked onward.
            List<Integer> requests = new ArrayList<>(screen.cam.requests);
            return requests.subList(asked, requests.size()).contains(66328);
        });
    }
}
