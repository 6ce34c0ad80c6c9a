/*
 * Robolectric tests of the live player in local mode, where the phone reaches the camera over its
 * hotspot rather than the cloud. The camera is the cameraHttp host from TestHosts: apCamera holds
 * its settings, requests logs what it received and url() gives its base address. Streams play
 * through Android MediaPlayer, whose Robolectric shadows are collected in mPlayers by a create
 * listener. playable must register a stream before the app opens it, and opened then tells whether
 * any collected player received that stream. open() reaches the player through the same router
 * call the AP login uses.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.biz_dm.util.LocalConnectUtil;
import com.belvirex.hosts.CameraHttp;
import com.belvirex.hosts.LocalModeRoutes;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliLocalModeTest {

    private CameraHttp mCamera;
    /** The media players the app made (the player's view makes one per stream it opens). */
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<>();

    @Before
    public void hosts() {
        mCamera = TestHosts.start().cameraHttp;
        // The phone is on the hotspot of camera ALIAP1.
        mCamera.apCamera.put("device_id", "ALIAP1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every MediaPlayer created from here on adds its shadow to mPlayers, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
    }

    /** The phone's media player can open the camera's stream at path. */
    private void playable(String path) {
        // The shadow media player accepts only data sources that have MediaInfo registered; this
        // one lasts 600000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(mCamera.url() + path)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** The app has handed the camera's stream at path to a media player (its reply to the request has arrived). */
    private boolean opened(String path) {
        // The source is built from the same context and URI as in playable, so DataSource equality
        // matches it; the result is false while no collected player has it yet.
        DataSource stream = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(mCamera.url() + path));
        for (ShadowMediaPlayer player : mPlayers) {
            if (stream.equals(player.getDataSource())) {
                return true;
            }
        }
        return false;
    }

    /** The player as the AP login opens it, for the camera whose features it read. */
    private AliCameraPlayerActivity open() {
        playable("/stream/live");
        // The features reply names the hotspot camera ALIAP1, which matches apCamera's device_id.
        LocalModeFeaturesResult features = new Gson().fromJson("{\"result\":\"successful\",\"device_id\":\"ALIAP1\"}",
                LocalModeFeaturesResult.class);
        // A plain Activity is the caller the router starts the player from.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        Router.aliApModeToAliCameraPlayerActivity(login, LocalConnectUtil.localConectAliToDeviceBean(features, "Camera"));
        AliCameraPlayerActivity player = Robolectric.buildActivity(AliCameraPlayerActivity.class, TestHosts.nextStarted(login)).setup().get();
        // Live is ready only when the camera has received start_live and some media player holds
        // the live stream.
        TestHosts.waitFor("the live stream", () -> mCamera.requests.toString().contains("singleCMD=start_live")
                && opened("/stream/live"));
        // Three seconds of main-looper time let the player finish preparing before the play button
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, player.findViewById(R.id.play_btn).getVisibility());
        return player;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 0, 0));
    }

    @Test
    public void liveQualityAndPtzGoToTheCameraOverItsHotspot() {
        AliCameraPlayerActivity player = open();
        player.findViewById(R.id.bt_play_portrait_definition).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.high_definition).performClick();
        // HD must set the camera's clarity to "1" over the hotspot as well as relabel the button.
        TestHosts.waitFor("the camera's quality", () -> "1".equals(mCamera.apCamera.get("clarity")));
        assertEquals(player.getString(R.string.hd), ((TextView) player.findViewById(R.id.bt_play_portrait_definition)).getText().toString());

        View left = player.findViewById(R.id.iv_ptz_control_left);
        touch(left, MotionEvent.ACTION_DOWN, 0);
        // The down event must leave the camera's ptz value at "3", and the up event must set it to
        // "0".
        TestHosts.waitFor("the camera turning left", () -> "3".equals(mCamera.apCamera.get("ptz")));
        touch(left, MotionEvent.ACTION_UP, 0);
        TestHosts.waitFor("the camera still", () -> "0".equals(mCamera.apCamera.get("ptz")));
    }

    @Test
    public void theCardsRecordingsListAndThePickedOnePlays() {
        // Local midnight in the default zone; the card records below are offsets from it in
        // seconds.
        long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // Recordings at 01:00 for 1800 s and at 02:00 for 600 s, so the later one ends at 02:10.
        LocalModeRoutes.addCardRecord(mCamera, day + 3600, 1800);
        LocalModeRoutes.addCardRecord(mCamera, day + 7200, 600);
        // The playback URL for 02:05, day + 7500, is registered before opening so the media player
        // accepts it.
        playable("/stream/playback?start_time=" + (day + 7500));
        AliCameraPlayerActivity player = open();
        player.findViewById(R.id.rl_camera_player_check_history).performClick();
        TextView scanTime = player.findViewById(R.id.tv_scan_time);
        // 02:10:00 is the end of the later recording.
        TestHosts.waitFor("the card's recordings", () -> "02:10:00".contentEquals(scanTime.getText()));

        // 5 px back on the ruler: 02:05:00, inside the second recording.
        View ruler = player.findViewById(R.id.timeRuleViewPort);
        touch(ruler, MotionEvent.ACTION_DOWN, 100);
        touch(ruler, MotionEvent.ACTION_MOVE, 105);
        touch(ruler, MotionEvent.ACTION_UP, 105);
        // The request must carry start_time day + 7500, the moment the drag picked.
        TestHosts.waitFor("the recording asked for", () -> mCamera.requests.toString().contains("start_time=" + (day + 7500)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The recording plays: the picture shows and the live-only quality switch is gone.
        assertEquals(View.GONE, player.findViewById(R.id.play_btn).getVisibility());
        // The live quality switch hidden during playback is checked along with the picture.
        assertEquals(View.GONE, player.findViewById(R.id.fl_play_portrait_definition).getVisibility());
    }
}
