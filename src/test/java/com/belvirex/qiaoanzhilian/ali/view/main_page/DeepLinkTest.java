/*
 * Covers intents that reach the main device list from pushes and notifications, and the one-touch
 * call screen that a call push starts. They arrive either at launch or as new intents to a running
 * screen. The extras device_id and push_type pick the alarm list, the cloud renewal page or the
 * call. INTENT_FROM, and bind_device_id with OnRefresh, cover elevator notifications and newly
 * bound cameras. Where the target was added on the server after the list loaded, a row count of 3
 * afterwards shows the list was reloaded.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.OneTouchCallActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Notification and push intents into the list; the one-touch call they open. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        // Two online devices with a version are registered; tests that need a third add it after
        // the list has loaded.
        mAccount = MainScreen.signedIn();
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        TestHosts.device(mAccount, "AAAA-000002-BCDEF", "nick_name", "Door", "online_status", "1", "device_version", "1.0.0");
    }

    private static Intent toMain() {
        // An explicit intent to the main list, which each test extends with push or notification
        // extras.
        return new Intent(RuntimeEnvironment.getApplication(), NewMainDeviceListActivity.class);
    }

    @Test
    public void anAlarmPushForAListedCameraOpensItsAlarmList() {
        ActivityController<NewMainDeviceListActivity> controller = Robolectric.buildActivity(NewMainDeviceListActivity.class).setup();
        NewMainDeviceListActivity main = controller.get();
        // newIntent is sent only once both rows are shown, so the push reaches a screen whose list
        // already holds the target.
        TestHosts.waitFor("the list", () -> MainScreen.rows(main).getChildCount() == 2);
        // With push_type 0 the screen opens MessageListActivity for the device as dev_uid.
        controller.newIntent(toMain().putExtra("device_id", "AAAA-000002-BCDEF").putExtra("push_type", "0"));
        Intent alarms = started(main);
        assertEquals(MessageListActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals("AAAA-000002-BCDEF", alarms.getStringExtra("dev_uid"));
    }

    @Test
    public void aRenewalPushForACameraNotYetListedReloadsTheListThenOpensItsRenewal() {
        ActivityController<NewMainDeviceListActivity> controller = Robolectric.buildActivity(NewMainDeviceListActivity.class).setup();
        NewMainDeviceListActivity main = controller.get();
        TestHosts.waitFor("the list", () -> MainScreen.rows(main).getChildCount() == 2);
        // Porch exists only on the server and has an expired cloud service (cs_display EXPIRED,
        // vas_type 1). push_type -1 for it leads to CloudToH5Activity, and the list grows to 3.
        TestHosts.device(mAccount, "AAAA-000003-BCDEF", "nick_name", "Porch", "online_status", "1", "device_version", "1.0.0",
                "cs_display", "EXPIRED", "vas_type", "1");
        controller.newIntent(toMain().putExtra("device_id", "AAAA-000003-BCDEF").putExtra("push_type", "-1"));
        Intent renewal = started(main);
        assertEquals(CloudToH5Activity.class.getName(), renewal.getComponent().getClassName());
        assertEquals("AAAA-000003-BCDEF", renewal.getStringExtra("dev_uid"));
        assertEquals(3, MainScreen.rows(main).getChildCount());
    }

    @Test
    public void aCallPushAtLaunchWaitsForTheListThenRingsAndAnsweringOpensThePlayer() {
        // The call push comes in the launch intent, so it is handled against the list that open
        // loads. push_type -3 rings through OneTouchCallActivity.
        NewMainDeviceListActivity main = open(toMain().putExtra("device_id", "AAAA-000001-BCDEF").putExtra("push_type", "-3"), 2);
        Intent ring = started(main);
        assertEquals(OneTouchCallActivity.class.getName(), ring.getComponent().getClassName());

        // The call screen is built from the intent the main screen started, and it shows the
        // device's nickname.
        OneTouchCallActivity call = Robolectric.buildActivity(OneTouchCallActivity.class, ring).setup().get();
        assertEquals("Hall", MainScreen.text(call.getWindow().getDecorView(), R.id.tx_name));
        // Answering opens the live player for the same device, with its version and isOnTouchCall
        // true, and finishes the call screen.
        call.findViewById(R.id.iv_call_answer).performClick();
        Intent player = shadowOf(call).getNextStartedActivity();
        assertEquals(CameraPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("AAAA-000001-BCDEF", player.getStringExtra("dev_uid"));
        assertEquals("1.0.0", player.getStringExtra("dev_version"));
        assertTrue(player.getBooleanExtra("isOnTouchCall", false));
        assertTrue(call.isFinishing());
    }

    @Test
    public void rejectingACallJustClosesIt() {
        NewMainDeviceListActivity main = open(toMain().putExtra("device_id", "AAAA-000001-BCDEF").putExtra("push_type", "-3"), 2);
        OneTouchCallActivity call = Robolectric.buildActivity(OneTouchCallActivity.class, started(main)).setup().get();
        // Rejecting only finishes; a null from getNextStartedActivity shows that nothing else was
        // started.
        call.findViewById(R.id.iv_reject).performClick();
        assertTrue(call.isFinishing());
        assertEquals(null, shadowOf(call).getNextStartedActivity());
    }

    @Test
    public void anElevatorCallNotificationOpensTheCamerasSettings() {
        // This notification names the camera by dev_uid, not device_id, and leads to its settings
        // with the device info attached.
        NewMainDeviceListActivity main = open(toMain().putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION_ELEVATOR_EMERGENCY_CALL")
                .putExtra("dev_uid", "AAAA-000002-BCDEF"), 2);
        Intent settings = started(main);
        assertEquals(NewDeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("AAAA-000002-BCDEF", ((NewDeviceInfo) settings.getSerializableExtra("DEVICE_INFO")).getUId());
    }

    @Test
    public void aBoundCameraIsListedAndOpenedOnceTheListReloads() {
        ActivityController<NewMainDeviceListActivity> controller = Robolectric.buildActivity(NewMainDeviceListActivity.class).setup();
        NewMainDeviceListActivity main = controller.get();
        TestHosts.waitFor("the list", () -> MainScreen.rows(main).getChildCount() == 2);
        TestHosts.device(mAccount, "AAAA-000003-BCDEF", "nick_name", "Porch", "online_status", "1", "device_version", "1.0.0");
        // OnRefresh with bind_device_id names a camera added after the load. The list reloads to 3
        // rows and the player opens for that camera.
        controller.newIntent(toMain().putExtra("OnRefresh", "OnRefresh").putExtra("bind_device_id", "AAAA-000003-BCDEF"));
        Intent player = started(main);
        assertEquals(CameraPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("AAAA-000003-BCDEF", ((NewDeviceInfo) player.getSerializableExtra("DEVICE_INFO")).getUId());
        assertEquals(3, MainScreen.rows(main).getChildCount());
    }
}
