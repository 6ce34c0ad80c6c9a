/*
 * Drives the SD card screen under Robolectric for a device whose listing carries solution "ALILV",
 * with the REST hosts and the cloud client reset and logged in before each test. Each test seeds
 * the device's fields on the signed-in account, opens the screen with the listed device and its
 * settings entity as extras, then taps rows and dialogs and polls with TestHosts.waitFor until the
 * expected view or dialog state appears. Child screens are built by hand from the intent the SD
 * card screen started, since Robolectric does not launch them.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.RestServer;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving.LowPowerPowerSavingModeActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_clarity.NewRecordClaritySetActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SD card screen's Aliyun branch: the card's services on the Aliyun cloud and its entries' properties. */
@RunWith(RobolectricTestRunner.class)
public class AliSdCardTest {

    /**
     * One id serves as the seeded device key and as the iotId in the pushed property message, so
     * the push is addressed to the open device.
     */
    private static final String IOT_ID = "iot-hall";

    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // The cloud client is reached through a static get(), so it is reset on every run before
        // the login rather than once per class.
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
    }

    private NewSDCardActivity open(String... fields) {
        // Prepends the four fixed entries solution=ALILV and online_status=1 to the caller's
        // key/value pairs; open("properties.record_type", "2") yields six entries, so callers must
        // pass fields in pairs.
        String[] all = new String[fields.length + 4];
        System.arraycopy(new String[]{"solution", "ALILV", "online_status", "1"}, 0, all, 0, 4);
        System.arraycopy(fields, 0, all, 4, fields.length);
        // The device must be seeded before listed() reads it back, or there is no entry to build
        // the extras from.
        TestHosts.device(mAccount, IOT_ID, all);
        NewDeviceInfo device = TestHosts.listed(IOT_ID);
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(device)).putExtra("DEVICE_INFO", device);
        // setup() runs the create, start and resume steps, so the screen's initial load has been
        // started when this returns.
        return Robolectric.buildActivity(NewSDCardActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row on the parent, takes the intent the parent started and builds that child screen
     * from it with the given type.
     */
    private static <T extends Activity> T child(Activity parent, int row, Class<T> type) {
        TestHosts.click(parent.findViewById(row));
        return Robolectric.buildActivity(type, TestHosts.nextStarted(parent)).setup().get();
    }

    @Test
    public void theCardsCapacityAndAFormatWithProgressComeFromTheCloud() {
        NewSDCardActivity sd = open();
        // Total capacity is the value waited on; once it shows, residual capacity is read without
        // a further wait.
        TestHosts.waitFor("the card", () -> "30.0 G".equals(text(sd, R.id.sd_total_capacity_tv)));
        assertEquals("25.0 G", text(sd, R.id.sd_residual_capacity_tv));

        // The format button opens a confirm dialog whose tv_ok starts the format.
        TestHosts.click(sd.findViewById(R.id.bt_format));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Done only when the latest alert dialog carries the formatted_success message; its
        // positive button then closes the screen.
        TestHosts.waitFor("the end of the format", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && sd.getString(R.string.formatted_success).equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHosts.waitFor("the screen closed", sd::isFinishing);
    }

    @Test
    public void clarityRedMarkAndRecordModeAreCloudProperties() {
        // Enables the red-mark and low-power features and sets record_type to 2, so every entry
        // this test opens is present on the screen.
        NewSDCardActivity sd = open("device_feature.video_standard_red", "Y", "device_feature.support_low_power_power_saving_mode", "Y",
                "properties.record_type", "2");
        TestHosts.click(sd.findViewById(R.id.record_time_rl));
        ActivityController<NewRecordClaritySetActivity> clarityScreen = Robolectric.buildActivity(NewRecordClaritySetActivity.class,
                TestHosts.nextStarted(sd)).setup();
        NewRecordClaritySetActivity clarity = clarityScreen.get();
        TestHosts.click(clarity.findViewById(R.id.select_middle_modu_fl));
        // The waiting dialog going away is the sign that the clarity request has finished.
        TestHosts.waitFor("the clarity", () -> !NormalDialog.getInstance().isShowWaitingDialog());
        TestHosts.click(clarity.findViewById(R.id.return_back));
        // Picking the middle option comes back as recordeQuality 1, with -1 as the default if the
        // extra is missing.
        assertEquals(1, shadowOf(clarity).getResultIntent().getIntExtra("recordeQuality", -1));
        // once closed, the clarity screen takes no more of the cloud's pushes
        clarityScreen.pause().stop().destroy();
        // Toasts are cleared so that the null check below sees only what the push after destroy
        // produced.
        ShadowToast.reset();
        // Pushes StorageRecordSelect=2 for this iotId on the properties topic after the clarity
        // screen is destroyed.
        ChannelManager.getInstance().dispatch("/thing/properties",
                "{\"iotId\":\"" + IOT_ID + "\",\"items\":{\"StorageRecordSelect\":{\"value\":2}}}");
        // Runs queued looper tasks so that any handler of the push would already have shown its
        // toast.
        TestHosts.idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        VideoMarkRedSetActivity mark = child(sd, R.id.rl_video_mark_red, VideoMarkRedSetActivity.class);
        TestHosts.click(mark.findViewById(R.id.rl_open));
        TestHosts.click(mark.findViewById(R.id.tx_save));
        TestHosts.waitFor("the mark", () -> !NormalDialog.getInstance().isShowWaitingDialog());
        TestHosts.click(mark.findViewById(R.id.return_back));
        // The red-mark screen returns the updated device as DEVICE_INFO, and its red flag must be
        // on after opening and saving.
        assertEquals(true, ((NewDeviceInfo) shadowOf(mark).getResultIntent().getSerializableExtra("DEVICE_INFO")).getVieoStandardRed());

        LowPowerPowerSavingModeActivity mode = child(sd, R.id.rl_record_mode, LowPowerPowerSavingModeActivity.class);
        TestHosts.click(mode.findViewById(R.id.super_power_saving_mode_rl));
        // The middle marker becoming visible shows the super power saving choice was accepted.
        TestHosts.waitFor("the mode", () -> mode.findViewById(R.id.select_middle_modu_v).getVisibility() == View.VISIBLE);
    }
}
