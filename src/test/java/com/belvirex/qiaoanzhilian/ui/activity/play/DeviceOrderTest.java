/*
 * Checks that opening the same camera's player twice in a row moves that camera to the front of
 * the device list MainPageHelper holds, and that the new order is saved as a habit on the owner's
 * server record. PlayerScreen lists three cameras: its own first, then YARD, then GATE. open
 * starts the player on a list position, order reads the uids back, and liveViewBroadcasts counts
 * the broadcasts that name YARD.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** A camera opened twice in a row goes first in the device list, and the order is uploaded as a habit. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOrderTest {

    /**
     * Uids of the two extra cameras; once listed they sit at positions 1 and 2, after
     * PlayerScreen.UID at 0.
     */
    private static final String YARD = "BLVX00000000000002";
    private static final String GATE = "BLVX00000000000003";

    @After
    public void close() {
        PlayerScreen.close();
    }

    /** Opens the player on the list's row at position, as a row tap does. */
    private static ActivityController<CameraPlayerActivity> open(int position) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The row is passed whole as DEVICE_INFO together with its index, so listed must already
        // have filled the list; get throws on a position past its end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayerActivity.class)
                .putExtra("DEVICE_INFO", MainPageHelper.getDeviceListData().get(position)).putExtra("position", position);
        return Robolectric.buildActivity(CameraPlayerActivity.class, intent).setup();
    }

    private static List<String> order() {
        // Reads the list MainPageHelper currently holds, so any reordering the player has done is
        // visible here.
        return MainPageHelper.getDeviceListData().stream().map(NewDeviceInfo::getUId).collect(Collectors.toList());
    }

    private static long liveViewBroadcasts() {
        // Counts every broadcast the application has sent so far with action IpcLiveViewReceiver
        // and dev_uid YARD; the count is cumulative, so callers compare a before and an after
        // value.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "IpcLiveViewReceiver".equals(i.getAction()) && YARD.equals(i.getStringExtra("dev_uid"))).count();
    }

    @Test
    public void theSameCameraOpenedTwiceInARowGoesFirstAndTheOrderIsUploaded() {
        PlayerScreen screen = new PlayerScreen();
        screen.other(YARD, "Yard", true);
        screen.other(GATE, "Gate", true);
        screen.listed();
        // A single open-and-close of YARD moves nothing, and after idling no device_list_sort
        // habit exists yet.
        open(1).pause().stop().destroy();
        assertEquals(List.of(PlayerScreen.UID, YARD, GATE), order());
        TestHosts.idle();
        assertNull(screen.owner.habits.get("device_list_sort"));

        // Baseline taken before the second opening, because liveViewBroadcasts counts from the
        // start of the test.
        long told = liveViewBroadcasts();
        // YARD opened a second time in a row goes to index 0 and pushes the owner's camera to
        // index 1.
        open(1);
        assertEquals(List.of(YARD, PlayerScreen.UID, GATE), order());
        assertEquals(told + 1, liveViewBroadcasts());   // the list's rows are told
        // Polls until the habit holds the uids joined by "|" in the new order, for example
        // BLVX00000000000002|BLVX00000000000001|BLVX00000000000003.
        TestHosts.waitFor("the order on the server", () -> (YARD + "|" + PlayerScreen.UID + "|" + GATE)
                .equals(screen.owner.habits.get("device_list_sort")));
    }
}
