// Part of the cameras' MQTT side (MqttDevice): the commands of the settings hub and its screens, on the device's
// state (the "properties" of its record): relays, auto focus, the buzzer, the Wi-Fi the camera sees and joins
// (wifi_list: [{ssid, signal, password}]), reboot, and the firmware upgrade: 66400 starts it (status 1 when the
// camera already runs that version), each progress query 66401 moves it on by half; at 100 the record's
// device_version (its number form, 1.3.0 -> 10300) is the new one.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SettingsMqtt {

    static final int RELAY_1 = 0x103A8;
    static final int RELAY_2 = 0x103A9;

    static void register(MqttDevice device, RestServer server) {
        device.on(RELAY_1, storesValueAs("relay1_switch"));
        device.on(RELAY_2, storesValueAs("relay2_switch"));
        device.on(66459, storesValueAs("variable_zoom"));
        device.on(66392, storesValueAs("buzzer"));
        device.on(66402, (uid, state, command, reply) ->
                state.addProperty("reboot_count", state.has("reboot_count") ? state.get("reboot_count").getAsInt() + 1 : 1));
        device.on(66416, (uid, state, command, reply) -> {
            JsonArray seen = new JsonArray();
            for (JsonElement network : wifiList(state)) {
                JsonObject item = new JsonObject();
                item.add("ssid", network.getAsJsonObject().get("ssid"));
                item.add("signal", network.getAsJsonObject().get("signal"));
                seen.add(item);
            }
            reply.addProperty("current_ssid", RestServer.string(state, "ssid"));
            reply.add("wifilist", seen);
        });
        device.on(66417, (uid, state, command, reply) -> {
            String ssid = RestServer.string(command, "ssid");
            for (JsonElement network : wifiList(state)) {
                JsonObject known = network.getAsJsonObject();
                if (ssid.equals(RestServer.string(known, "ssid"))
                        && RestServer.string(known, "password").equals(RestServer.string(command, "password"))) {
                    state.addProperty("ssid", ssid);
                    reply.addProperty("ssid", ssid);
                    return;
                }
            }
            reply.addProperty("status", -1);   // no such network or a wrong password: the camera stays where it is
        });
        device.on(66400, (uid, state, command, reply) -> {
            RestServer.Device record = server.device(uid);
            String version = RestServer.string(command, "version");
            if (record != null && number(version) == number(RestServer.string(record.info, "device_version"))) {
                reply.addProperty("status", 1);
                return;
            }
            state.addProperty("upgrade_version", version);
            state.addProperty("upgrade_progress", 0);
        });
        device.on(66401, (uid, state, command, reply) -> {
            if (!state.has("upgrade_version")) {
                reply.addProperty("status", -1);
                return;
            }
            int progress = Math.min(100, state.get("upgrade_progress").getAsInt() + 50);
            reply.addProperty("value", progress);
            state.addProperty("upgrade_progress", progress);
            RestServer.Device record = server.device(uid);
            if (progress == 100 && record != null) {
                record.info.addProperty("device_version", String.valueOf(number(RestServer.string(state, "upgrade_version"))));
                record.upgradeTask = null;
                state.remove("upgrade_version");
                state.remove("upgrade_progress");
            }
        });
    }

    /** Stores the command's value under the property name and echoes it. */
    private static MqttDevice.Handler storesValueAs(String property) {
        return (uid, state, command, reply) -> {
            state.add(property, command.get("value").deepCopy());
            reply.add("value", command.get("value").deepCopy());
        };
    }

    /** A version as the record keeps it: "1.3.0" (or "10300") -> 10300. */
    private static int number(String version) {
        if (version.matches("[0-9]+")) {
            return Integer.parseInt(version);
        }
        String[] parts = version.split("\\.");
        return parts.length != 3 ? -1 : Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
    }

    private static JsonArray wifiList(JsonObject state) {
        JsonElement list = state.get("wifi_list");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }
}
