/*
 * Registers one downstream listener with the Ali mobile channel on the first getInstance and fans
 * every message out to the screens' listeners. Property pushes are saved through
 * SharePreferenceManager first, so a listener reading prefs sees the new values. Then every
 * message, whatever its method, goes to each listener in registration order. dispatch feeds
 * locally built messages through the same path.
 */
package com.belvirex.qiaoanzhilian.ali.original.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.belvirex.basic.log.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the Ali IoT cloud pushes down the mobile channel ("/thing/properties",
 * "/thing/events") to every registered screen. Listeners are called on the channel's thread.
 */
public class ChannelManager {

    private static final String TAG = "ChannelManager";
    public static final String TOPIC_PROPERTIES = "/thing/properties";

    public interface IMobileMsgListener {
        void onCommand(String topic, String msg);
    }

    private static ChannelManager sInstance;

    /**
     * Copy-on-write, so a listener may unregister itself inside onCommand without breaking the
     * loop below.
     */
    private final List<IMobileMsgListener> mListeners = new CopyOnWriteArrayList<>();

    private final IMobileDownstreamListener mDownstreamListener = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String method, String data) {
            LogUtil.d(TAG, "onCommand " + method + " " + data);
            if (TOPIC_PROPERTIES.equals(method)) {
                try {
                    // A message without "items" is not saved. Bad or null data throws; the
                    // exception is logged and caught, and the listeners still receive the raw text
                    // below.
                    JSONObject items = JSON.parseObject(data).getJSONObject("items");
                    if (items != null) {
                        SharePreferenceManager.getInstance().saveProperties(items);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "bad properties message: " + e);
                }
            }
            for (IMobileMsgListener listener : mListeners) {
                listener.onCommand(method, data);
            }
        }

        @Override
        public boolean shouldHandle(String method) {
            // Accepts every method, so events reach onCommand as well as properties.
            return true;
        }
    };

    /**
     * Private and run only through getInstance, so the channel gets this listener once per
     * process.
     */
    private ChannelManager() {
        MobileChannel.getInstance().registerDownstreamListener(true, mDownstreamListener);
    }

    public static synchronized ChannelManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChannelManager();
        }
        return sInstance;
    }

    public void registerListener(IMobileMsgListener listener) {
        // The contains check keeps a listener from being called twice for the same message.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(IMobileMsgListener listener) {
        mListeners.remove(listener);
    }

    /** Hands the screens a message that did not come down the channel (a failed property set). */
    public void dispatch(String method, String data) {
        mDownstreamListener.onCommand(method, data);
    }
}
