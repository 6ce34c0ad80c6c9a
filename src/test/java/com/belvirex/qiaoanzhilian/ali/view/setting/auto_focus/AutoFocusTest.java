/*
 * Checks the auto-focus setting for two kinds of camera. One is an MQTT camera reached through the
 * device list and settings hub. The other is a cloud camera ("ALILV") opened directly with a
 * device record. In the first test the device starts with variable_zoom "0", which the hub shows
 * as "close". Picking open and saving writes variable_zoom "1" into the MQTT host's state for the
 * device. Handing the focus screen's result back to the hub turns its label to "open". The second
 * test reads the picked value from the focus screen's result intent.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.auto_focus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Auto focus, from the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class AutoFocusTest {

    private static final String UID = "AAAA-000021-BCDEF";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        // Earlier tests' P2P cameras, firmware kind and countdown are cleared so they can't change
        // how this test's screens behave.
        SettingsCallers.reset();
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void thePickedFocusIsSetOnTheCameraOverMqttAndShownOnTheHub() {
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000021", "secret21"));
        // Extra fields come as path and value pairs. variable_zoom "0" is the starting value
        // behind the hub's "close" label below.
        TestHosts.device(account, UID, "online_status", "1", "device_feature.zoom", "Y", "properties.variable_zoom", "0");
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        NewDeviceSettingActivity hub = SettingsCallers.open(NewDeviceSettingActivity.class, SettingsCallers.settingsIntent(main, 0));
        assertEquals(hub.getString(R.string.close), ((TextView) hub.findViewById(R.id.tx_auto_focus)).getText().toString());
        TestHosts.click(hub.findViewById(R.id.rl_auto_focus));
        // The intent is kept so the focus screen's result can be paired with this request when it
        // is handed back to the hub.
        Intent intent = SettingsCallers.next(hub);
        NewAutoFocusActivity focus = SettingsCallers.open(NewAutoFocusActivity.class, intent);

        TestHosts.click(focus.findViewById(R.id.rl_open));
        TestHosts.click(focus.findViewById(R.id.tx_save));
        // Saving finishes the focus screen once the camera has answered, so isFinishing is what
        // the test waits on.
        TestHosts.waitFor("the camera's answer", focus::isFinishing);
        assertEquals("1", mHosts.mqtt.state(UID).get("variable_zoom").getAsString());

        // Screens built one by one in the test don't pass results to each other, so the focus
        // screen's result code and intent are delivered to the hub by hand.
        shadowOf(hub).receiveResult(intent, shadowOf(focus).getResultCode(), shadowOf(focus).getResultIntent());
        assertEquals(hub.getString(R.string.open), ((TextView) hub.findViewById(R.id.tx_auto_focus)).getText().toString());
    }

    @Test
    public void anAliyunCameraTakesThePickThroughTheCloud() {
        // StandInCloud is signed in before the screen opens, because this camera's save goes
        // through the cloud, not MQTT.
        StandInCloud.get().login("auth-code");
        DeviceInfo record = new Gson().fromJson("{\"device_id\":\"iot-0021\",\"solution\":\"ALILV\",\"online_status\":1}", DeviceInfo.class);
        NewAutoFocusActivity focus = SettingsCallers.open(NewAutoFocusActivity.class, new Intent().putExtra("DEVICE_INFO", new NewDeviceInfo(record)));

        TestHosts.click(focus.findViewById(R.id.rl_close));
        TestHosts.click(focus.findViewById(R.id.tx_save));
        TestHosts.waitFor("the cloud's echo", focus::isFinishing);
        NewDeviceInfo back = (NewDeviceInfo) shadowOf(focus).getResultIntent().getSerializableExtra("DEVICE_INFO");
        // Picking rl_close comes back as variable_zoom "0" in the returned record.
        assertEquals("0", back.getVariableZoom());
    }
}
