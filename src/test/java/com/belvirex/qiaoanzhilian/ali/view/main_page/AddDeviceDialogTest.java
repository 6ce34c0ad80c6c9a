/*
 * Checks where each entry of the main screen's add-device dialog leads, with Wi-Fi and GPS state
 * set through Robolectric shadows before the tap. Each test opens the dialog with add(), picks one
 * route by its view id, and reads the activity the main screen starts. It reads it either through
 * started() or, when a request code matters, through the activity shadow. The scan route then
 * feeds two results back into the same request to cover both code formats.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvirex.biz_dm.bean.ali.AliQrCode;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.WifiListBean;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.ApConnectActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.LocationServiceActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding.WaitingForBindingActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.LanSearchActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.WaitingForVoiceTipsActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The add-device dialog's routes. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceDialogTest {

    private NewMainDeviceListActivity mMain;

    @Before
    public void hosts() {
        // Two devices are registered before opening, and open gets that count. GPS starts enabled,
        // because with it off the Wi-Fi route asks for the location service instead, as
        // wifiWithTheLocationServiceOffAsksToTurnItOn shows.
        RestServer.Account account = MainScreen.signedIn();
        TestHosts.device(account, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        TestHosts.device(account, "AAAA-000002-BCDEF", "nick_name", "Door", "online_status", "1", "device_version", "1.0.0");
        gps(true);
        mMain = open(2);
    }

    private static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets both the active network info and the WifiManager connection info, so code reading
        // either one sees a connected Wi-Fi network with this SSID.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static void gps(boolean on) {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is toggled; other providers keep their shadow defaults.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void add(int route) {
        // tv_more opens the dialog; the route's view is then looked up inside that dialog and
        // clicked.
        mMain.findViewById(R.id.tv_more).performClick();
        MainScreen.inDialog(route).performClick();
    }

    @Test
    public void wifiOnTheHomeNetworkOpensTheVoiceGuideWithThatNetwork() {
        onWifi("Home");
        add(R.id.add_device_wifi_connect_fl);
        // A plain home SSID leads to the voice guide, which receives that network as a
        // WifiListBean.
        Intent voice = started(mMain);
        assertEquals(WaitingForVoiceTipsActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("Home", ((WifiListBean) voice.getSerializableExtra("connect_wifi_info")).getSsid());
    }

    @Test
    public void wifiOnACameraHotspotOpensTheHotspotSetup() {
        // With this SSID the Wi-Fi route goes to the hotspot setup instead, passing the SSID and
        // add_type 1.
        onWifi("JA-C9E-7F3A");
        add(R.id.add_device_wifi_connect_fl);
        Intent ap = started(mMain);
        assertEquals(ApConnectActivity.class.getName(), ap.getComponent().getClassName());
        assertEquals("JA-C9E-7F3A", ap.getStringExtra("ap_ssid"));
        assertEquals(1, ap.getIntExtra("add_type", 0));
    }

    @Test
    public void wifiWithTheLocationServiceOffAsksToTurnItOn() {
        onWifi("Home");
        // Wi-Fi is connected but GPS is off, so the location-service screen is started for a
        // result with request code 1.
        gps(false);
        add(R.id.add_device_wifi_connect_fl);
        ShadowActivity.IntentForResult location = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(LocationServiceActivity.class.getName(), location.intent.getComponent().getClassName());
        assertEquals(1, location.requestCode);
    }

    @Test
    public void lanSearchOpensTheSearchForItsResult() {
        onWifi("Home");
        add(R.id.add_device_local_connect_fl);
        ShadowActivity.IntentForResult search = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(LanSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(769, search.requestCode);
    }

    @Test
    public void scannedCodesOfBothPlatformsLeadToTheBindingScreen() {
        // The 4G route needs no Wi-Fi set up. It starts the scanner for a result with request code
        // 1.
        add(R.id.add_device_4g_fl);
        ShadowActivity.IntentForResult scan = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(1, scan.requestCode);
        // A three-part result joined by & yields an AliQrCode whose second and third parts become
        // the product key and the device name.
        shadowOf(mMain).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ALILV&a1PrOdUcT&cam0042"));
        Intent ali = started(mMain);
        assertEquals(WaitingForBindingActivity.class.getName(), ali.getComponent().getClassName());
        assertEquals("a1PrOdUcT", ((AliQrCode) ali.getSerializableExtra("ali_qr_code")).getProduct_key());
        assertEquals("cam0042", ((AliQrCode) ali.getSerializableExtra("ali_qr_code")).getDevice_name());

        // The same scan request receives a second result. A code ending in &4G is passed whole as
        // scanned_qr_code, and the part before & is passed as uid.
        shadowOf(mMain).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ABCDEFGH12345678111A&4G"));
        Intent own = started(mMain);
        assertEquals(WaitingForBindingActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("ABCDEFGH12345678111A", own.getStringExtra("uid"));
        assertEquals("ABCDEFGH12345678111A&4G", own.getStringExtra("scanned_qr_code"));
    }
}
