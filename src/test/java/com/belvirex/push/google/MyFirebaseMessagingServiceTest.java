/*
 * Drives the FCM service directly under Robolectric. An incoming message with a notification part
 * and data keys must post a notification on channel "push_msg". Its content intent opens the main
 * screen and carries device_id and push_type. A new token must be stored on the signed-in account
 * under FCM's channel key. setUp signs in through TestHosts before the service is set up, so
 * reports have an account to land on.
 */
package com.belvirex.push.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvirex.common.router.RoutePath;
import com.belvirex.hosts.RestServer;
import com.belvirex.testing.TestHosts;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FCM: a push with a notification and data shows a notification that opens the main screen; new tokens are reported. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private RestServer.Account mAccount;
    private MyFirebaseMessagingService mService;

    @Before
    public void setUp() {
        TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        mService = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @Test
    public void alarmPushShowsANotificationOpeningTheMainScreenForTheDevice() {
        Bundle push = new Bundle();
        // The gcm.n.* keys make up the message's notification part (flag, title and body).
        // device_id and push_type are plain data keys.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Motion");
        push.putString("gcm.n.body", "Motion detected at the door");
        push.putString("device_id", "UID00001");
        push.putString("push_type", "0");
        mService.onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one message was sent, so the first posted notification is the one it produced.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("push_msg", notification.getChannelId());
        assertEquals("Motion", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent returns the intent wrapped by the PendingIntent. This shows the data keys
        // were copied onto it as extras.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RoutePath.MAIN_ACTIVITY_PATH, open.getComponent().getClassName());
        assertEquals("UID00001", open.getStringExtra("device_id"));
        assertEquals("0", open.getStringExtra("push_type"));
    }

    @Test
    public void newTokenIsReportedOnTheFcmChannel() {
        mService.onNewToken("fcm-token-2");
        // The report runs off the test thread, so the test polls until the server stores the token
        // under key "8".
        TestHosts.waitFor("the FCM token on the server", () -> mAccount.pushTokens.containsKey("8"));
        assertEquals("fcm-token-2", mAccount.pushTokens.get("8"));
    }
}
