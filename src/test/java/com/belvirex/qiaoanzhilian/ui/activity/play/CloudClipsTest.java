/*
 * Tests the cloud-clip strip under live view. camera seeds the fake server with a device whose
 * plan state comes from cs_display, plus four cloud events: three today and one yesterday, dated
 * in the camera's own time zone. Each test then goes live and does one of four things: lists the
 * day's clips, plays one, opens the full cloud list at that day, or follows the renewal or
 * purchase path. Checks use the started intent, the latest dialog or the server's request log.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.hosts.PlayerEndpoints;
import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.buy.NewBuyCloudActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudVideoListActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The cloud clips under live view (the cloud tab is offered in Chinese). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class CloudClipsTest {

    /** Runs what the last clicks posted (ButterKnife's click debounce re-enables itself there), closes the cameras. */
    @After
    public void close() {
        PlayerScreen.close();
    }

    /** A camera whose cloud plan shows csDisplay, with three clips today and one yesterday. */
    private static PlayerScreen camera(String csDisplay) {
        PlayerScreen screen = new PlayerScreen("payment_cloud_storage");
        screen.device.info.addProperty("cs_display", csDisplay);
        screen.device.info.addProperty("vas_type", "1");
        // Dates are computed from the camera's day and zone, so today is the day the player asks
        // for, whatever zone the test machine uses.
        String today = date(screen, 0);
        String yesterday = date(screen, 1);
        for (int i = 0; i < 3; i++) {
            // Adds ev0, ev1 and ev2 at 00:30, 01:30 and 02:30; for example, i = 1 gives
            // "01:30:00". ev2 is the latest.
            PlayerEndpoints.addCloudEvent(screen.hosts.server, screen.device, "ev" + i, today, "0" + i + ":30:00", "1");
        }
        // A clip on the previous day, which must stay out of today's list of three.
        PlayerEndpoints.addCloudEvent(screen.hosts.server, screen.device, "old", yesterday, "09:00:00", "1");
        return screen.listed();
    }

    /** The camera's date daysAgo days back. */
    private static String date(PlayerScreen screen, int daysAgo) {
        // Locale.US keeps the digits ASCII, and the camera's zone replaces the phone's default.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(PlayerIoctrls.zone(screen.cam));
        // day gives seconds, so it is multiplied by 1000 for Date's milliseconds.
        return format.format(new Date(screen.day(daysAgo) * 1000));
    }

    private static RecyclerView clips(CameraPlayerActivity player) {
        // the cloud tab is the default: the history panel lists the day's clips
        player.findViewById(R.id.no_more_data_tv).performClick();
        RecyclerView clips = player.findViewById(R.id.rv_cloud_video);
        TestHosts.waitFor("the day's clips", () -> clips.getAdapter().getItemCount() > 0);
        return clips;
    }

    private static View cloudView(CameraPlayerActivity player, int id) {
        // The lookup stays inside cl_cloud_video, so a view with the same id outside that
        // container is not matched.
        return player.findViewById(R.id.cl_cloud_video).findViewById(id);
    }

    @Test
    public void theDaysClipsAreShownAndATapPlaysOne() {
        PlayerScreen screen = camera("OPEN");
        CameraPlayerActivity player = screen.live();
        RecyclerView clips = clips(player);
        assertEquals(3, clips.getAdapter().getItemCount());
        // the server lists the day's clips newest first
        JsonObject first = screen.device.cloudEvents.get(2);
        String url = PlayerEndpoints.clipUrl(screen.hosts.server, screen.device, first);
        // Registers a 10-second clip for this URL with Robolectric's media player shadow, so
        // playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Robolectric does not lay views out by itself, so an explicit 720×600 measure and layout
        // makes the RecyclerView bind holders for the lookup below.
        clips.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        clips.layout(0, 0, 720, 600);
        clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_cloud_video_h).performClick();
        TestHosts.waitFor("the clip playing", () -> player.mIjkVideoView.isPlaying());
        assertEquals(url, player.mCloudUrl);
        // The player switches to cloud playback rather than staying on live.
        assertEquals(PlayerStatus.VideoType.CLOUD_PLAY, player.mVideoType);
    }

    @Test
    public void moreOpensTheCloudListAtThatDay() {
        PlayerScreen screen = camera("OPEN");
        CameraPlayerActivity player = screen.live();
        clips(player);
        cloudView(player, R.id.tv_more).performClick();
        Intent next = TestHosts.nextStarted(player);
        assertEquals(CloudVideoListActivity.class.getName(), next.getComponent().getClassName());
        // the device's day (its wall clock taken as the phone's)
        assertEquals(date(screen, 0), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(next.getLongExtra("TIMEINMILLIS", 0))));
    }

    @Test
    public void anExpiredPlanListsItsClipsButAsksToRenew() {
        PlayerScreen screen = camera("EXPIRED");
        CameraPlayerActivity player = screen.live();
        clips(player);
        cloudView(player, R.id.tv_more).performClick();
        // With an expired plan, More opens a dialog instead of the cloud list.
        Dialog renew = ShadowDialog.getLatestDialog();
        assertTrue(renew.isShowing());
        // Tapping bt_cancle is expected to request the renewal page, which is checked in the
        // server's request log.
        renew.findViewById(R.id.bt_cancle).performClick();
        TestHosts.waitFor("the renewal page asked for", () -> screen.hosts.server.requests.contains("/v2/pay/vas_page"));
    }

    @Test
    public void withoutAPlanTheOfferLeadsToThePurchasePage() {
        PlayerScreen screen = camera("UN_OPEN");
        CameraPlayerActivity player = screen.live();
        player.findViewById(R.id.no_more_data_tv).performClick();
        // With no plan, the error panel shows and no clip images are requested.
        assertEquals(View.VISIBLE, player.mRl_cloud_error.getVisibility());
        assertFalse(screen.hosts.server.requests.contains("/v2/cs/get_event_images"));
        player.findViewById(R.id.tv_cloud_error).performClick();
        Intent next = TestHosts.nextStarted(player);
        assertEquals(NewBuyCloudActivity.class.getName(), next.getComponent().getClassName());
        // The purchase page is opened with position 0.
        assertEquals(0, next.getIntExtra("position", -1));
    }
}
