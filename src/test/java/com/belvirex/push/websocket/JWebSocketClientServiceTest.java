/*
 * Follows one websocket session end to end. The main screen asks for the service to start, and the
 * test starts it by hand. The service connects under the account's user id and turns a pushed
 * alarm into a notification. After the server drops the socket, it connects again. The service is
 * built before the screen and bound through TestHosts, so the screen's start request reaches this
 * same instance.
 */
package com.belvirex.push.websocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;

/** Websocket: the main screen starts the service; alarms the server pushes become notifications; it reconnects. */
@RunWith(RobolectricTestRunner.class)
public class JWebSocketClientServiceTest {

    @Test
    public void mainScreenStartsTheServiceThatShowsPushedAlarmsAndReconnects() {
        Hosts hosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, "UID00001", "nick_name", "Door");
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        // Only create() runs here. onStartCommand is called by hand later, with the intent the
        // screen asked for.
        ServiceController<JWebSocketClientService> controller = Robolectric.buildService(JWebSocketClientService.class).create();
        JWebSocketClientService service = controller.get();
        TestHosts.bindWebSocketService(service);

        Robolectric.buildActivity(NewMainDeviceListActivity.class).setup();
        // Robolectric records startService calls without running them, so the intent is read back
        // from the application's shadow.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(JWebSocketClientService.class.getName(), start.getComponent().getClassName());
        service.onStartCommand(start, 0, 1);
        TestHosts.waitFor("the websocket connection", () -> hosts.pushSocket.opened.size() == 1);
        // The push socket records each opened connection by the id it was opened with, and the
        // first must be the account's userId.
        assertEquals(account.userId, hosts.pushSocket.opened.get(0));

        // alarm returns how many open connections it was delivered to. 1 means it reached only the
        // single socket opened above.
        assertEquals(1, hosts.pushSocket.alarm("UID00001", "1", "Person", "Someone at the door"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TestHosts.waitFor("the notification", () -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("push_msg", notification.getChannelId());
        assertEquals("Someone at the door", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Arrays.asList("UID00001", "1"), Arrays.asList(open.getStringExtra("device_id"), open.getStringExtra("push_type")));

        hosts.pushSocket.dropAll();
        TestHosts.waitFor("the drop", () -> service.client.isClosed());
        // The main looper's clock is moved on 10 s so the service's delayed reconnect post can
        // run. The reconnect delay must fit within that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestHosts.waitFor("the reconnection", () -> hosts.pushSocket.opened.size() == 2);
        controller.destroy();
    }
}
