/*
 * Tests WaitingForBindingActivity for each way a camera can be announced to it: a bind token that
 * a camera read from the app's QR code, a scanned sticker holding "uid&password", or a scanned
 * cloud sticker bound through StandInCloud. Each test seeds the REST server or the cloud, opens
 * the page with the matching extras and waits for it to open the device list. The cloud is reset
 * before every test, and the page polls the server on the main looper's clock. runUntilStarted
 * advances that clock in one-second steps while background answers are let through; a test with no
 * camera runs it out to the timeout page.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.biz_dm.bean.ali.AliQrCode;
import com.belvirex.hosts.AddDeviceEndpoints;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.ProvisionRoutes;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.HasBeenBoundActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Waiting for the server to see a camera that scanned the app's QR code, or whose sticker the app scanned, and binding it. */
@RunWith(RobolectricTestRunner.class)
public class WaitingForBindingTest {

    private static final String UID = "BVX111A000000001";

    private Hosts mHosts;
    private RestServer.Account mMe;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mMe = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // StandInCloud is a single shared instance, so its logins and devices are cleared to keep
        // tests independent.
        StandInCloud.get().reset();
    }

    private static WaitingForBindingActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), WaitingForBindingActivity.class);
        return Robolectric.buildActivity(WaitingForBindingActivity.class, intent).setup().get();
    }

    /** Lets the screen's clock run second by second, the hosts answering its queries, until it opens another screen. */
    private static Intent runUntilStarted(WaitingForBindingActivity waiting, int seconds) throws InterruptedException {
        // Each round first checks for a start, then moves the virtual clock on one second, then
        // sleeps 10 ms and idles twenty times, about 200 ms of real time, so that answers from
        // other threads reach the page; 10 rounds give 10 virtual seconds.
        for (int i = 0; i < seconds; i++) {
            Intent next = shadowOf(waiting).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int wait = 0; wait < 20; wait++) {
                Thread.sleep(10);
                TestHosts.idle();
            }
        }
        throw new AssertionError("no screen opened in " + seconds + " s");
    }

    @Test
    public void aCameraThatScannedTheQrCodeIsBoundWhenItComesOnline() throws Exception {
        // The token is issued to this user ahead of time, as the QR page would have done.
        mHosts.server.bindTokens.put("bt-1", mMe.userId);
        // The router the camera will join, with the password that the QR text also carries.
        mHosts.cameraHttp.routers.put("HomeWifi", "wifipass1");
        WaitingForBindingActivity waiting = open(new Intent().putExtra("bind_token", "bt-1"));
        // The camera scans only after the page's first query, so the bind must be found by a later
        // poll.
        TestHosts.waitFor("the first query", () -> mHosts.server.requests.contains("/v2/dm/query_bind_device"));
        // The scanned text has the same s, p and t form that the QR page produces, and true means
        // the camera came online.
        assertTrue(ProvisionRoutes.cameraScansQrCode(UID, "pw123456", "{\"s\":\"HomeWifi\",\"p\":\"wifipass1\",\"t\":\"bt-1\"}"));
        // Ten virtual seconds are allowed for the polling to find the camera and bind it.
        Intent next = runUntilStarted(waiting, 10);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        // Binding sets the device's owner to the signed-in user.
        assertEquals(mMe.userId, mHosts.server.device(UID).ownerId);
    }

    @Test
    public void aScannedStickerBindsTheCameraWithItsPassword() {
        // The camera registers on the server with password pw123456 before the page opens.
        AddDeviceEndpoints.cameraJoins(mHosts.server, UID, "pw123456", null);
        WaitingForBindingActivity waiting = open(new Intent().putExtra("scanned_qr_code", UID + "&pw123456").putExtra("uid", UID));
        Intent next = TestHosts.nextStarted(waiting);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mMe.userId, mHosts.server.device(UID).ownerId);
    }

    @Test
    public void aStickerWithAnotherPasswordIsRefused() {
        AddDeviceEndpoints.cameraJoins(mHosts.server, UID, "pw123456", null);
        open(new Intent().putExtra("scanned_qr_code", UID + "&guessed1").putExtra("uid", UID));
        // Waits for the bind request itself, then idles so the page handles the reply before the
        // owner is read.
        TestHosts.waitFor("the bind answered", () -> mHosts.server.requests.contains("/v3/am/device_bind_unbind"));
        TestHosts.idle();
        // With the wrong password, the device is left with no owner.
        assertEquals("", mHosts.server.device(UID).ownerId);
    }

    @Test
    public void aScannedAliStickerIsBoundInItsTimeWindow() {
        StandInCloud.get().login("code");
        // Registers device pk1/dn1 in the cloud under iot id iot-1, which the page must hand on
        // after binding.
        StandInCloud.get().addDevice("pk1", "dn1", "iot-1");
        AliQrCode sticker = new AliQrCode();
        sticker.setSolution("ALILV");
        sticker.setProduct_key("pk1");
        sticker.setDevice_name("dn1");
        // The sticker text is three "&"-separated fields, and the parsed bean is passed alongside
        // it.
        WaitingForBindingActivity waiting = open(new Intent().putExtra("scanned_qr_code", "ALILV&pk1&dn1").putExtra("ali_qr_code", sticker));
        Intent next = TestHosts.nextStarted(waiting);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("iot-1", next.getStringExtra("bind_device_id"));
        assertTrue(StandInCloud.get().isBound("pk1", "dn1"));
    }

    @Test
    public void withNoCameraTheWaitEndsInTheTimeoutPage() {
        mHosts.server.bindTokens.put("bt-1", mMe.userId);
        WaitingForBindingActivity waiting = open(new Intent().putExtra("bind_token", "bt-1"));
        TestHosts.waitFor("the first query", () -> mHosts.server.requests.contains("/v2/dm/query_bind_device"));
        // No camera ever answers; a 100-second jump of the virtual clock passes the page's waiting
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        Intent next = TestHosts.nextStarted(waiting);
        assertEquals(HasBeenBoundActivity.class.getName(), next.getComponent().getClassName());
        // The page reports the timeout through this extra on the failure page.
        assertEquals("timeout", next.getStringExtra("timeout"));
    }
}
