/*
 * Checks two camera controls on the live player whose values live in the PlayerScreen's MQTT
 * state: the privacy cover with its mode screen, and the two relay switches. Each test seeds that
 * state before opening the player, then compares view visibility and background drawable ids, read
 * through Robolectric shadows, with the state. The privacy test plays the mode screen's part
 * itself by returning a result to the player.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.privacy_mask.NewPrivacyModeActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The privacy cover and its mode screen, the relay switches (both over MQTT). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndRelaysTest {

    @After
    public void close() {
        PlayerScreen.close();
    }

    /**
     * Searches only the direct children of live_monitor_layout for a PrivacyHideView and fails the
     * test when none is found.
     */
    private static View cover(CameraPlayerActivity player) {
        ViewGroup monitor = player.findViewById(R.id.live_monitor_layout);
        for (int i = 0; i < monitor.getChildCount(); i++) {
            if (monitor.getChildAt(i) instanceof PrivacyHideView) {
                return monitor.getChildAt(i);
            }
        }
        throw new AssertionError("no privacy cover view");
    }

    /**
     * The resource id the view's background was created from, so asserts can name the expected
     * drawable instead of comparing Drawable objects.
     */
    private static int drawn(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aCoveredCameraShowsTheCoverAndItsModeScreenReturnsTheNewMode() {
        // ptz_hide_mode 2 is seeded together with the physical_privacy_cover feature before open,
        // and the cover is awaited since it depends on that state arriving.
        PlayerScreen screen = new PlayerScreen("physical_privacy_cover");
        screen.mqttState().addProperty("ptz_hide_mode", 2);
        CameraPlayerActivity player = screen.listed().withMqtt().open();
        TestHosts.waitFor("the cover", () -> cover(player).getVisibility() == View.VISIBLE);
        View entry = player.findViewById(R.id.iv_privavy_mask);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_privavy_mask).getVisibility());
        // With mode 2 the entry shows the close icon; after mode 1 comes back it shows the open
        // icons on both the entry and iv_privacy_mode.
        assertEquals(R.drawable.icon_privavy_mask_close, drawn(entry));

        TestHosts.click(entry);
        ShadowActivity.IntentForResult mode = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(NewPrivacyModeActivity.class.getName(), mode.intent.getComponent().getClassName());
        // The mode screen is started for result with request code 3 and the device info; the test
        // changes that info itself and returns it with RESULT_OK.
        assertEquals(3, mode.requestCode);
        NewDeviceInfo changed = (NewDeviceInfo) mode.intent.getSerializableExtra("DEVICE_INFO");
        assertEquals(PlayerScreen.UID, changed.getUId());
        changed.setPtzHideMode(1);   // what the mode screen hands back once the camera took mode 1
        shadowOf(player).receiveResult(mode.intent, Activity.RESULT_OK, new Intent().putExtra("DEVICE_INFO", changed));
        assertEquals(R.drawable.icon_privavy_mask_open, drawn(entry));
        assertEquals(R.drawable.icon_privavy_mask_open_new, drawn(player.findViewById(R.id.iv_privacy_mode)));
        // The returned mode also reaches the first device in the main page's device list.
        assertEquals(1, MainPageHelper.getDeviceListData().get(0).getPtzHideMode());
    }

    @Test
    public void relaySwitchesAreSetOnTheCameraAndShowItsState() {
        PlayerScreen screen = new PlayerScreen();
        // Relay values are strings, relay 1 starting "0" and relay 2 "1", so each click below is
        // expected to flip one to the other value.
        screen.mqttState().addProperty("relay1_switch", "0");
        screen.mqttState().addProperty("relay2_switch", "1");
        CameraPlayerActivity player = screen.listed().withMqtt().live();
        // OldDeviceConfig names no model with relays, so the panel keeps its place unseen
        assertEquals(View.INVISIBLE, player.findViewById(R.id.jidianqi_layout).getVisibility());
        TestHosts.click(player.findViewById(R.id.jidianqi1_iv));
        // Each click is awaited on the player's device info first, then checked in the MQTT state
        // and in the icon's drawable.
        TestHosts.waitFor("relay 1 on", () -> "1".equals(player.mDeviceInfo.getRelay1Switch()));
        assertEquals("1", screen.mqttState().get("relay1_switch").getAsString());
        assertEquals(R.drawable.jidianqi_on, drawn(player.findViewById(R.id.jidianqi1_iv)));
        TestHosts.click(player.findViewById(R.id.jidianqi2_iv));
        TestHosts.waitFor("relay 2 off", () -> "0".equals(player.mDeviceInfo.getRelay2Switch()));
        assertEquals("0", screen.mqttState().get("relay2_switch").getAsString());
        assertEquals(R.drawable.jidianqi_off, drawn(player.findViewById(R.id.jidianqi2_iv)));
    }
}
