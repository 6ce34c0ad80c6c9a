/*
 * Tests the local recordings list by writing real files into the record folder and the newer
 * record folder, giving each a modification time and a duration in Robolectric's metadata
 * retriever, and then opening the screen. `open` waits until the waiting dialog is gone, which
 * marks the listing as finished. `row` forces a layout so view holders exist, and `confirm`
 * presses OK on the latest dialog. The tests check which files are listed or deleted, how rows are
 * ordered and formatted, and what selection, long press and row clicks do.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.common.config.PathConfig;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoBelvirexActivityTest {

    /**
     * Each clip moves this forward by one minute before using it as the file's modification time,
     * so clips made later are strictly newer, whichever folder they are in.
     */
    private long mTime = 1700000000000L;

    @Before
    public void files() {
        TestHosts.start();
        new File(PathConfig.PATH_RECORD).mkdirs();
        new File(PathConfig.PATH_RECORD_NEW).mkdirs();
    }

    /** A clip of durationMs in dir, named as the screen reads it (folder + separator + name). */
    private File clip(String dir, String name, int bytes, long durationMs) throws IOException {
        // The file holds `bytes` zero bytes; zero gives an empty file, as in the "empty.mp4" case.
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(mTime += 60000);
        // The key must be the exact path string the screen hands to the retriever; a file with no
        // entry here has no duration, like "broken.mp4".
        ShadowMediaMetadataRetriever.addMetadata(dir + File.separator + name,
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    private LocalVideoBelvirexActivity open() {
        LocalVideoBelvirexActivity activity = Robolectric.buildActivity(LocalVideoBelvirexActivity.class).setup().get();
        // The screen lists clips off the main thread behind a waiting dialog, so asserting before
        // it closes would see an empty list.
        TestHosts.waitFor("the clips listed", () -> !NormalDialog.getInstance().isShowWaitingDialog());
        return activity;
    }

    private static View row(LocalVideoBelvirexActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.lv_record_view);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // `findViewHolderForAdapterPosition` would return null. The tall 10000-pixel height lets
        // every test row be laid out at once.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Deleting is followed by list updates, so the helper lets them run before the caller
        // asserts.
        TestHosts.idle();
    }

    @Test
    public void listsTheMp4ClipsOfBothFoldersAndRemovesTheRest() throws IOException {
        // Seven files are written. Only the three mp4 clips with content and a duration of at
        // least 4 seconds are expected to stay. The 1.5-second clip, the empty file, the one with
        // no duration, and the .txt file are expected to be removed from disk.
        File older = clip(PathConfig.PATH_RECORD, "1700000001000.mp4", 3 * 1024, 5000);
        File newer = clip(PathConfig.PATH_RECORD, "1700000002000.mp4", 2048, 125400);
        File moved = clip(PathConfig.PATH_RECORD_NEW, "1700000003000.mp4", 1024, 4000);
        File shortClip = clip(PathConfig.PATH_RECORD, "short.mp4", 1024, 1500);
        File empty = clip(PathConfig.PATH_RECORD, "empty.mp4", 0, 5000);
        File broken = new File(PathConfig.PATH_RECORD, "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(1);
        }
        File note = clip(PathConfig.PATH_RECORD_NEW, "note.txt", 10, 5000);

        LocalVideoBelvirexActivity activity = open();

        // Three rows remain. Record-folder clips come first, newest first (row 0 "1700000002000",
        // row 1 "1700000001000"), followed by the clip from the new folder, even though it is the
        // newest of all.
        assertEquals(3, activity.mListVeiw.getAdapter().getItemCount());
        View first = row(activity, 0);
        assertEquals("Video name1700000002000.mp4", text(first, R.id.tv_reord_name));
        // 2048 bytes show as "2KB".
        assertEquals("2KB", text(first, R.id.tv_reord_filesize));
        // 125400 ms is 125 whole seconds, which is 2 minutes 5 seconds; the remaining 400 ms is
        // dropped, giving "02:05s".
        assertEquals("Duration02:05s", text(first, R.id.tv_reord_long));
        assertTrue(text(first, R.id.tv_reord_time).matches("Video time \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Duration00:05s", text(row(activity, 1), R.id.tv_reord_long));
        assertEquals("Video name1700000003000.mp4", text(row(activity, 2), R.id.tv_reord_name));
        assertTrue(older.exists() && newer.exists() && moved.exists());
        assertFalse(shortClip.exists() || empty.exists() || broken.exists() || note.exists());

        // Tapping a row outside edit mode opens the player, passing the clip's path as
        // "videoPath".
        row(activity, 2).findViewById(R.id.all_video_item_rl).performClick();
        Intent play = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(moved.getPath(), play.getStringExtra("videoPath"));
    }

    @Test
    public void clipsOfTheNewFolderShowWhenTheRecordFolderIsEmpty() throws IOException {
        // The main record folder stays empty here, so the list is built only from the new folder.
        clip(PathConfig.PATH_RECORD_NEW, "1700000003000.mp4", 1024, 4000);
        clip(PathConfig.PATH_RECORD_NEW, "1700000004000.mp4", 1024, 4000);

        LocalVideoBelvirexActivity activity = open();

        assertEquals(2, activity.mListVeiw.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.rl_hasno.getVisibility());
    }

    @Test
    public void selectedClipsAndALongPressedClipAreDeleted() throws IOException {
        // Because each clip is one minute newer than the last, c is row 0, b is row 1 and a is row
        // 2.
        File a = clip(PathConfig.PATH_RECORD, "1700000001000.mp4", 1024, 5000);
        File b = clip(PathConfig.PATH_RECORD, "1700000002000.mp4", 1024, 5000);
        File c = clip(PathConfig.PATH_RECORD, "1700000003000.mp4", 1024, 5000);
        LocalVideoBelvirexActivity activity = open();

        // The function button switches to edit mode, which shows the delete button.
        activity.findViewById(R.id.function_fl).performClick();
        TestHosts.idle();
        assertEquals(View.VISIBLE, activity.delete_videos_tv.getVisibility());
        // In edit mode, both the row body (row 0, c) and the row's select box (row 2, a) toggle
        // selection. The dialog title then counts 2 selected clips.
        row(activity, 0).findViewById(R.id.all_video_item_rl).performClick();
        row(activity, 2).findViewById(R.id.select_all_video_fl).performClick();
        activity.delete_videos_tv.performClick();
        assertEquals("Confirm delete select 2",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
        confirm();

        assertFalse(c.exists() || a.exists());
        assertTrue(b.exists());
        assertEquals(1, activity.mListVeiw.getAdapter().getItemCount());
        // After the delete only b is left, and edit mode has ended, so the delete button is hidden
        // again.
        assertEquals(View.GONE, activity.delete_videos_tv.getVisibility());

        // A long press deletes a single clip after confirmation, even outside edit mode. Emptying
        // the list shows the empty view and hides the edit button.
        row(activity, 0).findViewById(R.id.all_video_item_rl).performLongClick();
        confirm();
        assertFalse(b.exists());
        assertEquals(0, activity.mListVeiw.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.rl_hasno.getVisibility());
        assertEquals(View.GONE, activity.editTv.getVisibility());
    }
}
