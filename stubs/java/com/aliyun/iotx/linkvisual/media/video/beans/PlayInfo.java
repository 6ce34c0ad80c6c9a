// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.beans.PlayInfo), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.beans;

/** Figures of the stream being played. */
public class PlayInfo {
    /** Bit rate in kbit/s. */
    public int bitRate;
}
