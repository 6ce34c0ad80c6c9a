/*
 * Tests CloudToH5Activity as the cloud-storage renewal opens it. openPage signs in an owner with
 * an expired device, lets BuyCloudModelImpl.checkValueAddPage start the page from a bare caller
 * activity, and builds the page from the intent it captured. The tests then feed links and a
 * JavaScript alert straight into the WebView's shadow clients: wallet links become ACTION_VIEW
 * intents, but only when the needed app is installed, and a server error alert shows a dialog
 * whose OK button closes the page.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.constant.LocalUIConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

    private RestServer mServer;
    private RestServer.Account mOwner;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // The device's cloud storage is marked expired, the state from which renewal opens the pay
        // page.
        TestHosts.device(mOwner, "CS1", "nick_name", "Door", "vas_type", "0", "cs_display", "EXPIRED");
    }

    /** The pay page as checkValueAddPage opens it (from the renewal of the device's cloud storage). */
    private CloudToH5Activity openPage() {
        // A bare activity only serves to record the intent that checkValueAddPage starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BuyCloudModelImpl.getInstance().checkValueAddPage(VasProvisionModelImpl.getBundle(TestHosts.deviceInfo(mOwner, "CS1"),
                "Cloud storage", VasProvisionModelImpl.PAGE_TYPE_RENEW, LocalUIConstant.HOME_NAME, "0"), caller, null);
        // The start follows a server round trip, so it is awaited rather than read once.
        Intent intent = TestHosts.nextStarted(caller);
        assertEquals(CloudToH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Value-added services", intent.getStringExtra("page_title"));
        // The page is built from the captured intent, so every extra it reads is the one the app
        // really sent.
        return Robolectric.buildActivity(CloudToH5Activity.class, intent).setup().get();
    }

    private static ShadowWebView web(CloudToH5Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view));
    }

    @Test
    public void thePageOfTheServerLoadsAndItsPayLinksGoToTheWalletApps() {
        CloudToH5Activity page = openPage();
        // The page URL is the server's base URL plus h5/vas with the device id and vas_type.
        assertEquals(mServer.url() + "h5/vas?device_id=CS1&vas_type=0", web(page).getLastLoadedUrl());
        WebView view = page.findViewById(R.id.web_view);

        // With no matching app installed, the link starts nothing and a toast asks the user to
        // install it.
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx1");
        assertEquals(page.getString(R.string.ensure_install_wechat), ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once the package is known to the package manager, the same link becomes a view intent
        // carrying the exact URL.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx1");
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx1", pay.getDataString());

        // No package is installed for this scheme, yet the link is still expected to start a view
        // intent.
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startApp?appId=20000067");
        assertEquals("alipays://platformapi/startApp?appId=20000067", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aServerErrorAlertShowsTheConfirmDialogThatClosesThePage() {
        CloudToH5Activity page = openPage();
        // An array lets the lambda record the confirm; JsResult calls the receiver when confirm()
        // runs.
        boolean[] confirmed = new boolean[1];
        JsResult result = new JsResult(r -> confirmed[0] = true) {
        };
        // onJsAlert must return true, marking the alert as handled, and confirm it at once; the
        // error code in the message is what brings up the page's own dialog.
        assertTrue(web(page).getWebChromeClient().onJsAlert(page.findViewById(R.id.web_view), "", "E_008_008", result));
        assertTrue(confirmed[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's OK button closes the whole page.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(page.isFinishing());
    }
}
