// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.listener;

/** Called for each decoded frame when the app draws the frames itself. */
public interface OnExternalRenderListener {
    void onVideoFrameUpdate(int width, int height, long timestamp);
}
