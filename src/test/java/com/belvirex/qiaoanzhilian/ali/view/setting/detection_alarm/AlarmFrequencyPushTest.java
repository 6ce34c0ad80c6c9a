/*
 * Checks that the alarm push frequency chosen on the frequency screen is written to the device
 * record on the REST server and read back later. Each test first runs the setup method, which
 * starts the hosts, signs in and registers one online device whose stored "push_rate" is "-1".
 * openFromPushScreen builds the information push screen and taps its push-rate row. It then builds
 * the frequency activity from the intent that tap started. The test taps the 5-minute row and
 * checks three things: the server record, the result handed back on return, and what a freshly
 * opened screen shows.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alarm push frequency, kept on the server, from the alarm information push screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFrequencyPushTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private RestServer.Device mDevice;

    @Before
    public void hosts() {
        TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // mDevice keeps the server's record of this device, so the test can read its "properties"
        // JSON after the screen has saved a change.
        mDevice = TestHosts.device(account, UID, "online_status", "1", "properties.push_rate", "-1");
        PlayerStatus.devVersion = "mqtt";
    }

    private AlarmFrequencyPushActivity openFromPushScreen() {
        // TestHosts.listed(UID) is called on each open, so a second open builds its
        // DeviceSettingEntity from what the server lists at that moment, including a rate saved by
        // the first open.
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        Activity push = Robolectric.buildActivity(AlarmInformationPushActivity.class, intent).setup().get();
        TestHosts.click(push.findViewById(R.id.rl_alarm_push_rate));
        // The frequency activity is not started through the push screen's lifecycle; it is built
        // from the exact intent the row tap produced, so it gets the same extras.
        return Robolectric.buildActivity(AlarmFrequencyPushActivity.class, TestHosts.nextStarted(push)).setup().get();
    }

    @Test
    public void theRatePickedIsStoredOnTheServerAndShownWhenOpenedAgain() {
        AlarmFrequencyPushActivity rate = openFromPushScreen();
        // With push_rate "-1" on the server, the "always" mark is the visible one.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.iv_always).getVisibility());

        TestHosts.click(rate.findViewById(R.id.rl_push_5_minute));
        // The tick moves only once the server has answered, so the test polls for it before it
        // reads the stored rate.
        TestHosts.waitFor("the server's answer", () -> rate.findViewById(R.id.iv_push_5_minute).getVisibility() == View.VISIBLE);
        assertEquals("5", mDevice.info.getAsJsonObject("properties").get("push_rate").getAsString());
        TestHosts.click(rate.findViewById(R.id.return_back));
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        // Tapping back finishes with RESULT_OK and a NewDeviceInfo whose push rate is the string
        // "5", the same value the server record now holds.
        assertEquals("5", ((NewDeviceInfo) shadowOf(rate).getResultIntent().getSerializableExtra("DEVICE_INFO")).getPushRate());

        // The second open reads the saved "5" from the server: the 5-minute tick is visible and
        // the "always" mark is INVISIBLE rather than GONE.
        AlarmFrequencyPushActivity again = openFromPushScreen();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_push_5_minute).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_always).getVisibility());
    }
}
