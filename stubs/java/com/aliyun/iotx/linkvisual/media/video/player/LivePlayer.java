// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.player.LivePlayer), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.content.Context;

/** Plays a device's live stream (see AbstractPlayer for the stand-in's behaviour). */
public class LivePlayer extends AbstractPlayer {

    public LivePlayer(Context context) {
    }

    /** @param streamType 0 main stream, 1 sub stream */
    public void setIPCLiveDataSource(String iotId, int streamType) {
        setSource(-1, 0);
    }
}
