/*
 * Robolectric tests of the data-package screen for a camera's SIM card, with the device registered
 * in each test. The first seeds four packages with different statuses and checks several things:
 * the totals from the current one, the card's ICCID, two listed rows, two in history, and the
 * purchase page the recharge button opens. The second shows the empty state for a card without
 * packages. It then changes the ICCID on the server so that reopening gets a failure code from the
 * server, shown in a toast.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.flow_card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.hosts.MessageEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The data packages of a 4G camera's card, current and used ones, and the way to buy more. */
@RunWith(RobolectricTestRunner.class)
public class TrafficPacketActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private RestServer mServer;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
    }

    private static TrafficPacketActivity open() {
        Intent intent = new Intent();
        intent.putExtra("device_id", UID);
        return Robolectric.buildActivity(TrafficPacketActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCardsPackagesHistoryAndTheUnpaidRecharge() {
        // `flow_card_vas_type` is set here, and the recharge page URL checked below carries it as
        // `vas_type`.
        TestHosts.device(mAccount, UID, "nick_name", "Gate", "online_status", "1", "flow_card_vas_type", "FLOW_CARD",
                "properties.iccid", "89860012345678901234");
        // The status-"1" package is the current one. Its 2048 total and 512 used give the figures
        // checked below.
        MessageEndpoints.addFlowPackage(mServer, UID, "Monthly 2G", "1", 2048, 512, false);
        MessageEndpoints.addFlowPackage(mServer, UID, "Next month 1G", "0", 1024, 0, false);
        MessageEndpoints.addFlowPackage(mServer, UID, "Trial 1G", "2", 1024, 1024, false);
        MessageEndpoints.addFlowPackage(mServer, UID, "Old 500M", "3", 500, 20, false);
        TestHosts.openDeviceList(1);
        TrafficPacketActivity screen = open();
        // Drains every activity start queued before the packages load, so the later
        // `getNextStartedActivity` returns the history screen.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the device list's own requests (permissions)
        }

        // 2048 is shown as "2G"; waiting on it also waits for the asynchronous load.
        TestHosts.waitFor("the packages", () -> text(screen, R.id.tx_total_flow_value).equals("2G"));
        // 2048 − 512 = 1536, shown as "1.5G".
        assertEquals("1.5G", text(screen, R.id.tx_remaining_flow_value));
        assertEquals("iccid:89860012345678901234", text(screen, R.id.tx_iccid));
        // Two of the four seeded packages are listed here; the other two are passed to history.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.traffic_pkg_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tx_no_packages_available).getVisibility());

        TestHosts.click(screen.findViewById(R.id.tx_history_package));
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryPackageActivity.class.getName(), history.getComponent().getClassName());
        // The history screen gets its list through the intent, not from the server, and shows the
        // same two rows.
        assertEquals(2, ((List<?>) history.getSerializableExtra("historyList")).size());
        HistoryPackageActivity used = Robolectric.buildActivity(HistoryPackageActivity.class, history).setup().get();
        assertEquals(2, ((RecyclerView) used.findViewById(R.id.rv_history_package)).getAdapter().getItemCount());

        TestHosts.click(screen.findViewById(R.id.tx_recharge));
        Intent purchase = TestHosts.nextStarted(screen);
        assertEquals(CloudToH5Activity.class.getName(), purchase.getComponent().getClassName());
        // `assertEquals(true, …)` checks that the page URL names both this device and the
        // `FLOW_CARD` type.
        assertEquals(true, purchase.getStringExtra("page_url").matches(".*device_id=" + UID + ".*")
                && purchase.getStringExtra("page_url").contains("vas_type=FLOW_CARD"));
        // Opening the purchase page buys nothing: the server still holds exactly one package with
        // status "1".
        assertEquals(1, mServer.device(UID).flowPackages.stream().filter(p -> "1".equals(p.get("pkg_status").getAsString())).count());
    }

    @Test
    public void aCardWithoutPackagesShowsNoneAndAnUnknownCardTheServersCode() {
        // No `flow_card_vas_type` and no packages are set for this device.
        TestHosts.device(mAccount, UID, "nick_name", "Gate", "online_status", "1", "properties.iccid", "89860012345678901234");
        TestHosts.openDeviceList(1);
        TrafficPacketActivity screen = open();
        TestHosts.waitFor("the empty list", () -> screen.findViewById(R.id.traffic_pkg_list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tx_no_packages_available).getVisibility());
        // The history link is hidden when there is nothing to show.
        assertEquals(View.GONE, screen.findViewById(R.id.tx_history_package).getVisibility());

        // The server does not know this ICCID, so the next load fails with the server's code.
        mServer.device(UID).info.getAsJsonObject("properties").addProperty("iccid", "89860000000000000000");
        // The second screen's return is not kept, because the toast is global. The expected text
        // is `data_get_fail` with the server's code appended directly.
        open();
        TestHosts.waitFor("the server's code", () -> (screen.getString(R.string.data_get_fail) + "E_004_002").equals(ShadowToast.getTextOfLatestToast()));
    }
}
