/*
 * Drives the device-transfer screen the way a user reaches it: the device list, its row's "more"
 * dialog, the settings hub, then the hub's transfer button. Each test starts the hosts, clears the
 * app's static state and signs one account in first, and closeAll ends every opened screen
 * afterwards. After an account is typed and sent, the tests check two things: the server's record
 * of who owns the device, and which screen the app starts next.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Handing a device over to another account, from the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class TransferDeviceTest {

    /**
     * The same UID registers the device and later looks up its owner on the server.
     */
    private static final String UID = "AAAA-000020-BCDEF";

    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        SettingsCallers.reset();
        // The signed-in account is kept because its userId is the expected owner and the
        // revoked-token test overwrites its token.
        mAccount = TestHosts.signIn(TestHosts.account("13800000020", "secret20"));
    }

    /**
     * One online device is registered, so deviceList waits for exactly one row and position 0 is
     * that device; each screen is opened with the intent its real caller started, so it gets the
     * caller's extras.
     */
    private TransferDeviceActivity openTransfer() {
        TestHosts.device(mAccount, UID, "online_status", "1");
        NewMainDeviceListActivity main = SettingsCallers.deviceList(1);
        NewDeviceSettingActivity hub = SettingsCallers.open(NewDeviceSettingActivity.class, SettingsCallers.settingsIntent(main, 0));
        hub.findViewById(R.id.bt_transfer_device).performClick();
        return SettingsCallers.open(TransferDeviceActivity.class, SettingsCallers.next(hub));
    }

    /**
     * Sending is asynchronous, so callers either read the latest toast or wait on the server's
     * state after this returns.
     */
    private static void transfer(TransferDeviceActivity screen, String account) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        TestHosts.click(screen.findViewById(R.id.tx_transfer_device));
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void aWellFormedAccountGetsTheDeviceAndAMalformedOneIsRefused() {
        RestServer.Account other = TestHosts.account("13900000020", "other20");
        TransferDeviceActivity screen = openTransfer();

        // "13900" is refused before any request: the toast asks for a correct number or email, and
        // the owner stays the signed-in account.
        transfer(screen, "13900");
        assertEquals(screen.getString(R.string.input_correct_mobile_number_or_email), ShadowToast.getTextOfLatestToast());
        assertEquals(mAccount.userId, mHosts.server.device(UID).ownerId);

        transfer(screen, other.user);
        // The handover finishes later, so the test polls the server until the owner becomes the
        // other account's userId.
        TestHosts.waitFor("the device handed over", () -> other.userId.equals(mHosts.server.device(UID).ownerId));
        Intent next = SettingsCallers.next(screen);
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OnRefresh", next.getStringExtra("OnRefresh"));
    }

    @Test
    public void aRevokedTokenLeadsToTheLogin() {
        // The target account exists, so only the token can make the transfer fail.
        TestHosts.account("13900000021", "other21");
        TransferDeviceActivity screen = openTransfer();
        // The token is changed after the list and hub have loaded, so the transfer call is the
        // first one to fail.
        mAccount.token = "revoked";

        transfer(screen, "13900000021");
        Intent next = SettingsCallers.next(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mAccount.userId, mHosts.server.device(UID).ownerId);
    }
}
