/*
 * Tests the player's buttons that open other screens and how the player handles their results.
 * opened pops the next activity started for a result and checks its class, its request code and
 * that DEVICE_INFO carries this camera. A rename handed back from settings updates both the title
 * and the device list, a cancel from settings finishes the player, and share and alarm messages
 * open for this camera's uid.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.NewShareDeviceActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The player's settings, share and alarm-message entries and what their screens hand back. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEntriesTest {

    @After
    public void close() {
        PlayerScreen.close();
    }

    private static ShadowActivity.IntentForResult opened(CameraPlayerActivity player, Class<?> screen, int requestCode) {
        // Each call consumes one started-for-result intent, so calls must follow the clicks in the
        // same order.
        ShadowActivity.IntentForResult next = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        // DEVICE_INFO travels as a Serializable NewDeviceInfo, and its uid must be this camera's.
        assertEquals(PlayerScreen.UID, ((NewDeviceInfo) next.intent.getSerializableExtra("DEVICE_INFO")).getUId());
        return next;
    }

    @Test
    public void theSettingsHandBackTheChangedCamera() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        TestHosts.click(player.findViewById(R.id.setting_iv));
        ShadowActivity.IntentForResult settings = opened(player, NewDeviceSettingActivity.class, 2);
        // Settings uses request code 2; isLocalMonitor must be present and false, because the
        // default of true would fail the check if the extra were missing.
        assertFalse(settings.intent.getBooleanExtra("isLocalMonitor", true));

        // the settings screen, given the new name as its details screen hands it back, then left
        ActivityController<NewDeviceSettingActivity> setting = Robolectric.buildActivity(NewDeviceSettingActivity.class,
                settings.intent).setup();
        // Waits until the settings screen shows its firmware state, with the new-firmware mark
        // INVISIBLE, before tapping.
        TestHosts.waitFor("the firmware state", () -> setting.get().findViewById(R.id.iv_fw_new).getVisibility() == View.INVISIBLE);
        // The head row opens the details screen; its result is faked with the new nickname, as if
        // it had been edited there.
        TestHosts.click(setting.get().findViewById(R.id.rl_head));
        shadowOf(setting.get()).receiveResult(TestHosts.nextStarted(setting.get()), Activity.RESULT_OK,
                new Intent().putExtra("dev_uid", PlayerScreen.UID).putExtra("nickName", "Porch"));
        // Back sets the settings screen's result, which is then passed to the player by hand,
        // because Robolectric does not deliver results between activities that were built
        // separately.
        setting.get().onBackPressed();
        shadowOf(player).receiveResult(settings.intent, shadowOf(setting.get()).getResultCode(),
                shadowOf(setting.get()).getResultIntent());
        setting.pause().stop().destroy();
        // The rename must reach both the player's title and row 0 of the shared device list.
        assertEquals("Porch", ((TextView) player.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Porch", MainPageHelper.getDeviceListData().get(0).getNickName());
        assertFalse(player.isFinishing());

        // a dropped session is opened again to the same camera from the play button
        screen.camera.disconnect();
        // After disconnect, the play button must reconnect the same P2PCamera object that
        // screen.camera points to.
        TestHosts.click(player.mPlayBtn);
        TestHosts.waitFor("pictures again", () -> screen.camera.isChannelConnected(0)
                && player.mPlayBtn.getVisibility() == View.GONE);
    }

    @Test
    public void aCameraDeletedInTheSettingsClosesThePlayer() {
        CameraPlayerActivity player = new PlayerScreen().listed().live();
        TestHosts.click(player.findViewById(R.id.setting_iv));
        ShadowActivity.IntentForResult settings = opened(player, NewDeviceSettingActivity.class, 2);
        // A cancel from settings is treated as the camera having been deleted, so the player
        // finishes.
        shadowOf(player).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareAndAlarmMessagesOpenForThisCamera() {
        CameraPlayerActivity player = new PlayerScreen().listed().live();
        TestHosts.click(player.findViewById(R.id.iv_share));
        // Share uses request code 22 and alarm messages use 23; the messages screen also gets the
        // uid as dev_uid.
        opened(player, NewShareDeviceActivity.class, 22);
        TestHosts.click(player.findViewById(R.id.warning_iv));
        assertEquals(PlayerScreen.UID, opened(player, MessageListActivity.class, 23).intent.getStringExtra("dev_uid"));
    }
}
