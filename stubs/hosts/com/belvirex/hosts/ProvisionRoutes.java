// Part of the camera's hotspot HTTP stand-in (CameraHttp): the routes the app's hotspot provisioning and LAN add
// call (ApLoginRoutes answers the support query). The camera answering is CameraHttp.apCamera: device_id (its TUTK
// uid), password (P2P, default belvirex123), id2_id, firmware_solution (BELVIREX, or ALI with pk and dn). Told a
// router in its reach (CameraHttp.routers) with the right password, the camera joins it: it reports to the REST
// server (an ALI camera reports the app's token to the Aliyun cloud), answers P2P from then on, and turns its
// hotspot off. cameraScansQrCode is a camera reading the app's QR code {"s": router, "p": password, "t": token}.
package com.belvirex.hosts;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class ProvisionRoutes {

    /** The camera's HTTP login: user admin, this password (sent as its MD5). */
    static final String HTTP_PASSWORD = "admin123";
    static final String P2P_PASSWORD = "belvirex123";

    static void register(CameraHttp http) {
        http.on("/goform/getPlatformID", (query, body) -> {
            JsonObject reply = new JsonObject();
            if (!loggedIn(query)) {
                reply.addProperty("result", "fail");
                return reply.toString();
            }
            if (query.containsKey("token")) {
                http.apCamera.put("app_token", query.get("token"));
            }
            String uid = setting(http, "device_id", "");
            reply.addProperty("tutkid", uid);
            reply.addProperty("uid", uid);
            reply.addProperty("id2_id", setting(http, "id2_id", ""));
            reply.addProperty("id2", setting(http, "id2_id", ""));
            reply.addProperty("pk", setting(http, "pk", ""));
            reply.addProperty("dn", setting(http, "dn", ""));
            reply.addProperty("firmware_solution", setting(http, "firmware_solution", "BELVIREX"));
            reply.addProperty("result", "success");
            // An ALI camera takes the router from this request (the app sends it no setupWifiInfo).
            if ("ALI".equals(setting(http, "firmware_solution", "")) && query.containsKey("ssid_hex")
                    && unhex(query.get("key_hex")).equals(http.routers.get(unhex(query.get("ssid_hex"))))) {
                joinRouter(http);
            }
            return reply.toString();
        });
        http.on("/goform/setupWifiInfo", (query, body) -> {
            if (!loggedIn(query)) {
                return "{\"result\":\"fail\"}";
            }
            String ssid = query.containsKey("ssid_hex") ? unhex(query.get("ssid_hex")) : query.get("ssid");
            String key = query.containsKey("key_hex") ? unhex(query.get("key_hex")) : query.get("key");
            http.apCamera.put("router_ssid", ssid);
            if (key.equals(http.routers.get(ssid))) {
                joinRouter(http);
            }
            return "{\"result\":\"success\"}";
        });
    }

    /**
     * A camera (uid, P2P password) reads the QR code the app shows: it joins the router when the password is right
     * and reports the bind token with it. Returns whether it joined.
     */
    public static boolean cameraScansQrCode(String uid, String password, String qrText) {
        JsonObject qr = JsonParser.parseString(qrText).getAsJsonObject();
        Hosts hosts = Hosts.start();
        if (!RestServer.string(qr, "p").equals(hosts.cameraHttp.routers.get(RestServer.string(qr, "s")))) {
            return false;
        }
        SimCamera.Cam cam = hosts.cameras.cam(uid);
        if (cam == null) {
            hosts.cameras.add(uid, password);
        }
        AddDeviceEndpoints.cameraJoins(hosts.server, uid, password, RestServer.string(qr, "t"));
        return true;
    }

    /** The camera joins the router it was given: the P2P device and the server record come online, the hotspot goes off. */
    private static void joinRouter(CameraHttp http) {
        Map<String, String> camera = Map.copyOf(http.apCamera);
        Hosts hosts = Hosts.start();
        String uid = camera.getOrDefault("device_id", "");
        if ("ALI".equals(camera.get("firmware_solution"))) {
            StandInCloud.get().deviceReportToken(camera.get("pk"), camera.get("dn"), camera.getOrDefault("app_token", ""));
        } else {
            String password = camera.getOrDefault("password", P2P_PASSWORD);
            SimCamera.Cam cam = hosts.cameras.cam(uid);
            if (cam == null) {
                cam = hosts.cameras.add(uid, password);
            }
            cam.online = true;
            AddDeviceEndpoints.cameraJoins(hosts.server, uid, password, null);
        }
        http.apCamera.clear();
    }

    private static boolean loggedIn(Map<String, String> query) {
        return "admin".equals(query.get("userid")) && md5(HTTP_PASSWORD).equals(query.get("userkey"));
    }

    private static String setting(CameraHttp http, String name, String fallback) {
        return http.apCamera.getOrDefault(name, fallback);
    }

    private static String unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
