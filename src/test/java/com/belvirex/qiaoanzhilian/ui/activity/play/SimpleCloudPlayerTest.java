/*
 * Drives SimpleCloudPlayerActivity through Robolectric from its three callers: the day's cloud
 * clip grid (play type 1), the backup list reached from the backup device list (type 2), and an
 * alarm-message list handed over in MessageListWrapper.mMsgList (type 3). Each test seeds the
 * RestServer behind a listed PlayerScreen with clips or backups and registers their play URLs with
 * ShadowMediaPlayer. It then starts the player with the intent the calling screen fired, and after
 * every step waits on mCloudUrl and isPlaying. The first test also follows the favourite upload,
 * the download conversion and the snapshot file.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudVideoListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.backup.BackupCloudVideoListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.backup.CloudVideoBackupDeviceListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.MessageListWrapper;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.MD5Util;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.SimpleCloudPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.VideoDownloadManager;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.MessageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The cloud clip player (SimpleCloudPlayerActivity, whose state is CameraPlayerActivity's) from its three callers: play, previous/next, download, snapshot, favourite. */
@RunWith(RobolectricTestRunner.class)
public class SimpleCloudPlayerTest {

    private PlayerScreen mScreen;
    private RestServer mServer;

    /**
     * Storage permission, a mounted card and a StatFs entry whose free and available block counts
     * equal its total are all set before the PlayerScreen is built; mServer is then taken from
     * that screen's hosts.
     */
    @Before
    public void camera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        mScreen = new PlayerScreen().listed();
        mServer = mScreen.hosts.server;
    }

    @After
    public void close() {
        PlayerScreen.close();
    }

    /** A clip of the camera on 2024-05-10 whose playlist and segment the cloud serves. */
    private JsonObject clip(String time) {
        // CloudEndpoints.addClip returns the record the cloud lists for this camera and day;
        // event_id, play_url and image_url are read from it in this test.
        JsonObject clip = CloudEndpoints.addClip(mServer, PlayerScreen.UID, "2024-05-10", time);
        String id = clip.get("event_id").getAsString();
        // A one-entry HLS playlist: a 10-second item naming <event_id>.ts, closed by
        // #EXT-X-ENDLIST so it is a finished recording rather than a live stream.
        mServer.files.put(id + ".m3u8", ("#EXTM3U\n#EXTINF:10,\n" + id + ".ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        // The segment body is plain text, and the download check later reads the same text back
        // from the converted .mp4, so the conversion must carry these bytes through unchanged.
        mServer.files.put(id + ".ts", ("segment of " + id).getBytes(StandardCharsets.UTF_8));
        // Registers the play URL with the shadow media player as 10000 ms long with no preparation
        // delay, so the video view can prepare it and playing() sees isPlaying.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(clip)), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return clip;
    }

    private static String url(JsonObject clip) {
        return clip.get("play_url").getAsString();
    }

    /**
     * setup() takes the activity through create, start and resume before the wait; the intent must
     * be the one the calling screen started.
     */
    private static SimpleCloudPlayerActivity play(Intent intent, JsonObject clip) {
        SimpleCloudPlayerActivity player = Robolectric.buildActivity(SimpleCloudPlayerActivity.class, intent).setup().get();
        playing(player, clip);
        return player;
    }

    private static void playing(SimpleCloudPlayerActivity player, JsonObject clip) {
        // Both checks are needed: mCloudUrl shows which clip previous or next chose, isPlaying
        // that the video view actually started it.
        TestHosts.waitFor("the clip playing", () -> url(clip).equals(player.mCloudUrl) && player.mIjkVideoView.isPlaying());
    }

    @Test
    public void fromTheCloudListAClipPlaysStepsDownloadsSnapsAndIsKept() throws Exception {
        CloudEndpoints.addPlan(mServer, PlayerScreen.UID, "30-day", "2030-01-01");
        JsonObject first = clip("10:00:00");
        JsonObject second = clip("10:05:00");
        clip("10:10:00");
        // Noon of the clips' day, passed as TIMEINMILLIS so the list opens on that day.
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MAY, 10, 12, 0, 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CloudVideoListActivity.class)
                .putExtra("DEVICE_INFO", mScreen.info).putExtra("position", 0).putExtra("TIMEINMILLIS", day.getTimeInMillis());
        CloudVideoListActivity list = Robolectric.buildActivity(CloudVideoListActivity.class, open).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_cloud_video_list);
        // The grid holds one row more than the three clips, so a count of 4 means all of them have
        // loaded.
        TestHosts.waitFor("the day's clips", () -> grid.getAdapter().getItemCount() == 4);
        // Lets the grid lay out its rows; without it findViewHolderForAdapterPosition can return
        // no holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();   // newest first: 10:05
        Intent intent = TestHosts.nextStarted(list);
        // Type 1 marks the cloud-list caller, for which the favourite entry is shown; the backup
        // caller's type 2 hides it.
        assertEquals(1, intent.getIntExtra("cloud_play_type", 0));
        SimpleCloudPlayerActivity player = play(intent, second);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_favorite).getVisibility());

        // Next steps to the older clip, from 10:05 to 10:00; at the oldest a second next only
        // toasts no_next_file and stays put, so previous returns to 10:05.
        TestHosts.click(player.findViewById(R.id.iv_cloud_play_next));
        playing(player, first);
        TestHosts.click(player.findViewById(R.id.iv_cloud_play_next));
        assertEquals(player.getString(R.string.no_next_file), ShadowToast.getTextOfLatestToast());
        TestHosts.click(player.findViewById(R.id.iv_cloud_play_previous));
        playing(player, second);

        TestHosts.click(player.findViewById(R.id.rl_favorite));
        // The favourite is an upload: the wait ends once the server's backup list for this camera
        // is non-empty, and its first entry must be the clip that was playing.
        TestHosts.waitFor("kept on the server", () -> mServer.backups.containsKey(PlayerScreen.UID)
                && !mServer.backups.get(PlayerScreen.UID).isEmpty());
        assertEquals(second.get("event_id"), mServer.backups.get(PlayerScreen.UID).get(0).get("event_id"));
        TestHosts.waitFor("the toast", () -> player.getString(R.string.favorite_success).equals(ShadowToast.getTextOfLatestToast()));

        // Success of the download shows only as a toast posted after the conversion, so the test
        // waits for that text instead of checking once.
        TestHosts.click(player.findViewById(R.id.iv_port_download));
        TestHosts.waitFor("the download converted", () -> player.getString(R.string.m3u_download_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The .mp4 is named by the MD5 of the full .ts path and written to PATH_RECORD; its bytes
        // must equal the segment clip() served, and the .ts must be deleted after conversion.
        String ts = VideoDownloadManager.mDownloadDir + VideoDownloadManager.mFileName;
        File mp4 = new File(PathConfig.PATH_RECORD + MD5Util.getMD5Str(ts) + ".mp4");
        assertEquals("segment of " + second.get("event_id").getAsString(), new String(Files.readAllBytes(mp4.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(ts).exists());

        // the surface the system gives a shown TextureView (Robolectric draws none)
        ((TextureView) player.mIjkVideoView.getChildAt(0)).setSurfaceTexture(new SurfaceTexture(false));
        TestHosts.click(player.findViewById(R.id.iv_port_cloud_shotscreen));
        assertEquals(player.getString(R.string.tips_snapshot_ok), ShadowToast.getTextOfLatestToast());
        // listFiles counts every file in the screenshot folder, so exactly one means this tap
        // wrote one non-empty shot into a folder that held none.
        File[] shots = new File(PathConfig.PATH_SCREENSHOT).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
    }

    @Test
    public void fromTheBackupsABackupPlaysAndStepsWithoutTheFavouriteEntry() throws Exception {
        // Backups are added straight to the server; unlike clip(), no playlist or segment is put
        // into its files, only the media info for the play URL.
        JsonObject older = backup("09:00:00");
        JsonObject newer = backup("10:00:00");
        CloudVideoBackupDeviceListActivity devices = Robolectric.buildActivity(CloudVideoBackupDeviceListActivity.class).setup().get();
        RecyclerView deviceRows = devices.findViewById(R.id.recyclerView);
        Thread.sleep(500);   // the device list takes a tap within 500 ms of the last one (of any test) as a double tap
        row(deviceRows, 0).itemView.performClick();
        BackupCloudVideoListActivity backups = Robolectric.buildActivity(BackupCloudVideoListActivity.class,
                TestHosts.nextStarted(devices)).setup().get();
        row(backups.findViewById(R.id.rv_backup_list), 0).itemView.performClick();   // newest first
        Intent intent = TestHosts.nextStarted(backups);
        // Type 2 marks the backup caller: the player hides the favourite entry and is stepped with
        // the tx_ buttons rather than the iv_ ones.
        assertEquals(2, intent.getIntExtra("cloud_play_type", 0));
        SimpleCloudPlayerActivity player = play(intent, newer);
        assertEquals(View.GONE, player.findViewById(R.id.rl_favorite).getVisibility());
        // Next again goes to the older backup and previous back to the newer one.
        TestHosts.click(player.findViewById(R.id.tx_cloud_play_next));
        playing(player, older);
        TestHosts.click(player.findViewById(R.id.tx_cloud_play_previous));
        playing(player, newer);
    }

    @Test
    public void fromTheAlarmMessagesAMessagesClipPlaysAndStepsOverAFailedUpload() {
        CloudEndpoints.addPlan(mServer, PlayerScreen.UID, "30-day", "2030-01-01");
        JsonObject first = clip("10:00:00");
        JsonObject third = clip("10:10:00");
        // the message list's rows as MessageListActivity hands them on (MessageListWrapper.mMsgList)
        MessageListWrapper.mMsgList = new ArrayList<>(List.of(message(first), message(null), message(third)));
        // The three messages in mMsgList include a failed upload in the middle; the player opens
        // on the first clip's url with the calling activity named CloudVideoList.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleCloudPlayerActivity.class)
                .putExtra("cloud_play_type", 3).putExtra("url", url(first)).putExtra("activity", "CloudVideoList")
                .putExtra("DEVICE_INFO", mScreen.info);
        SimpleCloudPlayerActivity player = play(intent, first);
        // The first next, at the failed message, only toasts cloud_video_upload_exception; the
        // second one reaches the third clip.
        TestHosts.click(player.findViewById(R.id.iv_cloud_play_next));
        assertEquals(player.getString(R.string.cloud_video_upload_exception), ShadowToast.getTextOfLatestToast());
        TestHosts.click(player.findViewById(R.id.iv_cloud_play_next));
        playing(player, third);
    }

    private JsonObject backup(String time) {
        JsonObject clip = CloudEndpoints.addBackup(mServer, PlayerScreen.UID, "2024-05-10", time);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(clip)), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return clip;
    }

    /** An alarm message with clip's event (null: one whose upload failed). */
    private static MessageData message(JsonObject clip) {
        // A failed message keeps the shared event date but has an empty event id and image url and
        // flag -1; a real one has flag 1 and its clip's event id and image url.
        MessageData message = new MessageData();
        message.setEvent_id(clip == null ? "" : clip.get("event_id").getAsString());
        message.setImageUrl(clip == null ? "" : clip.get("image_url").getAsString());
        message.setEvent_date("2024-05-10");
        message.setFlag(clip == null ? "-1" : "1");
        return message;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling binds the row and idling 100 ms lets the list lay it out, so a holder exists
        // for the position before it is returned.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }
}
