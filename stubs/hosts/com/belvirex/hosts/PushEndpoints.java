// Part of the REST server stand-in (RestServer): the push endpoint. report_app_token stores the phone's push token
// on the signed-in account per push_channel (2 Huawei, 3 Xiaomi, 5 vivo, 6 OPPO, 7 Aliyun push, 8 FCM); a
// bind_token (the QR add screen's) goes to AddDeviceEndpoints.
package com.belvirex.hosts;

class PushEndpoints {

    static void register(RestServer server) {
        server.on("/v3/am/report_app_token", call -> {
            if (!call.str("bind_token").isEmpty()) {
                return AddDeviceEndpoints.reportBindToken(server, call);
            }
            String token = call.str("push_token");
            String channel = call.str("push_channel");
            if (token.isEmpty() || channel.isEmpty()) {
                return RestServer.error("E_000_001", "push_token and push_channel are required");
            }
            call.account.pushTokens.put(channel, token);
            return RestServer.ok();
        });
    }
}
