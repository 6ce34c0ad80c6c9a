// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.audio;

/** A talk-back failure with its code. */
public class LiveIntercomException extends Exception {

    /** Start was asked while the talk was already running. */
    public static final int CODE_ALREADY_STARTED = 2;
    /** Start was asked after release. */
    public static final int CODE_RELEASED = 3;

    private final int mCode;

    public LiveIntercomException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
