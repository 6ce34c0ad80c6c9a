// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push.MessageReceiver), which no Maven registry serves.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the push service's broadcasts and turns them into callbacks. The intent's EXTRA_TYPE
 * names the event (TYPE_*); EXTRA_TITLE, EXTRA_SUMMARY, EXTRA_EXTRA (the extra JSON string),
 * EXTRA_MESSAGE_ID and the bundle EXTRA_MAP carry its fields.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_MAP = "map";

    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_OPENED = "opened";
    public static final String TYPE_CLICKED_WITH_NO_ACTION = "clicked_with_no_action";
    public static final String TYPE_REMOVED = "removed";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extra = intent.getStringExtra(EXTRA_EXTRA);
        if (TYPE_NOTIFICATION.equals(type)) {
            onNotification(context, title, summary, extraMap(intent));
        } else if (TYPE_MESSAGE.equals(type)) {
            onMessage(context, new CPushMessage(title, summary));
        } else if (TYPE_OPENED.equals(type)) {
            onNotificationOpened(context, title, summary, extra);
        } else if (TYPE_CLICKED_WITH_NO_ACTION.equals(type)) {
            onNotificationClickedWithNoAction(context, title, summary, extra);
        } else if (TYPE_REMOVED.equals(type)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    private static Map<String, String> extraMap(Intent intent) {
        Map<String, String> map = new HashMap<>();
        Bundle bundle = intent.getBundleExtra(EXTRA_MAP);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.getString(key));
            }
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /** Called when a notification arrives while the app is in front; the stand-in never sends one. */
    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);
}
