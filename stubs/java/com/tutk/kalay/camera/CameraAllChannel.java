// Stand-in for the TUTK Kalay sample's channel record (com.tutk.kalay.camera.CameraAllChannel).
package com.tutk.kalay.camera;

public class CameraAllChannel {
    public String devUid;
    public int channel;
}
