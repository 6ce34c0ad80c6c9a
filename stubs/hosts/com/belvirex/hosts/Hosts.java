// Starts every host stand-in once, on free 127.0.0.1 ports, and points the app at them through the belvirex.*
// system properties it reads: the REST server (RestServer), the camera's hotspot HTTP (CameraHttp) and the
// simulated TUTK cameras (SimCamera). Used by the tests' helper and by the start command.
package com.belvirex.hosts;

import com.tutk.IOTC.Camera;

public class Hosts {

    private static Hosts sHosts;

    public final RestServer server;
    public final CameraHttp cameraHttp;
    public final SimCamera cameras;

    private Hosts() throws Exception {
        server = new RestServer();
        cameraHttp = new CameraHttp();
        cameras = new SimCamera();
        System.setProperty("belvirex.server.url", server.url());
        System.setProperty("belvirex.camera.http.url", cameraHttp.url());
        Camera.setDevice(cameras);
    }

    /** The running hosts, started on the first call. */
    public static synchronized Hosts start() {
        if (sHosts == null) {
            try {
                sHosts = new Hosts();
            } catch (Exception e) {
                throw new IllegalStateException("hosts did not start", e);
            }
        }
        Camera.setDevice(sHosts.cameras);
        return sHosts;
    }

    /** Empties every host's state. */
    public void reset() {
        server.reset();
        cameraHttp.reset();
        cameras.reset();
        com.aliyun.iot.aep.sdk.apiclient.StandInCloud.get().reset();
    }
}
