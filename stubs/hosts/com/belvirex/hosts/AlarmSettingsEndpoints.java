// Part of the REST server stand-in (RestServer): the alarm settings' endpoints. WeChat public-account push per
// device and account (the auth page's QR code names both; WeChat tells the server when that user follows, see
// wechatFollows), the push rate (the device's push_rate property) and the custom alarm voices: the server's
// built-in list, an upload URL on this server per new voice (at most 3 per device), adding and deleting them.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class AlarmSettingsEndpoints {

    /** The WeChat public account's follow page (WeChat's host, not here). */
    static final String FOLLOW_PAGE = "https://mp.weixin.example/follow?";
    static final String NOT_YOURS = "E_002_001";
    static final String VOICES_FULL = "E_006_048";
    static final String BAD_VOICE_NAME = "E_006_049";
    static final String NO_SUCH_VOICE = "E_006_050";
    static final int MAX_CUSTOM_VOICES = 3;
    static final int MAX_VOICE_NAME = 8;
    static final List<String> PUSH_RATES = Arrays.asList("-1", "1", "5", "10", "30", "60");
    private static final AtomicLong NEXT_VOICE = new AtomicLong(1000);

    static void register(RestServer server) {
        server.on("/v3/am/query_wxpub_bindinfo", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            JsonObject reply = RestServer.ok();
            reply.addProperty("is_bind", device.wechatPushUsers.contains(call.account.userId));
            // the public account serves China's region only
            reply.addProperty("is_disable", !"cn".equals(call.account.region));
            return reply;
        });
        server.on("/v3/am/apply_wxpub_auth", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            JsonObject reply = RestServer.ok();
            reply.addProperty("url", FOLLOW_PAGE + "device=" + device.id() + "&user=" + call.account.userId);
            return reply;
        });
        server.on("/v3/am/wx_device_unbind", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null || !device.wechatPushUsers.remove(call.account.userId)) {
                return RestServer.error(NOT_YOURS, "not bound");
            }
            return RestServer.ok();
        });
        server.on("/v3/am/report_device_push_rate", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null || !PUSH_RATES.contains(call.str("push_rate"))) {
                return RestServer.error(NOT_YOURS, "no such device or rate");
            }
            synchronized (device.info) {
                properties(device).addProperty("push_rate", call.str("push_rate"));
            }
            return RestServer.ok();
        });
        server.on("/v3/am/query_voice_packet", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            JsonArray list = new JsonArray();
            for (JsonObject voice : device.voicePackets) {
                list.add(voice.deepCopy());
            }
            String[] builtIn = {"Off", "Siren", "Dog barking", "Warning", "Doorbell", "Welcome", "Private area",
                    "Danger", "Please leave", "Alarm", "Beep"};
            for (int i = 0; i < builtIn.length; i++) {
                list.add(voice(String.valueOf(i), "0", builtIn[i], ""));
            }
            JsonObject reply = RestServer.ok();
            reply.add("voice_packet_list", list);
            return reply;
        });
        server.on("/v3/am/get_voice_packet_upload_url", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            if (device.voicePackets.size() >= MAX_CUSTOM_VOICES) {
                return RestServer.error(VOICES_FULL, "custom voices full");
            }
            String name = "voice_" + NEXT_VOICE.incrementAndGet() + ".amr";
            String path = "/upload/voice/" + device.id() + "/" + name;
            server.uploads.put(path, new byte[0]);
            JsonObject reply = RestServer.ok();
            reply.addProperty("upload_url", server.url() + path.substring(1));
            reply.addProperty("voice_packet_name", name);
            return reply;
        });
        server.on("/v3/am/add_voice_packet", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            String alias = call.str("alias");
            if (alias.isEmpty() || alias.length() > MAX_VOICE_NAME) {
                return RestServer.error(BAD_VOICE_NAME, "bad voice name");
            }
            String path = "/upload/voice/" + device.id() + "/" + call.str("voice_packet_name");
            byte[] file = server.uploads.get(path);
            if (file == null || file.length == 0) {
                return RestServer.error(NO_SUCH_VOICE, "voice file not uploaded");
            }
            if (device.voicePackets.size() >= MAX_CUSTOM_VOICES) {
                return RestServer.error(VOICES_FULL, "custom voices full");
            }
            JsonObject voice = voice(String.valueOf(NEXT_VOICE.incrementAndGet()), device.id(), alias,
                    server.url() + path.substring(1));
            device.voicePackets.add(voice);
            JsonObject reply = RestServer.ok();
            reply.add("voice_packet_info", voice.deepCopy());
            return reply;
        });
        server.on("/v3/am/del_voice_packet", call -> {
            RestServer.Device device = visible(server, call);
            String id = call.str("voice_packet_id");
            if (device == null || !device.voicePackets.removeIf(v -> id.equals(RestServer.string(v, "voice_packet_id")))) {
                return RestServer.error(NO_SUCH_VOICE, "no such voice");
            }
            return RestServer.ok();
        });
    }

    /**
     * What WeChat tells the server when its user opened the follow page of url (the QR code the app shows) and
     * followed the public account: that account's alarms of that device go to WeChat from now on.
     */
    public static void wechatFollows(RestServer server, String url) {
        String device = "";
        String user = "";
        for (String pair : url.substring(FOLLOW_PAGE.length()).split("&")) {
            String[] kv = pair.split("=", 2);
            device = "device".equals(kv[0]) ? kv[1] : device;
            user = "user".equals(kv[0]) ? kv[1] : user;
        }
        server.device(device).wechatPushUsers.add(user);
    }

    /** The device of the request (header device_list) if the caller owns it or it is shared with them. */
    private static RestServer.Device visible(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.deviceId());
        return device != null && (call.account.userId.equals(device.ownerId) || device.shares.containsKey(call.account.userId))
                ? device : null;
    }

    static JsonObject properties(RestServer.Device device) {
        if (!device.info.has("properties") || !device.info.get("properties").isJsonObject()) {
            device.info.add("properties", new JsonObject());
        }
        return device.info.getAsJsonObject("properties");
    }

    private static JsonObject voice(String id, String deviceId, String alias, String url) {
        JsonObject voice = new JsonObject();
        voice.addProperty("voice_packet_id", id);
        voice.addProperty("device_id", deviceId);
        voice.addProperty("alias", alias);
        voice.addProperty("download_url", url);
        return voice;
    }
}
