// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.listener;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;

/** Called when playing fails. */
public interface OnErrorListener {
    void onError(PlayerException e);
}
