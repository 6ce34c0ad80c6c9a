/*
 * Tests the share list of one device owned by the signed-in account, reached through the device
 * list, the settings hub and its share row by way of SettingsCallers. Shares live in
 * mDevice.shares, a map from user id to a list of permission codes that sharedWith fills with 201
 * to 204. Tests add shares by typing and by a scanned code, remove one by long press, hit the
 * five-account limit and change one account's permissions; each waits on the ListView adapter's
 * count. SettingsCallers is reset before sign-in and closes every screen after each test.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.share_setting.ShareSettingActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_qrcode.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The accounts a device is shared with, from the settings hub's share row. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {

    private static final String UID = "AAAA-000031-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;
    private RestServer.Device mDevice;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        // Reset before the account and device are seeded, so no screen from an earlier test is
        // reused.
        SettingsCallers.reset();
        mAccount = TestHosts.signIn(TestHosts.account("13800000031", "secret31"));
        mDevice = TestHosts.device(mAccount, UID, "nick_name", "Hall", "online_status", "1");
    }

    private RestServer.Account sharedWith(String user) {
        // Creates the friend's account with password "pwd" plus the user, then adds the four codes
        // for its id.
        RestServer.Account account = TestHosts.account(user, "pwd" + user);
        mDevice.shares.put(account.userId, Arrays.asList(201, 202, 203, 204));
        return account;
    }

    private NewShareDeviceActivity openShares(int listed) {
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        // Opens the settings hub from the device list intent for position 0.
        NewDeviceSettingActivity hub = SettingsCallers.open(NewDeviceSettingActivity.class, SettingsCallers.settingsIntent(main, 0));
        hub.findViewById(R.id.rl_share).performClick();
        NewShareDeviceActivity shares = SettingsCallers.open(NewShareDeviceActivity.class, SettingsCallers.next(hub));
        // The share list loads after opening, so callers get it only once the expected count
        // shows.
        waitListed(shares, listed);
        return shares;
    }

    private static void waitListed(NewShareDeviceActivity shares, int count) {
        ListView list = shares.findViewById(R.id.listview);
        TestHosts.waitFor(count + " shares listed", () -> list.getAdapter().getCount() == count);
    }

    private static TextView row(NewShareDeviceActivity shares, int position) {
        ListView list = shares.findViewById(R.id.listview);
        // getView with a null convertView builds a fresh row each call, so rows can be clicked
        // without a layout pass; each row is taken as a TextView.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void sharesAreListedAddedByTypingOrScanningAndDeleted() {
        RestServer.Account first = sharedWith("13900000031");
        RestServer.Account typed = TestHosts.account("13900000032", "pwd32");
        RestServer.Account scanned = TestHosts.account("scan@example.com", "pwd33");
        NewShareDeviceActivity shares = openShares(1);
        assertEquals(first.user, row(shares, 0).getText().toString());

        TestHosts.click(shares.findViewById(R.id.share_button));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.input_share_account_et)).setText(typed.user);
        // A typed share is saved with codes [201, 202, 203], one fewer than sharedWith gives.
        TestHosts.click(add.findViewById(R.id.sure_tv));
        waitListed(shares, 2);
        assertEquals(Arrays.asList(201, 202, 203), mDevice.shares.get(typed.userId));

        // The camera permission is granted first so that the QR choice starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestHosts.click(shares.findViewById(R.id.share_button));
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_tv));
        Intent scan = SettingsCallers.next(shares);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's reply carries the account in the "result" extra, which adds it as the
        // third share.
        shadowOf(shares).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", scanned.user));
        waitListed(shares, 3);
        assertEquals(3, mDevice.shares.size());

        ListView list = shares.findViewById(R.id.listview);
        // The row is found by its text, so the test does not depend on where the first account
        // sits after two additions.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (first.user.equals(row(shares, i).getText().toString())) {
                row(shares, i).performLongClick();
            }
        }
        // The long press opens a confirm dialog; tv_ok deletes the share on the server.
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitListed(shares, 2);
        assertEquals(null, mDevice.shares.get(first.userId));
    }

    @Test
    public void noMoreThanFiveAccounts() {
        // Seeds five accounts, 13900000040 to 13900000044.
        for (int i = 0; i < 5; i++) {
            sharedWith("1390000004" + i);
        }
        NewShareDeviceActivity shares = openShares(5);
        TestHosts.click(shares.findViewById(R.id.share_button));
        // With five shares listed, the share button shows a toast instead of the add dialog.
        assertEquals(shares.getString(R.string.maximum_shares_cannot_exceed_5), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAccountsPermissionsAreSavedOnTheServer() {
        RestServer.Account friend = sharedWith("13900000035");
        NewShareDeviceActivity shares = openShares(1);
        row(shares, 0).performClick();
        Intent intent = SettingsCallers.next(shares);
        ShareSettingActivity setting = SettingsCallers.open(ShareSettingActivity.class, intent);
        CheckBox talk = setting.findViewById(R.id.cb_talk);
        // The talk box starts checked because the friend holds all four codes.
        assertEquals(true, talk.isChecked());

        talk.setChecked(false);
        TestHosts.click(setting.findViewById(R.id.btn_save_permission));
        // Unchecking talk removes 202, so [201, 202, 203, 204] becomes [201, 203, 204] on the
        // server.
        TestHosts.waitFor("saved on the server", () -> Arrays.asList(201, 203, 204).equals(mDevice.shares.get(friend.userId)));
        // The screen then shows the saved list as "[201,203,204]".
        TestHosts.waitFor("shown", () -> "[201,203,204]".equals(((TextView) setting.findViewById(R.id.tv_share_permission)).getText().toString()));
    }
}
