// Part of the REST server stand-in (RestServer): the device-list endpoints, on the server's accounts and devices:
// the list (with the account's habits), habits, nicknames, unbinding (an owner unbinds, a share receiver leaves
// the share; an Aliyun 4G camera's manual unbind), firmware upgrade tasks, notices, ads, the free data package and the Aliyun auth code.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class DeviceEndpoints {

    static final String NOT_YOURS = "E_002_001";
    static final String NO_PACKAGE = "E_004_001";
    /** The free data package a claim grants, in MB. */
    static final String FREE_PACKAGE_MB = "1024";

    static void register(RestServer server) {
        server.on("/v3/am/query_device_list", call -> {
            JsonObject reply = RestServer.ok();
            reply.add("device_info_list", server.gson().toJsonTree(server.deviceInfos(call.account)));
            JsonArray habits = new JsonArray();
            for (Map.Entry<String, String> habit : call.account.habits.entrySet()) {
                // key: habit_name, or habit_name@device_id for a habit of one device (type "1")
                String[] key = habit.getKey().split("@", 2);
                JsonObject item = new JsonObject();
                item.addProperty("habit_name", key[0]);
                item.addProperty("habit_value", habit.getValue());
                item.addProperty("habit_type", key.length > 1 ? "1" : "0");
                item.addProperty("device_id", key.length > 1 ? key[1] : "");
                habits.add(item);
            }
            reply.add("habit_list", habits);
            reply.addProperty("is_bind_wechat", call.account.wechatUser != null);
            reply.addProperty("enable_num", call.account.enableNum);
            reply.add("gray_policys", server.gson().toJsonTree(call.account.grayPolicies));
            return reply;
        });
        server.on("/v3/am/report_user_habit", call -> {
            JsonElement list = call.body.get("habit_list");
            if (list == null || !list.isJsonArray()) {
                return RestServer.error("E_000_002", "habit_list missing");
            }
            for (JsonElement item : list.getAsJsonArray()) {
                JsonObject habit = item.getAsJsonObject();
                String deviceId = RestServer.string(habit, "device_id");
                call.account.habits.put(RestServer.string(habit, "habit_name") + (deviceId.isEmpty() ? "" : "@" + deviceId),
                        RestServer.string(habit, "habit_value"));
            }
            return RestServer.ok();
        });
        server.on("/v3/am/modify_device_alias_name", call -> {
            RestServer.Device device = owned(server, call, call.deviceId());
            if (device == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            device.info.addProperty("nick_name", call.str("alias_name"));
            return RestServer.ok();
        });
        server.on("/v3/am/device_bind_unbind", call -> {
            if ("bind".equals(call.str("action"))) {
                return AddDeviceEndpoints.bind(server, call);
            }
            String uid = call.str("device_id").isEmpty() ? call.deviceId() : call.str("device_id");
            RestServer.Device device = server.device(uid);
            if (!"unbind".equals(call.str("action")) || device == null) {
                return RestServer.error(NOT_YOURS, "no such device or action");
            }
            if (call.account.userId.equals(device.ownerId)) {
                device.ownerId = "";
                device.shares.clear();
            } else if (device.shares.remove(call.account.userId) == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            return RestServer.ok();
        });
        server.on("/v3/am/add_manual_unbind_device", call -> {
            if (call.body.has("contact_phone")) {
                return AddDeviceEndpoints.applyUnbind(server, call);
            }
            // an Aliyun 4G camera the owner deletes: off the account here, the Aliyun unbind follows
            RestServer.Device device = owned(server, call, call.str("device_id"));
            if (device == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            device.ownerId = "";
            device.shares.clear();
            return RestServer.ok();
        });
        server.on("/v2/dm/query_device_upgrade_task", call -> {
            JsonArray tasks = new JsonArray();
            JsonElement ids = call.body.get("device_id_list");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    RestServer.Device device = owned(server, call, id.getAsString());
                    if (device != null && device.upgradeTask != null) {
                        JsonObject task = device.upgradeTask.deepCopy();
                        task.addProperty("device_id", device.id());
                        tasks.add(task);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.add("upgrade_task", tasks);
            return server.ok(body);
        });
        server.on("/v2/dm/query_notice", call -> {
            JsonObject body = new JsonObject();
            if (server.notice != null) {
                body.add("notice", server.notice);
            }
            return server.ok(body);
        });
        server.on("/v3/am/getAds", call -> {
            JsonObject reply = RestServer.ok();
            reply.add("ads", server.gson().toJsonTree(server.ads));
            return reply;
        });
        server.on("/v3/fc/claim_flow_pkg", call -> {
            RestServer.Device device = owned(server, call, call.str("device_id"));
            if (device == null) {
                return RestServer.error(NOT_YOURS, "not your device");
            }
            if (!device.info.has("is_exist_unclaimed_pkg") || !device.info.get("is_exist_unclaimed_pkg").getAsBoolean()) {
                return RestServer.error(NO_PACKAGE, "no package to claim");
            }
            device.info.addProperty("is_exist_unclaimed_pkg", false);
            device.info.addProperty("left_usage", FREE_PACKAGE_MB);
            return RestServer.ok();
        });
        server.on("/v3/oauth2/code", call -> {
            JsonObject reply = RestServer.ok();
            reply.addProperty("code", "ac" + call.account.userId + Long.toHexString(System.nanoTime()));
            return reply;
        });
    }

    /** The device uid if the caller owns it, else null. */
    private static RestServer.Device owned(RestServer server, RestServer.Call call, String uid) {
        RestServer.Device device = server.device(uid);
        return device != null && call.account.userId.equals(device.ownerId) ? device : null;
    }
}
