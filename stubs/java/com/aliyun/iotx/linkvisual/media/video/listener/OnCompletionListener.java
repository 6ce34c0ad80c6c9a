// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.listener;

/** Called when a recording has been played to its end. */
public interface OnCompletionListener {
    void onCompletion();
}
