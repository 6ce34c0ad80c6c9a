/*
 * Receives Firebase Cloud Messaging traffic and reports each new non-empty registration token to
 * the server under the GOOGLE channel. A message that carries both a notification part and a data
 * map becomes a local notification. Tapping it opens the main activity with device_id and
 * push_type extras. One per-instance counter supplies both the notification id and the
 * PendingIntent request code, so successive messages show as separate notifications.
 */
package com.belvirex.push.google;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.router.RoutePath;
import com.belvirex.push.PushChannel;
import com.belvirex.push.PushHelper;
import com.belvirex.push.R;
import com.belvirex.push.util.NotificationUtil;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Incremented before each notification is built, so the first id shown is 2 and the next is 3.
     * It lives only as long as this service instance.
     */
    int notifyCount = 1;

    @Override
    public void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        LogUtil.e("MyFirebaseMessagingService", "remoteMessage=" + remoteMessage.toString());
        Map<String, String> dataMap = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Both parts are required, so a data-only message shows nothing here. The extras can still
        // be null if the data map lacks either key.
        if (notification != null && dataMap != null) {
            String pushType = dataMap.get("push_type");
            String devId = dataMap.get("device_id");
            sendNotification(notification.getTitle(),
                    notification.getBody(),
                    devId,
                    pushType);
        }
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // An empty token is not reported.
        if (!TextUtils.isEmpty(s)) {
            PushHelper.onReportToken(s, PushChannel.GOOGLE);
        }
    }

    private void sendNotification(String title, String body, String devId, String pushType) {
        LogUtil.e("leleTest", "sendNotification");
        notifyCount += 1;
        // Uses the same channel id as the WebSocket service, so notifications from both sources
        // share one channel. Its name and description are both the alarm_push string.
        String PRIMARY_CHANNEL_ID = "push_msg";
        NotificationManager mNotificationManager = NotificationUtil
                .createNotificationChannel(this, PRIMARY_CHANNEL_ID,
                        getResources().getString(R.string.alarm_push),
                        getResources().getString(R.string.alarm_push));

        Intent repeating_intent = new Intent();
        // CLEAR_TOP removes any activities above an existing main activity instance, so the tap
        // returns to that task instead of stacking more screens on top.
        repeating_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        repeating_intent.setComponent(
                new ComponentName(this, RoutePath.MAIN_ACTIVITY_PATH));
        repeating_intent.putExtra("device_id", devId);
        repeating_intent.putExtra("push_type", pushType);
        // Using the notification id as the request code gives each notification its own
        // PendingIntent, so tapping an older notification delivers its own device_id and
        // push_type.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, notifyCount,
                        repeating_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification once it is tapped.
        Notification remindNotification = new NotificationCompat.Builder(this, PRIMARY_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification2)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent).build();

        if (mNotificationManager != null) {
            mNotificationManager.notify(notifyCount, remindNotification);
        }
    }
}
