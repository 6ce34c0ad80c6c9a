/*
 * Drives card-password exchange end to end against the test REST server: each test feeds a
 * password through CardTicketExchangeModelImpl from an open cloud order page and checks what
 * follows. An unknown or already used card ends in the server's error toast. A discount-type card
 * starts the H5 pay page with the card in its pay bean. A trial-type card starts the trial page,
 * whose confirm writes the plan onto the device's server record. hosts() must run first, since it
 * creates the signed-in owner, device CS1, the order page and the bundle every exchange passes on.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.card_ticket_exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.belvirex.common.router.RoutePath;
import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.buy.NewBuyCloudActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.ProbationActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.constant.LocalUIConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardTicketExchangeTest {

    private RestServer mServer;
    private RestServer.Account mOwner;
    private NewBuyCloudActivity mOrderPage;
    private Bundle mBundle;

    /**
     * Each test gets a fresh server and owner; the device's vas_type "0" matches the vas_type in
     * the page_url built below.
     */
    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(mOwner, "CS1", "nick_name", "Door", "vas_type", "0", "cs_buy_guide", "OPEN");
        Intent intent = new Intent().putExtra("DEVICE_INFO", TestHosts.deviceInfo(mOwner, "CS1"));
        mOrderPage = Robolectric.buildActivity(NewBuyCloudActivity.class, intent).setup().get();
        mBundle = VasProvisionModelImpl.getBundle(TestHosts.deviceInfo(mOwner, "CS1"), "Cloud storage",
                VasProvisionModelImpl.PAGE_TYPE_OPEN, LocalUIConstant.HOME_NAME, "0");
        // page_url points at this run's server, so it follows mServer.url() rather than a fixed
        // host.
        mBundle.putString("page_url", mServer.url() + "h5/vas?device_id=CS1&vas_type=0");
        mBundle.putString("page_name", "vas_0");
    }

    /**
     * The order page is the context the model starts its next pages from, which is why
     * nextStarted(mOrderPage) finds them.
     */
    private void exchange(String password) {
        CardTicketExchangeModelImpl.getInstance().checkCardPassword(mOrderPage, password, mBundle, 1);
    }

    @Test
    public void aCardTheServerDoesNotKnowShowsItsErrorAndADiscountCardOpensThePayPage() {
        exchange("NO-SUCH-CARD");
        // The toast text comes back from the server's refusal, so the test polls until the latest
        // toast matches instead of asserting at once.
        TestHosts.waitFor("the refusal", () -> "card ticket does not exist".equals(ShadowToast.getTextOfLatestToast()));

        CloudEndpoints.addVoucher(mServer, "CARD-1", "Half price", "1", 30);
        exchange("CARD-1");
        Intent page = TestHosts.nextStarted(mOrderPage);
        assertEquals(CloudToH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("page_type"));
        // The pay bean arrives as a JSON string; the check looks for the card_ticket_pwd key with
        // CARD-1 in it rather than parsing it.
        assertTrue(page.getStringExtra("payPassBean").contains("\"card_ticket_pwd\":\"CARD-1\""));

        // The same password used again after a successful exchange is refused by the server.
        exchange("CARD-1");
        TestHosts.waitFor("the used card", () -> "card ticket already used".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTrialCardOpensTheTrialPageWhoseConfirmGivesTheDeviceItsPlan() {
        CloudEndpoints.addVoucher(mServer, "TRIAL-7", "7-day trial", "4", 7);
        exchange("TRIAL-7");
        Intent trial = TestHosts.nextStarted(mOrderPage);
        assertEquals(ProbationActivity.class.getName(), trial.getComponent().getClassName());
        // The voucher's last argument, 7, shows up as "7" followed by the localized day unit.
        assertEquals("7" + mOrderPage.getString(R.string.day), trial.getStringExtra("service_expire_day"));

        ProbationActivity probation = Robolectric.buildActivity(ProbationActivity.class, trial).setup().get();
        probation.findViewById(R.id.tv_cloud_probation_confirm).performClick();
        // The confirm starts the main page by route, so the started component's class name equals
        // RoutePath.MAIN_ACTIVITY_PATH.
        assertEquals(RoutePath.MAIN_ACTIVITY_PATH, TestHosts.nextStarted(probation).getComponent().getClassName());
        // The voucher's name lands in the server's cloud plan for CS1 as pkg_name.
        assertEquals("7-day trial", mServer.cloudPlans.get("CS1").get("pkg_name").getAsString());
    }
}
