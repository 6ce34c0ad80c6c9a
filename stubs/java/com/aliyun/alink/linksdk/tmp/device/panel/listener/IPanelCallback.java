// Stand-in for the Aliyun IoT device panel SDK (com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback), which no Maven registry serves.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

/** Result of a device panel call: success, and the answer (JSON text) or the error. */
public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}
