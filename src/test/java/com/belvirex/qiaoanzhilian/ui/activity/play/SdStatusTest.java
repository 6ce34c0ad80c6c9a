/*
 * Checks how the live player shows the SD card state the test camera reports through the
 * PlayerIoctrls layout, stage and error keys. Each test sets those keys in screen.cam.state, then
 * opens the player or clicks no_more_data_tv so it reads them again, and waits for
 * tv_sdcard_error's text or row visibility to match. The error dialog test closes one player and
 * opens a second for the same device, and the last test follows tv_sd_status to the card screen.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard.NewSDCardActivity;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The SD card's state from the camera's device info (66353). */
@RunWith(RobolectricTestRunner.class)
public class SdStatusTest {

    /** Runs what the last clicks posted (ButterKnife's click debounce re-enables itself there), closes the cameras. */
    @After
    public void close() {
        PlayerScreen.close();
    }

    /**
     * Current text of the SD error row, compared against string resources.
     */
    private static String sdError(CameraPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_sdcard_error)).getText().toString();
    }

    @Test
    public void theOldAndTheNewLayoutOfTheCardStateAreShown() {
        PlayerScreen screen = new PlayerScreen().listed();
        // Layout 0 with stage 4 is expected to read as no card detected.
        screen.cam.state.put(PlayerIoctrls.SD_LAYOUT, 0);
        screen.cam.state.put(PlayerIoctrls.SD_STAGE, 4);
        CameraPlayerActivity player = screen.live();
        TestHosts.waitFor("no card", () -> player.getString(R.string.sd_card_not_detected).equals(sdError(player)));
        assertEquals(View.VISIBLE, player.mRl_sdCard_error.getVisibility());

        // Switching to layout 1, stage 1 is expected to read as formatting once the panel is
        // clicked.
        screen.cam.state.put(PlayerIoctrls.SD_LAYOUT, 1);
        screen.cam.state.put(PlayerIoctrls.SD_STAGE, 1);
        player.findViewById(R.id.no_more_data_tv).performClick();
        TestHosts.waitFor("formatting", () -> player.getString(R.string.formatting_memory_card).equals(sdError(player)));

        // Stage 0 then hides the error row; the panel is clicked twice with idle runs between
        // before the row is awaited.
        screen.cam.state.put(PlayerIoctrls.SD_STAGE, 0);
        TestHosts.idle();
        player.findViewById(R.id.no_more_data_tv).performClick();
        TestHosts.idle();
        player.findViewById(R.id.no_more_data_tv).performClick();
        TestHosts.waitFor("a ready card", () -> player.mRl_sdCard_error.getVisibility() == View.GONE);
    }

    @Test
    public void aCardErrorIsToldUntilTheUserSaysNoMoreForThatDevice() {
        PlayerScreen screen = new PlayerScreen().listed();
        // Stage 2 with error 7 is expected to show the exception text and the error dialog.
        screen.cam.state.put(PlayerIoctrls.SD_STAGE, 2);
        screen.cam.state.put(PlayerIoctrls.SD_ERROR, 7);
        CameraPlayerActivity player = screen.live();
        TestHosts.waitFor("the error dialog", () -> player.sdErrorDialog != null && player.sdErrorDialog.isShowFunctionDialog());
        assertEquals(player.getString(R.string.sd_card_exception), sdError(player));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The first player is paused, stopped and destroyed before a second opens on the same
        // device, which keeps the exception text but never creates the dialog.
        screen.controller.pause().stop().destroy();

        CameraPlayerActivity again = screen.live();
        TestHosts.waitFor("the card state", () -> again.getString(R.string.sd_card_exception).equals(sdError(again)));
        assertTrue(again.sdErrorDialog == null);
    }

    @Test
    public void sdStatusOpensTheCardScreen() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        // The card screen is expected to get the device info and a device setting entity while the
        // player stays open.
        player.findViewById(R.id.tv_sd_status).performClick();
        Intent next = TestHosts.nextStarted(player);
        assertEquals(NewSDCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PlayerScreen.UID, ((com.raldatro.lib_common_data.bean.ali.NewDeviceInfo)
                next.getSerializableExtra("DEVICE_INFO")).getUId());
        assertNotNull(next.getSerializableExtra("DEVICE_SETTING_ENTITY"));
        assertFalse(player.isFinishing());
    }
}
