// Part of the camera hotspot HTTP stand-in (CameraHttp): what an Ali camera answers the player in local (AP) mode,
// from the settings of the camera the phone is on (apCamera). GET /get?singleCMD=... serves the live and SD-card
// streams' addresses, the card's recordings and alarm times, the clock and PTZ; POST /cmd takes the command protocol
// ({"cmd", "to_id", "value"}) for the stream quality, playback speed and card capacity and answers {"cmd", "status", ...}.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalModeRoutes {

    /** Recordings (and alarms) listed per page. */
    public static final int PAGE_SIZE = 20;
    private static final int CMD_PLAYBACK_SPEED = 66483;
    private static final int CMD_CLARITY = 66484;
    private static final int CMD_SD_CAPACITY = 0x10397;

    static void register(CameraHttp http) {
        for (String command : new String[]{"start_live", "start_playback", "get_record_list", "get_alarm_time_list",
                "set_device_time", "ptz_control"}) {
            http.on("/get?singleCMD=" + command, (query, body) -> get(http, query).toString());
        }
        http.on("/cmd", (query, body) -> cmd(http.apCamera, JsonParser.parseString(body).getAsJsonObject()).toString());
    }

    /** A recording on the card of the camera the phone is on: start (epoch seconds) and length in seconds. */
    public static void addCardRecord(CameraHttp http, long startTime, int seconds) {
        http.apCamera.merge("card_records", startTime + "+" + seconds, (a, b) -> a + "," + b);
    }

    /** An alarm the camera recorded at the time (epoch seconds). */
    public static void addAlarmTime(CameraHttp http, long time) {
        http.apCamera.merge("alarm_times", String.valueOf(time), (a, b) -> a + "," + b);
    }

    /** The card's recordings as {start, seconds}, in the order added. */
    private static List<long[]> records(Map<String, String> camera) {
        List<long[]> records = new ArrayList<>();
        for (String record : camera.getOrDefault("card_records", "").split(",")) {
            if (!record.isEmpty()) {
                String[] parts = record.split("\\+");
                records.add(new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])});
            }
        }
        return records;
    }

    private static JsonObject get(CameraHttp http, Map<String, String> query) {
        Map<String, String> camera = http.apCamera;
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "successful");
        switch (query.getOrDefault("singleCMD", "")) {
            case "start_live":
                reply.addProperty("url", http.url() + "/stream/live");
                return reply;
            case "start_playback": {
                long start = Long.parseLong(query.get("start_time"));
                for (long[] record : records(camera)) {
                    if (start >= record[0] && start < record[0] + record[1]) {
                        reply.addProperty("url", http.url() + "/stream/playback?start_time=" + start);
                        return reply;
                    }
                }
                return failed("no recording at " + start);
            }
            case "get_record_list":
            case "get_alarm_time_list": {
                boolean alarms = "get_alarm_time_list".equals(query.get("singleCMD"));
                long start = Long.parseLong(query.get("start_time"));
                long end = Long.parseLong(query.get("end_time"));
                JsonArray page = new JsonArray();
                int found = 0;
                if (alarms) {
                    for (String time : camera.getOrDefault("alarm_times", "").split(",")) {
                        if (!time.isEmpty() && Long.parseLong(time) >= start && Long.parseLong(time) < end && found++ < PAGE_SIZE) {
                            JsonObject alarm = new JsonObject();
                            alarm.addProperty("startTime", Long.parseLong(time));
                            page.add(alarm);
                        }
                    }
                } else {
                    for (long[] record : records(camera)) {
                        if (record[0] >= start && record[0] < end && found++ < PAGE_SIZE) {
                            JsonObject item = new JsonObject();
                            item.addProperty("startTime", record[0]);
                            item.addProperty("recordeDuration", record[1]);
                            page.add(item);
                        }
                    }
                }
                reply.addProperty("endflag", found > PAGE_SIZE ? 0 : 1);
                reply.add(alarms ? "stAlarm" : "listInfo", page);
                return reply;
            }
            case "set_device_time":
                camera.put("device_time", query.get("time"));
                return reply;
            default: // ptz_control
                camera.put("ptz", query.get("value"));
                return reply;
        }
    }

    private static JsonObject failed(String why) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "failed");
        reply.addProperty("reason", why);
        return reply;
    }

    private static JsonObject cmd(Map<String, String> camera, JsonObject command) {
        int cmd = command.get("cmd").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        reply.addProperty("from_id", camera.get("device_id"));
        reply.addProperty("status", 0);
        if (cmd == CMD_CLARITY || cmd == CMD_PLAYBACK_SPEED) {
            String key = cmd == CMD_CLARITY ? "clarity" : "playback_speed";
            camera.put(key, command.get("value").getAsString());
            reply.addProperty("value", command.get("value").getAsInt());
        } else if (cmd == CMD_SD_CAPACITY) {
            reply.addProperty("sdcard_total", Integer.parseInt(camera.getOrDefault("sd_total", "30000")));
            reply.addProperty("sdcard_free", Integer.parseInt(camera.getOrDefault("sd_free", "25000")));
        } else {
            reply.addProperty("status", -1);
        }
        return reply;
    }
}
