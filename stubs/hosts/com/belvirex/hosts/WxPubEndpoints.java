// Part of the REST server stand-in (RestServer): a device's alarms pushed to the WeChat public account
// (Device.wxpub: user_id -> the WeChat user who follows for that account, "" while the auth is only applied for).
// /v3/am/apply_wxpub_auth hands out the page WeChat opens when the QR of it is scanned; follow() is that scan (the
// WeChat side, done by tests and the start command); /v3/am/query_wxpub_bindinfo tells whether the asking account
// is bound, /v3/am/wx_device_unbind ends it.
package com.belvirex.hosts;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class WxPubEndpoints {

    static void register(RestServer server) {
        server.on("/v3/am/apply_wxpub_auth", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            device.wxpub.putIfAbsent(call.account.userId, "");
            JsonObject reply = RestServer.ok();
            reply.addProperty("url", server.url() + "wxpub/auth?device_id=" + device.id() + "&user_id=" + call.account.userId);
            return reply;
        });
        server.on("/v3/am/query_wxpub_bindinfo", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            JsonObject reply = RestServer.ok();
            reply.addProperty("is_bind", !device.wxpub.getOrDefault(call.account.userId, "").isEmpty());
            reply.addProperty("is_disable", false);
            return reply;
        });
        server.on("/v3/am/wx_device_unbind", call -> {
            RestServer.Device device = visible(server, call);
            if (device == null || device.wxpub.remove(call.account.userId) == null) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not bound");
            }
            return RestServer.ok();
        });
    }

    /**
     * WeChat user wechatUser scans the QR of an auth page the server handed out and follows the public account:
     * the device's alarms of that account go to them. False for a page the server never handed out.
     */
    public static boolean follow(RestServer server, String url, String wechatUser) {
        Map<String, String> query = new HashMap<>();
        URI uri = URI.create(url);
        if (!url.startsWith(server.url()) || uri.getRawQuery() == null) {
            return false;
        }
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        RestServer.Device device = server.device(query.getOrDefault("device_id", ""));
        String userId = query.getOrDefault("user_id", "");
        if (device == null || !device.wxpub.containsKey(userId)) {
            return false;
        }
        device.wxpub.put(userId, wechatUser);
        return true;
    }

    /** The header's device if the caller owns it or it is shared with the caller. */
    private static RestServer.Device visible(RestServer server, RestServer.Call call) {
        RestServer.Device device = server.device(call.deviceId());
        return device != null && (call.account.userId.equals(device.ownerId) || device.shares.containsKey(call.account.userId))
                ? device : null;
    }
}
