// Part of the cameras' MQTT side (MqttDevice): the PTZ presets the players keep on the camera (get 0x103C0,
// add 0x103C1, delete 0x103C2, rename 0x103C3, turn to 0x103C4). The presets are the device state's
// "ptz_coordinate" list of {coordinateID, name}; the preset the camera last turned to is "ptz_preset_seen". The
// cruise (66475) keeps its switch and mode as the state's cruise_switch and cruise_model.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PresetMqtt {

    public static final String PRESETS = "ptz_coordinate";
    public static final String SEEN = "ptz_preset_seen";

    static void register(MqttDevice device) {
        device.on(66475, MqttDevice.stores("cruise_switch", "cruise_model"));
        device.on(0x103C0, (uid, state, command, reply) -> reply.add(PRESETS, presets(state).deepCopy()));
        device.on(0x103C1, (uid, state, command, reply) -> {
            String name = command.get("name").getAsString();
            JsonArray presets = presets(state);
            if (find(presets, "name", name) != null) {
                reply.addProperty("status", -2);
                return;
            }
            int id = 1;
            while (find(presets, "coordinateID", String.valueOf(id)) != null) {
                id++;
            }
            JsonObject preset = new JsonObject();
            preset.addProperty("coordinateID", id);
            preset.addProperty("name", name);
            presets.add(preset);
            reply.addProperty("coordinateID", id);
            reply.addProperty("name", name);
        });
        device.on(0x103C2, (uid, state, command, reply) -> {
            JsonArray presets = presets(state);
            JsonArray removed = new JsonArray();
            for (JsonElement id : command.getAsJsonArray(PRESETS)) {
                JsonObject preset = find(presets, "coordinateID", id.getAsJsonObject().get("coordinateID").getAsString());
                if (preset != null) {
                    presets.remove(preset);
                    removed.add(id.deepCopy());
                }
            }
            reply.add(PRESETS, removed);
        });
        device.on(0x103C3, (uid, state, command, reply) -> {
            JsonObject preset = find(presets(state), "coordinateID", command.get("coordinateID").getAsString());
            if (preset == null) {
                reply.addProperty("status", -1);
                return;
            }
            preset.add("name", command.get("name"));
            reply.add("coordinateID", command.get("coordinateID"));
            reply.add("name", command.get("name"));
        });
        device.on(0x103C4, (uid, state, command, reply) -> {
            if (find(presets(state), "coordinateID", command.get("coordinateID").getAsString()) == null) {
                reply.addProperty("status", -1);
                return;
            }
            state.add(SEEN, command.get("coordinateID"));
        });
    }

    /** The camera's presets (kept in its state). */
    public static JsonArray presets(JsonObject state) {
        if (!state.has(PRESETS) || !state.get(PRESETS).isJsonArray()) {
            state.add(PRESETS, new JsonArray());
        }
        return state.getAsJsonArray(PRESETS);
    }

    private static JsonObject find(JsonArray presets, String field, String value) {
        for (JsonElement preset : presets) {
            if (value.equals(preset.getAsJsonObject().get(field).getAsString())) {
                return preset.getAsJsonObject();
            }
        }
        return null;
    }
}
