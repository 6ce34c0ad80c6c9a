// Part of the cameras' MQTT side (MqttDevice): the detection and alarm settings (switches, areas, weekly plans,
// flash alarm), light, privacy cover, recording and the SD card. A one-value command {"value":v}
// stores v under the device property the device list reads (md_sensitivity, detect_type, ...) and answers with the
// value now in force; the others keep their objects under the list's names (light_schedule, ptz_hide_schedule, ...).
package com.belvirex.hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class AlarmSettingsMqtt {

    static void register(MqttDevice device) {
        device.on(66338, value("md_sensitivity"));
        device.on(66436, value("person_detection"));
        device.on(66474, value("help_btn_push_switch"));
        device.on(66467, value("detect_type"));
        device.on(66470, value("pd_area"));
        device.on(66471, value("md_area"));
        device.on(66340, value("record_quality"));
        device.on(66476, value("video_standard_red"));
        device.on(66478, value("record_type"));
        device.on(66464, value("flash_alarm_switch"));
        device.on(66465, value("flash_mode"));
        device.on(0x103B1, MqttDevice.stores("ptz_hide_mode", "ptz_hide_schedule"));
        device.on(66435, value("light_mode"));
        device.on(66438, MqttDevice.stores("light_schedule"));
        device.on(0x10397, AlarmSettingsMqtt::sdCapacity);
        device.on(0x10332, (uid, state, command, reply) -> {
            JsonObject card = sdCard(state);
            if (card.get("sdcard_total").getAsInt() <= 0) {
                reply.addProperty("status", -1);
                return;
            }
            card.addProperty("sdcard_free", card.get("sdcard_total").getAsInt());
            card.addProperty("sdcard_status", "1");
            card.addProperty("format_progress", 0);
        });
        device.on(0x10398, (uid, state, command, reply) -> {
            // each query moves a running format on by half
            JsonObject card = sdCard(state);
            int progress = card.has("format_progress") ? Math.min(100, card.get("format_progress").getAsInt() + 50) : -1;
            if (progress >= 0) {
                card.addProperty("format_progress", progress);
            }
            if (progress == 100) {
                card.remove("format_progress");
                card.addProperty("sdcard_status", "0");
                card.addProperty("sdcard_excepreason", 0);
            }
            reply.addProperty("value", progress);
        });
        device.on(66461, MqttDevice.stores("alarm_sound_schedule"));
        device.on(66462, MqttDevice.stores("newrecord_schedule", "record_schedule"));
        device.on(66463, MqttDevice.stores("flash_alarm_time_schedule"));
    }

    /**
     * The camera's SD card (sizes in MB): sdcard_total (0: no card), sdcard_free, sdcard_status ("0" fine,
     * "1" formatting, "2" faulty: sdcard_excepreason says why) and, while a format runs, format_progress.
     */
    static JsonObject sdCard(JsonObject state) {
        if (!state.has("sdcard")) {
            JsonObject card = new JsonObject();
            card.addProperty("sdcard_total", 30000);
            card.addProperty("sdcard_free", 25000);
            card.addProperty("sdcard_status", "0");
            card.addProperty("sdcard_excepreason", 0);
            state.add("sdcard", card);
        }
        return state.getAsJsonObject("sdcard");
    }

    static void sdCapacity(String uid, JsonObject state, JsonObject command, JsonObject reply) {
        JsonObject card = sdCard(state);
        for (String field : new String[]{"sdcard_total", "sdcard_free", "sdcard_status", "sdcard_excepreason"}) {
            reply.add(field, card.get(field).deepCopy());
        }
    }

    /** Stores the command's value under property (kept a string where the device list reads a string). */
    static MqttDevice.Handler value(String property) {
        return (uid, state, command, reply) -> {
            JsonElement value = command.get("value");
            if (value != null) {
                JsonElement old = state.get(property);
                boolean asString = old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString();
                state.add(property, asString ? new JsonPrimitive(value.getAsString()) : value.deepCopy());
            }
            reply.addProperty("value", state.has(property) ? state.get(property).getAsInt() : 0);
        };
    }
}
