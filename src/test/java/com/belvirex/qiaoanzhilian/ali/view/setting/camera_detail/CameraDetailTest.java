/*
 * Tests the camera detail screen two ways. One is a P2P/MQTT camera reached from the device list
 * through the settings hub's head row. The other is a cloud camera opened directly with a record.
 * openDetail registers the device, adds it to the camera host with the same password and opens its
 * P2P channel before walking list, hub and detail. It keeps the hub and the detail intent in
 * fields so a test can hand the detail's result back. The tests cover the shown details, renaming,
 * copying the UID, changing the camera's password, and rebooting over MQTT, over the cloud or on a
 * timer.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SecuritySettingsActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SetNickNameActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.restart.DeviceRebootSetActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera detail screen, opened from the settings hub's head row. */
@RunWith(RobolectricTestRunner.class)
public class CameraDetailTest {

    private static final String UID = "AAAA-000018-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;
    /**
     * Set only by openDetail; the cloud tests built by aliDetail leave both fields null.
     */
    private NewDeviceSettingActivity mHub;
    /**
     * Kept so the detail screen's result can be delivered to mHub as the answer to this exact
     * request.
     */
    private Intent mDetailIntent;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        SettingsCallers.reset();
        mAccount = TestHosts.signIn(TestHosts.account("13800000018", "secret18"));
    }

    /**
     * The fields are name and value pairs for the device record; the tests that connect pass
     * device_passwd "camPwd1" to match the camera host.
     */
    private NewCameraDetailActivity openDetail(String... fields) {
        TestHosts.device(mAccount, UID, fields);
        // The camera host's password has to match the one connect uses below, or the P2P channel
        // never comes up and connect's wait fails.
        mHosts.cameras.add(UID, "camPwd1");
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        // The P2P channel is up before the hub opens, so the hub and the detail screen find the
        // camera already connected.
        SettingsCallers.connect(UID, "camPwd1");
        mHub = SettingsCallers.open(NewDeviceSettingActivity.class, SettingsCallers.settingsIntent(main, 0));
        mHub.findViewById(R.id.rl_head).performClick();
        mDetailIntent = SettingsCallers.next(mHub);
        return SettingsCallers.open(NewCameraDetailActivity.class, mDetailIntent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void showsTheCameraAndItsNewNameGoesBackToTheHub() {
        // device_version "10203" is expected on screen as "1.2.3"; model, IP and MAC are shown as
        // given.
        NewCameraDetailActivity detail = openDetail("nick_name", "Hall", "device_model", "C8", "device_version", "10203",
                "online_status", "1", "device_passwd", "camPwd1", "properties.ip_address", "192.168.1.18",
                "properties.mac_address", "AA:BB:CC:00:00:18");
        assertEquals(UID, text(detail, R.id.camera_id_tv));
        assertEquals("C8", text(detail, R.id.camera_model_tv));
        assertEquals("1.2.3", text(detail, R.id.firmware_version_tv));
        assertEquals("192.168.1.18", text(detail, R.id.ip_address_tv));
        assertEquals("AA:BB:CC:00:00:18", text(detail, R.id.mac_address_tv));

        detail.findViewById(R.id.rl_name).performClick();
        Intent renameIntent = SettingsCallers.next(detail);
        SetNickNameActivity rename = SettingsCallers.open(SetNickNameActivity.class, renameIntent);
        ((EditText) rename.findViewById(R.id.et_nick_name)).setText("Garden");
        rename.findViewById(R.id.btn_save).performClick();
        // The rename screen finishes once the name is saved, and the server's nick_name is then
        // "Garden".
        TestHosts.waitFor("the name saved", rename::isFinishing);
        assertEquals("Garden", RestServer.string(mHosts.server.device(UID).info, "nick_name"));

        // Receiving the rename result makes the detail screen finish itself. Its own result,
        // passed to the hub next, carries the new name to nick_name_tv.
        shadowOf(detail).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(mHub).receiveResult(mDetailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("Garden", text(mHub, R.id.nick_name_tv));
    }

    @Test
    public void theUidIsCopied() {
        NewCameraDetailActivity detail = openDetail("online_status", "1", "device_passwd", "camPwd1");
        TestHosts.click(detail.findViewById(R.id.rl_uuid));
        // Clicking the UID row opens a dialog; only its OK copies the UID to the clipboard.
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(UID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theCameraPasswordIsCheckedThenChangedOnTheCamera() {
        NewCameraDetailActivity detail = openDetail("online_status", "1", "device_passwd", "camPwd1",
                "device_feature.support_security_enhance", "Y");
        detail.findViewById(R.id.rl_changepwd).performClick();
        Intent intent = SettingsCallers.next(detail);
        assertEquals(SecuritySettingsActivity.class.getName(), intent.getComponent().getClassName());
        SecuritySettingsActivity security = SettingsCallers.open(SecuritySettingsActivity.class, intent);

        // These three cases are refused on the screen itself: an empty old password, a five-letter
        // new one, and repeats that differ. Each yields its toast at once.
        assertEquals(security.getString(R.string.input_password), save(security, "", "newPass88", "newPass88"));
        assertEquals(security.getString(R.string.device_password_length_tips), save(security, "camPwd1", "short", "short"));
        assertEquals(security.getString(R.string.password_not_same), save(security, "camPwd1", "newPass88", "newPass89"));
        // A wrong old password reaches the camera and is refused there, so the toast says the set
        // failed and the camera keeps "camPwd1".
        assertEquals(security.getString(R.string.toast_set_password_failed), saveAndWait(security, "wrongPwd", "newPass88"));
        assertEquals("camPwd1", mHosts.cameras.cam(UID).password);

        assertEquals(security.getString(R.string.set_password_success), saveAndWait(security, "camPwd1", "newPass88"));
        assertEquals("newPass88", mHosts.cameras.cam(UID).password);
        // The result intent's record carries the new password back to the caller.
        assertEquals("newPass88", ((NewDeviceInfo) shadowOf(security).getResultIntent().getSerializableExtra("DEVICE_INFO")).getDevicePasswd());
    }

    private static String save(Activity screen, String old, String password, String repeat) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_repeat_password)).setText(repeat);
        // The last toast is cleared first, so a check that shows no toast returns null instead of
        // an earlier attempt's text; saveAndWait relies on this null to know when an answer has
        // come.
        ShadowToast.reset();
        TestHosts.click(screen.findViewById(R.id.btn_confirm));
        return ShadowToast.getTextOfLatestToast();
    }

    private static String saveAndWait(Activity screen, String old, String password) {
        save(screen, old, password, password);
        TestHosts.waitFor("the camera's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rebootGoesToTheCameraOverMqtt() {
        NewCameraDetailActivity detail = openDetail("online_status", "1", "device_passwd", "camPwd1");
        TestHosts.click(detail.findViewById(R.id.btn_reboot_device));
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The reboot is counted in the MQTT host's state once it arrives; the count must be
        // exactly 1, so the confirm sent it only once.
        TestHosts.waitFor("the camera rebooted", () -> mHosts.mqtt.state(UID).has("reboot_count"));
        assertEquals(1, mHosts.mqtt.state(UID).get("reboot_count").getAsInt());
    }

    /**
     * The feature text is pasted inside the device_feature object, so "" gives an empty feature
     * set.
     */
    private static NewCameraDetailActivity aliDetail(String feature) {
        StandInCloud.get().login("auth-code");
        DeviceInfo record = new Gson().fromJson("{\"device_id\":\"iot-0018\",\"solution\":\"ALILV\",\"online_status\":1,"
                + "\"device_feature\":{" + feature + "}}", DeviceInfo.class);
        Intent intent = new Intent().putExtra("DEVICE_INFO", new NewDeviceInfo(record));
        return SettingsCallers.open(NewCameraDetailActivity.class, intent);
    }

    @Test
    public void anAliyunCameraRebootsThroughTheCloud() {
        NewCameraDetailActivity detail = aliDetail("");
        TestHosts.click(detail.findViewById(R.id.btn_reboot_device));
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The cloud answers later, so the test waits until the latest toast is the reboot-success
        // text.
        TestHosts.waitFor("the cloud's answer", () -> detail.getString(R.string.ipc_setting_reboot_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void timedRebootOpensItsScreenWithTheDevice() {
        NewCameraDetailActivity detail = aliDetail("\"support_timing_reboot\":\"Y\"");
        // When timed reboot is supported, the one-shot reboot button is hidden and the restart row
        // is used instead.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.btn_reboot_device).getVisibility());
        TestHosts.click(detail.findViewById(R.id.rl_restart_device));
        Intent timed = SettingsCallers.next(detail);
        assertEquals(DeviceRebootSetActivity.class.getName(), timed.getComponent().getClassName());
        // The timed-reboot screen gets the same record; getUId gives its device_id, "iot-0018".
        assertEquals("iot-0018", ((NewDeviceInfo) timed.getSerializableExtra("DEVICE_INFO")).getUId());
    }
}
