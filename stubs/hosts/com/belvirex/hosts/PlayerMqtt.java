// Part of the cameras' MQTT side (MqttDevice): the commands the own-platform live player sends besides the presets
// (PresetMqtt): the privacy cover's state (0x103B0: value 1 = the lens is covered; privacy mode 2 "open" covers it,
// 1 "closed" uncovers it, otherwise the cover stays as it is, "ptz_cover_state") and the two relay outputs
// (0x103A8/0x103A9: the value stored as relay1_switch/relay2_switch, the names the device record carries).
package com.belvirex.hosts;

import com.google.gson.JsonObject;

public class PlayerMqtt {

    public static final int PRIVACY_GET = 0x103B0;
    public static final int RELAY_1 = 0x103A8;
    public static final int RELAY_2 = 0x103A9;

    static void register(MqttDevice device) {
        device.on(PRIVACY_GET, (uid, state, command, reply) -> reply.addProperty("value", covered(state)));
        device.on(RELAY_1, relay("relay1_switch"));
        device.on(RELAY_2, relay("relay2_switch"));
    }

    /** 1 when the camera's lens is covered. */
    static int covered(JsonObject state) {
        int mode = state.has("ptz_hide_mode") ? state.get("ptz_hide_mode").getAsInt() : 0;
        if (mode == 2 || mode == 1) {
            return mode == 2 ? 1 : 0;
        }
        return "1".equals(RestServer.string(state, "ptz_cover_state")) ? 1 : 0;
    }

    private static MqttDevice.Handler relay(String property) {
        return (uid, state, command, reply) -> {
            int value = command.get("value").getAsInt();
            if (value != 0 && value != 1) {
                reply.addProperty("status", -1);
                return;
            }
            state.addProperty(property, String.valueOf(value));
            reply.addProperty("value", value);
        };
    }
}
