// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.audio.AudioParams), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.audio;

/** Audio format of the talk-back stream. */
public class AudioParams {

    public static final AudioParams AUDIOPARAM_MONO_8K_G711A = new AudioParams(8000, 1, "G711A");

    final int sampleRate;
    final int channels;
    final String codec;

    public AudioParams(int sampleRate, int channels, String codec) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.codec = codec;
    }
}
