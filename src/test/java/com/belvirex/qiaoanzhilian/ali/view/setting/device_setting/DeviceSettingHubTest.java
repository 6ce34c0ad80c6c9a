/*
 * Tests NewDeviceSettingActivity, the settings hub, for cameras on the own platform, on a local
 * hotspot and on the Aliyun cloud. Own-platform tests open it through SettingsCallers: a device
 * list of one, a connection to a SimCamera with its password, then the settings intent for
 * position 0. They check rows the hub reads from the camera, switches written to camera state or
 * MQTT, and actions kept on the server. The hotspot test builds a local NewDeviceInfo and P2P
 * camera itself. The Aliyun tests build the intent from a DeviceInfo JSON record and read the
 * stored properties back through the IoT API client. SettingsCallers is reset before each test and
 * closed after it so screens and callers do not leak across tests.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.biz_dm.util.LocalConnectUtil;
import com.belvirex.common.bean.local_connect.LocalConnectData;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The settings hub of an own-platform camera, opened from the device list's "more" dialog. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingHubTest {

    private static final String UID = "AAAA-000011-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        // Reset before sign-in so callers left by another test class do not carry into this one.
        SettingsCallers.reset();
        mAccount = TestHosts.signIn(TestHosts.account("13800000011", "secret11"));
    }

    /**
     * The device must already be registered and the SimCamera added before this runs, as each test
     * does. The order is list, then connect, then intent because the intent is taken from the
     * list's entry at position 0.
     */
    private NewDeviceSettingActivity openHub() {
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        SettingsCallers.connect(UID, "camPwd1");
        Intent intent = SettingsCallers.settingsIntent(main, 0);
        return SettingsCallers.open(NewDeviceSettingActivity.class, intent);
    }

    /**
     * Unlike a null-checked lookup, this needs the view to have a background, or shadowOf fails.
     */
    private static int drawn(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Closes every screen SettingsCallers opened, so the next test starts without them.
     */
    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void showsTheDeviceAndWhatItReportsWithTheRowsItSupports() {
        // device_version "10203" is shown as "1.2.3" on the firmware row.
        TestHosts.device(mAccount, UID, "nick_name", "Hall", "device_model", "C8", "device_version", "10203",
                "online_status", "1", "device_passwd", "camPwd1", "device_feature.relay_slip_switch_one", "Y",
                "device_feature.image_rollovers", "Y");
        SimCamera.Cam cam = mHosts.cameras.add(UID, "camPwd1");
        // These values live only on the camera, so they can reach the hub only over the camera
        // connection.
        cam.state.put("ssid", "HomeNet");
        cam.state.put("flip", 1);
        cam.state.put(PlayerIoctrls.TIME_ZONE, "Asia/Tokyo");

        NewDeviceSettingActivity hub = openHub();
        TestHosts.waitFor("the camera's Wi-Fi", () -> "HomeNet".equals(text(hub, R.id.network_wifi_set_tv)));

        assertEquals("Hall", text(hub, R.id.nick_name_tv));
        assertEquals("C8", text(hub, R.id.tv_device_type));
        assertEquals("1.2.3", text(hub, R.id.firmware_version_tv));
        // Camera flip 1 is drawn as the switch on.
        TestHosts.waitFor("the camera's flip", () -> drawn(hub.findViewById(R.id.rotation_tv)) == R.drawable.show_turn);
        // The camera's "Asia/Tokyo" is shown as the offset label "GMT+09:00".
        TestHosts.waitFor("the camera's time zone", () -> "GMT+09:00".equals(text(hub, R.id.time_zone_tv)));
        // The relay row appears because of its feature flag, and auto-focus stays hidden because
        // the device does not flag it.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_relay_switch1).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.rl_auto_focus).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.tv_offline_null).getVisibility());
    }

    @Test
    public void quickSwitchesReachTheCameraAndComeBackOnScreen() {
        TestHosts.device(mAccount, UID, "nick_name", "Hall", "online_status", "1", "device_passwd", "camPwd1",
                "device_feature.relay_slip_switch_one", "Y", "device_feature.image_rollovers", "Y");
        SimCamera.Cam cam = mHosts.cameras.add(UID, "camPwd1");
        NewDeviceSettingActivity hub = openHub();
        // Waits until the camera has received request 262276, so the taps below come after the
        // hub's first reads.
        TestHosts.waitFor("the first reads", () -> cam.requests.contains(262276));

        TestHosts.click(hub.findViewById(R.id.rotation_tv));
        TestHosts.waitFor("the picture flipped", () -> drawn(hub.findViewById(R.id.rotation_tv)) == R.drawable.show_turn);
        // The flip is checked in the camera's own state, not over MQTT.
        assertEquals(1, cam.state.get("flip"));

        TestHosts.click(hub.findViewById(R.id.buzzer_alarm_switch));
        TestHosts.waitFor("the siren on", () -> drawn(hub.findViewById(R.id.buzzer_alarm_switch)) == R.drawable.show_turn);
        assertEquals(1, cam.state.get("buzzer"));

        // The LED is inverted: led 0 on the camera is drawn as on, and turning it off writes led
        // 1.
        TestHosts.waitFor("the light read (0 is on)", () -> drawn(hub.findViewById(R.id.indicator_light_switch)) == R.drawable.show_turn);
        TestHosts.click(hub.findViewById(R.id.indicator_light_switch));
        TestHosts.waitFor("the light off", () -> drawn(hub.findViewById(R.id.indicator_light_switch)) == R.drawable.show_off);
        assertEquals(1, cam.state.get("led"));

        TestHosts.click(hub.findViewById(R.id.v_relay_switch1));
        // Unlike flip, buzzer and LED, the relay goes over MQTT, so the test waits for
        // relay1_switch there.
        TestHosts.waitFor("relay 1 on the camera", () -> mHosts.mqtt.state(UID).has("relay1_switch"));
        assertEquals(1, mHosts.mqtt.state(UID).get("relay1_switch").getAsInt());
        assertEquals(R.drawable.show_turn, drawn(hub.findViewById(R.id.v_relay_switch1)));
    }

    @Test
    public void autoTrackingTurnsTheSirenOffAndSaysSo() {
        // The siren starts on (buzzer 1) so that turning tracking on has a siren to turn off.
        TestHosts.device(mAccount, UID, "online_status", "1", "device_passwd", "camPwd1",
                "device_feature.automatic_tracking", "Y", "properties.buzzer", "1");
        SimCamera.Cam cam = mHosts.cameras.add(UID, "camPwd1");
        NewDeviceSettingActivity hub = openHub();
        TestHosts.waitFor("the first reads", () -> cam.requests.contains(262276));

        TestHosts.click(hub.findViewById(R.id.automatic_tracking_switch));
        // Tracking on turns the siren off over MQTT while auto_track is set on the camera itself.
        // A dialog with a tv_update_name view then tells the user.
        TestHosts.waitFor("the siren off over MQTT", () -> mHosts.mqtt.state(UID).get("buzzer").getAsInt() == 0);
        assertEquals(1, cam.state.get("auto_track"));
        assertEquals(R.drawable.show_turn, drawn(hub.findViewById(R.id.automatic_tracking_switch)));
        assertEquals(R.drawable.show_off, drawn(hub.findViewById(R.id.buzzer_alarm_switch)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_name) != null);
    }

    @Test
    public void pausingCloudRecordingAsksFirstAndIsKeptOnTheServer() {
        // cs_display OPEN with cs_pause_state "0" draws the cloud switch as on.
        RestServer.Device device = TestHosts.device(mAccount, UID, "online_status", "1", "device_passwd", "camPwd1",
                "device_feature.payment_cloud_storage", "Y", "cs_display", "OPEN", "cs_pause_state", "0");
        mHosts.cameras.add(UID, "camPwd1");
        NewDeviceSettingActivity hub = openHub();
        assertEquals(R.drawable.show_turn, drawn(hub.findViewById(R.id.v_clound_switch)));

        TestHosts.click(hub.findViewById(R.id.v_clound_switch));
        // Pausing needs the confirm dialog's tv_ok; the server then stores cs_pause_state as the
        // string "1".
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        TestHosts.waitFor("paused on the server", () -> "1".equals(RestServer.string(device.info, "cs_pause_state")));
        TestHosts.waitFor("the switch off", () -> drawn(hub.findViewById(R.id.v_clound_switch)) == R.drawable.show_off);
        assertEquals(hub.getString(R.string.cloud_storage_onpause), text(hub, R.id.tv_device_setting_buy_cloud));
    }

    @Test
    public void deletingUnbindsTheDeviceOnTheServerAndTellsTheList() {
        RestServer.Device device = TestHosts.device(mAccount, UID, "online_status", "1", "device_passwd", "camPwd1");
        mHosts.cameras.add(UID, "camPwd1");
        NewDeviceSettingActivity hub = openHub();

        TestHosts.click(hub.findViewById(R.id.bt_delete));
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        TestHosts.waitFor("the screen closed", hub::isFinishing);

        // Unbinding leaves the device's ownerId as an empty string on the server.
        assertEquals("", device.ownerId);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(hub).getResultCode());
        Intent told = null;
        // Keeps the last "deleteDevice" broadcast seen; if none was sent, told stays null and the
        // next line throws.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told = "deleteDevice".equals(broadcast.getAction()) ? broadcast : told;
        }
        assertEquals(UID, told.getStringExtra("dev_uid"));
        // The broadcast names position 0, the list position the hub was opened from.
        assertEquals(0, told.getIntExtra("position", -1));
    }

    @Test
    public void aCameraOnItsHotspotTakesThePhonesTime() {
        LocalModeFeaturesResult features = new LocalModeFeaturesResult();
        // A features map with one flag set to "Y" is turned into the local device info.
        features.setFeatures(Collections.singletonMap("10044", "Y"));
        NewDeviceInfo local = LocalConnectUtil.localConnectDataCastDeviceBean(
                new LocalConnectData("CAM-AP", UID, "camPwd1"), null, features, "Camera");
        SimCamera.Cam cam = mHosts.cameras.add(UID, "camPwd1");
        // The test connects the P2P camera itself: it adds it to the manager's static list and
        // starts channel 0, then waits for that channel before opening the hub with isLocalMonitor
        // true.
        P2PCamera camera = P2PManager.getInstance().createCamera(0, "Camera", UID, "user", "camPwd1");
        P2PManager.mP2PCameraList.add(camera);
        camera.TK_connect(UID, "user", "camPwd1");
        camera.TK_start(0);
        TestHosts.waitFor("the hotspot channel", () -> camera.isChannelConnected(0));
        Intent intent = new Intent().putExtra("DEVICE_INFO", local).putExtra("isLocalMonitor", true)
                .putExtra("deviceFirmwareVersion", "1.0.0");
        NewDeviceSettingActivity hub = SettingsCallers.open(NewDeviceSettingActivity.class, intent);

        TestHosts.click(hub.findViewById(R.id.rl_device_time_syn));
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        TestHosts.waitFor("the camera's answer", () -> hub.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));
        // The synced time must be within 5 seconds of the phone's current time in seconds.
        assertEquals(System.currentTimeMillis() / 1000, (long) cam.state.get(PlayerIoctrls.SYNCED_TIME), 5);
    }

    @Test
    public void anAliyunCamerasSwitchesAreItsCloudProperties() throws Exception {
        // Reset and logged in again so properties set by earlier tests are not in the cloud.
        StandInCloud.get().reset();
        StandInCloud.get().login("auth-code");
        // The record's solution is ALILV and it turns on three features, so the three switches
        // tapped below are present.
        DeviceInfo record = new Gson().fromJson("{\"device_id\":\"iot-0011\",\"solution\":\"ALILV\",\"online_status\":1,"
                + "\"device_feature\":{\"human_tracking\":\"Y\",\"soft_light_lamp_lighting_control\":\"Y\","
                + "\"image_rollovers\":\"Y\"}}", DeviceInfo.class);
        Intent fromPlayer = new Intent().putExtra("DEVICE_INFO", new NewDeviceInfo(record)).putExtra("isLocalMonitor", false);
        NewDeviceSettingActivity hub = SettingsCallers.open(NewDeviceSettingActivity.class, fromPlayer);

        TestHosts.click(hub.findViewById(R.id.person_tracking_switch));
        TestHosts.click(hub.findViewById(R.id.indicator_light_switch));
        TestHosts.click(hub.findViewById(R.id.rotation_tv));

        // The three taps must each be stored as value 1 under PersonTrack, StatusLightSwitch and
        // ImageFlipState.
        JSONObject stored = cloudProperties("iot-0011");
        assertEquals(1, stored.getJSONObject("PersonTrack").getInt("value"));
        assertEquals(1, stored.getJSONObject("StatusLightSwitch").getInt("value"));
        assertEquals(1, stored.getJSONObject("ImageFlipState").getInt("value"));
        for (int id : new int[]{R.id.person_tracking_switch, R.id.indicator_light_switch, R.id.rotation_tv}) {
            assertEquals(R.drawable.show_turn, drawn(hub.findViewById(id)));
        }
    }

    @Test
    public void personTrackingWaitsForTheSirenAndTheCruiseToStop() {
        StandInCloud.get().reset();
        StandInCloud.get().login("auth-code");
        // Runs twice, once with buzzer at 1 and once with cruise_switch at 1, opening a new hub
        // each time.
        for (String busy : new String[]{"buzzer", "cruise_switch"}) {
            DeviceInfo record = new Gson().fromJson("{\"device_id\":\"iot-0012\",\"solution\":\"ALILV\",\"online_status\":1,"
                    + "\"device_feature\":{\"human_tracking\":\"Y\"},\"properties\":{\"" + busy + "\":1}}", DeviceInfo.class);
            NewDeviceSettingActivity hub = SettingsCallers.open(NewDeviceSettingActivity.class,
                    new Intent().putExtra("DEVICE_INFO", new NewDeviceInfo(record)).putExtra("isLocalMonitor", false));

            TestHosts.click(hub.findViewById(R.id.person_tracking_switch));

            // Each busy property has its own refusal toast, and the tracking switch stays off.
            assertEquals(hub.getString(busy.equals("buzzer") ? R.string.sound_alarm_open_person_track_cannot_et
                    : R.string.please_close_cruise_open_person_tracking), ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.show_off, drawn(hub.findViewById(R.id.person_tracking_switch)));
        }
    }

    /** What the Aliyun cloud keeps for the device, as /thing/properties/get answers it. */
    private static JSONObject cloudProperties(String iotId) throws Exception {
        // A one-element array lets the anonymous callback hand back its result, since the local
        // variable must be effectively final.
        JSONObject[] data = new JSONObject[1];
        CountDownLatch answered = new CountDownLatch(1);
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        IoTRequest request = new IoTRequestBuilder().setPath("/thing/properties/get").setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2").setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A failure releases the latch without data, so the method returns null.
                answered.countDown();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                // The response data is cast to org.json's JSONObject, which the assertions read
                // with getJSONObject.
                data[0] = (JSONObject) response.getData();
                answered.countDown();
            }
        });
        // The await's result is ignored: after 5 seconds without an answer, the method returns
        // whatever data[0] holds, null if nothing came.
        answered.await(5, TimeUnit.SECONDS);
        return data[0];
    }

    /**
     * Reads the view's text as a String, so the view at id must be a TextView.
     */
    private static String text(NewDeviceSettingActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }
}
