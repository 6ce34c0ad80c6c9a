// Part of the REST server stand-in (RestServer): the account endpoints (/v3/am/...), on the server's accounts,
// verify codes, WeChat auth codes and Lenovo ID tokens.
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
        server.onPublic("/v3/am/get_verify_code", call -> {
            if (call.str("user").isEmpty()) {
                return RestServer.error("E_006_001", "account is empty");
            }
            server.issueVerifyCode(call.str("user"));
            return RestServer.ok();
        });
        server.onPublic("/v3/am/check_verify_code", call -> {
            if (!codeMatches(server, call)) {
                return RestServer.error("E_006_003", "verify code is wrong");
            }
            return server.ok(new JsonObject());
        });
        server.onPublic("/v3/am/register", call -> {
            String user = call.str("user");
            if (server.account(user) != null) {
                return RestServer.error("E_006_010", "account already registered");
            }
            if (!codeMatches(server, call)) {
                return RestServer.error("E_006_003", "verify code is wrong");
            }
            server.verifyCodes.remove(user);
            server.addAccount(user, call.str("password"));
            return RestServer.ok();
        });
        server.onPublic("/v3/am/reset_password", call -> {
            RestServer.Account account = server.account(call.str("user"));
            if (account == null) {
                return RestServer.error("E_001_001", "account does not exist");
            }
            if (!codeMatches(server, call)) {
                return RestServer.error("E_006_003", "verify code is wrong");
            }
            server.verifyCodes.remove(account.user);
            account.password = call.str("password");
            return RestServer.ok();
        });
        server.on("/v3/am/logout", call -> {
            call.account.token = "";
            return RestServer.ok();
        });
        server.on("/v3/am/modify_password", call -> {
            if (!call.account.password.equals(call.str("old_password"))) {
                return RestServer.error("E_001_002", "wrong password");
            }
            call.account.password = call.str("new_password");
            return RestServer.ok();
        });
        server.on("/v3/am/logoff", call -> {  // the account is gone, and with it its token
            server.accounts.remove(call.account.user);
            call.account.token = "";
            return RestServer.ok();
        });
        server.onPublic("/v3/am/lenovo_login", call -> {
            String lenovoAccount = server.lenovoId.accountOf(call.str("lenovo_token"));
            if (lenovoAccount == null || !lenovoAccount.equals(call.str("account"))) {
                return RestServer.error("E_001_005", "lenovo token invalid");
            }
            RestServer.Account account = null;
            for (RestServer.Account a : server.accounts.values()) {
                if (lenovoAccount.equals(a.lenovoAccount)) {
                    account = a;
                }
            }
            if (account == null) {  // first sign-in with this Lenovo ID: an account of its own
                account = server.addAccount(lenovoAccount, "");
                account.lenovoAccount = lenovoAccount;
            }
            JsonObject reply = RestServer.ok();
            reply.addProperty("token", server.issueToken(account));
            reply.addProperty("user_id", account.userId);
            return reply;
        });
        server.onPublic("/v3/am/wx_authcode_login", call -> {
            String wechatUser = server.wechatCodes.get(call.str("wx_auth_code"));
            if (wechatUser == null) {
                return RestServer.error("E_007_001", "wechat auth code invalid");
            }
            RestServer.Account account = server.accountByWechat(wechatUser);
            if (account == null) {
                return RestServer.ok();  // no body: the WeChat user is bound to no account
            }
            server.issueToken(account);
            JsonObject body = loginBody(account);
            body.addProperty("user", account.user);
            return server.ok(body);
        });
        server.on("/v3/am/wx_authcode_bind", call -> {
            String wechatUser = server.wechatCodes.get(call.str("wx_auth_code"));
            if (wechatUser == null) {
                return RestServer.error("E_007_001", "wechat auth code invalid");
            }
            RestServer.Account bound = server.accountByWechat(wechatUser);
            if (bound != null && bound != call.account) {
                return RestServer.error("E_007_002", "wechat user is bound to another account");
            }
            call.account.wechatUser = wechatUser;
            return RestServer.ok();
        });
        server.on("/v3/am/wx_authcode_unbind", call -> {
            if (call.account.wechatUser == null) {
                return RestServer.error("E_007_003", "no wechat user bound");
            }
            call.account.wechatUser = null;
            return RestServer.ok();
        });
    }

    /** Whether the body's verify_code is the one last sent to its user. */
    private static boolean codeMatches(RestServer server, RestServer.Call call) {
        String code = server.verifyCodes.get(call.str("user"));
        return code != null && code.equals(call.str("verify_code"));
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
