package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the settings hub of an own-platform camera, opened from the device list's "more" dialog. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingHubTest {

    private static final String UID = "AAAA-000011-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        SettingsCallers.reset();
        mAccount = TestHosts.signIn(TestHosts.account("13800000011", "secret11"));
    }

    private NewDeviceSettingActivity openHub() {
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        SettingsCallers.connect(UID, "camPwd1");
        Intent intent = SettingsCallers.settingsIntent(main, 0);
        return Robolectric.buildActivity(NewDeviceSettingActivity.class, intent).setup().get();
    }

    private static int drawn(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheDeviceAndWhatItReportsWithTheRowsItSupports() {
        TestHosts.device(mAccount, UID, "nick_name", "Hall", "device_model", "C8", "device_version", "10203",
                "online_status", "1", "device_passwd", "camPwd1", "device_feature.relay_slip_switch_one", "Y",
                "device_feature.image_rollovers", "Y");
        SimCamera.Cam cam = mHosts.cameras.add(UID, "camPwd1");
        cam.state.put("ssid", "HomeNet");
        cam.state.put("flip", 1);

        NewDeviceSettingActivity hub = openHub();
        TestHosts.waitFor("the camera's Wi-Fi", () -> "HomeNet".equals(text(hub, R.id.network_wifi_set_tv)));

        assertEquals("Hall", text(hub, R.id.nick_name_tv));
        assertEquals("C8", text(hub, R.id.tv_device_type));
        assertEquals("1.2.3", text(hub, R.id.firmware_version_tv));
        assertEquals(R.drawable.show_turn, drawn(hub.findViewById(R.id.rotation_tv)));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_relay_switch1).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.rl_auto_focus).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.tv_offline_null).getVisibility());
    }

    private static String text(NewDeviceSettingActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }
}
