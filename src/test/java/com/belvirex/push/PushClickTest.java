/*
 * Checks under Robolectric that tapping a push from the Aliyun, vivo or Huawei channel starts the
 * main screen. The started intent carries the device id as "dev_uid" and an INTENT_FROM value
 * picked by push_type. Each test except the signed-out one first signs in through TestHosts, then
 * hands a receiver or activity that channel's own extras. It then reads the started intent from
 * the application's shadow. aliOpened builds the Aliyun "opened" broadcast, and nextMain pops the
 * next started activity and checks its target and origin.
 */
package com.belvirex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.belvirex.common.router.RoutePath;
import com.belvirex.push.ali.AliPushMessageReceiver;
import com.belvirex.push.huawei.IntentWarmMessageActivity;
import com.belvirex.push.vivo.VivoPushReceiver;
import com.belvirex.testing.TestHosts;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification opens the main screen with the device and the screen its push_type names. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private Application mApp;

    @Before
    public void setUp() {
        TestHosts.start();
        // Starts from every receiver and activity here are recorded on this application's shadow,
        // so all of them are given this one context.
        mApp = RuntimeEnvironment.getApplication();
    }

    private void aliOpened(String deviceId, String pushType) {
        // The EXTRA_EXTRA payload is JSON built by concatenation, with no escaping. For example,
        // aliOpened("UID00001", "1") sends {"device_id":"UID00001","push_type":"1"}.
        new AliPushMessageReceiver().onReceive(mApp, new Intent()
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_OPENED)
                .putExtra(MessageReceiver.EXTRA_EXTRA, "{\"device_id\":\"" + deviceId + "\",\"push_type\":\"" + pushType + "\"}"));
    }

    private Intent nextMain(String intentFrom) {
        // getNextStartedActivity removes the intent it returns, so each call checks one further
        // start. Two pushes in a row therefore need two calls.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(RoutePath.MAIN_ACTIVITY_PATH, next.getComponent().getClassName());
        assertEquals(intentFrom, next.getStringExtra("INTENT_FROM"));
        return next;
    }

    @Test
    public void aliyunAlarmNotificationOpensTheMessageListOfTheDevice() {
        TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        aliOpened("UID00001", "1");
        Intent main = nextMain("INTENT_FROM_NOTIFICATION");
        assertEquals("UID00001", main.getStringExtra("dev_uid"));
        // A start from a broadcast receiver's context has no activity task to join, which is why
        // the flag must be set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void vivoRenewalReminderOpensTheCloudRenewal() {
        TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // vivo carries custom fields as a Bundle under EXTRA_PARAMS, not as a JSON string.
        Bundle params = new Bundle();
        params.putString("device_id", "UID00002");
        params.putString("push_type", "-1");
        new VivoPushReceiver().onReceive(mApp, new Intent()
                .putExtra(OpenClientPushMessageReceiver.EXTRA_TITLE, "Cloud storage expires")
                .putExtra(OpenClientPushMessageReceiver.EXTRA_PARAMS, params));
        assertEquals("UID00002", nextMain("INTENT_FROM_NOTIFICATION_CLOUD_STORAGE_RENEWAL").getStringExtra("dev_uid"));
    }

    @Test
    public void huaweiClickTargetReadsItsIntentUriAndOpensTheTrafficPage() {
        TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // Creating the click activity is enough to trigger the forward. It reads device_id and
        // push_type from its own launch extras.
        IntentWarmMessageActivity activity = Robolectric.buildActivity(IntentWarmMessageActivity.class,
                new Intent().putExtra("device_id", "UID00003").putExtra("push_type", "6")).create().get();
        assertEquals("UID00003", nextMain("INTENT_FROM_NOTIFICATION_LT_FLOW_CARD").getStringExtra("dev_uid"));
        // After forwarding to the main screen, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachPushTypeNamesItsScreenAndAnUnknownOneOpensNothing() {
        TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // Each push's start is popped before the next push is sent. The final null check therefore
        // sees only what the "-2" push started.
        aliOpened("UID00001", "-3");
        nextMain("INTENT_FROM_NOTIFICATION_ON_TOUCH_CALL");
        aliOpened("UID00001", "101");
        nextMain("INTENT_FROM_NOTIFICATION_ELEVATOR_EMERGENCY_CALL");
        aliOpened("UID00001", "-2");
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void clickWhileSignedOutOpensTheLogin() {
        aliOpened("UID00001", "0");
        // Pending work is run first, and only then is the login start looked for.
        TestHosts.idle();
        assertEquals(RoutePath.LOGIN_ACTIVITY_PATH, shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }
}
