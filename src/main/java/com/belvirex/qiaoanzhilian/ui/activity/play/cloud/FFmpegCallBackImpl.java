package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import com.yyl.ffmpeg.FFmpegCallBack;

/**
 * Result of the ts-to-mp4 conversion of a downloaded cloud clip; callers override both methods.
 */
public abstract class FFmpegCallBackImpl implements FFmpegCallBack {
}
