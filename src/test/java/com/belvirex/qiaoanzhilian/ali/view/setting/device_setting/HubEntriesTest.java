/*
 * Checks that rows of the device settings hub start the right screens and hand them the chosen
 * device. Each test registers one device with feature keys for a signed-in account, then opens
 * NewDeviceSettingActivity from row 0 of the device list. It clicks a row and reads the intent the
 * hub started. started() also asserts that this intent's DEVICE_INFO carries UID, so a row that
 * loses the device fails even when the target class is right. SettingsCallers is reset before each
 * test and closed after it.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.qiaoanzhilian.ali.view.setting.TransferDeviceActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.battery.BatteryStatusActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.phone_reminder.PhoneReminderSetActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sensor.Sensor433ListActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's value-added service entries and the screens it opens with the device. */
@RunWith(RobolectricTestRunner.class)
public class HubEntriesTest {

    /**
     * The id registered on the server and expected back in every DEVICE_INFO that started() reads.
     */
    private static final String UID = "AAAA-000016-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        SettingsCallers.reset();
        mAccount = TestHosts.signIn(TestHosts.account("13800000016", "secret16"));
    }

    private NewDeviceSettingActivity openHub() {
        // The 1 matches the single device each test registers, and index 0 is that device's row.
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        Intent intent = SettingsCallers.settingsIntent(main, 0);
        return SettingsCallers.open(NewDeviceSettingActivity.class, intent);
    }

    /**
     * If the started intent has no DEVICE_INFO, the cast gives null and getUId() throws a
     * NullPointerException instead of failing the assertion.
     */
    private static String started(NewDeviceSettingActivity hub, int row) {
        TestHosts.click(hub.findViewById(row));
        Intent next = SettingsCallers.next(hub);
        assertEquals(UID, ((NewDeviceInfo) next.getSerializableExtra("DEVICE_INFO")).getUId());
        return next.getComponent().getClassName();
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void trafficAndPhoneReminderOpenTheirPurchasePagesUnpaid() {
        // flow_card_vas_type "3" is the value the purchase URL must carry as vas_type=3 below.
        RestServer.Device device = TestHosts.device(mAccount, UID, "online_status", "1", "flow_card_vas_type", "3",
                "device_feature.whether_4G_device", "Y", "properties.iccid", "89860000000000000016",
                "device_feature.support_phone_reminder", "Y");
        NewDeviceSettingActivity hub = openHub();

        // This row is checked by hand rather than through started(), so its intent is not required
        // to carry DEVICE_INFO; its page_url must contain both the vas type and the device id.
        TestHosts.click(hub.findViewById(R.id.rl_traffic_recharge));
        Intent page = SettingsCallers.next(hub);
        assertEquals(CloudToH5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("page_url").contains("vas_type=3"));
        assertTrue(page.getStringExtra("page_url").contains("device_id=" + UID));

        assertEquals(PhoneReminderSetActivity.class.getName(), started(hub, R.id.rl_phone_reminder));
        // After both pages open, the server record still has empty vas_type and cs_display, so
        // opening them changes nothing on the server.
        assertEquals("", RestServer.string(device.info, "vas_type"));
        assertEquals("", RestServer.string(device.info, "cs_display"));
    }

    @Test
    public void transferBatteryAndSensorsOpenWithTheDevice() {
        TestHosts.device(mAccount, UID, "online_status", "1", "device_feature.support_battery_power", "Y",
                "device_feature.pager_433_switch", "Y");
        NewDeviceSettingActivity hub = openHub();

        // Every row is clicked on the same hub, and each started() call checks the intent its own
        // click produced.
        assertEquals(TransferDeviceActivity.class.getName(), started(hub, R.id.bt_transfer_device));
        assertEquals(BatteryStatusActivity.class.getName(), started(hub, R.id.rl_battery));
        assertEquals(Sensor433ListActivity.class.getName(), started(hub, R.id.rl_add_sensor));
    }
}
