package com.belvirex.qiaoanzhilian.ui.activity.setting.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.setting.share_setting.ShareSettingActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_qrcode.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The accounts a camera is shared with, sharing with a typed or scanned account, the limit of 5, unsharing. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private RestServer mServer;
    private RestServer.Account mAccount;
    private RestServer.Device mDevice;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        mDevice = TestHosts.device(mAccount, UID, "nick_name", "Hall", "online_status", "1",
                "device_feature.intercom_model", "single");
        // Accounts 2 to 7 exist only on the server; none is signed in, and each can be shared
        // with.
        for (int i = 2; i <= 7; i++) {
            TestHosts.account("1380000000" + i, "secret" + i);
        }
        // One share exists before each test, with the permission codes 201, 202 and 203.
        mDevice.shares.put(mServer.account("13800000002").userId, Arrays.asList(201, 202, 203));
    }

    private ShareDeviceActivity open() {
        Intent intent = new Intent();
        intent.putExtra("uid", UID);
        intent.putExtra("DEVICE_INFO", TestHosts.deviceInfo(mAccount, UID));
        ShareDeviceActivity screen = Robolectric.buildActivity(ShareDeviceActivity.class, intent).setup().get();
        // Both conditions are needed: the row count alone could match an empty list before the
        // query reply arrives.
        TestHosts.waitFor("the shares", () -> mServer.requests.contains("/v3/am/query_device_share_users")
                && rows(screen) == mDevice.shares.size());
        return screen;
    }

    private static ListView list(Activity screen) {
        // Measured and laid out on each call so getChildAt returns the row views; the 3000-pixel
        // height keeps every row laid out.
        ListView list = screen.findViewById(R.id.listview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    private static int rows(Activity screen) {
        return list(screen).getAdapter().getCount();
    }

    /**
     * Child index is taken as the adapter position, which holds because all rows fit in the
     * laid-out height; an unlisted phone fails the test.
     */
    private static int row(Activity screen, String phone) {
        for (int i = 0; i < rows(screen); i++) {
            View row = list(screen).getChildAt(i);
            if (phone.equals(((TextView) row.findViewById(R.id.tv_share_user_phone)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(phone + " is not listed");
    }

    /**
     * Opens the share dialog from the button, types the account and confirms it.
     */
    private static void typeAccount(ShareDeviceActivity screen, String account) {
        TestHosts.click(screen.findViewById(R.id.share_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_share_account_et)).setText(account);
        TestHosts.click(dialog.findViewById(R.id.sure_tv));
    }

    @Test
    public void sharesWithATypedAndAScannedAccount() {
        ShareDeviceActivity screen = open();
        // Fails unless 13800000002, the share from @Before, is listed.
        row(screen, "13800000002");

        typeAccount(screen, "13800000003");
        TestHosts.waitFor("the typed share", () -> rows(screen) == 2);
        // The typed share lands on the server with the codes 201, 202 and 203.
        assertEquals(Arrays.asList(201, 202, 203), mDevice.shares.get(mServer.account("13800000003").userId));

        // With the camera permission granted, the scan choice starts CaptureActivity for a result
        // instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestHosts.click(screen.findViewById(R.id.share_button));
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_tv));
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result extra holds the scanned account; 13800000004 becomes the third
        // share.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "13800000004"));
        TestHosts.waitFor("the scanned share", () -> rows(screen) == 3);
        assertEquals(3, mDevice.shares.size());

        // 13800000001 is the signed-in account, so a toast refuses it and the shares stay at 3.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "13800000001"));
        assertEquals(screen.getString(R.string.can_not_share_to_yourself), ShadowToast.getTextOfLatestToast());

        // The row's click opens the share settings, with the phone as username and the codes as a
        // JSON array string.
        list(screen).performItemClick(list(screen).getChildAt(row(screen, "13800000002")), row(screen, "13800000002"), 0);
        Intent setting = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("13800000002", setting.getStringExtra("username"));
        assertEquals("[201,202,203]", setting.getStringExtra("sharepermission"));
        ShareSettingActivity unshare = Robolectric.buildActivity(ShareSettingActivity.class, setting).setup().get();
        TestHosts.click(unshare.findViewById(R.id.btn_cancel_share));
        TestHosts.waitFor("the share cancelled", unshare::isFinishing);
        // Cancelling in the settings screen removes that user's entry from the server.
        assertEquals(null, mDevice.shares.get(mServer.account("13800000002").userId));
    }

    @Test
    public void sharesWithAtMostFiveAccountsAndUnsharesOnALongPress() {
        // With 13800000003 to 13800000006 added beside 13800000002, the camera has 5 shares, the
        // limit.
        for (int i = 3; i <= 6; i++) {
            mDevice.shares.put(mServer.account("1380000000" + i).userId, Arrays.asList(201));
        }
        ShareDeviceActivity screen = open();
        // At 5 shares the share button only shows the limit toast and opens no dialog.
        TestHosts.click(screen.findViewById(R.id.share_button));
        assertEquals(screen.getString(R.string.maximum_shares_cannot_exceed_5), ShadowToast.getTextOfLatestToast());

        int position = row(screen, "13800000004");
        // The long-press listener is called directly; its confirm dialog removes 13800000004 and
        // leaves 4 rows.
        list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), list(screen).getChildAt(position), position, 0);
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        TestHosts.waitFor("the unshare", () -> rows(screen) == 4);
        assertEquals(null, mDevice.shares.get(mServer.account("13800000004").userId));

        // After the unshare there is room for one more, so 13800000007 brings the count back to 5.
        typeAccount(screen, "13800000007");
        TestHosts.waitFor("the fifth share", () -> rows(screen) == 5);
        assertEquals(5, mDevice.shares.size());
    }
}
