/*
 * Drives NewPrivacyModeActivity as opened with DEVICE_INFO, first for a camera over MQTT and then
 * for an ALILV device through StandInCloud. hosts() starts every test with a signed-in account and
 * UID registered with ptz_hide_mode 2. Selection rows are checked by comparing the drawable
 * resource id of their icons. Saving finishes the screen only after the device answers, so the
 * tests wait on isFinishing before reading state. The result intent returns the updated device to
 * the caller.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.privacy_mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The privacy mask, as the player opens it (DEVICE_INFO), over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class NewPrivacyModeActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // ptz_hide_mode "2" is the state that the first assertion expects to show as the selected
        // iv_open row.
        TestHosts.device(account, UID, "online_status", "1", "properties.ptz_hide_mode", "2");
    }

    private static NewPrivacyModeActivity open() {
        Intent intent = new Intent().putExtra("DEVICE_INFO", TestHosts.listed(UID));
        return Robolectric.buildActivity(NewPrivacyModeActivity.class, intent).setup().get();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so a selected icon is
     * told apart from an unselected one by id.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a time row, sets the picker that opens, and confirms it with the positive button.
     */
    private static void pick(Activity activity, int row, int hour, int minute) {
        TestHosts.click(activity.findViewById(row));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aTimedMaskIsSetOnTheCameraAndShownWhenOpenedAgain() {
        NewPrivacyModeActivity privacy = open();
        assertEquals(R.drawable.icon_select, image(privacy, R.id.iv_open));

        TestHosts.click(privacy.findViewById(R.id.rl_timing_mode));
        pick(privacy, R.id.rl_start_time, 22, 0);
        // The end time of 06:30 is earlier than the start time of 22:00, so the window crosses
        // midnight.
        pick(privacy, R.id.rl_end_time, 6, 30);
        TestHosts.click(privacy.findViewById(R.id.tx_save));
        TestHosts.waitFor("the camera's answer", privacy::isFinishing);
        JsonObject state = mHosts.mqtt.state(UID);
        assertEquals(3, state.get("ptz_hide_mode").getAsInt());
        // The camera gets mode 3 and the window "22:00:00-06:30:59", with the end time padded to
        // :59 seconds. Only week3 is checked.
        assertEquals("[\"22:00:00-06:30:59\"]", state.getAsJsonObject("ptz_hide_schedule").get("week3").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        assertEquals(3, ((NewDeviceInfo) shadowOf(privacy).getResultIntent().getSerializableExtra("DEVICE_INFO")).getPtzHideMode());

        NewPrivacyModeActivity again = open();
        assertEquals(R.drawable.icon_select, image(again, R.id.iv_timing_mode));
        // Because the window crosses midnight, the reopened screen labels the end time with the
        // next_day string.
        assertEquals("22:00:00-" + again.getString(R.string.next_day) + " 06:30:59",
                ((TextView) again.findViewById(R.id.tx_time)).getText().toString());

        TestHosts.click(again.findViewById(R.id.rl_automatic_mode));
        assertEquals(R.drawable.icon_select, image(again, R.id.iv_automatic_mode));
        TestHosts.click(again.findViewById(R.id.tx_save));
        TestHosts.waitFor("the camera's answer", again::isFinishing);
        // Choosing automatic mode and saving sets mode 4 on the camera.
        assertEquals(4, mHosts.mqtt.state(UID).get("ptz_hide_mode").getAsInt());
    }

    @Test
    public void anAliyunCameraTakesThePlanAsACloudProperty() {
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
        // Uses the first account in the server's map instead of signing in again.
        TestHosts.device(TestHosts.server().accounts.values().iterator().next(), "iot-hall", "solution", "ALILV",
                "online_status", "1");
        // The controller is kept so that the screen can later be taken through pause, stop and
        // destroy.
        ActivityController<NewPrivacyModeActivity> screen = Robolectric.buildActivity(NewPrivacyModeActivity.class,
                new Intent().putExtra("DEVICE_INFO", TestHosts.listed("iot-hall"))).setup();
        NewPrivacyModeActivity privacy = screen.get();
        TestHosts.click(privacy.findViewById(R.id.rl_open));
        TestHosts.click(privacy.findViewById(R.id.tx_save));
        TestHosts.waitFor("the cloud's echo", privacy::isFinishing);
        assertEquals(2, ((NewDeviceInfo) shadowOf(privacy).getResultIntent().getSerializableExtra("DEVICE_INFO")).getPtzHideMode());
        // the plan goes up in the camera's quoted form, with no braces
        String plan = (String) StandInCloud.get().property("iot-hall", "PtzCovrePlan");
        // The plan string is passed as the failure message, so a mismatch shows what the cloud
        // received.
        assertTrue(plan, plan.contains("'mode':2") && !plan.contains("{") && !plan.contains("}"));

        // once closed, the screen takes no more of the cloud's pushes
        screen.pause().stop().destroy();
        // The toast record is cleared first, so a null latest toast proves that the push after
        // destroy showed none.
        ShadowToast.reset();
        ChannelManager.getInstance().dispatch("/thing/properties",
                "{\"iotId\":\"iot-hall\",\"items\":{\"PtzCovrePlan\":{\"value\":\"\"}}}");
        TestHosts.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
