// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.HardwareDecoderable), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video;

/** A player that may decode in hardware. */
public interface HardwareDecoderable {

    enum DecoderType {
        SOFTWARE,
        HARDWARE
    }

    DecoderType getDecoderType();
}
