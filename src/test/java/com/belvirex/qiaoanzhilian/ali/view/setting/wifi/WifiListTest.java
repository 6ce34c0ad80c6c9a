/*
 * Tests changing a camera's Wi-Fi from the device settings hub. Setup makes the account record,
 * the MQTT state and the simulated P2P camera all report HomeNet, with HomeNet and Office as known
 * networks. openWifi goes from the device list through the hub's network row to the Wi-Fi list,
 * and join picks a row and types a password. The first test checks the switch in the MQTT host's
 * state; the second sets devVersion empty and checks the simulated camera. The third checks that
 * an empty network list ends the waiting dialog and that the destroyed screen leaves EventBus.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The Wi-Fi a camera is on, changed from the settings hub's network row. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {

    private static final String UID = "AAAA-000032-BCDEF";

    private Hosts mHosts;
    private NewDeviceSettingActivity mHub;
    private Intent mWifiIntent;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        SettingsCallers.reset();
        // Location permissions are granted on the shadow application up front, so any check the
        // screens make passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000032", "secret32"));
        TestHosts.device(account, UID, "online_status", "1", "device_passwd", "camPwd1", "properties.ssid", "HomeNet");
        // Row 1 in the tests is Office, so this array order matters; row 0, HomeNet, must show as
        // connected in openWifi.
        mHosts.mqtt.state(UID).add("wifi_list", JsonParser.parseString("[{\"ssid\":\"HomeNet\",\"signal\":80,\"password\":\"home1234\"},"
                + "{\"ssid\":\"Office\",\"signal\":40,\"password\":\"office99\"}]"));
        SimCamera.Cam cam = mHosts.cameras.add(UID, "camPwd1");
        cam.state.put("ssid", "HomeNet");
        // A LinkedHashMap keeps HomeNet before Office, so the P2P list has the same order as the
        // MQTT list and row 1 is Office on both paths.
        Map<String, String> networks = new LinkedHashMap<>();
        networks.put("HomeNet", "home1234");
        networks.put("Office", "office99");
        cam.state.put("wifi", networks);
    }

    private NewWifiListActivity openWifi() {
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        SettingsCallers.connect(UID, "camPwd1");
        mHub = SettingsCallers.open(NewDeviceSettingActivity.class, SettingsCallers.settingsIntent(main, 0));
        // The hub is only clicked once it shows HomeNet, so it has loaded the camera's current
        // network first.
        TestHosts.waitFor("the camera's Wi-Fi", () -> "HomeNet".equals(((TextView) mHub.findViewById(R.id.network_wifi_set_tv)).getText().toString()));
        mHub.findViewById(R.id.rl_net).performClick();
        // The request intent is kept so the first test can hand the Wi-Fi screen's result back to
        // the hub with receiveResult.
        mWifiIntent = SettingsCallers.next(mHub);
        NewWifiListActivity wifi = SettingsCallers.open(NewWifiListActivity.class, mWifiIntent);
        ListView list = wifi.findViewById(R.id.listview);
        // The adapter is null until the list loads, hence the null check before counting.
        TestHosts.waitFor("the camera's networks", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.connect_state_tv);
        assertEquals(wifi.getString(R.string.connected), first.getText().toString());
        return wifi;
    }

    private static void join(NewWifiListActivity wifi, int row, String password) {
        ListView list = wifi.findViewById(R.id.listview);
        // A freshly built row view is clicked with the row as both position and id, which opens
        // the password dialog read below.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_share_account_et)).setText(password);
        TestHosts.click(dialog.findViewById(R.id.sure_tv));
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void theCameraJoinsTheChosenNetworkOverMqttAndTheHubShowsIt() {
        NewWifiListActivity wifi = openWifi();
        join(wifi, 1, "wrong-pwd");
        // The wrong password only counts as handled once the MQTT host has received a message
        // whose cmd is 66417.
        TestHosts.waitFor("the camera's refusal", () -> mHosts.mqtt.received.stream().anyMatch(c -> c.get("cmd").getAsInt() == 66417));
        TestHosts.idle();
        assertFalse(wifi.isFinishing());
        // After the refusal the screen stays open and the stored network is still HomeNet.
        assertEquals("HomeNet", mHosts.mqtt.state(UID).get("ssid").getAsString());

        join(wifi, 1, "office99");
        TestHosts.waitFor("the camera on the new network", wifi::isFinishing);
        assertEquals("Office", mHosts.mqtt.state(UID).get("ssid").getAsString());
        // Robolectric does not pass results between separately built activities, so the Wi-Fi
        // screen's result code and intent are delivered to the hub by hand.
        shadowOf(mHub).receiveResult(mWifiIntent, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        assertEquals("Office", ((TextView) mHub.findViewById(R.id.network_wifi_set_tv)).getText().toString());
    }

    @Test
    public void olderFirmwareListsAndJoinsOverP2P() {
        PlayerStatus.devVersion = "";
        NewWifiListActivity wifi = openWifi();
        join(wifi, 1, "wrong-pwd");
        // The expected toast is the change_wifi_failed string with the digit 1 appended by string
        // concatenation.
        TestHosts.waitFor("the camera's refusal", () -> (wifi.getString(R.string.change_wifi_failed) + 1).equals(ShadowToast.getTextOfLatestToast()));

        join(wifi, 1, "office99");
        TestHosts.waitFor("the camera on the new network", wifi::isFinishing);
        assertEquals("Office", mHosts.cameras.cam(UID).state.get("ssid"));
        assertEquals(Activity.RESULT_OK, shadowOf(wifi).getResultCode());
        Intent told = null;
        // The loop keeps the last broadcast whose action is changeNetWork; told stays null if none
        // was sent.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told = "changeNetWork".equals(broadcast.getAction()) ? broadcast : told;
        }
        assertEquals(UID, told.getStringExtra("dev_uid"));
    }

    @Test
    public void aCameraSeeingNoNetworksEndsTheWaitAndTheClosedScreenLetsGoOfItsReplies() {
        // Gson's add replaces the two-network list set in setup with an empty array.
        mHosts.mqtt.state(UID).add("wifi_list", new JsonArray());
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        SettingsCallers.connect(UID, "camPwd1");
        mHub = SettingsCallers.open(NewDeviceSettingActivity.class, SettingsCallers.settingsIntent(main, 0));
        mHub.findViewById(R.id.rl_net).performClick();
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<NewWifiListActivity> wifi = Robolectric.buildActivity(NewWifiListActivity.class,
                SettingsCallers.next(mHub)).setup();
        TestHosts.waitFor("the wait ended", () -> !NormalDialog.getInstance().isShowWaitingDialog());
        wifi.pause().stop().destroy();
        // After destroy, the screen must no longer be registered with the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(wifi.get()));
    }
}
