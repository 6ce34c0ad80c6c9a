/*
 * Checks the forced-upgrade path from the device list. A signed-in account owns two cameras on the
 * REST server, and the first camera carries an upgrade task. The list must mark that row and show
 * the upgrade dialog on a tap. After confirmation it follows the camera's progress until the new
 * version is reported and the list is fetched again. The second test gives the first camera
 * version "-1" and no stored password, and checks that the tap still reaches the upgrade dialog
 * with a connected session.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.row;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A forced firmware upgrade started from the list. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {

    @Test
    public void aForcedUpgradeRunsToTheEndAndTheListIsReloaded() {
        RestServer.Account account = MainScreen.signedIn();
        TimeDownUtil.getInstance().onTimeDestroy(); // its one timer keeps the first caller's callback
        Hosts hosts = Hosts.start();
        // The camera is registered with the same password that the server record gives as
        // device_passwd, and it answers after 300 ms.
        hosts.cameras.add("AAAA-000001-BCDEF", "pw1234").answerMillis = 300;
        RestServer.Device hall = TestHosts.device(account, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1",
                "device_version", "1.0.0", "device_passwd", "pw1234");
        TestHosts.device(account, "AAAA-000002-BCDEF", "nick_name", "Door", "online_status", "1", "device_version", "1.0.0");
        JsonObject firmware = new JsonObject();
        firmware.addProperty("device_version", "2.0.0");
        firmware.addProperty("url", "http://firmware.example/2.0.0.bin");
        firmware.addProperty("md5sum", "0123456789abcdef0123456789abcdef");
        // Only the server record is given the upgrade task, and row 0 (Hall) is where each test
        // expects the upgrade mark; "is_force" "Y" makes this one forced.
        hall.upgradeTask = new JsonObject();
        hall.upgradeTask.addProperty("is_force", "Y");
        hall.upgradeTask.add("main_version", firmware);
        NewMainDeviceListActivity main = open(2);
        TestHosts.waitFor("the upgrade mark", () ->
                main.getString(R.string.click_upgrade_device).equals(text(row(main, 0), R.id.tv_show_update)));

        // On a row with a pending upgrade, tapping the image shows the upgrade dialog, recognised
        // by its tv_new_version view.
        row(main, 0).findViewById(R.id.roundiv_bg).performClick();
        TestHosts.waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_version) != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        upgrade.findViewById(R.id.bt_confirm).performClick();
        // the camera is asked for its progress again half a second after each answer
        TestHosts.waitFor("the new firmware", () -> {
            // Each poll moves the main looper on by 500 ms so the repeated progress queries are
            // sent, until the server record reports version 2.0.0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "2.0.0".equals(RestServer.string(hall.info, "device_version"));
        });
        // Once the version has changed, the dialog shown last must be a ProgressDialog standing at
        // 50.
        TestHosts.waitFor("the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == 50);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The count of device-list requests so far is the baseline that shows a later reload.
        int lists = (int) TestHosts.server().requests.stream().filter("/v3/am/query_device_list"::equals).count();

        // 101 seconds of looper time passes whatever the upgrade schedules after its progress,
        // after which the list must be requested more than the baseline number of times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        TestHosts.waitFor("the list reloaded", () -> TestHosts.server().requests.stream()
                .filter("/v3/am/query_device_list"::equals).count() > lists);
        assertFalse(progress.isShowing());
        // The server clears the task after the upgrade, so the reloaded list shows an empty mark
        // while the row keeps its name Hall.
        assertNull(hall.upgradeTask);
        TestHosts.waitFor("the mark gone", () -> text(row(main, 0), R.id.tv_show_update).isEmpty());
        assertEquals("Hall", text(row(main, 0), R.id.tv_camera_name));
    }

    @Test
    public void aCameraReportingNoVersionIsConnectedWithTheDefaultPasswordAndOffered() {
        RestServer.Account account = MainScreen.signedIn();
        Hosts hosts = Hosts.start();
        // The camera accepts only "admin123" and the server record below holds no device_passwd,
        // so the connected session checked at the end must have used that password.
        hosts.cameras.add("AAAA-000001-BCDEF", "admin123").answerMillis = 300;
        RestServer.Device hall = TestHosts.device(account, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1",
                "device_version", "-1", "device_model", "C9C");
        TestHosts.device(account, "AAAA-000002-BCDEF", "nick_name", "Door", "online_status", "1", "device_version", "1.0.0");
        JsonObject firmware = new JsonObject();
        firmware.addProperty("device_version", "2.0.0");
        firmware.addProperty("url", "http://firmware.example/2.0.0.bin");
        hall.upgradeTask = new JsonObject();
        hall.upgradeTask.add("main_version", firmware);
        NewMainDeviceListActivity main = open(2);
        // Unlike the forced case, the mark is asserted at once after the rows appear.
        assertEquals(main.getString(R.string.click_upgrade_device), text(row(main, 0), R.id.tv_show_update));

        row(main, 0).findViewById(R.id.roundiv_bg).performClick();
        TestHosts.waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_version) != null);
        // The session must already be connected when the upgrade dialog shows.
        assertEquals(true, DeviceUtil.getCamera("AAAA-000001-BCDEF").isSessionConnected());
    }
}
