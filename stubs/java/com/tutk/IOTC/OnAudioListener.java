// Stand-in for the TUTK Kalay SDK's audio callback (com.tutk.IOTC.OnAudioListener).
package com.tutk.IOTC;

public interface OnAudioListener {
    void didSendAudioOutput(byte[] audioData, int offset, int length, int codec);

    void didRecvAudioOutput(byte[] data, int sampleRate, int channel);
}
