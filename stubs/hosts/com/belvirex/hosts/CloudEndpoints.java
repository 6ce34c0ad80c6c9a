// Part of the REST server stand-in (RestServer): the cloud-storage and value-added-service endpoints (/v2/cs, /v3/cs,
// v2/pay, /v3/vas, /v3/lvcs) on the server's clips, backups, time albums, plans and vouchers. A device has cloud
// storage only while it holds a plan (RestServer.cloudPlans): nothing here ever makes one, as payment never completes;
// a test gives a plan or a voucher by its own code (addPlan / addVoucher).
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CloudEndpoints {

    /** Backup space of an account, and what one backed-up clip takes of it (MB). */
    public static final int BACKUP_SPACE_MB = 1024;
    public static final int CLIP_MB = 8;
    /** Polls of create_timeshuttle a time album takes to be made, counting the first. */
    public static final int ALBUM_POLLS = 3;

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    static void register(RestServer server) {
        server.on("/v2/cs/get_event_images", call -> eventImages(server, call));
        server.on("/v2/cs/get_event_video", call -> eventVideo(server, call));
        server.on("/v3/cs/delete_cs_video", call -> deleteVideos(server, call));
        server.on("/v3/cs/create_timeshuttle", call -> timeAlbum(server, call));
        server.on("/v3/cs/query_cs_video_backup", call -> backupList(server, call));
        server.on("/v3/cs/query_cs_video_backup_size", call -> backupSize(server, call));
        server.on("/v3/cs/backup_cs_video", call -> backup(server, call));
        server.on("/v2/pay/vas_page", call -> vasPage(server, call));
        server.on("/v2/pay/claim_vas_pkg", call -> claimPackage(server, call));
        server.on("/v2/pay/exchange_card_ticket", call -> exchangeVoucher(server, call));
        server.on("/v2/pay/vas_open", call -> openService(server, call));
        server.on("/v3/lvcs/cloudstorage_enable", call -> enableCloud(server, call));
    }

    // ---- seeding (tests and the start command) ----

    /** A cloud clip of the device recorded at date ("yyyy-MM-dd") and time ("HH:mm:ss"), with its picture. */
    public static JsonObject addClip(RestServer server, String uid, String date, String time) {
        String id = "ev" + sNextId.getAndIncrement();
        JsonObject clip = new JsonObject();
        clip.addProperty("event_id", id);
        clip.addProperty("date", date);
        clip.addProperty("time", time);
        int hour = Integer.parseInt(time.substring(0, 2));
        clip.addProperty("time_slot", String.format("%02d:00-%02d:00", hour, hour + 1));
        clip.addProperty("bucket_name", "cs-bucket");
        clip.addProperty("end_point", "cs.example");
        clip.addProperty("imageType", "000");
        clip.addProperty("image_url", server.url() + "files/" + id + ".png");
        clip.addProperty("play_url", server.url() + "files/" + id + ".m3u8");
        server.files.put(id + ".png", server.picture());
        server.clips.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(clip);
        return clip;
    }

    /**
     * A cloud recording of an Aliyun device in the Aliyun stand-in (beginTime in epoch seconds), its picture and
     * its HLS playlist (one segment) served here. Returns its file name.
     */
    public static String addAliCloudFile(RestServer server, String iotId, long beginTime, int seconds) {
        String name = "cf" + sNextId.getAndIncrement();
        server.files.put(name + ".png", server.picture());
        server.files.put(name + ".m3u8", ("#EXTM3U\n#EXTINF:" + seconds + ",\n" + name + ".ts\n#EXT-X-ENDLIST\n")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.files.put(name + ".ts", ("segment of " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.aliyun.iot.aep.sdk.apiclient.StandInCloud.get().addCloudFile(iotId, name, beginTime, beginTime + seconds,
                server.url() + "files/" + name + ".png", server.url() + "files/" + name + ".m3u8?duration=" + seconds);
        return name;
    }

    /** A clip of the device kept permanently (what backup_cs_video makes of a clip). */
    public static JsonObject addBackup(RestServer server, String uid, String date, String time) {
        JsonObject clip = addClip(server, uid, date, time);
        server.clips.get(uid).remove(clip);
        server.backups.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(clip);
        return clip;
    }

    /** Gives the device a cloud-storage plan (what a completed payment would do). */
    public static JsonObject addPlan(RestServer server, String uid, String name, String expireTime) {
        JsonObject plan = new JsonObject();
        plan.addProperty("pkg_name", name);
        plan.addProperty("expire_time", expireTime);
        server.cloudPlans.put(uid, plan);
        return plan;
    }

    /** A free package (days of cloud storage) the device may claim once (what a promotion would give). */
    public static void addFreePackage(RestServer server, String uid, String name, int days) {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("pkg_name", name);
        pkg.addProperty("days", days);
        server.freePackages.put(uid, pkg);
    }

    /**
     * A voucher (card ticket) the server knows: its password, name, mode ("0".."3" a discount used on the pay
     * page, "4" a trial package) and the days of storage it gives.
     */
    public static JsonObject addVoucher(RestServer server, String password, String name, String mode, int days) {
        JsonObject card = new JsonObject();
        card.addProperty("card_ticket_no", "no" + sNextId.getAndIncrement());
        card.addProperty("card_ticket_pwd", password);
        card.addProperty("card_ticket_name", name);
        card.addProperty("product_name", name);
        card.addProperty("product_duration", String.valueOf(days));
        card.addProperty("product_duration_unit", "0");
        card.addProperty("expire_at", java.time.LocalDate.now().plusYears(1).toString());
        card.addProperty("card_ticket_type", "1");
        card.addProperty("mode", mode);
        server.vouchers.put(password, card);
        return card;
    }

    // ---- clips ----

    /** The device the header names, if the caller owns it or it is shared with the caller; else null. */
    static RestServer.Device visibleDevice(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.deviceId());
        if (device == null) {
            return null;
        }
        String userId = call.account.userId;
        return userId.equals(device.ownerId) || device.shares.containsKey(userId) ? device : null;
    }

    /** The device's clips and cloud events (PlayerEndpoints) of date, newest first (time albums included). */
    private static List<JsonObject> clipsOf(RestServer server, String uid, String date) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(server.clips.getOrDefault(uid, new ArrayList<>()));
        if (server.device(uid) != null) {
            all.addAll(server.device(uid).cloudEvents);
        }
        for (JsonObject clip : all) {
            if (date.equals(RestServer.string(clip, "date"))) {
                found.add(clip);
            }
        }
        found.sort(Comparator.comparing((JsonObject clip) -> RestServer.string(clip, "time")).reversed());
        return found;
    }

    /** What the list shows of a clip: its own flag (a cloud event's), else "1" while the device has a plan, "0" else. */
    private static JsonObject imageInfo(RestServer server, String uid, JsonObject clip) {
        JsonObject info = clip.deepCopy();
        info.remove("play_url");
        info.remove("gun_play_url");
        if (!info.has("flag")) {
            info.addProperty("flag", server.cloudPlans.containsKey(uid) ? "1" : "0");
        }
        return info;
    }

    /**
     * One page of a day's clips, newest first. Load more (flush "0") starts at the marker (the index of the next
     * page; "" from the start) and answers the next marker, "" after the last page; refresh (flush "1") answers the
     * clips newer than start_event_id.
     */
    private static Object eventImages(RestServer server, RestServer.Call call) {
        RestServer.Device device = visibleDevice(server, call);
        if (device == null) {
            return RestServer.error("E_008_001", "device not found");
        }
        List<JsonObject> day = clipsOf(server, device.id(), call.str("date"));
        int size = Integer.parseInt(call.str("size"));
        int from = 0;
        int to;
        String marker = "";
        if ("1".equals(call.str("flush"))) {
            to = 0;
            while (to < day.size() && !RestServer.string(day.get(to), "event_id").equals(call.str("start_event_id"))) {
                to++;
            }
        } else {
            from = call.str("marker").isEmpty() ? 0 : Integer.parseInt(call.str("marker"));
            to = Math.min(day.size(), from + size);
            marker = to < day.size() ? String.valueOf(to) : "";
        }
        JsonArray images = new JsonArray();
        for (JsonObject clip : day.subList(from, to)) {
            images.add(imageInfo(server, device.id(), clip));
        }
        JsonObject reply = RestServer.ok();
        reply.addProperty("marker", marker);
        reply.addProperty("support_backup", server.cloudPlans.containsKey(device.id()) ? "Y" : "N");
        reply.addProperty("image_size", images.size());
        reply.add("image_info", images);
        return reply;
    }

    /** The play address of a clip (and of its second lens); E_008_031 without a plan, E_012_001 for a gone clip. */
    private static Object eventVideo(RestServer server, RestServer.Call call) {
        RestServer.Device device = visibleDevice(server, call);
        if (device == null) {
            return RestServer.error("E_008_001", "device not found");
        }
        JsonObject clip = find(server.clips.get(device.id()), call.str("event_id"));
        if (clip == null) {
            clip = find(device.cloudEvents, call.str("event_id"));
        }
        boolean backup = clip == null;
        if (clip == null) {
            clip = find(server.backups.get(device.id()), call.str("event_id"));
        }
        if (clip == null) {
            return RestServer.error("E_012_001", "video does not exist");
        }
        boolean planless = !clip.has("flag") && !server.cloudPlans.containsKey(device.id());
        if (!backup && (planless || "EXPIRED".equalsIgnoreCase(RestServer.string(device.info, "cs_display")))) {
            return RestServer.error("E_008_031", "cloud storage not opened or expired");
        }
        JsonObject reply = RestServer.ok();
        JsonObject index = new JsonObject();
        index.addProperty("play_url", clip.has("play_url") ? RestServer.string(clip, "play_url")
                : PlayerEndpoints.clipUrl(server, device, clip));
        reply.add("index_info", index);
        if (clip.has("gun_play_url")) {
            JsonObject gun = new JsonObject();
            gun.addProperty("play_url", RestServer.string(clip, "gun_play_url"));
            JsonArray videos = new JsonArray();
            videos.add(gun);
            reply.add("video_info", videos);
        }
        return reply;
    }

    public static JsonObject find(List<JsonObject> list, String eventId) {
        if (list != null) {
            for (JsonObject clip : list) {
                if (eventId.equals(RestServer.string(clip, "event_id"))) {
                    return clip;
                }
            }
        }
        return null;
    }

    /** Deletes the listed events (from the backups when "backup" is true): one result per event. */
    private static Object deleteVideos(RestServer server, RestServer.Call call) {
        RestServer.Device device = visibleDevice(server, call);
        if (device == null || !call.account.userId.equals(device.ownerId)) {
            return RestServer.error("E_008_001", "device not found");
        }
        boolean backup = call.body.has("backup") && call.body.get("backup").getAsBoolean();
        List<JsonObject> list = (backup ? server.backups : server.clips).getOrDefault(device.id(), new ArrayList<>());
        JsonArray results = new JsonArray();
        for (JsonElement element : call.body.getAsJsonArray("event_list")) {
            String eventId = RestServer.string(element.getAsJsonObject(), "event_id");
            JsonObject clip = find(list, eventId);
            JsonObject result = new JsonObject();
            result.addProperty("event_id", eventId);
            result.addProperty("result", clip != null && list.remove(clip) ? "success" : "not_found");
            results.add(result);
        }
        JsonObject reply = RestServer.ok();
        reply.add("results", results);
        return reply;
    }

    // ---- permanent backups (kept without a plan) ----

    /** MB of backup space the account's devices use. */
    private static int usedBackupMb(RestServer server, String userId) {
        int used = 0;
        for (RestServer.Device device : server.devices.values()) {
            if (userId.equals(device.ownerId)) {
                used += CLIP_MB * server.backups.getOrDefault(device.id(), List.of()).size();
            }
        }
        return used;
    }

    /** Page "page" (from 1) of "size" of the device's backups, newest first. */
    private static Object backupList(RestServer server, RestServer.Call call) {
        RestServer.Device device = visibleDevice(server, call);
        if (device == null || !call.account.userId.equals(device.ownerId)) {
            return RestServer.error("E_008_001", "device not found");
        }
        List<JsonObject> all = new ArrayList<>(server.backups.getOrDefault(device.id(), List.of()));
        all.sort(Comparator.comparing((JsonObject clip) -> RestServer.string(clip, "date") + RestServer.string(clip, "time")).reversed());
        int size = call.body.get("size").getAsInt();
        int from = Math.min(all.size(), (call.body.get("page").getAsInt() - 1) * size);
        JsonArray images = new JsonArray();
        for (JsonObject clip : all.subList(from, Math.min(all.size(), from + size))) {
            JsonObject info = clip.deepCopy();
            info.remove("play_url");
            info.addProperty("flag", "1");
            images.add(info);
        }
        JsonObject reply = RestServer.ok();
        reply.add("image_info", images);
        return reply;
    }

    /** The account's backup space and what is left of it, in MB. */
    private static Object backupSize(RestServer server, RestServer.Call call) {
        JsonObject sum = new JsonObject();
        sum.addProperty("total_space_size", BACKUP_SPACE_MB);
        sum.addProperty("left_space_size", BACKUP_SPACE_MB - usedBackupMb(server, call.account.userId));
        sum.addProperty("show_status", 1);
        JsonObject reply = RestServer.ok();
        reply.add("cs_backup_sum_info", sum);
        return reply;
    }

    /** Keeps a clip permanently: E_008_031 without a plan, E_008_034 when the space is used up. */
    private static Object backup(RestServer server, RestServer.Call call) {
        RestServer.Device device = visibleDevice(server, call);
        if (device == null || !call.account.userId.equals(device.ownerId)) {
            return RestServer.error("E_008_001", "device not found");
        }
        if (!server.cloudPlans.containsKey(device.id())) {
            return RestServer.error("E_008_031", "cloud storage not opened or expired");
        }
        JsonObject clip = find(server.clips.get(device.id()), call.str("source_event_id_list"));
        if (clip == null) {
            return RestServer.error("E_012_001", "video does not exist");
        }
        List<JsonObject> kept = server.backups.computeIfAbsent(device.id(), k -> new CopyOnWriteArrayList<>());
        if (find(kept, RestServer.string(clip, "event_id")) == null) {
            if (usedBackupMb(server, call.account.userId) + CLIP_MB > BACKUP_SPACE_MB) {
                return RestServer.error("E_008_034", "backup space used up");
            }
            kept.add(clip.deepCopy());
        }
        return RestServer.ok();
    }

    /**
     * The day's time album: asking starts it ("0"), later asks answer E_008_035 until it is made (E_008_036 with its
     * event, which the day's list then holds). E_008_031 without a plan, E_008_038 for today, E_008_040 for a day
     * without clips.
     */
    private static Object timeAlbum(RestServer server, RestServer.Call call) {
        RestServer.Device device = visibleDevice(server, call);
        if (device == null) {
            return RestServer.error("E_008_001", "device not found");
        }
        String uid = device.id();
        String date = call.str("date");
        if (!server.cloudPlans.containsKey(uid)) {
            return RestServer.error("E_008_031", "cloud storage not opened");
        }
        if (date.equals(java.time.LocalDate.now().toString())) {
            return RestServer.error("E_008_038", "today's album cannot be made yet");
        }
        String key = uid + "/" + date;
        List<JsonObject> day = clipsOf(server, uid, date);
        for (JsonObject clip : day) {
            if ("001".equals(RestServer.string(clip, "imageType"))) {
                JsonObject reply = RestServer.error("E_008_036", "time album ready");
                reply.add("eventImageInfo", imageInfo(server, uid, clip));
                return reply;
            }
        }
        if (day.isEmpty()) {
            return RestServer.error("E_008_040", "not enough clips");
        }
        int polls = server.timeAlbums.merge(key, 1, Integer::sum);
        if (polls < ALBUM_POLLS) {
            return polls == 1 ? RestServer.ok() : RestServer.error("E_008_035", "time album being made");
        }
        server.timeAlbums.remove(key);
        JsonObject album = addClip(server, uid, date, "23:59:59");
        album.addProperty("imageType", "001");
        JsonObject reply = RestServer.error("E_008_036", "time album ready");
        reply.add("eventImageInfo", imageInfo(server, uid, album));
        return reply;
    }

    // ---- value-added services ----

    /** The H5 page selling a service of vas_type for the device: a page of the server's, keyed by device and type. */
    private static Object vasPage(RestServer server, RestServer.Call call) {
        RestServer.Device device = visibleDevice(server, call);
        String type = call.str("vas_type");
        if (device == null || type.isEmpty()) {
            return RestServer.error("E_000_002", "no such device or service type");
        }
        JsonObject page = new JsonObject();
        page.addProperty("page_url", server.url() + "h5/vas?device_id=" + device.id() + "&vas_type=" + type);
        page.addProperty("page_name", "vas_" + type);
        page.addProperty("title", "Value-added services");
        return server.ok(page);
    }

    /** A subscription of the caller to name for days, waiting to be bound to a device with vas_open. */
    private static String subscribe(RestServer server, RestServer.Call call, String name, int days) {
        String id = "sub" + sNextId.getAndIncrement();
        JsonObject subscription = new JsonObject();
        subscription.addProperty("user_id", call.account.userId);
        subscription.addProperty("pkg_name", name);
        subscription.addProperty("days", days);
        server.subscriptions.put(id, subscription);
        return id;
    }

    /** The device's free package, once: E_008_020 when it has none (the server's data gives none of itself). */
    private static Object claimPackage(RestServer server, RestServer.Call call) {
        RestServer.Device device = visibleDevice(server, call);
        if (device == null || !call.account.userId.equals(device.ownerId)) {
            return RestServer.error("E_008_001", "device not found");
        }
        JsonObject pkg = server.freePackages.remove(device.id());
        if (pkg == null) {
            return RestServer.error("E_008_020", "no package to claim");
        }
        JsonObject body = new JsonObject();
        body.addProperty("subscribe_id", subscribe(server, call, RestServer.string(pkg, "pkg_name"), pkg.get("days").getAsInt()));
        return server.ok(body);
    }

    /** Uses up a voucher the server knows: E_008_016 for an unknown one, E_008_017 for a used one. */
    private static Object exchangeVoucher(RestServer server, RestServer.Call call) {
        JsonObject card = server.vouchers.get(call.str("card_ticket_pwd"));
        if (card == null) {
            return RestServer.error("E_008_016", "card ticket does not exist");
        }
        if (card.has("used")) {
            return RestServer.error("E_008_017", "card ticket already used");
        }
        card.addProperty("used", true);
        JsonObject info = card.deepCopy();
        info.remove("used");
        info.addProperty("owner_id", call.account.userId);
        JsonObject body = new JsonObject();
        body.addProperty("subscribe_id", subscribe(server, call, RestServer.string(card, "product_name"),
                Integer.parseInt(RestServer.string(card, "product_duration"))));
        body.add("card_ticket_info", info);
        return server.ok(body);
    }

    /** Binds the caller's subscription to the body's device_id: the device gets its plan. */
    private static Object openService(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.str("device_id"));
        if (device == null || !call.account.userId.equals(device.ownerId)) {
            return RestServer.error("E_008_001", "device not found");
        }
        JsonObject subscription = server.subscriptions.get(call.str("subscribe_id"));
        if (subscription == null || !call.account.userId.equals(RestServer.string(subscription, "user_id"))
                || subscription.has("device_id")) {
            return RestServer.error("E_008_021", "no such subscription");
        }
        subscription.addProperty("device_id", device.id());
        addPlan(server, device.id(), RestServer.string(subscription, "pkg_name"),
                java.time.LocalDate.now().plusDays(subscription.get("days").getAsInt()).toString());
        device.info.addProperty("cs_display", "OPEN");
        return server.ok(new JsonObject());
    }

    /** Pauses ("0") or resumes ("1") recording to the cloud of the body's device_id: its cs_pause_state. */
    private static Object enableCloud(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.str("device_id"));
        if (device == null || !call.account.userId.equals(device.ownerId)) {
            return RestServer.error("E_008_001", "device not found");
        }
        device.info.addProperty("cs_pause_state", "1".equals(call.str("enable")) ? "0" : "1");
        return RestServer.ok();
    }
}
