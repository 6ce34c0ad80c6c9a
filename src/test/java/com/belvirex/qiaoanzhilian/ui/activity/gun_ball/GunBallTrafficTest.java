/*
 * Checks that a 4G gun-ball camera whose data card is used up blocks every live-player action
 * until a recharge. After the recharge the player queries the data package again, plays again, and
 * re-queries after 10 minutes. Each test grants storage and audio permissions and mounts external
 * storage with free space first, so a blocked recording or screenshot cannot be blamed on a
 * missing disk. Packages are held on the test server, and the test counts the requests made to the
 * package query path.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.MessageEndpoints;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

/** A 4G gun-ball camera whose data has run out, the recharge, and the re-query every 10 minutes. */
@RunWith(RobolectricTestRunner.class)
public class GunBallTrafficTest {

    /**
     * Server path of the data-package query. It is counted to prove that the 10-minute re-query
     * happened.
     */
    private static final String QUERY = "/v3/fc/query_flow_pkg";

    @Before
    public void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the external storage directory with free blocks, so saving a recording or
        // screenshot would not fail for lack of space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    @After
    public void idle() {
        TestHosts.idle();
    }

    /**
     * Returns the out-of-data view among the monitor layout's children, or fails the test if the
     * player never added one.
     */
    private static OutOfTrafficView overlay(GunBallCameraPlayerActivity player) {
        ViewGroup monitor = player.mLiveMonitorLayout;
        for (int i = 0; i < monitor.getChildCount(); i++) {
            if (monitor.getChildAt(i) instanceof OutOfTrafficView) {
                return (OutOfTrafficView) monitor.getChildAt(i);
            }
        }
        throw new AssertionError("no out-of-data view");
    }

    /**
     * How many requests the test server received on exactly this path.
     */
    private static long count(GunBallScreen screen, String path) {
        return screen.hosts.server.requests.stream().filter(path::equals).count();
    }

    /**
     * Idles after each tap so that any handler the tap posted has run before the test checks its
     * effect.
     */
    private static void click(GunBallCameraPlayerActivity player, int id) {
        player.findViewById(id).performClick();
        TestHosts.idle();
    }

    @Test
    public void aCardWithoutDataBlocksThePlayerUntilItIsRecharged() {
        // Feature and property pairs mark a 4G device on a data card with no usage left, and vas
        // type 4. That type comes back below as the recharge page's extra.
        GunBallScreen screen = new GunBallScreen("device_feature.whether_4G_device", "Y", "properties.network_carrier", "CU",
                "properties.network_type", "2", "properties.iccid", "89860000000000000016", "left_usage", "0",
                "flow_card_vas_type", "4");
        // A 1 GB package with all 1024 used. The returned object is kept so the test can change
        // its status once the recharge is done.
        JsonObject used = MessageEndpoints.addFlowPackage(screen.hosts.server, GunBallScreen.UID, "1 GB", "1", 1024, 1024, false);
        GunBallCameraPlayerActivity player = screen.live();

        click(player, R.id.record_vertical_iv_new);
        click(player, R.id.iv_screenshot);
        click(player, R.id.intercom_port_iv_new);
        click(player, R.id.fullscreen_iv);
        click(player, R.id.img_news);
        // `list()` returns null when the directory does not exist, which counts here as zero
        // recordings.
        assertEquals(0, new File(PathConfig.PATH_RECORD).list() == null ? 0 : new File(PathConfig.PATH_RECORD).list().length);
        assertFalse(new File(PathConfig.PATH_SCREENSHOT).exists() && new File(PathConfig.PATH_SCREENSHOT).list().length > 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());
        // Recording, screenshot, intercom, full screen and messages must all have done nothing: no
        // files, no dialog, no orientation change, no new screen.
        assertNull(shadowOf(player).getNextStartedActivity());

        // Tapping play is what makes the out-of-data view appear.
        click(player, R.id.play_btn);
        OutOfTrafficView overlay = overlay(player);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        overlay.performClick();
        ShadowActivity.IntentForResult recharge = null;
        // Polls for up to 10 s, idling each time, because the recharge page is opened only after
        // work that the click started.
        for (long end = System.currentTimeMillis() + 10000; recharge == null && System.currentTimeMillis() < end; ) {
            TestHosts.idle();
            recharge = shadowOf(player).getNextStartedActivityForResult();
        }
        assertEquals(CloudToH5Activity.class.getName(), recharge.intent.getComponent().getClassName());
        // The request code must match for the player to handle the result below.
        assertEquals(4, recharge.requestCode);
        assertEquals("4", recharge.intent.getStringExtra("VAS_TYPE_CLOUD"));

        // the recharge bought another gigabyte; back from its page the player asks again and plays
        used.addProperty("pkg_status", "2");
        JsonObject more = MessageEndpoints.addFlowPackage(screen.hosts.server, GunBallScreen.UID, "1 GB more", "1", 1024, 0, false);
        // Delivers the recharge page's result, which makes the player query again.
        shadowOf(player).receiveResult(recharge.intent, Activity.RESULT_OK, null);
        TestHosts.waitFor("live again", () -> overlay.getVisibility() == View.GONE && screen.camera.isChannelConnected(0));
        // Baseline query count, so the check below needs a query made after the 10 minutes.
        long asked = count(screen, QUERY);

        // used up again: the query 10 minutes later finds it and blocks the player again
        more.addProperty("pkg_used", "1024");
        // Moves the main looper's clock forward 10 minutes, running the player's delayed re-query
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        TestHosts.waitFor("the query 10 minutes later", () -> count(screen, QUERY) > asked && overlay.getVisibility() == View.VISIBLE);
    }
}
