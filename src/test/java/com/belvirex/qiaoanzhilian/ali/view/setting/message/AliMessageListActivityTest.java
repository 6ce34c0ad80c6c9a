/*
 * Feeds alarm events for one ALILV camera into StandInCloud, around the start of the current UTC
 * day, and reads them through AliMessageListActivity. hosts() computes that midnight and sets the
 * device's time zone to UTC, so event times map onto the screen's day. open() waits for the
 * waiting dialog to close, which means the first page has loaded. rows() forces a layout tall
 * enough for child views to exist. The tests cover filtering and ordering, refresh, opening a
 * thumbnail, paging, single delete and batch delete.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.biz.msg_list.AliAlarmMessageInfo;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.ThumbnailViewActivity;
import com.belvirex.testing.TestHosts;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** One day of an Aliyun camera's alarm events from the Aliyun cloud, as the message screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class AliMessageListActivityTest {

    private static final String IOT_ID = "iot-hall";

    /**
     * Midnight today in UTC, in milliseconds; every event time is an offset from it.
     */
    private long mToday;

    @Before
    public void hosts() {
        TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, IOT_ID, "solution", "ALILV", "online_status", "1", "properties.time_zone", "UTC");
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
        // Zeroing the hour, minute, second and millisecond of a UTC calendar gives today's
        // midnight, which matches the device's "UTC" time zone.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        mToday = day.getTimeInMillis();
    }

    /** An alarm event of the camera at time (ms); type "1" human, "3" motion, others are not alarms. */
    private static void event(String id, String type, long time) {
        // The same instant is passed as milliseconds and as a UTC "yyyy-MM-dd HH:mm:ss" string, so
        // both forms agree.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            JSONObject event = new JSONObject().put("eventId", id).put("eventType", type)
                    .put("eventTimeUTC", utc.format(time)).put("eventPicUrl", "http://127.0.0.1/pic/" + id + ".jpg");
            StandInCloud.get().addAlarmEvent(IOT_ID, time, event, null);
        } catch (JSONException e) {
            // JSONObject.put declares JSONException; it is rethrown as an AssertionError so that
            // the test fails.
            throw new AssertionError(e);
        }
    }

    private static AliMessageListActivity open() {
        Intent intent = new Intent().putExtra("DEVICE_INFO", TestHosts.listed(IOT_ID));
        AliMessageListActivity list = Robolectric.buildActivity(AliMessageListActivity.class, intent).setup().get();
        // The waiting dialog closing is the sign that the day's first query has finished.
        TestHosts.waitFor("the day's events", () -> !com.belvirex.lib_common_ui.dialog.NormalDialog.getInstance().isShowWaitingDialog());
        return list;
    }

    private static RecyclerView rows(AliMessageListActivity list) {
        RecyclerView rows = list.findViewById(R.id.lv_camera_message_listview);
        // A RecyclerView creates child views only after it has been measured and laid out. The
        // 100000-pixel height lets every bound row be laid out, so getChildAt(0) is the top row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 100000);
        return rows;
    }

    private static void tap(View view) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up at (1, 1) with zero times reach the view as a tap through its
            // touch handling, not through performClick.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        TestHosts.idle();
    }

    @Test
    public void theDaysAlarmsNewestFirstRefreshedAndATapOpensTheThumbnail() {
        // e0 falls an hour before midnight, outside the day, and e3 has type "2", which is not an
        // alarm. That leaves e1 and e2, and e2 is newest, so row 0 shows motion.
        event("e0", "1", mToday - 3600000);
        event("e1", "1", mToday + 3600000);
        event("e2", "3", mToday + 2 * 3600000);
        event("e3", "2", mToday + 3 * 3600000);
        AliMessageListActivity list = open();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals(list.getString(R.string.motion_detection_alarm), ((TextView) rows(list).getChildAt(0)
                .findViewById(R.id.tv_msg_type)).getText().toString());

        // e4 is added after the screen opened, so it appears only after the refresh, making 3
        // rows.
        event("e4", "1", mToday + 4 * 3600000);
        ((SmartRefreshLayout) list.findViewById(R.id.smartrefreshlayout)).autoRefresh();
        TestHosts.waitFor("the new event", () -> rows(list).getAdapter().getItemCount() == 3);

        // Row 0 is now e4, the newest, so the thumbnail gets e4 and position 0.
        tap(rows(list).getChildAt(0).findViewById(R.id.ll_msg_content));
        Intent toThumbnail = TestHosts.nextStarted(list);
        assertEquals(ThumbnailViewActivity.class.getName(), toThumbnail.getComponent().getClassName());
        assertEquals("e4", ((AliAlarmMessageInfo) toThumbnail.getSerializableExtra("AliAlarmMessageInfo")).getEventId());
        assertEquals(0, toThumbnail.getIntExtra("position", -1));
    }

    @Test
    public void moreLoadsPageByPageAndDeletesGoToTheCloudFiftyAtATime() {
        // 101 human events, one second apart from 01:00. The first page holds 100, and loading
        // more brings the 101st.
        for (int i = 0; i < 101; i++) {
            event("m" + i, "1", mToday + 3600000 + i * 1000L);
        }
        AliMessageListActivity list = open();
        assertEquals(100, rows(list).getAdapter().getItemCount());
        ((SmartRefreshLayout) list.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        TestHosts.waitFor("the next page", () -> rows(list).getAdapter().getItemCount() == 101);

        TestHosts.click(rows(list).getChildAt(0).findViewById(R.id.tv_msg_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // One confirmed delete takes the count from 101 to 100.
        TestHosts.waitFor("one deleted", () -> rows(list).getAdapter().getItemCount() == 100);

        TestHosts.click(list.findViewById(R.id.iv_edit));
        TestHosts.click(list.findViewById(R.id.tx_select_all));
        TestHosts.click(list.findViewById(R.id.tx_delete));
        // Select-all over 100 rows deletes only 50 and shows the 50-entry toast, leaving 50.
        TestHosts.waitFor("fifty deleted", () -> rows(list).getAdapter().getItemCount() == 50);
        assertEquals(list.getString(R.string.delete_up_to_50_entries), ShadowToast.getTextOfLatestToast());
        // A freshly opened screen also shows 50, so the deletes reached the cloud and not only the
        // adapter.
        assertEquals(50, rows(open()).getAdapter().getItemCount());
    }
}
