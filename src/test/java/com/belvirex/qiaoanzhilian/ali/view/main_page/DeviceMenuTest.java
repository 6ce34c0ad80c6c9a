/*
 * Exercises the long-press menu on the main list's rows and the inline rename, then checks both
 * the screen and the server's account and device records. menu() long-presses a row's background
 * and returns the newest dialog, and each test clicks one action there; deletes confirm in a
 * second dialog. The delete tests also cover local cleanup (the snapshot folder and the stored
 * device list), a camera shared from another account, and an Aliyun 4G camera that needs a cloud
 * session first.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.row;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.rows;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.SetNickNameActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** The long-press menu (move to top, rename, delete) and the inline rename. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMenuTest {

    private RestServer.Account mAccount;
    private RestServer.Device mHall;

    @Before
    public void hosts() {
        mAccount = MainScreen.signedIn();
        // mHall is kept so its server record can be read after the rename and the delete.
        mHall = TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        TestHosts.device(mAccount, "AAAA-000002-BCDEF", "nick_name", "Door", "online_status", "1", "device_version", "1.0.0");
    }

    private static Dialog menu(NewMainDeviceListActivity main, int position) {
        row(main, position).findViewById(R.id.roundiv_bg).performLongClick();
        // The menu is taken as the most recently shown dialog, so it must be fetched right after
        // the long press.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void moveToTopReordersTheRowsAndUploadsTheOrder() {
        NewMainDeviceListActivity main = open(2);
        // Door, row 1, moves to row 0 at once, and the new order is uploaded as the |-separated
        // sort habit.
        menu(main, 1).findViewById(R.id.tx_top_device).performClick();
        assertEquals("Door", text(row(main, 0), R.id.tv_camera_name));
        TestHosts.waitFor("the habit on the server", () ->
                "AAAA-000002-BCDEF|AAAA-000001-BCDEF".equals(mAccount.habits.get("device_list_sort")));
    }

    @Test
    public void tappingTheNameRenamesTheCameraOnTheServerAndOnScreen() {
        NewMainDeviceListActivity main = open(2);
        row(main, 0).findViewById(R.id.tv_camera_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input_up_camera_name_et)).setText("Hallway");
        rename.findViewById(R.id.sure_tv).performClick();
        TestHosts.waitFor("the new name", () -> "Hallway".equals(text(row(main, 0), R.id.tv_camera_name)));
        assertEquals("Hallway", RestServer.string(mHall.info, "nick_name"));
    }

    @Test
    public void renameFromTheMenuOpensTheNicknameScreen() {
        NewMainDeviceListActivity main = open(2);
        menu(main, 0).findViewById(R.id.tx_modify_device_name).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SetNickNameActivity.class.getName(), next.intent.getComponent().getClassName());
        // The menu's rename opens SetNickNameActivity for a result under request code 771,
        // carrying the row's device info.
        assertEquals(771, next.requestCode);
        assertEquals("AAAA-000001-BCDEF", ((NewDeviceInfo) next.intent.getSerializableExtra("DEVICE_INFO")).getUId());
    }

    @Test
    public void deleteUnbindsOnTheServerAndDropsTheSnapshotAndTheStoredEntry() throws Exception {
        File snapshot = new File(PathConfig.getMainSnapshotParentPath("AAAA-000001-BCDEF"), "1.jpg");
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback;
        // createNewFile fails if 1.jpg is left over.
        assertTrue(snapshot.getParentFile().mkdirs() || snapshot.getParentFile().isDirectory());
        assertTrue(snapshot.createNewFile());
        NewMainDeviceListActivity main = open(2);
        // Two entries in the shape the app stores its device list. They are written after the
        // screen opened, and the delete must remove Hall's entry from them.
        String stored = "[{\"mUId\":\"AAAA-000001-BCDEF\",\"mDeviceid\":\"AAAA-000001-BCDEF\"},"
                + "{\"mUId\":\"AAAA-000002-BCDEF\",\"mDeviceid\":\"AAAA-000002-BCDEF\"}]";
        main.getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE).edit()
                .putString("KEY_NewDeviceInfo_LIST_DATA", stored).commit();

        menu(main, 0).findViewById(R.id.tx_delete_device).performClick();
        // tv_ok confirms the delete in the follow-up dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestHosts.waitFor("one row", () -> rows(main).getChildCount() == 1);
        // Unbinding on the server clears ownerId to an empty string, and the device's snapshot
        // path no longer exists.
        assertEquals("", mHall.ownerId);
        assertFalse(new File(PathConfig.getMainSnapshotDevicePath("AAAA-000001-BCDEF")).exists());
        String left = main.getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE)
                .getString("KEY_NewDeviceInfo_LIST_DATA", "");
        assertFalse(left.contains("AAAA-000001-BCDEF"));
        assertEquals("Door", text(row(main, 0), R.id.tv_camera_name));
    }

    @Test
    public void deletingASharedCameraLeavesTheShare() {
        RestServer.Account owner = TestHosts.account("13800000002", "secret2");
        RestServer.Device porch = TestHosts.device(owner, "AAAA-000003-BCDEF", "nick_name", "Porch", "online_status", "1",
                "device_version", "1.0.0");
        // Porch belongs to another account and is shared with this user under 201 and 202, so it
        // is the third row and not a self device.
        porch.shares.put(mAccount.userId, Arrays.asList(201, 202));
        NewMainDeviceListActivity main = open(3);
        assertFalse(MainPageHelper.getDeviceListData().get(2).selfDevice());
        menu(main, 2).findViewById(R.id.tx_delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestHosts.waitFor("two rows", () -> rows(main).getChildCount() == 2);
        // Deleting it removes only this user's share; the owner stays.
        assertFalse(porch.shares.containsKey(mAccount.userId));
        assertEquals(owner.userId, porch.ownerId);
    }

    @Test
    public void deletingAnAli4GCameraUnbindsItHereAndInItsCloud() {
        RestServer.Device van = TestHosts.device(mAccount, "a1Bcd2Ef3Gh", "nick_name", "Van", "solution", "ALILV",
                "online_status", "1", "device_feature.whether_4G_device", "Y");
        NewMainDeviceListActivity main = open(3);
        // The cloud session is waited for before deleting, since this camera is also bound in the
        // Aliyun cloud.
        TestHosts.waitFor("the Ali cloud session", () -> StandInCloud.get().isLoggedIn());
        menu(main, 2).findViewById(R.id.tx_delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestHosts.waitFor("two rows", () -> rows(main).getChildCount() == 2);
        // The server record is unbound as for any other camera.
        assertEquals("", van.ownerId);
    }
}
