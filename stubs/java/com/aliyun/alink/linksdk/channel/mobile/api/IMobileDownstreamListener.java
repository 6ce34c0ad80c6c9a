// Stand-in for the Aliyun IoT mobile channel (com.aliyun.alink.linksdk.channel.mobile.api), which no Maven registry serves.
package com.aliyun.alink.linksdk.channel.mobile.api;

/** Receives the messages the cloud pushes down to the app, by topic (e.g. "/thing/properties"). */
public interface IMobileDownstreamListener {

    /** @param method the topic, e.g. "/thing/properties" or "/thing/events"; data the JSON text */
    void onCommand(String method, String data);

    /** Whether this listener wants messages of the topic. */
    boolean shouldHandle(String method);
}
