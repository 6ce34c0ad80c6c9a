/*
 * Exercises the four-pane view of the live player with two more cameras beside the main one, YARD
 * online and GATE offline. Panes are filled through the camera-picking popup, pictures are awaited
 * on the soft monitors' video width, and the chosen set is read back from the JSON array the app
 * stores in shared preferences. Gestures are fed as raw MotionEvents to the monitors, with a real
 * sleep for the long press; the second test expects the quad entry hidden after
 * AccountManager.setEnableNum(3).
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.common.AccountManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The quad view: cameras chosen in the right panel, their pictures, the choice kept, removed, enlarged. */
@RunWith(RobolectricTestRunner.class)
public class QuadViewTest {

    /**
     * uids of the two other cameras each test adds; the main camera is PlayerScreen.UID.
     */
    private static final String YARD = "BLVX00000000000002";
    private static final String GATE = "BLVX00000000000003";

    @After
    public void close() {
        PlayerScreen.close();
    }

    /**
     * Sends one event of action at (20, 20) inside the view with both timestamps 0, so only the
     * real time between calls separates presses.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20, 0));
    }

    /** The uids of the choice kept in the prefs. */
    private static List<String> kept() {
        // Parses the stored device list, defaulting to an empty array, and collects each entry's
        // mUId in stored order; nothing stored gives an empty list.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE)
                .getString("KEY_NewDeviceInfo_LIST_DATA", "[]");
        List<String> uids = new ArrayList<>();
        for (JsonElement device : JsonParser.parseString(json).getAsJsonArray()) {
            uids.add(device.getAsJsonObject().get("mUId").getAsString());
        }
        return uids;
    }

    @Test
    public void camerasChosenInThePanelShowTheirPicturesAndAreKeptRemovedAndEnlarged() throws InterruptedException {
        PlayerScreen screen = new PlayerScreen();
        // The last argument decides whether a chosen pane shows a picture or the offline text:
        // true for YARD, false for GATE.
        screen.other(YARD, "Yard", true);
        screen.other(GATE, "Gate", false);
        CameraPlayerActivity player = screen.listed().live();
        assertEquals(View.VISIBLE, player.findViewById(R.id.fl_four_pictures).getVisibility());

        TestHosts.click(player.findViewById(R.id.iv_four_pictures));
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_four_view).getVisibility());
        // Opening the quad view puts this camera in pane 1 and shows pane 2's add button for the
        // next choice.
        TestHosts.waitFor("this camera in pane 1", () -> player.mSoftMonitor1.getVideoWidth() > 0);
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_four2).getVisibility());

        TestHosts.click(player.findViewById(R.id.img_four2));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = panel.getContentView().findViewById(R.id.recyle_view);
        // The popup's list is measured and laid out by hand at 540 by 1920 so its rows exist as
        // children; the three rows are this camera, the yard and the gate.
        list.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 540, 1920);
        assertEquals(3, list.getChildCount());
        // Rows 1 and 2 select the yard and the gate; confirming fills panes 2 and 3, the gate's
        // with the offline text.
        list.getChildAt(1).findViewById(R.id.rl_view).performClick();
        list.getChildAt(2).findViewById(R.id.rl_view).performClick();
        panel.getContentView().findViewById(R.id.tv_comfirm).performClick();
        TestHosts.waitFor("the yard's picture and the gate offline", () -> player.mSoftMonitor2.getVideoWidth() > 0
                && player.findViewById(R.id.tv_four3_offline).getVisibility() == View.VISIBLE);
        // The kept order is this camera first, then the chosen cameras in pane order.
        assertEquals(List.of(PlayerScreen.UID, YARD, GATE), kept());

        // a long press on pane 2 removes the yard
        touch(player.mSoftMonitor2, MotionEvent.ACTION_DOWN);
        Thread.sleep(600);   // the monitor times the press by the wall clock
        touch(player.mSoftMonitor2, MotionEvent.ACTION_MOVE);
        touch(player.mSoftMonitor2, MotionEvent.ACTION_UP);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        TestHosts.idle();
        assertEquals(List.of(PlayerScreen.UID, GATE), kept());
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_four3).getVisibility());

        // a double tap on pane 1 enlarges it
        touch(player.mSoftMonitor1, MotionEvent.ACTION_DOWN);
        touch(player.mSoftMonitor1, MotionEvent.ACTION_UP);
        touch(player.mSoftMonitor1, MotionEvent.ACTION_DOWN);
        touch(player.mSoftMonitor1, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_four1).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.rl_four2).getVisibility());
    }

    @Test
    public void theQuadViewIsNotOfferedBelowTheAccountsNumber() {
        AccountManager.setEnableNum(3);   // as the device list stores it from the server
        PlayerScreen screen = new PlayerScreen();
        screen.other(YARD, "Yard", true);
        // Only the main camera and YARD are listed here, fewer than the three set above, and the
        // quad entry is expected GONE.
        CameraPlayerActivity player = screen.listed().open();
        assertEquals(View.GONE, player.findViewById(R.id.fl_four_pictures).getVisibility());
    }
}
