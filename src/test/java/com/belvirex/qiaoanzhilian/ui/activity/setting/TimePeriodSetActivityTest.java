/*
 * Opens TimePeriodSetActivity as the plan screen does, on a plan holding one period,
 * 08:00:00-12:00:59 on days 1 and 2, given both as a list and as a map keyed start-stop. The first
 * test adds a period, meeting each refusal in turn before saving with result code 123; the second
 * edits the existing period. Both read the ScheduleBean returned under set_plan_time, whose
 * getWeek lists the days in use and whose getWeekN lists each day's periods as start-stop strings.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.common.bean.base.TimePlanBean;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ScheduleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/** One period of a weekly plan, added or changed, with the editor's refusals. */
@RunWith(RobolectricTestRunner.class)
public class TimePeriodSetActivityTest {

    private final TimePlanBean mMorning = new TimePlanBean("08:00:00", "12:00:59", new ArrayList<>(Arrays.asList(1, 2)));

    @Before
    public void hosts() {
        TestHosts.start();
    }

    /** The editor as the plan screen opens it, with the plan holding the morning on Monday and Tuesday. */
    private TimePeriodSetActivity open(int type) {
        LinkedHashMap<String, TimePlanBean> plans = new LinkedHashMap<>();
        // The key joins the period's start and stop with a dash, the same form the result's day
        // lists use.
        plans.put("08:00:00-12:00:59", mMorning);
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("schedule_type", 0);
        intent.putExtra("timeList", new ArrayList<>(plans.values()));
        intent.putExtra("timeListMaps", plans);
        // Only edit mode gets the period being changed.
        if (type == TimePeriodSetActivity.MODIFY_TIME) {
            intent.putExtra("TimePlanBean", mMorning);
        }
        return Robolectric.buildActivity(TimePeriodSetActivity.class, intent).setup().get();
    }

    private static void tapDay(TimePeriodSetActivity screen, int day) {
        RecyclerView days = screen.findViewById(R.id.recyclerview_week_select);
        // The week list is not laid out by itself here; measuring and laying it out at 1080 by 200
        // creates the holders found next.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 200);
        // Days 1 to 7 map to adapter positions 0 to 6, and each tap toggles that day.
        TestHosts.click(days.findViewHolderForAdapterPosition(day - 1).itemView.findViewById(R.id.tx_week));
    }

    @Test
    public void refusesShortGapsNoDaysAndTakenPeriodsThenReturnsThePlan() {
        TimePeriodSetActivity screen = open(TimePeriodSetActivity.ADD_TIME);
        TimePlanSetActivityTest.pickTime(screen, R.id.tx_start_time, 9, 0);
        // 09:00 to 09:10 is under ten minutes and is refused.
        TimePlanSetActivityTest.pickTime(screen, R.id.tx_end_time, 9, 10);
        TestHosts.click(screen.findViewById(R.id.btn_save));
        assertEquals(screen.getString(R.string.time_interval_no_less_than_10_minute), ShadowToast.getTextOfLatestToast());
        // A 10:00 start after the 09:10 end gets the end-before-start refusal instead.
        TimePlanSetActivityTest.pickTime(screen, R.id.tx_start_time, 10, 0);
        TestHosts.click(screen.findViewById(R.id.btn_save));
        assertEquals(screen.getString(R.string.end_time_greater_than_start_time), ShadowToast.getTextOfLatestToast());

        // 08:00 to 12:00 matches the existing 08:00:00-12:00:59 period and is refused as already
        // present.
        TimePlanSetActivityTest.pickTime(screen, R.id.tx_start_time, 8, 0);
        TimePlanSetActivityTest.pickTime(screen, R.id.tx_end_time, 12, 0);
        TestHosts.click(screen.findViewById(R.id.btn_save));
        assertEquals(screen.getString(R.string.time_already_exist), ShadowToast.getTextOfLatestToast());

        TimePlanSetActivityTest.pickTime(screen, R.id.tx_start_time, 18, 0);
        TimePlanSetActivityTest.pickTime(screen, R.id.tx_end_time, 19, 0);
        // A new period starts with all seven days selected, so tapping each clears them all and
        // Save refuses for no day.
        for (int day = 1; day <= 7; day++) {
            tapDay(screen, day);
        }
        TestHosts.click(screen.findViewById(R.id.btn_save));
        assertEquals(screen.getString(R.string.no_select_week), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Selecting days 2 and 6 adds 18:00:00-19:00:59 to both.
        tapDay(screen, 2);
        tapDay(screen, 6);
        TestHosts.click(screen.findViewById(R.id.btn_save));
        assertEquals(123, shadowOf(screen).getResultCode());
        ScheduleBean plan = (ScheduleBean) shadowOf(screen).getResultIntent().getSerializableExtra("set_plan_time");
        // The week lists each day with a period: 1 from the existing plan, 2 and 6 from the new
        // one; day 2 keeps the morning before the evening.
        assertEquals(Arrays.asList(1, 2, 6), plan.getWeek());
        assertEquals(Arrays.asList("08:00:00-12:00:59", "18:00:00-19:00:59"), plan.getWeek2());
        assertEquals(Arrays.asList("18:00:00-19:00:59"), plan.getWeek6());
        assertEquals(Arrays.asList("08:00:00-12:00:59"), plan.getWeek1());
    }

    @Test
    public void changingAPeriodMovesItToItsNewTimesAndDays() {
        TimePeriodSetActivity screen = open(TimePeriodSetActivity.MODIFY_TIME);
        // The edited period starts on days 1 and 2, so tapping 1 removes it and tapping 3 adds it,
        // leaving days 2 and 3.
        tapDay(screen, 1);
        tapDay(screen, 3);
        // Only the start moves, so the period becomes 07:30:00-12:00:59 and the old key is gone
        // from day 1.
        TimePlanSetActivityTest.pickTime(screen, R.id.tx_start_time, 7, 30);
        TestHosts.click(screen.findViewById(R.id.btn_save));
        ScheduleBean plan = (ScheduleBean) shadowOf(screen).getResultIntent().getSerializableExtra("set_plan_time");
        assertEquals(Arrays.asList(2, 3), plan.getWeek());
        assertEquals(Arrays.asList(), plan.getWeek1());
        assertEquals(Arrays.asList("07:30:00-12:00:59"), plan.getWeek3());
    }
}
