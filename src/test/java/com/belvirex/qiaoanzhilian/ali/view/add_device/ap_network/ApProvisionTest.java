/*
 * Tests hotspot provisioning end to end. Setup registers an unowned camera, gives the camera's
 * HTTP server one router it accepts with "wifipass1", and puts the phone on the camera's hotspot
 * with both networks in reach. `pickRouter` opens the connect screen as the add dialog would,
 * chooses the router from its popup and types a password. `chooseRouter` then connects and returns
 * the intent for the sending screen. Each test builds that screen itself after switching the phone
 * to the router, and checks binding, timeout, IoT-cloud binding, or the QR-code fallback.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.common.wifi.WifiBean;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.AddByQrCodeActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.PhoneWifi;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Hotspot provisioning: the router chosen on the camera's hotspot (ApConnectActivity), sent to the camera and bound (SendMsgToDeviceActivity). */
@RunWith(RobolectricTestRunner.class)
public class ApProvisionTest {

    private static final String UID = "BVXAP00000000001";
    private static final String HOTSPOT = "JA-C10-5EF6";

    private Hosts mHosts;
    private RestServer.Account mMe;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mMe = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        mHosts.cameraHttp.apCamera.put("device_id", UID);
        // The camera side accepts only this password for HomeWifi, so "wrongpass" later keeps the
        // camera offline.
        mHosts.cameraHttp.routers.put("HomeWifi", "wifipass1");
        TestHosts.device(null, UID);
        PhoneWifi.allowed();
        PhoneWifi.on(HOTSPOT);
        // Both networks are in reach, yet the picker is expected to list one entry, so the
        // camera's own hotspot is left out.
        PhoneWifi.inReach(HOTSPOT, "HomeWifi");
    }

    /** On the camera's hotspot, as the main screen's add dialog opens it: picks the router, types its password, connects. */
    private Intent chooseRouter(String password) {
        ApConnectActivity ap = pickRouter(password);
        ap.findViewById(R.id.tv_select_wifi_connect).performClick();
        // Only the intent is captured here; the sending screen is built by each test, after the
        // phone has been moved off the hotspot.
        Intent next = TestHosts.nextStarted(ap);
        assertEquals(SendMsgToDeviceActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ApConnectActivity pickRouter(String password) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ApConnectActivity.class);
        start.putExtra("ap_ssid", HOTSPOT);
        // The "add_type" extra is 1, as the main screen's add dialog passes it for this flow.
        start.putExtra("add_type", 1);
        ApConnectActivity ap = Robolectric.buildActivity(ApConnectActivity.class, start).setup().get();
        ap.findViewById(R.id.tx_select_wifi).performClick();
        TestHosts.idle();
        // The router list appears in a popup window rather than in the activity, so it is found
        // through Robolectric's latest popup.
        ListView routers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        assertEquals(1, routers.getAdapter().getCount());
        routers.performItemClick(routers.getAdapter().getView(0, null, routers), 0, 0);
        assertEquals("HomeWifi", ((TextView) ap.findViewById(R.id.et_input_wifi_name)).getText().toString());
        ((EditText) ap.findViewById(R.id.et_input_wifi_password)).setText(password);
        return ap;
    }

    @Test
    public void theRouterSentToTheCameraBringsItOnlineAndBindsIt() {
        Intent send = chooseRouter("wifipass1");
        // The phone moves from the hotspot to the router before the sending screen starts, so that
        // screen's server calls go out over the home network.
        PhoneWifi.on("HomeWifi");
        SendMsgToDeviceActivity sending = Robolectric.buildActivity(SendMsgToDeviceActivity.class, send).setup().get();
        Intent next = TestHosts.nextStarted(sending);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        // For a camera bound through the REST server, "bind_device_id" is the camera's own id, and
        // the camera ends up online and owned by the signed-in account.
        assertEquals(UID, next.getStringExtra("bind_device_id"));
        assertEquals(mMe.userId, mHosts.server.device(UID).ownerId);
        assertTrue(mHosts.cameras.cam(UID).online);
    }

    @Test
    public void aCameraThatNeverComesOnlineEndsInTheFailurePage() {
        Intent send = chooseRouter("wrongpass");
        PhoneWifi.on("HomeWifi");
        SendMsgToDeviceActivity sending = Robolectric.buildActivity(SendMsgToDeviceActivity.class, send).setup().get();
        TestHosts.waitFor("the first progress answer", () -> mHosts.server.requests.contains("/v3/am/query_device_access_progress"));
        // After the first progress answer, 101 seconds of main-looper time reach the provisioning
        // timeout. The failure page gets "timeout" and the `TIME_OUT_AP` type, and the camera
        // stays unowned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        Intent next = TestHosts.nextStarted(sending);
        assertEquals(HasBeenBoundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("timeout", next.getStringExtra("timeout"));
        assertEquals(HasBeenBoundActivity.TIME_OUT_AP, next.getIntExtra("time_out_type", 0));
        assertEquals("", mHosts.server.device(UID).ownerId);
    }

    @Test
    public void anAliCameraJoinsWithTheRouterItWasGivenAndIsBoundThroughTheIotCloud() {
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
        StandInCloud.get().addDevice("pk1", "dn1", "iot-1");
        // When the camera reports the "ALI" firmware with a product key and device name, binding
        // goes through the IoT cloud, and "bind_device_id" carries the cloud's id "iot-1" instead
        // of the camera id.
        mHosts.cameraHttp.apCamera.put("firmware_solution", "ALI");
        mHosts.cameraHttp.apCamera.put("pk", "pk1");
        mHosts.cameraHttp.apCamera.put("dn", "dn1");
        Intent send = chooseRouter("wifipass1");
        PhoneWifi.on("HomeWifi");
        SendMsgToDeviceActivity sending = Robolectric.buildActivity(SendMsgToDeviceActivity.class, send).setup().get();
        Intent next = TestHosts.nextStarted(sending);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("iot-1", next.getStringExtra("bind_device_id"));
        assertTrue(StandInCloud.get().isBound("pk1", "dn1"));
    }

    @Test
    public void theOtherWayShowsTheRouterAsAQrCode() {
        // Only the router and password are chosen; the connect button is not pressed.
        ApConnectActivity ap = pickRouter("wifipass1");
        ap.findViewById(R.id.other_way_btn).performClick();
        TestHosts.idle();
        Intent next = shadowOf(ap).getNextStartedActivity();
        assertEquals(AddByQrCodeActivity.class.getName(), next.getComponent().getClassName());
        WifiBean wifi = (WifiBean) next.getSerializableExtra("WIFI_BEAN");
        assertEquals("HomeWifi", wifi.getSsid());
        assertEquals("wifipass1", wifi.getPwd());
        // The flag is read with a default of true, so a false result shows the screen really sent
        // "is4GAdd" as false.
        assertFalse(next.getBooleanExtra("is4GAdd", true));
    }
}
