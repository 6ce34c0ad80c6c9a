/*
 * Creates a high-importance notification channel where the platform supports channels and returns
 * the system NotificationManager either way.
 */
package com.belvirex.push.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification helpers.
 */
public class NotificationUtil {

    /**
     * Creates the channel (Android 8 and later) and returns the notification manager.
     */
    public static NotificationManager createNotificationChannel(Context context, String channelId,
                                                                String name, String description) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 (O). On older versions, or when the manager is null,
        // nothing is created and the manager is returned as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }
}
