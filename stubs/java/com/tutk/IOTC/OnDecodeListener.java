// Stand-in for the TUTK Kalay SDK's decode callback (com.tutk.IOTC.OnDecodeListener), set with Camera.setOnDecodeListener.
package com.tutk.IOTC;

public interface OnDecodeListener {
    /** A frame of the channel was decoded and handed to the monitors. */
    void onDecodeFrame(Camera camera, int avChannel, int width, int height);
}
