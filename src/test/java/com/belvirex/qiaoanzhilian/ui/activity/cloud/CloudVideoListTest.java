package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.hosts.CloudEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CloudVideoListTest {

    private RestServer mServer;
    private RestServer.Account mOwner;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mOwner = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(mOwner, "CS1", "nick_name", "Door", "solution", "BELVIREX");
    }

    private CloudVideoListActivity open(long timeInMillis) {
        Intent intent = new Intent().putExtra("DEVICE_INFO", TestHosts.deviceInfo(mOwner, "CS1"))
                .putExtra("position", 0).putExtra("TIMEINMILLIS", timeInMillis);
        intent.setClassName("com.belvirex.qiaoanzhilian", CloudVideoListActivity.class.getName());
        CloudVideoListActivity activity = Robolectric.buildActivity(CloudVideoListActivity.class, intent).setup().get();
        return activity;
    }

    private static long day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, dayOfMonth, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    private static RecyclerView grid(CloudVideoListActivity activity) {
        return activity.findViewById(R.id.rv_cloud_video_list);
    }

    private static void waitForItems(CloudVideoListActivity activity, int count) {
        TestHosts.waitFor(count + " items", () -> grid(activity).getAdapter().getItemCount() == count);
    }

    @Test
    public void aDaysClipsShowInFourColumnsUnderTimeTitlesInPagesOf50() {
        CloudEndpoints.addPlan(mServer, "CS1", "30-day", "2030-01-01");
        for (int i = 0; i < 55; i++) {
            CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", String.format("%02d:%02d:00", 10 + i / 30, i % 30));
        }
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-11", "09:00:00");
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        // 50 clips: 30 of 10:00-11:00 and 20 of 11:00-12:00, each hour under its title, newest hour first.
        waitForItems(activity, 52);
        RecyclerView grid = grid(activity);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("11:00-12:00", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.cloud_title_name)).getText().toString());
        assertEquals("11:24:00", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.iv_time_stamp)).getText().toString());

        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitForItems(activity, 57);
    }

    @Test
    public void anotherDayLoadsItsClipsAndBackReturnsTheDayAs1211() {
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-10", "10:00:00");
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-11", "09:00:00");
        CloudEndpoints.addClip(mServer, "CS1", "2024-05-11", "09:30:00");
        CloudVideoListActivity activity = open(day(2024, 5, 10));
        waitForItems(activity, 2);

        activity.findViewById(R.id.iv_cloud_video_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForItems(activity, 3);
        assertEquals("2024-05-11", ((android.widget.TextView) activity.findViewById(R.id.tv_cloud_video_time)).getText().toString());

        activity.onBackPressed();
        assertEquals(1211, shadowOf(activity).getResultCode());
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(shadowOf(activity).getResultIntent().getLongExtra("TIMEINMILLIS", 0));
        assertEquals(11, picked.get(Calendar.DAY_OF_MONTH));
    }
}
