/*
 * Tests SelectCameraApActivity in its two entry modes, which open chooses. Given the router as a
 * WifiListBean, the page lists the camera hotspots and leads to ApConnectActivity. Given the
 * "gotoAp" extra, it connects to the camera directly and opens the player. Before each test the
 * phone's Wi-Fi is allowed and connected to the camera hotspot, that hotspot and the router are in
 * reach, and the camera's HTTP host is set to report the test device id.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.hosts.Hosts;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.WifiListBean;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.testing.PhoneWifi;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the camera's hotspot (after the voice guide), and the local direct (hotspot) mode the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class SelectCameraApTest {

    private static final String UID = "BVXAP00000000002";
    /**
     * The hotspot the phone is on; it must appear first in the hotspot list and be passed on as
     * ap_ssid.
     */
    private static final String HOTSPOT = "JA-C10-5EF6";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        PhoneWifi.allowed();
        PhoneWifi.on(HOTSPOT);
        PhoneWifi.inReach(HOTSPOT, "HomeWifi");
        // The camera's HTTP answer carries this device_id, and local mode hands it to the player
        // as dev_uid.
        mHosts.cameraHttp.apCamera.put("device_id", UID);
    }

    private static SelectCameraApActivity open(String gotoAp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCameraApActivity.class);
        // Exactly one of the two extras is set: gotoAp selects local direct mode, otherwise the
        // router info selects the provisioning path.
        if (gotoAp != null) {
            intent.putExtra("gotoAp", gotoAp);
        } else {
            intent.putExtra("connect_wifi_info", new WifiListBean("HomeWifi", false));
        }
        return Robolectric.buildActivity(SelectCameraApActivity.class, intent).setup().get();
    }

    @Test
    public void onTheCameraHotspotNextStepLeadsToTheRouterChoice() {
        SelectCameraApActivity select = open(null);
        select.findViewById(R.id.sp_text).performClick();
        TestHosts.idle();
        // The hotspot list opens in a popup window, not in the activity, so it is taken from the
        // application's latest popup, and item 0 must be the connected hotspot.
        ListView hotspots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        assertEquals(HOTSPOT, hotspots.getAdapter().getItem(0));
        select.findViewById(R.id.tv_bind_device).performClick();
        TestHosts.idle();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ApConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HOTSPOT, next.getStringExtra("ap_ssid"));
        // The router choice made before this screen must reach ApConnectActivity unchanged.
        assertEquals("HomeWifi", ((WifiListBean) next.getSerializableExtra("connect_wifi_info")).getSsid());
    }

    @Test
    public void localDirectModeConnectsToTheCameraAndOpensThePlayer() {
        // Registers the camera with this password so that the connection made in local mode is
        // accepted.
        mHosts.cameras.add(UID, "mypass123");
        SelectCameraApActivity select = open("gotoAp");
        // The password the user set for this hotspot earlier (SetWifiPasswordActivity keeps it per hotspot).
        SharedPrefsManager.putString("ap_connect_wifi_deviceid_pwd\"" + HOTSPOT + "\"", UID + "|mypass123");
        select.findViewById(R.id.tv_bind_device).performClick();
        // The page waits for a network callback after the tap, so the network is reported
        // available only once the tap has asked for it.
        PhoneWifi.networkAvailable();
        // The player is started only after the network callback and the camera request, so the
        // test waits through TestHosts.nextStarted instead of reading the shadow once.
        Intent next = TestHosts.nextStarted(select);
        assertEquals(CameraPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, next.getStringExtra("dev_uid"));
        // The first request the camera's HTTP host records must be the LAN P2P support query.
        assertTrue(mHosts.cameraHttp.requests.get(0).contains("/goform/getAPLanP2PSupport"));
    }
}
