// Stand-in for the TUTK Kalay sample camera class (com.tutk.kalay.camera.MyCamera): only the LAN search.
package com.tutk.kalay.camera;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

public class MyCamera extends Camera {
    public static st_LanSearchInfo[] SearchLAN() {
        return Camera.SearchLAN();
    }
}
