/*
 * Drives the hub's firmware row along three routes. In the first, the REST server holds an upgrade
 * task that reaches the camera over MQTT. In the second, the server has nothing newer. In the
 * third, an ALILV device gets its firmware from StandInCloud. The tests wait on the static
 * NewDeviceSettingActivity.updateData before clicking the row. That field is static, so it keeps
 * whatever the last hub to check wrote into it. Outcomes are read from the server record, the
 * progress dialog, toasts or the next started intent.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonParser;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Firmware from the settings hub: the server's upgrade task, the upgrade over MQTT, Aliyun's OTA steps. */
@RunWith(RobolectricTestRunner.class)
public class HubFirmwareTest {

    private static final String UID = "AAAA-000015-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        SettingsCallers.reset();
        mAccount = TestHosts.signIn(TestHosts.account("13800000015", "secret15"));
    }

    private NewDeviceSettingActivity openHub() {
        // The camera is added with its password before the list and hub open, because the hub
        // starts its checks as soon as it is built.
        mHosts.cameras.add(UID, "camPwd1");
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        Intent intent = SettingsCallers.settingsIntent(main, 0);
        return SettingsCallers.open(NewDeviceSettingActivity.class, intent);
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void theServersUpgradeRunsOnTheCameraOverMqttToTheEnd() {
        // The record starts at 10203, and the wait below expects 10300 once the 1.3.0 task has run
        // on the camera.
        RestServer.Device device = TestHosts.device(mAccount, UID, "online_status", "1", "device_version", "10203");
        // The task has one main_version with the target version, URL and md5, and an empty
        // sub_versions list.
        device.upgradeTask = JsonParser.parseString("{\"is_force\":\"N\",\"main_version\":{\"remark\":\"Faster\uff1bFixes\","
                + "\"device_version\":\"1.3.0\",\"url\":\"http://fw.example/c8.bin\",\"md5sum\":\"0a1b\"},\"sub_versions\":[]}").getAsJsonObject();
        NewDeviceSettingActivity hub = openHub();
        // Both the flag and a non-null new version are awaited before the badge is checked and the
        // row is clicked.
        TestHosts.waitFor("the server's task", () -> NewDeviceSettingActivity.updateData.isHasNew()
                && NewDeviceSettingActivity.updateData.getNewVersion() != null);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_fw_new).getVisibility());

        TestHosts.click(hub.findViewById(R.id.rl_fw_update));
        // The row opens a confirm dialog, and the upgrade starts only after bt_confirm.
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        TestHosts.waitFor("the camera upgraded", () -> "10300".equals(RestServer.string(device.info, "device_version")));
        // Besides the server's version, the latest dialog must be a ProgressDialog showing 50.
        TestHosts.waitFor("the progress shown", () -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && ((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == 50);

        // Advances the main looper clock by 101 seconds so that work posted with a delay inside
        // that span runs. The hub should then have started the device list with an OnRefresh
        // extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        Intent next = SettingsCallers.next(hub);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OnRefresh", next.getStringExtra("OnRefresh"));
    }

    @Test
    public void withNothingNewerOnTheServerItIsUpToDate() {
        TestHosts.device(mAccount, UID, "online_status", "1", "device_version", "10203");
        NewDeviceSettingActivity hub = openHub();
        // Waits for both the upgrade-task request and the badge turning INVISIBLE, so the click
        // below happens only after the check has finished.
        TestHosts.waitFor("the firmware query", () -> mHosts.server.requests.contains("/v2/dm/query_device_upgrade_task")
                && hub.findViewById(R.id.iv_fw_new).getVisibility() == View.INVISIBLE);

        TestHosts.click(hub.findViewById(R.id.rl_fw_update));
        assertEquals(hub.getString(R.string.current_latest_version_no_need_update), ShadowToast.getTextOfLatestToast());
        // A zero count shows that the click sent nothing to the camera over MQTT.
        assertEquals(0, mHosts.mqtt.received.size());
    }

    @Test
    public void anAliyunCameraUpgradesThroughTheCloudsSteps() {
        StandInCloud.get().login("auth-code");
        // The cloud reports version 1.0.0 for iot-0015, with 1.1.0 available.
        StandInCloud.get().setFirmware("iot-0015", "1.0.0", "1.1.0");
        // The record is built from JSON and opened directly, without the device list. Its solution
        // ALILV is what routes the check to the cloud.
        DeviceInfo record = new com.google.gson.Gson().fromJson("{\"device_id\":\"iot-0015\",\"solution\":\"ALILV\","
                + "\"nick_name\":\"Yard\",\"online_status\":1}", DeviceInfo.class);
        Intent intent = new Intent().putExtra("DEVICE_INFO", new NewDeviceInfo(record)).putExtra("isLocalMonitor", false);
        NewDeviceSettingActivity hub = SettingsCallers.open(NewDeviceSettingActivity.class, intent);
        TestHosts.waitFor("the cloud's firmware", () -> NewDeviceSettingActivity.updateData.isHasNew());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_fw_new).getVisibility());

        TestHosts.click(hub.findViewById(R.id.rl_fw_update));
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        TestHosts.waitFor("the upgrade done", () -> hub.getString(R.string.device_upgrade_success).equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the version label shows the cloud's new 1.1.0.
        assertEquals("1.1.0", ((TextView) hub.findViewById(R.id.firmware_version_tv)).getText().toString());
    }
}
