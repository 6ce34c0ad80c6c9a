package com.belvirex.qiaoanzhilian.ui.activity.setting.restart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The weekdays of the timed reboot picked in the fragment, back in the reboot screen and sent to the camera. */
@RunWith(RobolectricTestRunner.class)
public class RepeatTimeSelectFragmentTest {

    private static final String IOT_ID = "ali-iot-1";

    /**
     * The downstream listener can add from a background thread while waitFor reads the list on the
     * test thread, so a copy-on-write list is used.
     */
    private final List<String> mPushed = new CopyOnWriteArrayList<>();

    @Before
    public void hosts() {
        Hosts hosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, IOT_ID, "nick_name", "Garden", "solution", "ALILV", "online_status", "1");
        // The camera starts with a schedule of days [1,3] at 03:00; the first test reads its
        // opening check marks from this.
        hosts.mqtt.state(IOT_ID).add("fixed_time_reboot",
                com.google.gson.JsonParser.parseString("{\"start_time\":\"03:00\",\"week\":[1,3]}"));
        StandInCloud.get().addDownstreamListener(new IMobileDownstreamListener() {
            @Override
            public void onCommand(String method, String data) {
                mPushed.add(data);
            }

            @Override
            public boolean shouldHandle(String method) {
                // Only properties pushes are recorded; other downstream methods are passed over.
                return StandInCloud.TOPIC_PROPERTIES.equals(method);
            }
        });
    }

    private static RecyclerView days(DeviceRebootSetActivity screen) {
        RecyclerView days = screen.findViewById(R.id.rv_week);
        // Without a measure and layout the RecyclerView has no children, and
        // findViewHolderForAdapterPosition returns null; the 3000-pixel height leaves room for
        // every row.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 3000);
        return days;
    }

    private static CheckedTextView day(DeviceRebootSetActivity screen, int position) {
        // Each call lays the list out again, so it still finds holders after earlier clicks
        // changed the checks.
        return (CheckedTextView) days(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theChosenDaysComeBackToTheRebootScreenAndGoToTheCamera() {
        // The device list fills MainPageHelper, which getNewDeviceBeanById reads on the next line;
        // without it the extra has no device.
        TestHosts.openDeviceList(1);
        Intent intent = new Intent();   // as the camera details open it
        intent.putExtra("DEVICE_INFO", MainPageHelper.getNewDeviceBeanById(IOT_ID));
        DeviceRebootSetActivity screen = Robolectric.buildActivity(DeviceRebootSetActivity.class, intent).setup().get();
        TestHosts.click(screen.findViewById(R.id.rl_reboot_days));
        assertEquals(8, days(screen).getAdapter().getItemCount());
        assertEquals(true, day(screen, 0).isChecked());
        assertEquals(false, day(screen, 1).isChecked());

        // Cancel closes the picker; reopening it still starts from [1,3], as the final [1, 6, 7]
        // shows.
        TestHosts.click(screen.findViewById(R.id.tx_cancle));
        assertNull(screen.findViewById(R.id.rv_week));
        TestHosts.click(screen.findViewById(R.id.rl_reboot_days));
        // As the assertions read, position p stands for day p+1: position 2 unchecks day 3, and
        // positions 5 and 6 add days 6 and 7, so [1,3] becomes [1, 6, 7].
        TestHosts.click(day(screen, 2));
        TestHosts.click(day(screen, 5));
        TestHosts.click(day(screen, 6));
        TestHosts.click(screen.findViewById(R.id.tx_confirm));

        assertNull(screen.findViewById(R.id.rv_week));
        assertEquals("[1, 6, 7]", ((TextView) screen.findViewById(R.id.tx_reboot_days)).getText());
        // The push comes from a background path, so the test waits for it before looking for the
        // week.
        TestHosts.waitFor("the camera's property", () -> mPushed.stream().anyMatch(p -> p.contains("FixedTimeReboot")));
        // Spaces are stripped so the match does not depend on how the JSON was formatted.
        assertEquals(true, mPushed.stream().anyMatch(p -> p.contains(IOT_ID) && p.replace(" ", "").contains("\"week\":[1,6,7]")));
    }

    @Test
    public void aCameraWithoutARebootScheduleComesBackWithTheOneSet() {
        // Hosts.start() returns the hosts started in @Before; removing the property leaves the
        // camera with no schedule at all.
        Hosts.start().mqtt.state(IOT_ID).remove("fixed_time_reboot");
        TestHosts.openDeviceList(1);
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", MainPageHelper.getNewDeviceBeanById(IOT_ID));
        DeviceRebootSetActivity screen = Robolectric.buildActivity(DeviceRebootSetActivity.class, intent).setup().get();
        TestHosts.click(screen.findViewById(R.id.rl_reboot_days));
        TestHosts.click(day(screen, 2));
        TestHosts.click(screen.findViewById(R.id.tx_confirm));
        // Leaving by the back button sets the result intent whose DEVICE_INFO carries the edited
        // schedule.
        TestHosts.click(screen.findViewById(R.id.return_back));
        NewDeviceInfo back = (NewDeviceInfo) shadowOf(screen).getResultIntent().getSerializableExtra("DEVICE_INFO");
        // From no schedule, clicking position 2 alone gives the week [3].
        assertEquals("[3]", String.valueOf(back.getFixedTimeRebootBean().getWeek()));
    }
}
