// Part of the REST server stand-in (RestServer): the shares of a device (Device.shares): the accounts it is shared
// with and their permissions (/v3/am/query_device_share_users), sharing with a registered account or changing its
// permissions (share_type "0"/"1") and cancelling (share_type "2") with /v3/am/device_share, at most 5 accounts.
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ShareEndpoints {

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
            if ("2".equals(call.str("share_type"))) {
                return device.shares.remove(target.userId) == null ? RestServer.error(NOT_SHARED, "not shared") : RestServer.ok();
            }
            if (!device.shares.containsKey(target.userId) && device.shares.size() >= MAX_SHARES) {
                return RestServer.error(SHARE_LIMIT, "a device is shared with at most 5 accounts");
            }
            List<Integer> permissions = new ArrayList<>();
            for (String permission : call.str("share_permissions").replaceAll("[\\[\\] ]", "").split(",")) {
                if (!permission.isEmpty()) {
                    permissions.add(Integer.parseInt(permission));
                }
            }
            device.shares.put(target.userId, permissions);
            return RestServer.ok();
        });
    }

    /** The device the body's device_id (else the header's device_list) names, if the caller owns it. */
    private static RestServer.Device owned(RestServer server, RestServer.Call call) {
        String uid = call.str("device_id").isEmpty() ? call.deviceId() : call.str("device_id");
        RestServer.Device device = server.device(uid);
        return device != null && call.account.userId.equals(device.ownerId) ? device : null;
    }
}
