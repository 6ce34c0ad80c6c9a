/*
 * Opens the SD card screen for one online device whose card state lives in the test hosts' MQTT
 * state, and checks the capacity labels, the format flow and the faulty-card prompt. The static
 * PlayerStatus.devVersion is set to "mqtt" in setup; the P2P test clears it to "" after connecting
 * a simulated camera, so that screen reads the card over the camera channel. formatToTheEnd is
 * shared by both format paths: it waits for the success prompt, confirms it and then checks the
 * card state that the MQTT side reports back.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.hosts.SimCamera;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The SD card screen as the player opens it, over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class NewSDCardActivityTest {

    /**
     * One UID is used for seeding, listing, the MQTT state and the simulated camera.
     */
    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, UID, "online_status", "1");
        // devVersion is a static, so it is set again in each setup to undo the "" that the P2P
        // test leaves.
        PlayerStatus.devVersion = "mqtt";
    }

    private NewSDCardActivity open() {
        NewDeviceInfo device = TestHosts.listed(UID);
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(device))
                .putExtra("DEVICE_INFO", device);
        return Robolectric.buildActivity(NewSDCardActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject card() {
        // Reads the "sdcard" object fresh on each call, so checks after the format see the state
        // as it is at that moment.
        return mHosts.mqtt.state(UID).getAsJsonObject("sdcard");
    }

    /** Follows the format from the camera's start to the "formatted" prompt, and confirms it. */
    private void formatToTheEnd(NewSDCardActivity sd) {
        TestHosts.waitFor("the end of the format", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && sd.getString(R.string.formatted_success).equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Takes the first ProgressDialog among all shown dialogs; the format must have pushed its
        // progress to 100 before the success prompt.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals(100, progress.getProgress());
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHosts.waitFor("the screen closed", sd::isFinishing);
        // Confirming the success prompt closes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(sd).getResultCode());
        // After a format the card reports status "0" and a free size equal to its total, e.g.
        // 16000 of 16000 in the faulty-card test.
        assertEquals("0", card().get("sdcard_status").getAsString());
        assertEquals(card().get("sdcard_total").getAsInt(), card().get("sdcard_free").getAsInt());
    }

    @Test
    public void capacityComesFromTheCameraAndAFormatRunsToTheEnd() {
        NewSDCardActivity sd = open();
        // Waits for the "recognized" label first; the capacity labels are read only after it
        // shows.
        TestHosts.waitFor("the card", () -> text(sd, R.id.sd_use_capacity_tv).equals(sd.getString(R.string.memory_card_has_been_recognized)));
        assertEquals("30.0 G", text(sd, R.id.sd_total_capacity_tv));
        assertEquals("25.0 G", text(sd, R.id.sd_residual_capacity_tv));
        assertEquals(View.VISIBLE, sd.findViewById(R.id.rl_sd_total_capacity).getVisibility());

        TestHosts.click(sd.findViewById(R.id.bt_format));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        formatToTheEnd(sd);
    }

    @Test
    public void aFaultyCardBringsUpTheFormatPrompt() {
        // Seeds a card with status "2", excepreason 3 and no free space before the screen opens,
        // so its first read finds the fault.
        JsonObject card = new JsonObject();
        card.addProperty("sdcard_total", 16000);
        card.addProperty("sdcard_free", 0);
        card.addProperty("sdcard_status", "2");
        card.addProperty("sdcard_excepreason", 3);
        mHosts.mqtt.state(UID).add("sdcard", card);
        NewSDCardActivity sd = open();
        TestHosts.waitFor("the prompt", () -> text(sd, R.id.sd_use_capacity_tv).equals(sd.getString(R.string.please_format_memory_card)));

        // The format prompt opens without a tap; its tv_ok starts the same format the button
        // would.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        formatToTheEnd(sd);
    }

    @Test
    public void olderFirmwareReadsTheCardOverP2PAndAFaultyOneAsksForAnotherCard() {
        // The camera's card keys are set before any connection, so its first answer already
        // carries them.
        SimCamera.Cam cam = mHosts.cameras.add(UID, "pw");
        cam.state.put(PlayerIoctrls.SD_LAYOUT, 0);
        cam.state.put(PlayerIoctrls.SD_STAGE, 2);
        cam.state.put(PlayerIoctrls.SD_ERROR, 20);
        // The server's device_passwd must match the simulated camera's "pw" for the connect below
        // to succeed.
        mHosts.server.device(UID).info.addProperty("device_passwd", "pw");
        NewDeviceInfo device = TestHosts.listed(UID);
        // Taken after listed(UID), from the manager's static camera list.
        P2PCamera camera = P2PManager.mP2PCameraList.get(0);
        camera.TK_connect(UID, "admin", "pw");
        camera.TK_start(0);
        // The screen is opened only after channel 0 is connected.
        TestHosts.waitFor("the camera's channel", () -> camera.isChannelConnected(0));
        // An empty devVersion moves the screen off the MQTT path onto the P2P one.
        PlayerStatus.devVersion = "";
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(device)).putExtra("DEVICE_INFO", device);
        NewSDCardActivity sd = Robolectric.buildActivity(NewSDCardActivity.class, intent).setup().get();

        TestHosts.waitFor("the card's state", () -> text(sd, R.id.sd_use_capacity_tv).equals(sd.getString(R.string.sd_error)));
        // Along with the sd_error label, a dialog must still be on screen.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }
}
