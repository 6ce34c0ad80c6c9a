/*
 * Checks how the player follows the phone's connectivity and music volume. Network state is
 * changed in the shadow ConnectivityManager and then announced with the system broadcasts the
 * player's receivers listen for. Losing the active network stops live view, and Wi-Fi or mobile
 * data coming back restarts it, with a toast on mobile data. Volume-changed broadcasts after
 * STREAM_MUSIC is set show the player keeping its last audible volume.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The player following the phone's network and its music volume. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndVolumeTest {

    @After
    public void close() {
        PlayerScreen.close();
    }

    /** The phone's Wi-Fi connected and its active network. */
    private static void onWifi(ConnectivityManager connectivity) {
        // Builds Wi-Fi info that is connected and available, with subtype 0.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // Every network already registered as Wi-Fi gets this same info, so lookups by Network
        // agree with the active-network lookup.
        for (Network network : connectivity.getAllNetworks()) {
            if (connectivity.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI) {
                shadowOf(connectivity).addNetwork(network, wifi);
            }
        }
        // Makes it the info that getActiveNetworkInfo returns.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    @Test
    public void losingTheNetworkStopsLiveAndWifiComingBackRestartsIt() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network info is how the shadow reports no connection; the broadcast makes
        // the player read it again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHosts.waitFor("live stopped", () -> player.mPlayBtn.getVisibility() == View.VISIBLE);

        // Wi-Fi coming back is announced only by WIFI_STATE_CHANGED with the enabled state, so
        // that path alone must restart live view.
        onWifi(connectivity);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // The restart counts as complete only when the play button is hidden, channel 0 is
        // connected again and frames are drawn.
        TestHosts.waitFor("live again", () -> player.mPlayBtn.getVisibility() == View.GONE
                && screen.camera.isChannelConnected(0) && player.mSoftMonitor.getVideoWidth() > 0);
    }

    @Test
    public void mobileDataAfterWifiRestartsLiveAndSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set up and its enabled state sent sticky before the player opens, so its
        // receiver gets that state as soon as it registers.
        onWifi(connectivity);
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHosts.waitFor("live stopped", () -> player.mPlayBtn.getVisibility() == View.VISIBLE);
        // Mobile data becomes the active network after Wi-Fi; the test expects both a restart and
        // the mobile-data toast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHosts.waitFor("live again", () -> player.mPlayBtn.getVisibility() == View.GONE
                && screen.camera.isChannelConnected(0) && player.mSoftMonitor.getVideoWidth() > 0);
        // showedToast checks every toast shown, not just the latest one.
        assertTrue(ShadowToast.showedToast(player.getString(R.string.current_in_mobile_data_network)));
    }

    @Test
    public void theLastAudibleMusicVolumeIsKept() {
        CameraPlayerActivity player = new PlayerScreen().listed().live();
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Built by hand because VOLUME_CHANGED_ACTION is a hidden constant; the stream-type extra
        // marks it as a music change.
        Intent changed = new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC);
        // Flags 0 means no volume UI and no sound; the shadow only stores the level, so the change
        // is announced with an explicit broadcast.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        app.sendBroadcast(changed);
        // idle delivers the broadcast to the player's receiver on the main looper before the
        // assertion.
        TestHosts.idle();
        assertEquals(9, player.currentVolume);
        // Volume 0 is muted; currentVolume must stay at 9, the last level that could be heard.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        app.sendBroadcast(changed);
        TestHosts.idle();
        assertEquals(9, player.currentVolume);
    }
}
