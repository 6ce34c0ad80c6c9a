// Part of the REST server stand-in (RestServer): adding a camera. Who owns the cameras found on the LAN, how far a
// camera that is joining the network has come (access progress), binding a camera to the account, the bind tokens
// of QR provisioning and the cameras that reported them, and requests to release a camera bound to another account.
// cameraJoins is what a camera does on reaching the network: the hotspot and QR stand-ins call it.
package com.belvirex.hosts;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AddDeviceEndpoints {

    static final String DEVICE_NOT_EXIST = "E_006_020";
    static final String BOUND_TO_OTHER = "E_006_021";
    static final String BOUND_TO_YOU = "E_006_035";
    static final String CHECK_FAILED = "E_006_037";
    static final String BAD_FIELD = "E_000_001";

    static void register(RestServer server) {
        server.on("/v3/am/query_device_owner", call -> {
            JsonObject reply = RestServer.ok();
            JsonArray owners = new JsonArray();
            for (JsonElement id : array(call.body, "device_list")) {
                RestServer.Device device = server.device(id.getAsString());
                if (device != null) {
                    JsonObject owner = new JsonObject();
                    owner.addProperty("device_id", device.id());
                    owner.addProperty("device_bound", String.valueOf(!device.ownerId.isEmpty()));
                    owner.addProperty("owner_phone", phoneOf(server, device));
                    owners.add(owner);
                }
            }
            reply.add("device_owner_info", owners);
            JsonArray aliOwners = new JsonArray();
            for (JsonElement element : array(call.body, "ali_device_list")) {
                JsonObject ali = element.getAsJsonObject();
                String productKey = RestServer.string(ali, "product_key");
                String deviceName = RestServer.string(ali, "device_name");
                JsonObject owner = new JsonObject();
                owner.addProperty("product_key", productKey);
                owner.addProperty("device_name", deviceName);
                owner.addProperty("device_bound", String.valueOf(StandInCloud.get().isBound(productKey, deviceName)));
                owner.addProperty("owner_phone", "");
                aliOwners.add(owner);
            }
            reply.add("ali_device_owner_info", aliOwners);
            return reply;
        });
        server.on("/v3/am/query_device_access_progress", call -> {
            // Whether the camera has come online; who owns it is the bind's answer.
            RestServer.Device device = server.device(deviceId(call));
            if (device == null) {
                return RestServer.error(DEVICE_NOT_EXIST, "device id does not exist");
            }
            JsonObject reply = RestServer.ok();
            reply.addProperty("progress", online(device) ? "0" : "1");
            return reply;
        });
        server.on("/v2/dm/apply_bind_token", call -> {
            String token = "bt" + Long.toHexString(Double.doubleToLongBits(Math.random()));
            server.bindTokens.put(token, call.account.userId);
            JsonObject body = new JsonObject();
            body.addProperty("bind_token", token);
            body.addProperty("valid_minutes", "10");
            return server.ok(body);
        });
        server.on("/v2/dm/query_bind_device", call -> {
            String token = call.str("bind_token");
            if (!call.account.userId.equals(server.bindTokens.get(token))) {
                return RestServer.error(BAD_FIELD, "unknown bind token");
            }
            RestServer.Device device = server.device(server.tokenDevices.getOrDefault(token, ""));
            if (device == null) {
                return RestServer.error(DEVICE_NOT_EXIST, "no device has used the bind token yet");
            }
            JsonObject body = new JsonObject();
            body.addProperty("device_id", device.id());
            body.addProperty("device_pwd", RestServer.string(device.info, "device_passwd"));
            body.addProperty("device_name", RestServer.string(device.info, "nick_name"));
            body.addProperty("product_key", RestServer.string(device.info, "product_key"));
            body.addProperty("device_token", token);
            return server.ok(body);
        });
    }

    /**
     * add_manual_unbind_device from someone asking to release a device bound to another account (DeviceEndpoints
     * hands it over: the request carries the contact phone and its verify code).
     */
    static JsonObject applyUnbind(RestServer server, RestServer.Call call) {
        String code = server.verifyCodes.get(call.str("contact_phone"));
        if (code == null || !code.equals(call.str("verify_code"))) {
            return RestServer.error(BAD_FIELD, "wrong verify code");
        }
        if (server.device(call.str("device_id")) == null) {
            return RestServer.error(DEVICE_NOT_EXIST, "device id does not exist");
        }
        server.verifyCodes.remove(call.str("contact_phone"));
        server.unbindRequests.add(call.body);
        return RestServer.ok();
    }

    /** device_bind_unbind, action "bind" (DeviceEndpoints hands it over): the device becomes the caller's. */
    static JsonObject bind(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(deviceId(call));
        JsonObject refused = refuse(server, call, device);
        if (refused != null) {
            return refused;
        }
        // A scanned sticker's certificate "id&password" must carry the camera's password.
        String cert = call.str("bind_cert");
        if (!cert.isEmpty() && !cert.equals(device.id() + "&" + RestServer.string(device.info, "device_passwd"))) {
            return RestServer.error(CHECK_FAILED, "device check failed");
        }
        device.ownerId = call.account.userId;
        if (!call.str("device_name").isEmpty()) {
            device.info.addProperty("nick_name", call.str("device_name"));
        }
        return RestServer.ok();
    }

    /** report_app_token with a bind_token (PushEndpoints hands it over): the QR screen's token for the caller. */
    static JsonObject reportBindToken(RestServer server, RestServer.Call call) {
        server.bindTokens.put(call.str("bind_token"), call.account.userId);
        return RestServer.ok();
    }

    /**
     * A camera reaches the network and reports to the server: its record (made unbound if the server had none)
     * goes online, with its P2P password; a bind token read from the app's QR code is reported with it.
     */
    public static RestServer.Device cameraJoins(RestServer server, String uid, String password, String bindToken) {
        RestServer.Device device = server.device(uid);
        if (device == null) {
            device = server.addDevice(null, uid, null);
        }
        device.info.addProperty("online_status", 1);
        if (password != null && !password.isEmpty()) {
            device.info.addProperty("device_passwd", password);
        }
        if (bindToken != null && !bindToken.isEmpty()) {
            server.tokenDevices.put(bindToken, uid);
        }
        System.out.println("[rest] camera " + uid + " joined the network");
        return device;
    }

    /** The device a request names: header device_list, body device_id, or the id part of a scanned "id&pwd". */
    private static String deviceId(RestServer.Call call) {
        String id = call.deviceId();
        if (id.isEmpty() && call.str("qr_code").contains("&")) {
            id = call.str("qr_code").substring(0, call.str("qr_code").indexOf('&'));
        }
        return id;
    }

    /** The error for a device that is unknown or already bound (to another account or to the caller's), else null. */
    private static JsonObject refuse(RestServer server, RestServer.Call call, RestServer.Device device) {
        if (device == null) {
            return RestServer.error(DEVICE_NOT_EXIST, "device id does not exist");
        }
        if (call.account.userId.equals(device.ownerId)) {
            return RestServer.error(BOUND_TO_YOU, "device already bound to this account");
        }
        if (!device.ownerId.isEmpty()) {
            String phone = phoneOf(server, device);
            JsonObject reply = RestServer.error(BOUND_TO_OTHER, phone);
            reply.addProperty("bound_phone", phone);
            return reply;
        }
        return null;
    }

    private static String phoneOf(RestServer server, RestServer.Device device) {
        RestServer.Account owner = server.accountById(device.ownerId);
        return owner == null ? "" : owner.user;
    }

    private static boolean online(RestServer.Device device) {
        return "1".equals(RestServer.string(device.info, "online_status"));
    }

    private static JsonArray array(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }
}
