/*
 * Tests NewBuyCloudActivity, the cloud order page, for a signed-in owner's device CS1. Each test
 * seeds the device's cloud fields on the server, opens the page as the router does and taps the
 * confirm button. A device with no cloud yet opens the server's package page without anything
 * being recorded as paid. A free-package claim is refused while the server has no free package,
 * and succeeds, leading to the main screen, once one is added.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belvirex.common.router.RoutePath;
import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewBuyCloudTest {

    private RestServer mServer;
    private RestServer.Account mOwner;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
    }

    /** The order page as Router.toBuyCloudActivity opens it. */
    private NewBuyCloudActivity open(boolean redPkg) {
        // The page reads the device, its list position and the red-package flag from these extras.
        Intent intent = new Intent().putExtra("DEVICE_INFO", TestHosts.deviceInfo(mOwner, "CS1"))
                .putExtra("position", 0).putExtra("red_pkg", redPkg);
        return Robolectric.buildActivity(NewBuyCloudActivity.class, intent).setup().get();
    }

    @Test
    public void theOrderButtonOpensTheServersPackagePageAndNothingIsPaid() {
        // UN_OPEN cloud display with the buy guide open should show the not-opened text and the
        // open button.
        TestHosts.device(mOwner, "CS1", "nick_name", "Door", "vas_type", "0", "cs_buy_guide", "OPEN", "cs_display", "UN_OPEN");
        NewBuyCloudActivity activity = open(false);
        assertEquals(activity.getString(R.string.cloud_not_opened), ((TextView) activity.findViewById(R.id.textView3)).getText().toString());
        TextView confirm = activity.findViewById(R.id.tv_buy_cloud_confirm);
        assertEquals(activity.getString(R.string.cloud_to_opened), confirm.getText().toString());

        confirm.performClick();
        Intent page = TestHosts.nextStarted(activity);
        assertEquals(CloudToH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("0", page.getStringExtra("page_type"));
        // The package page URL is built from the server's base URL, the device id and vas_type.
        assertEquals(mServer.url() + "h5/vas?device_id=CS1&vas_type=0", page.getStringExtra("page_url"));
        // Opening the package page records no cloud plan on the server.
        assertTrue(mServer.cloudPlans.isEmpty());
    }

    @Test
    public void theFreePackageIsClaimedAndBoundOnlyWhenTheServerHasOne() {
        // With is_claim_vas true and the red-package flag on, the button offers the free package.
        TestHosts.device(mOwner, "CS1", "nick_name", "Door", "vas_type", "0", "is_claim_vas", "true", "cs_buy_guide", "OPEN");
        NewBuyCloudActivity activity = open(true);
        TextView confirm = activity.findViewById(R.id.tv_buy_cloud_confirm);
        assertEquals(activity.getString(R.string.free_cloud_to_opened), confirm.getText().toString());

        confirm.performClick();
        // The button is disabled while the claim is pending and enabled again once the server
        // refuses it, which is what waitFor watches for.
        assertFalse(confirm.isClickable());
        TestHosts.waitFor("the refused claim", confirm::isClickable);
        assertTrue(mServer.cloudPlans.isEmpty());

        // A 7-day free package now exists for CS1, so the next claim is accepted.
        CloudEndpoints.addFreePackage(mServer, "CS1", "7-day free", 7);
        TestHosts.idle();
        confirm.performClick();
        Intent main = TestHosts.nextStarted(activity);
        // The main screen is started by route, and its component class name equals the route path.
        assertEquals(RoutePath.MAIN_ACTIVITY_PATH, main.getComponent().getClassName());
        // The plan the server recorded for the device is the free package just added.
        assertEquals("7-day free", mServer.cloudPlans.get("CS1").get("pkg_name").getAsString());
    }
}
