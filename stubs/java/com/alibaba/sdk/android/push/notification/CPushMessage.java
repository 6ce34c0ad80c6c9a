// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push.notification.CPushMessage), which no Maven registry serves.
package com.alibaba.sdk.android.push.notification;

/** A pass-through (non-notification) push message. */
public class CPushMessage {

    private final String mTitle;
    private final String mContent;

    public CPushMessage(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    @Override
    public String toString() {
        return "CPushMessage{title=" + mTitle + ", content=" + mContent + "}";
    }
}
