// Part of the cameras' MQTT side (MqttDevice): the detection, alarm, light, privacy, record and SD card settings.
// A one-value command {"value":v} stores v under the device property the device list reads (md_sensitivity,
// buzzer, ...) and answers with the value now in force.
package com.belvirex.hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class AlarmSettingsMqtt {

    static void register(MqttDevice device) {
        device.on(66338, value("md_sensitivity"));
        device.on(66436, value("person_detection"));
        device.on(66392, value("buzzer"));
        device.on(66474, value("help_btn_push_switch"));
        device.on(66467, value("detect_type"));
        device.on(66470, value("pd_area"));
        device.on(66471, value("md_area"));
        device.on(66433, value("alarm_sound_select"));
        device.on(66435, value("light_mode"));
        device.on(66438, (uid, state, command, reply) -> {
            if (state.has(CLOCK_SET) && !state.get(CLOCK_SET).getAsBoolean()) {
                reply.addProperty("status", TIME_NOT_SYNCED);
                return;
            }
            state.add("light_schedule", command.get("light_schedule").deepCopy());
            reply.add("light_schedule", state.get("light_schedule").deepCopy());
        });
        device.on(66466, AlarmSettingsMqtt::customVoice);
        device.on(66455, MqttDevice.stores("alarm_sound_schedule"));
        device.on(66456, MqttDevice.stores("newrecord_schedule"));
        device.on(66457, MqttDevice.stores("flash_alarm_time_schedule"));
    }

    /** False while the camera's clock is unset (a camera on its own hotspot until the phone sets it). */
    static final String CLOCK_SET = "clock_set";
    /** The light schedule's answer while the clock is unset: sync the time first. */
    static final int TIME_NOT_SYNCED = -2;

    /** The highest built-in alarm voice id; higher ids are custom voices, fetched from their url. */
    static final int LAST_BUILT_IN_VOICE = 12;

    /**
     * Sets ("set") or deletes ("del") an alarm voice: a custom one is kept with its url under custom_voices,
     * and the voice in force is alarm_sound_select (back to 0, off, when it is deleted).
     */
    static void customVoice(String uid, JsonObject state, JsonObject command, JsonObject reply) {
        String action = command.get("action").getAsString();
        long id = command.get("value").getAsLong();
        String url = command.has("url") ? command.get("url").getAsString() : "";
        if (!state.has("custom_voices")) {
            state.add("custom_voices", new JsonObject());
        }
        JsonObject custom = state.getAsJsonObject("custom_voices");
        String key = String.valueOf(id);
        reply.addProperty("action", action);
        if ("set".equals(action)) {
            if (id > LAST_BUILT_IN_VOICE && !url.isEmpty()) {
                custom.addProperty(key, url);
            }
            if (id > LAST_BUILT_IN_VOICE && !custom.has(key)) {
                reply.addProperty("status", -1);
            } else {
                state.addProperty("alarm_sound_select", id);
            }
        } else if ("del".equals(action)) {
            custom.remove(key);
            if (state.has("alarm_sound_select") && state.get("alarm_sound_select").getAsLong() == id) {
                state.addProperty("alarm_sound_select", 0);
            }
        }
        reply.addProperty("value", state.has("alarm_sound_select") ? state.get("alarm_sound_select").getAsInt() : 0);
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
