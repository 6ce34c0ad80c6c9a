// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.listener;

/** Called with the new play state (1 idle, 2 buffering, 3 ready, 4 ended). */
public interface OnPlayerStateChangedListener {
    void onPlayerStateChange(int playerState);
}
