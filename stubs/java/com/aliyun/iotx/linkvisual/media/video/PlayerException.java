// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.PlayerException), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video;

/** A playing failure with its code. */
public class PlayerException extends Exception {

    /** The source is missing or cannot be opened. */
    public static final int CODE_SOURCE_ERROR = 1;
    /** The device does not answer. */
    public static final int CODE_DEVICE_OFFLINE = 6;

    private final int mCode;

    public PlayerException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
