/*
 * Checks the offline login button on the login screen while the phone is on a camera's own
 * hotspot. The screen checks the camera over HTTP, then opens a P2P session with a stored or
 * default password, and opens the player, the set-password screen, or the join-a-hotspot tips
 * depending on the result. `onCameraHotspot` sets the Wi-Fi state and the camera's HTTP answers,
 * and registers the camera with its password; `apLogin` then taps the button and returns the
 * Intent that the login screen started.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.hosts.Hosts;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.WaitingForVoiceTipsActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection.SetWifiPasswordActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.testing.TestHosts;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** Offline login on a camera's hotspot: its HTTP checks, then a P2P session with the stored or default password. */
@RunWith(RobolectricTestRunner.class)
public class ApLoginTest {

    /**
     * The Wi-Fi name the phone reports as connected.
     */
    private static final String SSID = "JA-5EF6A1";
    /**
     * Device id that the camera's HTTP answer returns and that the P2P camera is registered under.
     */
    private static final String UID = "BLVX5EF6A1000111A";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        // With both agreement flags stored, the login screen skips its privacy prompt and its tick
        // check.
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        SharedPrefsManager.putBoolean("is_read_agree_protocal", true);
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are included because Android reads Wi-Fi details such as the SSID
        // only with location access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The phone is on the Wi-Fi ssid (with an address). */
    private static void onWifi(String ssid) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The phone needs an address on the hotspot as well as an SSID.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {10, 68, 68, 23}));
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** On the camera's hotspot, the camera answering with password and these settings. */
    private void onCameraHotspot(String password, String supportQueryFeatures) throws Exception {
        onWifi(SSID);
        mHosts.cameraHttp.apCamera.put("device_id", UID);
        // Passed through as a string; the tests use "true" and "false" to steer which screen
        // follows.
        mHosts.cameraHttp.apCamera.put("supportQueryFeatures", supportQueryFeatures);
        // Registers the P2P camera with the password it accepts.
        mHosts.cameras.add(UID, password);
    }

    /** Taps the offline login (the first time: confirms its prompt) and returns the screen it opens. */
    private static Intent apLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHosts.click(login.findViewById(R.id.tv_ap_login));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The confirmation prompt appears only on the first offline login, so a later tap may find
        // no prompt or a different dialog.
        if (prompt.isShowing() && prompt.findViewById(R.id.tv_ok) != null) {
            prompt.findViewById(R.id.tv_ok).performClick();
        }
        // Waits for and returns the next activity that the login screen started.
        return TestHosts.nextStarted(login);
    }

    @Test
    public void storedPasswordOpensTheHotspotPlayer() throws Exception {
        onCameraHotspot("mypass99", "true");
        // as SetWifiPasswordActivity stored it, under the SSID as Wi-Fi reports it (quoted)
        SharedPrefsManager.putString("ap_connect_wifi_deviceid_pwd\"" + SSID + "\"", UID + "|mypass99");
        Intent player = apLogin();
        assertEquals(CameraPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(UID, player.getStringExtra("dev_uid"));
        // `gotoAp` marks the player as opened over the hotspot rather than through the cloud.
        assertTrue(player.getBooleanExtra("gotoAp", false));
        // The HTTP check asked the camera for its features, which `supportQueryFeatures` allows.
        assertTrue(mHosts.cameraHttp.requests.toString().contains("singleCMD=get_deviceFeatures"));
    }

    @Test
    public void initialOrWrongPasswordAsksForANewOne() throws Exception {
        // With feature queries off and the camera on this password, the screen asks the user to
        // set a new one, which is type 1.
        onCameraHotspot("belvirex123", "false");      // still the initial password: set one
        Intent set = apLogin();
        assertEquals(SetWifiPasswordActivity.class.getName(), set.getComponent().getClassName());
        // Defaults to 0 when the extra is missing, so a missing extra fails the check.
        assertEquals(1, set.getIntExtra("modifyPwdType", 0));

        // The camera now rejects the default password and nothing is stored for the SSID, so the
        // screen asks for the password instead, type 2.
        mHosts.cameras.cam(UID).password = "changed1";  // changed elsewhere, none stored here: enter it
        set = apLogin();
        assertEquals(SetWifiPasswordActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(2, set.getIntExtra("modifyPwdType", 0));
    }

    @Test
    public void notOnACameraHotspotShowsHowToJoinOne() throws Exception {
        // Any network other than the camera's SSID counts as not being on a camera hotspot.
        onWifi("HomeNet");
        Intent next = apLogin();
        assertEquals(WaitingForVoiceTipsActivity.class.getName(), next.getComponent().getClassName());
        // Here `gotoAp` is a string extra, not the boolean used for the player.
        assertEquals("gotoAp", next.getStringExtra("gotoAp"));
    }
}
