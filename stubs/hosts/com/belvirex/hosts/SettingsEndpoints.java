// Part of the REST server stand-in (RestServer): the endpoints of the device settings screens, on the server's
// accounts and devices: the shares of a device (list; share_type "0" shares or changes the permissions, "2"
// cancels; at most 5 accounts) and handing a device over to another account.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SettingsEndpoints {

    static final String NO_SUCH_ACCOUNT = "E_002_002";
    static final String SHARE_LIMIT = "E_002_003";
    static final String NOT_SHARED = "E_002_004";
    static final int MAX_SHARES = 5;

    static void register(RestServer server) {
        server.on("/v3/am/query_device_share_users", call -> {
            RestServer.Device device = owned(server, call);
            if (device == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<Integer>> share : device.shares.entrySet()) {
                RestServer.Account account = server.accountById(share.getKey());
                JsonObject item = new JsonObject();
                item.addProperty("device_name", RestServer.string(device.info, "nick_name"));
                item.addProperty("share_user_id", share.getKey());
                item.addProperty("share_user_phone", account == null ? "" : account.user);
                item.addProperty("share_permissions", share.getValue().toString().replace(" ", ""));
                list.add(item);
            }
            JsonObject reply = RestServer.ok();
            reply.add("share_user_list", list);
            return reply;
        });
        server.on("/v3/am/device_share", call -> {
            RestServer.Device device = owned(server, call);
            if (device == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            RestServer.Account target = server.account(call.str("share_account"));
            if (target == null || target == call.account) {
                return RestServer.error(NO_SUCH_ACCOUNT, "the account is not registered");
            }
            String type = call.str("share_type");
            if ("2".equals(type)) {
                return device.shares.remove(target.userId) == null ? RestServer.error(NOT_SHARED, "not shared") : RestServer.ok();
            }
            if (!device.shares.containsKey(target.userId) && device.shares.size() >= MAX_SHARES) {
                return RestServer.error(SHARE_LIMIT, "a device is shared with at most 5 accounts");
            }
            device.shares.put(target.userId, permissions(call.str("share_permissions")));
            return RestServer.ok();
        });
        server.on("/v3/am/device_transfer", call -> {
            RestServer.Device device = owned(server, call);
            if (device == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            RestServer.Account target = server.account(call.str("target_account"));
            if (target == null || target == call.account) {
                return RestServer.error(NO_SUCH_ACCOUNT, "the account is not registered");
            }
            device.ownerId = target.userId;
            device.shares.clear();
            return RestServer.ok();
        });
    }

    /** The device the body's device_id (else the header's device_list) names, if the caller owns it. */
    private static RestServer.Device owned(RestServer server, RestServer.Call call) {
        String uid = call.str("device_id").isEmpty() ? call.deviceId() : call.str("device_id");
        RestServer.Device device = server.device(uid);
        return device != null && call.account.userId.equals(device.ownerId) ? device : null;
    }

    /** "[201,202]" -> [201, 202]. */
    private static List<Integer> permissions(String text) {
        List<Integer> list = new ArrayList<>();
        if (!text.isEmpty()) {
            for (JsonElement code : JsonParser.parseString(text).getAsJsonArray()) {
                list.add(code.getAsInt());
            }
        }
        return list;
    }
}
