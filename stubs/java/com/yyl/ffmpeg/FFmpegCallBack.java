// Stand-in for the FFmpegUtils library's callback (com.yyl.ffmpeg), which no Maven registry serves.
package com.yyl.ffmpeg;

/** Result of one ffmpeg command; called on the worker thread. */
public interface FFmpegCallBack {

    void onSuccess();

    /** @param result the non-zero exit code */
    void onFailure(int result);
}
