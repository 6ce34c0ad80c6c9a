/*
 * Robolectric tests of one camera's alarm-message list and the picture viewer it opens. Setup
 * registers one online camera. `day` builds the yyyyMMdd date the message endpoint and the list
 * use, and `open` builds the list as the message centre would. `todaysAlarms` seeds 23 messages
 * today, one without a picture, and one yesterday. The tests cover several things: paging newest
 * first, and the viewer skipping the picture-less message. They also cover the empty day and a
 * picked day, deletion in edit mode, and a shared user's refused deletion. Last is an Ali camera's
 * viewer fed through a static list.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz.msg_list.AliAlarmMessageInfo;
import com.belvirex.hosts.MessageEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** One camera's alarm messages of a day, in pages, and the picture viewer paging through them. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private RestServer mServer;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(mAccount, UID, "nick_name", "Hall", "online_status", "1");
    }

    /**
     * Counts back from the device's current local date. `Locale.US` keeps the eight digits ASCII
     * whatever the default locale.
     */
    private static String day(int daysBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    /** The list as the message centre opens it for the camera. */
    private MessageListActivity open() {
        Intent intent = new Intent();
        intent.putExtra("dev_uid", UID);
        intent.putExtra("DEVICE_INFO", TestHosts.deviceInfo(mAccount, UID));
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(MessageListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.lv_camera_message_listview);
        list.measure(0, 0);
        // 20000 px tall, so all 23 rows get view holders at once.
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String time(View row) {
        return ((TextView) row.findViewById(R.id.tv_msg_time)).getText().toString();
    }

    /** A finger's tap on a row (rows take touches to slide open their delete button). */
    private static void tap(View row) {
        View content = row.findViewById(R.id.ll_msg_content);
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        TestHosts.idle();
    }

    /** 23 messages of today from 08:00:00 a minute apart; the one at 08:02 has no picture (its upload failed). */
    private void todaysAlarms() {
        // Minute i gives 08:i:00. Even i has type 0 and odd i type 3, and only i = 2 (08:02) lacks
        // a picture. Newest first, position p holds 08:(22−p), so row 20 is 08:02 and row 22 is
        // 08:00.
        for (int i = 0; i < 23; i++) {
            MessageEndpoints.addAlarm(mServer, UID, day(0), String.format(Locale.US, "08:%02d:00", i), i % 2 == 0 ? 0 : 3, i != 2);
        }
        // Yesterday's message must not show in today's list, which is why the counts stop at 23.
        MessageEndpoints.addAlarm(mServer, UID, day(1), "09:00:00", 5, true);
    }

    @Test
    public void pagesTheDaysMessagesNewestFirstAndOpensAPicture() {
        todaysAlarms();
        MessageListActivity screen = open();
        // The first load brings exactly `PAGE_SIZE` rows.
        TestHosts.waitFor("the first page", () -> list(screen).getAdapter().getItemCount() == MessageListActivity.PAGE_SIZE);
        // Turns yyyyMMdd into yyyy-MM-dd, the form the rows show.
        String today = day(0).substring(0, 4) + "-" + day(0).substring(4, 6) + "-" + day(0).substring(6);
        assertEquals(today + " 08:22:00", time(row(list(screen), 0)));
        // Row 0 is minute 22, an even minute with type 0, which is shown as `warm_type_1`.
        assertEquals(screen.getString(R.string.warm_type_1), ((TextView) row(list(screen), 0).findViewById(R.id.tv_msg_type)).getText());

        ((SmartRefreshLayout) screen.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        TestHosts.waitFor("the next page", () -> list(screen).getAdapter().getItemCount() == 23);
        assertEquals(today + " 08:00:00", time(row(list(screen), 22)));

        // Row 21 is 08:01, which has a picture, so the viewer opens with position 21.
        tap(row(list(screen), 21));
        Intent picture = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThumbnailViewActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(21, picture.getIntExtra("position", -1));
        // Row 20 is 08:02, with no picture, so nothing opens and an upload-failed toast shows
        // instead.
        tap(row(list(screen), 20));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.vas_upload_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theViewerPagesThroughTheListSkippingFailedUploads() {
        todaysAlarms();
        MessageListActivity screen = open();
        ((SmartRefreshLayout) screen.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        TestHosts.waitFor("both pages", () -> list(screen).getAdapter().getItemCount() == 23);
        // Row 19 is 08:03, which has a picture.
        tap(row(list(screen), 19));
        ThumbnailViewActivity viewer = Robolectric.buildActivity(ThumbnailViewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView shown = viewer.findViewById(R.id.tv_thumbnail_time);
        assertEquals(time(row(list(screen), 19)), shown.getText().toString());

        // Next from row 19 skips row 20 (08:02, no picture) and lands on row 21.
        TestHosts.click(viewer.findViewById(R.id.iv_next));
        assertEquals(time(row(list(screen), 21)), shown.getText().toString());
        TestHosts.click(viewer.findViewById(R.id.iv_next));
        // Row 22 is the last. The second press stays there and shows the no-next toast.
        TestHosts.click(viewer.findViewById(R.id.iv_next));
        assertEquals(viewer.getString(R.string.no_next_message), ShadowToast.getTextOfLatestToast());
        assertEquals(time(row(list(screen), 22)), shown.getText().toString());
        // Previous from row 22 goes to row 21, since row 21 has a picture.
        TestHosts.click(viewer.findViewById(R.id.iv_previous));
        assertEquals(time(row(list(screen), 21)), shown.getText().toString());
    }

    @Test
    public void aDayWithoutMessagesShowsTheEmptyViewAndThePickedDayItsOwn() {
        // Only yesterday has messages, so today's first load is empty and shows the error view.
        MessageEndpoints.addAlarm(mServer, UID, day(1), "09:00:00", 5, true);
        MessageEndpoints.addAlarm(mServer, UID, day(1), "09:30:00", 0, true);
        MessageListActivity screen = open();
        TestHosts.waitFor("the empty view", () -> screen.findViewById(R.id.rl_data_error_include_message).getVisibility() == View.VISIBLE);
        assertEquals(0, list(screen).getAdapter().getItemCount());

        TestHosts.click(screen.findViewById(R.id.iv_message_list_calendar));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // `DatePickerDialog` takes a zero-based month, the same as `Calendar.MONTH`, so the value
        // is passed through unchanged.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Picking yesterday loads its two messages and swaps the empty view back for the list.
        TestHosts.waitFor("yesterday's messages", () -> list(screen).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_data_error_include_message).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.smartrefreshlayout).getVisibility());
    }

    @Test
    public void selectedMessagesAreDeletedOnTheServer() {
        MessageEndpoints.addAlarm(mServer, UID, day(0), "09:00:00", 5, true);
        MessageEndpoints.addAlarm(mServer, UID, day(0), "09:30:00", 0, true);
        MessageListActivity screen = open();
        TestHosts.waitFor("the list", () -> list(screen).getAdapter().getItemCount() == 2);
        // In edit mode a tap selects the row instead of opening the viewer. Row 0 is the newer
        // 09:30 message, so 09:00 is what remains.
        TestHosts.click(screen.findViewById(R.id.iv_edit));
        tap(row(list(screen), 0));
        TestHosts.click(screen.findViewById(R.id.tx_delete));

        TestHosts.waitFor("the deletion", () -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals(1, mServer.device(UID).alarms.size());
        // The part of `event_time` from index 11 on is compared with the seeded time.
        assertEquals("09:00:00", mServer.device(UID).alarms.get(0).get("event_time").getAsString().substring(11));
    }

    @Test
    public void onlyTheOwnerDeletesMessages() {
        RestServer.Account friend = TestHosts.account("13800000002", "secret2");
        // The owner shares the camera with the other account, and reassigning `mAccount` makes
        // `open` build DEVICE_INFO for that account.
        mServer.device(UID).shares.put(friend.userId, Arrays.asList(201, 204));
        mAccount = TestHosts.signIn(friend);
        MessageEndpoints.addAlarm(mServer, UID, day(0), "09:00:00", 5, true);
        MessageListActivity screen = open();
        TestHosts.waitFor("the list", () -> list(screen).getAdapter().getItemCount() == 1);
        TestHosts.click(screen.findViewById(R.id.iv_edit));
        TestHosts.click(screen.findViewById(R.id.tx_select_all));
        TestHosts.click(screen.findViewById(R.id.tx_delete));
        // The deletion is refused with a toast, and the message stays both in the list and on the
        // server.
        TestHosts.waitFor("the refusal", () -> screen.getString(R.string.subaccount_no_delete_privileges)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals(1, mServer.device(UID).alarms.size());
    }

    @Test
    public void theViewerPagesAnAliCamerasMessagesWithPictures() {
        TestHosts.device(mAccount, "ali-iot-1", "nick_name", "Garden", "solution", "ALILV");
        // the day's messages as the Ali message list hands them to the viewer
        List<AliAlarmMessageInfo> messages = new ArrayList<>();
        // Each event's time is set to its id, so the viewer's time text shows e3, e2 or e1. e2 has
        // an empty picture address.
        for (String[] event : new String[][]{{"e3", "http://pics.example/e3.jpg"}, {"e2", ""}, {"e1", "http://pics.example/e1.jpg"}}) {
            messages.add(new Gson().fromJson("{\"eventId\":\"" + event[0] + "\",\"eventTimeUTC\":\"" + event[0]
                    + "\",\"eventPicUrl\":\"" + event[1] + "\"}", AliAlarmMessageInfo.class));
        }
        // The viewer reads the day's list from this static field, so it is set before the viewer
        // is built.
        MessagePictureAliWrapper.mAliMsgList = messages;
        Intent intent = new Intent();
        intent.putExtra("AliAlarmMessageInfo", messages.get(0));
        intent.putExtra("DEVICE_INFO", TestHosts.deviceInfo(mAccount, "ali-iot-1"));
        intent.putExtra("position", 0);
        ThumbnailViewActivity viewer = Robolectric.buildActivity(ThumbnailViewActivity.class, intent).setup().get();
        TextView shown = viewer.findViewById(R.id.tv_thumbnail_time);
        assertEquals("e3", shown.getText().toString());
        // Next from e3 skips e2, whose picture address is empty, and shows e1.
        TestHosts.click(viewer.findViewById(R.id.iv_next));
        assertEquals("e1", shown.getText().toString());
        TestHosts.click(viewer.findViewById(R.id.iv_previous));
        assertEquals("e3", shown.getText().toString());
        // At position 0 there is no earlier message, so a toast shows and e3 stays.
        TestHosts.click(viewer.findViewById(R.id.iv_previous));
        assertEquals(viewer.getString(R.string.no_previous_message), ShadowToast.getTextOfLatestToast());
    }
}
