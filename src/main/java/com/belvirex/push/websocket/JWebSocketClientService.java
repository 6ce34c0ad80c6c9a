/*
 * Keeps a WebSocket connection to the push server open and turns its alarm messages into local
 * notifications. Starting the service tears down any old client and heartbeat. It then connects to
 * the configured URL plus the static userId, sending the static token as a header. A heartbeat
 * runs every ten seconds: it reconnects a closed client, or builds a new one if none exists. Each
 * connect or reconnect runs on a fresh thread. Messages of type "0" become notifications that open
 * the main activity with device and warning extras. Activities can bind to reach the service
 * instance.
 */
package com.belvirex.push.websocket;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.router.RoutePath;
import com.belvirex.push.PushManager;
import com.belvirex.push.R;
import com.belvirex.push.util.NotificationUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * J-WebSocket断线重连服务端
 */
public class JWebSocketClientService extends Service {

    /**
     * token and userId are read only when a client is built. They must be set before the service
     * starts, and changing them later does not affect a client that already exists.
     */
    public static String token = "";
    public static String userId = "";
    /**
     * Set to false on each start and to true on destroy.
     */
    public static boolean isStop = false;

    /**
     * 心跳检查频率 10秒检测一次
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;
    /**
     * Replaced by each initSocketClient call and set to null by closeConnect. The heartbeat treats
     * null as the signal to build a new client.
     */
    public JWebSocketClient client;
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    /**
     * 消息Handler
     */
    private Handler mHandler = new Handler();
    /**
     * 心跳检测任务
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // This check and the reschedule run on the handler's thread, while the reconnect
            // itself runs on a new thread, so a tick never blocks. Rescheduling at the end keeps
            // the check repeating until closeConnect removes it.
            if (client != null) {
                if (client.isClosed()) {
                    reconnectWs();
                }
            } else {
                //如果client已为空，重新初始化连接
                initSocketClient();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };
    /**
     * Incremented before each notification, so ids start at 2. The same value is used as the
     * PendingIntent request code.
     */
    int notifyCount = 1;

    /**
     * 绑定的回调接口
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e("leleTest", "JWebSocketClientService onBind");
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("leleTest", "JWebSocketClientService onStartCommand");
        // closeConnect runs before the new client is built, so a repeated start does not leave a
        // second client or a second heartbeat chain posted. The first heartbeat fires ten seconds
        // after the start.
        isStop = false;
        //关闭已有连接和心跳检测
        closeConnect();
        //初始化socket
        initSocketClient();
        //开启心跳检测
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        // Returns the base Service start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化websocket连接
     */
    private void initSocketClient() {
        // userId is appended with no separator, so a base ending in "/ws/" plus "42" gives
        // ".../ws/42".
        URI uri = URI.create(WebSocketConfig.getWebSocketUrl(PushManager.APP_ID) + userId);
        Map<String, String> headMapTemp = new HashMap<>();
        headMapTemp.put("token", token);
        client = new JWebSocketClient(uri, headMapTemp) {
            @Override
            public void onMessage(String message) {
                LogUtil.e("leleTest", "JWebSocketClientService 收到的消息" + message);
                //message:{"type":"1","title":"...","device_id":"...","warn_type":"2","message":"..."}
                JSONObject jsonObject;
                try {
                    // All five keys must be present. getString throws JSONException on a missing
                    // one, and that drops the whole message.
                    jsonObject = new JSONObject(message);
                    String pushType = jsonObject.getString("type");
                    String devId = jsonObject.getString("device_id");
                    String warn_type = jsonObject.getString("warn_type");
                    String title = jsonObject.getString("title");
                    String body = jsonObject.getString("message");
                    // Only type "0" with a non-empty warning type, title and body produces a
                    // notification. warn_type, not type, becomes the push_type extra of the tap
                    // intent.
                    if (!TextUtils.isEmpty(pushType) && "0".equals(pushType)) {
                        if (!TextUtils.isEmpty(warn_type) && !TextUtils.isEmpty(body) && !TextUtils.isEmpty(title)) {
                            sendNotification(title, body, devId, warn_type);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                LogUtil.e("leleTest", "JWebSocketClientService websocket连接成功");
            }
        };
        //在子线程中发起连接
        connect();
    }

    @Override
    public void onDestroy() {
        LogUtil.e("leleTest", "JWebSocketClientService ondestroy");
        // closeConnect also removes the heartbeat, so no further reconnect is scheduled after
        // destroy.
        isStop = true;
        //关闭连接
        closeConnect();
        super.onDestroy();
    }

    /**
     * 在子线程中启动连接
     */
    private void connect() {
        // connectBlocking waits for the handshake, so it runs on a new thread to keep blocking
        // network work off the caller. A failure is only logged, and later attempts come from the
        // heartbeat's checks.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.connectBlocking();
                    }
                } catch (Exception e) {
                    LogUtil.e("leleTest", "connect Exception");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 重新启动连接
     */
    private void reconnectWs() {
        LogUtil.e("leleTest", "reconnectWs");
        // Reuses this client's URI and headers, so a changed token or userId takes effect only
        // when a new client is built.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.reconnectBlocking();
                    }
                } catch (Exception e) {
                    LogUtil.e("leleTest", "reconnectWs Exception");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 关闭连接
     */
    public void closeConnect() {
        //关闭停止心跳检测
        if (mHandler != null) {
            // The heartbeat is removed first so that a pending tick cannot reconnect the client
            // being closed.
            mHandler.removeCallbacks(heartBeatRunnable);
        }
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set to null in finally, even if close throws, so the next start or heartbeat builds
            // a fresh client.
            client = null;
        }
    }

    /**
     * @describe 创建通知栏
     */
    private void sendNotification(String title, String content, String devId, String pushType) {
        LogUtil.e("leleTest", "sendNotification");
        notifyCount += 1;
        // Uses the same channel id as the Firebase service, so both sources share one notification
        // channel.
        String PRIMARY_CHANNEL_ID = "push_msg";
        NotificationManager mNotificationManager = NotificationUtil
                .createNotificationChannel(this, PRIMARY_CHANNEL_ID,
                        getResources().getString(R.string.alarm_push),
                        getResources().getString(R.string.alarm_push));

        Intent repeating_intent = new Intent();
        repeating_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        repeating_intent.setComponent(
                new ComponentName(this, RoutePath.MAIN_ACTIVITY_PATH));
        repeating_intent.putExtra("device_id", devId);
        repeating_intent.putExtra("push_type", pushType);
        // Each notification uses its own request code, so each keeps its own extras.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, notifyCount,
                        repeating_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification remindNotification = new NotificationCompat.Builder(this, PRIMARY_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent).build();

        if (mNotificationManager != null) {
            mNotificationManager.notify(notifyCount, remindNotification);
        }
    }

    /**
     * 用于Activity和service通讯
     */
    public class JWebSocketClientBinder extends Binder {
        /**
         * Lets a bound activity obtain this instance, for example to call closeConnect directly.
         */
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

}
