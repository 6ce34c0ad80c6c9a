// Part of the REST server stand-in (RestServer): the account endpoints (/v3/am/...), on the server's accounts.
package com.belvirex.hosts;

import com.google.gson.JsonObject;

class AccountEndpoints {

    static void register(RestServer server) {
        server.onPublic("/v3/am/login", call -> {
            RestServer.Account account = server.account(call.str("user"));
            if (account == null) {
                return RestServer.error("E_001_001", "account does not exist");
            }
            if (!account.password.equals(call.str("password"))) {
                return RestServer.error("E_001_002", "wrong password");
            }
            server.issueToken(account);
            return server.ok(loginBody(account));
        });
    }

    /** The LoginBean fields the app stores. */
    static JsonObject loginBody(RestServer.Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("token", account.token);
        body.addProperty("user_id", account.userId);
        body.addProperty("bind_wechat", account.wechatUser != null);
        body.addProperty("region", account.region);
        return body;
    }
}
