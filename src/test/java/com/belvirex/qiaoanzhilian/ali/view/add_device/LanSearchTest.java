/*
 * Tests the LAN search screen. Setup signs in an account, places a simulated camera on the
 * loopback address, and clears the IoT cloud state and the local discovery list so earlier tests
 * cannot leak devices. `search` opens the screen and waits until exactly one device is listed, and
 * `tap` picks that entry. Each test changes the server, the cameras or the cloud before or after
 * the search to reach a different outcome: bound to this account, bound through the IoT cloud,
 * already bound elsewhere, timed out, or nothing found.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.AddDeviceEndpoints;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.qiaoanzhilian.R;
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

@RunWith(RobolectricTestRunner.class)
public class LanSearchTest {

    private static final String UID = "BVXLAN0000000001";

    private Hosts mHosts;
    private RestServer.Account mMe;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mMe = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // A camera on the phone's LAN; its own HTTP server answers on the stand-in.
        SimCamera.Cam cam = mHosts.cameras.add(UID, "belvirex123");
        // On the loopback address, the camera's LAN HTTP requests reach the local camera HTTP
        // server, which answers with the id set on the next line.
        cam.lanIp = "127.0.0.1";
        mHosts.cameraHttp.apCamera.put("device_id", UID);
        StandInCloud.get().reset();
        LocalDeviceMgr.getInstance().clearLanDevices();
    }

    /**
     * Set by `search`, so `TestHosts.nextStarted(mLan)` only works in tests that called `search`
     * first.
     */
    private LanSearchActivity mLan;

    /** Opens the screen as the main screen's add dialog does and waits for the camera in the list. */
    private ListView search() {
        mLan = Robolectric.buildActivity(LanSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LanSearchActivity.class)).setup().get();
        ListView list = mLan.findViewById(R.id.listview);
        // The adapter may still be null before the first result arrives, so that is checked before
        // the count.
        TestHosts.waitFor("the camera listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    private static void tap(ListView list) {
        // Always the first row, since `search` guarantees exactly one entry.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void aFreeCameraOnTheLanIsBoundToTheAccount() {
        // The server is told the camera joins as free, so tapping it binds it to the signed-in
        // account and returns to the main device list.
        AddDeviceEndpoints.cameraJoins(mHosts.server, UID, "belvirex123", null);
        tap(search());
        Intent next = TestHosts.nextStarted(mLan);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mMe.userId, mHosts.server.device(UID).ownerId);
    }

    @Test
    public void anAliCameraFoundByLocalDiscoveryIsBoundThroughTheIotCloud() {
        // With the simulated LAN camera removed, the only listed entry is the device added to
        // local discovery below. Its product key, device name and token match what the cloud was
        // told, which lets the cloud bind it.
        mHosts.cameras.reset();
        StandInCloud.get().login("code");
        StandInCloud.get().addDevice("pk1", "dn1", "iot-1");
        StandInCloud.get().deviceReportToken("pk1", "dn1", "tok1");
        DeviceInfo found = new DeviceInfo();
        found.productKey = "pk1";
        found.deviceName = "dn1";
        found.token = "tok1";
        LocalDeviceMgr.getInstance().addLanDevice(found);
        tap(search());
        Intent next = TestHosts.nextStarted(mLan);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(StandInCloud.get().isBound("pk1", "dn1"));
    }

    @Test
    public void aCameraBoundMeanwhileByAnotherAccountLeadsToTheBoundPage() {
        AddDeviceEndpoints.cameraJoins(mHosts.server, UID, "belvirex123", null);
        RestServer.Account other = TestHosts.account("13900000002", "secret2");
        ListView list = search();
        // The owner is changed after the camera was listed but before the tap. The screen then has
        // to notice the new owner when binding and send the user to the bound page, with the other
        // account's number in the "phone" extra and "isBind" true.
        mHosts.server.device(UID).ownerId = other.userId;
        tap(list);
        Intent next = TestHosts.nextStarted(mLan);
        assertEquals(HasBeenBoundActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("phone").contains("13900000002"));
        assertTrue(next.getBooleanExtra("isBind", false));
        assertEquals(other.userId, mHosts.server.device(UID).ownerId);
    }

    @Test
    public void aCameraThatNeverComesOnlineEndsInTheTimeoutPage() {
        // Registered with no owner and never told to join, so progress queries never report the
        // camera as online.
        TestHosts.device(null, UID);
        tap(search());
        TestHosts.waitFor("the first progress answer", () -> mHosts.server.requests.contains("/v3/am/query_device_access_progress"));
        // Nine seconds of main-looper time after the first progress answer is enough to reach the
        // timeout. The timeout page reuses the "phone" extra for its message, and the owner stays
        // empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Intent next = TestHosts.nextStarted(mLan);
        assertEquals(HasBeenBoundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mLan.getString(R.string.lan_add_timeout), next.getStringExtra("phone"));
        assertEquals("", mHosts.server.device(UID).ownerId);
    }

    @Test
    public void withNoCameraFoundTheCountdownEndsWithTheRefreshButton() {
        mHosts.cameras.reset();
        LanSearchActivity lan = Robolectric.buildActivity(LanSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LanSearchActivity.class)).setup().get();
        View refresh = lan.findViewById(R.id.btn_refresh);
        // With nothing found, the refresh button is still hidden at 119 seconds and shown by 121,
        // so the search countdown ends between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(View.GONE, refresh.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }
}
