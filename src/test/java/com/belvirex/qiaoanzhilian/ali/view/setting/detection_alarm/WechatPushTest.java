/*
 * Tests alarm push through a public account on the detection-alarm screen. In the first test the
 * switch starts off. Tapping it starts WechatBindPublicAccountActivity with the device id and a
 * url. WxPubEndpoints.follow then records a follower on the server, after which the QR screen
 * finishes by itself, its result turns the switch on, and a second tap unbinds. The second test
 * shows that an expired token sends the user to LoginActivity.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvirex.hosts.WxPubEndpoints;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm.WechatBindPublicAccountActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Alarm push through the WeChat public account, from the detection-alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class WechatPushTest {

    private static final String UID = "AAAA-000001-BCDEF";

    /**
     * Kept so follow can act on the server and the test can read each device's wxpub map.
     */
    private RestServer mServer;
    private RestServer.Account mAccount;
    private RestServer.Device mDevice;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        mDevice = TestHosts.device(mAccount, UID, "online_status", "1");
        PlayerStatus.devVersion = "mqtt";
    }

    private NewDetectionAlarmActivity open() {
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        return TestHosts.voicesLoaded(Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get());
    }

    /**
     * Returns 0 when no background is set yet, so polling can go on safely before the bind state
     * is drawn instead of failing inside shadowOf.
     */
    private static int background(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void followingThePublicAccountBindsAndTheSwitchUnbinds() {
        NewDetectionAlarmActivity screen = open();
        View pushSwitch = screen.findViewById(R.id.v_wechat_push_switch);
        // Awaited because the bind state is read from the server after the screen opens.
        TestHosts.waitFor("the bind state", () -> background(pushSwitch) == R.drawable.show_off);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_wechat_push).getVisibility());

        TestHosts.click(pushSwitch);
        Intent toQrCode = TestHosts.nextStarted(screen);
        assertEquals(WechatBindPublicAccountActivity.class.getName(), toQrCode.getComponent().getClassName());
        assertEquals(UID, toQrCode.getStringExtra("deviceId"));
        // The follow happens before the QR screen is built, so the binding already exists on the
        // server when the screen checks for it.
        assertTrue(WxPubEndpoints.follow(mServer, toQrCode.getStringExtra("url"), "wx-hall-owner"));
        WechatBindPublicAccountActivity qrCode = Robolectric.buildActivity(WechatBindPublicAccountActivity.class, toQrCode)
                .setup().get();
        TestHosts.waitFor("the bound account", qrCode::isFinishing);
        shadowOf(screen).receiveResult(toQrCode, shadowOf(qrCode).getResultCode(), shadowOf(qrCode).getResultIntent());
        assertEquals(R.drawable.show_turn, background(pushSwitch));
        // The server's wxpub map, keyed by the account's userId, now holds the follower id.
        assertEquals("wx-hall-owner", mDevice.wxpub.get(mAccount.userId));

        TestHosts.click(pushSwitch);
        TestHosts.waitFor("unbound", () -> background(pushSwitch) == R.drawable.show_off);
        // The second tap removes the account's entry from the device's wxpub map.
        assertFalse(mDevice.wxpub.containsKey(mAccount.userId));
    }

    @Test
    public void aRejectedTokenLeadsToTheLoginScreen() {
        Intent intent = new Intent().putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(TestHosts.listed(UID)));
        // The token is spoiled before the screen is built, so the requests it makes on opening are
        // rejected.
        mAccount.token = "expired";
        NewDetectionAlarmActivity screen = Robolectric.buildActivity(NewDetectionAlarmActivity.class, intent).setup().get();
        // The first rejected request starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), TestHosts.nextStarted(screen).getComponent().getClassName());
        // the voice list's request is rejected too: its own return to login must not fall into the next test
        assertEquals(LoginActivity.class.getName(), TestHosts.nextStarted(screen).getComponent().getClassName());
    }
}
