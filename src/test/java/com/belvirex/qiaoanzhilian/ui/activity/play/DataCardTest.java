/*
 * Tests the 4G data card on the live player. fourG builds a PlayerScreen whose MQTT state names
 * the carrier, network type and ICCID, and whose device info names the recharge service type.
 * Tests then add a flow package on the server, open the player or go live, and watch the request
 * log and the OutOfTrafficView overlay. The main looper's idleFor moves time forward to trigger
 * periodic queries. Other tests cover a stale token leading to login and the QR-code dialog
 * triggered by a stored preference.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.MessageEndpoints;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** The 4G card: what is left asked every 10 minutes, none left stops the player, a bad token, the card's QR code. */
@RunWith(RobolectricTestRunner.class)
public class DataCardTest {

    /**
     * The card's ICCID; the QR test stores "4G:" followed by it as the scan result.
     */
    private static final String ICCID = "89860000000000000016";

    @After
    public void close() {
        PlayerScreen.close();
    }

    /** A 4G camera of carrier on mobile data with its card and the card's recharge service (vas type 4). */
    private static PlayerScreen fourG(String carrier) {
        PlayerScreen screen = new PlayerScreen("whether_4G_device");
        JsonObject properties = screen.mqttState();
        properties.addProperty("network_carrier", carrier);
        properties.addProperty("network_type", "2");
        properties.addProperty("iccid", ICCID);
        screen.device.info.addProperty("flow_card_vas_type", "4");
        return screen;
    }

    /**
     * Walks live_monitor_layout's children from last to first and returns the last
     * OutOfTrafficView. The test fails if there is none.
     */
    private static OutOfTrafficView overlay(CameraPlayerActivity player) {
        ViewGroup monitor = player.findViewById(R.id.live_monitor_layout);
        for (int i = monitor.getChildCount() - 1; i >= 0; i--) {
            if (monitor.getChildAt(i) instanceof OutOfTrafficView) {
                return (OutOfTrafficView) monitor.getChildAt(i);
            }
        }
        throw new AssertionError("no out-of-data view");
    }

    /**
     * Counts exact matches of path in the server's request log; each query adds one entry.
     */
    private static long count(PlayerScreen screen, String path) {
        return screen.hosts.server.requests.stream().filter(path::equals).count();
    }

    @Test
    public void theCardIsAskedEvery10MinutesAndNoDataLeftStopsThePlayerWithTheRechargeEntry() {
        PlayerScreen screen = fourG("CU");
        // 512 of 1024 is used at first, so the first answer leaves the overlay hidden.
        JsonObject pkg = MessageEndpoints.addFlowPackage(screen.hosts.server, PlayerScreen.UID, "1 GB", "1", 1024, 512, false);
        CameraPlayerActivity player = screen.listed().live();
        TestHosts.waitFor("the first query", () -> count(screen, "/v3/fc/query_flow_pkg") == 1);
        OutOfTrafficView overlay = overlay(player);
        assertEquals(View.GONE, overlay.getVisibility());

        // The returned JsonObject is the server's live record, so this edit changes the next
        // answer: all 1024 used.
        pkg.addProperty("pkg_used", "1024");
        // Ten minutes of looper time trigger the second query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        TestHosts.waitFor("no data left", () -> count(screen, "/v3/fc/query_flow_pkg") == 2 && overlay.getVisibility() == View.VISIBLE);
        // The play button reappears, showing that playback stopped.
        assertEquals(View.VISIBLE, player.mPlayBtn.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Another ten minutes pass with no third query while the player is stopped.
        TestHosts.idle();
        assertEquals(2, count(screen, "/v3/fc/query_flow_pkg"));   // no more asking while stopped

        overlay.performClick();
        // A one-element array lets the lambda keep the intent it finds.
        ShadowActivity.IntentForResult[] recharge = new ShadowActivity.IntentForResult[1];
        TestHosts.waitFor("the recharge page", () -> (recharge[0] = shadowOf(player).getNextStartedActivityForResult()) != null);
        assertEquals(CloudToH5Activity.class.getName(), recharge[0].intent.getComponent().getClassName());
        // The device info's "4" reaches the recharge page as VAS_TYPE_CLOUD.
        assertEquals("4", recharge[0].intent.getStringExtra("VAS_TYPE_CLOUD"));
    }

    @Test
    public void aTelecomCardWithNoDataLeftShowsTheOverlay() {
        PlayerScreen screen = fourG("CT");
        // All 1024 is used from the start.
        MessageEndpoints.addFlowPackage(screen.hosts.server, PlayerScreen.UID, "1 GB", "1", 1024, 1024, false);
        CameraPlayerActivity player = screen.listed().open();
        TestHosts.waitFor("no data left", () -> overlay(player).getVisibility() == View.VISIBLE);
        // For this carrier the card is also looked up at ali_card_info.
        assertTrue(count(screen, "/v3/fc/ali_card_info") >= 1);
    }

    @Test
    public void aBadTokenLeadsToLogin() {
        PlayerScreen screen = fourG("CU");
        screen.hosts.server.issueToken(screen.owner);   // signed in elsewhere: the phone's token is stale
        CameraPlayerActivity player = screen.listed().open();
        Intent login = TestHosts.nextStarted(player);
        assertEquals("com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity", login.getComponent().getClassName());
        // The player finishes after sending the user to login.
        assertTrue(player.isFinishing());
    }

    @Test
    public void theCardsQrCodeShowsOnceAndIsSaved() {
        // The granted write permission and mounted storage are needed for the picture to be saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The stored value equals "4G:" plus the card's ICCID, and the dialog shows it on open.
        SharedPrefsManager.putString("ResultQrCode", "4G:" + ICCID);
        PlayerScreen screen = fourG("CU");
        CameraPlayerActivity player = screen.listed().open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("4G:" + ICCID, ((TextView) dialog.findViewById(R.id.tv_qrcode_content)).getText().toString());
        dialog.findViewById(R.id.bt_confirm).performClick();
        // Confirming writes a PNG, named after the device id, into PATH_SCREENSHOT.
        assertTrue(new File(PathConfig.PATH_SCREENSHOT, player.mDeviceInfo.getDeviceid() + "_qrcode.png").length() > 0);
        // The stored value is cleared, so the dialog shows only once.
        assertEquals("", SharedPrefsManager.getString("ResultQrCode", ""));
        // Confirming left the dialog open; iv_close is what dismisses it.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
