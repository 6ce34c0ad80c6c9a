// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.player.VodPlayer), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.content.Context;

/** Plays a device's SD-card recordings (see AbstractPlayer for the stand-in's behaviour). */
public class VodPlayer extends AbstractPlayer {

    public VodPlayer(Context context) {
    }

    /**
     * Plays the device's recording between two times (seconds since the epoch), starting
     * seekToPositionMs into it.
     */
    public void setDataSourceByIPCRecordTime(String iotId, int beginTime, int endTime, boolean encrypted, int streamType,
                                             long seekToPositionMs) {
        setSource(Math.max(0, (long) endTime - beginTime) * 1000L, seekToPositionMs);
    }
}
