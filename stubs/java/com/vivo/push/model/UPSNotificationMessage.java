// Stand-in for the vivo push SDK (com.vivo.push.model.UPSNotificationMessage), which no Maven registry serves.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** A notification the user tapped, with the custom parameters the server attached. */
public class UPSNotificationMessage {

    private final String mTitle;
    private final String mContent;
    private final Map<String, String> mParams;

    public UPSNotificationMessage(String title, String content, Map<String, String> params) {
        mTitle = title;
        mContent = content;
        mParams = params == null ? new HashMap<String, String>() : params;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + mTitle + ", content=" + mContent + ", params=" + mParams + "}";
    }
}
