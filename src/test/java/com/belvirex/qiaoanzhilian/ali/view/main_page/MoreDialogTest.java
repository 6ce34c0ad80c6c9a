/*
 * Tests the per-device "more" dialog. Its share, settings and alarm entries start their screens
 * for the tapped camera. Its alarm-push entry toggles msgpush_enable over MQTT for an ordinary
 * camera and through the Ali cloud for a camera whose solution is ALILV. In every case the row's
 * tv_warm icon must follow the new state. @Before signs in and starts Hosts; each test then
 * creates its cameras and opens the list, and the MQTT tests wait for the connection before
 * tapping.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.row;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.NewShareDeviceActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The per-device "more" dialog. */
@RunWith(RobolectricTestRunner.class)
public class MoreDialogTest {

    /**
     * Started fresh for each test; its mqtt side holds each camera's state and the messages the
     * cameras received.
     */
    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mAccount = MainScreen.signedIn();
        mHosts = Hosts.start();
    }

    /**
     * The dialog shown last is the one this tap opened.
     */
    private static Dialog more(NewMainDeviceListActivity main, int position) {
        row(main, position).findViewById(R.id.tv_much_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Hall always gets a name, online status, version 1.0.0 and md_sensitivity 2, and hallFields
     * are appended after these pairs.
     */
    private void twoOwnCameras(String... hallFields) {
        List<String> fields = new ArrayList<>(Arrays.asList("nick_name", "Hall", "online_status", "1",
                "device_version", "1.0.0", "properties.md_sensitivity", "2"));
        fields.addAll(Arrays.asList(hallFields));
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", fields.toArray(new String[0]));
        TestHosts.device(mAccount, "AAAA-000002-BCDEF", "nick_name", "Door", "online_status", "1", "device_version", "1.0.0");
    }

    private NewMainDeviceListActivity openWithMqtt() {
        NewMainDeviceListActivity main = open(2);
        // The push toggle travels over MQTT, so the list is returned only once the service exists
        // and is connected.
        TestHosts.waitFor("MQTT", () -> MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected());
        return main;
    }

    private static int warmIcon(NewMainDeviceListActivity main, int position) {
        // Gives the drawable resource the tv_warm background was created from; a null background
        // makes shadowOf fail here.
        return shadowOf(row(main, position).findViewById(R.id.tv_warm).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachEntryOpensTheScreenItNamesForItsCamera() {
        twoOwnCameras();
        NewMainDeviceListActivity main = open(2);
        // Row 1 is used throughout, so every intent must carry the second camera's uid, not the
        // first.
        more(main, 1).findViewById(R.id.rl_device_share).performClick();
        Intent share = started(main);
        assertEquals(NewShareDeviceActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("AAAA-000002-BCDEF", ((NewDeviceInfo) share.getSerializableExtra("DEVICE_INFO")).getUId());
        more(main, 1).findViewById(R.id.rl_device_setting).performClick();
        Intent settings = started(main);
        assertEquals(NewDeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("AAAA-000002-BCDEF", ((NewDeviceInfo) settings.getSerializableExtra("DEVICE_INFO")).getUId());
        more(main, 1).findViewById(R.id.rl_device_clound).performClick();
        Intent alarms = started(main);
        assertEquals(MessageListActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals("AAAA-000002-BCDEF", alarms.getStringExtra("dev_uid"));
    }

    @Test
    public void alarmPushToggleGoesToTheCameraOverMqtt() {
        twoOwnCameras();
        NewMainDeviceListActivity main = openWithMqtt();
        more(main, 0).findViewById(R.id.rl_device_warm).performClick();
        // Hall starts without msgpush_enable, and the tap must leave it at 1 both in the list data
        // and in the camera's MQTT-side state.
        TestHosts.waitFor("the camera's answer", () -> MainPageHelper.getDeviceListData().get(0).getMsgPushEnable() == 1);
        assertEquals(1, mHosts.mqtt.state("AAAA-000001-BCDEF").get("msgpush_enable").getAsInt());
        assertEquals(R.drawable.device_warm, warmIcon(main, 0));
    }

    @Test
    public void aCameraWithPushPeriodsGetsThemBackWithTheSwitch() {
        // The period feature and msgpush_enable 1 start Hall with push on.
        twoOwnCameras("device_feature.setting_the_time_period_for_pushing_alarm_messages", "Y", "properties.msgpush_enable", "1");
        JsonObject periods = new JsonObject();
        JsonArray week = new JsonArray();
        week.add(1);
        periods.add("week", week);
        JsonArray monday = new JsonArray();
        monday.add("08:00-18:00");
        periods.add("week1", monday);
        // The schedule is placed in the camera's own state, with week holding day 1 and week1
        // holding that day's range.
        mHosts.mqtt.state("AAAA-000001-BCDEF").add("newmsg_push_schedule", periods);
        NewMainDeviceListActivity main = openWithMqtt();
        assertEquals(R.drawable.device_warm, warmIcon(main, 0));
        more(main, 0).findViewById(R.id.rl_device_warm).performClick();
        TestHosts.waitFor("the camera's answer", () -> MainPageHelper.getDeviceListData().get(0).getMsgPushEnable() == 0);
        assertEquals(0, mHosts.mqtt.state("AAAA-000001-BCDEF").get("msgpush_enable").getAsInt());
        // The first message the camera received must carry the schedule along with the switch, and
        // week1 must still read 08:00-18:00.
        assertEquals("08:00-18:00", mHosts.mqtt.received.get(0).getAsJsonObject("newmsg_push_schedule")
                .getAsJsonArray("week1").get(0).getAsString());
        // With push off, tv_warm has no background at all.
        assertNull(row(main, 0).findViewById(R.id.tv_warm).getBackground());
    }

    @Test
    public void anAliCameraSwitchesThroughItsCloudProperties() {
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        // solution "ALILV" sends this camera's switch through the cloud session instead of MQTT.
        TestHosts.device(mAccount, "a1Bcd2Ef3Gh", "nick_name", "Garden", "solution", "ALILV", "online_status", "1",
                "properties.md_sensitivity", "2");
        NewMainDeviceListActivity main = open(2);
        // The tap is made only after the cloud session has logged in.
        TestHosts.waitFor("the Ali cloud session", () -> StandInCloud.get().isLoggedIn());
        more(main, 1).findViewById(R.id.rl_device_warm).performClick();
        TestHosts.waitFor("the pushed property", () -> MainPageHelper.getDeviceListData().get(1).getMsgPushEnable() == 1);
        assertEquals(R.drawable.device_warm, warmIcon(main, 1));
    }
}
