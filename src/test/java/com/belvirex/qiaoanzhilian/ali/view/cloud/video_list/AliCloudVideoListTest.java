/*
 * Checks the cloud-recording list of one Aliyun camera from start to finish against the test
 * hosts: it seeds recordings for one day, then opens the list on that day and pages, refreshes,
 * plays and bulk-deletes them. The steps depend on each other's state. The refresh shows a file
 * added after paging, and the tap and the delete act on the refreshed first page. The grid mixes
 * time-slot titles with video cells, so counts go through videos().
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.video_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.CloudVideoInfoData;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCloudVideoListPlayerWrapper;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCloudVideoPLayerActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class AliCloudVideoListTest {

    /** 2024-05-10 10:00 on the device's clock (GMT+8), epoch seconds. */
    private static final long TEN = ZonedDateTime.of(2024, 5, 10, 10, 0, 0, 0, ZoneId.of("GMT+08:00")).toEpochSecond();

    private RestServer mServer;
    private RestServer.Account mOwner;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.aliSignIn(mOwner);
        JsonObject properties = new JsonObject();
        properties.addProperty("time_zone", "GMT+08:00");
        // The device's time_zone is the same GMT+08:00 that TEN is computed in.
        TestHosts.device(mOwner, "ALI1", "nick_name", "Garden", "solution", "ALILV").info.add("properties", properties);
    }

    private AliCloudVideoListActivity open() {
        // As the Ali player's "more" opens it: the device and the day shown there.
        Intent intent = new Intent().putExtra("DEVICE_INFO", TestHosts.deviceInfo(mOwner, "ALI1"))
                .putExtra("TIMEINMILLIS", (TEN + 7200) * 1000);
        return Robolectric.buildActivity(AliCloudVideoListActivity.class, intent).setup().get();
    }

    private static RecyclerView grid(AliCloudVideoListActivity activity) {
        return activity.findViewById(R.id.rv_cloud_video_list);
    }

    /** The videos the grid holds (without the time-slot titles). */
    private static int videos(AliCloudVideoListActivity activity) {
        RecyclerView.Adapter<?> adapter = grid(activity).getAdapter();
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Items of any other view type are time-slot titles and are not counted.
            count += adapter.getItemViewType(i) == 1 ? 1 : 0;
        }
        return count;
    }

    private static void tap(AliCloudVideoListActivity activity, int position) {
        // The holder exists only once the cell is laid out. Idling the main looper for 100 ms lets
        // the scroll and layout run; without it the lookup can return null and the click throws.
        grid(activity).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theDaysRecordingsLoadByPagesRefreshPlayAndAreDeleted() {
        // Seeds 25 one-minute recordings two minutes apart, from TEN to TEN + 2880. One more, a
        // day later at TEN + 86400, is outside the shown day and never appears.
        for (int i = 0; i < 25; i++) {
            CloudEndpoints.addAliCloudFile(mServer, "ALI1", TEN + i * 120, 60);
        }
        CloudEndpoints.addAliCloudFile(mServer, "ALI1", TEN + 86400, 60);
        AliCloudVideoListActivity activity = open();
        // A page holds 20 videos: the first load shows 20 of the 25, and load-more adds the other
        // 5.
        TestHosts.waitFor("the first page", () -> videos(activity) == 20);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        TestHosts.waitFor("the second page", () -> videos(activity) == 25);

        // This recording at TEN + 3000 is later than every seeded one. Refreshing starts again
        // from the first page, so the count drops back to 20.
        String newest = CloudEndpoints.addAliCloudFile(mServer, "ALI1", TEN + 3000, 60);
        refresh.autoRefresh();
        TestHosts.waitFor("the refreshed page", () -> videos(activity) == 20);

        // Position 0 is a title, so position 1 is the first video. The player gets that file, its
        // m3u8 URL on the server, index 0, and the 20 loaded entries through the static
        // mCloudList.
        tap(activity, 1);
        Intent play = TestHosts.nextStarted(activity);
        assertEquals(AliCloudVideoPLayerActivity.class.getName(), play.getComponent().getClassName());
        CloudVideoInfoData info = (CloudVideoInfoData) play.getSerializableExtra("CLOUD_VIDEO_INFO");
        assertEquals(newest, info.getFileName());
        assertTrue(info.getUrl().startsWith(mServer.url() + "files/" + newest + ".m3u8"));
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals(20, AliCloudVideoListPlayerWrapper.mCloudList.size());

        activity.findViewById(R.id.iv_edit).performClick();
        TestHosts.idle();
        activity.findViewById(R.id.tx_select_all).performClick();
        TestHosts.idle();
        activity.findViewById(R.id.tx_delete).performClick();
        // Select-all and delete remove the 20 loaded recordings. Of the 27 seeded (26 on the day,
        // 1 the next day), 7 stay in the cloud.
        TestHosts.waitFor("the deleted recordings", () -> videos(activity) == 0);
        assertEquals(7, StandInCloud.get().cloudFileNames("ALI1").size());
    }
}
