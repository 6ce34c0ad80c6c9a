// Part of the REST server stand-in (RestServer): the cloud clips the own-platform player lists under its live
// view (/v2/cs/get_event_images) and plays (/v2/cs/get_event_video), over the cloud events each device keeps
// (Device.cloudEvents). Only the owner and accounts the device is shared with see them; a device whose plan
// has expired (cs_display EXPIRED) still lists its clips but plays none (E_008_031).
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PlayerEndpoints {

    static void register(RestServer server) {
        server.on("/v2/cs/get_event_images", call -> {
            RestServer.Device device = visibleDevice(server, call);
            if (device == null) {
                return RestServer.error("E_002_001", "device not found");
            }
            List<JsonObject> day = new ArrayList<>();
            for (JsonObject event : device.cloudEvents) {
                if (RestServer.string(event, "date").equals(call.str("date"))) {
                    day.add(event);
                }
            }
            int from = 0;
            String marker = call.str("marker");
            if (!marker.isEmpty()) {
                from = Integer.parseInt(marker);
            }
            int size = call.str("size").isEmpty() ? day.size() : Integer.parseInt(call.str("size"));
            int to = Math.min(day.size(), from + size);
            JsonArray images = new JsonArray();
            for (JsonObject event : day.subList(Math.min(from, to), to)) {
                images.add(event);
            }
            JsonObject reply = RestServer.ok();
            reply.addProperty("marker", to < day.size() ? String.valueOf(to) : "");
            reply.addProperty("support_backup", "0");
            reply.addProperty("image_size", day.size());
            reply.add("image_info", images);
            return reply;
        });
        server.on("/v2/cs/get_event_video", call -> {
            RestServer.Device device = visibleDevice(server, call);
            if (device == null) {
                return RestServer.error("E_002_001", "device not found");
            }
            if ("EXPIRED".equalsIgnoreCase(RestServer.string(device.info, "cs_display"))) {
                return RestServer.error("E_008_031", "cloud storage expired");
            }
            for (JsonObject event : device.cloudEvents) {
                if (RestServer.string(event, "event_id").equals(call.str("event_id"))) {
                    JsonObject index = new JsonObject();
                    index.addProperty("play_url", clipUrl(server, device, event));
                    JsonObject reply = RestServer.ok();
                    reply.add("index_info", index);
                    return reply;
                }
            }
            return RestServer.error("E_012_001", "no such event");
        });
    }

    /** Adds a cloud event of device on date (yyyy-MM-dd) at time (HH:mm:ss); flag "1" playable, "0" not opened, "-1" upload failed. */
    public static JsonObject addCloudEvent(RestServer server, RestServer.Device device, String eventId, String date,
                                           String time, String flag) {
        JsonObject event = new JsonObject();
        event.addProperty("event_id", eventId);
        event.addProperty("date", date);
        event.addProperty("time", time);
        event.addProperty("time_slot", time);
        event.addProperty("image_url", server.url() + "cs/images/" + eventId + ".jpg");
        event.addProperty("bucket_name", "cs-" + device.id().toLowerCase());
        event.addProperty("end_point", "127.0.0.1");
        event.addProperty("flag", flag);
        device.cloudEvents.add(event);
        return event;
    }

    /** Where the clip of event plays from. */
    public static String clipUrl(RestServer server, RestServer.Device device, JsonObject event) {
        return server.url() + "cs/videos/" + device.id() + "/" + RestServer.string(event, "event_id") + ".m3u8";
    }

    private static RestServer.Device visibleDevice(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.deviceId());
        if (device == null || !(call.account.userId.equals(device.ownerId) || device.shares.containsKey(call.account.userId))) {
            return null;
        }
        return device;
    }
}
