// Part of the REST server stand-in (RestServer): the custom alarm voices recorded for a device (Device.voicePackets,
// at most 3). /v3/am/get_voice_packet_upload_url names a file under /voice/ that the app PUTs the recording to
// (kept in Device.voiceFiles and served back by GET); /v3/am/add_voice_packet makes a voice of an uploaded file,
// /v3/am/query_voice_packet lists them and /v3/am/del_voice_packet deletes one.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class VoicePacketEndpoints {

    static final String NO_UPLOAD = "E_006_047";
    static final String FULL = "E_006_048";
    static final String BAD_NAME = "E_006_049";
    static final int MAX_CUSTOM = 3;

    private static final AtomicInteger sNextId = new AtomicInteger(100);

    static void register(RestServer server) {
        server.onRaw("/voice/", exchange -> file(server, exchange));
        server.on("/v3/am/get_voice_packet_upload_url", call -> {
            RestServer.Device device = owned(server, call);
            if (device == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            if (device.voicePackets.size() >= MAX_CUSTOM) {
                return RestServer.error(FULL, "at most 3 custom voices");
            }
            String name = "voice" + sNextId.getAndIncrement() + ".amr";
            JsonObject reply = RestServer.ok();
            reply.addProperty("upload_url", server.url() + "voice/" + device.id() + "/" + name);
            reply.addProperty("voice_packet_name", name);
            return reply;
        });
        server.on("/v3/am/add_voice_packet", call -> {
            RestServer.Device device = owned(server, call);
            if (device == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            String name = call.str("voice_packet_name");
            String alias = call.str("alias");
            if (alias.isEmpty() || alias.length() > 8) {
                return RestServer.error(BAD_NAME, "the name takes 1 to 8 characters");
            }
            if (!device.voiceFiles.containsKey(name)) {
                return RestServer.error(NO_UPLOAD, "no such uploaded file");
            }
            if (device.voicePackets.size() >= MAX_CUSTOM) {
                return RestServer.error(FULL, "at most 3 custom voices");
            }
            JsonObject info = new JsonObject();
            info.addProperty("voice_packet_id", String.valueOf(sNextId.getAndIncrement()));
            info.addProperty("device_id", device.id());
            info.addProperty("alias", alias);
            info.addProperty("download_url", server.url() + "voice/" + device.id() + "/" + name);
            device.voicePackets.add(info);
            JsonObject reply = RestServer.ok();
            reply.add("voice_packet_info", info.deepCopy());
            return reply;
        });
        server.on("/v3/am/query_voice_packet", call -> {
            RestServer.Device device = owned(server, call);
            if (device == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            JsonObject reply = RestServer.ok();
            reply.add("voice_packet_list", server.gson().toJsonTree(device.voicePackets));
            return reply;
        });
        server.on("/v3/am/del_voice_packet", call -> {
            RestServer.Device device = owned(server, call);
            String id = call.str("voice_packet_id");
            if (device == null || !device.voicePackets.removeIf(info -> id.equals(RestServer.string(info, "voice_packet_id")))) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "no such voice");
            }
            return RestServer.ok();
        });
    }

    /** PUT stores the recording of a device under its name, GET gives it back (the camera downloads it). */
    private static void file(RestServer server, HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/voice/".length()).split("/", 2);
        RestServer.Device device = path.length == 2 ? server.device(path[0]) : null;
        byte[] bytes = null;
        int status = 404;
        if (device != null && "PUT".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                device.voiceFiles.put(path[1], in.readAllBytes());
            }
            status = 200;
        } else if (device != null && device.voiceFiles.containsKey(path[1])) {
            bytes = device.voiceFiles.get(path[1]);
            status = 200;
        }
        System.out.println("[rest] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        exchange.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** The header's device if the caller owns it. */
    private static RestServer.Device owned(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.deviceId());
        return device != null && call.account.userId.equals(device.ownerId) ? device : null;
    }
}
