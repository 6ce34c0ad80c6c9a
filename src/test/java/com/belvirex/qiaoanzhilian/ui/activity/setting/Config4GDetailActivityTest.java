/*
 * Opens Config4GDetailActivity for two devices the signed-in account lists. One is a camera whose
 * ICCID, IMEI and carrier come from its device-list properties, whose signal arrives after an MQTT
 * message. The other is an ALILV device whose carrier comes from its Ali properties and whose
 * signal comes from StandInCloud. The screen takes its device bean from MainPageHelper, so the
 * device list is opened before either screen, and each check waits until the signal text is filled
 * in.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.ali.AliProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 4G details of a camera: its card and modem from the device list, the signal from the camera. */
@RunWith(RobolectricTestRunner.class)
public class Config4GDetailActivityTest {

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
    }

    private static Config4GDetailActivity open(String uid) {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", MainPageHelper.getNewDeviceBeanById(uid));
        return Robolectric.buildActivity(Config4GDetailActivity.class, intent).setup().get();
    }

    private static String text(Config4GDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCardAndTheSignalTheCameraMeasures() {
        // Device fields are given as key and value pairs; keys starting with properties. set the
        // device's properties.
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Gate", "online_status", "1",
                "properties.iccid", "89860012345678901234", "properties.imei", "861234567890123",
                "properties.network_carrier", "CU", "properties.g4_signal", "20");
        TestHosts.device(mAccount, "ali-iot-4g", "nick_name", "Barn", "online_status", "1", "solution", "ALILV",
                "properties.iccid", "89860098765432109876");
        TestHosts.openDeviceList(2);

        Config4GDetailActivity screen = open("AAAA-000001-BCDEF");
        TestHosts.waitFor("the signal", () -> !text(screen, R.id.tv_4g_sig).isEmpty());
        assertEquals("64%", text(screen, R.id.tv_4g_sig));
        assertEquals("89860012345678901234", text(screen, R.id.tv_iccid));
        assertEquals("861234567890123", text(screen, R.id.tv_imei));
        // The carrier code CU is shown as the cu string, not as the raw code.
        assertEquals(screen.getString(R.string.cu), text(screen, R.id.tv_operator));
        // The screen's own MQTT message must be the last one the host received, with cmd 66448.
        assertEquals(66448, mHosts.mqtt.received.get(mHosts.mqtt.received.size() - 1).get("cmd").getAsInt());

        // the Ali camera's properties as its player read them from the cloud
        MainPageHelper.getNewDeviceBeanById("ali-iot-4g").getAliInfo().setAliProperties(
                new Gson().fromJson("{\"network_carrier\":{\"value\":\"CT\"}}", AliProperties.class));
        // StandInCloud binds product key pk1 and device name dn4g to the uid and reports 15 as its
        // 4G signal, which the screen shows as 48%.
        StandInCloud.get().addDevice("pk1", "dn4g", "ali-iot-4g");
        StandInCloud.get().set4GSignal("ali-iot-4g", 15);
        Config4GDetailActivity ali = open("ali-iot-4g");
        TestHosts.waitFor("the Ali signal", () -> !text(ali, R.id.tv_4g_sig).isEmpty());
        assertEquals("48%", text(ali, R.id.tv_4g_sig));
        // The carrier CT set on the bean above is what the operator row shows.
        assertEquals(ali.getString(R.string.ct), text(ali, R.id.tv_operator));
    }
}
