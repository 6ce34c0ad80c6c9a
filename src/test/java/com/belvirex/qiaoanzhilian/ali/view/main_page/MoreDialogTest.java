package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;


import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.testing.TestHosts;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.row;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J16: the per-device "more" dialog. */
@RunWith(RobolectricTestRunner.class)
public class MoreDialogTest {

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mAccount = MainScreen.signedIn();
        mHosts = Hosts.start();
    }

    @Test
    public void alarmPushToggleGoesToTheCameraOverMqtt() {
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1",
                "device_version", "1.0.0", "properties.md_sensitivity", "2");
        TestHosts.device(mAccount, "AAAA-000002-BCDEF", "nick_name", "Door", "online_status", "1", "device_version", "1.0.0");
        NewMainDeviceListActivity main = open(2);
        TestHosts.waitFor("MQTT", () -> MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected());
        View hall = row(main, 0);
        hall.findViewById(R.id.tv_much_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.rl_device_warm).performClick();

        TestHosts.waitFor("the camera's answer", () -> MainPageHelper.getDeviceListData().get(0).getMsgPushEnable() == 1);
        assertEquals(1, mHosts.mqtt.state("AAAA-000001-BCDEF").get("msgpush_enable").getAsInt());
        assertEquals(R.drawable.device_warm, shadowOf(row(main, 0).findViewById(R.id.tv_warm).getBackground()).getCreatedFromResId());
    }
}
