// Part of the REST server stand-in (RestServer): the cameras' alarm messages (Device.alarms) as the message list
// reads them by device and day in pages (/v2/event/list_warn_msg), their pictures (/alarm/<uid>/<eid>.jpg) and
// deleting them (/v2/event/event_del), and the data packages of a 4G camera's card (Device.flowPackages,
// /v3/fc/query_flow_pkg); payment never completes, so nothing here adds a package.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class MessageEndpoints {

    static final String NO_DEVICE = "E_002_001";
    static final String NOT_OWNER = "E_007_002";
    static final String WRONG_CARD = "E_004_002";

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    static void register(RestServer server) {
        server.onRaw("/alarm/", exchange -> picture(server, exchange));
        server.on("/v2/event/list_warn_msg", call -> listWarnMsg(server, call));
        server.on("/v2/event/event_del", call -> deleteMessages(server, call));
        server.on("/v3/fc/query_flow_pkg", call -> flowPackages(server, call));
    }

    // ---- seeding (tests and the start command) ----

    /**
     * An alarm message of the camera at date ("yyyyMMdd", as the list asks for a day) and time ("HH:mm:ss") of event_type (0 motion, 3 human,
     * 5 sound, 102 call), with the address of its picture ("" and flag "-1": the upload failed).
     */
    public static JsonObject addAlarm(RestServer server, String uid, String date, String time, int type, boolean withPicture) {
        String id = String.valueOf(sNextId.getAndIncrement());
        JsonObject alarm = new JsonObject();
        alarm.addProperty("eid", "eid" + id);
        alarm.addProperty("event_id", "ev" + id);
        alarm.addProperty("event_date", date);
        alarm.addProperty("event_time", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " " + time);
        alarm.addProperty("event_type", type);
        alarm.addProperty("event_file_url", withPicture ? server.url() + "alarm/" + uid + "/eid" + id + ".jpg" : "");
        alarm.addProperty("bucket_name", "alarm-bucket");
        alarm.addProperty("end_point", "alarm.example");
        alarm.addProperty("flag", withPicture ? "1" : "-1");
        server.device(uid).alarms.add(alarm);
        return alarm;
    }

    /** A data package of the camera's card: status 0 not started, 1 in use, 2 used up / expired, 3 refunded. */
    public static JsonObject addFlowPackage(RestServer server, String uid, String name, String status, int sizeMb, int usedMb,
                                            boolean unlimited) {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("product_name", name);
        pkg.addProperty("pkg_status", status);
        pkg.addProperty("pkg_size", String.valueOf(sizeMb));
        pkg.addProperty("pkg_used", String.valueOf(usedMb));
        pkg.addProperty("effect_time", "1".equals(status) || "2".equals(status) ? "2024-01-01 00:00:00" : "");
        pkg.addProperty("expire_time", "1".equals(status) || "2".equals(status) ? "2024-12-31 23:59:59" : "");
        pkg.addProperty("unlimited", String.valueOf(unlimited));
        pkg.addProperty("pkg_type", "0");
        server.device(uid).flowPackages.add(pkg);
        return pkg;
    }

    // ---- alarm messages ----

    /** The picture of a message the camera still holds: a plain grey JPEG. */
    private static void picture(RestServer server, HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/alarm/".length()).split("/", 2);
        RestServer.Device device = path.length == 2 ? server.device(path[0]) : null;
        boolean known = device != null && device.alarms.stream()
                .anyMatch(alarm -> (RestServer.string(alarm, "eid") + ".jpg").equals(path[1]));
        byte[] bytes = null;
        if (known) {
            BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(Color.GRAY);
            graphics.fillRect(0, 0, 64, 36);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            bytes = out.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** The device the header names if the caller owns it or it is shared with the alarm-message permission (204). */
    private static RestServer.Device alarmDevice(RestServer server, RestServer.Call call, String uid) {
        RestServer.Device device = server.device(uid);
        if (device == null) {
            return null;
        }
        List<Integer> share = device.shares.get(call.account.userId);
        return call.account.userId.equals(device.ownerId) || share != null && share.contains(204) ? device : null;
    }

    /**
     * One page of the day's messages, newest first: page.from messages skipped, page.size given; each carries as
     * page_from where the page after it starts.
     */
    private static Object listWarnMsg(RestServer server, RestServer.Call call) {
        RestServer.Device device = alarmDevice(server, call, call.deviceId());
        if (device == null) {
            return RestServer.error(NO_DEVICE, "device not found");
        }
        String date = call.str("warn_date");
        String type = call.str("warn_type");
        List<JsonObject> day = new ArrayList<>();
        for (JsonObject alarm : device.alarms) {
            if (date.equals(RestServer.string(alarm, "event_date"))
                    && (type.isEmpty() || type.equals(RestServer.string(alarm, "event_type")))) {
                day.add(alarm);
            }
        }
        day.sort(Comparator.comparing((JsonObject alarm) -> RestServer.string(alarm, "event_time")).reversed());
        JsonObject page = call.body.getAsJsonObject("page");
        int from = Math.min(day.size(), page.get("from").getAsInt());
        int to = Math.min(day.size(), from + page.get("size").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject item = day.get(i).deepCopy();
            item.addProperty("page_from", String.valueOf(i + 1));
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("warn_msg_list", list);
        return server.ok(body);
    }

    /** Deletes the listed messages of the device; only its owner may. */
    private static Object deleteMessages(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.str("device_id"));
        if (device == null) {
            return RestServer.error(NO_DEVICE, "device not found");
        }
        if (!call.account.userId.equals(device.ownerId)) {
            return RestServer.error(NOT_OWNER, "only the owner deletes messages");
        }
        List<String> eids = new ArrayList<>();
        for (JsonElement eid : call.body.getAsJsonArray("eid_list")) {
            eids.add(eid.getAsString());
        }
        device.alarms.removeIf(alarm -> eids.contains(RestServer.string(alarm, "eid")));
        return RestServer.ok();
    }

    // ---- data packages ----

    /**
     * The card's packages with what is left of the ones in use and their total (MB); the card must be the one in
     * the device (its record's properties.iccid).
     */
    private static Object flowPackages(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.str("device_id"));
        if (device == null || !call.account.userId.equals(device.ownerId) && !device.shares.containsKey(call.account.userId)) {
            return RestServer.error(NO_DEVICE, "device not found");
        }
        JsonElement properties = device.info.get("properties");
        String iccid = properties != null && properties.isJsonObject() ? RestServer.string(properties.getAsJsonObject(), "iccid") : "";
        if (iccid.isEmpty() || !iccid.equals(call.str("iccid"))) {
            return RestServer.error(WRONG_CARD, "no such card in the device");
        }
        int total = 0;
        int used = 0;
        JsonArray packages = new JsonArray();
        for (JsonObject pkg : device.flowPackages) {
            if ("1".equals(RestServer.string(pkg, "pkg_status"))) {
                total += pkg.get("pkg_size").getAsInt();
                used += pkg.get("pkg_used").getAsInt();
            }
            packages.add(pkg.deepCopy());
        }
        JsonObject reply = RestServer.ok();
        reply.addProperty("left_usage", String.valueOf(total - used));
        reply.addProperty("current_total", String.valueOf(total));
        reply.add("pkg_info", packages);
        return reply;
    }
}
