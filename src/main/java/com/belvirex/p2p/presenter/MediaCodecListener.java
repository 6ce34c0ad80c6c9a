package com.belvirex.p2p.presenter;

/**
 * Events of the hardware-decoding monitor.
 */
public interface MediaCodecListener {
    /** Hardware decoding is not possible: switch to software decoding. */
    void unavailable();

    /** The decoder stopped working on the current stream. */
    void Unavailable();

    /** The monitor's surface is ready to show video. */
    void monitorIsReady();
}
