package com.belvirex.p2p.presenter;

/**
 * Told when a snapshot (or a recording thumbnail) has been written.
 */
public interface CameraListener {
    void OnSnapshotComplete();
}
