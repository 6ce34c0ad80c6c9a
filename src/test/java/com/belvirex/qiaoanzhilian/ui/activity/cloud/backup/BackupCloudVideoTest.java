/*
 * Tests the cloud backup screens. Setup gives the owner two devices (solutions BELVIREX and ALILV)
 * and one device a friend shares with it, and adds all three to MainPageHelper's device list. The
 * backup device list is expected to show only CS1, with the backup space text. A tap on that
 * device passes its first page of backups to BackupCloudVideoListActivity, where the second test
 * pages, plays and deletes backups and checks the server's list.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudBackupListWrapper;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.SimpleCloudPlayerActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupCloudVideoTest {

    private RestServer mServer;
    private RestServer.Account mOwner;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        RestServer.Account friend = TestHosts.account("13800000002", "secret2");
        TestHosts.device(mOwner, "CS1", "nick_name", "Door", "solution", "BELVIREX");
        TestHosts.device(mOwner, "ALI1", "nick_name", "Garden", "solution", "ALILV");
        // The share maps the owner's user id to a permission list holding 201.
        TestHosts.device(friend, "CS2", "nick_name", "Friend's", "solution", "BELVIREX").shares.put(mOwner.userId, List.of(201));
        for (String uid : new String[]{"CS1", "ALI1", "CS2"}) {
            MainPageHelper.getDeviceListData().add(TestHosts.deviceInfo(mOwner, uid));
        }
    }

    /**
     * Scrolling and then advancing the looper makes the holder exist at that position before it is
     * returned.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the device list's first device (a tap within 500 ms of the last one, of any test, is a double tap). */
    private static void tapFirstDevice(CloudVideoBackupDeviceListActivity activity) throws InterruptedException {
        Thread.sleep(500);
        row(activity.findViewById(R.id.recyclerView), 0).itemView.performClick();
    }

    @Test
    public void ownDevicesShowWithTheBackupSpaceAndATapOpensTheDevicesBackups() throws Exception {
        CloudEndpoints.addBackup(mServer, "CS1", "2024-05-10", "10:00:00");
        CloudEndpoints.addBackup(mServer, "CS1", "2024-05-11", "09:00:00");
        CloudVideoBackupDeviceListActivity activity = Robolectric.buildActivity(CloudVideoBackupDeviceListActivity.class).setup().get();
        RecyclerView devices = activity.findViewById(R.id.recyclerView);
        // Only one of the three listed devices is shown: the friend's shared device and the ALILV
        // device are left out.
        assertEquals(1, devices.getAdapter().getItemCount());
        TextView capacity = activity.findViewById(R.id.videoCapacityText);
        // The space text arrives later, so the test waits for it to end with 16.00MB and then
        // checks that it also contains 1.00GB.
        TestHosts.waitFor("the backup space", () -> capacity.getText().toString().endsWith("16.00MB"));
        assertTrue(capacity.getText().toString().contains("1.00GB"));

        tapFirstDevice(activity);
        Intent list = TestHosts.nextStarted(activity);
        assertEquals(BackupCloudVideoListActivity.class.getName(), list.getComponent().getClassName());
        // The backups arrive in the start intent as a serialized list, with the 2024-05-11 backup
        // first.
        List<?> backups = (List<?>) list.getSerializableExtra("BackupVideoList");
        assertEquals("2024-05-11", ((GetBackupVideoListResponse.EventImageInfo) backups.get(0)).getDate());
        assertEquals(2, backups.size());
    }

    @Test
    public void backupsLoadByPagesPlayAndAreDeleted() throws Exception {
        // Fifty-five backups on one day at minutes 10:00 to 10:54 need two pages.
        for (int i = 0; i < 55; i++) {
            CloudEndpoints.addBackup(mServer, "CS1", "2024-05-10", String.format("10:%02d:00", i));
        }
        // What the device list sends: the device and the first page of its backups.
        CloudVideoBackupDeviceListActivity devices = Robolectric.buildActivity(CloudVideoBackupDeviceListActivity.class).setup().get();
        tapFirstDevice(devices);
        Intent intent = TestHosts.nextStarted(devices);
        BackupCloudVideoListActivity activity = Robolectric.buildActivity(BackupCloudVideoListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_backup_list);
        // The first page of 50 comes in the intent, so it is counted without waiting; load more
        // adds the remaining 5.
        assertEquals(50, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestHosts.waitFor("the second page", () -> list.getAdapter().getItemCount() == 55);

        row(list, 1).itemView.performClick();
        Intent play = TestHosts.nextStarted(activity);
        assertEquals(SimpleCloudPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player is started with cloud_play_type 2 and the tapped row's index as position.
        assertEquals(2, play.getIntExtra("cloud_play_type", 0));
        assertEquals(1, play.getIntExtra("position", -1));
        // The URL's last path segment must be the event id of entry 1 in the static
        // CloudBackupListWrapper list, followed by .m3u8.
        assertEquals(CloudBackupListWrapper.mCloudBackupList.get(1).getEvent_id() + ".m3u8",
                play.getStringExtra("url").substring(play.getStringExtra("url").lastIndexOf('/') + 1));

        activity.findViewById(R.id.iv_edit).performClick();
        // Idling lets edit mode take effect, so the next tap selects a row instead of playing it.
        TestHosts.idle();
        row(list, 0).itemView.performClick();
        activity.findViewById(R.id.tx_delete).performClick();
        TestHosts.waitFor("the deleted backup", () -> list.getAdapter().getItemCount() == 54);
        assertEquals(54, mServer.backups.get("CS1").size());
        // Row 0 held the newest backup, 10:54, so that is the one removed from the server.
        assertTrue(!mServer.backups.get("CS1").toString().contains("10:54:00"));
    }
}
