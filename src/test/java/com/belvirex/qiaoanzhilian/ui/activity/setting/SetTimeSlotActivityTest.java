/*
 * Opens SetTimeSlotActivity on an 08:00:00 to 18:00:59 slot and checks when Save hands the slot
 * back with result code 121. For a cloud-listed camera in cruise mode the slot is only checked and
 * returned. For a device in local mode, whose camera is connected over P2P and added to
 * P2PManager.mP2PCameraList, the slot is first sent to the simulated camera, and a refusal keeps
 * the screen open. The second test swaps the camera's handler for one command and restores it in a
 * finally block.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One time slot, handed back to the caller, and for a camera reached over its hotspot first set on it. */
@RunWith(RobolectricTestRunner.class)
public class SetTimeSlotActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        // Cleared so each test starts with no P2P cameras; the hotspot test adds its own.
        P2PManager.mP2PCameraList.clear();
    }

    private static SetTimeSlotActivity open(NewDeviceInfo device, int type) {
        Intent intent = new Intent();
        // The entity wraps the device; the starttime and stoptime extras preset the two time rows.
        intent.putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(device));
        intent.putExtra("time_slot_type", type);
        intent.putExtra("starttime", "08:00:00");
        intent.putExtra("stoptime", "18:00:59");
        return Robolectric.buildActivity(SetTimeSlotActivity.class, intent).setup().get();
    }

    private static String text(SetTimeSlotActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCruiseSlotComesBackToTheCallerUnlessShorterThanTenMinutes() {
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, UID, "nick_name", "Hall", "online_status", "1");
        SetTimeSlotActivity screen = open(TestHosts.deviceInfo(account, UID), SetTimeSlotActivity.CRUISE_SET);
        assertEquals("08:00:00", text(screen, R.id.start_time_tv));
        assertEquals("18:00:59", text(screen, R.id.end_time_tv));

        // An end of 08:10 against the 08:00 start is refused by Save, and the screen stays open.
        TimePlanSetActivityTest.pickTime(screen, R.id.rl_end_time_set_time, 8, 10);
        TestHosts.click(screen.findViewById(R.id.set_time_for_set_record));
        assertEquals(screen.getString(R.string.time_interval_no_less_than_10_minute), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // An end of 06:30, earlier than the 08:00 start, is read as the next day: the row shows
        // the next_day label and the end takes 59 seconds.
        TimePlanSetActivityTest.pickTime(screen, R.id.rl_end_time_set_time, 6, 30);
        assertEquals(screen.getString(R.string.next_day) + " 06:30:59", text(screen, R.id.end_time_tv));
        TestHosts.click(screen.findViewById(R.id.set_time_for_set_record));
        // The result holds the plain end time, without the next-day label.
        assertEquals(121, shadowOf(screen).getResultCode());
        assertEquals("08:00:00", shadowOf(screen).getResultIntent().getStringExtra("starttime"));
        assertEquals("06:30:59", shadowOf(screen).getResultIntent().getStringExtra("stoptime"));
    }

    @Test
    public void aCameraOnItsHotspotTakesTheSlotBeforeItComesBack() {
        // The simulated camera and the P2P client share the password, and channel 0 must be
        // connected before the camera is added to the list.
        mHosts.cameras.add(UID, "belvirex123");
        P2PCamera camera = new P2PCamera("Hall", UID, "user", "belvirex123");
        camera.TK_connect(UID, "user", "belvirex123");
        camera.TK_start(0);
        TestHosts.waitFor("the camera's channel", () -> camera.isChannelConnected(0));
        P2PManager.mP2PCameraList.add(camera);
        // the camera as the hotspot login made it, with the recording days it read from the camera
        JsonObject record = new JsonObject();
        record.addProperty("device_id", UID);
        record.add("properties", new Gson().toJsonTree(java.util.Collections.singletonMap("record_schedule",
                java.util.Collections.singletonMap("week", java.util.Arrays.asList(1, 3, 5)))));
        NewDeviceInfo device = new NewDeviceInfo(new Gson().fromJson(record, DeviceInfo.class));
        // Local mode is what makes Save send the slot to the camera first.
        device.setLocalMode(true);

        // a camera that refuses the slot once: the screen says so and stays open
        SimCamera.Handler answer = mHosts.cameras.handler(66320);
        mHosts.cameras.on(66320, (cam, client, channel, data) -> client.deliverIOCtrl(channel, 66321, new byte[]{-1, -1, -1, -1}));
        SetTimeSlotActivity screen = open(device, 0);
        try {
            TestHosts.click(screen.findViewById(R.id.set_time_for_set_record));
            TestHosts.waitFor("the refusal", () -> screen.getString(R.string.set_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            mHosts.cameras.on(66320, answer);
        }
        assertFalse(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A start of 09:15 comes back as 09:15:00; the stop is left as opened.
        TimePlanSetActivityTest.pickTime(screen, R.id.rl_start_time_set_time, 9, 15);
        TestHosts.click(screen.findViewById(R.id.set_time_for_set_record));
        TestHosts.waitFor("the camera's answer", () -> shadowOf(screen).getResultCode() == 121);
        assertEquals("09:15:00", shadowOf(screen).getResultIntent().getStringExtra("starttime"));
        // The camera keeps the slot as record_period with enable 1, the week [1,3,5] from the
        // device's record_schedule, the new start and the unchanged stop.
        JsonObject kept = (JsonObject) mHosts.cameras.cam(UID).state.get("record_period");
        assertEquals("{\"enable\":1,\"week\":[1,3,5],\"start\":\"09:15:00\",\"stop\":\"18:00:59\"}", kept.toString());
    }
}
