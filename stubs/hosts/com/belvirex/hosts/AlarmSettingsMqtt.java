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
        device.on(66455, MqttDevice.stores("alarm_sound_schedule"));
        device.on(66456, MqttDevice.stores("newrecord_schedule"));
        device.on(66457, MqttDevice.stores("flash_alarm_time_schedule"));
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
