// Starts every host stand-in once, on free 127.0.0.1 ports, and points the app at them through the belvirex.*
// system properties it reads: the REST server (RestServer), the camera's hotspot HTTP (CameraHttp), the
// simulated TUTK cameras (SimCamera), the MQTT broker (MqttBroker) with the cameras' MQTT side (MqttDevice) and the
// keep-alive service of the sleeping cameras (ZaliveServer).
// Used by the tests' helper and by the start command.
package com.belvirex.hosts;

import com.tutk.IOTC.Camera;

public class Hosts {

    private static Hosts sHosts;

    public final RestServer server;
    public final CameraHttp cameraHttp;
    public final SimCamera cameras;
    public final MqttBroker mqttBroker;
    public final MqttDevice mqtt;
    public final ZaliveServer zalive;

    private Hosts() throws Exception {
        server = new RestServer();
        cameraHttp = new CameraHttp();
        cameras = new SimCamera();
        mqttBroker = new MqttBroker(server);
        mqtt = new MqttDevice(mqttBroker, server);
        zalive = new ZaliveServer(cameras);
        DeviceListIoctrls.register(cameras, server);
        System.setProperty("belvirex.server.url", server.url());
        System.setProperty("belvirex.camera.http.url", cameraHttp.url());
        System.setProperty("belvirex.mqtt.url", mqttBroker.url());
        for (String host : new String[]{"domestic_host", "foreign_host", "fallback_ip"}) {
            System.setProperty("belvirex.zalive." + host, "127.0.0.1");
        }
        System.setProperty("belvirex.zalive.port", String.valueOf(zalive.port()));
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
        mqtt.reset();
        zalive.reset();
    }
}
