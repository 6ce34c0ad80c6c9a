// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.listener;

/** Called when the player is ready to start. */
public interface OnPreparedListener {
    void onPrepared();
}
