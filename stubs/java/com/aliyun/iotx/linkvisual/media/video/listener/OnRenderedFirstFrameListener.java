// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.listener;

/** Called when the first picture of a stream is shown. */
public interface OnRenderedFirstFrameListener {
    void onRenderedFirstFrame();
}
