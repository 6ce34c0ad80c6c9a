// Starts every host stand-in once, on free 127.0.0.1 ports, and points the app at them through the belvirex.*
// system properties it reads: the REST server (RestServer), the camera's hotspot HTTP (CameraHttp), the
// simulated TUTK cameras (SimCamera), the MQTT broker (MqttBroker) with the cameras' MQTT side (MqttDevice), the
// keep-alive service of the sleeping cameras (ZaliveServer), the websocket push server (PushSocketServer) and
// Lenovo's ID service (LenovoId, set into the Lenovo ID SDK stand-in).
// Used by the tests' helper and by the start command.
package com.belvirex.hosts;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.tutk.IOTC.Camera;

public class Hosts {

    private static Hosts sHosts;

    public final RestServer server;
    public final CameraHttp cameraHttp;
    public final SimCamera cameras;
    public final PushSocketServer pushSocket;
    public final MqttBroker mqttBroker;
    public final MqttDevice mqtt;
    public final ZaliveServer zalive;

    private Hosts() throws Exception {
        server = new RestServer();
        cameraHttp = new CameraHttp();
        cameras = new SimCamera();
        pushSocket = new PushSocketServer(server);
        mqttBroker = new MqttBroker(server);
        mqtt = new MqttDevice(mqttBroker, server);
        zalive = new ZaliveServer(cameras);
        DeviceListIoctrls.register(cameras, server);
    }

    /**
     * Points the app at these hosts. Done on every start: each Robolectric sandbox (another SDK or graphics
     * mode) loads its own Hosts, while the system properties are shared by the whole JVM.
     */
    private void pointAppHere() {
        System.setProperty("belvirex.server.url", server.url());
        System.setProperty("belvirex.camera.http.url", cameraHttp.url());
        System.setProperty("belvirex.websocket.url", pushSocket.url());
        System.setProperty("belvirex.mqtt.url", mqttBroker.url());
        for (String host : new String[]{"domestic_host", "foreign_host", "fallback_ip"}) {
            System.setProperty("belvirex.zalive." + host, "127.0.0.1");
        }
        System.setProperty("belvirex.zalive.port", String.valueOf(zalive.port()));
        Camera.setDevice(cameras);
        LenovoIDApi.setService(server.lenovoId);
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
        sHosts.pointAppHere();
        return sHosts;
    }

    /** Empties every host's state. */
    public void reset() {
        server.reset();
        cameraHttp.reset();
        cameras.reset();
        pushSocket.reset();
        mqtt.reset();
        zalive.reset();
        com.aliyun.iot.aep.sdk.apiclient.StandInCloud.get().reset();
    }
}
