/*
 * Tests the cloud clip list of camera CS1 against the test REST server. Each test seeds plans and
 * clips through CloudEndpoints and opens the list for one day. It then waits on the RecyclerView
 * item count, which is the day's clips plus one title row per hour group: one clip gives 2 items,
 * two clips in one hour give 3. The tests cover paging and picking another day, the result
 * returned on back, and which player a tap opens. They also cover the no-plan, expired-plan and
 * removed-clip cases, deletion, the polled time album and the renew banner.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.common.AccountManager;
import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ui.activity.gun_ball.GunBallCloudPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudListWrapper;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.SimpleCloudPlayerActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CloudVideoListTest {

    private RestServer mServer;
    private RestServer.Account mOwner;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(mOwner, "CS1", "nick_name", "Door", "solution", "BELVIREX", "vas_type", "0");
    }

    /**
     * The intent carries the device info, list position 0 and the day to show as TIMEINMILLIS.
     */
    private CloudVideoListActivity open(long timeInMillis) {
        Intent intent = new Intent().putExtra("DEVICE_INFO", TestHosts.deviceInfo(mOwner, "CS1"))
                .putExtra("position", 0).putExtra("TIMEINMILLIS", timeInMillis);
        intent.setClassName("com.belvirex.qiaoanzhilian", CloudVideoListActivity.class.getName());
        CloudVideoListActivity activity = Robolectric.buildActivity(CloudVideoListActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * Month is 1-based here and 0-based in Calendar, hence month - 1; day(2024, 5, 10) is 10 May
     * 2024 at 12:00:00 local time. Milliseconds keep whatever getInstance() held, so the value is
     * exact only to the second.
     */
    private static long day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, dayOfMonth, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    private static RecyclerView grid(CloudVideoListActivity activity) {
        return activity.findViewById(R.id.rv_cloud_video_list);
    }

    private static void waitForItems(CloudVideoListActivity activity, int count) {
        // The count includes the hour title rows, not just clips.
        TestHosts.waitFor(count + " items", () -> grid(activity).getAdapter().getItemCount() == count);
    }

    @Test
    public void aDaysClipsShowInFourColumnsUnderTimeTitlesInPagesOf50() {
        CloudEndpoints.addPlan(mServer, "CS1", "30-day", "2030-01-01");
        // i / 30 gives hour 10 for i 0-29 and hour 11 for i 30-54, and i % 30 gives the minute. So
        // hour 10 holds 10:00-10:29 and hour 11 holds 11:00-11:24.
        for (int i = 0; i < 55; i++) {
            CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", String.format("%02d:%02d:00", 10 + i / 30, i % 30));
        }
        // A clip on the next day must not show, so only the requested day is loaded.
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-11", "09:00:00");
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        // 50 clips: 30 of 10:00-11:00 and 20 of 11:00-12:00, each hour under its title, newest hour first.
        waitForItems(activity, 52);
        RecyclerView grid = grid(activity);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Advancing the main looper lets pending layout run, so the holders at positions 0 and 1
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("11:00-12:00", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.cloud_title_name)).getText().toString());
        // Position 1 is the first clip under the 11:00 title, and it shows 11:24:00, the latest
        // clip of the day.
        assertEquals("11:24:00", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.iv_time_stamp)).getText().toString());

        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The second page brings all 55 clips under the same 2 hour titles: 55 + 2 = 57.
        waitForItems(activity, 57);
    }

    @Test
    public void anotherDayLoadsItsClipsAndBackReturnsTheDayAs1211() {
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", "10:00:00");
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-11", "09:00:00");
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-11", "09:30:00");
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        waitForItems(activity, 2);

        activity.findViewById(R.id.iv_cloud_video_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 4 is May and the day picked is 2024-05-11.
        picker.updateDate(2024, 4, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two clips at 09:00 and 09:30 share one hour title: 2 + 1 = 3 items.
        waitForItems(activity, 3);
        assertEquals("2024-05-11", ((android.widget.TextView) activity.findViewById(R.id.tv_cloud_video_time)).getText().toString());

        activity.onBackPressed();
        // Back sets result code 1211, with the picked day in TIMEINMILLIS; only its day of month
        // is compared.
        assertEquals(1211, shadowOf(activity).getResultCode());
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(shadowOf(activity).getResultIntent().getLongExtra("TIMEINMILLIS", 0));
        assertEquals(11, picked.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Scrolling and then advancing the looper makes a holder exist at the position; without that
     * findViewHolderForAdapterPosition can return null.
     */
    private static void tap(CloudVideoListActivity activity, int position) {
        RecyclerView grid = grid(activity);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aTapPlaysTheClipAndATwoLensClipOpensTheGunBallPlayer() {
        CloudEndpoints.addPlan(mServer, "CS1", "30-day", "2030-01-01");
        JsonObject clip = CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", "10:00:00");
        JsonObject twoLens = CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", "10:05:00");
        twoLens.addProperty("gun_play_url", mServer.url() + "files/gun.m3u8");
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        waitForItems(activity, 3);

        // Position 0 is the hour title and newer clips come first, so position 2 is the 10:00
        // clip. Its position extra is 1, its index among clips only.
        tap(activity, 2);
        Intent play = TestHosts.nextStarted(activity);
        assertEquals(SimpleCloudPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.get("play_url").getAsString(), play.getStringExtra("url"));
        assertEquals(1, play.getIntExtra("position", -1));
        // The player gets the list through the static CloudListWrapper, which holds the day's 2
        // clips without the title.
        assertEquals(2, CloudListWrapper.mCloudList.size());

        // Position 1 is the 10:05 clip, which has a gun_play_url, so the two-lens player opens
        // with both URLs.
        tap(activity, 1);
        Intent gunBall = TestHosts.nextStarted(activity);
        assertEquals(GunBallCloudPlayerActivity.class.getName(), gunBall.getComponent().getClassName());
        assertEquals(twoLens.get("play_url").getAsString(), gunBall.getStringExtra("url"));
        assertEquals(mServer.url() + "files/gun.m3u8", gunBall.getStringExtra("gun_url"));
    }

    @Test
    public void clipsWithoutPlanToastAnExpiredPlanOpensTheServicePageAndAGoneClipToasts() {
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", "10:00:00");
        CloudVideoListActivity unopened = open(day(2024, 5, 10));
        waitForItems(unopened, 2);
        // With no plan the tap only toasts, and the video endpoint is never requested.
        tap(unopened, 1);
        assertEquals(unopened.getString(R.string.not_open_cant_watch), ShadowToast.getTextOfLatestToast());
        assertFalse(mServer.requests.contains("/v2/cs/get_event_video"));

        CloudEndpoints.addPlan(mServer, "CS1", "30-day", "2030-01-01");
        JsonObject gone = CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", "11:00:00");
        mServer.device("CS1").info.addProperty("cs_display", "EXPIRED");
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        // Clips at 10:00 and 11:00 fall under two hour titles, giving 4 items.
        waitForItems(activity, 4);
        // Plans are cleared after the list has loaded, so the EXPIRED state set above is what the
        // tap meets.
        mServer.cloudPlans.clear();
        // Position 3 is the 10:00 clip under the older hour; the tap opens the service page with
        // page_type 1 for CS1.
        tap(activity, 3);
        Intent page = TestHosts.nextStarted(activity);
        assertEquals(CloudToH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("page_type"));
        assertTrue(page.getStringExtra("page_url").contains("device_id=CS1"));

        CloudEndpoints.addPlan(mServer, "CS1", "30-day", "2030-01-01");
        // The plan is back but the 11:00 clip is gone from the server, so tapping it at position 1
        // must end in the E_012_001 toast.
        mServer.clips.get("CS1").remove(gone);
        tap(activity, 1);
        TestHosts.waitFor("the gone clip's toast", () -> activity.getString(R.string.E_012_001).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectedClipsAndThenAllAreDeletedOnTheServer() {
        CloudEndpoints.addPlan(mServer, "CS1", "30-day", "2030-01-01");
        for (int i = 0; i < 3; i++) {
            CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", "10:0" + i + ":00");
        }
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        waitForItems(activity, 4);
        activity.findViewById(R.id.iv_edit).performClick();
        // In edit mode a tap selects instead of playing; position 1 is the newest clip, 10:02,
        // which the check after deletion relies on.
        tap(activity, 1);
        activity.findViewById(R.id.tx_delete).performClick();
        waitForItems(activity, 3);
        assertEquals(2, mServer.clips.get("CS1").size());
        assertFalse(mServer.clips.get("CS1").toString().contains("10:02:00"));

        activity.findViewById(R.id.tx_select_all).performClick();
        // Idling lets the select-all update finish before delete reads the selection.
        TestHosts.idle();
        activity.findViewById(R.id.tx_delete).performClick();
        // With every clip deleted the title row disappears too, so the count drops to 0.
        waitForItems(activity, 0);
        assertTrue(mServer.clips.get("CS1").isEmpty());
    }

    @Test
    public void theTimeAlbumIsMadeWhilePolledAndThenPlays() {
        // The time_album gray policy is what makes the album panel show, as the visibility check
        // confirms.
        AccountManager.setGray_policys(Collections.singletonMap("time_album", "1"));
        CloudEndpoints.addPlan(mServer, "CS1", "30-day", "2030-01-01");
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", "10:00:00");
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        waitForItems(activity, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_time_alum).getVisibility());

        activity.findViewById(R.id.btn_time_album).performClick();
        // Each pass waits until timeAlbumRunnable is queued on the activity's handler, then
        // advances the looper 2 s to run it. The loop runs ALBUM_POLLS - 1 times, so a value of 3
        // gives two advances.
        for (int poll = 1; poll < CloudEndpoints.ALBUM_POLLS; poll++) {
            TestHosts.waitFor("the next poll", () -> activity.mHandler.hasCallbacks(activity.timeAlbumRunnable));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        TestHosts.waitFor("the album", () -> activity.getString(R.string.play_time_album)
                .contentEquals(((android.widget.TextView) activity.findViewById(R.id.tx_time_alum)).getText()));

        activity.findViewById(R.id.btn_time_album).performClick();
        Intent play = TestHosts.nextStarted(activity);
        assertEquals(SimpleCloudPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isTimeAlum", false));
        CloudThumbnailListRsp.EventImageInfo album = (CloudThumbnailListRsp.EventImageInfo) play.getSerializableExtra("EventImageInfo");
        // The album's event id is looked up among the server's clips, and that clip's play_url
        // must be the URL passed to the player.
        assertEquals(CloudEndpoints.find(mServer.clips.get("CS1"), album.getEvent_id()).get("play_url").getAsString(),
                play.getStringExtra("url"));
    }

    @Test
    public void theRenewBannerOpensTheRenewalPage() {
        // EXPIRE_SOON alone shows the renew banner; no plan or clip is needed.
        mServer.device("CS1").info.addProperty("cs_display", "EXPIRE_SOON");
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_renew_now).getVisibility());
        activity.findViewById(R.id.tv_renew_now).performClick();
        Intent page = TestHosts.nextStarted(activity);
        assertEquals(CloudToH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("page_type"));
    }
}
