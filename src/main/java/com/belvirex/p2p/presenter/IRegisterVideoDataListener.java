/*
 * Callbacks through which a camera channel hands over raw video with its info buffer and key-frame
 * flag, audio samples with their rate, and video frames.
 */
package com.belvirex.p2p.presenter;

import com.tutk.IOTC.Camera;

/**
 * Raw video and audio data of a camera channel.
 */
public interface IRegisterVideoDataListener {
    void onReceiveVideoData(Camera camera, int sessionChannel, byte[] videoBuffer, byte[] infoBuffer, long timestamp, boolean keyFrame);

    void onRecvAudioData(Camera camera, int sessionChannel, int sampleRate, long timestamp, byte[] pcm);

    void onRecvVideoFrame(Camera camera, int sessionChannel, int videoFormat, long value, boolean isReRender, byte[] videoBuffer);
}
