// Part of the cameras' MQTT side (MqttDevice): the command the own-platform live player sends besides the presets
// (PresetMqtt) and the relays (SettingsMqtt): the privacy cover's state (0x103B0: value 1 = the lens is covered;
// privacy mode 2 "open" covers it, 1 "closed" uncovers it, otherwise the cover stays as it is, "ptz_cover_state").
package com.belvirex.hosts;

import com.google.gson.JsonObject;

public class PlayerMqtt {

    public static final int PRIVACY_GET = 0x103B0;

    static void register(MqttDevice device) {
        device.on(PRIVACY_GET, (uid, state, command, reply) -> reply.addProperty("value", covered(state)));
    }

    /** 1 when the camera's lens is covered. */
    static int covered(JsonObject state) {
        int mode = state.has("ptz_hide_mode") ? state.get("ptz_hide_mode").getAsInt() : 0;
        if (mode == 2 || mode == 1) {
            return mode == 2 ? 1 : 0;
        }
        return "1".equals(RestServer.string(state, "ptz_cover_state")) ? 1 : 0;
    }
}
