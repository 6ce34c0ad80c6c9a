// Part of the cameras' MQTT side (MqttDevice): the 4G signal the camera measures (66448, its state's g4_signal,
// 0..31), the built-in alarm sound (66433) and the custom recorded voices (66466: "set" plays the voice of that id
// from now on, "del" forgets it), both kept as the state's alarm_sound_select.
package com.belvirex.hosts;

import com.google.gson.JsonObject;

class SettingScreensMqtt {

    static void register(MqttDevice device) {
        device.on(66448, (uid, state, command, reply) ->
                reply.addProperty("value", state.has("g4_signal") ? state.get("g4_signal").getAsInt() : 0));
        device.on(66433, (uid, state, command, reply) -> {
            state.addProperty("alarm_sound_select", command.get("value").getAsInt());
            reply.addProperty("value", state.get("alarm_sound_select").getAsInt());
        });
        device.on(66466, SettingScreensMqtt::customVoice);
    }

    /** The voices the camera holds: id -> the address it downloaded it from. */
    private static void customVoice(String uid, JsonObject state, JsonObject command, JsonObject reply) {
        if (!state.has("custom_voices")) {
            state.add("custom_voices", new JsonObject());
        }
        JsonObject voices = state.getAsJsonObject("custom_voices");
        String id = command.get("value").getAsString();
        String action = RestServer.string(command, "action");
        if ("del".equals(action)) {
            voices.remove(id);
            if (id.equals(RestServer.string(state, "alarm_sound_select"))) {
                state.addProperty("alarm_sound_select", 0);
            }
        } else {
            String url = RestServer.string(command, "url");
            if (!url.isEmpty()) {
                voices.addProperty(id, url);
            }
            // a built-in sound (no address, id up to 12) or one of the voices it holds
            if (!voices.has(id) && Long.parseLong(id) > 12) {
                reply.addProperty("status", -1);
                return;
            }
            state.addProperty("alarm_sound_select", Long.parseLong(id));
        }
        reply.addProperty("action", action);
        reply.addProperty("value", command.get("value").getAsLong());
    }
}
